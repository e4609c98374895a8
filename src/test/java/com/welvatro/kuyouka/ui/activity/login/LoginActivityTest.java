/*
 * Runs every LoginActivity check in one activity, in order. The find-password link opens a dialog
 * whose positive button starts ServiceActivity. The eye checkbox toggles the password field
 * between plain and password input. An empty account, then an empty password, are refused with
 * toasts. A wrong password shows an error and keeps the screen, while the right one finishes it
 * with RESULT_OK and stores the account and user id.
 */
package com.welvatro.kuyouka.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.ui.activity.home.ServiceActivity;
import com.welvatro.kuyouka.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password, password eye, empty fields refused, wrong then right password. */
public class LoginActivityTest extends ShopTestBase {

    @Test
    public void loginWithAccountAndPassword() throws Exception {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        login.findViewById(R.id.login_text_find).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's click handler start ServiceActivity before the
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ServiceActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        EditText account = login.findViewById(R.id.login_edit_account), pswd = login.findViewById(R.id.login_edit_pswd);
        login.findViewById(R.id.login_cb_eye).performClick();
        // The first click shows the password as plain TYPE_CLASS_TEXT.
        assertEquals(InputType.TYPE_CLASS_TEXT, pswd.getInputType());
        login.findViewById(R.id.login_cb_eye).performClick();
        // The second click brings back the password variation, so the box toggles rather than
        // setting a fixed state.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pswd.getInputType());

        // Both fields are empty here, and the account toast is the one expected, so the account is
        // checked first.
        login.findViewById(R.id.login_bt_login).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        account.setText("test@shop.example");
        login.findViewById(R.id.login_bt_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        pswd.setText("654321");
        login.findViewById(R.id.login_bt_login).performClick();
        // Only this toast needs a wait: it follows the login request, while the empty-field toasts
        // appear at once.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        pswd.setText("123456");
        login.findViewById(R.id.login_bt_login).performClick();
        waitFor(login::isFinishing);
        // The account and id stored below come from this successful login.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("test@shop.example", SPUtils.getInstance().getString("user_account"));
        assertEquals("1", SPUtils.getInstance().getString("user_id"));
        c.destroy();
    }
}

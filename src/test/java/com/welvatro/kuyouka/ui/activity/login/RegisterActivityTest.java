/*
 * Checks RegisterActivity's email sign-up and the static checkEmail rule that both it and
 * BindRegisterActivity expose. fill types the three fields and presses register, and its
 * two-argument form repeats the password. The first test shows a mismatch is refused while the
 * screen stays open. It then shows a match finishes the activity, stores the account and lets the
 * same credentials log in through the API. The second test runs the same good and bad addresses
 * through both checkEmail methods and then through both screens.
 */
package com.welvatro.kuyouka.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register with email and password, and the email rule of RegisterActivity and BindRegisterActivity. */
public class RegisterActivityTest extends ShopTestBase {

    private static void fill(Activity a, String email, String pswd) {
        // Passing the password twice makes the repeat field always match.
        fill(a, email, pswd, pswd);
    }

    private static void fill(Activity a, String email, String pswd, String pswd2) {
        ((EditText) a.findViewById(R.id.register_edit_email)).setText(email);
        ((EditText) a.findViewById(R.id.register_edit_pswd)).setText(pswd);
        ((EditText) a.findViewById(R.id.register_edit_pswd2)).setText(pswd2);
        a.findViewById(R.id.register_bt_register).performClick();
    }

    @Test
    public void registerWithEmailAndPassword() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // abc123 and abc124 differ only in the last digit.
        fill(reg, "new.user@shop.example", "abc123", "abc124");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
        fill(reg, "new.user@shop.example", "abc123");
        waitFor(reg::isFinishing);
        assertEquals("new.user@shop.example", SPUtils.getInstance().getString("user_account"));
        // Logging in through the API with the new credentials shows the account exists on the
        // server, not only in SPUtils. A succeed value of 1 means success.
        assertEquals(1, HttpManager.getInstence().getApiService("http://www.service.example")
                .onLogin2("new.user@shop.example", "abc123", "online", "android", "1.6.2").blockingFirst().getStatus().getSucceed());
    }

    @Test
    public void emailRule() {
        // The accepted addresses are a plain one, and one with a dot, underscore and digit in the
        // name plus a hyphen and an extra label in the domain.
        for (String ok : new String[]{"test@shop.example", "first.last_1@mail-box.shop.example"}) {
            // The address is the assertion message, so a failure names the case.
            assertEquals(ok, true, RegisterActivity.checkEmail(ok));
            assertEquals(ok, true, BindRegisterActivity.checkEmail(ok));
        }
        // Each bad case breaks one rule: no @, an empty name, no dot in the domain, a one-letter
        // last label, a label starting with a hyphen, and an empty label between dots.
        for (String bad : new String[]{"test.shop.example", "@shop.example", "test@shop", "test@shop.e", "test@-shop.example", "test@shop..example"}) {
            assertEquals(bad, false, RegisterActivity.checkEmail(bad));
            assertEquals(bad, false, BindRegisterActivity.checkEmail(bad));
        }
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Activity bind = Robolectric.buildActivity(BindRegisterActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BindRegisterActivity.class).putExtra("bindtype", "QQ")).setup().get();
        for (Activity a : new Activity[]{reg, bind}) {
            // test@shop has no dot after the @, so both screens must show the format toast.
            fill(a, "test@shop", "abcdef");
            assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
            // No started activity shows the bind screen did not go on to CodeActivity for a bad
            // address.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }
}

/*
 * Walks third-party login end to end across two LoginActivity instances. The first button logs in
 * directly: the activity finishes, the user id and account are stored, and exactly one "change"
 * MessageEvent reaches the Changes subscriber on the default EventBus. The second button starts
 * BindRegisterActivity, which is then built from the captured intent. There, a mismatched repeat
 * password is refused with a toast, and a matching one starts CodeActivity with the bonus extras
 * and stores the new email.
 */
package com.welvatro.kuyouka.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.entity.local.MessageEvent;
import com.welvatro.kuyouka.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** WeChat signs the bound account in; QQ, unbound (119), opens BindRegisterActivity, which binds and opens CodeActivity. */
public class BindRegisterActivityTest extends ShopTestBase {

    @Test
    public void thirdPartyLoginAndBind() throws Exception {
        ActivityController<LoginActivity> wx = Robolectric.buildActivity(LoginActivity.class).setup();
        Changes changes = new Changes();
        // Changes is registered only around the first login, so events from the bind flow are not
        // counted.
        EventBus.getDefault().register(changes);
        wx.get().findViewById(R.id.login_img_third_wx).performClick();
        waitFor(wx.get()::isFinishing);
        wx.destroy();
        EventBus.getDefault().unregister(changes);
        assertEquals("1", SPUtils.getInstance().getString("user_id"));
        assertEquals("test@shop.example", SPUtils.getInstance().getString("user_account"));
        assertEquals(1, changes.count);

        ActivityController<LoginActivity> qc = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity qq = qc.get();
        qq.findViewById(R.id.login_img_third_qq).performClick();
        // The one-element array lets the lambda below store the intent it found, since a lambda
        // captures only effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the assignment keeps it for the
        // checks after the wait.
        waitFor(() -> (next[0] = shadowOf(qq).getNextStartedActivity()) != null);
        assertEquals(BindRegisterActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("QQ", next[0].getStringExtra("bindtype"));

        // The activity is built from the captured intent, so the bindtype extra arrives exactly as
        // LoginActivity set it.
        BindRegisterActivity bind = Robolectric.buildActivity(BindRegisterActivity.class, next[0]).setup().get();
        ((EditText) bind.findViewById(R.id.register_edit_email)).setText("qq.user@shop.example");
        ((EditText) bind.findViewById(R.id.register_edit_pswd)).setText("abcdef");
        ((EditText) bind.findViewById(R.id.register_edit_pswd2)).setText("abcdeg");
        // abcdef and abcdeg differ only in the last letter, which is enough for the mismatch
        // toast.
        bind.findViewById(R.id.register_bt_register).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.register_edit_pswd2)).setText("abcdef");
        bind.findViewById(R.id.register_bt_register).performClick();
        waitFor(() -> (next[0] = shadowOf(bind).getNextStartedActivity()) != null);
        assertEquals(CodeActivity.class.getName(), next[0].getComponent().getClassName());
        // The bonus extras carry is_send_bonus "1" and the amount "5.00".
        assertEquals("1", next[0].getStringExtra("is_send_bonus"));
        assertEquals("5.00", next[0].getStringExtra("bonus_money"));
        // The bound email replaces the account stored by the earlier login.
        assertEquals("qq.user@shop.example", SPUtils.getInstance().getString("user_account"));
        qc.destroy();
    }

    /** Counts the "change" events that tell listening screens the account changed. */
    public static class Changes {
        /**
         * The test reads this counter directly after unregistering.
         */
        int count;

        @Subscribe
        public void onMessageEvent(MessageEvent event) {
            if ("change".equals(event.getValue())) count++;
        }
    }
}

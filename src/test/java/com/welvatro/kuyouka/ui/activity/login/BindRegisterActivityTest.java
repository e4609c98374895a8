package com.welvatro.kuyouka.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 10: WeChat signs the bound account in; QQ, unbound (119), opens BindRegisterActivity, which binds and opens CodeActivity. */
public class BindRegisterActivityTest extends ShopTestBase {

    @Test
    public void thirdPartyLoginAndBind() throws Exception {
        ActivityController<LoginActivity> wx = Robolectric.buildActivity(LoginActivity.class).setup();
        wx.get().findViewById(R.id.login_img_third_wx).performClick();
        waitFor(wx.get()::isFinishing);
        wx.destroy();
        assertEquals("1", SPUtils.getInstance().getString("user_id"));

        ActivityController<LoginActivity> qc = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity qq = qc.get();
        qq.findViewById(R.id.login_img_third_qq).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(qq).getNextStartedActivity()) != null);
        assertEquals(BindRegisterActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("QQ", next[0].getStringExtra("bindtype"));

        BindRegisterActivity bind = Robolectric.buildActivity(BindRegisterActivity.class, next[0]).setup().get();
        ((EditText) bind.findViewById(R.id.register_edit_email)).setText("qq.user@shop.example");
        ((EditText) bind.findViewById(R.id.register_edit_pswd)).setText("abcdef");
        bind.findViewById(R.id.register_bt_register).performClick();
        waitFor(() -> (next[0] = shadowOf(bind).getNextStartedActivity()) != null);
        assertEquals(CodeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("1", next[0].getStringExtra("is_send_bonus"));
        assertEquals("5.00", next[0].getStringExtra("bonus_money"));
        assertEquals("qq.user@shop.example", SPUtils.getInstance().getString("user_account"));
        qc.destroy();
    }
}

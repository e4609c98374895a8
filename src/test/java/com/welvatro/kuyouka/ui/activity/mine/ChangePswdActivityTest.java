/*
 * Tests ChangePswdActivity for a signed-in user. commit fills the old, new and repeat fields of
 * mChange and presses commit. A successful change finishes the screen, and the new password then
 * logs in through the API. Blank old, empty new, unequal new and wrong old passwords are each
 * refused with a toast, and the screen stays open.
 */
package com.welvatro.kuyouka.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.net.HttpManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The password changed on the server; empty, unequal and wrong passwords refused. */
public class ChangePswdActivityTest extends ShopTestBase {
    /**
     * Each test sets this after signIn, and commit reads it, so it must be built first.
     */
    private ChangePswdActivity mChange;

    private void commit(String old, String pswd, String pswd2) {
        ((EditText) mChange.findViewById(R.id.change_edit_pswd)).setText(old);
        ((EditText) mChange.findViewById(R.id.change_edit_newpswd)).setText(pswd);
        ((EditText) mChange.findViewById(R.id.change_edit_newpswd2)).setText(pswd2);
        mChange.findViewById(R.id.change_bt_commit).performClick();
    }

    @Test
    public void changePassword() throws Exception {
        signIn();
        mChange = Robolectric.buildActivity(ChangePswdActivity.class).setup().get();
        commit("123456", "654321", "654321");
        waitFor(mChange::isFinishing);
        assertEquals("密码修改成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, HttpManager.getInstence().getApiService().onLogin2("test@shop.example", "654321", "online", "android", "1.6.2")
                .blockingFirst().getStatus().getSucceed());
    }

    @Test
    public void refusedPasswords() throws Exception {
        signIn();
        mChange = Robolectric.buildActivity(ChangePswdActivity.class).setup().get();
        // A single space is refused as no password, so spaces alone count as empty.
        commit(" ", "654321", "654321");
        assertEquals("请输入密码!!", ShadowToast.getTextOfLatestToast());
        commit("123456", "", "");
        assertEquals("请输入新密码!!", ShadowToast.getTextOfLatestToast());
        commit("123456", "654321", "654320");
        // 654321 and 654320 differ only in the last digit.
        assertEquals("两次密码不一致!!", ShadowToast.getTextOfLatestToast());
        commit("111111", "654321", "654321");
        // Only the wrong old password waits, because its toast comes back after the request.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mChange.isFinishing());
    }
}

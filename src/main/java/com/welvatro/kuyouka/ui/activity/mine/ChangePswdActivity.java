/*
 * Password change screen. On commit it reads three fields and checks them in order: old password
 * present, new password present, new password and confirmation equal. A toast reports the first
 * failed check, and nothing is sent. Valid input goes to the changePswd API with the stored token
 * and the "changePwd" action. Only onSuccess is overridden here: it shows a confirmation toast and
 * finishes. The new password has no length or difference-from-old check.
 */
package com.welvatro.kuyouka.ui.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welvatro.devlibrary.utils.AToast;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.base.BaseBarActivity;
import com.welvatro.kuyouka.entity.remote.BaseEntity;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.utils.util.UI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * <pre>
 *      des:修改密码页
 * </pre>
 */
public class ChangePswdActivity extends BaseBarActivity {

    private EditText mEditPswd;
    private EditText mEditNewPswd;
    private EditText mEditNewPswd2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_change;
    }

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        setTitle("修改密码");
        mEditPswd = findViewById(R.id.change_edit_pswd);
        mEditNewPswd = findViewById(R.id.change_edit_newpswd);
        mEditNewPswd2 = findViewById(R.id.change_edit_newpswd2);

        findViewById(R.id.change_bt_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommit();
            }
        });
    }

    /**
     * Values are trimmed before comparing and sending, so " abc" and "abc " as new password and
     * confirmation compare equal, and surrounding spaces never reach the server.
     */
    private void onCommit() {
        String oldPswd = mEditPswd.getText().toString().trim();
        String newPswd = mEditNewPswd.getText().toString().trim();
        String newPswd2 = mEditNewPswd2.getText().toString().trim();
        if (TextUtils.isEmpty(oldPswd)) {
            AToast.show("请输入密码!!");
            return;
        }
        if (TextUtils.isEmpty(newPswd)) {
            AToast.show("请输入新密码!!");
            return;
        }
        if (!newPswd.equals(newPswd2)) {
            AToast.show("两次密码不一致!!");
            return;
        }
        // Observed on the main thread, so the toast and finish() in onSuccess run on the UI
        // thread.
        HttpManager.getInstence().getApiService().changePswd(
                UI.getToken(),"changePwd",  oldPswd, newPswd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<BaseEntity>() {
                    @Override
                    protected void onSuccess(BaseEntity entity) {
                        AToast.show("密码修改成功!");
                        finish();
                    }
                });
    }
}

/*
 * Shows the phone verification screen, whose only button broadcasts a local intent for the main
 * screen and then closes this activity. When the activity is started with the extra is_send_bonus
 * set to "1", it also opens a bonus dialog showing bonus_money. Closing that dialog with either
 * close view posts a MessageEvent on EventBus.
 */
package com.welvatro.kuyouka.ui.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.base.BsActivity;
import com.welvatro.kuyouka.entity.local.MessageEvent;
import com.welvatro.kuyouka.widget.CustomViewUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机认证：由客服完成，按钮回到首页的客服标签
 */
public class CodeActivity extends BsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_code;
    }

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.code_bt_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity 收到后切换到客服标签
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.welvatro.a7ka.ui.activity.code"));
                finish();
            }
        });
        // Comparing from the literal side means a missing extra, which is null, simply skips the
        // dialog.
        if ("1".equals(getIntent().getStringExtra("is_send_bonus"))) {
            HongbaoDialog(getIntent().getStringExtra("bonus_money"));
        }
    }

    private void HongbaoDialog(String bonusMoney) {
        final Dialog dialog = new Dialog(this, R.style.AlertDialog);
        dialog.getWindow().setDimAmount(0.6f);
        dialog.setContentView(R.layout.zcode_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        // A null bonus_money would print as the word null, because string concatenation turns null
        // into text.
        tv_content.setText("恭喜您注册会员，赠送你" + bonusMoney + "美元的优惠券，快去“我的优惠券”看看吧。");
        // Only the two close views post the event; dismissing with back or a touch outside, which
        // setCancelable and setCanceledOnTouchOutside allow, closes the dialog without posting.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventBus.getDefault().post(new MessageEvent("event", "change"));
            }
        };
        dialog.findViewById(R.id.tv_close).setOnClickListener(close);
        dialog.findViewById(R.id.iv_close).setOnClickListener(close);
        // The width is nine tenths of the screen, so 1080 px gives 972 px, and the height follows
        // the content.
        layout.setLayoutParams(new FrameLayout.LayoutParams(CustomViewUtil.getScreenWidth(this) * 9 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }
}

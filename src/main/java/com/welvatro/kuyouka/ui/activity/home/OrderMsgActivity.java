/*
 * Edits a free-text note for an order and returns it to the caller. An existing note arrives in
 * the intent_order_msg extra and prefills the field. Saving asks for confirmation through
 * DialogUtils; once confirmed, the trimmed text goes back under the same key with RESULT_OK and
 * the screen closes.
 */
package com.welvatro.kuyouka.ui.activity.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.base.BaseBarActivity;
import com.welvatro.kuyouka.utils.DialogUtils;

public class OrderMsgActivity extends BaseBarActivity {

    private EditText mEditMsg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_order_msg;
    }

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        setTitle("订单附言");

        String msg = getIntent().getStringExtra("intent_order_msg");
        mEditMsg = (EditText) findViewById(R.id.order_msg_edit_msg);
        // An empty or missing extra leaves the field at its layout default.
        if (!TextUtils.isEmpty(msg)) {
            mEditMsg.setText(msg);
        }

        findViewById(R.id.order_msg_bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });

    }

    private void onSave() {
        DialogUtils.show(mContext, "确定保存?", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Trimming can leave an empty string; it is still returned with RESULT_OK, so the
                // caller gets a blank note rather than a cancelled result.
                String msg = mEditMsg.getText().toString().trim();
                Intent mIntent = new Intent();
                mIntent.putExtra("intent_order_msg", msg);
                setResult(Activity.RESULT_OK, mIntent);
                finish();
            }
        });
    }
}

/*
 * Shows a bottom-anchored dialog that lists plain strings and forwards the tapped position to a
 * listener. getInstance stores the list, context and cancel flag in static fields that onCreate
 * reads when the dialog is first shown, so the latest getInstance call decides what is displayed.
 * The cancel button is visible only when canCancel is true, but tapping the full-size backdrop
 * dismisses the dialog either way. Item taps do not dismiss anything; the listener receives the
 * dialog and decides.
 */
package com.welvatro.kuyouka.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.welvatro.kuyouka.R;

import java.util.List;

public class SelectDialog extends Dialog {

    private static Context mContext;
    private static SelectDialog dialog;
    OnItemClickListener listener;
    private ListView viewList;
    private ArrayAdapter<String> mAdapter;
    private static List<String> mDatas;
    private static boolean mCanCancel;

    private SelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static SelectDialog getInstance(Context context, List<String> datas) {
        // Defaults to a cancellable dialog, with the cancel button visible.
        return getInstance(context, datas, true);
    }

    public static SelectDialog getInstance(Context context, List<String> datas, boolean canCancel) {
        dialog = new SelectDialog(context, R.style.CustomDialog);
        mCanCancel = canCancel;
        mContext = context;
        mDatas = datas;
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        findViewById(R.id.select_view_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.safeDismiss();
            }
        });

        Button btCancel = (Button) findViewById(R.id.select_dialog_cancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Hiding the button with GONE also frees its layout space, unlike INVISIBLE.
        if (mCanCancel) {
            btCancel.setVisibility(View.VISIBLE);
        } else {
            btCancel.setVisibility(View.GONE);
        }

        viewList = (ListView) findViewById(R.id.select_dialog_list);
        // The adapter wraps mDatas itself, the same list object passed to getInstance, which
        // setData later edits in place.
        mAdapter = new ArrayAdapter<>(mContext, R.layout.dialog_select_item, mDatas);
        viewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, taps on items do nothing.
                if (listener != null) {
                    listener.onItemClick(dialog, position);
                }
            }
        });
        viewList.setAdapter(mAdapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void safeShow() {
        if (dialog == null) {
            return;
        }
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    public void safeDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Must run only after the dialog has been created, since mAdapter is built in onCreate. It
     * clears and refills the caller's original list, so that list must be mutable, and the notify
     * call redraws the rows from the new contents.
     */
    public void setData(List<String> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(SelectDialog dialog, int position);
    }

}

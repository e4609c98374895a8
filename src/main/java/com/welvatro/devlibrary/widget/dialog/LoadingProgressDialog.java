/*
 * Builds a small loading dialog whose content is made in code, not from a layout file: a box with
 * a background drawable holding a spinner above a fixed "Loading..." label. The view is built in
 * onCreate, so it is made when the framework first creates the dialog, not in the constructor. The
 * dialog can be closed by the back key or a tap outside. safeDismiss checks isShowing before
 * closing, while show and dismiss pass straight through to ProgressDialog.
 */
package com.welvatro.devlibrary.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvatro.devlibrary.R;
import com.welvatro.devlibrary.utils.DensityUtils;

public class LoadingProgressDialog extends ProgressDialog {

    /**
     * Uses the library's AppTheme_LoadingDialog style; pass a theme to the two-argument
     * constructor to use another.
     */
    public LoadingProgressDialog(Context context) {
        this(context,R.style.AppTheme_LoadingDialog);
    }

    public LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init runs after super.onCreate so that its setContentView call is the last one and
        // replaces the content ProgressDialog set up.
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        Context context = getContext();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(createDialogView(context));
    }

    /**
     * Every size passes through DensityUtils.dip2px: the 100 by 100 box, the 65 by 65 spinner and
     * the label's 10 and 5 padding.
     */
    private View createDialogView(Context context) {
        LinearLayout dialogView = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 100),
                DensityUtils.dip2px(context, 100));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        dialogView.setOrientation(LinearLayout.VERTICAL);
        dialogView.setLayoutParams(params);
        dialogView.setBackgroundResource(R.drawable.shape_dialog_loading_bg);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        // Full width with wrapped height, so the centred spinner sits in the middle of the box's
        // width.
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ProgressBar progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 65),
                DensityUtils.dip2px(context, 65));
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(progressBarParams);

        TextView textView = new TextView(context);
        textView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText("Loading...");
        textView.setPadding(DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 5),
                DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 5));
        textView.setTextSize(DensityUtils.sp2px(context, 4));
        textView.setTextColor(Color.parseColor("#EEEEEE"));

        // The order of the addView calls sets the vertical stacking: the spinner row first, then
        // the label beneath it.
        relativeLayout.addView(progressBar);
        dialogView.addView(relativeLayout);
        dialogView.addView(textView);
        return dialogView;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Closes the dialog only while it is showing, so calling this on a hidden dialog does nothing.
     */
    public void safeDismiss() {
        if (isShowing()) dismiss();
    }

}

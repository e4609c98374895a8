/*
 * Shows a payment page by POSTing the order's token, order number and payment code as a form body
 * into a WebView, and keeps every link the page opens inside that same WebView. While the page is
 * open, a java.util.Timer polls the server for the order's payment status, first after 5 s and
 * then every 6 s. Once the server reports status "2", the timer is cancelled, RESULT_OK is set and
 * the share-bonus info for the order is fetched. If that info asks for a bonus dialog, the page
 * closes when the dialog is dismissed; otherwise it closes when the bonus request finishes. The
 * head back button, the hardware back key and onDestroy all cancel the timer so polling stops with
 * the screen.
 */
package com.welvatro.kuyouka.ui.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welvatro.devlibrary.utils.AToast;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.base.BaseBarActivity;
import com.welvatro.kuyouka.entity.remote.PayStatusCheckEntity;
import com.welvatro.kuyouka.entity.remote.ShareBonusInfoEntity;
import com.welvatro.kuyouka.net.HttpConsumer;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.utils.util.UI;
import com.welvatro.kuyouka.widget.ShareBonusDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 确认支付网页界面
 */

public class WebviewActivity extends BaseBarActivity {

    //----------网址-----------订单号------------Token------充值方式------分享红包查询用----------------------
    private String payurl,order_sn,token,code,mId;
    private String title;
    private String amount;
    private String payCode;
    /**
     * Form-encoded POST body built in afterOnCreate from token, order_sn and code, then sent with
     * webview.postUrl.
     */
    private String postData;
    private LinearLayout view_head_back;
    private Button btPay;
    /**
     * Created by initRefresh, so it is null until then; every path that closes the page checks for
     * null before calling cancel().
     */
    private Timer timer;
    private String mType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_order_webview;
    }

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);

        // Cancelling the timer before finish() keeps the polling task from firing against a
        // closing activity.
        findViewById(R.id.view_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer!=null){
                    timer.cancel();
                }
                finish();
            }
        });

        setTitle("确认支付");

        // token, order_sn and code must be present in the intent, because URLEncoder.encode throws
        // a NullPointerException on a null string when postData is built below.
        payurl = getIntent().getStringExtra("payurl");
        token = getIntent().getStringExtra("token");
        order_sn = getIntent().getStringExtra("order_sn");
        code = getIntent().getStringExtra("code");
        //查询分享红包信息时用到该属性
        mId = getIntent().getStringExtra("order_id");
        // Declared final because the anonymous WebViewClient below loads URLs through it.
        final WebView webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient());

        // 覆写shouldOverrideUrlLoading实现内部显示网页
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here tells the WebView the app handled the
                // navigation, so the link opens in this view rather than leaving the app.
                webview.loadUrl(url);
                return true;
            }
        });

        // Clearing the cache and using LOAD_NO_CACHE makes each visit fetch the payment page fresh
        // instead of showing a stored copy.
        webview.clearCache(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webview.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        webview.setVerticalScrollBarEnabled(false); // 设置滚动条不显示
        webview.setHorizontalScrollBarEnabled(false); // 设置滚动条不显示

        // A wide viewport with overview mode lays the page out at its own viewport width and then
        // zooms it out to fit the screen.
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);

        try {
            // Each value is URL-encoded on its own and the pairs are joined with '&'; for example
            // token "a b", order "123" and code "x" give "token=a+b&order_sn=123&code=x".
            postData = "token="+ URLEncoder.encode(token,"UTF-8")+"&order_sn="+URLEncoder.encode(order_sn,"UTF-8")+"&code="+URLEncoder.encode(code,"UTF-8");
            Log.d("aaa","payurl---"+payurl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // postUrl sends these bytes as the body of a POST to payurl; after encoding the body is
        // plain ASCII, so the default charset of getBytes does not change it.
        webview.postUrl(payurl, postData.getBytes());
        // Polling for the payment result starts only after the payment page has been posted.
        initRefresh();
    }

    private Disposable mDisposable;

    private void startLoop() {
        mDisposable = Observable
                .interval(2, 5, TimeUnit.SECONDS)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        HttpManager
                                .getInstence()
                                .getApiService()
                                .onRefreshCMP(UI.getToken(), order_sn)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new HttpConsumer<PayStatusCheckEntity>() {
                                    @Override
                                    protected void onSuccess(PayStatusCheckEntity data) {
                                        String pay_status = data.getData().getPay_status();
                                        if ("1".equals(pay_status)) {
                                            AToast.show("支付成功");
                                            HttpManager.getInstence().getApiService()
                                                    .getShareBonusInfo(UI.getToken(), order_sn,mId)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new HttpObserver<ShareBonusInfoEntity>() {
                                                        @Override
                                                        protected void onSuccess(ShareBonusInfoEntity data) {
                                                            int is_send = data.getData().getIs_send();
                                                            if (is_send == 1){
                                                                ShareBonusDialog.getInstance(mContext,order_sn,mId).safeShow();
                                                            }
                                                        }
                                                    });
                                            timer.cancel();
                                            setResult(RESULT_OK);
                                            finish();
                                        }

                                    }
                                });
                    }
                })
                .subscribe();
    }

    @Override
    protected void onDestroy() {
        // Timer.cancel() may be called more than once, so cancelling here is harmless even after
        // the back button or back key has already done it.
        super.onDestroy();
        if (timer!=null){
            timer.cancel();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initRefresh() {
        // Each Timer runs its tasks on one background thread of its own.
        timer = new Timer();

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // run() executes on the timer thread; the request is subscribed on the io
                // scheduler and results are observed on the main thread, where the toast, the
                // dialog and finish() have to run.
                HttpManager.getInstence().getApiService()
                        .onRefreshCMP(UI.getToken(), order_sn)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpConsumer<PayStatusCheckEntity>() {
                            @Override
                            protected void onSuccess(PayStatusCheckEntity data) {

                                String pay_status = data.getData().getPay_status();
                                // Only status "2" counts as paid; any other value leaves the timer
                                // running, so the check repeats 6 s later.
                                if ("2".equals(pay_status)){
                                    AToast.show("支付成功");
                                    HttpManager.getInstence().getApiService()
                                            .getShareBonusInfo(UI.getToken(), order_sn,mId)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new HttpObserver<ShareBonusInfoEntity>() {
                                                // Stays null unless the server asks for the bonus
                                                // dialog; onFinish uses that null to decide whether
                                                // to close the page itself.
                                                private ShareBonusDialog dialog;

                                                @Override
                                                protected void onSuccess(ShareBonusInfoEntity data) {
                                                    int is_send = data.getData().getIs_send();
                                                    if (is_send == 1){
                                                        // 分享红包弹窗关闭后再关闭页面
                                                        dialog = ShareBonusDialog.getInstance(mContext,order_sn,mId);
                                                        // When the dialog is dismissed, the page closes too,
                                                        // so the dialog shows over this screen until the
                                                        // user closes it.
                                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                            @Override
                                                            public void onDismiss(DialogInterface d) {
                                                                finish();
                                                            }
                                                        });
                                                        dialog.safeShow();
                                                    }
                                                }

                                                @Override
                                                protected void onFinish() {
                                                    // When no dialog was created, the page is closed
                                                    // here once the bonus request ends.
                                                    if (dialog == null) finish();
                                                }
                                            });
                                    // Cancelling from inside the task lets the current run finish
                                    // but stops all later runs, so the success branch is not
                                    // entered twice.
                                    if (timer!=null){
                                        timer.cancel();
                                    }
                                    // Set before finish() runs, whether finish() comes from the
                                    // dialog's dismissal or from onFinish, so the calling screen
                                    // receives RESULT_OK.
                                    setResult(RESULT_OK);
                                }
                            }
                        });
            }
        };

        // The first check runs after 5000 ms and later checks follow 6000 ms after the previous
        // one starts, for example at 5 s, 11 s and 17 s.
        timer.schedule(timerTask, 1000*5, 1000*6);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Polling is stopped before the superclass handles the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && timer!=null){
            timer.cancel();
        }
        return super.onKeyDown(keyCode, event);
    }

}

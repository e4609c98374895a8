/*
 * Posts order data into a web view for an online payment, then polls the server for that order's
 * payment status until it reports paid. Order sn and id come from the launch intent and are shared
 * by the page post, the polling and the follow-up bonus request. Once paid, polling stops, the
 * result is set to OK, and the page closes either directly or after a bonus dialog is dismissed.
 * onDestroy disposes the polling so requests stop when the screen goes away.
 */
package com.welvatro.kuyouka.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvatro.devlibrary.utils.ALog;
import com.welvatro.devlibrary.utils.AToast;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.base.BaseBarActivity;
import com.welvatro.kuyouka.entity.remote.PayStatusCheckEntity;
import com.welvatro.kuyouka.entity.remote.ShareBonusInfoEntity;
import com.welvatro.kuyouka.impl.OnCompleteListener;
import com.welvatro.kuyouka.net.HttpConsumer;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.utils.EncodeUtils;
import com.welvatro.kuyouka.utils.util.UI;
import com.welvatro.kuyouka.widget.ShareBonusDialog;
import com.welvatro.kuyouka.widget.webview.MyWebChromeClient;
import com.welvatro.kuyouka.widget.webview.MyWebViewClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class WebActivity extends BaseBarActivity {

    private WebView mViewWeb;
    /**
     * Order sn from the intent; sent with each status check and with the bonus-info request.
     */
    private String mSn;
    private String mId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        setTitle("Cosmopay支付");

        // All four extras are read without null checks; data is later used for getBytes, so a
        // missing intent_data extra fails here.
        String url = getIntent().getStringExtra("intent_url");
        String data = getIntent().getStringExtra("intent_data");
        mSn = getIntent().getStringExtra("intent_order_sn");
        mId = getIntent().getStringExtra("intent_order_id");

        mViewWeb = (WebView) this.findViewById(R.id.service_view_web);

        ALog.e("CMP data: " + data);

        byte[] bytes = EncodeUtils.base64Encode(data);
        String base64Text = "";
        for (int i = 0; i < bytes.length; i++) {
            base64Text += bytes[i];
        }
        ALog.e("CMP Base64: " + base64Text);
        // The raw data string, not the base64 text logged above, is sent as the POST body to url.
        mViewWeb.postUrl(url, data.getBytes());

        // Polling starts before the web view is configured, so status checks run in parallel with
        // the page load.
        startLoop();

        configWeb();
    }

    /**
     * Holds the polling subscription; onSuccess reads it to stop polling, and onDestroy disposes
     * it.
     */
    private Disposable mDisposable;

    // 轮询支付状态，支付成功后关闭页面
    private void startLoop() {
        // First tick after 2 seconds, then one every 5 seconds (at 2, 7, 12 s and so on), and each
        // tick fires a separate status request. The 2-second initial delay means mDisposable is
        // assigned before any response can read it.
        Observable<Long> observable = Observable.interval(2, 5, TimeUnit.SECONDS)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Each request runs on the io scheduler and its result is delivered on the
                        // main thread, so the dialog and finish calls below happen on the UI
                        // thread.
                        HttpManager.getInstence().getApiService()
                                .onRefreshCMP(UI.getToken(), mSn)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new HttpConsumer<PayStatusCheckEntity>() {
                                    @Override
                                    protected void onSuccess(PayStatusCheckEntity entity) {
                                        // Only a status of "2" counts as paid. Any other value
                                        // leaves polling running until the page closes. The first
                                        // paid status stops polling, so checks still in flight, or
                                        // answered after the page closed, do nothing.
                                        if ("2".equals(entity.getData().getPay_status()) && !mDisposable.isDisposed()) {
                                            mDisposable.dispose();
                                            AToast.show("支付成功");
                                            HttpManager.getInstence().getApiService()
                                                    .getShareBonusInfo(UI.getToken(), mSn, mId)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new HttpObserver<ShareBonusInfoEntity>() {
                                                        private ShareBonusDialog mDialog;

                                                        @Override
                                                        protected void onSuccess(ShareBonusInfoEntity entity) {
                                                            // The dialog appears only when is_send equals 1,
                                                            // and the page closes once it is dismissed.
                                                            if(entity.getData().getIs_send() == 1) {
                                                                mDialog = ShareBonusDialog.getInstance(mContext, mSn, mId);
                                                                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                                    @Override
                                                                    public void onDismiss(DialogInterface dialog) {
                                                                        finish();
                                                                    }
                                                                });
                                                                mDialog.safeShow();
                                                            }
                                                        }

                                                        @Override
                                                        protected void onFinish() {
                                                            // With no dialog to show, the page closes here.
                                                            if (mDialog == null) finish();
                                                        }
                                                    });
                                            // Runs right after the bonus request is sent, not
                                            // after it completes, so the caller gets RESULT_OK
                                            // whether or not that request succeeds.
                                            setResult(RESULT_OK);
                                        }
                                    }
                                });
                    }
                });
        // Subscribed with no observer. Disposing this, at the first paid status or in onDestroy,
        // is what stops the polling.
        mDisposable = observable.subscribe();
    }

    private void configWeb() {
        // This show is undone by dismiss in the completion listener below, once the web view
        // client reports that loading is done.
        show();
        WebSettings settings = mViewWeb.getSettings();

        // File access, databases, DOM storage and JavaScript are turned on for the payment page.
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        MyWebViewClient wvClient = new MyWebViewClient();
        wvClient.setOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete() {
                dismiss();
            }
        });
        mViewWeb.setWebViewClient(wvClient);
        mViewWeb.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onDestroy runs before startLoop has assigned the
        // subscription.
        if (mDisposable != null) mDisposable.dispose();
    }
}

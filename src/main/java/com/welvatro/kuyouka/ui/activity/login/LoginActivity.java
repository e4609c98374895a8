/*
 * Lets a user sign in with an account and password, or through QQ or WeChat authorization via
 * ShareSDK, and saves the session it gets back. Password sign-in and third-party sign-in each
 * first call a service at a fixed base address. If HttpObserver calls onChange on that first
 * request, the same credentials are sent again through the default API service. Every successful
 * path writes the token, account name and user id to SPUtils, posts a "change" MessageEvent,
 * returns RESULT_OK and finishes. The third-party identity is kept in fields so that a later
 * "binduser" event can open BindRegisterActivity with it.
 */
package com.welvatro.kuyouka.ui.activity.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.umeng.analytics.MobclickAgent;
import com.welvatro.devlibrary.utils.ALog;
import com.welvatro.devlibrary.utils.AToast;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.base.BsActivity;
import com.welvatro.kuyouka.entity.local.MessageEvent;
import com.welvatro.kuyouka.entity.remote.LoginEntity;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.ui.activity.home.ServiceActivity;
import com.welvatro.kuyouka.utils.DialogUtils;
import com.welvatro.kuyouka.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 用户登录界面
 */
public class LoginActivity extends BsActivity implements View.OnClickListener {
    /**
     * Filled in from the stored "user_account" on creation, and read with its surrounding spaces
     * trimmed when the user signs in.
     */
    private EditText mEditAccount;  //用户名
    private EditText mEditPswd;     //密码
    private RadioButton mRbEye;     //眼睛按钮
    /**
     * Holds the ShareSDK platform name from the last third-party attempt; onMessageEvent forwards
     * it as "bindtype".
     */
    private String bindTypeName;
    /**
     * The third-party icon, name and user id are set only in the authorization onComplete
     * callback, so a "binduser" event before any authorization forwards nulls.
     */
    String headimg;
    String bindname;
    String openid;
    String nicename;

    /**
     * Layout that BsActivity inflates; every view id looked up in afterOnCreate must exist in it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        // Registers for EventBus before anything else; onDestroy removes the registration so the
        // bus holds no reference to a finished activity.
        EventBus.getDefault().register(this);

        findViewById(R.id.login_view_back).setOnClickListener(this);
        findViewById(R.id.login_text_back).setOnClickListener(this);

        findViewById(R.id.login_bt_register).setOnClickListener(this);
        findViewById(R.id.login_text_find).setOnClickListener(this);

        findViewById(R.id.login_img_third_qq).setOnClickListener(this);
        findViewById(R.id.login_img_third_wx).setOnClickListener(this);
        findViewById(R.id.login_img_third_sina).setOnClickListener(this);


        mEditAccount = findViewById(R.id.login_edit_account);
        CheckBox cbEye = findViewById(R.id.login_cb_eye);
        // Pre-fills the account saved by the last successful login, so a returning user only types
        // the password.
        String storeuser = SPUtils.getInstance().getString("user_account");
        if (!TextUtils.isEmpty(storeuser)) {
            mEditAccount.setText(storeuser);
        }


        mEditPswd = findViewById(R.id.login_edit_pswd);
        findViewById(R.id.login_bt_login).setOnClickListener(this);
        // The checkbox switches the password field between plain text and masked text.
        cbEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    //显示密码,光标移到末尾
                    mEditPswd.setInputType(InputType.TYPE_CLASS_TEXT);
                    // Changing the input type can move the caret, so both branches put it back
                    // after the last character.
                    mEditPswd.setSelection(mEditPswd.getText().length());
                } else {
                    //隐藏密码
                    mEditPswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEditPswd.setSelection(mEditPswd.getText().length());
                }
            }
        });
    }

    /**
     * 处理点击事件
     *
     * @param view 点击控件
     */
    @Override
    public void onClick(View view) {
        // Each clickable view registered in afterOnCreate is dispatched here by id; an id with no
        // case, such as the Sina image, falls to default and does nothing.
        switch (view.getId()) {
            case R.id.login_text_back:
            case R.id.login_view_back:
                finish();
                break;

            //登录按钮
            case R.id.login_bt_login:
                onLogin();
                break;

            //注册按钮
            case R.id.login_bt_register:
                startAct(RegisterActivity.class);
                break;

            case R.id.login_text_find:
                // Password recovery runs through customer service: the dialog's button opens
                // ServiceActivity.
                DialogUtils.show(mContext, "请联系客服找回密码", "联系客服", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startAct(ServiceActivity.class);
                    }
                });
                break;

            case R.id.login_img_third_qq:
                // The toast appears at once, because the ShareSDK authorization screen can take a
                // moment to open.
                AToast.show("正在启动QQ，请稍等...");
                onLoadThird(QQ.NAME);
                break;

            case R.id.login_img_third_wx:
                AToast.show("正在启动微信，请稍等...");
                onLoadThird(Wechat.NAME);
                break;

            default:
                break;
        }
    }

    /**
     * 用户登录
     */
    private void onLogin() {
        // Thin wrapper, so the login button can be pointed at another login routine without
        // changing onClick.
        onLogin0();
    }

    /**
     * Validates the input and then tries the fixed-address login first; onChange falls back to the
     * default API service.
     */
    private void onLogin0() {
        final String mobile = mEditAccount.getText().toString().trim();
        final String pswd = mEditPswd.getText().toString().trim();

        // An empty account or password shows a toast and returns before show(), so no progress
        // indicator is left open.
        if (TextUtils.isEmpty(mobile)) {
            AToast.show("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(pswd)) {
            AToast.show("请输入密码");
            return;
        }

        // Opens the progress indicator that the onFinish override closes with dismiss().
        show();
        // The string arguments are sent to the login endpoint exactly as written here.
        HttpManager.getInstence().getApiService("http://www.service.example").
                onLogin2(mobile, pswd, "online", "android", "1.6.2").
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<LoginEntity>() {
                    @Override
                    protected void onSuccess(LoginEntity entity) {
                        // Reads the token through a chain of getters on the response; this success
                        // path expects data, session, token info and user to be present.
                        String token = entity.getData().getSession().getTokenInfo().getToken();
                        // Only the fixed-address flows store "base_url"; the fallback flows leave
                        // any value saved earlier untouched.
                        SPUtils.getInstance().put("base_url", "http://www.service.example");
                        SPUtils.getInstance().put("user_token", token);
                        SPUtils.getInstance().put("user_account", entity.getData().getUser().getName());
                        SPUtils.getInstance().put("user_id", entity.getData().getUser().getId());
                        // The result is set before finish(), so the calling activity receives
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        // Other subscribers get a "change" event; this activity's own
                        // onMessageEvent ignores it because its value is not "binduser".
                        EventBus.getDefault().post(new MessageEvent("event", "change"));
                        finish();
                        //友盟统计登录
                        MobclickAgent.onProfileSignIn(mobile);
                    }

                    /**
                     * 登陆失败尝试默认接口登录
                     */
                    @Override
                    protected boolean onChange() {
                        // The fallback request has no onFinish override, so it does not call
                        // dismiss() itself.
                        HttpManager.getInstence().getApiService().
                                onLogin(mobile, pswd, "android", "1.6.2").
                                subscribeOn(Schedulers.io()).
                                observeOn(AndroidSchedulers.mainThread()).
                                subscribe(new HttpObserver<LoginEntity>() {
                                    @Override
                                    protected void onSuccess(LoginEntity entity) {
                                        String token = entity.getData().getSession().getTokenInfo().getToken();
                                        SPUtils.getInstance().put("user_token", token);
                                        SPUtils.getInstance().put("user_account", entity.getData().getUser().getName());
                                        SPUtils.getInstance().put("user_id", entity.getData().getUser().getId());
                                        setResult(RESULT_OK);
                                        EventBus.getDefault().post(new MessageEvent("event", "change"));
                                        finish();
                                        //友盟统计登录
                                        MobclickAgent.onProfileSignIn(mobile);
                                    }
                                });
                        // Returning true tells HttpObserver that onChange has taken over the
                        // request by starting the fallback call.
                        return true;
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        // Closes the progress indicator opened before this request.
                        dismiss();
                    }
                });

    }

    /**
     * 获取服务器验证
     */
    private void onLogin2() {
        // Same checks as onLogin0, but it sends a single request through the fixed address with no
        // fallback.
        final String mobile = mEditAccount.getText().toString().trim();
        final String pswd = mEditPswd.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            AToast.show("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(pswd)) {
            AToast.show("请输入密码");
            return;
        }

        show();
        // The fixed-address service is called with the default login method and arguments, and no
        // "online" value.
        HttpManager.getInstence().getApiService("http://www.service.example").
                onLogin(mobile, pswd, "android", "1.6.2").
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<LoginEntity>() {
                    @Override
                    protected void onSuccess(LoginEntity entity) {
                        String token = entity.getData().getSession().getTokenInfo().getToken();
                        SPUtils.getInstance().put("user_token", token);
                        SPUtils.getInstance().put("user_account", entity.getData().getUser().getName());
                        SPUtils.getInstance().put("user_id", entity.getData().getUser().getId());
                        setResult(RESULT_OK);
                        EventBus.getDefault().post(new MessageEvent("event", "change"));
                        finish();
                        //友盟统计登录
                        MobclickAgent.onProfileSignIn(mobile);
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        dismiss();
                    }
                });
    }

    /**
     * 第三方登录,包括QQ与微信
     */
    private void onLoadThird(String thirdPlatform) {
        // Saved before authorization so that the bind flow in onMessageEvent knows which platform
        // to name.
        bindTypeName = thirdPlatform;
        show();
        Platform platform = ShareSDK.getPlatform(thirdPlatform);
        // Any authorization still held is removed first, so showUser asks the user to authorize
        // again.
        if (platform.isAuthValid()) { //是否已经授权
            platform.removeAccount(true);
        }
        // The listener must be attached before showUser, since the authorization result arrives
        // only through these callbacks.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform1, int i, HashMap<String, Object> hashMap) {
                ALog.e("授权成功");
                ALog.e("授权Id： " + platform1.getDb().getUserId());
                // The platform database supplies the id, name and icon that the server login and
                // any later account binding both use.
                openid = platform1.getDb().getUserId();
                nicename = platform1.getDb().getUserName();
                headimg = platform1.getDb().getUserIcon();
                onLoginByThrid(thirdPlatform, openid, nicename, headimg);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ALog.e("授权错误");
                AToast.show("授权失败");
                dismiss();
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ALog.e("取消授权");
                AToast.show("取消授权");
                dismiss();
            }
        });
        // Passing null asks ShareSDK to authorize and fetch the current user's profile.
        platform.showUser(null);//授权并获取用户信息
    }

    /**
     * Thin wrapper around the fixed-address third-party login.
     */
    private void onLoginByThrid(String type, String openid, String nicename, String headimg) {
        onLoginByThrid0(type, openid, nicename, headimg);
    }

    /**
     * 根据第三方登录 type、openid、nicename、heaimg
     */
    private void onLoginByThrid0(final String type, final String openid, final String nicename, final String headimg) {
        show();
        // Chooses the QQ or WeChat endpoint by platform name; any other name returns before
        // subscribing.
        Observable<LoginEntity> loginEntityObservable = null;
        if (type.equals(QQ.NAME)) {
            loginEntityObservable = HttpManager.
                    getInstence().
                    getApiService("http://www.service.example").
                    onLoginByThirdQQ2(openid, nicename, headimg, "online", "android", "1.6.2");
        } else if (type.equals(Wechat.NAME)) {
            loginEntityObservable = HttpManager.
                    getInstence().
                    getApiService("http://www.service.example").
                    onLoginByThirdWX2(openid, nicename, headimg, "online", "android", "1.6.2");
        } else {
            // Returns after show() has been called, so nothing on this path dismisses the
            // indicator.
            return;
        }
        ALog.e("三方登陆");
        loginEntityObservable.
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<LoginEntity>() {
                    @Override
                    protected void onSuccess(LoginEntity entity) {
                        String token = entity.getData().getSession().getTokenInfo().getToken();
                        // Stores the base address only for this fixed-address flow.
                        SPUtils.getInstance().put("base_url", "http://www.service.example");

                        SPUtils.getInstance().put("user_id", entity.getData().getUser().getId());
                        SPUtils.getInstance().put("user_token", token);
                        SPUtils.getInstance().put("user_account", entity.getData().getUser().getName());
                        EventBus.getDefault().post(new MessageEvent("event", "change"));
                        setResult(RESULT_OK);
                        finish();
                        //友盟统计登录
                        MobclickAgent.onProfileSignIn(entity.getData().getUser().getId());
                    }

                    @Override
                    protected boolean onChange() {
                        // Runs the same platform identity through the default API service in
                        // onLoginByThrid2.
                        onLoginByThrid2(type, openid, nicename, headimg);
                        return true;
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        dismiss();
                    }
                });
    }

    /**
     * 根据第三方登录 type、openid、nicename、heaimg,使用默认接口
     */
    private void onLoginByThrid2(String type, String openid, String nicename, String headimg) {
        // Calls show() again even when called from the onChange of onLoginByThrid0.
        show();
        // Uses the same platform switch as onLoginByThrid0, but through the default API service.
        Observable<LoginEntity> loginEntityObservable = null;
        if (type.equals(QQ.NAME)) {
            // Unlike the fixed-address call, this method takes extra arguments, passed here as
            // empty strings, and no "online" value.
            loginEntityObservable = HttpManager.
                    getInstence().
                    getApiService().
                    onLoginByThirdQQ(openid, nicename, headimg, "android", "", "", "", "1.6.2");
        } else if (type.equals(Wechat.NAME)) {
            loginEntityObservable = HttpManager.
                    getInstence().
                    getApiService().
                    onLoginByThirdWX(openid, nicename, headimg, "android", "", "", "", "1.6.2");
        } else {
            return;
        }
        ALog.e("三方登陆");
        loginEntityObservable.
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<LoginEntity>() {
                    @Override
                    protected void onSuccess(LoginEntity entity) {
                        String token = entity.getData().getSession().getTokenInfo().getToken();
                        // The stored keys match the fixed-address flow, apart from "base_url".
                        SPUtils.getInstance().put("user_id", entity.getData().getUser().getId());
                        SPUtils.getInstance().put("user_token", token);
                        SPUtils.getInstance().put("user_account", entity.getData().getUser().getName());
                        EventBus.getDefault().post(new MessageEvent("event", "change"));
                        setResult(RESULT_OK);
                        finish();
                        //友盟统计登录
                        MobclickAgent.onProfileSignIn(entity.getData().getUser().getId());
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        dismiss();
                    }
                });
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so starting an activity here does not
     * need a thread switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        ALog.e("Event绑定账号 bindTypeName" + bindTypeName);
        // Only the "binduser" value opens the bind screen; every other event and a null event are
        // ignored.
        if (event != null && "binduser".equals(event.getValue())) {
            Bundle bundle = new Bundle();
            bundle.putString("bindtype", bindTypeName);
            bundle.putString("openid", openid);
            bundle.putString("nicename", nicename);
            // The receiver reads these bundle keys by name, including "heaimg", so they must match
            // exactly.
            bundle.putString("heaimg", headimg);
            startAct(BindRegisterActivity.class, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in afterOnCreate.
        EventBus.getDefault().unregister(this);
    }
}

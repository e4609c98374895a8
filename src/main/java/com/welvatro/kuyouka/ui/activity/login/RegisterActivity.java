/*
 * Registration screen that collects an email, a password typed twice and an extra text field. It
 * checks them locally, then submits them through HttpManager's API service. On success it stores
 * the session token and user fields in SPUtils, posts a change MessageEvent, records the sign-in
 * with MobclickAgent, finishes and passes LoginActivity to ActivityCollector.removeActivity. Every
 * click goes through onClick, which dispatches on view id to going back, switching to login,
 * ShareSDK authorization or registration. The mobile field is filled with the email before the
 * request and is read later by the success callbacks and the coupon dialog. checkEmail validates
 * the email format with a regular expression.
 */
package com.welvatro.kuyouka.ui.activity.login;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.umeng.analytics.MobclickAgent;
import com.welvatro.devlibrary.app.ActivityCollector;
import com.welvatro.devlibrary.utils.AToast;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.base.BsActivity;
import com.welvatro.kuyouka.entity.local.MessageEvent;
import com.welvatro.kuyouka.entity.remote.LoginEntity;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.utils.SPUtils;
import com.welvatro.kuyouka.widget.CustomViewUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *      des:注册页
 * </pre>
 */
public class RegisterActivity extends BsActivity implements View.OnClickListener {

    private EditText mEditMobile;
    private EditText mEditPswd;
    private EditText mEditPswd2;
    private EditText mEditEmail;
    /**
     * Its trimmed text goes to onRegister as the qq argument, both in the fallback inside
     * onRegister0 and in onRegister2; the first request in onRegister0 does not send it.
     */
    private EditText ed_wechat;

    /**
     * Holds the email once validation passes, so the fallback request,
     * MobclickAgent.onProfileSignIn and the coupon dialog's close handlers can all use it after
     * onRegister0 has returned.
     */
    private String mobile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        // The back controls, the social icons and, further down, the register button all use this
        // activity as their click listener, so onClick's switch on the view id decides each
        // action.
        findViewById(R.id.register_view_back).setOnClickListener(this);
        findViewById(R.id.register_text_back).setOnClickListener(this);
        findViewById(R.id.register_text_tologin).setOnClickListener(this);
        findViewById(R.id.register_img_third_qq).setOnClickListener(this);
        findViewById(R.id.register_img_third_wx).setOnClickListener(this);
        findViewById(R.id.register_img_third_sina).setOnClickListener(this);

        mEditMobile = findViewById(R.id.register_edit_mobile);
        mEditPswd = findViewById(R.id.register_edit_pswd);
        mEditPswd2 = findViewById(R.id.register_edit_pswd2);
        mEditEmail = findViewById(R.id.register_edit_email);

        ed_wechat = findViewById(R.id.ed_wechat);

        findViewById(R.id.register_bt_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_view_back:
            case R.id.register_text_back:
                finish();
                break;
            case R.id.register_text_tologin:
                startAct(LoginActivity.class, true);
                break;
            case R.id.register_img_third_qq:
                onLoadThird(QQ.NAME);
                break;
            case R.id.register_img_third_wx:
                onLoadThird(Wechat.NAME);
                break;
            case R.id.register_img_third_sina:
                break;
            case R.id.register_bt_register:
                onRegister();
                break;
        }
    }

    private void onRegister() {
        onRegister0();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: empty email, empty
     * password, passwords differing, then bad email format. For example, a blank email together
     * with a blank password reports only the email. All inputs are trimmed, so " abc" and "abc "
     * count as the same password.
     */
    private void onRegister0() {
        final String pswd = mEditPswd.getText().toString().trim();
        final String email = mEditEmail.getText().toString().trim();
        final String qq = ed_wechat.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            AToast.show("请输入注册邮箱");
            return;
        }
        if (TextUtils.isEmpty(pswd)) {
            AToast.show("请填写注册密码");
            return;
        }
        if (!pswd.equals(mEditPswd2.getText().toString().trim())) {
            AToast.show("两次输入的密码不一致");
            return;
        }
        if (!checkEmail(email)){
            AToast.show("邮箱格式不正确");
            return;
        }
        // Assigned only after every check passes, so a rejected attempt leaves the previous value
        // in place.
        mobile = email;

        // The first attempt calls onRegister2 on the service bound to a fixed base address and
        // uses the email as both account name and email. Results are observed on the main thread,
        // so the callbacks may show toasts and call finish().
        HttpManager.getInstence().getApiService("http://www.shop.example").onRegister2(
                email, pswd, email, "online", "android", "1.6.2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<LoginEntity>() {
                    @Override
                    protected void onSuccess(LoginEntity entity) {
                        // This chain dereferences getData(), getSession() and getTokenInfo() in
                        // turn, so a response missing any level throws a NullPointerException
                        // here, before anything is stored.
                        String token = entity.getData().getSession().getTokenInfo().getToken();
                        // Only this path stores the base address under base_url; the fallback in
                        // onChange leaves that key untouched.
                        SPUtils.getInstance().put("base_url", "http://www.shop.example");//保存服务器地址
                        SPUtils.getInstance().put("user_token", token);
                        SPUtils.getInstance().put("user_account", entity.getData().getUser().getName());
                        SPUtils.getInstance().put("user_id", entity.getData().getUser().getId());

                        // Session values are written before the event is posted, so a listener
                        // that reads SPUtils when the event arrives sees the new user. finish()
                        // only schedules teardown, so the two calls after it still run.
                        EventBus.getDefault().post(new MessageEvent("event", "change"));
                        finish();

                        MobclickAgent.onProfileSignIn(mobile);
                        ActivityCollector.removeActivity(LoginActivity.class);
                    }

                    // When HttpObserver calls onChange, registration is retried through onRegister
                    // on the default service. This time the qq field is sent and the "online"
                    // argument is not. The method always returns true.
                    @Override
                    protected boolean onChange() {
                        HttpManager.getInstence().getApiService().onRegister(mobile, pswd,
                                email, "android", qq, "1.6.2")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new HttpObserver<LoginEntity>() {
                                    @Override
                                    protected void onSuccess(LoginEntity entity) {
                                        String token = entity.getData().getSession().getTokenInfo().getToken();
                                        SPUtils.getInstance().put("user_token", token);
                                        SPUtils.getInstance().put("user_account", entity.getData().getUser().getName());
                                        SPUtils.getInstance().put("user_id", entity.getData().getUser().getId());

                                        EventBus.getDefault().post(new MessageEvent("event", "change"));
                                        finish();

                                        MobclickAgent.onProfileSignIn(mobile);
                                        ActivityCollector.removeActivity(LoginActivity.class);

                                    }
                                });
                        return true;
                    }
                });

    }

    /**
     * Alternative flow. Instead of a matching confirmation it requires a trimmed password of at
     * least six characters, so " 12345 " trims to 5 and is rejected. It shows a loading indicator
     * and, on success, stores the session and opens CodeActivity rather than finishing.
     */
    private void onRegister2() {
        final String pswd = mEditPswd.getText().toString().trim();
        final String email = mEditEmail.getText().toString().trim();
        // Computed before the empty check; for an empty password it is 0, but the empty-password
        // toast fires first.
        int length = pswd.length();
        final String qq = ed_wechat.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            AToast.show("请填写注册邮箱");
            return;
        }
        if (TextUtils.isEmpty(pswd)) {
            AToast.show("请填写密码");
            return;
        }
        if (!checkEmail(email)){
            AToast.show("邮箱格式不正确");
            return;
        }
        if (length < 6) {
            AToast.show("密码长度不能小于六位数");
            return;
        }

        // Paired with dismiss() in both onSuccess and onFail, so the indicator closes after either
        // outcome.
        show();
        HttpManager.getInstence().getApiService("http://www.shop.example").onRegister(
                email, pswd, email, "android", qq, "1.6.2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<LoginEntity>() {
                    @Override
                    protected void onSuccess(LoginEntity entity) {
                        dismiss();

                        String token = entity.getData().getSession().getTokenInfo().getToken();
                        SPUtils.getInstance().put("user_token", token);
                        SPUtils.getInstance().put("user_account", entity.getData().getUser().getName());
                        SPUtils.getInstance().put("user_id", entity.getData().getUser().getId());

                        // The bonus flag, the bonus amount and the email are passed on to
                        // CodeActivity in a Bundle instead of being stored.
                        String is_send_bonus =entity.getData().getIs_send_bonus();
                        String bonus_money = entity.getData().getBonus_money();
                        Bundle bundle = new Bundle();
                        bundle.putString("is_send_bonus", is_send_bonus);
                        bundle.putString("email",email);
                        bundle.putString("bonus_money",bonus_money);
                        startAct(CodeActivity.class,bundle);

                        ActivityCollector.removeActivity(LoginActivity.class);
                    }

                    @Override
                    protected void onFail(String code, String message) {
                        super.onFail(code, message);
                        dismiss();
                    }

                });
    }

    /**
     * Looks up the ShareSDK platform by name and attaches the listener before any request starts,
     * so no callback is missed. On completion the listener only exports the platform's stored
     * data. On error it shows a toast and prints the stack trace. Cancel does nothing.
     */
    private void onLoadThird(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                AToast.show("授权失败");
                throwable.printStackTrace();
            }

            @Override
            public void onComplete(final Platform platform, int action, HashMap<String, Object> stringObjectHashMap) {
                //输出所有授权信息
                platform.getDb().exportData();
            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        });
        platform.authorize();//单独授权
        platform.showUser(null);//授权并获取用户信息
    }

    public static Boolean checkEmail(String email){
        String rule = "^[a-z0-9A-Z]+[-a-z0-9A-Z._]*@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        //正则表达式的模式 对正则表达式进行编译注册
        Pattern p= Pattern.compile(rule);
        //指定要匹配的字符串
        Matcher m = p.matcher(email);
        //进行验证
        return m.matches();
    }

    /**
     * Builds a dismissable, centered coupon dialog whose message includes bonusMoney. Closing it
     * with either the text button or the icon runs the same exit steps as a successful
     * registration: post the change event, finish, record the sign-in with mobile and remove
     * LoginActivity.
     */
    private void HongbaoDialog(String bonusMoney) {
        final Dialog dialog = new Dialog(RegisterActivity.this, R.style.AlertDialog);

        dialog.getWindow().setDimAmount(0.6f);//设置dialog背景的变暗程度

        dialog.setContentView(R.layout.zcode_dialog);
        dialog.setCancelable(true);//设置是否可以通过返回键取消
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog

        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        TextView tv_close = dialog.findViewById(R.id.tv_close);

        tv_content.setText("恭喜您注册酷友卡会员，赠送你"+bonusMoney+"美元的优惠券，快去“我的优惠券”看看吧。");

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventBus.getDefault().post(new MessageEvent("event", "change"));
                finish();

                MobclickAgent.onProfileSignIn(mobile);
                ActivityCollector.removeActivity(LoginActivity.class);
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventBus.getDefault().post(new MessageEvent("event", "change"));
                finish();

                MobclickAgent.onProfileSignIn(mobile);
                ActivityCollector.removeActivity(LoginActivity.class);
            }
        });
        //  获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //  设置Dialog居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        // Multiplying before dividing keeps integer precision: a 1080 px screen gives 9720 / 10 =
        // 972 px, and 1081 px gives 9729 / 10 = 972 px.
        int width = CustomViewUtil.getScreenWidth(RegisterActivity.this) * 9 / 10;
        FrameLayout.LayoutParams linearParams2 = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);

        linearParams2.setMargins(0, 0, 0, 0);
        layout.setLayoutParams(linearParams2);

        dialog.show();

    }
}

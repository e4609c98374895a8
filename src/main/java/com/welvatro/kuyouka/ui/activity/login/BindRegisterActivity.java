/*
 * Completes sign-up for a user who arrived from a QQ or WeChat login. The platform name, openid,
 * nickname and avatar arrive as intent extras, and the platform's icon is shown. The screen checks
 * the email and the two password fields, then sends everything to the platform-specific
 * third-party login endpoint, using the email as both username and email. On success it stores the
 * user id, token and account name with SPUtils and opens CodeActivity with the bonus flag, the
 * email and the bonus amount. It also removes LoginActivity from ActivityCollector. show() is
 * called before the request; dismiss() is called in onOtherBind's fallback branch, in onSuccess
 * and in onFinish.
 */
package com.welvatro.kuyouka.ui.activity.login;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.welvatro.devlibrary.app.ActivityCollector;
import com.welvatro.devlibrary.utils.ALog;
import com.welvatro.devlibrary.utils.AToast;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.base.BsActivity;
import com.welvatro.kuyouka.entity.local.MessageEvent;
import com.welvatro.kuyouka.entity.remote.LoginEntity;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.utils.SPUtils;
import com.welvatro.kuyouka.widget.CustomViewUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：第三方的注册界面
 */
public class BindRegisterActivity extends BsActivity implements View.OnClickListener {

	private EditText mEditMobile;
	private EditText mEditPswd;
	/**
	 * Confirmation field; onRegister2 requires its trimmed text to equal the trimmed password.
	 */
	private EditText mEditPswd2;
	private EditText mEditEmail;
	/**
	 * Platform name from the intent; onOtherBind compares it with QQ.NAME and Wechat.NAME to
	 * choose the endpoint.
	 */
	private String bindtype;
	private String openid;
	private ImageView iv_band;
	/**
	 * Nickname and avatar from the intent, passed unchanged to the login endpoint.
	 */
	private String nicename;
	private String heaimg;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bind_register;
	}

	@Override
	protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
		// Every clickable view routes to this activity's onClick, which switches on the view id.
		findViewById(R.id.register_view_back).setOnClickListener(this);
		findViewById(R.id.register_text_back).setOnClickListener(this);
		findViewById(R.id.register_text_tologin).setOnClickListener(this);
		findViewById(R.id.register_img_third_qq).setOnClickListener(this);
		findViewById(R.id.register_img_third_wx).setOnClickListener(this);
		findViewById(R.id.register_img_third_sina).setOnClickListener(this);
		mEditMobile = (EditText) findViewById(R.id.register_edit_mobile);
		mEditPswd = (EditText) findViewById(R.id.register_edit_pswd);
		mEditPswd2 = (EditText) findViewById(R.id.register_edit_pswd2);
		mEditEmail = (EditText) findViewById(R.id.register_edit_email);
		iv_band = (ImageView) findViewById(R.id.iv_band);
		findViewById(R.id.register_bt_register).setOnClickListener(this);

		bindtype = getIntent().getStringExtra("bindtype");
		openid = getIntent().getStringExtra("openid");
		nicename = getIntent().getStringExtra("nicename");
		heaimg = getIntent().getStringExtra("heaimg");

		// Any bindtype other than QQ or WeChat leaves iv_band as the layout defines it.
		if (QQ.NAME.equals(bindtype)){
			Glide.with(this).load(R.drawable.qq_icon).into(iv_band);
		}else if (Wechat.NAME.equals(bindtype)){
			Glide.with(this).load(R.drawable.wechat_cion_copt).into(iv_band);
		}

	}


	@Override
	public void onClick(View v) {
		// The sina icon has a case but no action, so tapping it does nothing.
		switch (v.getId()) {
			case R.id.register_view_back:
			case R.id.register_text_back:
				finish();
				break;
			case R.id.register_text_tologin:
				startAct(LoginActivity.class, true);
				break;
			case R.id.register_bt_register:
				// The register button goes through onRegister2, which validates the fields and
				// then binds through the third-party endpoint.
				onRegister2();
				break;
			case R.id.register_img_third_wx:
				onLoadThird(Wechat.NAME);
				break;
			case R.id.register_img_third_qq:
				onLoadThird(QQ.NAME);
				break;
			case R.id.register_img_third_sina:
				break;
		}


	}

	private String mobile = "";

	private void onRegister() {
		onRegister0();
	}

	private void onRegister0() {
		String password = mEditPswd.getText().toString().trim();
		String email = mEditEmail.getText().toString().trim();

		if (TextUtils.isEmpty(email)) {
			AToast.show("请输入注册邮箱");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			AToast.show("请填写注册密码");
			return;
		}

		if (!checkEmail(email)) {
			AToast.show("邮箱格式不正确");
			return;
		}
		HttpManager.getInstence().getApiService("http://www.shop.example").onRegister2(email, password, email,"online", "android","1.6.2")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpObserver<LoginEntity>() {

					@Override
					protected void onSuccess(LoginEntity data) {
						String token = data.getData().getSession().getTokenInfo().getToken();
						SPUtils.getInstance().put("base_url", "http://www.shop.example");
						SPUtils.getInstance().put("user_token", token);
						SPUtils.getInstance().put("user_account", data.getData().getUser().getName());
						SPUtils.getInstance().put("user_id", data.getData().getUser().getId());
						EventBus.getDefault().post(new MessageEvent("event", "change"));
						finish();

						MobclickAgent.onProfileSignIn(mobile);
						ActivityCollector.removeActivity(LoginActivity.class);
					}

					@Override
					protected boolean onChange() {
						HttpManager.getInstence().getApiService().onRegister(email, password, email,"android", "","1.6.2")
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(new HttpObserver<LoginEntity>() {

									@Override
									protected void onSuccess(LoginEntity data) {
										String token = data.getData().getSession().getTokenInfo().getToken();
										SPUtils.getInstance().put("user_token", token);
										SPUtils.getInstance().put("user_account", data.getData().getUser().getName());
										SPUtils.getInstance().put("user_id", data.getData().getUser().getId());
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

	private void onRegister2() {
		String password = mEditPswd.getText().toString().trim();
		String email = mEditEmail.getText().toString().trim();
		// The length is taken after trimming, so "  abc123 " counts as 6 characters and passes the
		// minimum.
		int length=password.length();
		if (TextUtils.isEmpty(email)){
			AToast.show("请输入注册邮箱");
			return;
		}

		if (TextUtils.isEmpty(password)) {
			AToast.show("请填写密码");
			return;
		}

		if (!password.equals(mEditPswd2.getText().toString().trim())) {
			AToast.show("两次输入的密码不一致");
			return;
		}

		if (!checkEmail(email)){
			AToast.show("邮箱格式不正确");
			return;
		}

		if (length<6){
			AToast.show("密码长度不能小于六位数");
			return;
		}

		// show() is paired with the dismiss() calls made in onOtherBind.
		show();
		// The email is passed twice, once as the username and once as the email.
		onOtherBind(bindtype, openid,nicename,heaimg,email,email,password);

	}

	private void onLoadThird(String platformName) {

		Platform platform = ShareSDK.getPlatform(platformName);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				platform.getDb().exportData();

			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				AToast.show("授权失败");
				throwable.printStackTrace();
			}

			@Override
			public void onCancel(Platform platform, int i) {

			}
		});
		// authorize() starts the platform's authorization; the outcome comes back through the
		// listener, which shows a toast and prints the stack trace on error.
		platform.authorize();
		platform.showUser(null);
	}



	public static Boolean checkEmail(String email) {
		String check = "^[a-z0-9A-Z]+[-a-z0-9A-Z._]*@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		return email.matches(check);
	}


	private void HongbaoDialog(final String amount, final String email){
		final Dialog dialog = new Dialog(this, R.style.AlertDialog);
		dialog.getWindow().setDimAmount(0.6f);
		dialog.setContentView(R.layout.zcode_dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
		ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
		TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
		TextView tv_close = (TextView) dialog.findViewById(R.id.tv_close);

		tv_content.setText("恭喜您注册乐途卡会员，赠送你"+amount+"美元的优惠券，快去“我的优惠券”看看吧。");

		tv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				EventBus.getDefault().post(new MessageEvent("event", "change"));
				finish();

				MobclickAgent.onProfileSignIn(email);
				ActivityCollector.removeActivity(LoginActivity.class);
			}
		});
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				EventBus.getDefault().post(new MessageEvent("event", "change"));
				finish();

				MobclickAgent.onProfileSignIn(email);
				ActivityCollector.removeActivity(LoginActivity.class);
			}
		});

		int screenWidth = CustomViewUtil.getScreenWidth(this);
		FrameLayout.LayoutParams dialogViewParame = new FrameLayout.LayoutParams(screenWidth * 9 / 10,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		dialogViewParame.setMargins(0, 0, 0, 0);
		layout.setLayoutParams(dialogViewParame);

		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
	}

	/**
	 * 第三方登录的绑定
	 *
	 * @param type    第三方标记（QQ、微信）
	 * @param openid  第三方ID
	 * @param username 注册邮箱
	 */
	private void onOtherBind(String type, String openid,String nicename ,String head_img,String username,String email,String password) {


		// Stays null only in the fallback branch, which returns before the subscribe below.
		Observable<LoginEntity> ofStart = null;

		// type must be non-null, since equals is called on it; bindtype comes straight from the
		// intent.
		if (type.equals(QQ.NAME)) {

			ofStart = HttpManager.getInstence()
					.getApiService()
					.onLoginByThirdQQ(openid,nicename,head_img,"android",username,email,password,"1.6.2");
		}else if (type.equals(Wechat.NAME)) {

			// The WeChat endpoint takes the same arguments in the same order as the QQ endpoint.
			ofStart = HttpManager.getInstence()
					.getApiService()
					.onLoginByThirdWX(openid,nicename,head_img,"android",username,email,password,"1.6.2");



		} else {
			dismiss();
			return;
		}

		ALog.e("三方登陆");
		// The request runs on the io scheduler and the callbacks come back on the main thread, so
		// the UI work and startAct run there.
		ofStart.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpObserver<LoginEntity>() {


					@Override
					protected void onSuccess(LoginEntity data) {
						dismiss();

						// The token is read through data, session and token info, and is stored
						// with the user id and account name in SPUtils.
						String token = data.getData().getSession().getTokenInfo().getToken();
						SPUtils.getInstance().put("user_id", data.getData().getUser().getId());
						SPUtils.getInstance().put("user_token", token);
						SPUtils.getInstance().put("user_account", data.getData().getUser().getName());
						String is_send_bonus = data.getData().getIs_send_bonus();
						String bonus_money = data.getData().getBonus_money();
						// The bonus flag, email and bonus amount go to CodeActivity as string
						// extras.
						Bundle bundle=new Bundle();
						bundle.putString("is_send_bonus",is_send_bonus);
						bundle.putString("email",email);
						bundle.putString("bonus_money",bonus_money);
						startAct(CodeActivity.class, bundle);

						// Only LoginActivity is removed from the collector; this activity is not
						// finished here.
						ActivityCollector.removeActivity(LoginActivity.class);
					}

					@Override
					protected void onFail(String code, String msg) {
						super.onFail(code, msg);
						Log.d("aa", "onFail: " + code);
						// The toast shows the failure code, not the message text.
						Toast.makeText(mActivity, code, Toast.LENGTH_SHORT).show();

					}

					@Override
					protected void onFinish() {
						super.onFinish();
						// dismiss() runs here as well, so the call from show() is also closed when
						// the request ends without onSuccess.
						dismiss();
					}

				});

	}

}

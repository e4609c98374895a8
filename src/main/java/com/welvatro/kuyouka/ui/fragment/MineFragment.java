/*
 * Shows the signed-in user's profile page and routes its menu entries to other screens. When the
 * base class triggers the lazy load, loadData fetches the user record and fills the avatar, the
 * name, the shared link and the phone-binding entry. Taps go through onClick, which sends users
 * without a token to LoginActivity. onSignOut clears the view and the stored values, then opens
 * login for a result that reloads the profile. EventBus registration lasts from onCreate to
 * onDestroy, so a matching "change" event can trigger a reload while the fragment exists.
 */
package com.welvatro.kuyouka.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvatro.devlibrary.utils.ALog;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.app.constrants.Cons;
import com.welvatro.kuyouka.base.BaseLazyFragment;
import com.welvatro.kuyouka.entity.local.MessageEvent;
import com.welvatro.kuyouka.entity.remote.BaseEntity;
import com.welvatro.kuyouka.entity.remote.UserInfoEntity;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.net.ImageLoader;
import com.welvatro.kuyouka.ui.activity.MainActivity;
import com.welvatro.kuyouka.ui.activity.login.CodeActivity;
import com.welvatro.kuyouka.ui.activity.login.LoginActivity;
import com.welvatro.kuyouka.ui.activity.mine.ChangePswdActivity;
import com.welvatro.kuyouka.ui.activity.mine.MarkActivity;
import com.welvatro.kuyouka.ui.activity.mine.MyOrdersActivity;
import com.welvatro.kuyouka.ui.activity.mine.MyPackActivity;
import com.welvatro.kuyouka.ui.activity.mine.StoreActivity;
import com.welvatro.kuyouka.utils.SPUtils;
import com.welvatro.kuyouka.utils.util.UI;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseLazyFragment implements View.OnClickListener {
    private CircleImageView imgHead;
    private TextView textName;
    /**
     * Text, background and enabled state are set only by loadData, according to whether the user
     * has a phone number.
     */
    private TextView mine_bind_tel;
    private Button mBtLogout;
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy. Because it spans the whole
        // fragment lifetime, events are delivered even when the fragment is off screen.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this call the default bus would keep a reference to the destroyed fragment and
        // keep calling onMessageEvent on it.
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mine;
    }
    @Override
    protected void afterCreated(Bundle savedInstanceState) {
        super.afterCreated(savedInstanceState);
        //我的飞车
        mView.findViewById(R.id.mine_view_car).setOnClickListener(this);
        //个人资料
        imgHead = (CircleImageView) mView.findViewById(R.id.mine_img_headimg);
        imgHead.setOnClickListener(this);
        textName = (TextView) mView.findViewById(R.id.mine_text_name);
        mine_bind_tel=(TextView) mView.findViewById(R.id.mine_bind_tel);
        //列表内容
        mView.findViewById(R.id.mine_view_order).setOnClickListener(this);
        mView.findViewById(R.id.mine_view_mark).setOnClickListener(this);
        mView.findViewById(R.id.mine_view_pack).setOnClickListener(this);
        mView.findViewById(R.id.mine_view_gift).setOnClickListener(this);
        mView.findViewById(R.id.mine_view_invite).setOnClickListener(this);
        mView.findViewById(R.id.mine_view_changepswd).setOnClickListener(this);
        mView.findViewById(R.id.mine_view_share).setOnClickListener(this);
        mView.findViewById(R.id.mine_bind_tel).setOnClickListener(this);
        mBtLogout = (Button) mView.findViewById(R.id.mine_bt_logout);
        mBtLogout.setOnClickListener(this);
        // The button shows its signed-in text from the start; onSignOut replaces it, and a
        // successful loadData sets it back.
        mBtLogout.setText("退出登陆");


    }

    @Override
    protected void loadView() {
        // Each lazy load refetches the profile rather than reusing earlier data.
        loadData();
    }

    private void loadData() {
        // The request is made on the IO scheduler and delivered on the main thread, because
        // onSuccess writes straight into the views.
        HttpManager.getInstence().getApiService().getUserInfo(UI.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<UserInfoEntity>() {
                    @Override
                    protected void onSuccess(UserInfoEntity entity) {
                        ImageLoader.display(imgHead, entity.getData().getHeadimg());
                        textName.setText(entity.getData().getName());
                        // The shared link is the server's share address plus the user id as a
                        // query value: a share_url of S and a uid of 42 give "S?u=42". It is
                        // stored in a static field for other screens to read.
                        Cons.SHARE_URL = entity.getData().getShare_url() + "?u=" + entity.getData().getUid();
                        mBtLogout.setText("退出登陆");
                        // A non-empty phone marks the binding as done and disables the entry, so
                        // it no longer opens CodeActivity. A load without a phone re-enables it.
                        if (!TextUtils.isEmpty(entity.getData().getMobile_phone())) {
                            mine_bind_tel.setText("手机已认证");
                            mine_bind_tel.setBackgroundResource(R.drawable.favrable_style_green);
                            mine_bind_tel.setEnabled(false);
                        } else {
                            mine_bind_tel.setText("绑定手机");
                            mine_bind_tel.setBackgroundResource(R.drawable.selector_round_stroke_blue);
                            mine_bind_tel.setEnabled(true);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This case is reached only while the entry is enabled, meaning no phone was found by
            // the last load.
            case R.id.mine_bind_tel:
                startAct(CodeActivity.class);
                break;
            // Tapping this entry does nothing.
            case R.id.mine_view_car:
                break;
            case R.id.mine_view_order://我的订单
                // Each gated entry uses the same check: a null or empty token opens LoginActivity
                // instead of the target screen.
                if (TextUtils.isEmpty(UI.getToken())) startAct(LoginActivity.class);
                else startAct(MyOrdersActivity.class);
                break;
            case R.id.mine_view_mark://我的收藏
                if (TextUtils.isEmpty(UI.getToken())) startAct(LoginActivity.class);
                else startAct(MarkActivity.class);
                break;
            case R.id.mine_view_pack://我的打包
                if (TextUtils.isEmpty(UI.getToken())) startAct(LoginActivity.class);
                else startAct(MyPackActivity.class);
                break;
            case R.id.mine_view_gift://免费礼品店
                if (TextUtils.isEmpty(UI.getToken())) startAct(LoginActivity.class);
                else startAct(StoreActivity.class);
                break;
            // Tapping this entry does nothing.
            case R.id.mine_view_invite://邀请好友
                break;
            case R.id.mine_view_changepswd://修改密码
                if (TextUtils.isEmpty(UI.getToken())) startAct(LoginActivity.class);
                else startAct(ChangePswdActivity.class);
                break;
            case R.id.mine_view_share://分享APP
                // Sharing needs no token, so it is not gated.
                UI.showShare(mContext);
                break;
            case R.id.mine_bt_logout://退出
                onSignOut();
                break;
            default:
                break;
        }
    }

    private void onSignOut() {
        // With no token the logout button works as a login entry and skips all clearing.
        if (TextUtils.isEmpty(UI.getToken())) {
            startAct(LoginActivity.class);
            return;
        }
        imgHead.setImageResource(R.drawable.def);
        textName.setText("");
        mBtLogout.setText("登陆");
        // The current token is read for this request before the "user_token" entry is emptied
        // below. The response is ignored, and the local sign-out steps run without waiting for it.
        HttpManager.getInstence().getApiService().onSignOut(UI.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<BaseEntity>() {
                    @Override
                    protected void onSuccess(BaseEntity entity) {

                    }
                });
        // Emptying the stored token makes later token checks in onClick send the user to login.
        SPUtils.getInstance().put("user_token", "");
        SPUtils.getInstance().put("base_url", "http://www.cardshop.example");
        ((MainActivity) getActivity()).setVpItem(0);
        // Request code 100 is the value onActivityResult checks before reloading.
        startActForResult(LoginActivity.class, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result from the sign-out login reloads the profile. A cancelled login leaves
        // the cleared avatar and name in place.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            loadData();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        //在主线程执行
        ALog.e("Event刷新");
        // Every event is logged, but a reload happens only for key "event" with value "change". A
        // null event is ignored.
        if (event != null && "event".equals(event.getKey()) && "change".equals(event.getValue())) {
            loadData();
        }
    }
}

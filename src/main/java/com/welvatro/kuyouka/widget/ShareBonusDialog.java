/*
 * Shows a bottom-anchored share-bonus dialog that loads the bonus amounts for the given sn and id
 * and shows them in three text views. The share button opens a share flow, and when that completes
 * it reports the share to the server. getInstance must run before show, because it builds the
 * dialog and stores the context, sn and id in static fields that loadData and the click handlers
 * read.
 */
package com.welvatro.kuyouka.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welvatro.devlibrary.utils.AToast;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.entity.remote.ShareBonusEntity;
import com.welvatro.kuyouka.entity.remote.ShareBonusInfoEntity;
import com.welvatro.kuyouka.impl.OnCompleteListener;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.ui.activity.home.ActionDetailActivity;
import com.welvatro.kuyouka.utils.util.UI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

//分享奖励
public class ShareBonusDialog extends Dialog
{
	/**
	 * Holds the instance built most recently, and safeShow and safeDismiss act on it rather than
	 * on this, so an older instance's buttons close the newest dialog.
	 */
	private static ShareBonusDialog dialog;
	private TextView mTextPrice;
	private TextView mTextMsg;
	private TextView mTextMsg2;

	/**
	 * Static, so every instance reads whichever sn and id the last getInstance call stored.
	 */
	private static String mSn, mId;
	private static Context mContext;

	private ShareBonusDialog(Context context, int themeResId)
	{
		super(context, themeResId);
	}

	public static ShareBonusDialog getInstance(Context context, String sn, String id)
	{
		// Each call builds a new dialog and replaces the shared instance and the static arguments.
		dialog = new ShareBonusDialog(context, R.style.CustomDialog);
		mContext = context;
		mSn = sn;
		mId = id;
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sharebonus);
		setCanceledOnTouchOutside(true);
		initView();
		// These lookups must come before loadData, because its success callback writes into these
		// views.
		mTextPrice = findViewById(R.id.share_bonus_text_price);
		mTextMsg = findViewById(R.id.share_bonus_text_msg);
		mTextMsg2 = findViewById(R.id.share_bonus_text_msg2);
		loadData();
	}

	private void initView()
	{
		findViewById(R.id.share_bonus_img_close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				safeDismiss();
			}
		});
		findViewById(R.id.share_bonus_bt_share).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onShare();
			}
		});
		findViewById(R.id.share_bonus_bt_action).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onActionDetail();
			}
		});
	}

	private void loadData()
	{
		HttpManager.getInstence().getApiService()
				.getShareBonusInfo(UI.getToken(), mSn, mId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpObserver<ShareBonusInfoEntity>()
				{
					@Override
					protected void onSuccess(ShareBonusInfoEntity entity)
					{
						// A bonus_money of "5" is shown as "$5" and inserted into the message
						// line.
						mTextPrice.setText("$" + entity.getData().getBonus_money());
						mTextMsg.setText("分享获取" + entity.getData().getBonus_money() + "美元现金奖励");
						mTextMsg2.setText("同时送好友" + entity.getData().getOther_bonus_money() + "美元超级红包");
					}
				});
	}

	private void onActionDetail()
	{
		UI.startAct(mContext, ActionDetailActivity.class);
	}

	private void onShare()
	{
		UI.showShare(mContext, new OnCompleteListener()
		{
			@Override
			public void onComplete()
			{
				// The share is reported to the server only after UI.showShare signals completion.
				HttpManager.getInstence().getApiService()
						.onShareBonus(UI.getToken(), mSn, mId)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new HttpObserver<ShareBonusEntity>()
						{
							@Override
							protected void onSuccess(ShareBonusEntity entity)
							{
								// Any is_true value other than "1" leaves the dialog open and
								// shows no toast.
								if ("1".equals(entity.getData().getIs_true()))
								{
									AToast.show("红包已发送到您的账号");
									safeDismiss();
								}
							}
						});
			}
		});
	}

	public void safeShow()
	{
		if (dialog != null)
		{
			// The window is anchored to the bottom edge before it is shown.
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.show();
		}
	}

	public void safeDismiss()
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}
}

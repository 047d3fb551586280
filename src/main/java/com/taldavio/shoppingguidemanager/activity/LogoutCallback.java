package com.taldavio.shoppingguidemanager.activity;

import android.app.Activity;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.event.DialogCallbackAdapter;
import com.taldavio.shoppingguidemanager.model.UserInfo;

/**
 * Confirm side of the logout dialog; cancel keeps the adapter's behaviour.
 */
public class LogoutCallback extends DialogCallbackAdapter {
	public LogoutCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// 退出登录
		Intent intent = new Intent(activity, NewLoginActivity.class);
		// Push is stopped and the user is cleared with issuccess false before login starts.
		// Every registered screen is finished first, so the logged-out dashboard is not left
		// below the login screen; type 1 makes Back there close every screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type", 1);
		JPushInterface.stopPush(activity);

		UserInfo userInfo = ShopApplication.getInstance().getUserInfo();
		userInfo.issuccess = false;
		ShopApplication.getInstance().clearUserInfo(userInfo);

		ShopApplication.getInstance().finishAllActivities();
		activity.startActivity(intent);
		activity.finish();
	}

	final Activity activity;
}

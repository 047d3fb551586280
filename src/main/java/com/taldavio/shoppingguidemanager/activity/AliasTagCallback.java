/*
 * Logs the result of binding a push alias and tags under the wh999 tag. Code 0 is success, 6002 is
 * a timeout that schedules a retry through NewMainActivity's handler, and any other code is logged
 * with its number.
 */
package com.taldavio.shoppingguidemanager.activity;

import cn.jpush.android.api.TagAliasCallback;

import com.taldavio.shoppingguidemanager.util.LogUtil;

import java.util.Set;

/**
 * 极光推送绑定回调
 *
 */
class AliasTagCallback implements TagAliasCallback {
	AliasTagCallback(NewMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		String logs;
		switch (code) {
		case 0:
			logs = "Set tag and alias success";
			LogUtil.log("wh999", logs);
			break;

		case 6002:
			logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
			LogUtil.log("wh999", logs);
			// Only on timeout code 6002 is MSG_SET_ALIAS with the alias resent to the activity's
			// handler, after 60 000 ms (1000 * 60).
			activity.handler.sendMessageDelayed(activity.handler.obtainMessage(
					NewMainActivity.MSG_SET_ALIAS, alias),
					1000 * 60);
			break;

		default:
			logs = "Failed with errorCode = " + code;
			LogUtil.log("wh999", logs);
		}

	}

	/**
	 * The retry message goes through this activity's handler, so that handler must handle
	 * MSG_SET_ALIAS.
	 */
	final NewMainActivity activity;
}

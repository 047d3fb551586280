/*
 * Dialog button listener that closes its dialog and then opens the system wireless settings screen
 * through the Context passed at construction.
 */
package com.taldavio.shoppingguidemanager.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WirelessSettingsClickListener implements DialogInterface.OnClickListener {

	final Context context;

	WirelessSettingsClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancel rather than dismiss, so any cancel listener on the dialog also runs.
		dialog.cancel();
		context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}

/*
 * Receives broadcasts but takes no action, since onReceive ignores its context and intent.
 */
package com.welvavex.android.mic.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LogoutBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}

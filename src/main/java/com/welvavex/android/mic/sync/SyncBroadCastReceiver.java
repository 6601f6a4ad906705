package com.welvavex.android.mic.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * SyncBroadCastReceiver - Broadcast receiver class for Sync Service
 * 
 */

public class SyncBroadCastReceiver extends BroadcastReceiver {

    /**
     * Receives nothing; the body is empty so any broadcast delivered here is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

}

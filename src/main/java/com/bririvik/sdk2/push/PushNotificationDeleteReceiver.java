/*
 * Any broadcast it receives clears all stored messages and counters, so the next getMsgList starts
 * fresh with an unread count of one.
 */
package com.bririvik.sdk2.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushNotificationDeleteReceiver extends BroadcastReceiver {
	public PushNotificationDeleteReceiver() {
		super();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    PushMsgBox.removeAllMsgs(context);
	}

}

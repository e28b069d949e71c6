/*
 * Passes each received broadcast on to two receivers, PictoInstallReferrerReceiver and then
 * Adjust's, so both handle the same intent.
 */
package com.bririvik.sdk2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.bririvik.sdk2.PictoInstallReferrerReceiver;

public class MultiInstallReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PictoInstallReferrerReceiver pictoReceiver;
		pictoReceiver = new PictoInstallReferrerReceiver();
		pictoReceiver.onReceive(context, intent);
		
		AdjustReferrerReceiver adjustReceiver;
		adjustReceiver = new AdjustReferrerReceiver();
		// A new instance of each receiver is made per broadcast. If the first receiver throws,
		// this call is never reached.
		adjustReceiver.onReceive(context, intent);
	}

}

/*
 * Receives the install referrer broadcast and stores its "referrer" extra in the PictoSDK
 * singleton for later reads.
 */
package com.bririvik.sdk2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bririvik.sdk2.util.LogUtil;

public class PictoInstallReferrerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Without extras an empty string is stored; extras lacking the key give null.
		String strReferrer = "";
		Bundle extras = intent.getExtras();
		if (extras!=null) {
			strReferrer = extras.getString("referrer");
		}

		PictoSDK.getInstance().setGoogleMarketReferrer(strReferrer);
		
		LogUtil.w("RefererCatcher", "referrer = " + strReferrer);
	}
}

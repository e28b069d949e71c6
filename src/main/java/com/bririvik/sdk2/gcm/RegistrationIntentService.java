package com.bririvik.sdk2.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.iid.InstanceID;
import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.def.HandlerMsgWhat;
import com.bririvik.sdk2.util.LogUtil;

/**
 * GCM 등록 토큰(instance id token)을 받아 main handler 에 알린다 (what 10, ON_REGISTER_GCM).
 */
public class RegistrationIntentService extends IntentService {
	private static final String TAG = "sdk2.gcm.RegistrationIntentService";

	public RegistrationIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			String strToken = InstanceID.getInstance(this).getToken(PictoSDK.getInstance().getPushCode(), "GCM", null);
			LogUtil.d(TAG, "GCM Registration Token: " + strToken);

			Handler handler = PictoSDK.getInstance().getMainHandler();
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(HandlerMsgWhat.ON_REGISTER_GCM, strToken));
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "Failed to complete token refresh", e);
		}
	}
}

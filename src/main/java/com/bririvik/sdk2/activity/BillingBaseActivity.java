/*
 * Base activity for billing screens. On creation it checks that the SDK settings are loaded and
 * finishes at once if they are not. Otherwise it builds a handler that routes verify and
 * owned-check messages to overridable hooks, reads the launch intent extras, then calls init().
 * Subclasses report outcomes through sendResultMessage, which posts to the SDK main handler and
 * closes the activity.
 */
package com.bririvik.sdk2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bririvik.sdk2.DontProguard;
import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.result.RequestResultData;
import com.bririvik.sdk2.util.LogUtil;

public class BillingBaseActivity extends Activity implements DontProguard {
	protected static final String EXTRA_KEY_ITEM_CODE = "item_code";
	protected static final String EXTRA_KEY_INAPP_EX_PARAM = "inapp_ex_param";
	protected static final String EXTRA_KEY_CHECK_OWNED = "is_check_owned";
	
	protected static final int MSG_WHAT_VERIFY_BILLING = 1;
	protected static final int MSG_WHAT_CHECK_OWNED = 2;
	
	protected Handler m_purchaseResultHandler;
	protected boolean m_bOwnedCheck;
	protected String m_strInAppExtraParam;
	protected String m_strItemCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On this path the handler and fields keep their defaults and init() is not called, so
		// later callbacks must not rely on them.
		if(!PictoSDK.getInstance().isSettingLoaded()) {
			LogUtil.e("BillingBaseActivity", "PictoSDK setting is not loaded!!! finish activity!!!");
			finish();
		}
		else {
			// A no-argument Handler binds to the looper of the thread running onCreate, so both
			// hooks run on the main thread; other message codes are ignored.
			m_purchaseResultHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch(msg.what) {
					case MSG_WHAT_VERIFY_BILLING:
						handleVerifyMessage(msg);
						break;
						
					case MSG_WHAT_CHECK_OWNED:
						handleCheckOwnedMessage(msg);
						break;
					}
				}
			};
			
			m_strInAppExtraParam = getIntent().getStringExtra(EXTRA_KEY_INAPP_EX_PARAM);
			m_strItemCode = getIntent().getStringExtra(EXTRA_KEY_ITEM_CODE);
			m_strInAppExtraParam = getIntent().getStringExtra(EXTRA_KEY_INAPP_EX_PARAM);
			// A missing extra gives false, so no owned check is requested.
			m_bOwnedCheck = getIntent().getBooleanExtra(EXTRA_KEY_CHECK_OWNED, false);
			
			// Called last so subclasses see the handler and extras already set.
			init();
		}
	}
	
	protected void init() {	
	}
	
	protected void handleVerifyMessage(Message msg) {
	}
	
	protected void sendResultMessage(RequestResultData requestResultData) {
		// 100 = 결제 결과 메시지
		Message resultMsg = Message.obtain(PictoSDK.getInstance().getMainHandler(), 100, requestResultData);
		PictoSDK.getInstance().getMainHandler().sendMessage(resultMsg);
		
		// The result is queued before finishing, so the caller gets it even as the activity
		// closes.
		finish();
	}
	
	protected void sendResultMessage(int nProcResCode, int nReqResCode, int nIabResCode, String strMsg) {
		Message resultMsg = Message.obtain(PictoSDK.getInstance().getMainHandler(), 100, new RequestResultData(nProcResCode, nReqResCode, nIabResCode, strMsg));
		PictoSDK.getInstance().getMainHandler().sendMessage(resultMsg);
		
		finish();
	}
	
	protected void handleCheckOwnedMessage(Message msg) {
	}
	
	protected boolean handleActivityResult(int nRequestCode, int nResultCode, Intent data) {
		return false;
	}
	
	@Override
    protected void onActivityResult(int nRequestCode, int nResultCode, Intent data) {
    	// A hook returning true consumes the result and skips the framework handling.
    	if(!handleActivityResult(nRequestCode, nResultCode, data)) {
    		super.onActivityResult(nRequestCode, nResultCode, data);
    	}
	}
}

package com.bririvik.sdk2.iab.google.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.bririvik.sdk2.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 플레이 스토어의 인앱 결제 서비스(in-app billing v3)와 통신하는 도우미 클래스
 */
public class IabHelper {
	private static final String TAG = "sdk2.iab.google.IabHelper";

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
	private static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";
	private static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase, SkuDetails skuDetails, String strSignedData, String strSignature);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	private final Context m_context;
	private final Handler m_handler = new Handler(Looper.getMainLooper());
	private boolean m_bDebugLog;
	private IInAppBillingService m_service;
	private ServiceConnection m_serviceConn;
	private int m_nRequestCode;
	private OnIabPurchaseFinishedListener m_purchaseListener;

	public IabHelper(Context ctx, boolean bDebugLog) {
		m_context = ctx.getApplicationContext();
		m_bDebugLog = bDebugLog;
	}

	public void enableDebugLogging(boolean bEnable) {
		m_bDebugLog = bEnable;
	}

	private void logDebug(String strMsg) {
		if (m_bDebugLog) {
			LogUtil.d(TAG, strMsg);
		}
	}

	/** 결제 서비스에 연결하고 인앱 결제 지원 여부를 확인한다. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		m_serviceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				m_service = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				m_service = IInAppBillingService.Stub.asInterface(service);
				int nResponse;
				try {
					nResponse = m_service.isBillingSupported(API_VERSION, m_context.getPackageName(), ITEM_TYPE_INAPP);
				} catch (Exception e) {
					nResponse = IABHELPER_REMOTE_EXCEPTION;
				}
				listener.onIabSetupFinished(new IabResult(nResponse, nResponse == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Billing v3 is not supported."));
			}
		};

		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		if (!m_context.bindService(serviceIntent, m_serviceConn, Context.BIND_AUTO_CREATE)) {
			m_serviceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	public void dispose() {
		if (m_serviceConn != null) {
			m_context.unbindService(m_serviceConn);
		}
		m_serviceConn = null;
		m_service = null;
		m_purchaseListener = null;
	}

	/** 구매 화면을 띄운다. 결과는 handleActivityResult() 를 거쳐 listener 로 전달된다. */
	public void launchPurchaseFlow(Activity act, String strSku, int nRequestCode, OnIabPurchaseFinishedListener listener) {
		try {
			Bundle buyIntentBundle = m_service.getBuyIntent(API_VERSION, m_context.getPackageName(), strSku, ITEM_TYPE_INAPP, "");
			int nResponse = buyIntentBundle.getInt(RESPONSE_CODE);
			if (nResponse != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(nResponse, "Unable to buy item"), null, null, null, null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			m_nRequestCode = nRequestCode;
			m_purchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), nRequestCode, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			logDebug("launchPurchaseFlow failed: " + e);
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null, null, null, null);
		}
	}

	/** 구매 화면의 결과를 처리한다. 구매 요청의 결과이면 true 를 반환한다. */
	public boolean handleActivityResult(int nRequestCode, int nResultCode, Intent data) {
		if (nRequestCode != m_nRequestCode || m_purchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = m_purchaseListener;
		m_purchaseListener = null;

		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null, null, null, null);
		} else if (nResultCode != Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null, null, null, null);
		} else if (data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK) != BILLING_RESPONSE_RESULT_OK) {
			int nResponse = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
			listener.onIabPurchaseFinished(new IabResult(nResponse, "Problem purchasing item."), null, null, null, null);
		} else {
			String strPurchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
			String strSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
			try {
				Purchase purchase = new Purchase(strPurchaseData, strSignature);
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase, querySkuDetails(purchase.getSku()), strPurchaseData, strSignature);
			} catch (Exception e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null, null, null, null);
			}
		}
		return true;
	}

	private SkuDetails querySkuDetails(String strSku) throws Exception {
		Bundle querySkus = new Bundle();
		ArrayList<String> skuList = new ArrayList<String>();
		skuList.add(strSku);
		querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, skuList);
		Bundle skuDetails = m_service.getSkuDetails(API_VERSION, m_context.getPackageName(), ITEM_TYPE_INAPP, querySkus);
		ArrayList<String> details = skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
		return (details == null || details.isEmpty()) ? null : new SkuDetails(details.get(0));
	}

	/** 보유한 구매 목록을 조회한다. */
	public void queryInventorySync(QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
		try {
			String strContinueToken = null;
			do {
				Bundle ownedItems = m_service.getPurchases(API_VERSION, m_context.getPackageName(), ITEM_TYPE_INAPP, strContinueToken);
				int nResponse = ownedItems.getInt(RESPONSE_CODE);
				if (nResponse != BILLING_RESPONSE_RESULT_OK) {
					result = new IabResult(nResponse, "Error refreshing inventory (querying owned items).");
					break;
				}
				ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
				ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
				for (int i = 0; i < purchaseDataList.size(); i++) {
					inventory.addPurchase(new Purchase(purchaseDataList.get(i), signatureList.get(i)));
				}
				strContinueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
			} while (strContinueToken != null && strContinueToken.length() > 0);
		} catch (Exception e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		}
		listener.onQueryInventoryFinished(result, inventory);
	}

	/** queryInventorySync() 를 나중에 main thread 에서 수행한다. */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				queryInventorySync(listener);
			}
		});
	}

	/** 구매한 아이템을 소비한다. */
	public void consumeSync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
		List<IabResult> results = new ArrayList<IabResult>();
		for (Purchase purchase : purchases) {
			int nResponse;
			try {
				nResponse = m_service.consumePurchase(API_VERSION, m_context.getPackageName(), purchase.getToken());
			} catch (Exception e) {
				nResponse = IABHELPER_REMOTE_EXCEPTION;
			}
			results.add(new IabResult(nResponse, nResponse == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku()));
		}
		listener.onConsumeMultiFinished(purchases, results);
	}

	/** consumeSync() 를 나중에 main thread 에서 수행한다. */
	public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				consumeSync(purchases, listener);
			}
		});
	}
}

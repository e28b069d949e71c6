/*
 * Runs a Google Play in-app purchase for one item code inside an activity started by a static
 * buyItem. init wires the helper to three listeners: once inventory is queried, every owned
 * purchase is consumed and the requested item is bought. A finished purchase is stored by SKU in
 * the pending map and then consumed; when that consumption succeeds, a verify message goes to the
 * base handler, and handleVerifyMessage completes the purchase with the store on a background
 * thread and posts the result. Query, purchase and consume failures each post a result carrying
 * the billing response code.
 */
package com.bririvik.sdk2.iab.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.bririvik.sdk2.activity.BillingBaseActivity;
import com.bririvik.sdk2.iab.google.InAppHelper;
import com.bririvik.sdk2.iab.google.util.IabHelper;
import com.bririvik.sdk2.iab.google.util.IabResult;
import com.bririvik.sdk2.iab.google.util.Inventory;
import com.bririvik.sdk2.iab.google.util.Purchase;
import com.bririvik.sdk2.iab.google.util.SkuDetails;
import com.bririvik.sdk2.result.RequestResultData;
import com.bririvik.sdk2.store.StoreManager;
import com.bririvik.sdk2.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoogleBillingActivity extends BillingBaseActivity {

	/**
	 * Keeps a purchase together with its signed data and signature until consumption finishes and
	 * verification can use them.
	 */
	class VerifyBillingDesc { public Purchase m_purchase; public String m_strSignedData, m_strSignature; }

	private static final String TAG = "sdk2.iab.activity.GoogleBillingActivity";
	private static final String EXTRA_KEY_CIPHER_KEY = "cipherKey";
	private static final String PICTO_BILLING_VER = "1.0";
	private InAppHelper m_inAppHelper;
	/**
	 * Purchases awaiting consumption, keyed by SKU; a second purchase of the same SKU replaces the
	 * earlier entry.
	 */
	private HashMap<String, VerifyBillingDesc> m_mapPendingConsumePurchase;
	protected String m_strCipherKey;

	public static String getVersion() {
		return PICTO_BILLING_VER;
	}
	
	public static void buyItem(Activity activity, String strItemCode, String strInAppExtraParam) {
		Intent i = new Intent(activity, GoogleBillingActivity.class);
		i.putExtra("item_code", strItemCode);
		i.putExtra("inapp_ex_param", strInAppExtraParam);
		activity.startActivity(i);
	}

	public static void buyItem(Activity activity, String strItemCode, String strInAppExtraParam, String strCipherKey) {
		Intent i = new Intent(activity, GoogleBillingActivity.class);
		i.putExtra("item_code", strItemCode);
		i.putExtra("inapp_ex_param", strInAppExtraParam);
		i.putExtra(EXTRA_KEY_CIPHER_KEY, strCipherKey);
		activity.startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStringExtra yields null here when the activity was started by the three-argument
		// buyItem, which sets no cipher key.
		m_strCipherKey = getIntent().getStringExtra(EXTRA_KEY_CIPHER_KEY);
	}

	protected void init() {
		super.init();
		m_mapPendingConsumePurchase = new HashMap<String, VerifyBillingDesc>();
		m_inAppHelper = new InAppHelper();
		m_inAppHelper.init(this, new IabHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
				LogUtil.d(TAG, "Query inventory finished.");

				if (result.isFailure()) {
					LogUtil.d(TAG, "Failed to query inventory: " + result);
					// The failure result passes the billing response code; -4 and 1 are the same
					// values every failure path in this class sends.
					sendResultMessage(-4, 1, result.getResponse(), null);
					return;
				} else {
					// Owned purchases are consumed before the new purchase starts, so an earlier
					// unconsumed copy of the item does not block buying it again.
					consumeConsumableItems(inventory);
					buyItem();
				}

				LogUtil.d(TAG, "Query inventory was successful.");
			}
		}, new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase purchase, SkuDetails skuDetails, String strSignedData, String strSignature) {
				LogUtil.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase + ", details: " + skuDetails);

				if (result.isFailure()) {
					LogUtil.d(TAG, "Error purchasing: " + result);
					sendResultMessage(-4, 1, result.getResponse(), null);
				} else {
					VerifyBillingDesc desc = new VerifyBillingDesc();
					desc.m_purchase = purchase;
					desc.m_strSignedData = strSignedData;
					desc.m_strSignature = strSignature;
					// Stored before consuming because the consume callback receives only Purchase
					// objects, not the signed data and signature that verification needs.
					m_mapPendingConsumePurchase.put(purchase.getSku(), desc);

					List<Purchase> purchases = new ArrayList<Purchase>();
					purchases.add(purchase);
					m_inAppHelper.consumeItemSync(purchases);

					LogUtil.d(TAG, "Purchase successful.");
				}
			}
		}, new IabHelper.OnConsumeMultiFinishedListener() {
			@Override
			public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
				// purchases and results are read by the same index, so both lists must line up and
				// be equally long.
				for (int i = 0; i < purchases.size(); i++) {
					Purchase purchase = purchases.get(i);
					LogUtil.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + results.get(i));
					VerifyBillingDesc desc = m_mapPendingConsumePurchase.get(purchase.getSku());
					if (results.get(i).isSuccess()) {
						// desc is null for purchases consumed from the inventory query, since only
						// new purchases enter the map; those are consumed without verification.
						if (desc != null) {
							sendVerifyMessage(purchase, desc.m_strSignedData, desc.m_strSignature);
							// Removing the entry keeps a later consumption of the same SKU from
							// triggering a second verification.
							m_mapPendingConsumePurchase.remove(purchase.getSku());
						}
						LogUtil.d(TAG, "Consumption successful. Provisioning.");
					} else {
						// Any failed consumption, including one from the inventory query, posts a
						// failure result.
						sendResultMessage(-4, 1, results.get(i).getResponse(), null);
						LogUtil.d(TAG, "Error while consuming: " + results.get(i));
					}
				}

				LogUtil.d(TAG, "End consumption flow.");
			}
		});
	}

	protected void handleVerifyMessage(Message msg) {
		super.handleVerifyMessage(msg);
		// msg.obj is the descriptor built in sendVerifyMessage.
		final VerifyBillingDesc desc = (VerifyBillingDesc)msg.obj;
		// The store call runs on a new thread rather than the handler's thread; its outcome is
		// posted together with the purchase token and SKU.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				sendResultMessage(new RequestResultData(StoreManager.completePurchaseForGoogle(GoogleBillingActivity.this, m_strCipherKey, desc.m_purchase.getSku(), desc.m_strSignedData, desc.m_strSignature, m_strInAppExtraParam), desc.m_purchase.getToken(), desc.m_purchase.getSku()));
			}
		});
		thread.start();
	}

	protected boolean handleActivityResult(int nRequestCode, int nResultCode, Intent data) {
		// Returns false before init and after onDestroy, when the helper is null.
		return m_inAppHelper != null ? m_inAppHelper.onActivityResult(nRequestCode, nResultCode, data) : false;
	}
	
	private void buyItem() {
		m_inAppHelper.buyItemAsync(m_strItemCode);
	}

	private void sendVerifyMessage(Purchase purchase, String strSignedData, String strSignature) {
		// message 1: verify billing
		Message msg = Message.obtain(m_purchaseResultHandler, 1);
		// A fresh descriptor is built instead of passing the map entry, which the caller removes
		// right after this call.
		VerifyBillingDesc desc = new VerifyBillingDesc();
		desc.m_purchase = purchase;
		desc.m_strSignedData = strSignedData;
		desc.m_strSignature = strSignature;
		msg.obj = desc;
		m_purchaseResultHandler.sendMessage(msg);
	}

	private void consumeConsumableItems(Inventory inventory) {
		List<Purchase> unmanagedPurchases = new ArrayList<Purchase>();

		List<Purchase> purchases = inventory.getAllPurchases();
		for (Purchase purchase : purchases) {
			unmanagedPurchases.add(purchase);
		}

		// Called even when the inventory holds no purchases, in which case the list passed is
		// empty.
		m_inAppHelper.consumeItemSync(unmanagedPurchases);
	}

	protected void onDestroy() {
		if (m_inAppHelper != null) {
			m_inAppHelper.destroy();
			// Clearing the field makes handleActivityResult return false after destruction.
			m_inAppHelper = null;
		}
		super.onDestroy();
	}

}

package com.bririvik.sdk2.iab.google;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.bririvik.sdk2.iab.google.util.IabHelper;
import com.bririvik.sdk2.iab.google.util.IabResult;
import com.bririvik.sdk2.iab.google.util.Purchase;
import com.bririvik.sdk2.util.LogUtil;

import java.util.List;

public class InAppHelper {
	public static String TAG = "PICTO_BILLING_GOOGLE";

	/** The Helper object used for In-app purchase */
	private IabHelper mHelper = null;

	/** Object of current activity */
	private Activity mActivity = null;

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = null;
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = null;
	IabHelper.OnConsumeMultiFinishedListener mConsumeFinishedListener = null;

	/** Initialize In-app billing */
	public void init(final Activity activity, final IabHelper.QueryInventoryFinishedListener gotInventoryListener,
			final IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener,
			final IabHelper.OnConsumeMultiFinishedListener consumeFinishedListener) {
		mActivity = activity;
		mGotInventoryListener = gotInventoryListener;
		mPurchaseFinishedListener = purchaseFinishedListener;
		mConsumeFinishedListener = consumeFinishedListener;

		LogUtil.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(activity, false);

		// debug logging is disabled
		mHelper.enableDebugLogging(false);

		LogUtil.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				LogUtil.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				LogUtil.d(TAG, "Setup successful. Querying inventory.");
				queryInventorySync();
			}
		});
	}

	/** Start purchase process for given item */
	public int buyItemAsync(final String item_code) {
		int rc_code = 1001;
		// IAB flow
		mHelper.launchPurchaseFlow(mActivity, item_code, rc_code, mPurchaseFinishedListener);
		return rc_code;
	}

	/** Start consume process for given item */
	private void consumeItemAsync(final List<Purchase> purchases) {
		mHelper.consumeAsync(purchases, mConsumeFinishedListener);
	}

	/** Start consume process for given item */
	public void consumeItemSync(final List<Purchase> purchases) {
		mHelper.consumeSync(purchases, mConsumeFinishedListener);

	}

	/** Start query-inventory process async */
	private void queryInventoryAsync() {
		mHelper.queryInventoryAsync(mGotInventoryListener);
	}

	/** Start query-inventory process sync */
	public void queryInventorySync() {
		mHelper.queryInventorySync(mGotInventoryListener);
	}

	/**
	 * Notification of Activity result.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled by the in-app billing helper
			return false;
		}
		else {
			LogUtil.d(TAG, "onActivityResult handled by IABUtil.");
			return true;
		}
	}

	/**
	 * Call to dispose in-app purchase module
	 */
	public void destroy() {
		if (mHelper != null) {
			mHelper.dispose();
		}
		mHelper = null;
	}

	/** Called when error occurred */
	void complain(String message) {
		LogUtil.e(TAG, "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	/** Called for simple alert action */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(mActivity);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		LogUtil.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}
}

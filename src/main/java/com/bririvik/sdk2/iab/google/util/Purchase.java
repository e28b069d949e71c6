package com.bririvik.sdk2.iab.google.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 구매 내역 (INAPP_PURCHASE_DATA JSON 과 그 서명)
 */
public class Purchase {
	private final String m_strOriginalJson;
	private final String m_strSku;
	private final String m_strToken;

	public Purchase(String strJsonPurchaseInfo, String strSignature) throws JSONException {
		m_strOriginalJson = strJsonPurchaseInfo;
		JSONObject jObj = new JSONObject(strJsonPurchaseInfo);
		m_strSku = jObj.getString("productId");
		m_strToken = jObj.getString("purchaseToken");
	}

	public String getSku() {
		return m_strSku;
	}

	public String getToken() {
		return m_strToken;
	}

	@Override
	public String toString() {
		return "PurchaseInfo:" + m_strOriginalJson;
	}
}

package com.bririvik.sdk2.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.util.Base64;

import com.bririvik.host.Host;
import com.bririvik.host.RunningApp;
import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.defender.CryptoManager;

import org.json.JSONObject;
import org.junit.Test;

import java.security.MessageDigest;

public class BuyItemTest extends RunningApp {
	@Test
	public void unpaidBuyAnswersTheStoresCode() throws Exception {
		JSONObject result = send("{\"func\":\"reqBuyItem\",\"params\":{\"code\":\"gem_100\"}}");
		assertEquals(-4, result.getInt("procResCode"));
		assertEquals(1, result.getInt("iabResCode"));
		assertEquals("Invalid requestBuyItem parameters.", Host.send("{\"func\":\"reqBuyItem\",\"params\":{}}"));
	}

	@Test
	public void paidBuyConsumesOwnedItemsThenAnswers99WithTheVerifyMessage() throws Exception {
		send("{\"func\":\"reqLogin\",\"params\":{\"type\":1}}");
		Host.billing.pays = true;
		Host.billing.getBuyIntent(3, m_activity.getPackageName(), "gem_10", "inapp", "");
		Host.billing.takePurchaseScreenResult();
		assertEquals(1, Host.billing.owned.size());

		JSONObject result = send("{\"func\":\"reqBuyItem\",\"params\":{\"code\":\"gem_100\",\"extraParam\":\"x\"}}");
		assertEquals(99, result.getInt("procResCode"));
		JSONObject bought = result.getJSONObject("result");
		assertEquals("gem_100", bought.getString("code"));
		assertEquals(m_activity.getPackageName(), bought.getString("extraParam"));
		assertTrue(bought.getString("trId").matches("[0-9a-f-]{36}"));
		assertEquals(0, Host.billing.owned.size());

		// the game's server verifies the purchase with this post body
		String strDeviceId = PictoSDK.getInstance().getDeviceId(m_activity);
		String strBody = result.getString("resMsg");
		assertTrue(strBody, strBody.startsWith("encoded=") && strBody.endsWith("&deviceID=" + strDeviceId + "&x"));
		Uri body = Uri.parse("http://host/?" + strBody);
		Uri encoded = Uri.parse("http://host/?" + CryptoManager.decryptMD5(body.getQueryParameter("encoded"), strDeviceId));
		assertEquals("GG", encoded.getQueryParameter("billing"));
		assertEquals("gem_100", encoded.getQueryParameter("chargeCode"));
		assertEquals(PictoSDK.getInstance().getLoginManager().getCurrentLoginData().m_strPictoToken, encoded.getQueryParameter("loginToken"));
		String strReceipt = encoded.getQueryParameter("receipt");
		String strPurchase = strReceipt.substring(0, strReceipt.lastIndexOf('|'));
		assertEquals(bought.getString("trId"), new JSONObject(strPurchase).getString("purchaseToken"));
		String strSignature = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(strPurchase.getBytes("UTF-8")), Base64.NO_WRAP);
		assertEquals(strPurchase + "|" + strSignature, strReceipt);
	}
}

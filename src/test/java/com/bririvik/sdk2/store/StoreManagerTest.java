package com.bririvik.sdk2.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.bririvik.host.RunningApp;
import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.defender.CryptoManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class StoreManagerTest extends RunningApp {
	@Test
	public void itemInfosAreFoundByCode() {
		StoreManager.setItemBuildInfo(new ArrayList<ItemBuildInfo>(Arrays.asList(
				new ItemBuildInfo("gem_100", "100 Gems", "gem", 1.99, "USD", "", true),
				new ItemBuildInfo("no_ads", "No Ads", "pass", 2.99, "USD", "", false))));
		assertEquals(1, StoreManager.findItemIndexByItemCode("no_ads"));
		assertEquals(-1, StoreManager.findItemIndexByItemCode("gold"));
		assertTrue(StoreManager.isConsumableItem("gem_100"));
		assertFalse(StoreManager.isConsumableItem("no_ads"));
		assertFalse(StoreManager.isConsumableItem("gold"));
		assertTrue(StoreManager.isConsumableItem(2));
	}

	@Test
	public void purchaseMessagesCarryTheEncodedReceipt() throws Exception {
		send("{\"func\":\"reqLogin\",\"params\":{\"type\":1}}");
		String strMsg = StoreManager.completePurchaseForGoogle(m_activity, null, "gem_100", "{\"a\":1}", "sig", "extra=1");
		assertTrue(strMsg.startsWith("MSG_BODY:encoded="));
		assertTrue(strMsg.endsWith("&extra=1"));
		Uri body = Uri.parse("http://host/?" + strMsg.substring("MSG_BODY:".length()));
		String strDeviceId = PictoSDK.getInstance().getDeviceId(m_activity);
		assertEquals(strDeviceId, body.getQueryParameter("deviceID"));
		String strParams = CryptoManager.decryptMD5(body.getQueryParameter("encoded"), strDeviceId);
		assertTrue(strParams, strParams.startsWith("serviceCode=SOULPROJECT&market=GG&billing=GG&loginToken="));
		assertTrue(strParams, strParams.contains("&chargeCode=gem_100&") && strParams.endsWith("&receipt=%7B%22a%22%3A1%7D%7Csig"));

		assertTrue(StoreManager.completePurchaseForTStore(m_activity, null, "gem_100", "TID9", null).startsWith("MSG_BODY:encoded="));
	}
}

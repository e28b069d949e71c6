package com.bririvik.sdk2.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bririvik.host.Host;
import com.bririvik.host.RunningApp;

import org.json.JSONObject;
import org.junit.Test;

public class BuyItemTest extends RunningApp {
	@Test
	public void unpaidBuyAnswersTheStoresCode() throws Exception {
		JSONObject result = send("{\"func\":\"reqBuyItem\",\"params\":{\"code\":\"gem_100\"}}");
		assertEquals(-4, result.getInt("procResCode"));
		assertEquals(1, result.getInt("iabResCode"));
		assertEquals("Invalid requestBuyItem parameters.", Host.send("{\"func\":\"reqBuyItem\",\"params\":{}}"));
	}

	@Test
	public void paidBuyConsumesOwnedItemsThenAnswers99() throws Exception {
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
	}
}

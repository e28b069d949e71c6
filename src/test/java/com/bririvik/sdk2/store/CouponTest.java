package com.bririvik.sdk2.store;

import static org.junit.Assert.assertEquals;

import com.bririvik.host.Host;
import com.bririvik.host.RunningApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class CouponTest extends RunningApp {
	@Test
	public void couponGivesItsItemsOncePerUser() throws Exception {
		send("{\"func\":\"reqLogin\",\"params\":{\"type\":1}}");
		JSONArray items = send("{\"func\":\"reqVerifyCoupon\",\"params\":{\"code\":\"WELCOME2026\"}}").getJSONObject("result").getJSONArray("itemInfoList");
		assertEquals(2, items.length());
		assertEquals("gold", items.getJSONObject(0).getString("itemCode"));
		assertEquals(1000, items.getJSONObject(0).getInt("itemCount"));

		JSONObject again = send("{\"func\":\"reqVerifyCoupon\",\"params\":{\"code\":\"WELCOME2026\"}}");
		assertEquals(-2, again.getInt("procResCode"));
		assertEquals(-1007, again.getInt("reqResCode"));
		assertEquals(-1001, send("{\"func\":\"reqVerifyCoupon\",\"params\":{\"code\":\"NOSUCH\"}}").getInt("reqResCode"));
		assertEquals("Invalid requestVerifyCoupon parameters.", Host.send("{\"func\":\"reqVerifyCoupon\",\"params\":{\"code\":\"\"}}"));
	}
}

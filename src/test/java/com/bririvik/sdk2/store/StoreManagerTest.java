package com.bririvik.sdk2.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bririvik.host.RunningApp;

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
}

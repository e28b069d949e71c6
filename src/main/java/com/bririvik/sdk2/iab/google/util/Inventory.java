package com.bririvik.sdk2.iab.google.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 사용자가 보유한 (아직 소비되지 않은) 구매 목록
 */
public class Inventory {
	private final List<Purchase> m_purchases = new ArrayList<Purchase>();

	void addPurchase(Purchase purchase) {
		m_purchases.add(purchase);
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(m_purchases);
	}
}

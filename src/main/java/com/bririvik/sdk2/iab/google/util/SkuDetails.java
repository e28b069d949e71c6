package com.bririvik.sdk2.iab.google.util;

/**
 * 인앱 아이템 정보 (getSkuDetails 의 DETAILS_LIST JSON)
 */
public class SkuDetails {
	private final String m_strJson;

	public SkuDetails(String strJsonSkuDetails) {
		m_strJson = strJsonSkuDetails;
	}

	@Override
	public String toString() {
		return "SkuDetails:" + m_strJson;
	}
}

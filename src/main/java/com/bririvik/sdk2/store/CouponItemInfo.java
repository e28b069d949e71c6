/*
 * Pairs a string code with an integer count, held in public fields and set by the constructor
 * without checks.
 */
package com.bririvik.sdk2.store;

import com.bririvik.sdk2.DontProguard;

// 쿠폰 유형별 지급아이템 정보 클래스
public class CouponItemInfo implements DontProguard {
	public String m_strCode;
	public int m_nCount;
	
	public CouponItemInfo(String strCode, int nCount) {
		m_strCode = strCode;
		m_nCount = nCount;
	}	
}

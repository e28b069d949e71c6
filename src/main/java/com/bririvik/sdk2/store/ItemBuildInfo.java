package com.bririvik.sdk2.store;

import com.bririvik.sdk2.DontProguard;

// 아이템 정보 클래스
public class ItemBuildInfo implements DontProguard {
	public String m_strCode;
	// 아이템 이름
	public String m_strName;
	// 아이템 분류
	public String m_strCategory;
	// 아이템 정가
	public double m_dPrice;
	// 아이템 단위
	public String m_strUnit;
	// 아이템 설명문
	public String m_strDesc;
	// 아이템 소비형태
	public boolean m_bConsumable;

	public ItemBuildInfo(String strCode, String strName, String strCategory, double dPrice, String strUnit, String strDesc, boolean bConsumable) {
		m_strCode = strCode;
		m_strName = strName;
		m_strCategory = strCategory;
		m_dPrice = dPrice;
		m_strUnit = strUnit;
		m_strDesc = strDesc;
		m_bConsumable = bConsumable;
	}	
}

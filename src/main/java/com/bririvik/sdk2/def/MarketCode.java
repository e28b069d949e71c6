/*
 * Two-letter string codes for app stores, one per constant; they are strings, so compare them with
 * equals.
 */
package com.bririvik.sdk2.def;

import com.bririvik.sdk2.DontProguard;

public class MarketCode implements DontProguard {
	
	public final static String GOOGLE_PLAY = "GG";
	public final static String TSTORE = "TS";
	public final static String OLLEH = "OL";
	public final static String OZSTORE = "OZ";
	public final static String NAVER = "NV";
	public final static String AMAZON = "AM";
	public final static String APPLE = "AS";	

}

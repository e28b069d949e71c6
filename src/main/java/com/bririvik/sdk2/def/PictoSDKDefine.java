/*
 * Holds server address constants and the text charset.
 */
package com.bririvik.sdk2.def;

import com.bririvik.sdk2.DontProguard;

public class PictoSDKDefine implements DontProguard {
	
	public final static String TEST_SERVER_URL      = "http://test.sdk-server.example";
	public final static String REAL_SERVER_URL      = "https://sdk.sdk-server.example";
	
	/**
	 * The only non-final field: it starts as REAL_SERVER_URL and can be reassigned, for example to
	 * TEST_SERVER_URL.
	 */
	public       static String BASE_URL             = REAL_SERVER_URL;
	
	public final static String CHARSET = "UTF-8";
}

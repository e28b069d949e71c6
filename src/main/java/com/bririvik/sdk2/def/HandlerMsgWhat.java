/*
 * Int constants for handler message codes, grouped into hex ranges by feature area. Every value
 * here is distinct, so a switch over them can tell each apart, and a new code must not reuse any
 * of them.
 */
package com.bririvik.sdk2.def;

import com.bririvik.sdk2.DontProguard;

public class HandlerMsgWhat implements DontProguard {
	
	public static final int ON_INIT_RESULT                     = 0X0001;
	public static final int ON_LOGIN_RESULT                    = 0X0002;
	public static final int ON_SOCIAL_CONNECT_RESULT           = 0X0003;
	public static final int ON_SOCIAL_DISCONNECT_RESULT        = 0X0004;
	
	/**
	 * 0X0014 is 20 in decimal, so it sits outside the run of 1 to 4 above it and is larger than
	 * the 0X000A group that follows.
	 */
	public static final int ON_CHECK_REWARD_CROSS_EVENT        = 0X0014;
	
	public static final int ON_REGISTER_GCM                    = 0X000A;
	public static final int ON_ILLEGALTOOL_LIST_UPDATED        = 0X000B;
	
	/**
	 * This group starts at 0X0064, which is 100. Later groups start at 0XC8 (200), 0X012C (300),
	 * 0X01F4 (500) and 0X0320 (800).
	 */
	public static final int ON_BUY_ITEM_RESULT                 = 0X0064;
	public static final int ON_CHECK_ITEM_OWNED                = 0X0066;
	public static final int ON_VERIFY_COUPON_RESULT            = 0X006E;

	
	public static final int ON_FINISH_INTRO_LOGO               = 0XC8;
	public static final int ON_FINISH_INTRO_RATINGS            = 0XC9;
	public static final int ON_CLOSE_OPENING_NOTICE_WINDOW     = 0XD2;
	public static final int ON_CLOSE_NOTICE_WINDOW             = 0XD3;
	public static final int ON_CLOSE_COMMON_WEBVIEW            = 0XD6;
	
	public static final int ON_CLOSE_COUPON_WINDOW             = 0XD4;
	public static final int ON_CLOSE_EXIT_APP_WINDOW           = 0XD5;
	/**
	 * 0XE6 is 230, apart from the 0XD2 to 0XDC run (210 to 220) around it.
	 */
	public static final int ON_CLOSE_CUSTOMER_SERVICE          = 0XE6;

	public static final int ON_CLOSE_TERMS                     = 0XDC;	
	
	public static final int ON_REFRESH_GIFTBOX                 = 0X012C;
	public static final int ON_TAKE_GIFT_RESULT                = 0X012D;	
	public static final int ON_EXIST_NEW_GIFT                  = 0X012E;
	
	public static final int ON_VERSION_CHECK_SUCCESSED         = 0X01F4;
	public static final int ON_VERSION_CHECK_FAILED            = 0X01F5;
	
	public static final int ON_TAKE_CHARGING_STATION_REWARD    = 0X0320;
	public static final int ON_CHECK_CHARGING_STATION_REWARD   = 0X0321;
	public static final int ON_CHARGINIG_STATION_ERROR         = 0X0322;	

	/**
	 * The loading-bar and market codes continue the 0X0320 run as 803, 804 and 805.
	 */
	public static final int ON_LOADING_BAR_ON                  = 0X0323;
	public static final int ON_LOADING_BAR_OFF                 = 0X0324;
	
	public static final int ON_MARKET_IS_NOT_INSTALLED_ERROR   = 0X0325;
	
	public static final int ON_UNDER_INSPECTION_SERVER         = 0x0384;

}

/*
 * String keys naming fields in JSON objects, grouped by the kind of data they belong to. Keys
 * match exactly and are case-sensitive, so each value must equal the field name as it is sent, and
 * a constant's name can differ from its key.
 */
package com.bririvik.sdk2.def;

public class JsonKey {
	
	public static final class Comm
	{
		/**
		 * Comm.CODE and CouponItem.CODE share the value "code", so which one applies depends only
		 * on the object being read.
		 */
		public static final String CODE 	    = "code";
		public static final String MESSAGE  = "msg";	
		public static final String DATA 	    = "data";	
	}
	
	public static final class Version
	{
		public static final String STATUS 	        = "status";
		public static final String DOWNLOAD_URL     = "downUrl";
	}
		
	public static final class User
	{
		/**
		 * User.INDEX is "idx", while Banner.INDEX is "bannerIdx"; the two are not interchangeable.
		 */
		public static final String INDEX          = "idx";
		public static final String SECRET         = "secret";
		public static final String NAME           = "name";
		public static final String RESTORE_CODE   = "restoreCode";
		public static final String FACEBOOK_ID    = "fbID";
		public static final String GOOGLE_PLUS_ID = "gpID";		
	}
	
	public static final class Init
	{
		public static final String PUSH_CODE         = "pushCode"; 
		public static final String VER_CHECK         = "versionCheck"; 
	}
	
	public static final class Login
	{
		public static final String TOKEN         = "loginToken"; 
		public static final String USER_INFO     = "userInfo"; 
		public static final String CHARGE_LIST   = "chargeList"; 		
		public static final String MARKET_APP_CODE   = "marketAppCode"; 
	}
	
	public static final class Charge
	{
		/**
		 * Charge.NAME is "itemName", not "name" as in User.NAME.
		 */
		public static final String NAME     = "itemName";
		public static final String DESC     = "desc";	
		public static final String CATEGORY = "itemCategory";	
		public static final String UNIT     = "chargeUnit";
		public static final String PRICE    = "chargePrice";	
		public static final String CODE     = "chargeCode";
		public static final String TYPE     = "type";
	}
	
	public static final class Banner
	{
		public static final String INDEX                = "bannerIdx";	
	    public static final String HASH                 = "hash";
		public static final String UPDATE_DATE          = "updateDate";	
		public static final String INNER_TYPE           = "innerType";
		public static final String INNER_URL            = "innerUrl";
		public static final String LINK_URL             = "linkUrl";
		
		/**
		 * The key string for IS_SHOW_TODAY is "bChecked", so searching the JSON text for the
		 * constant's name will not find it.
		 */
		public static final String IS_SHOW_TODAY        = "bChecked";
		public static final String IS_SHOW_TODAY_BUTTON = "dispToday";		
		public static final String TODAY_BG_COLOR       = "todayBgColor";
		public static final String TODAY_TEXT_COLOR     = "todayTextColor";			
	}
	
	
	public static final class CouponItem
	{	
	    public static final String COUNT     = "count";	
		public static final String CODE      = "code";
		public static final String INFO_LIST = "itemInfo";
	}
	
	
}

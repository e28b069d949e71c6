/*
 * Loads SDK settings from the app's xml resource named picto_sdk_settings into public fields, all
 * inside the constructor. The constructor walks that resource with an XmlResourceParser and sends
 * each element that has a non-empty name attribute, by its tag name (string, integer or boolean,
 * case-insensitive), to a setter that maps the key to a field. Unmatched keys are ignored, and
 * unknown tag types abort construction. Once the whole resource is read, checkRequiredValues
 * rejects missing required values and fills defaults. One string key also overwrites the shared
 * static PictoSDKDefine.BASE_URL.
 */
package com.bririvik.sdk2;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.bririvik.sdk2.def.PictoSDKDefine;

public class PictoSDKSettings {
	// xml 에 정의할 sdk 설정 파일 명.
	private static final String SETTING_XML_FILE_NAME = "picto_sdk_settings";
	
	// 안드로이드 리소스 잡아오는 type 값.
	private static final String TYPE_STRING = "string";
	private static final String TYPE_INTEGER = "integer";
	private static final String TYPE_BOOLEAN = "boolean";
	
	// 안드로이드 리소스 이름 속성 key 값.
	private static final String ATTR_NAME = "name";
	
	// xml 에 정의할 설정값 key 값들.
	private static final String KEY_SERVICE_CODE = "service_code";
	private static final String KEY_MARKET_CODE = "market_code";
	private static final String KEY_BILLING_MODULE = "billing_module";
	private static final String KEY_GAME_VERSION = "game_version";
	private static final String KEY_SDK_SERVER = "sdk_server";
	private static final String KEY_COUPON_AGENT_SERVER = "coupon_agent_server";
	private static final String KEY_INAPP_AGENT_SERVER = "inapp_agent_server";
	private static final String KEY_POPUP_BG_COLOR = "popup_bg_color";
	private static final String KEY_TERMS_CONTENTS_BG_COLOR = "terms_contents_bg_color";
	private static final String KEY_TERMS_URL1 = "terms_url1";
	private static final String KEY_TERMS_URL2 = "terms_url2";
	private static final String KEY_COM_WEB_TOP_BAR_COLOR = "com_web_top_bar_color";
	private static final String KEY_COM_WEB_TITLE_TXT_COLOR = "com_web_title_txt_color";
	private static final String KEY_ILLEGAL_TOOL_CHECK_LEVEL = "illegal_tool_check_level";
	private static final String KEY_IS_SHOW_TOP_STATUS_BAR = "is_show_top_status_bar";
	private static final String KEY_IS_DEV_DATA = "is_dev_data";
	private static final String KEY_IS_DEBUG_MODE = "is_debug_mode";
	
	// 서비스 정보 설정 값들.
	public String m_strServiceCode;
	public String m_strMarketCode;
	public String m_strBillingModule;
	public String m_strMarketAppCode;
	
	public String m_strInAppAgentServerAddress;
	public String m_strCouponAgentServerAddress;
	
	// UI 설정 값들.
	public int m_nPopupBgColor = 0x80000000;	// 0x80000000 = TRANSLUCENT
	public TermsSettings m_termsSettings;
	public ComWebViewSettings m_comWebViewSettings;
	
	// 기타 설정 값들.
	public int m_nIllegalToolCheckLevel;		// 불법도구 체크 수준.
	public boolean m_bShowTopStatusBar;			// 팝업 띄울 때 상단에 상태바를 보일 것인가?
	public boolean m_bDevData;
	public boolean m_bDebugMode;
	
	public boolean m_bNaverChannelBilling;
	public String m_strLangCode;
	
	// 게임서버 요청용 설정값.
	public String m_strGameVersion;
	public String m_strPushCode;
	public String m_strPhoneNumber;
	
	public PictoSDKSettings(Context ctx) throws Exception {
		m_termsSettings = new TermsSettings();
		m_comWebViewSettings = new ComWebViewSettings();
		
		// Locale.toString gives language and country joined by an underscore, such as "ko_KR", or
		// only the language when no country is set.
		m_strLangCode = ctx.getResources().getConfiguration().locale.toString();

		// getIdentifier returns 0 when no xml resource has this name, and getXml then throws
		// Resources.NotFoundException, so a missing settings file fails construction.
		XmlResourceParser xpp = ctx.getResources().getXml(ctx.getResources().getIdentifier(SETTING_XML_FILE_NAME, "xml", ctx.getPackageName()));

		try {
			// Moves the parser off START_DOCUMENT onto the first event, so getEventType below
			// reflects real content.
			xpp.next();
			int eventType = xpp.getEventType();
			while(eventType != XmlResourceParser.END_DOCUMENT) {
				String strType = xpp.getName();
			
				// getName is null for text events, so only tag events go further.
				if(strType == null || strType.length() == 0) {
					eventType = xpp.next();
					continue;
				}
			
				strType = strType.toLowerCase();
			
				// Elements without a name attribute, such as the root element, are skipped rather
				// than treated as settings.
				String strKey = xpp.getAttributeValue(null, ATTR_NAME);
				if(strKey == null || strKey.length() == 0) {
					eventType = xpp.next();
					continue;
				}
			
				// nextText consumes the element's text and leaves the parser on its end tag, so
				// the next() at the bottom of the loop steps past that element.
				String strValue = xpp.nextText().trim();
			
				if(TYPE_STRING.equals(strType)) {
					setStringValue(strKey, strValue);
				}
				else if(TYPE_INTEGER.equals(strType)) {
					setIntegerValue(strKey, strValue);
				}
				else if(TYPE_BOOLEAN.equals(strType)) {
					setBooleanValue(strKey, strValue);
				}
				else {
					// Aborts on any tag type other than the three handled ones; the finally block
					// still closes the parser.
					throw new Exception("Unknown type:" + strType);
				}

				eventType = xpp.next();
			}
		} finally {
			// Runs on both success and failure, so the parser is always released.
			xpp.close();
		}
		
		// Runs only after the whole resource is read, because keys may appear in any order or not
		// at all.
		checkRequiredValues(ctx);
	}
	
	/**
	 * strValue is never null here because the caller trims it. Required keys throw on an empty
	 * value. Optional keys keep their defaults when empty.
	 */
	private void setStringValue(String strKey, String strValue) throws Exception {
		if(KEY_SERVICE_CODE.equals(strKey)) {
			if(strValue == null || strValue.length() == 0) {
				throw new Exception("Service code is required!");
			}
			
			m_strServiceCode = strValue;
		}
		else if(KEY_MARKET_CODE.equals(strKey)) {
			if(strValue == null || strValue.length() == 0) {
				throw new Exception("Market code is required!");
			}
			
			m_strMarketCode = strValue;
		}
		else if(KEY_BILLING_MODULE.equals(strKey)) {
			if(strValue != null && strValue.length() > 0) {
				m_strBillingModule = strValue;
			}
		}
		else if(KEY_GAME_VERSION.equals(strKey)) {
			if(strValue == null || strValue.length() == 0) {
				throw new Exception("Game version is required!");
			}
			
			m_strGameVersion = strValue;
		}
		else if(KEY_SDK_SERVER.equals(strKey)) {
			if(strValue != null && strValue.length() > 0) {
				// Writes a static field, so this address applies to every user of PictoSDKDefine
				// after construction.
				PictoSDKDefine.BASE_URL = strValue;
			}
		}
		else if(KEY_INAPP_AGENT_SERVER.equals(strKey)) {
			if(strValue != null && strValue.length() > 0) {
				m_strInAppAgentServerAddress = strValue;
			}	
		}
		else if(KEY_COUPON_AGENT_SERVER.equals(strKey)) {
			if(strValue != null && strValue.length() > 0) {
				m_strCouponAgentServerAddress = strValue;
			}
		}
		else if(KEY_POPUP_BG_COLOR.equals(strKey)) {
			if(strValue != null && strValue.length() > 0) {
				// Parsed as a long and then cast, so 8-digit ARGB values with the high bit set
				// fit. For example, "80000000" gives 2147483648L, which becomes int 0x80000000.
				// Integer.parseInt would throw on that value. A 6-digit value such as "FF0000"
				// gives 0x00FF0000, which has alpha 0. Non-hex text throws NumberFormatException.
				m_nPopupBgColor = (int)Long.parseLong(strValue, 16);
			}
		}
		else if(KEY_TERMS_CONTENTS_BG_COLOR.equals(strKey)) {
			if(strValue != null && strValue.length() > 0) {
				m_termsSettings.m_nContentBgColor = (int)Long.parseLong(strValue, 16);
			}
		}
		else if(KEY_TERMS_URL1.equals(strKey)) {
			if(strValue != null && strValue.length() > 0) {
				m_termsSettings.m_strUrl1 = strValue;
			}
		}
		else if(KEY_TERMS_URL2.equals(strKey)) {
			if(strValue != null && strValue.length() > 0) {
				m_termsSettings.m_strUrl2 = strValue;
			}
		}
		else if(KEY_COM_WEB_TOP_BAR_COLOR.equals(strKey)) {
			if(strValue != null && strValue.length() > 0) {
				m_comWebViewSettings.m_nTopBarColor = (int)Long.parseLong(strValue, 16);
			}
		}
		else if(KEY_COM_WEB_TITLE_TXT_COLOR.equals(strKey)) {
			if(strValue != null && strValue.length() > 0) {
				m_comWebViewSettings.m_nTitleTxtColor = (int)Long.parseLong(strValue, 16);
			}
		}
	}
	
	private void setIntegerValue(String strKey, String strValue) throws Exception {
		if(KEY_ILLEGAL_TOOL_CHECK_LEVEL.equals(strKey)) {
			if(strValue != null && strValue.length() > 0) {
				// Decimal only. Text that is not a number throws NumberFormatException and aborts
				// construction.
				m_nIllegalToolCheckLevel = Integer.parseInt(strValue);
			}
		}
	}
	
	private void setBooleanValue(String strKey, String strValue) throws Exception {
		if(KEY_IS_SHOW_TOP_STATUS_BAR.equals(strKey)) {
			if(strValue != null && strValue.length() > 0) {
				// Boolean.parseBoolean yields true only for "true" in any case; any other text
				// gives false.
				m_bShowTopStatusBar = Boolean.parseBoolean(strValue);
			}
		}
		else if(KEY_IS_DEV_DATA.equals(strKey)) {
			if(strValue != null && strValue.length() > 0) {
				m_bDevData = Boolean.parseBoolean(strValue);
			}
		}
		else if(KEY_IS_DEBUG_MODE.equals(strKey)) {
			if(strValue != null && strValue.length() > 0) {
				m_bDebugMode = Boolean.parseBoolean(strValue);
			}
		}
	}
	
	/**
	 * Catches required keys that were absent from the xml entirely, since the setters only
	 * validate keys that are present.
	 */
	private void checkRequiredValues(Context ctx) throws Exception {
		if(m_strServiceCode == null || m_strServiceCode.length() == 0 ||
			m_strMarketCode == null || m_strMarketCode.length() == 0 ||
			m_strGameVersion == null || m_strGameVersion.length() == 0) {
			throw new Exception("Required value is not set.");
		}
		
		if(m_strBillingModule == null || m_strBillingModule.length() == 0) {
			// Falls back to the market code. For example, market_code "abc" with no billing_module
			// leaves m_strBillingModule as "abc".
			m_strBillingModule = m_strMarketCode;
		}
	}
	
	/**
	 * Holds defaults that the terms_* keys overwrite. As an inner class, each instance is tied to
	 * its enclosing settings object.
	 */
	public class TermsSettings {
		public int m_nContentBgColor = 0xFFDCE6E8;
		public String m_strUrl1 = "http://sdk-host.example/sdk/agree/access_terms_ko.txt";
		public String m_strUrl2 = "http://sdk-host.example/sdk/agree/private_terms_ko.txt";
	}
	
	/**
	 * Holds default colours that the com_web_* keys overwrite with parsed ARGB values.
	 */
	public class ComWebViewSettings {
		public int m_nTopBarColor = 0xFFDCE6E8;
		public int m_nTitleTxtColor = 0xFFFFFFFF;
	}
}

package com.bririvik.sdk2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.bririvik.sdk2.activity.IntroActivity;
import com.bririvik.sdk2.activity.TermsActivity;
import com.bririvik.sdk2.activity.WebViewActivity;
import com.bririvik.sdk2.def.GCMChannelType;
import com.bririvik.sdk2.def.HandlerMsgWhat;
import com.bririvik.sdk2.def.MarketCode;
import com.bririvik.sdk2.def.PictoSDKDefine;
import com.bririvik.sdk2.def.ResultCode;
import com.bririvik.sdk2.defender.CryptoManager;
import com.bririvik.sdk2.defender.IllegalToolDetector;
import com.bririvik.sdk2.gcm.PictoGCM;
import com.bririvik.sdk2.login.LoginProcessManager;
import com.bririvik.sdk2.result.RequestResultData;
import com.bririvik.sdk2.store.StoreManager;
import com.bririvik.sdk2.util.LogUtil;
import com.bririvik.sdk2.util.Utils;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * SDK의 메인 클래스이다.
 */
public class PictoSDK implements DontProguard{
	/** 로그 TAG 이다. */
	private static final String TAG = "sdk2.Main";
	/** SDK 버전이다. */
	private static final String SDK_VERSION = "1.0.2";

	/** SDK 설정 정보 클래스이다. */
	private PictoSDKSettings m_pictoSDKSettings;

	/** activity 클래스이다. */
	private Activity m_mainActivity;
	/** handler 클래스이다. */
	private Handler m_mainHandler;

	/** SDK 초기화 flag 이다. */
	private boolean m_bInit;

	/** 로그인 처리 클래스이다. */
	private LoginProcessManager m_loginProcessManager;

	/** 불법 툴 감지 클래스이다. */
	private IllegalToolDetector m_objIllegalToolDetector;
	
	/** 구글 마켓 referrer */
	private String m_strGoogleMarketReferrer;
	
	/** 디바이스 ID */
	private String m_strDeviceId;
	
	/**
	 * PictoSDK Instance 생성자 singleton 구현
	 */
	private static PictoSDK m_instance;
	
	/**
	 * PictoSDK instance 를 static으로 생성하도록 한다.
	 * @return m_instance - PictoSDK Instance
	 */
	public static synchronized PictoSDK getInstance() {
		if(m_instance == null) {
			m_instance = new PictoSDK();
		}
		
		return m_instance;
	}
	
	/**
	 * PictoSDK constructor
	 */
	private PictoSDK(){
	}

	/**
	 * SDK 설정 정보 초기화를 수행한다.
	 * <pre>
	 * 설정 객체를 생성하고 로그 활성화, 디바이스 ID 생성, 로그인 매니저 초기화, 불법툴 감지 설정 등을 수행한다.
	 * </pre>
	 * @param mainActivity - main Activity
	 * @param mainHandler - main Handler
	 * @return SDK Version, 설정 초기화 실패 시 null
	 */
	public String initSettings(Activity mainActivity, Handler mainHandler) {
		m_mainActivity = mainActivity;
		m_mainHandler = mainHandler;
		
		if (m_pictoSDKSettings == null) {
			try {
				m_pictoSDKSettings = new PictoSDKSettings(mainActivity);
			} catch (Exception e) {
				//SDK 설정 초기화 실패 시 null 반환하고 초기화하지 않음.
				e.printStackTrace();
				return null;
			}
		}
		
		if (m_pictoSDKSettings.m_bDebugMode) {
			LogUtil.m_bShowLog = true;
		}
		
		getDeviceId(m_mainActivity);
		
		if (m_loginProcessManager == null) {
			m_loginProcessManager = new LoginProcessManager(mainActivity);
		}


		// Illegal Tool Detection
		if (m_objIllegalToolDetector == null && m_pictoSDKSettings.m_nIllegalToolCheckLevel != IllegalToolDetector.CHK_LEVEL_NONE) {
			m_objIllegalToolDetector = new IllegalToolDetector(m_mainActivity, m_pictoSDKSettings.m_nIllegalToolCheckLevel);
			m_objIllegalToolDetector.updateList();
		}
		
		Log.d(TAG, "PictoSDK2:" + getSDKVer() + ", Billing:" + getBillingModuleVersion());

		return getSDKVer();
	}
	
	/**
	 * 동적으로 activity 를 설정해야 하는 경우 사용되는 메소드이다.
	 * @param mainActivity - main Activity
	 */
	public void setMainActivity(Activity mainActivity) {
		m_mainActivity = mainActivity;
	}
	
	/**
	 * SDK 설정 정보 초기화를 확인한다.
	 * @return m_pictoSDKSettings - true / false
	 */
	public boolean isSettingLoaded() {
		return (m_pictoSDKSettings != null ? true : false);
	}
	
	/**
	 * 현재 아무 동작도 수행하지 않는다.
	 */
	public void requestInitialize(){
	}


	/**
	 * SDK 초기화를 수행한다.
	 * <pre>
	 * SDK 초기화 플래그를 설정하고 GCM 을 다시 초기화한 뒤,
	 * 초기화 결과 데이터를 main handler 로 전송한다.
	 * </pre>
	 */
	public void initialize(){
		RequestResultData reqResData = new RequestResultData();
		reqResData.m_objExt1 = ResultCode.Version.UPDATE_NONE;


		m_bInit = true;
		//SDK 초기화 완료

		m_mainHandler.post(new Runnable(){
			public void run(){
				PictoGCM.forceInitialize();
			}
		});

		Message msg = m_mainHandler.obtainMessage(HandlerMsgWhat.ON_INIT_RESULT, reqResData);
		m_mainHandler.sendMessage(msg);
	}
	
	/**
	 * SDK 초기화 확인을 위한 메소드이다.
	 * @return m_bInit - true / false
	 */
	public boolean isInit() {
		return m_bInit;
	}
	
	/**
	 * 로그인 처리를 지원하는 메소드이다.
	 * @return m_loginProcessManager - 로그인 처리 객체 반환
	 */
	public LoginProcessManager getLoginManager() {
		return m_loginProcessManager;
	}

	/**
	 * SDK 버전을 반환하는 메소드이다.
	 * @return SDK_VERSION, 디버그 모드일 경우 빈 문자열
	 */
	public String getSDKVer() {
		return (isSettingLoaded() && m_pictoSDKSettings.m_bDebugMode ? "" : SDK_VERSION);
	}
	
	/**
	 * 설정된 과금 모듈의 버전을 반환하는 메소드이다.
	 * @return strBillingModuleVersion - 과금 모듈 버전, 과금 모듈이 없으면 null
	 */
	public String getBillingModuleVersion() {
		String strClsName = null;
		String strBillingModuleVersion = null;

		//Amazon Billing Library
		if (MarketCode.AMAZON.equals(m_pictoSDKSettings.m_strBillingModule)) {
			strClsName = "com.bririvik.sdk2.iab.activity.AmazonBillingActivity";
		}
		//Google Billing Library
		else if (MarketCode.GOOGLE_PLAY.equals(m_pictoSDKSettings.m_strBillingModule)) {
			strClsName = "com.bririvik.sdk2.iab.activity.GoogleBillingActivity";
		}
		//Naver Billing Library
		else if (MarketCode.NAVER.equals(m_pictoSDKSettings.m_strBillingModule)) {
			strClsName = "com.bririvik.sdk2.iab.activity.NaverBillingActivity";
		}
		//KT Billing Library
		else if (MarketCode.OLLEH.equals(m_pictoSDKSettings.m_strBillingModule)) {
			strClsName = "com.bririvik.sdk2.iab.activity.KtBillingActivity";
		}
		//LGT Billing Library
		else if (MarketCode.OZSTORE.equals(m_pictoSDKSettings.m_strBillingModule)) {
			strClsName = "com.bririvik.sdk2.iab.activity.LgtBillingActivity";
		}
		//SKT Billing Library
		else if (MarketCode.TSTORE.equals(m_pictoSDKSettings.m_strBillingModule)) {
			strClsName = "com.bririvik.sdk2.iab.activity.SktBillingActivity";
		}
		
		try {
			Class<?> billingCls = Class.forName(strClsName);
			Method m = billingCls.getMethod("getVersion");
			strBillingModuleVersion = ((String) m.invoke(null))
					+ "_"
					+ m_pictoSDKSettings.m_strBillingModule;
		} catch (Exception e) {
			LogUtil.e(TAG, "Billing library is not exist:" + e.toString());
		}

		return strBillingModuleVersion;
	}
	
	/**
	 * main Activity 를 반환한다.
	 * @return m_mainActivity - main Activity
	 */
	public Activity getMainActivity() {
		return m_mainActivity;
	}
	
	/**
	 * main handler 를 반환한다.
	 * @return m_mainHandler - main handler
	 */
	public Handler getMainHandler() {
		return m_mainHandler;
	}
	
	/**
	 * 서비스 코드 추출을 위한 메소드이다.
	 * @return m_pictoSDKSettings.m_strServiceCode - 서비스 코드
	 */
	public String getServiceCode() {
		return m_pictoSDKSettings.m_strServiceCode;
	}
	
	/**
	 * 마켓 코드 추출을 위한 메소드이다.
	 * @return m_pictoSDKSettings.m_strMarketCode - 마켓 코드
	 */
	public String getMarketCode() {
		return m_pictoSDKSettings.m_strMarketCode;
	}

	/**
	 * 게임 버전 추출을 위한 메소드이다.
	 * @return m_pictoSDKSettings.m_strGameVersion - 게임 버전
	 */
	public String getGameVersion() {
		return m_pictoSDKSettings.m_strGameVersion;
	}
	
	/**
	 * 테스트 시에만 사용되는 설정값들을 받기 위한 메소드이다.
	 * @param bRealServer - 실서버 / 개발서버
	 * @param strServiceCode - 서비스 코드
	 * @param strMarketCode - 마켓 코드
	 * @param strGameVersion - 게임 버전
	 */
	public void setTestValues(boolean bRealServer, String strServiceCode, String strMarketCode, String strGameVersion) {
		//서비스코드 / 실서버 설정
		if (bRealServer) {
			PictoSDKDefine.BASE_URL = "https://sdk.gameplatform.example";
		} else {
			PictoSDKDefine.BASE_URL = "http://test.gameplatform.example";
		}
		m_pictoSDKSettings.m_strServiceCode = strServiceCode;
		m_pictoSDKSettings.m_strMarketCode  = strMarketCode;
		m_pictoSDKSettings.m_strGameVersion = strGameVersion;
	}
	
	/**
	 * 언어 코드를 반환하는 메소드이다.
	 * @return m_pictoSDKSettings.m_strLangCode - 언어 코드
	 */
	public String getLangCode() {
		return m_pictoSDKSettings.m_strLangCode;
	}
	
	/**
	 * 언어 코드 설정을 위한 메소드이다.
	 * 설정 후 GCM 을 다시 초기화한다.
	 * @param strLangCode - 언어코드 설정
	 */
	public void setLangCode(String strLangCode) {
		m_pictoSDKSettings.m_strLangCode = strLangCode;
		PictoGCM.forceInitialize();
	}
	
	/**
	 * 푸시 코드를 반환하는 메소드이다.
	 * @return m_pictoSDKSettings.m_strPushCode - 푸시 코드
	 */
	public String getPushCode() {
		return m_pictoSDKSettings.m_strPushCode;
	}
	
	/**
	 * 마켓 코드에 따른 푸시 사용자 타입을 반환하는 메소드이다.
	 * @return pushUserType - 푸시 사용자 타입, 해당 없으면 0
	 */
	public int getGcmChannelType() {
		int pushUserType = GCMChannelType.NONE;
		
		if (MarketCode.TSTORE.equals(m_pictoSDKSettings.m_strMarketCode)) {
			pushUserType = GCMChannelType.TSTORE;
		} else if (MarketCode.OLLEH.equals(m_pictoSDKSettings.m_strMarketCode)) {
			pushUserType = GCMChannelType.OLLEH;
		} else if (MarketCode.OZSTORE.equals(m_pictoSDKSettings.m_strMarketCode)) {
			pushUserType = GCMChannelType.OZSTORE;
		} else if (MarketCode.GOOGLE_PLAY.equals(m_pictoSDKSettings.m_strMarketCode)) {
			pushUserType = GCMChannelType.GOOGLE_PLAY;
		} else if (MarketCode.NAVER.equals(m_pictoSDKSettings.m_strMarketCode)) {
			pushUserType = GCMChannelType.NAVER;
		} else if (MarketCode.AMAZON.equals(m_pictoSDKSettings.m_strMarketCode)) {
			pushUserType = GCMChannelType.AMAZON;
		}
		
		return pushUserType;
	}
	
	/**
	 * 인앱 설정을 위한 메소드이다.
	 * @return m_pictoSDKSettings.m_strInAppAgentServerAddress - 인 게임 주소 반환
	 */
	public String getInAppAgentServerAddress() {
		return m_pictoSDKSettings.m_strInAppAgentServerAddress;
	}
	
	/**
	 * 쿠폰 설정을 위한 메소드이다.
	 * @return m_pictoSDKSettings.m_strCouponAgentServerAddress - Coupon Server Address
	 */
	public String getCouponAgentServerAddress() {
		return m_pictoSDKSettings.m_strCouponAgentServerAddress;
	}
	
	/**
	 * 상단 상태바 설정을 위한 메소드이다.
	 * @return m_pictoSDKSettings.m_bShowTopStatusBar - (true / false)
	 */
	public boolean isShowTopStatusBar() {
		return m_pictoSDKSettings.m_bShowTopStatusBar;
	}
	
	/**
	 * 개발자 데이터 설정을 위한 메소드이다.
	 * @return m_pictoSDKSettings.m_bDevData - (true / false)
	 */
	public boolean isDevData() {
		return m_pictoSDKSettings.m_bDevData;
	}
	
	/**
	 * 디버그 모드 설정을 위한 메소드이다.
	 * @return m_pictoSDKSettings.m_bDebugMode - (true / false)
	 */
	public boolean isDebugMode() {
		return m_pictoSDKSettings.m_bDebugMode;
	}
	
	/**
	 * 전화번호 추출을 위한 메소드이다.
	 * @return m_pictoSDKSettings.m_strPhoneNumber - 전화번호
	 */
	public String getPhoneNumber() {
		return m_pictoSDKSettings.m_strPhoneNumber;
	}
	
	/**
	 * 설정할 전화번호를 전달 받는다.
	 * @param strPhoneNumber - 설정할 핸드폰 번호 필드
	 */
	public void setPhoneNumber(String strPhoneNumber) {
		m_pictoSDKSettings.m_strPhoneNumber = strPhoneNumber;
	}
	
	/**
	 * 불법 툴 체크 등급을 전달하기 위한 메소드이다.
	 * @return m_pictoSDKSettings.m_nIllegalToolCheckLevel - 불법 툴 체크 등급
	 */
	public int getIllegalToolCheckLevel() {
		return m_pictoSDKSettings.m_nIllegalToolCheckLevel;
	}
	
	/**
	 * 네이버 과금 처리를 위한 전역설정값을 전달 받는다.
	 * <p>true : Naver 과금 사용</p>
	 * <p>false : Naver 과금 미사용</p>
	 * @return (true / false)
	 */
	public boolean isNaverChannelBilling() {
		return m_pictoSDKSettings.m_bNaverChannelBilling;
	}
	
	/**
	 * 구글 마켓 referrer 값을 전달 받는다.
	 * <p>referrer가 없을 수 있으므로 NULL 처리</p>
	 * @return m_strGoogleMarketReferrer - 구글 마켓 referrer 값
	 */
	public String getGoogleMarketReferrer() {
		return m_strGoogleMarketReferrer;
	}
	
	/**
	 * 구글 마켓 referrer 값을 설정하기 위한 메소드이다.
	 * @param strGoogleMarketReferrer - 구글 마켓 referrer 값
	 */
	public void setGoogleMarketReferrer(String strGoogleMarketReferrer) {
		m_strGoogleMarketReferrer = strGoogleMarketReferrer;
	}
	
	/**
	 * Market App Code
	 * @return market app code
	 */
	public String getMarketAppCode() {
		return m_pictoSDKSettings.m_strMarketAppCode;
	}

	/**
	 * @param strMarketAppCode
	 */
	public void setMarketAppCode(String strMarketAppCode) {
		m_pictoSDKSettings.m_strMarketAppCode = strMarketAppCode;
	}
	
	/**
	 * 디바이스 ID 를 반환한다. 없으면 생성한다.
	 * @param context
	 * @return device_id
	 */
	public String getDeviceId(Context context) {
		if (m_strDeviceId == null) {
			m_strDeviceId = createDeviceId(context);
		}
		return m_strDeviceId;
	}
	
	/**
	 * 설정된 정보를 받는다.
	 * @return m_pictoSDKSettings
	 */
	public PictoSDKSettings getSettings() {
		return m_pictoSDKSettings;
	}

	/**
	 * 불법 도구 실행 여부를 체크한다.
	 * @return : 탐지된 불법도구 문자열 반환. 없거나 감지 기능이 꺼져 있으면 null 반환.
	 * @throws FileNotFoundException
	 */
	public String getRunningIllegalTool() throws FileNotFoundException {
		return m_objIllegalToolDetector != null ? m_objIllegalToolDetector.getRunningTool() : null;
	}
	
	/**
	 * 인트로 로고 화면을 표시한다.
	 * 
	 * @param nAgencyType 로고 타입
	 */
	public void showIntroLogoActivity(int nAgencyType) {
		IntroActivity.showIntroLogoActivity(nAgencyType, 0, 0.0f, 0.0f);
	}
	
	/**
	 * 스튜디오 로고를 포함한 인트로 로고 화면을 표시한다.
	 * 
	 * @param nAgencyType 로고 타입
	 * @param nStudioLogoResId	스튜디오 로고 리소스 ID
	 * @param fStudioLogoWidthWeight	Logo width weight <parent's width * [0.0 ~ 1.0]>
	 * @param fStudioLogoHeightWeight	Logo height weight <parent's height * [0.0 ~ 1.0]>
	 */
	public void showIntroLogoActivity(int nAgencyType, int nStudioLogoResId, float fStudioLogoWidthWeight, float fStudioLogoHeightWeight) {
		IntroActivity.showIntroLogoActivity(nAgencyType, nStudioLogoResId, fStudioLogoWidthWeight, fStudioLogoHeightWeight);
	}
	
	/**
	 * Game ratings intro title
	 * 
	 * @param strRatingsAgeType			Game restrict age
	 * @param nRatingsContentsFlags		Restrict contents flags
	 */
	public void showIntroRatingsActivity(String strRatingsAgeType, int nRatingsContentsFlags) {
		IntroActivity.showIntroRatingsActivity(strRatingsAgeType, nRatingsContentsFlags);
	}
	
	/**
	 * Terms display
	 */
	public boolean showTermsActivity() {
		return TermsActivity.showTermsActivity();
	}
	
	/**
	 * To delete signed terms agrement.
	 */
	public void deleteTermsAgreement() {
		TermsActivity.deleteTermsAgreement();
	}
	
	/**
	 * 오프너 공지사항 처리를 위한 메소드이다.
	 */
	public void showOpeningNoticeActivity(boolean bIgnoreOnceADay) {
		WebViewActivity.showNoticeWebViewActivity(WebViewActivity.WEBVIEW_MODE_OPENING_NOTICE, bIgnoreOnceADay);
	}
	
	/**
	 * 인게임 공지사항 처리를 위한 메소드이다.
	 */
	public void showNoticeActivity(boolean bIgnoreOnceADay) {
		WebViewActivity.showNoticeWebViewActivity(WebViewActivity.WEBVIEW_MODE_NOTICE, bIgnoreOnceADay);
	}
	
	/**
	 * 쿠폰 검증을 요청한다.
	 * @param strCouponCode - 쿠폰코드
	 */
	public void requestVerifyCoupon(String strCouponCode) {
		StoreManager.requestVerifyCoupon(m_mainActivity, strCouponCode);
	}
	
	/**
	 * 윈도우 형식의 화면에 특정 URL 링크를 연결한다.
	 * @param strUrl - 특정 URL 주소
	 */
	public void showCommonWebViewActivity(String strUrl) {
		WebViewActivity.showCommonWebViewActivity(strUrl, HandlerMsgWhat.ON_CLOSE_COMMON_WEBVIEW);
	}
	
	/**
	 * 
	 * @param ins
	 * @param referrer - referrer
	 */
	public String getCrossEventURL(String ins, String referrer) {
		String strUrl = PictoSDKDefine.BASE_URL+"/sdk/cross/list.php";
		String strParams = "?ins="+ins+"&referrer="+Uri.encode(referrer);
		return strUrl+strParams;
	}
	
	public void sendCrossEventReferrerCode(final String ins, final String referrer) {
		new Thread(new Runnable() {
			public void run() {
				Utils.openHttpUrl(getCrossEventURL(ins, referrer), PictoSDKDefine.CHARSET);
			}
		}).start();
	}
	
	/**
	 * customer service dialog
	 */
	public void showCustomerService() {
		int msg_res = m_mainActivity.getResources().getIdentifier("picto_cs_alert_title_connecting_msg", "string", m_mainActivity.getPackageName());
		int ok_res = m_mainActivity.getResources().getIdentifier("picto_common_ok", "string", m_mainActivity.getPackageName());
		int cancel_res = m_mainActivity.getResources().getIdentifier("picto_common_cancel", "string", m_mainActivity.getPackageName());
		
		String msg = m_mainActivity.getResources().getString(msg_res);
		String ok = m_mainActivity.getResources().getString(ok_res);
		String cancel = m_mainActivity.getResources().getString(cancel_res);
		
		AlertDialog.Builder alert = new AlertDialog.Builder(m_mainActivity);
		alert.setTitle("");
		alert.setMessage(msg);
		alert.setPositiveButton(ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				String strUrl = PictoSDKDefine.BASE_URL+"/sdk/customer/app.php";
				String strParams = "serviceCode="+PictoSDK.getInstance().getServiceCode()+"&market="+PictoSDK.getInstance().getMarketCode()+"&version="+PictoSDK.getInstance().getGameVersion()+"&lang="+PictoSDK.getInstance().getLangCode()+"&loginToken="+m_loginProcessManager.getCurrentLoginData().m_strPictoToken;
				WebViewActivity.showCommonWebViewActivity(strUrl+"?encoded="+CryptoManager.encryptMD5(strParams, PictoSDK.getInstance().getDeviceId(m_mainActivity))
																	+"&deviceID="+PictoSDK.getInstance().getDeviceId(m_mainActivity), HandlerMsgWhat.ON_CLOSE_CUSTOMER_SERVICE);
			}
		});
		alert.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
				}
				return false;
			}
		});
		
		alert.show();
	}
	
	/**
	 * wlan0 네트워크 인터페이스에서 MAC 주소를 읽는다.
	 * @return MAC 주소 문자열, 찾지 못하면 빈 문자열
	 */
	public String getWifiMacAddressFromNetInterface() {
		if (Build.VERSION.SDK_INT < 9) {
			return "";
		}
		
		try {
			String strWlanIfName = "wlan0";
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				if (!intf.getName().equalsIgnoreCase(strWlanIfName)) {
					continue;
				}
				
				byte[] mac = intf.getHardwareAddress();
				if (mac == null) {
					return "";
				}
				
				String strMac = "";
				for (byte aMac : mac) {
					strMac += String.format("%02X", aMac);
				}
				return strMac;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return "";
	}
	
	private boolean setWifiApEnabled(WifiManager wifiMngr, WifiConfiguration wifiConfig, boolean enabled) {
		boolean setResult = false;
		
		try {
			if (enabled) {
	            wifiMngr.setWifiEnabled(false);
	        }

	        Method method = wifiMngr.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
	        setResult = (Boolean) method.invoke(wifiMngr, wifiConfig, enabled);
		} catch (Exception e) {
			LogUtil.e(TAG, "setWifiApEnabled Error", e);
		}
		
		return setResult;
	}
	
	private WifiConfiguration getWifiApConfiguration(WifiManager wifiMngr) {
		WifiConfiguration gWifiConfig = null;
		
		try {
			Method method = wifiMngr.getClass().getMethod("getWifiApConfiguration");
			gWifiConfig = (WifiConfiguration) method.invoke(wifiMngr);
		} catch (Exception e) {
			LogUtil.e(TAG, "getWifiApConfiguration() Error", e);
		}
		
		return gWifiConfig;
	}
	
	/**
	 * 16진수 MAC 주소를 48비트 범위에서 왼쪽으로 2비트 회전시킨 값으로 변환한다.
	 */
	private String convertHexDeviceId(String str) {
		long mac = Long.parseLong(str, 16);
		long highBits = mac>>46;
		long rotated = (mac<<2) & 0xFFFFFFFFFFFFL;
		rotated += highBits;
		
		return String.format("%012X", rotated);
	}
	
	/**
	 * WIFI 를 통해 MAC 주소를 읽는다.
	 * 필요하면 WIFI 를 잠시 켜고, 끝난 뒤 원래 상태로 되돌린다.
	 * @param context
	 * @return MAC 주소, 실패하면 null
	 */
	private String getMacAddress(Context context){
		String strMacAddress = null;
		WifiManager wifiMngr = null;
		boolean bWifiStateOff = false;
		boolean bWifiModeAp = false;
		
		try {
			wifiMngr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifiMngr == null) {
				throw new Exception("Can't access WIFI service.");
			}
			
			try{
				Method method = wifiMngr.getClass().getMethod("getWifiApState");
				
				int nApState = (Integer) method.invoke(wifiMngr);
				if( nApState > 10 ) nApState -=10;
				// 핫스팟이 켜져 있으면 끈다.
				if( nApState == 3 ) {
					bWifiModeAp = true;
					setWifiApEnabled(wifiMngr, getWifiApConfiguration(wifiMngr), false);
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "WIFI_AP_STATE_FAILED", e);
			}
			
			int loop_count = 0;
			int max_loop_count = 100;
			
			while(wifiMngr.isWifiEnabled() == false) {
				wifiMngr.setWifiEnabled(true);
				bWifiStateOff = true;
				
				if (max_loop_count <= loop_count) {
					throw new Exception();
				}
				LogUtil.d(TAG, "retry to setWifiEnabled Device ID "+loop_count);
				Thread.sleep(100);
				loop_count++;
			}
			
			
			loop_count = 0;
			while(strMacAddress == null) {
				WifiInfo info = wifiMngr.getConnectionInfo();
				
				if (info != null) strMacAddress = info.getMacAddress();
				
				if (strMacAddress != null) {
					strMacAddress = strMacAddress.replace(":", "");
					// Android 6 부터는 실제 MAC 대신 02:00:00:00:00:00 을 돌려준다.
					if ("".equals(strMacAddress) || "020000000000".equals(strMacAddress)) {
						LogUtil.d(TAG, "Face MAC Address - "+strMacAddress);
						strMacAddress = getWifiMacAddressFromNetInterface();
						LogUtil.d(TAG, "getWifiMacAddressFromNetInterface - "+strMacAddress);
					}
					
					break;
				}
				
				if (max_loop_count <= loop_count) {
					throw new Exception("Device ID generate error: Can not access WIFI status.");
				}
				
				LogUtil.d(TAG, "retry to create Device ID "+loop_count);
				
				Thread.sleep(100);
				loop_count++;
			}
		}catch (Exception e) {
			LogUtil.d(TAG, "Fail to create Device ID from WIFI MAC.");
		}
		
		if (bWifiStateOff) {
			
			while (true) {
				if (wifiMngr.getWifiState() == WifiManager.WIFI_STATE_DISABLED || wifiMngr.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
					break;
				}
				
				wifiMngr.setWifiEnabled(false);
			}
			
			if (bWifiModeAp) {
				setWifiApEnabled(wifiMngr, getWifiApConfiguration(wifiMngr), true);
			}
		}
		
		return strMacAddress;
	}
	
	/**
	 * 저장된 디바이스 ID 를 읽고, 없으면 새로 생성하여 저장한다.
	 * @param context
	 * @return 디바이스 ID
	 */
	private String createDeviceId(Context context) {
		String strDeviceId = Utils.getConfig(context, "PICTO_DEV_UVAL");
		
		//device ID가 없다면
		if (strDeviceId == null || strDeviceId.length() == 0) {
			//mac address를 가져온다.
			String strMacAddress = getMacAddress(context);
			
			if (strMacAddress != null && strMacAddress.length() > 0) {
				strDeviceId = this.convertHexDeviceId(strMacAddress);
			} else {
				//MAC 추출 실패 시 ANDROID_ID 또는 단말 ID 기반 UUID 를 사용한다.
				String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				UUID strUUID;

				try {
					if (androidId != null && !"".equals(androidId)) {
						strUUID = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
					} else {
						final String deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
						if (deviceId != null) {
							strUUID = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
						} else {
							strUUID = UUID.randomUUID();
						}
					}
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}
				
				if (strUUID != null) {
					strDeviceId = strUUID.toString().replace("-", "").toUpperCase();
				}
			}

			Utils.setConfig(context, "PICTO_DEV_UVAL", strDeviceId);
		}
		
		return strDeviceId;		
	}

}

/*
 * Connects the native side of a Cocos2d-x game to PictoSDK login, billing, coupon, notice, web
 * view and social features on Android. Native code calls the static doNativeMessage for
 * synchronous queries that return a JSON string. It calls handleNativeMessage for requests that
 * are posted to the main thread and answered later. Results from PictoSDK arrive as Handler
 * messages in the handler built by the constructor. They are turned into WrapperJsonData and sent
 * through onPictoResult, which calls nativeOnPictoResult on the GL thread. The single instance
 * lives in sObj, so createInstance must run before either entry point does anything.
 */
package com.bririvik.sdk2.wrapper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.facebook.FacebookException;
import com.naver.glink.android.sdk.Glink;
import com.bririvik.customdialog.PictoCustomDialog;
import com.bririvik.customdialog.PictoCustomDialogPerm;
import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.activity.WebViewActivity;
import com.bririvik.sdk2.connector.FacebookConnector;
import com.bririvik.sdk2.connector.GooglePlusConnector;
import com.bririvik.sdk2.control.PictoProgressDialog;
import com.bririvik.sdk2.def.HandlerMsgWhat;
import com.bririvik.sdk2.def.LoginType;
import com.bririvik.sdk2.def.PictoSDKDefine;
import com.bririvik.sdk2.def.ResultCode;
import com.bririvik.sdk2.defender.CryptoManager;
import com.bririvik.sdk2.iab.activity.GoogleBillingActivity;
import com.bririvik.sdk2.login.LoginData;
import com.bririvik.sdk2.result.LoginResultData;
import com.bririvik.sdk2.result.RequestResultData;
import com.bririvik.sdk2.result.ResultData;
import com.bririvik.sdk2.store.CouponItemInfo;
import com.bririvik.sdk2.util.LogUtil;
import com.bririvik.soulproject.google.gl.R;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton wrapper that also receives Facebook friends-list and game-request callbacks, because
 * it passes itself as the listener to FacebookConnector.
 */
public class PictoSDKWrapper implements FacebookConnector.OnFriendsReqestCompleteListener {
	private final static String TAG = "PictoWrapper";

	/**
	 * Set in the constructor and returned by createInstance and getInstance; the static native
	 * entry points return early while it is null.
	 */
	private static PictoSDKWrapper sObj = null;
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that builds the first instance; handleNativeMessage posts every request to it.
	 */
	private static Handler sMainThreadHandler = null;

	/**
	 * Replaced whenever createInstance is called again, so dialogs and resource lookups always use
	 * the latest activity.
	 */
	private Activity m_mainActivity = null;
	/**
	 * Supplies runOnGLThread, which onPictoResult uses so native callbacks run on the GL thread
	 * instead of the UI thread.
	 */
	private Cocos2dxHelper.Cocos2dxHelperListener m_cocos2dxHelperListener = null;

	private GooglePlusConnector m_googlePlusConnector = null;
	private FacebookConnector m_facebookConnector = null;

	/**
	 * Holds a successful init result while an update dialog is pending, so the selective-update
	 * "no" button and the intro-finished messages can resume initialization; doPostSDKInit clears
	 * it.
	 */
	private RequestResultData m_sdkInitResultData = null;
	private boolean m_bIntroFinished = false;

	PictoCustomDialogPerm mCustomDialogPerm = null;
	/**
	 * Non-null only while a wrapper dialog is up; every click handler dismisses it and sets it
	 * back to null, and the intro-finished messages read this to tell whether a dialog is still
	 * waiting for the user.
	 */
	PictoCustomDialog mCustomDialog = null;
	private static final int REQUEST_CODE_PERMISSIONS_GET_ACCOUNTS = 3913;	/** Request code for permissions. */
	/**
	 * Reset to 0 by requestInitialize and raised by one for each automatic retry in
	 * onPictoSDKInit; once it exceeds 9, the next failure shows the exit dialog instead of
	 * retrying.
	 */
	private int mCntReqInit = 0;	/* retry count of SDK initialization */
	/**
	 * Created once by requestInitialize, shown again during init retries, and dismissed and nulled
	 * when init succeeds or the retries give up.
	 */
	PictoProgressDialog mDlgProgress = null;

	/**
	 * Publishes sObj before PictoSDK settings load, then installs the handler through which every
	 * asynchronous SDK result reaches this class.
	 */
	private PictoSDKWrapper(Activity mainActivity, Cocos2dxHelper.Cocos2dxHelperListener cocos2dxHelperListener, Bundle savedInstanceState) {
		m_mainActivity = mainActivity;
		sObj = this;
		sMainThreadHandler = new Handler();
		m_cocos2dxHelperListener = cocos2dxHelperListener;

		// Picto SDK settings.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// Each case casts msg.obj to the result type that PictoSDK sends for that message
				// code, so a code and its payload type must stay paired.
				switch (msg.what) {
				case HandlerMsgWhat.ON_INIT_RESULT :
					onPictoSDKInit((RequestResultData)msg.obj);
					break;
				case HandlerMsgWhat.ON_LOGIN_RESULT :
					onLoginResult((LoginResultData)msg.obj);
		            Log.d("devlog", "Picto Billing ver : " + PictoSDK.getInstance().getBillingModuleVersion());
					break;
				case HandlerMsgWhat.ON_SOCIAL_CONNECT_RESULT :
					onSocialConnectResult((LoginResultData)msg.obj);
					break;
				case HandlerMsgWhat.ON_SOCIAL_DISCONNECT_RESULT :
					onSocialDisconnectResult((LoginResultData)msg.obj);
					break;
				case HandlerMsgWhat.ON_BUY_ITEM_RESULT :
					onBuyItemResult((RequestResultData)msg.obj);
					break;
				case HandlerMsgWhat.ON_VERIFY_COUPON_RESULT :
					onVerifyCouponResult((RequestResultData)msg.obj);
					break;
				// Each close-window message is reported under the request name the native side
				// used to open that window, so native code can match the reply to its request.
				case HandlerMsgWhat.ON_CLOSE_OPENING_NOTICE_WINDOW :
					onPictoResult(new WrapperJsonData("reqShowOpeningNotice", (ResultData)msg.obj));
					break;
				case HandlerMsgWhat.ON_CLOSE_NOTICE_WINDOW :
					onPictoResult(new WrapperJsonData("reqShowNotice", (ResultData)msg.obj));
					break;
				case HandlerMsgWhat.ON_CLOSE_COMMON_WEBVIEW :
					onPictoResult(new WrapperJsonData("reqShowCommonWebView", (ResultData)msg.obj));
					break;
				case HandlerMsgWhat.ON_CLOSE_TERMS :
					onPictoResult(new WrapperJsonData("reqShowTerms", (ResultData)msg.obj));
					break;
				case HandlerMsgWhat.ON_CLOSE_CUSTOMER_SERVICE :
					onPictoResult(new WrapperJsonData("reqShowCustomerService", (ResultData)msg.obj));
					break;
				// If an init result was stored because an update dialog was shown, and that dialog
				// is now gone, onPictoSDKInit runs again with the stored result. For a forced
				// update this shows the update dialog again; otherwise it finishes init.
				case HandlerMsgWhat.ON_FINISH_INTRO_LOGO :
					LogUtil.d(TAG, "Intro logo finished.");
					m_bIntroFinished = true;
					if (m_sdkInitResultData != null && mCustomDialog == null) onPictoSDKInit(m_sdkInitResultData);
					break;
				case HandlerMsgWhat.ON_FINISH_INTRO_RATINGS :
					LogUtil.d(TAG, "Intro ratings finished.");
					m_bIntroFinished = true;
					if (m_sdkInitResultData != null && mCustomDialog == null) onPictoSDKInit(m_sdkInitResultData);
					break;
				case HandlerMsgWhat.ON_REGISTER_GCM :
					LogUtil.d(TAG, "ON_REGISTER_GCM");
					break;
				case HandlerMsgWhat.ON_ILLEGALTOOL_LIST_UPDATED :
					LogUtil.d(TAG, "ON_ILLEGALTOOL_LIST_UPDATED");
					// Runs the running-tool check again against the refreshed list; it shows the
					// exit dialog only when a listed tool is found or the list cannot be loaded.
					checkIllegalTools();
					break;
				default :
					break;
				}
			}
		};
		
		// A null from initSettings means the settings could not be loaded; the activity is
		// finished, and both connectors are left null in that case.
		if (PictoSDK.getInstance().initSettings(mainActivity, handler) == null) {
			LogUtil.e(TAG, "PictoSDK setting loading error!!!");
			mainActivity.finish();
		} else {
			m_googlePlusConnector = new GooglePlusConnector(mainActivity, PictoSDK.getInstance().getLoginManager());
			m_facebookConnector = new FacebookConnector(mainActivity, PictoSDK.getInstance().getLoginManager());
		}
	}

	/**
	 * Wrapper 객체를 생성한다.
	 */
	public static PictoSDKWrapper createInstance(Activity mainActivity, Cocos2dxHelper.Cocos2dxHelperListener cocos2dxHelperListener, Bundle savedInstanceState) {
		// The first call builds the instance. Later calls, for example from a recreated activity,
		// keep the existing SDK state and only rebind the activity and GL listener on the wrapper,
		// on PictoSDK and on both connectors; savedInstanceState reaches only the constructor.
		if (sObj == null) {
			sObj = new PictoSDKWrapper(mainActivity, cocos2dxHelperListener, savedInstanceState);
		} else {
			sObj.m_mainActivity = mainActivity;
			sObj.m_cocos2dxHelperListener = cocos2dxHelperListener;
			PictoSDK.getInstance().setMainActivity(mainActivity);
			sObj.m_googlePlusConnector.setMainActivity(mainActivity);
			sObj.m_facebookConnector.setMainActivity(mainActivity);
		}
		Log.d("devlog", "picto sdk ver : " + PictoSDK.getInstance().getSDKVer());
		return sObj;
	}

	/**
	 * Wrapper 객체를 얻는다.
	 */
	public static PictoSDKWrapper getInstance() {
		return sObj;
	}

	@SuppressLint("NewApi")
	public void checkPermission(){
		if(Build.VERSION.SDK_INT >= 23){
			LogUtil.d(TAG, "checkPermission()");

			final List<String> perList = new ArrayList<String>();
			boolean bNeedCheck = false;
			final String[] permissions = {Manifest.permission.GET_ACCOUNTS,
					Manifest.permission.VIBRATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE};
			// Each permission is checked separately so that only the missing ones are requested;
			// for example, if only the two storage permissions are denied, perList holds just
			// those two.
			for(int i=0; i<permissions.length; i++){
			    if(m_mainActivity.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED){
			    	perList.add(permissions[i]);
			    	LogUtil.d(TAG, "permissions["+i+"]");
			    	bNeedCheck = true;
			    }
			}

			if(bNeedCheck){
				mCustomDialogPerm = new PictoCustomDialogPerm(m_mainActivity,m_mainActivity.getString(R.string.title_permission) , m_mainActivity.getString(R.string.need_permission),  m_mainActivity.getString(R.string.yes_plac),
						new OnClickListener() {

							@Override
							public void onClick(View arg0) {

								mCustomDialogPerm.dismiss();
								mCustomDialogPerm = null;
								// perList is captured as final and turned into an array only when
								// the button is clicked.
								String[] permArr = perList.toArray(new String[perList.size()]);
								LogUtil.d(TAG, "requestPermissions() Call!!");
								m_mainActivity.requestPermissions(permArr, 2016);
							}
						});
				mCustomDialogPerm.show();
			}else{
				LogUtil.d(TAG, "StartExpansionFile() Marshmallow Call!!");
				Cocos2dxActivity.getMainActivity().StartExpansionFile();
			}

		}else{
			LogUtil.d(TAG, "StartExpansionFile() Call!!");
			Cocos2dxActivity.getMainActivity().StartExpansionFile();
		}
	}

	
	/**
	 * Returns true after showing a forced or selective update dialog, and false for any other
	 * status so the caller goes on with initialization. On the forced dialog, the only button
	 * opens strDownloadUrl and ends the native game. On the selective dialog, "no" resumes init
	 * with the result that onPictoSDKInit stores right after this returns true.
	 */
	private boolean checkUpdate(int nCheckStatus , final String strDownloadUrl){
		
		// Strings are looked up by resource name at run time, so these names must exist in the app
		// package; Resources.getString throws when getIdentifier finds nothing and returns 0.
		final String strTitle =  m_mainActivity.getResources().getString(m_mainActivity.getResources().getIdentifier("picto_version_check_title", "string", m_mainActivity.getPackageName()));
		final String strOkBtn = m_mainActivity.getResources().getString(m_mainActivity.getResources().getIdentifier("picto_version_check_update", "string", m_mainActivity.getPackageName()));
		String strMsg = null;
		
		switch (nCheckStatus){
		case ResultCode.Version.UPDATE_FORCE:
			strMsg = m_mainActivity.getResources().getString(m_mainActivity.getResources().getIdentifier("picto_version_check_compulsory_msg", "string", m_mainActivity.getPackageName()));
			mCustomDialog = new PictoCustomDialog(m_mainActivity, strTitle, strMsg, strOkBtn, new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mCustomDialog.dismiss();
					mCustomDialog = null;
					
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(strDownloadUrl));
					m_mainActivity.startActivity(i);
					nativeFinish();
				}
			});
			break;
		case ResultCode.Version.UPDATE_SELECTIVE:
			strMsg = m_mainActivity.getResources().getString(m_mainActivity.getResources().getIdentifier("picto_version_check_selective_msg", "string", m_mainActivity.getPackageName()));
			String strNoBtn = m_mainActivity.getResources().getString(m_mainActivity.getResources().getIdentifier("picto_common_no", "string", m_mainActivity.getPackageName()));
			mCustomDialog = new PictoCustomDialog(m_mainActivity, strTitle, strMsg, strOkBtn, new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mCustomDialog.dismiss();
					mCustomDialog = null;
					
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(strDownloadUrl));
					m_mainActivity.startActivity(i);
					nativeFinish();
				}
				
			},strNoBtn, new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mCustomDialog.dismiss();
					mCustomDialog = null;
					
					// Relies on m_sdkInitResultData having been stored by onPictoSDKInit after
					// show(); the user cannot click before that assignment runs, because both
					// happen on the main thread.
					doPostSDKInit(m_sdkInitResultData);
				}
				
			});
			break;
		default :
			return false;
		}
		
		mCustomDialog.show();
		return true;
	}

	/**
	 * Shows a modal dialog whose only button ends the native game when the tool list cannot be
	 * loaded or a listed tool is running; otherwise it does nothing.
	 */
	public void checkIllegalTools() {
		String hackTool = null;
		String errorTxt = null;

		try {
			hackTool = PictoSDK.getInstance().getRunningIllegalTool();
		} catch (FileNotFoundException e) {
			errorTxt = "Illegal tool list file load failed !!!";
		}



		// A detected tool name replaces the load-failure text; if loading threw, hackTool stays
		// null and the load-failure text is kept.
		if (hackTool != null) {
			errorTxt = "Illegal tool [ " + hackTool + " ] is detected !!!";
		}



		if (errorTxt != null) {
			mCustomDialog = new PictoCustomDialog(m_mainActivity,"Illegal Tools" , errorTxt+"\nPlease stop illegal tool then restart app.",  "EXIT",
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							mCustomDialog.dismiss();
							mCustomDialog = null;
							nativeFinish();
						}
					});

			mCustomDialog.show();
		}
	}

	/**
	 * 구글 SDK 접근자를 얻는다.
	 */
	public GooglePlusConnector getGooglePlusConnector() {
		return m_googlePlusConnector;
	}	
	
	/**	
	 * 페이스북 SDK 접근자를 얻는다.
	 */
	public FacebookConnector getFacebookConnector() {
		return m_facebookConnector;
	}

	/**
	 * C/C++ 영역에서 Wrapper에 메시지를 요청한다(동기 처리(blocking 발생 유의해야 함)).
	 */
	public static String doNativeMessage(String strJsonMessage) {
		// Runs on the calling native thread and blocks it until done. It returns null when there
		// is no instance, when the JSON cannot be parsed (NOK), for an unknown function name, and
		// for logout and deleteTermsAgreement. Otherwise it returns the request JSON with its
		// result fields filled in.
		LogUtil.d(TAG, "doNativeMessage sObj[" + sObj + "], strData[" + strJsonMessage + "]");

		String strResult = null;
		if (sObj == null) return strResult;

		WrapperJsonData jsonData = new WrapperJsonData(strJsonMessage);
		if (jsonData.m_nWrapperResultCode == Define.WrapperResultCode.NOK) return strResult;

		if ("getSavedLoginDataList".equals(jsonData.m_strFunc)) {
			strResult = sObj.getSavedLoginDataList(jsonData);
		} else if ("logout".equals(jsonData.m_strFunc)) {
			sObj.logout();
		} else if ("getLangCode".equals(jsonData.m_strFunc)) {
			strResult = sObj.getLangCode(jsonData);
		} else if ("setLangCode".equals(jsonData.m_strFunc)) {
			strResult = sObj.setLangCode(jsonData);
		} else if ("getGameVersion".equals(jsonData.m_strFunc)) {
			strResult = sObj.getGameVersion(jsonData);
		} else if ("isSocialConnected".equals(jsonData.m_strFunc)) {
			strResult = sObj.isSocialConnected(jsonData);
		} else if ("getDeviceId".equals(jsonData.m_strFunc)) {
			strResult = sObj.getDeviceID(jsonData);
		} else if ("gpgUnlockAchiev".equals(jsonData.m_strFunc)) {
			strResult = sObj.gpgUnlockAchiev(jsonData);
		} else if ("gpgIncrementAchiev".equals(jsonData.m_strFunc)) {
			strResult = sObj.gpgIncrementAchiev(jsonData);
		} else if ("gpgSubmitScore".equals(jsonData.m_strFunc)) {
			strResult = sObj.gpgSubmitScore(jsonData);
		} else if ("deleteTermsAgreement".equals(jsonData.m_strFunc)) {
			sObj.deleteTermsAgreement();
		}

		return strResult;
	}

	/**
	 * C/C++ 영역에서 Wrapper에 메시지를 요청한다(비동기 처리).
	 */
	public static boolean handleNativeMessage(final String strJsonMessage) {
		LogUtil.d(TAG, "handleNativeMessage sObj[" + sObj + "], strData[" + strJsonMessage + "]");

		// Returning false here tells native code that nothing was queued.
		if (sObj == null) return false;

		// Parsing and dispatch happen inside the posted Runnable, so the true returned below only
		// means the request was queued; every error reaches native code later through
		// onPictoResult.
		sMainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				String strErrorMsg = null;
				WrapperJsonData jsonData = new WrapperJsonData(strJsonMessage);
				// A message that failed to parse is sent straight back with its NOK code and
				// message.
				if (jsonData.m_nWrapperResultCode == Define.WrapperResultCode.NOK) {
					sObj.onPictoResult(jsonData);
				} else {

					// Expansion-file requests go through the permission check first, because
					// checkPermission is what starts the download.
					if ("reqExpansionFile".equals(jsonData.m_strFunc)) {
						LogUtil.d(TAG, "REQ_EXPANSION_FILE jsonData.m_strFunc = " + jsonData.m_strFunc);
						sObj.checkPermission();
					} else if ("reqInitialize".equals(jsonData.m_strFunc)) {
						sObj.requestInitialize();
					} else if ("reqLogin".equals(jsonData.m_strFunc)) {
						if (sObj.requestLogin(jsonData) == false) strErrorMsg = "Invalid requestLogin parameters.";
					} else if ("reqLoginSaveData".equals(jsonData.m_strFunc)) {
						if (sObj.requestLoginSaveData(jsonData) == false) strErrorMsg = "Invalid requestLoginSaveData parameters.";
					} else if ("reqChangeGuestAccount".equals(jsonData.m_strFunc)) {
						if (sObj.requestChangeGuestAccount(jsonData) == false) strErrorMsg = "Invalid requestChangeGuestAccount parameters.";
					} else if ("reqRestoreGuestAccount".equals(jsonData.m_strFunc)) {
						if (sObj.requestRestoreGuestAccount(jsonData) == false) strErrorMsg = "Invalid requestRestoreGuestAccount parameters.";
					} else if ("reqConnectSocial".equals(jsonData.m_strFunc)) {
						if (sObj.requestConnectSocial(jsonData) == false) strErrorMsg = "Invalid requestConnectSocial parameters.";
					} else if ("reqDisconnectSocial".equals(jsonData.m_strFunc)) {
						// The return value is ignored here, so a call without parameters produces
						// no error reply from this branch.
						sObj.requestDisconnectSocial(jsonData);
					} else if ("reqLaunchSocialFunc".equals(jsonData.m_strFunc)) {
						if (sObj.requestLaunchSocialFunc(jsonData) == false) strErrorMsg = "Invalid requestLaunchSocialFunc parameters.";
					} else if ("reqBuyItem".equals(jsonData.m_strFunc)) {
						if (sObj.requestBuyItem(jsonData) == false) strErrorMsg = "Invalid requestBuyItem parameters.";
					} else if ("reqShowTerms".equals(jsonData.m_strFunc)) {
						sObj.requestShowTerms(jsonData);
					} else if ("reqShowOpeningNotice".equals(jsonData.m_strFunc)) {
						sObj.requestShowOpeningNotice(jsonData);
					} else if ("reqShowNotice".equals(jsonData.m_strFunc)) {
						// reqShowNotice opens the community home through showPlug; it is not
						// routed to requestShowNotice.
						sObj.showPlug();
					} else if ("reqVerifyCoupon".equals(jsonData.m_strFunc)) {
						if (sObj.requestVerifyCoupon(jsonData) == false) strErrorMsg = "Invalid requestVerifyCoupon parameters.";
					}else if ("reqShowCustomerService".equals(jsonData.m_strFunc)) {
						sObj.requestShowCustomerService();
					} else if ("reqShowCommonWebView".equals(jsonData.m_strFunc)) {
						if (sObj.requestShowCommonWebView(jsonData) == false) strErrorMsg = "Invalid requestShowCommonWebView parameters.";
					} else if ("reqGetFbFriendsList".equals(jsonData.m_strFunc)) {
						if (sObj.requestGetFbFriendsList(jsonData) == false) strErrorMsg = "Invalid requestGetFbFriendsList parameters.";
					} else if ("reqFbGameRequest".equals(jsonData.m_strFunc)) {
						if (sObj.requestFbGameRequest(jsonData) == false) strErrorMsg = "Invalid requestFbGameRequest parameters.";
					} else if ("reqFbAppInvite".equals(jsonData.m_strFunc)) {
						if (sObj.requestFbAppInvite(jsonData) == false) strErrorMsg = "Invalid requestFbAppInvite parameters.";
					} else if ("reqFbSharePhoto".equals(jsonData.m_strFunc)) {
						if (sObj.requestFbSharePhoto(jsonData) == false) strErrorMsg = "Invalid requestFbSharePhoto parameters.";
					} else if ("reqGameData".equals(jsonData.m_strFunc)) {
						if (sObj.requestGameData(jsonData) == false) strErrorMsg = "Invalid requestGameData parameters.";
					} else {
						strErrorMsg = "Invalid function name. " + jsonData.m_strFunc;
					}
					// Any false return or unknown function becomes a NOK reply that carries only
					// the error text, since onPictoResult sends just the message for non-OK codes.
					if (strErrorMsg != null) {
						jsonData.setWrapperResultData(Define.WrapperResultCode.NOK, strErrorMsg);
						sObj.onPictoResult(jsonData);
					}
				}
			}
		});

		return true;
	}

	/**
	 * Builds an array of {type, userName} objects from the saved logins. An entry that fails to
	 * serialize is skipped, and when there are no saved logins the loginSaveDataList key is left
	 * out entirely.
	 */
	private String getSavedLoginDataList(WrapperJsonData jsonData) {
		ArrayList<LoginData> arrLoginData = PictoSDK.getInstance().getLoginManager().getSavedLoginDataList();
		JSONArray jArrLoginData = new JSONArray();
		if (arrLoginData.size() > 0) {
			for (LoginData loginData : arrLoginData) {
				JSONObject jObjLoginInfo = new JSONObject();
				try {
					jObjLoginInfo.put("type", loginData.m_nAccountType);
					jObjLoginInfo.put("userName", loginData.m_strName);
					jArrLoginData.put(jObjLoginInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			jsonData.putResultJson("loginSaveDataList", jArrLoginData);
		}

		return jsonData.toString();
	}

	/**
	 * Clears the saved logins and disconnects both social SDKs before the account-specific logout.
	 * Guest and Picto accounts log out through the login manager, while Google and Facebook
	 * accounts log out through their own connector.
	 */
	private void logout() {
		PictoSDK.getInstance().getLoginManager().clearSavedLoginDataList();

		m_googlePlusConnector.disconnectSDK();
		
		m_facebookConnector.disconnectSDK();

		switch (PictoSDK.getInstance().getLoginManager().getLoginAccountType()) {
		case LoginType.ACCOUNT_GUEST :
			PictoSDK.getInstance().getLoginManager().logout();
			break;
		case LoginType.ACCOUNT_PICTO :
			PictoSDK.getInstance().getLoginManager().logout();
			break;
		case LoginType.ACCOUNT_GOOGLE_PLUS :
			m_googlePlusConnector.logout();
			break;
		case LoginType.ACCOUNT_FACEBOOK :
			m_facebookConnector.logout();
			break;
		default :
			break;
		}
	}

	private String getLangCode(WrapperJsonData jsonData) {
		jsonData.putResultJson("lang", PictoSDK.getInstance().getLangCode());
		return jsonData.toString();
	}

	/**
	 * A missing "lang" key makes getString throw JSONException, which is reported as an error with
	 * the exception text instead of changing the language.
	 */
	private String setLangCode(WrapperJsonData jsonData) {
		int nProcResCode = ResultCode.Proc.SUCCESS;
		String strMsg = "Success.";

		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam == null) {
			nProcResCode = ResultCode.Proc.ERROR;
			strMsg = "NO Parameters.";
		} else {
			String strLangCode = null;
			try {
				strLangCode = jObjParam.getString("lang");
				PictoSDK.getInstance().setLangCode(strLangCode);
			} catch (JSONException e) {
				nProcResCode = ResultCode.Proc.ERROR;
				strMsg = "JSON exception:" + e.toString();
			}
		}

		jsonData.setProcessResultData(nProcResCode, strMsg);
		return jsonData.toString();
	}

	private String getGameVersion(WrapperJsonData jsonData) {
		jsonData.putResultJson("ver", PictoSDK.getInstance().getGameVersion());
		return jsonData.toString();
	}
	
	/**
	 * optInt yields 0 when "type" is absent; any type other than Google or Facebook reports
	 * socialConnected false.
	 */
	private String isSocialConnected(WrapperJsonData jsonData) {
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam == null) {
			jsonData.setProcessResultData(ResultCode.Proc.ERROR, "NO Parameters.");
		} else {
			int nAccountType = jObjParam.optInt("type");
			boolean bConnected = false;
			switch (nAccountType) {
			case LoginType.ACCOUNT_GOOGLE_PLUS :
				bConnected = m_googlePlusConnector.isSignedIn();
				break;
			case LoginType.ACCOUNT_FACEBOOK :
				bConnected = m_facebookConnector.isSignedIn();
				break;
			default :
				break;
			}
			
			jsonData.putResultJson("socialConnected", bConnected);
		}
		
		return jsonData.toString();
	}

	private String getDeviceID(WrapperJsonData jsonData) {
		jsonData.putResultJson("deviceId", PictoSDK.getInstance().getDeviceId(m_mainActivity));
		return jsonData.toString();
	}
	
	/**
	 * The connector returns false when it cannot unlock, which this method reports as needing a
	 * Google login; a missing gpgItemId becomes a JSON error.
	 */
	private String gpgUnlockAchiev(WrapperJsonData jsonData) {
		int nProcResCode = ResultCode.Proc.SUCCESS;
		String strMsg = "Success.";

		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam == null) {
			nProcResCode = ResultCode.Proc.ERROR;
			strMsg = "NO Parameters.";
		} else {
			try {
				String strItemId = jObjParam.getString("gpgItemId");
				if (m_googlePlusConnector.unlockAchievements(strItemId) == false) {
					nProcResCode = ResultCode.Proc.ERROR;
					strMsg = "G+ login first.";
				}
			} catch (JSONException e) {
				nProcResCode = ResultCode.Proc.ERROR;
				strMsg = "JSON exception:" + e.toString();
			}
		}

		jsonData.setProcessResultData(nProcResCode, strMsg);
		return jsonData.toString();
	}
	
	/**
	 * Both gpgItemId and gpgAchievStep are required; the step count is passed to the connector
	 * unchanged.
	 */
	private String gpgIncrementAchiev(WrapperJsonData jsonData) {
		int nProcResCode = ResultCode.Proc.SUCCESS;
		String strMsg = "Success.";

		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam == null) {
			nProcResCode = ResultCode.Proc.ERROR;
			strMsg = "NO Parameters.";
		} else {
			try {
				String strItemId = jObjParam.getString("gpgItemId");
				int nStep = jObjParam.getInt("gpgAchievStep");
				if (m_googlePlusConnector.incrementAchievements(strItemId, nStep) == false) {
					nProcResCode = ResultCode.Proc.ERROR;
					strMsg = "G+ login first.";
				}
			} catch (JSONException e) {
				nProcResCode = ResultCode.Proc.ERROR;
				strMsg = "JSON exception:" + e.toString();
			}
		}

		jsonData.setProcessResultData(nProcResCode, strMsg);
		return jsonData.toString();
	}
	
	/**
	 * Both gpgItemId and gpgScore are required; the score is submitted as an int to the named
	 * leaderboard.
	 */
	private String gpgSubmitScore(WrapperJsonData jsonData) {
		int nProcResCode = ResultCode.Proc.SUCCESS;
		String strMsg = "Success.";

		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam == null) {
			nProcResCode = ResultCode.Proc.ERROR;
			strMsg = "NO Parameters.";
		} else {
			try {
				String strItemId = jObjParam.getString("gpgItemId");
				int nScore = jObjParam.getInt("gpgScore");
				if (m_googlePlusConnector.submitScoreLeaderboards(strItemId, nScore) == false) {
					nProcResCode = ResultCode.Proc.ERROR;
					strMsg = "G+ login first.";
				}
			} catch (JSONException e) {
				nProcResCode = ResultCode.Proc.ERROR;
				strMsg = "JSON exception:" + e.toString();
			}
		}

		jsonData.setProcessResultData(nProcResCode, strMsg);
		return jsonData.toString();
	}

	private void deleteTermsAgreement() {
		PictoSDK.getInstance().deleteTermsAgreement();
	}

	/**
	 * Each native init request resets the retry counter, so it gets a fresh set of automatic
	 * retries. The progress dialog is created only here, and the outcome arrives later as
	 * ON_INIT_RESULT.
	 */
	private void requestInitialize() {
		mCntReqInit = 0;
		// create the progress dialog only once
		if (mDlgProgress == null) {
			mDlgProgress = PictoProgressDialog.getInstance(m_mainActivity, "", "", false, null);
		}
		PictoSDK.getInstance().initialize();
	}


	/**
	 * Returns false when there are no parameters or the type is unknown, which the dispatcher
	 * turns into an invalid-parameters reply. The KakaoTalk type returns true but starts no login.
	 */
	private boolean requestLogin(WrapperJsonData jsonData) {
		boolean bOk = false;

		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam != null) {
			int nAccountType = jObjParam.optInt("type");

			bOk = true;
			switch (nAccountType) {
			case LoginType.ACCOUNT_GUEST :
				PictoSDK.getInstance().getLoginManager().requestGuestLogin();
				break;
			case LoginType.ACCOUNT_PICTO :
				PictoSDK.getInstance().getLoginManager().requestPictoLogin();
				break;
			case LoginType.ACCOUNT_GOOGLE_PLUS :
				m_googlePlusConnector.login();
				break;
			case LoginType.ACCOUNT_FACEBOOK :
				m_facebookConnector.login();
				break;
			case LoginType.ACCOUNT_KAKAOTALK :
				break;
			default :
				bOk = false;
				break;
			}
		}

		return bOk;
	}
	
	/**
	 * saveIdx defaults to 0 when missing; the login manager's return value decides whether an
	 * invalid-parameters reply is sent.
	 */
	private boolean requestLoginSaveData(WrapperJsonData jsonData) {
		boolean bOk = false;
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam != null) {
			int nSaveIdx = jObjParam.optInt("saveIdx");
			bOk = PictoSDK.getInstance().getLoginManager().requestSavedDataLogin(nSaveIdx);
		}
		
		return bOk;
	}

	/**
	 * Known types return true even when the change cannot start; in that case an ERROR process
	 * result is sent at once with a message specific to the type. KakaoTalk always takes that
	 * failure path, and unknown types return false.
	 */
	private boolean requestChangeGuestAccount(WrapperJsonData jsonData) {
		boolean bOk = false;

		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam != null) {
			int nAccountType = jObjParam.optInt("type");

			bOk = true;
			switch (nAccountType) {
			case LoginType.ACCOUNT_PICTO :
				if (PictoSDK.getInstance().getLoginManager().requestChangeGuestAccount(LoginType.PICTO_CHANGE, null) == false) {
					jsonData.setProcessResultData(ResultCode.Proc.ERROR, "Change Guest to Picto account failed. Please check login status.");
					onPictoResult(jsonData);
				}
				break;
			case LoginType.ACCOUNT_GOOGLE_PLUS :
				if (m_googlePlusConnector.changeGuestAccount() == false) {
					jsonData.setProcessResultData(ResultCode.Proc.ERROR, "Change Guest to Google+ account failed. Please check login status.");
					onPictoResult(jsonData);
				}
				break;
			case LoginType.ACCOUNT_FACEBOOK :
				if (m_facebookConnector.changeGuestAccount() == false) {
					jsonData.setProcessResultData(ResultCode.Proc.ERROR, "Change Guest to Facebook account failed. Please check login status.");
					onPictoResult(jsonData);
				}
				break;
			case LoginType.ACCOUNT_KAKAOTALK :
				jsonData.setProcessResultData(ResultCode.Proc.ERROR, "Change Guest to KakaoTalk account failed. Please check login status.");
				onPictoResult(jsonData);
				break;
			default :
				bOk = false;
				break;
			}

		}

		return bOk;
	}

	/**
	 * An empty or missing restoreCode returns false. A rejected restore sends an ERROR result at
	 * once but still returns true, so no second invalid-parameters reply follows.
	 */
	private boolean requestRestoreGuestAccount(WrapperJsonData jsonData) {
		boolean bOk = false;

		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam != null) {
			String strRestoreCode = jObjParam.optString("restoreCode");
			if (strRestoreCode != null && strRestoreCode.length() > 0) {
				if (PictoSDK.getInstance().getLoginManager().requestRestoreGuestAccount(strRestoreCode) == false) {
					jsonData.setProcessResultData(ResultCode.Proc.ERROR, "Restore Guest account failed. Please check login status.");
					onPictoResult(jsonData);
				}
				bOk = true;
			}
		}

		return bOk;
	}

	/**
	 * Width and height default to 0 when absent and are passed to the connector unchanged; a
	 * refused connection sends an ERROR result instead of an invalid-parameters reply.
	 */
	private boolean requestConnectSocial(WrapperJsonData jsonData) {
		boolean bOk = false;

		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam != null) {
			int nAccountType = jObjParam.optInt("type");
			int nWidth = jObjParam.optInt("width");
			int nHeight = jObjParam.optInt("height");

			bOk = true;
			switch (nAccountType) {
			case LoginType.ACCOUNT_GOOGLE_PLUS :
				if (m_googlePlusConnector.connectSocial(nWidth, nHeight) == false) {
					jsonData.setProcessResultData(ResultCode.Proc.ERROR, "Google+ social SDK connection failed. Please check login status.");
					onPictoResult(jsonData);
				}
				break;
			case LoginType.ACCOUNT_FACEBOOK :
				if (m_facebookConnector.connectSocial(nWidth, nHeight) == false) {
					jsonData.setProcessResultData(ResultCode.Proc.ERROR, "Facebook social SDK connection failed. Please check login status.");
					onPictoResult(jsonData);
				}
				break;
			default :
				bOk = false;
				break;			
			}
		}
		
		return bOk;
	}

	/**
	 * Returns true whenever parameters exist; a successful request is answered later through
	 * ON_SOCIAL_DISCONNECT_RESULT.
	 */
	private boolean requestDisconnectSocial(WrapperJsonData jsonData) {
		boolean bOk = false;

		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam != null) {
			int nAccountType = jObjParam.optInt("type");
			if (PictoSDK.getInstance().getLoginManager().requestDeleteSocialConnect(nAccountType) == false) {
				jsonData.setProcessResultData(ResultCode.Proc.ERROR, "Delete Social connection failed. Please check login status.");
				onPictoResult(jsonData);
			}
			bOk = true;
		}

		return bOk;
	}

	/**
	 * One listener serves all three social UIs. Leaderboards and achievements always report
	 * success when their UI returns. The saved-games UI reports CANCEL when no save name came
	 * back; otherwise it reports success with bSave and saveName.
	 */
	private boolean requestLaunchSocialFunc(WrapperJsonData jsonData) {
		boolean bOk = false;

		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam != null) {
			int nSocialCode = jObjParam.optInt("launchCode");

			GooglePlusConnector.OnSocialUIResultListener resultListener = new GooglePlusConnector.OnSocialUIResultListener() {
				@Override
				public void onSocialUIResult(int nRequestCode, boolean bSave, String strSaveName) {
					WrapperJsonData jsonResData = null;
					switch (nRequestCode) {
					case GooglePlusConnector.RC_SOCIAL_LEADER_BOARDS :
					case GooglePlusConnector.RC_SOCIAL_ACHIEVEMENTS :
						jsonResData = new WrapperJsonData("reqLaunchSocialFunc", ResultCode.Proc.SUCCESS, "Success.");
						onPictoResult(jsonResData);
						break;
					case GooglePlusConnector.RC_SAVED_GAMES :
						if (strSaveName == null) {
							jsonResData = new WrapperJsonData("reqLaunchSocialFunc", ResultCode.Proc.CANCEL, "Canceled.");
						} else {
							jsonResData = new WrapperJsonData("reqLaunchSocialFunc", ResultCode.Proc.SUCCESS, "Success.");
							jsonResData.putResultJson("bSave", bSave);
							jsonResData.putResultJson("saveName", strSaveName);
						}
						onPictoResult(jsonResData);
						break;
					default :
						break;
					}
				}
			};

			bOk = true;
			boolean bLaunched = false;
			switch (nSocialCode) {
			case Define.SocialCode.GOOGLE_LEADER_BOARD :
				bLaunched = m_googlePlusConnector.showLeaderboards(resultListener);
				break;
			case Define.SocialCode.GOOGLE_ACHIEVEMENT :
				bLaunched = m_googlePlusConnector.showAchievements(resultListener);
				break;
			case Define.SocialCode.GOOGLE_CLOUD_SAVE :
				bLaunched = m_googlePlusConnector.showSavedGamesUI(resultListener);
				break;
			default :
				bOk = false;
				break;
			}

			// When the UI could not launch, an ERROR result goes to native code first, and then a
			// dialog offers a Google login. Accepting starts the login, whose outcome comes back
			// through ON_LOGIN_RESULT as a reqLogin reply, not as reqLaunchSocialFunc.
			if (bOk) {
				if (bLaunched == false) {
					jsonData.setProcessResultData(ResultCode.Proc.ERROR, "Google+ login first.");
					onPictoResult(jsonData);
					int cancel_res = m_mainActivity.getResources().getIdentifier("picto_common_cancel", "string", m_mainActivity.getPackageName());
					String cancel = m_mainActivity.getResources().getString(cancel_res);
					mCustomDialog = new PictoCustomDialog(m_mainActivity, "" , m_mainActivity.getString(R.string.login_google_play_service),  m_mainActivity.getString(R.string.yes_plac),
						new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								mCustomDialog.dismiss();
								mCustomDialog = null;
								m_googlePlusConnector.login();		
							}
						}, cancel, new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								mCustomDialog.dismiss();
								mCustomDialog = null;
							}
						});
		
					mCustomDialog.show();
				}
			}
		}

		return bOk;
	}

	/**
	 * The item code is required, and extraParam is optional; the purchase outcome arrives later as
	 * ON_BUY_ITEM_RESULT.
	 */
	private boolean requestBuyItem(WrapperJsonData jsonData) {
		boolean bOk = false;

		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam != null) {
			String strItemCode = null;
			try {
				strItemCode = jObjParam.getString("code");
	            String strExtraParam = jObjParam.optString("extraParam");
	            
	            GoogleBillingActivity.buyItem(m_mainActivity, strItemCode, strExtraParam);
				bOk = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return bOk;
	}

	/**
	 * If the terms activity was not shown, a SUCCESS result is sent at once so native code is not
	 * left waiting; when it is shown, the reply comes from ON_CLOSE_TERMS.
	 */
	private void requestShowTerms(WrapperJsonData jsonData) {
		boolean bOk = PictoSDK.getInstance().showTermsActivity();
		if (bOk == false) {
			jsonData.setProcessResultData(ResultCode.Proc.SUCCESS, null);
			onPictoResult(jsonData);
		}
	}
	
	/**
	 * bShowForce is false unless given; this method sends no reply itself, and the result arrives
	 * when the window closes as ON_CLOSE_OPENING_NOTICE_WINDOW.
	 */
	private void requestShowOpeningNotice(WrapperJsonData jsonData) {
		boolean bShowForce = false;
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam != null) {
			bShowForce = jObjParam.optBoolean("bShowForce");
		}
		PictoSDK.getInstance().showOpeningNoticeActivity(bShowForce);
	}
	
	/**
	 * Same pattern as the opening notice, using the notice activity and ON_CLOSE_NOTICE_WINDOW.
	 */
	private void requestShowNotice(WrapperJsonData jsonData) {
		boolean bShowForce = false;
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam != null) {
			bShowForce = jObjParam.optBoolean("bShowForce");
		}
		PictoSDK.getInstance().showNoticeActivity(bShowForce);
	}
	
	/**
	 * An empty code returns false; otherwise the check runs asynchronously, and
	 * onVerifyCouponResult handles its answer.
	 */
	private boolean requestVerifyCoupon(WrapperJsonData jsonData) {
		boolean bOk = false;
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam != null) {
			String strCouponCode = jObjParam.optString("code");
			if (strCouponCode != null && strCouponCode.length() > 0) {
				PictoSDK.getInstance().requestVerifyCoupon(strCouponCode);
				bOk = true;
			}
		}
		
		return bOk;
	}
	
	/**
	 * Asks for confirmation first. On OK, it builds a query string from the service code, market,
	 * game version, language and current login token, and passes it with the device id through
	 * CryptoManager.encryptMD5. The result becomes the encoded parameter of the customer URL, with
	 * deviceID appended in plain form. Cancel only closes the dialog and sends no reply.
	 */
	private void requestShowCustomerService() {
		int msg_res = m_mainActivity.getResources().getIdentifier("picto_cs_alert_title_connecting_msg", "string", m_mainActivity.getPackageName());
		int ok_res = m_mainActivity.getResources().getIdentifier("picto_common_ok", "string", m_mainActivity.getPackageName());
		int cancel_res = m_mainActivity.getResources().getIdentifier("picto_common_cancel", "string", m_mainActivity.getPackageName());
		String msg = m_mainActivity.getResources().getString(msg_res);
		String ok = m_mainActivity.getResources().getString(ok_res);
		String cancel = m_mainActivity.getResources().getString(cancel_res);
		
		mCustomDialog = new PictoCustomDialog(m_mainActivity, "" , msg,  ok,
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mCustomDialog.dismiss();
						mCustomDialog = null;
						
			    		String strUrl = PictoSDKDefine.BASE_URL + "/sdk/customer/app.php";
			    		String strParams = "serviceCode=" + PictoSDK.getInstance().getServiceCode() + "&market=" + PictoSDK.getInstance().getMarketCode() 
						+ "&version=" + PictoSDK.getInstance().getGameVersion() + "&lang=" + PictoSDK.getInstance().getLangCode();
						
			    		// getCurrentLoginData is dereferenced directly, so this path expects a
			    		// logged-in user.
			    		strParams += "&loginToken=" + PictoSDK.getInstance().getLoginManager().getCurrentLoginData().m_strPictoToken;
			    		WebViewActivity.showCommonWebViewActivity(strUrl + "?encoded=" + CryptoManager.encryptMD5(strParams, PictoSDK.getInstance().getDeviceId(m_mainActivity))
												 + "&deviceID=" + PictoSDK.getInstance().getDeviceId(m_mainActivity), HandlerMsgWhat.ON_CLOSE_CUSTOMER_SERVICE);
					}
				}, cancel, new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						mCustomDialog.dismiss();
						mCustomDialog = null;
					}
				});
		
		mCustomDialog.show();
	}
	
	/**
	 * Returns false for an empty url; the web view's close message produces the
	 * reqShowCommonWebView reply.
	 */
	private boolean requestShowCommonWebView(WrapperJsonData jsonData) {
		boolean bOk = false;
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam != null) {
			String strUrl = jObjParam.optString("url");
			if (strUrl != null && strUrl.length() > 0) {
				PictoSDK.getInstance().showCommonWebViewActivity(strUrl);
				bOk = true;
			}
		}
		
		return bOk;
	}
	
	/**
	 * friendsType, width and height are all required. A disconnected Facebook SDK sends an ERROR
	 * result but still returns true, and the list itself arrives through onFriendListComplete.
	 */
	private boolean requestGetFbFriendsList(WrapperJsonData jsonData) {
		boolean bOk = false;
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam != null) {
			try {
				String strFriendPickType = jObjParam.getString("friendsType");
				int nWidth = jObjParam.getInt("width");
				int nHeight = jObjParam.getInt("height");
				
				if (m_facebookConnector.requestFriendsList(strFriendPickType, nWidth, nHeight, this) == false) {
					jsonData.setProcessResultData(ResultCode.Proc.ERROR, "Facebook SDK is not connected.");
					onPictoResult(jsonData);
				}
				bOk = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return bOk;
	}
	
	/**
	 * Always returns true and sends no reply here; the share result is produced only after the
	 * captured bitmap comes back.
	 */
	private boolean requestFbSharePhoto(WrapperJsonData jsonData) {
		// the captured screen is passed back through requestFbSharePhoto2()
		Cocos2dxGLSurfaceView.getInstance().startScreenMode();

		return true;
	}

	/**
	 * Sends exactly one reply under reqFbSharePhoto: SUCCESS if the share dialog could be shown,
	 * ERROR if not, or NOK with the exception text if anything throws.
	 */
	public void requestFbSharePhoto2(Bitmap bitmap) {
		LogUtil.d(TAG, "requestFbSharePhoto2 start!!!");
		WrapperJsonData jsonData = new WrapperJsonData("reqFbSharePhoto", ResultCode.Proc.ERROR, "");
		try {
			if (m_facebookConnector.requestSharePhoto(null, null, bitmap) == false) {
				jsonData.setProcessResultData(ResultCode.Proc.ERROR, "ShareDialog can not show.");
				onPictoResult(jsonData);
			}else{
				jsonData.setProcessResultData(ResultCode.Proc.SUCCESS, "SharePhotoDialog Success!!");
				onPictoResult(jsonData);
			}
			LogUtil.d(TAG, "SharePhotoDialog end!!!");

		} catch (Exception e) {
			e.printStackTrace();
			jsonData.setWrapperResultData(Define.WrapperResultCode.NOK, e.toString());
			onPictoResult(jsonData);
		}

	}
	
	
	/**
	 * msg and promo_code are required; a missing key returns false for an invalid-parameters
	 * reply. Any other exception is sent as NOK and returns true, so only one reply reaches native
	 * code.
	 */
	private boolean requestFbAppInvite(WrapperJsonData jsonData) {
		boolean bOk = false;
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam != null) {
			String appLinkUrl = "https://fb.me/YOUR_APP_LINK_ID";
			String previewImageUrl = "https://lh3.googleusercontent.com/orKfBAERfFWth6NvUlXdN5tRMC_Rmureo89yfqGDvdOgHXIQ_MaxLPeDh_CTmBRrtwE=w300-rw";
			
			LogUtil.d(TAG, "AppInviteDialog start!!!");
			try {
				 	String strMessage = jObjParam.getString("msg");
				 	String strPromotionCode = jObjParam.getString("promo_code");
			        if (m_facebookConnector.requestAppInvite(appLinkUrl, previewImageUrl, strMessage, strPromotionCode) == false) {
						jsonData.setProcessResultData(ResultCode.Proc.ERROR, "AppInviteDialog can not show.");
						onPictoResult(jsonData);
					}else{
						jsonData.setProcessResultData(ResultCode.Proc.SUCCESS, "AppInviteDialog Success!!");
						onPictoResult(jsonData);
					}
					LogUtil.d(TAG, "AppInviteDialog end!!!");

			        bOk = true;
			} catch (JSONException e) {
					e.printStackTrace();
			} catch (Exception e) {
						e.printStackTrace();
						jsonData.setWrapperResultData(Define.WrapperResultCode.NOK, e.toString());
						onPictoResult(jsonData);
						bOk = true;
				}
				
			}
		
		return bOk;
	}
	
	/**
	 * msg and filter are required, while recipientList is optional and is passed as null when
	 * absent or empty. The outcome arrives through onGameRequestComplete.
	 */
	private boolean requestFbGameRequest(WrapperJsonData jsonData) {
		boolean bOk = false;
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam != null) {
			try {
				String strMessage = jObjParam.getString("msg");
				JSONArray jArrRecipientsId = jObjParam.optJSONArray("recipientList");

				ArrayList<String> arrListRecipientsId = null;
				// Recipient ids are copied in order into a Java list, for example ["a","b"]
				// becomes a two-element list, as the connector expects.
				if (jArrRecipientsId != null && jArrRecipientsId.length() > 0) {
					arrListRecipientsId = new ArrayList<String>();
					for (int i = 0; i < jArrRecipientsId.length(); i++) {
						arrListRecipientsId.add(jArrRecipientsId.getString(i));
					}
				}
				
				int nFilter = jObjParam.getInt("filter");
				if (m_facebookConnector.requestGameRequest(arrListRecipientsId, nFilter, strMessage, this) == false) {
					jsonData.setProcessResultData(ResultCode.Proc.ERROR, "Facebook SDK is not connected.");
					onPictoResult(jsonData);
				}
				bOk = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return bOk;
	}
	
	/**
	 * bSave chooses between writing and loading a snapshot named saveName. In both cases the
	 * completion listener fills the same captured jsonData with the process code and message
	 * before sending it.
	 */
	private boolean requestGameData(final WrapperJsonData jsonData) {
		boolean bOk = false;
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if (jObjParam != null) {
			try {
				boolean bSave = jObjParam.getBoolean("bSave");
				String strName = jObjParam.getString("saveName");
				if (bSave) {
					String strDesc = jObjParam.getString("saveDesc");
					// saveData is Base64 text decoded into raw bytes; malformed Base64 makes
					// Base64.decode throw IllegalArgumentException, which this catch does not
					// handle.
					byte[] data = Base64.decode(jObjParam.getString("saveData"), Base64.DEFAULT);
					Bitmap coverImg = null;
					String strCoverImg = jObjParam.optString("saveCvImg");
					if (strCoverImg != null) {
						// The optional cover image is Base64-decoded and then decoded as a bitmap;
						// BitmapFactory returns null when the bytes are not an image.
						byte[] arrCoverImg = Base64.decode(strCoverImg, Base64.DEFAULT);
						coverImg = BitmapFactory.decodeByteArray(arrCoverImg, 0, arrCoverImg.length);
					}
					
					m_googlePlusConnector.writeSnapshot(strName, data, coverImg, strDesc, new GooglePlusConnector.OnGameDataCompleteListener() {
						@Override
						public void onGameDataComplete(int nProcessResultCode, String strErrMsg, byte[] data) {
							jsonData.setProcessResultData(nProcessResultCode, strErrMsg);
							onPictoResult(jsonData);
						}
					});
				} else {
					m_googlePlusConnector.loadFromSnapshot(strName, new GooglePlusConnector.OnGameDataCompleteListener() {
						@Override
						public void onGameDataComplete(int nProcessResultCode, String strErrMsg, byte[] data) {
							jsonData.setProcessResultData(nProcessResultCode, strErrMsg);
							// Loaded bytes are Base64-encoded back into saveData so the JSON reply
							// stays text.
							jsonData.putResultJson("saveData", Base64.encodeToString(data, Base64.DEFAULT));
							onPictoResult(jsonData);
						}
					});
				}
				bOk = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return bOk;
	}
	
	/**
	 * On success, ext1 is read as the version-check status and ext2 as the download URL; if either
	 * read fails, the error is logged and the defaults are kept. On failure, init is retried
	 * automatically until the retry counter runs out.
	 */
	private void onPictoSDKInit(RequestResultData reqResData) {		
		if (reqResData.m_nReqResCode == ResultCode.Req.SUCCESS) {
			LogUtil.d(TAG, "doPostSDKInit call reqResData = " + reqResData.toString());

			int nCheckStatus = 0;     
			String strDownloadUrl = ""; 
			try {
				nCheckStatus = Integer.valueOf(reqResData.m_objExt1.toString());
				strDownloadUrl = (String) reqResData.m_objExt2;

				LogUtil.d(TAG, "doPostSDKInit call m_objExt1 = " + nCheckStatus);
				LogUtil.d(TAG, "doPostSDKInit call m_objExt2 = " + strDownloadUrl);
			} catch (Exception e){
				LogUtil.e(TAG, "onPictoSDKInit() Exception : " + e.toString());
			}

			// The progress dialog is removed before any update dialog appears, so the two are
			// never shown together.
			if (mDlgProgress != null) {
				mDlgProgress.dismiss();
				mDlgProgress = null;
			}

			if(!checkUpdate(nCheckStatus, strDownloadUrl)){
				LogUtil.d(TAG, "doPostSDKInit call reqResData = " + reqResData.toString());
				doPostSDKInit(reqResData);
			}else{
				LogUtil.d(TAG, "reqResData = " + reqResData.toString());
				// Stored so the selective "no" button and the intro-finished messages can resume
				// initialization later.
				m_sdkInitResultData = reqResData;
			}
		} else {
			LogUtil.d(TAG, "doPostSDKInit call reqResData = " + reqResData.toString());
			// give up after too many failed initialization retries
			if (mCntReqInit > 9) {
				if (mDlgProgress != null) {
					mDlgProgress.dismiss();
					mDlgProgress = null;
				}
			// The exit dialog finishes the activity directly, rather than ending the native game
			// as the update and tool dialogs do.
			mCustomDialog = new PictoCustomDialog(m_mainActivity, "Error", reqResData.m_strMsg,  "EXIT",
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							mCustomDialog.dismiss();
							mCustomDialog = null;
							m_mainActivity.finish();
						}
					});

			mCustomDialog.show();
			} else {
				if (mDlgProgress != null && !mDlgProgress.isShowing()) {
					LogUtil.d(TAG, "doPostSDKInit mDlgProgress.show() Call");
					mDlgProgress.show();
				}
				PictoSDK.getInstance().requestInitialize();
				mCntReqInit++;
				
				LogUtil.d(TAG, "doPostSDKInit mCntReqInit : " + mCntReqInit);
			}
		}
	}

	/**
	 * A successful result starts the permission check, which leads to the expansion-file download.
	 * The reqInitialize reply is then sent and the stored init result cleared, so the intro
	 * messages cannot replay it.
	 */
	private void doPostSDKInit(ResultData resData) {
        if(resData.m_nReqResCode == ResultCode.Req.SUCCESS){
            checkPermission();
        }

		WrapperJsonData jsonData = new WrapperJsonData("reqInitialize", resData);
		onPictoResult(jsonData);
		m_sdkInitResultData = null;
	}

	/**
	 * The login type is first reduced to its account type; only Google and Facebook have an SDK
	 * session to close.
	 */
	private void disconnectSDK(int nLoginType) {
		switch (LoginType.getAccountType(nLoginType)) {
		case LoginType.ACCOUNT_GOOGLE_PLUS :
			m_googlePlusConnector.disconnectSDK();
			break;
		case LoginType.ACCOUNT_FACEBOOK :
			m_facebookConnector.disconnectSDK();
			break;
		default :
			break;
		}
	}

	/**
	 * The function name follows the login type, so change-guest and restore-guest logins reply
	 * under the request that started them. On success, each social SDK stays connected only when
	 * it is the account used and that account has a connected id. For example, a Facebook login
	 * with a non-empty connFbId disconnects Google but keeps Facebook. On failure, only the SDK of
	 * the attempted type is disconnected.
	 */
	private void onLoginResult(LoginResultData loginResultData) {
		String strFunc = null;
		if (LoginType.isUseChangeGuestAccount(loginResultData.m_nType)) {
			strFunc = "reqChangeGuestAccount";
		} else if (LoginType.isUseRestoreGuestAccount(loginResultData.m_nType)) {
			strFunc = "reqRestoreGuestAccount";
		} else {
			strFunc = "reqLogin";
		}

		WrapperJsonData jsonData = new WrapperJsonData(strFunc, loginResultData);
		if (loginResultData.m_nProcResCode == ResultCode.Proc.SUCCESS) {
			if (LoginType.getAccountType(loginResultData.m_nType) != LoginType.ACCOUNT_GOOGLE_PLUS
			   || loginResultData.m_loginData.m_strConnGpId == null || loginResultData.m_loginData.m_strConnGpId.length() <= 0) {
				m_googlePlusConnector.disconnectSDK();
			}
			
			if (LoginType.getAccountType(loginResultData.m_nType) != LoginType.ACCOUNT_FACEBOOK
				|| loginResultData.m_loginData.m_strConnFbId == null || loginResultData.m_loginData.m_strConnFbId.length() <= 0) {
				m_facebookConnector.disconnectSDK();
			}

			int nAccountType = LoginType.getAccountType(loginResultData.m_nType);
			JSONObject jObjLoginInfo = new JSONObject();
			try {
				jObjLoginInfo.put("type", LoginType.getAccountType(loginResultData.m_nType));
				jObjLoginInfo.put("userIdx", loginResultData.m_loginData.m_nUserIdx);
				jObjLoginInfo.put("userSecret", loginResultData.m_loginData.m_strSecret);
				jObjLoginInfo.put("userName", loginResultData.m_loginData.m_strName);
				jObjLoginInfo.put("connGpId", loginResultData.m_loginData.m_strConnGpId);
				jObjLoginInfo.put("connFbId", loginResultData.m_loginData.m_strConnFbId);
				
				jObjLoginInfo.put("restoreCode", loginResultData.m_loginData.m_strGuestRestoreCode);
				jObjLoginInfo.put("token", loginResultData.m_loginData.m_strPictoToken);
				
				// loginInfo is added only on success; a JSONException leaves the reply without it
				// but still sends the process result.
				jsonData.putResultJson("loginInfo", jObjLoginInfo);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else{
			disconnectSDK(loginResultData.m_nType);
		}


		onPictoResult(jsonData);
	}

	/**
	 * On success, the reply carries the account type and that network's user id, name and picture
	 * URL, and for Facebook also the picture width and height. On failure, that network's SDK is
	 * disconnected.
	 */
	private void onSocialConnectResult(LoginResultData loginResultData) {
		WrapperJsonData jsonData = new WrapperJsonData("reqConnectSocial", loginResultData);
		if (loginResultData.m_nProcResCode == ResultCode.Proc.SUCCESS) {
			jsonData.putResultJson("type", LoginType.getAccountType(loginResultData.m_nType));
			switch (LoginType.getAccountType(loginResultData.m_nType)) {
			case LoginType.ACCOUNT_GOOGLE_PLUS :
				jsonData.putResultJson("id", m_googlePlusConnector.getUserId());
				jsonData.putResultJson("name", m_googlePlusConnector.getUserName());
				jsonData.putResultJson("url", m_googlePlusConnector.getUserPictureUrl());
				break;
			case LoginType.ACCOUNT_FACEBOOK :
				jsonData.putResultJson("id", m_facebookConnector.getUserId());
				jsonData.putResultJson("name", m_facebookConnector.getUserName());
				jsonData.putResultJson("url", m_facebookConnector.getUserPictureUrl());
				jsonData.putResultJson("width", m_facebookConnector.getUserPictureWidth());
				jsonData.putResultJson("height", m_facebookConnector.getUserPictureHeight());
				break;
			default :
				break;
			}
		} else {
			disconnectSDK(loginResultData.m_nType);
		}
		onPictoResult(jsonData);
	}

	/**
	 * The reported type is the raw m_nType, unlike the connect reply, which maps it through
	 * getAccountType; the local SDK is disconnected only after the server side succeeded.
	 */
	private void onSocialDisconnectResult(LoginResultData loginResultData) {
		WrapperJsonData jsonData = new WrapperJsonData("reqDisconnectSocial", loginResultData);

		if (loginResultData.m_nProcResCode == ResultCode.Proc.SUCCESS) {
			jsonData.putResultJson("type", loginResultData.m_nType);
			
			disconnectSDK(loginResultData.m_nType);
		}

		onPictoResult(jsonData);
	}
	
	/**
	 * Only when the process and request codes match the checked values are the transaction id from
	 * ext1, the item code from ext2, and the app package name as extraParam added to the reply.
	 */
	private void onBuyItemResult(RequestResultData requestResultData) {
		WrapperJsonData jsonData = new WrapperJsonData("reqBuyItem", requestResultData);
		ResultData resultData = requestResultData;
		LogUtil.d(TAG, "m_strMsg : " + resultData.m_strMsg);
		LogUtil.d(TAG, "m_nReqResCode : " + resultData.m_nReqResCode);
		LogUtil.d(TAG, "m_nIabResCode : " + resultData.m_nIabResCode);
		
		
		if ((requestResultData.m_nProcResCode == 1 || requestResultData.m_nProcResCode == 99)
			&& requestResultData.m_nReqResCode == 1) {
			String strTrId = (String) requestResultData.m_objExt1;
			String strItemCode = (String) requestResultData.m_objExt2;
			
			LogUtil.d(TAG, "strTrId : "+strTrId);
			
			jsonData.putResultJson("trId", strTrId);
			jsonData.putResultJson("code", strItemCode);
			jsonData.putResultJson("extraParam", sObj.m_mainActivity.getPackageName());
		}

		onPictoResult(jsonData);
	}
	
	/**
	 * On full success, ext1 holds the granted items, and each is written as {itemCode, itemCount}
	 * at the same index it had in the array.
	 */
	private void onVerifyCouponResult(RequestResultData requestResultData) {
		WrapperJsonData jsonData = new WrapperJsonData("reqVerifyCoupon", requestResultData);
		if (requestResultData.m_nProcResCode == ResultCode.Proc.SUCCESS && requestResultData.m_nReqResCode == ResultCode.Req.SUCCESS) {
			CouponItemInfo[] arrCouponItemInfo = (CouponItemInfo[]) requestResultData.m_objExt1;
			JSONArray jArrCouponItemInfo = new JSONArray();
			for (int i = 0; i < arrCouponItemInfo.length; i++) {
				JSONObject jObjCouponItemInfo = new JSONObject();
				try {
					jObjCouponItemInfo.put("itemCode", arrCouponItemInfo[i].m_strCode);
					jObjCouponItemInfo.put("itemCount", arrCouponItemInfo[i].m_nCount);
					jArrCouponItemInfo.put(i, jObjCouponItemInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			jsonData.putResultJson("itemInfoList", jArrCouponItemInfo);
		}
		
		onPictoResult(jsonData);
	}

	/**
	 * Called by the Facebook connector after requestFriendsList; a null exception means the array
	 * is sent as friendsList with SUCCESS.
	 */
	@Override
	public void onFriendListComplete(JSONArray jArrFriendList,
			FacebookException ex) {
		WrapperJsonData jsonData = null;
		if (ex == null) {
			jsonData = new WrapperJsonData("reqGetFbFriendsList", ResultCode.Proc.SUCCESS, "Facebook friends list get successfully.");
			jsonData.putResultJson("friendsList", jArrFriendList);
		} else {
			jsonData = new WrapperJsonData("reqGetFbFriendsList", ResultCode.Proc.ERROR, ex.toString());
		}
		onPictoResult(jsonData);
	}
	
	/**
	 * A request id means SUCCESS even if an exception is also present. An exception without an id
	 * gives ERROR, and neither gives CANCEL, which is what a dismissed dialog produces.
	 */
	@Override
	public void onGameRequestComplete(String strReqId,
			List<String> arrListReqRecipients, FacebookException ex) {
		WrapperJsonData jsonData = null;
		if (strReqId != null) {
			jsonData = new WrapperJsonData("reqFbGameRequest", ResultCode.Proc.SUCCESS, strReqId);
			jsonData.putResultJson("recipientList", new JSONArray(arrListReqRecipients));
		} else if (ex != null) {
			jsonData = new WrapperJsonData("reqFbGameRequest", ResultCode.Proc.ERROR, ex.toString());
		} else {
			jsonData = new WrapperJsonData("reqFbGameRequest", ResultCode.Proc.CANCEL, "Canceled.");
		}

		onPictoResult(jsonData);
	}

	/**
	 * Implemented in the game's native library; nativeFinish is what the update and illegal-tool
	 * dialogs use to end the game.
	 */
	private static native void nativeOnPictoResult(int nResultCode, String strResultMessage);
	private static native void nativeFinish();

	/**
	 * Every asynchronous reply passes through here and is delivered on the GL thread. OK replies
	 * send the whole JSON, and any other code sends only the wrapper message text.
	 */
	public void onPictoResult(final WrapperJsonData jsonData) {

		m_cocos2dxHelperListener.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if (jsonData.m_nWrapperResultCode == Define.WrapperResultCode.OK) {
					nativeOnPictoResult(jsonData.m_nWrapperResultCode, jsonData.toString());
				} else {
					nativeOnPictoResult(jsonData.m_nWrapperResultCode, jsonData.m_strWrapperResultMessage);
				}
			}
		});
	}

	/**
	 * Passes the game's user id to the Glink community SDK for the current activity.
	 */
	public void syncGameUserId(String userId){
		LogUtil.d(TAG, "syncGameUserId : " + userId);
		Glink.syncGameUserId(sObj.m_mainActivity, userId);
	}

	/**
	 * Opens the Glink community home screen; handleNativeMessage uses it for reqShowNotice, and it
	 * sends no reply to native code.
	 */
	public void showPlug(){
		LogUtil.d(TAG, "showPlug()");
		Glink.startHome(sObj.m_mainActivity);
	}
}

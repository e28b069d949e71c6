/*
 * Keeps the current login, runs the login, change, restore and social-connect requests, and
 * persists a list of past logins. Server requests build a parameter string in getLoginParams, post
 * it on a new thread in requestLoginToServer, and pass the LoginResultData to handleLoginResult.
 * That method stores the data and the saved list on success, then posts a message to the SDK main
 * handler. Social connect and disconnect build their results locally with no server call. The
 * saved list is kept newest-first in memory and mirrored into SharedPreferences, and every change
 * rewrites all keys, so PictoSDK's main activity must exist before construction.
 */
package com.bririvik.sdk2.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Message;
import android.os.Parcel;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.bririvik.sdk2.DontProguard;
import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.activity.WebViewActivity;
import com.bririvik.sdk2.def.HandlerMsgWhat;
import com.bririvik.sdk2.def.LoginType;
import com.bririvik.sdk2.def.PictoSDKDefine;
import com.bririvik.sdk2.def.ResultCode;
import com.bririvik.sdk2.defender.CryptoManager;
import com.bririvik.sdk2.result.LoginResultData;
import com.bririvik.sdk2.util.LogUtil;
import com.bririvik.sdk2.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class LoginProcessManager implements DontProguard {
	private static final String TAG = "sdk2.login.LoginProcessManager";

	/**
	 * Formatted with indexes 0 to 31; loading stops at the first missing index, so stored keys
	 * must stay contiguous from 0, which saveList keeps by clearing and rewriting them all.
	 */
	private static final String LOGIN_DATA_FIELD = "dataField%d";
	private static final String LOGIN_DATA_FILE_NAME = "pictoSdkData";
	private static final int MAX_SAVED_DATA_CNT = 32;

	// for Test
	private static final String TEST_URL = "";

	private static final String LOGIN_URL = PictoSDKDefine.BASE_URL + "/sdk/user/login.php";

	private Context m_context;
	private LoginData m_currentLoginData;
	private boolean m_bNewAccount = false;
	/**
	 * Newest entry sits at index 0; the indexes given to removeSavedLoginData and
	 * requestSavedDataLogin refer to this order.
	 */
	private ArrayList<LoginData> m_arrSavedLoginData;

	public LoginProcessManager(Context context) {
		m_context = context;
		loadSavedLoginDataList();
	}

	public LoginData getCurrentLoginData() {
		return m_currentLoginData;
	}

	public int getLoginAccountType() {
		// ACCOUNT_NONE before any login and after logout.
		return m_currentLoginData == null ? LoginType.ACCOUNT_NONE : m_currentLoginData.m_nAccountType;
	}

	public ArrayList<LoginData> getSavedLoginDataList() {
		// Hands out the same list this class edits, so a caller's changes are not written to
		// storage until a later saveList.
		return m_arrSavedLoginData;
	}

	public boolean getNewAccount() {
		return m_bNewAccount;
	}

	public void removeSavedLoginData(int nIdx) {
		// Out-of-range indexes are ignored without a signal; a valid removal rewrites storage at
		// once.
		if (nIdx < 0 || nIdx >= m_arrSavedLoginData.size())
			return;
		m_arrSavedLoginData.remove(nIdx);
		saveList();
	}

	public void clearSavedLoginDataList() {
		m_arrSavedLoginData.clear();
		saveList();
	}

	/*********** Request off Login Types ***************/

	public void requestGuestLogin() {
		// Guest login sends no token.
		requestVerifyLoginToken(LoginType.GUEST_LOGIN, null, false);
	}

	public void requestPictoLogin() {
		WebViewActivity.showLoginWebViewActivity(LoginType.PICTO_LOGIN);
	}

	public void logout() {
		// Only the current login is dropped; the saved list and stored entries stay.
		m_currentLoginData = null;
	}

	/** Change to other Account with Login Token */
	public boolean requestChangeGuestAccount(int nChangeLoginType, String strAccessToken) {
		// only a guest account can be changed, and not to another guest account
		if (m_currentLoginData == null || m_currentLoginData.m_nAccountType != LoginType.ACCOUNT_GUEST
				|| LoginType.getAccountType(nChangeLoginType) == LoginType.ACCOUNT_GUEST) {
			return false;
		}
		// A Picto target goes through the web view; any other non-guest target goes to the server
		// with the current token and the new access token.
		if (LoginType.getAccountType(nChangeLoginType) == LoginType.ACCOUNT_PICTO) {
			WebViewActivity.showLoginWebViewActivity(nChangeLoginType);
		}
		else {
			requestChangeGuestToOAuthAccount(nChangeLoginType, strAccessToken);
		}

		return true;
	}

	/** Restore Guest Account using Guest Restore Code */
	public boolean requestRestoreGuestAccount(String strGuestRestoreCode) {
		// The restore code is appended after the encoded block, so it is not part of the encrypted
		// parameters; the true return only means the request was started.
		requestLoginToServer(LoginType.RESTORE_GUEST, getLoginParams(LoginType.RESTORE_GUEST, null, false) + "&restoreCode=" + strGuestRestoreCode);
		return true;
	}

	public boolean requestSavedDataLogin(int nIdx) {
		LogUtil.d(TAG, "login by Saved Data[" + nIdx + "]");

		if (nIdx < 0 || nIdx >= m_arrSavedLoginData.size()) {
			LogUtil.e(TAG, "Invalid saved data list index error !!!");
			return false;
		}

		LoginData savedLoginData = m_arrSavedLoginData.get(nIdx);
		if (savedLoginData == null) {
			LogUtil.e(TAG, "Login data is null !!!");
			return false;
		}

		// Set before the server answers; a successful result replaces it with the server's data in
		// handleLoginResult.
		m_currentLoginData = savedLoginData;
		requestVerifyLoginToken(LoginType.makeUseLoginType(savedLoginData.m_nAccountType),
			savedLoginData.m_strPictoToken, true);

		return true;
	}

	/** Verify OAuth Result */
	public void requestVerifyOAuthResult(int nType, String strAccessToken, String strConnId) {
		// if login type == social connect
		if (LoginType.isUseSocialConnect(nType)) {

			// With an ID already connected, a match reports success at once and a mismatch reports
			// an error; account types other than Google Plus and Facebook fall back to
			// ResultCode.Req.ERROR.
			String strCurrConnId = getConnectedId(nType);
			if (strCurrConnId != null && strCurrConnId.length() > 0) {
				LogUtil.d(TAG, "social connect strCurrConnId: " + strCurrConnId + ", strConnId: " + strConnId);
				if (strCurrConnId.equals(strConnId)) {
					handleLoginResult(new LoginResultData(nType).setSuccessData());
				}
				else {
					int nServErrCode = ResultCode.Req.ERROR;
					switch (LoginType.getAccountType(nType)) {
						case LoginType.ACCOUNT_GOOGLE_PLUS:
							nServErrCode = ResultCode.Req.Server.ERR_GOOGLE_PLUS_ID;
							break;
						case LoginType.ACCOUNT_FACEBOOK:
							nServErrCode = ResultCode.Req.Server.ERR_FACEBOOK_ID;
							break;
					}
					handleLoginResult(new LoginResultData(nType).setServerErrorMsg(nServErrCode,
						"Connected Social ID is different."));
				}
			}
			else {
				LogUtil.d(TAG, "social connect nType: " + nType);
				// No ID connected yet, so the new ID is recorded locally and reported through
				// handleLoginResult.
				requestSocialControl(nType, strAccessToken, strConnId, true);
			}
		}
		else {
			LogUtil.d(TAG, "not social connect nType: " + nType);
			// Built from the caller's token and connection ID and made current before the server
			// verifies it.
			LoginData loginData = new LoginData(nType);
			loginData.m_strPictoToken = strAccessToken;
			switch (loginData.m_nAccountType) {
				case LoginType.ACCOUNT_GOOGLE_PLUS:
					loginData.m_strConnGpId = strConnId;
					break;
				case LoginType.ACCOUNT_FACEBOOK:
					loginData.m_strConnFbId = strConnId;
					break;
			}
			m_currentLoginData = loginData;
			requestVerifyLoginToken(nType, strAccessToken, false);
		}
	}

	/** Delete Social(OAuth) Connect */
	public boolean requestDeleteSocialConnect(int nType) {
		if (m_currentLoginData == null || !LoginType.isKindOAuth(nType)) {
			return false;
		}
		// Null token and ID are passed, so updateConnId clears the stored connection ID for that
		// account type.
		requestSocialControl(nType, null, null, false);
		return true;
	}

	/** get connected ID value */
	public String getConnectedId(int nType) {
		// Null when nobody is logged in or the type maps to neither Google Plus nor Facebook.
		String strConnId = null;
		if (m_currentLoginData != null) {
			switch (LoginType.getAccountType(nType)) {
				case LoginType.ACCOUNT_GOOGLE_PLUS:
					strConnId = m_currentLoginData.m_strConnGpId;
					break;
				case LoginType.ACCOUNT_FACEBOOK:
					strConnId = m_currentLoginData.m_strConnFbId;
					break;
			}
		}

		return strConnId;
	}

	/** send Message to MainActivity when result received */
	public void handleLoginResult(LoginResultData loginResultData) {
		// Login Processing
		Message msg = null;
		// Login, guest-change and guest-restore types go out as ON_LOGIN_RESULT; every other type
		// goes out as ON_SOCIAL_CONNECT_RESULT. This can run on the worker thread of
		// requestLoginToServer, and the handler message moves delivery to that handler's thread.
		if (LoginType.isUseLogin(loginResultData.m_nType) || LoginType.isUseChangeGuestAccount(loginResultData.m_nType)
				|| LoginType.isUseRestoreGuestAccount(loginResultData.m_nType)) {
			if (loginResultData.m_nProcResCode == ResultCode.Proc.SUCCESS) {
				// Save new LoginData
				m_currentLoginData = loginResultData.m_loginData;
				addSavedLoginDataList(m_currentLoginData);
			}
			msg = Message.obtain(PictoSDK.getInstance().getMainHandler(), HandlerMsgWhat.ON_LOGIN_RESULT, loginResultData);
		}
		else {
			msg = Message.obtain(PictoSDK.getInstance().getMainHandler(), HandlerMsgWhat.ON_SOCIAL_CONNECT_RESULT, loginResultData);
		}

		PictoSDK.getInstance().getMainHandler().sendMessage(msg);
	}

	public String getLoginParams(int nType, String strToken, boolean bSavedDataLogin) {
		// The operator name is URL-encoded; if encoding fails, agency is sent empty.
		TelephonyManager telManager = (TelephonyManager)m_context.getSystemService(Context.TELEPHONY_SERVICE);
		String strAgency = "";
		try {
			strAgency = URLEncoder.encode(telManager.getNetworkOperatorName(), "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			LogUtil.e(TAG, "Get networ operator name error:", e);
		}

		// params
		String strParams = LoginType.getAccountType(nType) == LoginType.ACCOUNT_PICTO && !bSavedDataLogin ? "viewType="
				+ (LoginType.isUseChangeGuestAccount(nType) ? "CHANGE" : "LOGIN") : "type="
				+ LoginType.getTypeString(nType);

		strParams += "&serviceCode=" + PictoSDK.getInstance().getServiceCode() + "&deviceID="
				+ PictoSDK.getInstance().getDeviceId(m_context) + "&market=" + PictoSDK.getInstance().getMarketCode()
				+ "&version=" + PictoSDK.getInstance().getGameVersion() + "&number="
				+ PictoSDK.getInstance().getPhoneNumber() + "&product=" + Build.MANUFACTURER + "&agency=" + strAgency
				+ "&os=" + Build.VERSION.RELEASE + "&model=" + Build.MODEL + "&debug="
				+ (PictoSDK.getInstance().isDebugMode() ? "1" : "0");

		// Saved-data logins and guest changes send the token as loginToken, other OAuth types send
		// it as accessToken, and the rest send no token.
		if (bSavedDataLogin || LoginType.isUseChangeGuestAccount(nType)) {
			strParams += "&loginToken=" + strToken;
		}
		else if (LoginType.isKindOAuth(nType)) {
			strParams += "&accessToken=" + strToken;
		}
		// the token is masked in the log
		LogUtil.d(TAG, "loginParam:"
				+ (strToken == null || strToken.length() == 0 ? strParams : strParams.replace(strToken, "****")));

		// The whole plain string is passed to encryptMD5 with the device ID, and the device ID is
		// repeated in plain text next to the encoded block.
		return "encoded=" + CryptoManager.encryptMD5(strParams, PictoSDK.getInstance().getDeviceId(m_context))
				+ "&deviceID=" + PictoSDK.getInstance().getDeviceId(m_context);
	}

	public LoginResultData parseJsonResultString(int nType, String strJson) {
		return new LoginResultData(nType, strJson);
	}

	/*********** Private Methods **************/

	private void requestVerifyLoginToken(int nType, String strToken, boolean bSavedDataLogin) {
		LogUtil.d(TAG, "requestVerifyLoginToken() bSavedDataLogin: " + bSavedDataLogin);
		requestLoginToServer(nType, getLoginParams(nType, strToken, bSavedDataLogin));
	}

	private void requestChangeGuestToOAuthAccount(int nChangeLoginType, String strAccessToken) {
		// Needs a current login, which requestChangeGuestAccount has checked; the current Picto
		// token is passed as the token and the new OAuth token is appended as accessToken.
		requestLoginToServer(nChangeLoginType, getLoginParams(nChangeLoginType, m_currentLoginData.m_strPictoToken, false) + "&accessToken=" + strAccessToken);
	}

	/** Posts the log-in request off the main thread and hands the server's answer to handleLoginResult. */
	private void requestLoginToServer(final int nType, final String strParams) {
		// Each call starts its own thread, so concurrent requests may finish in any order. A null
		// response is reported as SERVER_ERROR with NETWORK_ERROR.
		new Thread(new Runnable() {
			public void run() {
				String strResult = Utils.openHttpPostUrl(LOGIN_URL, strParams, PictoSDKDefine.CHARSET);
				handleLoginResult(strResult == null ? new LoginResultData(nType, ResultCode.Proc.SERVER_ERROR, ResultCode.Req.NETWORK_ERROR, "Network error.") : new LoginResultData(nType, strResult));
			}
		}).start();
	}

	private void requestSocialControl(int nType, String strAccessToken, String strConnId, boolean bConnect) {
		// The result is built locally with the access token and connection ID for its account
		// type; no server call is made.
		LoginResultData loginResultData = new LoginResultData(nType);
		loginResultData.m_loginData.m_strPictoToken = strAccessToken;
		switch (LoginType.getAccountType(nType)) {
			case LoginType.ACCOUNT_GOOGLE_PLUS:
				loginResultData.m_loginData.m_strConnGpId = strConnId;
				break;
			case LoginType.ACCOUNT_FACEBOOK:
				loginResultData.m_loginData.m_strConnFbId = strConnId;
				break;
		}
		// Writes into m_currentLoginData, so a current login must exist, and saves it to the list.
		updateConnId(nType, strConnId);
		// A disconnect posts ON_SOCIAL_DISCONNECT_RESULT directly; a connect goes through
		// handleLoginResult.
		if (!bConnect) {
			Message msg = Message.obtain(PictoSDK.getInstance().getMainHandler(), HandlerMsgWhat.ON_SOCIAL_DISCONNECT_RESULT, loginResultData);
			PictoSDK.getInstance().getMainHandler().sendMessage(msg);
		}
		else {
			handleLoginResult(loginResultData);
		}
	}

	private void updateConnId(int nType, String strConnId) {
		switch (LoginType.getAccountType(nType)) {
			case LoginType.ACCOUNT_GOOGLE_PLUS:
				m_currentLoginData.m_strConnGpId = strConnId;
				break;
			case LoginType.ACCOUNT_FACEBOOK:
				m_currentLoginData.m_strConnFbId = strConnId;
				break;
		}
		addSavedLoginDataList(m_currentLoginData);
	}

	private void addSavedLoginDataList(LoginData loginData) {
		// Entries match on m_nUserIdx; m_bNewAccount stays true only if no stored entry had the
		// same user index.
		m_bNewAccount = true;
		// search same user and remove prev data
		for (int i = 0; i < m_arrSavedLoginData.size(); i++) {
			if (loginData.m_nUserIdx == m_arrSavedLoginData.get(i).m_nUserIdx) {
				m_arrSavedLoginData.remove(i);
				m_bNewAccount = false;
				break;
			}
		}
		// if exceed max dataCnt, remove oldest
		if (m_arrSavedLoginData.size() >= MAX_SAVED_DATA_CNT) {
			// With 32 entries, nRemoveCnt is 32 - 31 = 1, so index 31, the oldest, is removed and
			// the insert below brings the count back to 32.
			int nRemoveCnt = m_arrSavedLoginData.size() - (MAX_SAVED_DATA_CNT - 1);
			for (int i = 0; i < nRemoveCnt; i++) {
				m_arrSavedLoginData.remove(MAX_SAVED_DATA_CNT - 1 - i);
			}
		}

		// add data to first position
		m_arrSavedLoginData.add(0, loginData);

		saveList();
	}

	private SharedPreferences getSharedPrefs() {
		return PictoSDK.getInstance().getMainActivity()
			.getSharedPreferences(LOGIN_DATA_FILE_NAME, Context.MODE_PRIVATE);
	}

	private void loadSavedLoginDataList() {
		// Set when an entry fails to decode; that entry is dropped and the list is rewritten so
		// the stored keys stay contiguous.
		boolean bRemoved = false;
		final SharedPreferences prefs = getSharedPrefs();

		m_arrSavedLoginData = new ArrayList<LoginData>();
		int i = 0;
		for (i = 0; i < MAX_SAVED_DATA_CNT; i++) {
			String strEncData = prefs.getString(String.format(LOGIN_DATA_FIELD, i), null);
			if (strEncData == null) {
				break;
			}

			LoginData loginData = decodeLoginData(strEncData);
			if (loginData == null) {
				bRemoved = true;
			}
			else {
				m_arrSavedLoginData.add(loginData);
			}
		}

		if (bRemoved) {
			saveList();
		}
	}

	private void saveList() {
		final SharedPreferences.Editor editor = getSharedPrefs().edit();
		// Clearing first removes stale higher-index keys left after the list shrank; apply writes
		// in the background.
		editor.clear();

		int i = 0;
		for (i = 0; i < m_arrSavedLoginData.size(); i++) {
			editor.putString(String.format(LOGIN_DATA_FIELD, i), encodeLoginData(m_arrSavedLoginData.get(i)));
		}

		editor.apply();
	}

	private LoginData decodeLoginData(String strEncData) {
		LoginData userInfo = null;

		// Null or empty decrypted text returns null, and so does a Parcel read that throws;
		// loadSavedLoginDataList then drops the entry.
		String strDecData = CryptoManager.decrypt(m_context, strEncData);
		if (strDecData != null && strDecData.length() > 0) {
			byte[] data = Base64.decode(CryptoManager.decrypt(m_context, strEncData), Base64.DEFAULT);
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(data, 0, data.length);
			parcel.setDataPosition(0);
			try {
				userInfo = (LoginData)parcel.readValue(LoginData.class.getClassLoader());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			parcel.recycle();
		}

		return userInfo;
	}

	/**
	 * Reverse of decodeLoginData: the Parcel bytes are Base64-encoded and then encrypted. A change
	 * to how LoginData writes itself can make old entries unreadable, and loading drops them.
	 */
	private String encodeLoginData(LoginData loginData) {
		Parcel parcel = Parcel.obtain();
		parcel.writeValue(loginData);
		byte[] data = parcel.marshall();
		parcel.recycle();
		return CryptoManager.encrypt(m_context, Base64.encodeToString(data, Base64.DEFAULT));
	}
}

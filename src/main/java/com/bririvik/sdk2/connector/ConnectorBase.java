/*
 * Serves as the abstract base for login connectors: subclasses perform login and logout, fill in
 * the user fields and set m_nType when a request is pending. Results go to the LoginProcessManager
 * through requestVerifyToken or reportResult. Both return early while m_nType is NONE and set it
 * back to NONE afterwards, so at most one report goes out per pending request.
 */
package com.bririvik.sdk2.connector;

import android.app.Activity;

import com.bririvik.sdk2.def.LoginType;
import com.bririvik.sdk2.def.ResultCode;
import com.bririvik.sdk2.login.LoginProcessManager;
import com.bririvik.sdk2.result.LoginResultData;

public abstract class ConnectorBase {

	/*****************************************************************************
	 * The variables needed by connectors
	 *****************************************************************************/
	protected Activity m_mainActivity;
	protected LoginProcessManager m_loginProcessManager;
	/**
	 * Holds the login type of the request in progress; LoginType.NONE means nothing is pending,
	 * and the reporting methods then ignore calls.
	 */
	protected int m_nType;
	protected String m_strUserId;
	protected String m_strUserName;
	protected String m_strUserPictureUrl;
	protected int m_nUserPictureWidth;
	protected int m_nUserPictureHeight;

	/*****************************************************************************
	 * The methods needed by connectors
	 *****************************************************************************/
	public ConnectorBase(Activity mainActivity, LoginProcessManager loginProcessManager) {
		m_mainActivity = mainActivity;
		m_loginProcessManager = loginProcessManager;
	}

	public void setMainActivity(Activity mainActivity) {
		m_mainActivity = mainActivity;
	}
	
	public abstract void login();
	public abstract void logout();

	public String getUserId() {
		// The identity getters return null unless the subclass reports a signed-in state, whereas
		// the picture width and height are returned either way.
		return isSignedIn() ? m_strUserId : null;
	}

	public String getUserName() {
		return isSignedIn() ? m_strUserName : null;
	}

	public String getUserPictureUrl() {
		return isSignedIn() ? m_strUserPictureUrl : null;
	}

	public int getUserPictureWidth() {
		return m_nUserPictureWidth;
	}

	public int getUserPictureHeight() {
		return m_nUserPictureHeight;
	}

	public abstract boolean isSignedIn();

	public abstract boolean connectSocial(int nType, int nOption);
	public abstract boolean changeGuestAccount();

	protected void requestVerifyToken(String strAccessToken) {
		if (m_nType == LoginType.NONE) {
			return;
		}

		// For guest-convertible types, the token is used to change the guest account. If that
		// request is refused, an ERROR result is reported while m_nType is still set, so
		// reportResult sends it and clears the type itself.
		if (LoginType.isUseChangeGuestAccount(m_nType)) {
			if (!m_loginProcessManager.requestChangeGuestAccount(m_nType, strAccessToken)) {
				reportResult(ResultCode.Proc.ERROR, "Current login type is not guest.");
			}
		} else {
			// Other types send the token together with the stored user id for OAuth verification.
			m_loginProcessManager.requestVerifyOAuthResult(m_nType, strAccessToken, m_strUserId);
		}
		// Clearing the type after the hand-off makes later reportResult calls for this request do
		// nothing.
		m_nType = LoginType.NONE;
	}

	protected void reportResult(int nProcResCode, String strMsg) {
		// Defaults the request result code to SUCCESS and passes the process code and message
		// through unchanged.
		reportResult(nProcResCode, ResultCode.Req.SUCCESS, strMsg);
	}

	protected void reportResult(int nProcResCode, int nReqResCode, String strMsg) {
		if (m_nType == LoginType.NONE) {
			return;
		}

		// The result carries the pending login type, so it must be built before m_nType is reset.
		LoginResultData loginResultData = new LoginResultData(m_nType, nProcResCode, nReqResCode, strMsg);
		m_loginProcessManager.handleLoginResult(loginResultData);
		m_nType = LoginType.NONE;
	}
	
	public abstract void disconnectSDK();
}

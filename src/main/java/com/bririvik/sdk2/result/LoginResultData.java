package com.bririvik.sdk2.result;

import com.bririvik.sdk2.DontProguard;
import com.bririvik.sdk2.def.LoginType;
import com.bririvik.sdk2.def.ResultCode;
import com.bririvik.sdk2.login.LoginData;
import com.bririvik.sdk2.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 로그인 계정 결과정보 클래스
 *
 */
public class LoginResultData extends RequestResultData implements DontProguard {

	/**
	 * 로그인 계정 정보 클래스
	 */
	public LoginData m_loginData;

	/**
	 * 로그인 유형
	 */
	public int m_nType;
	
	
	/**
	 * 해당 유형의 결과객체를 생성한다.
	 * @param nType 로그인 유형
	 */
	public LoginResultData(int nType) {
		super();
		m_nType = nType;
		m_loginData = new LoginData(nType);
	}
	
	/**
	 * 로그인 결과 정보 객체를 생성한다.
	 * 
	 * @param nType 로그인 유형
	 * @param strJson PictoSDK 서버로부터 받은 응답데이터
	 */
	public LoginResultData(int nType, String strJson) {
		super(strJson);
		m_nType = nType;
		m_loginData = new LoginData(nType);
		// Fields are read only when the base parse produced a JSON object and the request code is
		// SUCCESS. Otherwise m_loginData keeps the defaults from new LoginData(nType).
		if (m_jObj != null && m_nReqResCode == ResultCode.Req.SUCCESS) {
			// 정상적인 응답
			JSONObject jObjData = null;
			try { jObjData = getDataJSONObject(); }
			catch (JSONException ex)  { LogUtil.d("LoginResultData", ex.toString()); }
			// A missing or non-object "data" field is only logged, so the result keeps the success
			// codes set by the base constructor.
			if (jObjData != null) {
				try {
					// loginToken, userInfo, idx, secret and name are required. If any is missing,
					// the result becomes a server error, and fields read before it stay filled.
					// gpID and fbID are optional and become "" when absent.
					m_loginData.m_strPictoToken = jObjData.getString("loginToken");
					JSONObject jObjUserInfo = jObjData.getJSONObject("userInfo");
					m_loginData.m_nUserIdx = jObjUserInfo.getInt("idx");
					m_loginData.m_strSecret = jObjUserInfo.getString("secret");
					m_loginData.m_strName = jObjUserInfo.getString("name");
					m_loginData.m_strConnGpId = jObjUserInfo.optString("gpID");
					m_loginData.m_strConnFbId = jObjUserInfo.optString("fbID");
					// 게스트 계정(계정 유형 1)인 경우, 복구코드 파싱
					if (LoginType.getAccountType(nType) == LoginType.ACCOUNT_GUEST)
						m_loginData.m_strGuestRestoreCode = jObjUserInfo.optString("restoreCode");
				}
				catch (JSONException ex) { setServerErrorMsg(ResultCode.Req.ERROR, "Response JSON data parsing error: " + ex.toString()); }
			}
		}
	}
	
	/**
	 * 지정한 결과코드로 로그인 결과정보를 생성한다.
	 * @param nType 계정 유형
	 * @param nProcResCode 처리결과코드
	 * @param nReqResCode 요청응답코드
	 * @param strMsg 결과메시지
	 */
	public LoginResultData(int nType, int nProcResCode, int nReqResCode, String strMsg) {
		super(nProcResCode, nReqResCode, strMsg);
		m_nType = nType;
		m_loginData = new LoginData(nType);
	}
	
	/**
	 * 응답데이터로 로그인 결과객체를 생성한다. (로그인 유형은 0)
	 * @param strJson PictoSDK 서버로부터 받은 응답데이터
	 */
	public LoginResultData(String strJson) {
		// m_loginData is not assigned here and stays null, so callers using this constructor must
		// not read it.
		super(strJson);
		m_nType = LoginType.NONE;
	}
	
	/**
	 * 정상적인 계정이었음을 설정한다
	 */
	public LoginResultData setSuccessData() {
		// Only the processing code changes; m_nReqResCode and m_strMsg keep their current values.
		m_nProcResCode = ResultCode.Proc.SUCCESS;
		return this;
	}

	/**
	 * 에러상태를 설정한다.
	 * 
	 * @param nProcResCode 처리결과코드
	 * @param strMsg 결과메시지
	 */
	public LoginResultData setErrorMsg(int nProcResCode, String strMsg) {
		m_nProcResCode = nProcResCode;
		m_strMsg = strMsg;
		return this;
	}
	
	/**
	 * PictoSDK 서버의 에러결과를 설정한다.
	 * @param nReqResCode PictoSDK 서버에서 보낸 에러응답코드
	 * @param strMsg PictoSDK 서버로부터 응답받은 메시지
	 */
	public LoginResultData setServerErrorMsg(int nReqResCode, String strMsg) {
		// 클라이언트의 처리오류 코드를 서버 에러 상태(-2)로 한다.
		m_nProcResCode = ResultCode.Proc.SERVER_ERROR;
		m_nReqResCode = nReqResCode;
		m_strMsg = strMsg;
		return this;
	}
}

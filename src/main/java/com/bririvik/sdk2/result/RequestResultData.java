package com.bririvik.sdk2.result;

import com.bririvik.sdk2.DontProguard;
import com.bririvik.sdk2.def.ResultCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PictoSDK 서버에 정보를 요청하고 응답받은 데이터를 담는 객체이다.
 * 
 */
public class RequestResultData extends ResultData implements DontProguard {

	// 서버응답 전체 JSONObject
	public JSONObject m_jObj = null;
	
	/**
	 * (안드로이드용) 전달 응답정보를 담을 Object
	 */
	public Object m_objExt1;

	/**
	 * (안드로이드용) 전달 응답정보를 담을 Object
	 */
	public Object m_objExt2;	
	
	/**
	 * Starts with both codes SUCCESS and an empty message, taken from ResultData().
	 */
	public RequestResultData() {
		super();
	}
	
	/**
	 * 문자열 데이터를 통해 요청결과객체를 생성한다
	 * 
	 * @param strJson PictoSDK 서버로 받은 JSON 문자열 전체
	 * */
	public RequestResultData(String strJson) {
		// Parse failures never escape this constructor; they are recorded as Req.ERROR with the
		// SERVER_ERROR processing code.
		parseResultJson(strJson);
	}

	/**
	 * 문자열 데이터를 통해 요청결과객체를 생성한다<br />
	 * 
	 * @param strJson PictoSDK 서버로 받은 JSON 문자열 전체
	 * @param objExt1 (안드로이드용) 서버 응답이 아닌 자체로 필요한 정보를 담을 Object
	 * @param objExt2 (안드로이드용) 서버 응답이 아닌 자체으로 필요한 정보를 담을 Object
	 * */
	public RequestResultData(String strJson, Object objExt1, Object objExt2) {
		// strJson 에 들어온 문자열이 정상적인 JSON 형식이 아닌, 바디로 넘어온 strJson 이면
		if (strJson.startsWith("MSG_BODY:")) {
			// 임의로 처리코드를 지정한다
			m_nProcResCode = 99;
			// 바디에서 헤더를 잘라내고 정보를 넣는다
			m_strMsg = strJson.substring("MSG_BODY:".length());
		}
		else
			parseResultJson(strJson);
		// The extension objects are stored for both the MSG_BODY branch and the JSON branch.
		m_objExt1 = objExt1;
		m_objExt2 = objExt2;
	}

	/**
	 * 기본 요청결과객체를 생성한다
	 * @param nProcResCode 처리결과코드
	 * @param nReqResCode 요청응답코드
	 * @param strMsg 결과메시지
	 */
	public RequestResultData(int nProcResCode, int nReqResCode, String strMsg) {
		super(nProcResCode, nReqResCode, strMsg);
	}
	
	/**
	 * 기본 요청결과객체를 생성한다
	 * @param nProcResCode 처리결과코드
	 * @param nReqResCode 요청응답코드
	 * @param nIabResCode inApp 대금처리 응답결과코드 (아이템 구매 인증을 요청한 경우 가능)
	 * @param strMsg 결과메시지
	 */
	public RequestResultData(int nProcResCode, int nReqResCode, int nIabResCode, String strMsg) {
		super(nProcResCode, nReqResCode, nIabResCode, strMsg);
	}
	
	/**
	 * 요청서버응답결과객체를 생성한다. (요청응답코드가 성공이 아니면 처리결과코드는 서버오류로 지정)
	 * @param nReqResCode 요청응답코드
	 * @param strMsg PictoSDK 서버로 부터 전송받은 메시지
	 */
	public RequestResultData(int nReqResCode, String strMsg) {
		// The processing code stays SUCCESS unless nReqResCode is not SUCCESS.
		setServerResultData(nReqResCode, strMsg);
	}
	
	/**
	 * PictoSDK 서버응답데이터 중 'data' 필드의 데이터를 JSONObject 형태로 반환
	 * 
	 * @return PictoSDK 서버응답데이터 중 'data' 필드 JSONObject
	 * @throws JSONException 해당필드가 존재하지 않는 등 파싱에러가 발생한 경우
	 */
	public JSONObject getDataJSONObject() throws JSONException {
		// m_jObj is null when parsing failed, so call this only after checking for a parsed
		// response, as LoginResultData and the coupon thread do.
		return m_jObj.getJSONObject("data");
	}

	/**
	 * PictoSDK 서버응답데이터 중 'data' 필드의 데이터를 JSONArray 형태로 반환
	 * 
	 * @return PictoSDK 서버응답데이터 중 'data' 필드 JSONArray
	 * @throws JSONException 해당필드가 존재하지 않는 등 파싱에러가 발생한 경우
	 */
	public JSONArray getDataJSONArray() throws JSONException {
		return m_jObj.getJSONArray("data");
	}
	
	/**
	 * PictoSDK 서버로부터 응답받은 JSON 데이터를 파싱한다
	 * @param strJson 서버로 부터 받아온 JSON 문자열 전체
	 */
	private void parseResultJson(String strJson) {
		// 서버응답 전체 JSONObject
		m_jObj = null;
		// Reset before parsing so a thrown exception leaves an error state instead of earlier
		// values.
		m_nReqResCode = ResultCode.Req.ERROR;
		
		// 서버 응답데이터 파싱
		try {	
			// Json 형식을 파싱하여 code, msg 를 얻는다.
			m_jObj = new JSONObject(strJson);
			
			// "code" is required and must be numeric or the call throws; "msg" is optional and
			// becomes "" when absent.
			setServerResultData(m_jObj.getInt("code"), m_jObj.optString("msg"));
		}
		catch (Exception ex) {
			// When the text parsed but lacked a usable "code", m_jObj is left non-null even though
			// the result is an error.
			setServerResultData(ResultCode.Req.ERROR, "Response JSON data parsing error: " + ex.toString());
		}
	}

}

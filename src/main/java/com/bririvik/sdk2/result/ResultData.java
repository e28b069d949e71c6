package com.bririvik.sdk2.result;

import com.bririvik.sdk2.DontProguard;
import com.bririvik.sdk2.def.ResultCode;

/**
 * PictoSDK 연동결과를 포함하는 클래스
 * @see LoginResultData
 *
 */
public class ResultData implements DontProguard {

	/**
	 * PictoSDK 연동처리 결과코드
	 */
	public int m_nProcResCode;
	
	/**
	 * 서버 요청처리 응답결과코드<br />
	 * (서버 요청을 처리하지 않은 경우 항상 SUCCESS 로 놓는다)
	 */
	public int m_nReqResCode;

	/**
	 * (안드로이드 인앱 구매지원용) 구글(인앱)응답오류코드
	 */
	public int m_nIabResCode;
	
	/**
	 * PictoSDK 서버로부터 응답받은 메시지
	 */
	public String m_strMsg;
	
	/**
	 * 성공 데이터로 설정
	 */
	public ResultData()
	{
		// A result built without a server round trip therefore reads as full success.
		m_nProcResCode = ResultCode.Proc.SUCCESS;
		m_nReqResCode = ResultCode.Req.SUCCESS;
		m_strMsg = "";
	}
	
	/**
	 * 기본 연동결과를 생성한다. 
	 * 
	 * @param nProcResCode 연동처리 코드
	 * @param strMsg 연동결과 메시지
	 */
	public ResultData(int nProcResCode, String strMsg) {
		// No server request was involved, so the request code is SUCCESS, as the field rule
		// requires.
		m_nReqResCode = ResultCode.Req.SUCCESS;
		m_nProcResCode = nProcResCode;
		m_strMsg = strMsg;
	}
	
	/**
	 * 기본 연동결과를 생성한다. 
	 * 
	 * @param nProcResCode 연동처리 코드
	 * @param nReqResCode 연동 응답코드
	 * @param strMsg 연동결과 메시지
	 */
	public ResultData(int nProcResCode, int nReqResCode, String strMsg) {
		m_nProcResCode = nProcResCode;
		m_nReqResCode = nReqResCode;
		m_strMsg = strMsg;
	}
	
	/**
	 * 기본 연동결과를 생성한다. 
	 * 
	 * @param nProcResCode 연동처리 코드
	 * @param nReqResCode 연동 응답코드
	 * @param nIabResCode inApp 대금처리 응답결과코드 (아이템 구매 인증을 요청한 경우 가능)
	 * @param strMsg 연동결과 메시지
	 */
	public ResultData(int nProcResCode, int nReqResCode, int nIabResCode, String strMsg) {
		// This is the only constructor that sets m_nIabResCode; the others leave it 0.
		m_nProcResCode = nProcResCode;
		m_nReqResCode = nReqResCode;
		m_nIabResCode = nIabResCode;
		m_strMsg = strMsg;
	}
	
	/**
	 * PictoSDK 서버결과 응답 데이터로 결과를 설정한다.
	 * 
	 * @param nReqResCode 연동 응답코드
	 * @param strMsg 연동결과 메시지
	 */
	public void setServerResultData(int nReqResCode, String strMsg) {
		// 성공(1)이 아니면 처리결과를 서버 오류(-2)로 한다
		if (nReqResCode != ResultCode.Req.SUCCESS)
			m_nProcResCode = ResultCode.Proc.SERVER_ERROR;
		// A SUCCESS request code leaves m_nProcResCode untouched, so an earlier processing error
		// is kept.
		m_nReqResCode = nReqResCode;
		m_strMsg = strMsg;		
	}
	
}

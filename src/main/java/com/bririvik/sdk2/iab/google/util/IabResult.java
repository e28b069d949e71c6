package com.bririvik.sdk2.iab.google.util;

/**
 * 인앱 결제 요청의 결과 (응답 코드와 메시지)
 */
public class IabResult {
	private final int m_nResponse;
	private final String m_strMessage;

	public IabResult(int nResponse, String strMessage) {
		m_nResponse = nResponse;
		m_strMessage = strMessage + " (response: " + nResponse + ")";
	}

	public int getResponse() {
		return m_nResponse;
	}

	public boolean isSuccess() {
		return m_nResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + m_strMessage;
	}
}

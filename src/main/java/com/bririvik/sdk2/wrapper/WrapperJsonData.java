/*
 * Builds and carries a wrapper JSON message, either parsed from incoming text or assembled from a
 * function name, process result code and message, with optional request and IAB codes and a nested
 * result object. Each constructor except a failed parse runs setJsonData, which creates m_jObj if
 * needed and writes the three core keys. The other setters put straight into m_jObj, so they rely
 * on that having run first.
 */
package com.bririvik.sdk2.wrapper;

import com.bririvik.sdk2.result.ResultData;
import com.bririvik.sdk2.wrapper.Define.JsonKey;
import com.bririvik.sdk2.wrapper.Define.WrapperResultCode;

import org.json.JSONException;
import org.json.JSONObject;

public class WrapperJsonData {
	public JSONObject 	m_jObj				= null;
	//wrapper result
	public int			m_nWrapperResultCode	= WrapperResultCode.OK;
	public String		m_strWrapperResultMessage;
	
	//process result	
	public String		m_strFunc;	
	public int			m_nProcResCode;
	public String		m_strMsg;
	public JSONObject 	m_jObjResult;	
	
	public WrapperJsonData(String strJson)
	{
		m_strMsg = "";
		JSONObject jObj = null;
		
		try {
        	jObj = new JSONObject(strJson);
        	
        } catch (Exception e) {        		
    		// On a parse failure m_jObj stays null, so toString returns an empty string and the
    		// wrapper code reports NOK.
    		m_nWrapperResultCode		= WrapperResultCode.NOK;
    		m_strWrapperResultMessage	= "JSON Message parse error.";
    		return;
        }
		
		m_strFunc = jObj.optString(JsonKey.FUNC);		
		m_jObj = jObj;
		// m_nProcResCode is still 0 and m_strMsg empty here, so setJsonData replaces those keys in
		// the parsed object with 0 and an empty string.
		setJsonData();	
	}
	
	public WrapperJsonData(String strFunc, int nProcResCode, String strMsg)
	{
		m_strFunc 			= strFunc;
		m_nProcResCode 		= nProcResCode;
		m_strMsg 			= strMsg;
		
		setJsonData();
	}
	
	public WrapperJsonData(String strFunc, int nProcResCode, int nReqResCode, String strMsg)
	{
		m_strFunc 		= strFunc;
		m_nProcResCode 	= nProcResCode;
		m_strMsg 		= strMsg;
		
		setJsonData();
		// Must follow setJsonData, which creates the m_jObj that this put writes into.
		setRequestResultCode(nReqResCode);
	}
		
	public WrapperJsonData(String strFunc, ResultData data)
	{
		m_strFunc = strFunc;
		
		if (data != null) {
			m_nProcResCode 	= data.m_nProcResCode;		
			m_strMsg 		= data.m_strMsg;
			
			setJsonData();			
			setRequestResultCode(data.m_nReqResCode);
			setIabResultCode(data.m_nIabResCode);
		} else {
			// With no ResultData only the function name is set; the process code stays 0 and the
			// message null.
			setJsonData();
		}
	}
	
	private void setJsonData()
	{
		if(m_jObj == null) {
			m_jObj = new JSONObject();
		}
		
		try {			
			m_jObj.put(JsonKey.FUNC, m_strFunc);				
	        m_jObj.put(JsonKey.PROC_RES_CODE, m_nProcResCode);			
	        m_jObj.put(JsonKey.RES_MSG, m_strMsg);
        } catch (JSONException e) {
	        e.printStackTrace();
        }	
	}	
	
	public JSONObject getJsonParameterObject(){
		return m_jObj.optJSONObject(JsonKey.PARAMS);
	}
	
	public void setWrapperResultData(int nWrapperResultCode, String strWrapperResultMsg)
	{
		m_nWrapperResultCode = nWrapperResultCode;
		m_strWrapperResultMessage = strWrapperResultMsg;
	}	
	
	public void setProcessResultData(int nProcRes, String strMsg){
		// A new process result marks the wrapper step as succeeded and rewrites the core keys in
		// the JSON.
		m_nWrapperResultCode = WrapperResultCode.OK;
		m_nProcResCode = nProcRes;
		m_strMsg = strMsg;
		setJsonData();
	}
	
	public void setRequestResultCode(int nReqRes){
		try {
	        m_jObj.put(JsonKey.REQ_RES_CODE, nReqRes);	        
        } catch (JSONException e) {
	        e.printStackTrace();
        }
	}
		
	public void setIabResultCode(int nIabRes){		
		try {
	        m_jObj.put(JsonKey.IAB_RES_CODE, nIabRes);	        
        } catch (JSONException e) {
	        e.printStackTrace();
        }		
	}
	
	public void putResultJson(String strKey, Object value) {
		// The nested result object is created and attached on first use only; later calls add keys
		// to that same instance, which m_jObj already holds.
		if(m_jObjResult == null) {
			m_jObjResult = new JSONObject();
			
			try {            
	            m_jObj.put(JsonKey.RESULT, m_jObjResult);
            } catch (JSONException e) {
	            e.printStackTrace();
            }
			
		}
		
		try {
			m_jObjResult.put(strKey, value);
        } catch (JSONException e) {
	        e.printStackTrace();
        }
	}
	
	@Override
	public String toString()
	{
		return (m_jObj == null) ? "" : m_jObj.toString();
	}
}

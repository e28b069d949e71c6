package com.bririvik.sdk2.store;

import android.content.Context;
import android.os.Message;

import com.bririvik.sdk2.DontProguard;
import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.def.HandlerMsgWhat;
import com.bririvik.sdk2.def.JsonKey;
import com.bririvik.sdk2.def.PictoSDKDefine;
import com.bririvik.sdk2.def.ResultCode;
import com.bririvik.sdk2.defender.CryptoManager;
import com.bririvik.sdk2.result.RequestResultData;
import com.bririvik.sdk2.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 인앱결제 관련 정보를 관리하는 클래스
 * 
 */
public class StoreManager implements DontProguard
{
	private static final String TAG = "sdk2.auth.StoreManager";
	
	// 인앱 아이템 구매영수증 검증을 위한 인증 URL
	private static final String IAB_RECEIPT_VERIFY_URL = PictoSDKDefine.BASE_URL + "/sdk/charge/purchase.php";
	
	// 쿠폰번호 검증을 위한 인증 URL
	private static final String COUPON_VERIFY_URL = PictoSDKDefine.BASE_URL + "/sdk/coupon/verifycode.php";
	

	// 아이템 유형코드: 소모성 (구매때마다 구매되는 형태)
	private static final int ITEM_TYPE_CONSUMABLE = 2;

	/**
	 * 해당 인앱 아이템의 소비성 여부를 반환한다.
	 * @param nItemType 구매된 아이템의 유형
	 * @return 아이템의 소비성 여부 (true - 소모성 아이템(구매때마다 구매되는 형태), false -이미 구매한 유저는 다시 구매하지 않는 형태)
	 */
	public static boolean isConsumableItem(int nItemType) { 
		// Only type 2 counts as consumable; every other value returns false.
		return nItemType == ITEM_TYPE_CONSUMABLE ? true : false;
	}
	
	// 앱에서 사용하고 있는 아이템 정보
	private static ArrayList<ItemBuildInfo> m_itemBuildInfos = null;
	
	/**
	 * 인앱결제 아이템 정보를 앱별로 지정한다
	 * @param itemBuildInfos 인앱아이템 정보
	 */
	public static final void setItemBuildInfo(ArrayList<ItemBuildInfo> itemBuildInfos) {
		// The list reference is stored as given in a static field shared by all callers, so later
		// changes the caller makes to it show up here.
		m_itemBuildInfos = itemBuildInfos;
	}

	/**
	 * 앱에 지정된 인앱결제 아이템 정보를 반환한다
	 * @return 인앱결제 아이템 정보
	 */
	public static final ArrayList<ItemBuildInfo> getItemBuildInfo() {
		return m_itemBuildInfos;
	}

	/**
	 * 해당 인앱아이템 코드에 해당하는 정보 인덱스를 찾는다
	 * @param strItemCode 인앱아이템 코드
	 * @return 정보 인덱스. 해당 코드의 아이템 정보가 없으면 -1이 반환된다.
	 */
	public static int findItemIndexByItemCode(String strItemCode) {
		// Both an unset list and no match give -1. If codes repeat, the first match wins.
		if (m_itemBuildInfos != null)
		{
			for (int i = 0; i < m_itemBuildInfos.size(); i++)
			{
				ItemBuildInfo itemBuildInfo = m_itemBuildInfos.get(i);
				// Codes are compared with exact, case-sensitive equals.
				if (itemBuildInfo.m_strCode.equals(strItemCode))
					return i;
			}
			return -1;
		}
		else
			return -1;
	}
	
	/**
	 * 구매가 성공된 상품의 소비성 여부를 알아본다. 이 함수는 앱의 인앱아이템 정보가 유효하게 설정되어 있어야 사용할 수 있다.
	 * @param strItemCode 인앱아이템 코드
	 * @return 아이템의 소비성 여부 (true - 소모성 아이템(구매때마다 구매되는 형태), false -이미 구매한 유저는 다시 구매하지 않는 형태)
	 */
	public static boolean isConsumableItem(String strItemCode) {
		// An unknown code or an unset list returns false, so the item is treated as
		// non-consumable. This uses the per-item m_bConsumable flag, not the type code.
		int nItemIdx = findItemIndexByItemCode(strItemCode);
		if (nItemIdx == -1)
			return false;
		return m_itemBuildInfos.get(nItemIdx).m_bConsumable;
	}
	
	
	// 결제완료 처리 및 영수증 데이터를 포함한 요청메시지를 조합하여 반환한다.
	private static String completePurchase(Context context, String strBillingCode, 
			String strCipherKey, String strChargeCode, String strExtraReceiptData, String strExtraHttpPostParam) {
		// A current login is required, because the token is read from getCurrentLoginData() at
		// call time. Only the receipt field is URL-encoded; the other values are concatenated as
		// given. Nothing is sent from here: the body is returned with the "MSG_BODY:" prefix that
		// RequestResultData(String, Object, Object) recognises.
		String strEncoded = "serviceCode=" + PictoSDK.getInstance().getServiceCode() + "&market=" + PictoSDK.getInstance().getMarketCode() + 
			"&billing=" + strBillingCode + "&loginToken=" + PictoSDK.getInstance().getLoginManager().getCurrentLoginData().m_strPictoToken + 
			"&chargeCode=" + strChargeCode + "&isDev=" + (PictoSDK.getInstance().isDevData() ? "1" : "0") + "&debug=" + 
			(PictoSDK.getInstance().isDebugMode() ? "1" : "0");

		// 별도의 추가 영수증 데이터가 있는 경우 추가한다
		if (strExtraReceiptData != null)
			strEncoded += "&receipt=" + Utils.urlEncode(strExtraReceiptData, "UTF-8");

		// 문자열을 조합한 후 MD5 인코딩 한다
		strEncoded = CryptoManager.encryptMD5(strEncoded, PictoSDK.getInstance().getDeviceId(context));			
			
		// 요청메시지 전송용 문자열 생성
		String strPostParam = "encoded=" + strEncoded + "&deviceID=" + PictoSDK.getInstance().getDeviceId(context);
		

		// 별도의 추가 발송데이터가 있는 경우 설정한다
		if (strExtraHttpPostParam != null)
			strPostParam += "&" + strExtraHttpPostParam;
		
		String strUrl = PictoSDK.getInstance().getInAppAgentServerAddress();
		if (strUrl == null || strUrl.length() == 0)
			strUrl = IAB_RECEIPT_VERIFY_URL;
		
		// 승인요청 멧지 반환 
		return "MSG_BODY:" + strPostParam;
	}

	
	/**
	 * Olleh 마켓으로부터 구매된 아이템의 구매 인증요청을 조합하여 반환한다.
	 * @param context 컨텍스트
	 * @param strCipherKey 암호화 키
	 * @param strChargeCode 구매 아이템 코드
	 * @param strExtraHttpPostParam 별도의 HTTP post 데이터 전송이 필요한 경우 지정하여 준다
	 * @return 구매인증요청용 메시지 (MSG_BODY: + HTTP Post 전송 데이터)
	 */
	public static String completePurchaseForOlleh(Context context, String strCipherKey, String strChargeCode, String strExtraHttpPostParam) {
		// No extra receipt data is passed, so the receipt field is left out of the encoded string.
		return completePurchase(context, "OL", strCipherKey, strChargeCode, null, strExtraHttpPostParam);		
	}
	
	/**
	 * TStore 로부터 구매된 아이템의 구매 인증요청을 조합하여 반환한다.
	 * @param context 컨텍스트
	 * @param strCipherKey 암호화 키
	 * @param strChargeCode 구매 아이템 코드
	 * @param strTID TStore 구매자 확인용 문자열
	 * @param strExtraHttpPostParam 별도의 HTTP post 데이터 전송이 필요한 경우 지정하여 준다
	 * @return 구매인증요청용 메시지 (MSG_BODY: + HTTP Post 전송 데이터)
	 */
	public static String completePurchaseForTStore(Context context, String strCipherKey, String strChargeCode, String strTID, String strExtraHttpPostParam) {
		// With a null TID the receipt is an empty string, not null, so "&receipt=" is still
		// appended with an empty value. For example, TID "T123" in debug mode gives "T123|1".
		String strExtraReceiptData = new String();
		if (strTID != null)
		{
			strExtraReceiptData += strTID;
			if (PictoSDK.getInstance().isDebugMode())
				strExtraReceiptData += "|1"; // Debug on
			else
				strExtraReceiptData += "|2"; // Debug off
		}
		
		return completePurchase(context, "TS", strCipherKey, strChargeCode, strExtraReceiptData, strExtraHttpPostParam);		
	}
	
	/**
	 * Google 플레이스토어 마켓으로부터 구매된 아이템의 구매 인증요청을 조합하여 반환한다.
	 * 
	 * @param context 컨텍스트
	 * @param strCipherKey 암호화 키
	 * @param strChargeCode 구매 아이템 코드
	 * @param strSignedData Google 구글마켓 영수증 정보
	 * @param strSignature Google 구글마켓 영수증 정보 (서명)
	 * @param strExtraHttpPostParam 별도의 HTTP post 데이터 전송이 필요한 경우 지정하여 준다
	 * @return 구매인증요청용 메시지 (MSG_BODY: + HTTP Post 전송 데이터)
	 */
	public static String completePurchaseForGoogle(Context context, String strCipherKey, String strChargeCode, String strSignedData, String strSignature, String strExtraHttpPostParam) {
		// For example, signed data "A" and signature "B" give the receipt "A|B", which
		// completePurchase URL-encodes once.
		String strExtraReceiptData = strSignedData + "|" + strSignature;
		return completePurchase(context, "GG", strCipherKey, strChargeCode, strExtraReceiptData, strExtraHttpPostParam);		
	}
	
	/**
	 * 아마존으로부터 구매된 아이템의 구매 인증요청을 조합하여 반환한다.
	 * @param context 컨텍스트
	 * @param strCipherKey 암호화 키
	 * @param strItemCode 구매 아이템 코드
	 * @param strReceiptId 아마존 영수증 ID
	 * @param strAmazonUserId 아마존 고유 사용자 ID
	 * @param strExtraHttpPostParam 별도의 HTTP post 데이터 전송이 필요한 경우 지정하여 준다
	 * @return 구매인증요청용 메시지 (MSG_BODY: + HTTP Post 전송 데이터)
	 */
	public static String completePurchaseForAmazon(Context context, String strCipherKey, String strItemCode, String strReceiptId, String strAmazonUserId, String strExtraHttpPostParam) {
		// For example, receipt "R1" and user "U9" give "R1|U9". The sandbox flag goes into the
		// extra post parameters, outside the encoded string.
		String strExtraReceiptData = strReceiptId + "|" + strAmazonUserId;
		// 디버그 모드이면 샌드박스로 요청한다
		if (PictoSDK.getInstance().isDebugMode())
			strExtraHttpPostParam += "&isSandbox=1";
		else
			strExtraHttpPostParam += "&isSandbox=0";
		return completePurchase(context, "AM", strCipherKey, strItemCode, strExtraReceiptData, strExtraHttpPostParam);		
	}
	

	/**
	 * Naver 마켓으로부터 구매된 아이템의 구매 인증요청을 조합하여 반환한다. 
	 * @param context 컨텍스트
	 * @param strCipherKey 암호화 키
	 * @param strChargeCode 구매 아이템 코드
	 * @param strSignedData 영수증 정보
	 * @param strSignature 영수증 정보 (서명)
	 * @param strVer 영수증 버전
	 * @param strExtraHttpPostParam 별도의 HTTP post 데이터 전송이 필요한 경우 지정하여 준다
	 * @return 구매인증요청용 메시지 (MSG_BODY: + HTTP Post 전송 데이터)
	 */
	public static String completePurchaseForNaver(Context context, String strCipherKey, String strChargeCode, String strSignedData, String strSignature, String strVer, String strExtraHttpPostParam) {
		// The three values are joined in order: signedData|signature|ver.
		String strExtraReceiptData = new String();
		strExtraReceiptData += strSignedData + "|" + strSignature + "|" + strVer;
		return completePurchase(context, "NV", strCipherKey, strChargeCode, strExtraReceiptData, strExtraHttpPostParam);
	}

	/**
	 * 오즈스토어로부터 구매된 아이템의 구매 인증요청을 조합하여 반환한다. 
	 * @param context 컨텍스트
	 * @param strCipherKey 암호화 키
	 * @param strItemCode 구매 아이템 코드
	 * @param bItemGift 선물받은 아이템 해당 여부
	 * @param strUKEY 주문건별 Unique Key
	 * @param strTXID 오즈스토어 결제 트랜젝션 아이디
	 * @param strExtraHttpPostParam 별도의 HTTP post 데이터 전송이 필요한 경우 지정하여 준다
	 * @return 구매인증요청용 메시지 (MSG_BODY: + HTTP Post 전송 데이터)
	 */
	public static String completePurchaseForOZ(Context context, String strCipherKey, String strItemCode, boolean bItemGift, String strUKEY, String strTXID, String strExtraHttpPostParam) {
		// For example, UKEY "K" and TXID "X" outside debug mode give "K|X|2".
		String strExtraReceiptData = new String();
		strExtraReceiptData += strUKEY + "|" + strTXID;
		if (PictoSDK.getInstance().isDebugMode())
			strExtraReceiptData += "|1"; // Debug on
		else
			strExtraReceiptData += "|2"; // Debug off
		return completePurchase(context, "OZ", strCipherKey, strItemCode, strExtraReceiptData, strExtraHttpPostParam);
	}

	
	/**
	 * 쿠폰번호에 대한 검증 요청을 한다. 결과는 핸들러 메시지로 전달된다.
	 * 
	 * @param context 컨텍스트
	 * @param strCouponCode 쿠폰번호
	 */
	public static void requestVerifyCoupon(Context context, String strCouponCode) {
		
		// 요청메시지 전송용 문자열 생성
		String strEncoded = "serviceCode=" + PictoSDK.getInstance().getServiceCode() + "&market=" + PictoSDK.getInstance().getMarketCode() + 
				"&couponCode=" + strCouponCode + "&loginToken=" + PictoSDK.getInstance().getLoginManager().getCurrentLoginData().m_strPictoToken;
		// The same device ID given to encryptMD5 is also sent in the plain deviceID field.
		strEncoded = CryptoManager.encryptMD5(strEncoded, PictoSDK.getInstance().getDeviceId(context));			
		final String strPostParam = "encoded=" + strEncoded + "&deviceID=" + PictoSDK.getInstance().getDeviceId(context);
		
		// The request and parsing run on a new thread, and the result reaches the caller only
		// through the main handler.
		new Thread(new Runnable() {
			public void run() {
				// The agent address is read at send time; a null or empty value falls back to
				// COUPON_VERIFY_URL.
				String strUrl = PictoSDK.getInstance().getCouponAgentServerAddress();
				if (strUrl == null || strUrl.length() == 0)
					strUrl = COUPON_VERIFY_URL;
				String strResult = Utils.openHttpPostUrl(strUrl, strPostParam, PictoSDKDefine.CHARSET);
				// A null reply from openHttpPostUrl is reported as NETWORK_ERROR, which keeps it
				// distinct from an error code sent by the server.
				RequestResultData reqResData = strResult == null ? new RequestResultData(ResultCode.Proc.SERVER_ERROR, ResultCode.Req.NETWORK_ERROR, "Network error.") : new RequestResultData(strResult);
				if (reqResData.m_nReqResCode == ResultCode.Req.SUCCESS) {
					// 쿠폰으로 지급되는 아이템 목록
					try {
						// An empty list gives a zero-length array. A missing code or count
						// anywhere turns the whole result into a parse error, and m_objExt1 stays
						// null.
						JSONArray jArrItemInfo = reqResData.getDataJSONObject().getJSONArray(JsonKey.CouponItem.INFO_LIST);
						CouponItemInfo[] arrCouponItemInfo = new CouponItemInfo[jArrItemInfo.length()];
						for (int i = 0; i < jArrItemInfo.length(); i++) {
							JSONObject jObjItemInfo = jArrItemInfo.getJSONObject(i);
							arrCouponItemInfo[i] = new CouponItemInfo(jObjItemInfo.getString(JsonKey.CouponItem.CODE), jObjItemInfo.getInt(JsonKey.CouponItem.COUNT));
						}
						reqResData.m_objExt1 = arrCouponItemInfo;
					} catch (JSONException e) {
						reqResData.setServerResultData(ResultCode.Req.ERROR, "Response JSON data parsing error: " + e.toString());
					}
				}
				// 쿠폰 검증 결과 메시지 (what = 110)
				Message resultMsg = Message.obtain(PictoSDK.getInstance().getMainHandler(), HandlerMsgWhat.ON_VERIFY_COUPON_RESULT, reqResData);
				// The message is sent on every outcome, so the handler must check m_nReqResCode
				// before reading m_objExt1.
				PictoSDK.getInstance().getMainHandler().sendMessage(resultMsg);
			}
		}).start();
	}	
}

package com.bririvik.sdk2.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bririvik.host.Host;
import com.bririvik.host.RunningApp;
import com.bririvik.host.SdkServer;
import com.bririvik.sdk2.PictoSDK;
import com.facebook.login.LoginManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class LoginTest extends RunningApp {
	@After
	public void signOutOfTheDevice() {
		LoginManager.sNextLogIn = LoginManager.LOG_IN_SUCCEEDS;
		Host.send("{\"func\":\"logout\"}");
	}

	private static JSONObject login(int nType) throws Exception {
		return send("{\"func\":\"reqLogin\",\"params\":{\"type\":" + nType + "}}");
	}

	private static JSONObject loginInfo(JSONObject result) throws Exception {
		assertEquals(result.toString(), 1, result.getInt("procResCode"));
		return result.getJSONObject("result").getJSONObject("loginInfo");
	}

	private static JSONObject change(int nType) throws Exception {
		return send("{\"func\":\"reqChangeGuestAccount\",\"params\":{\"type\":" + nType + "}}");
	}

	private static boolean socialConnected(int nType) throws Exception {
		return send("{\"func\":\"isSocialConnected\",\"params\":{\"type\":" + nType + "}}").getJSONObject("result").getBoolean("socialConnected");
	}

	/** The Picto log-in page opens in the web view, which posts to it and follows its redirect. */
	private static JSONObject throughPictoPage(String strJson) throws Exception {
		int nBefore = com.bririvik.host.NativeGameShadow.results.size();
		Host.send(strJson);
		return new JSONObject(Host.awaitResult(nBefore));
	}

	@Test
	public void guestLoginMakesANewGuest() throws Exception {
		JSONObject info = loginInfo(login(1));
		assertEquals(1, info.getInt("type"));
		assertEquals(SdkServer.accounts.get(0).idx, info.getInt("userIdx"));
		assertEquals("Guest1", info.getString("userName"));
		assertEquals(SdkServer.accounts.get(0).restoreCode, info.getString("restoreCode"));
		assertEquals(SdkServer.accounts.get(0).loginToken, info.getString("token"));
	}

	@Test
	public void pictoLoginEndsWithThePagesRedirect() throws Exception {
		JSONObject info = loginInfo(throughPictoPage("{\"func\":\"reqLogin\",\"params\":{\"type\":2}}"));
		assertEquals(2, info.getInt("type"));
		assertEquals("Picto1", info.getString("userName"));
	}

	@Test
	public void googleAndFacebookLoginsFindTheSocialUsersAccount() throws Exception {
		JSONObject google = loginInfo(login(3));
		assertEquals(3, google.getInt("type"));
		assertEquals("104857600000000000001", google.getString("connGpId"));
		assertTrue(socialConnected(3));

		JSONObject facebook = loginInfo(login(4));
		assertEquals(4, facebook.getInt("type"));
		assertEquals("100000000000001", facebook.getString("connFbId"));
		assertFalse("a Facebook log-in signs Google out", socialConnected(3));
		assertEquals(google.getInt("userIdx"), loginInfo(login(3)).getInt("userIdx"));
	}

	@Test
	public void cancelledOrFailedSocialLogin() throws Exception {
		LoginManager.sNextLogIn = LoginManager.LOG_IN_CANCELS;
		assertEquals(-3, login(4).getInt("procResCode"));
		LoginManager.sNextLogIn = LoginManager.LOG_IN_FAILS;
		assertEquals(-1, login(4).getInt("procResCode"));
	}

	@Test
	public void savedLoginDataOutlivesTheManagerAndLogsBackIn() throws Exception {
		int nGuestIdx = loginInfo(login(1)).getInt("userIdx");
		loginInfo(login(3));
		JSONObject list = send("{\"func\":\"getSavedLoginDataList\"}").getJSONObject("result");
		assertEquals(2, list.getJSONArray("loginSaveDataList").length());
		assertEquals(3, list.getJSONArray("loginSaveDataList").getJSONObject(0).getInt("type"));
		assertEquals(2, new LoginProcessManager(m_activity).getSavedLoginDataList().size());

		assertEquals(nGuestIdx, loginInfo(send("{\"func\":\"reqLoginSaveData\",\"params\":{\"saveIdx\":1}}")).getInt("userIdx"));
		assertEquals("Invalid requestLoginSaveData parameters.", Host.send("{\"func\":\"reqLoginSaveData\",\"params\":{\"saveIdx\":5}}"));
	}

	@Test
	public void logoutClearsTheListAndSignsSocialSdksOut() throws Exception {
		loginInfo(login(3));
		Host.send("{\"func\":\"logout\"}");
		assertFalse(send("{\"func\":\"getSavedLoginDataList\"}").has("result"));
		assertFalse(socialConnected(3));
		assertEquals(0, PictoSDK.getInstance().getLoginManager().getLoginAccountType());
	}

	@Test
	public void guestChangesKeepTheIdx() throws Exception {
		int nIdx = loginInfo(login(1)).getInt("userIdx");
		JSONObject google = loginInfo(change(3));
		assertEquals(3, google.getInt("type"));
		assertEquals(nIdx, google.getInt("userIdx"));
		assertEquals("reqChangeGuestAccount", lastResult().getString("func"));
		assertEquals(-1, change(4).getInt("procResCode"));

		nIdx = loginInfo(login(1)).getInt("userIdx");
		JSONObject facebook = loginInfo(change(4));
		assertEquals(nIdx, facebook.getInt("userIdx"));
		assertEquals("100000000000001", facebook.getString("connFbId"));

		nIdx = loginInfo(login(1)).getInt("userIdx");
		JSONObject picto = loginInfo(throughPictoPage("{\"func\":\"reqChangeGuestAccount\",\"params\":{\"type\":2}}"));
		assertEquals(2, picto.getInt("type"));
		assertEquals(nIdx, picto.getInt("userIdx"));
	}

	@Test
	public void guestIsRestoredOnlyWithItsCode() throws Exception {
		JSONObject guest = loginInfo(login(1));
		Host.send("{\"func\":\"logout\"}");
		JSONObject restored = loginInfo(send("{\"func\":\"reqRestoreGuestAccount\",\"params\":{\"restoreCode\":\"" + guest.getString("restoreCode") + "\"}}"));
		assertEquals(guest.getInt("userIdx"), restored.getInt("userIdx"));
		assertEquals("reqRestoreGuestAccount", lastResult().getString("func"));

		JSONObject wrong = send("{\"func\":\"reqRestoreGuestAccount\",\"params\":{\"restoreCode\":\"NOSUCH\"}}");
		assertEquals(-2, wrong.getInt("procResCode"));
		assertEquals(-6, wrong.getInt("reqResCode"));
	}

	@Test
	public void socialConnectionsOfAGuest() throws Exception {
		loginInfo(login(1));
		assertFalse(socialConnected(3));
		JSONObject connected = send("{\"func\":\"reqConnectSocial\",\"params\":{\"type\":3,\"width\":64,\"height\":64}}");
		assertEquals(1, connected.getInt("procResCode"));
		assertEquals("104857600000000000001", connected.getJSONObject("result").getString("id"));
		assertTrue(socialConnected(3));
		assertNotNull(PictoSDK.getInstance().getLoginManager().getConnectedId(3));

		assertEquals(1, send("{\"func\":\"reqDisconnectSocial\",\"params\":{\"type\":3}}").getInt("procResCode"));
		assertFalse(socialConnected(3));
	}

	private static JSONObject lastResult() throws Exception {
		return new JSONObject(lastResultText());
	}
}

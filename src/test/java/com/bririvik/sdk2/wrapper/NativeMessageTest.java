package com.bririvik.sdk2.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;

import com.bririvik.customdialog.PictoCustomDialogPerm;
import com.bririvik.host.Host;
import com.bririvik.host.RunningApp;
import com.bririvik.soulproject.google.gl.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NativeMessageTest extends RunningApp {
	@Test
	public void langCodeIsReadAndSet() throws Exception {
		assertEquals("en_US", send("{\"func\":\"getLangCode\"}").getJSONObject("result").getString("lang"));
		assertEquals(1, send("{\"func\":\"setLangCode\",\"params\":{\"lang\":\"ko_KR\"}}").getInt("procResCode"));
		assertEquals("ko_KR", send("{\"func\":\"getLangCode\"}").getJSONObject("result").getString("lang"));
		assertEquals(-1, send("{\"func\":\"setLangCode\",\"params\":{}}").getInt("procResCode"));
	}

	@Test
	public void deviceIdIsStableAndNotEmpty() throws Exception {
		String strDeviceId = send("{\"func\":\"getDeviceId\"}").getJSONObject("result").getString("deviceId");
		// from the Wi-Fi MAC (12) or, with no real MAC, the Android id (32); never from Android 6's placeholder MAC
		assertTrue(strDeviceId.matches("[0-9A-F]{12}([0-9A-F]{20})?"));
		assertNotEquals("080000000000", strDeviceId);
		assertEquals(strDeviceId, send("{\"func\":\"getDeviceId\"}").getJSONObject("result").getString("deviceId"));
	}

	@Test
	public void badMessagesAreRefused() throws Exception {
		assertNull(PictoSDKWrapper.doNativeMessage("not json"));
		assertEquals("JSON Message parse error.", Host.send("not json"));
		assertEquals("Invalid function name. reqNothing", Host.send("{\"func\":\"reqNothing\"}"));
		assertEquals("Invalid requestLogin parameters.", Host.send("{\"func\":\"reqLogin\"}"));
		assertEquals("Invalid requestLogin parameters.", Host.send("{\"func\":\"reqLogin\",\"params\":{\"type\":9}}"));
	}

	@Test
	public void initializeAnswersAndRegistersForPush() throws Exception {
		JSONObject result = send("{\"func\":\"reqInitialize\"}");
		assertEquals(1, result.getInt("procResCode"));
		assertTrue(logged("PictoWrapper", "ON_REGISTER_GCM"));
	}

	@Test
	public void expansionFileStartsAfterThePermissionAnswer() throws Exception {
		Host.send("{\"func\":\"reqExpansionFile\"}");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PictoCustomDialogPerm);
		assertFalse(inLog("Cocos2dxActivity", "StartExpansionFile"));

		dialog.findViewById(R.id.btn_left).performClick();
		String[] permissions = shadowOf(m_activity).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.GET_ACCOUNTS, permissions[0]);
		m_activity.onRequestPermissionsResult(2016, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue(logged("Cocos2dxActivity", "StartExpansionFile"));
	}
}

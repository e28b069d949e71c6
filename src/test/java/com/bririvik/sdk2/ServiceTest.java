package com.bririvik.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.bririvik.customdialog.PictoCustomDialog;
import com.bririvik.host.Host;
import com.bririvik.host.NativeGameShadow;
import com.bririvik.host.RunningApp;
import com.bririvik.host.SdkServer;
import com.bririvik.sdk2.activity.WebViewActivity;
import com.bririvik.sdk2.def.PictoSDKDefine;
import com.bririvik.sdk2.defender.CryptoManager;
import com.bririvik.soulproject.google.gl.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

public class ServiceTest extends RunningApp {
	/** The customer-service page that opened: checks its encoded params and closes it; returns the result. */
	private JSONObject closeCustomerServicePage(int nBefore) throws Exception {
		Host.run(0);
		WebViewActivity page = Host.screen(WebViewActivity.class);
		Uri url = Uri.parse(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("/sdk/customer/app.php", url.getPath());
		String strParams = CryptoManager.decryptMD5(url.getQueryParameter("encoded"), url.getQueryParameter("deviceID"));
		assertTrue(strParams, strParams.startsWith("serviceCode=SOULPROJECT&market=GG&version=1.0.2&lang="));
		page.findViewById(R.id.ibtn_close).performClick();
		return new JSONObject(Host.awaitResult(nBefore));
	}

	@Test
	public void customerServiceOpensItsPageAndReportsItsClosing() throws Exception {
		send("{\"func\":\"reqLogin\",\"params\":{\"type\":1}}");
		int nBefore = NativeGameShadow.results.size();
		Host.send("{\"func\":\"reqShowCustomerService\"}");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PictoCustomDialog);
		dialog.findViewById(R.id.btn_left).performClick();
		JSONObject result = closeCustomerServicePage(nBefore);
		assertEquals("reqShowCustomerService", result.getString("func"));
		assertEquals(1, result.getInt("procResCode"));

		nBefore = NativeGameShadow.results.size();
		PictoSDK.getInstance().showCustomerService();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("reqShowCustomerService", closeCustomerServicePage(nBefore).getString("func"));
	}

	@Test
	public void crossEventIsSentToTheServer() throws Exception {
		assertEquals(PictoSDKDefine.BASE_URL + "/sdk/cross/list.php?ins=soul2&referrer=cafe", PictoSDK.getInstance().getCrossEventURL("soul2", "cafe"));
		PictoSDK.getInstance().sendCrossEventReferrerCode("soul2", "cafe");
		for (int i = 0; i < 100 && SdkServer.crossEvents.isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertEquals("soul2", SdkServer.crossEvents.get(0).get("ins"));
		assertEquals("cafe", SdkServer.crossEvents.get(0).get("referrer"));
	}

	@Test
	public void aRunningToolOfTheUpdatedListEndsTheGame() throws Exception {
		assertTrue("the list is updated from the server", waitFor(new File(m_activity.getFilesDir(), "PictoSDK_Dat")));
		ActivityManager.RunningAppProcessInfo tool = new ActivityManager.RunningAppProcessInfo("com.example.speedhack", 4321, null);
		shadowOf((ActivityManager) m_activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(tool));

		startApp();
		Dialog dialog = null;
		for (int i = 0; i < 200 && !(dialog instanceof PictoCustomDialog); i++) {
			Host.run(10);
			Thread.sleep(10);
			dialog = ShadowDialog.getLatestDialog();
		}
		assertNotNull(dialog);
		assertTrue(((TextView) dialog.findViewById(R.id.txt_content)).getText().toString().contains("com.example.speedhack"));
		dialog.findViewById(R.id.btn_left).performClick();
		assertTrue(m_activity.isFinishing());
	}

	private static boolean waitFor(File file) throws InterruptedException {
		for (int i = 0; i < 200 && !file.exists(); i++) {
			Host.run(10);
			Thread.sleep(10);
		}
		return file.exists();
	}

	@Test
	public void testValuesReplaceTheSettings() throws Exception {
		PictoSDK.getInstance().setTestValues(false, "TESTSVC", "NV", "0.9.1");
		assertEquals("http://test.gameplatform.example", PictoSDKDefine.BASE_URL);
		assertEquals("TESTSVC", PictoSDK.getInstance().getServiceCode());
		assertEquals("NV", PictoSDK.getInstance().getMarketCode());
		assertEquals("0.9.1", send("{\"func\":\"getGameVersion\"}").getJSONObject("result").getString("ver"));
		PictoSDK.getInstance().setTestValues(true, "SOULPROJECT", "GG", "1.0.2");
		assertEquals("https://sdk.gameplatform.example", PictoSDKDefine.BASE_URL);
	}

	@Test
	public void pushChannelAndBillingModuleFollowTheMarket() {
		String[] markets = {"TS", "OL", "OZ", "GG", "NV", "AM", "AS"};
		int[] channels = {1, 2, 3, 4, 5, 6, 0};
		for (int i = 0; i < markets.length; i++) {
			PictoSDK.getInstance().setTestValues(true, "SOULPROJECT", markets[i], "1.0.2");
			assertEquals(markets[i], channels[i], PictoSDK.getInstance().getGcmChannelType());
		}
		assertEquals("1.0_GG", PictoSDK.getInstance().getBillingModuleVersion());
	}
}

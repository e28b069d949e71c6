package com.bririvik.sdk2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.bririvik.host.Host;
import com.bririvik.host.RunningApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ScreenTest extends RunningApp {
	private static View view(Activity activity, String strId) {
		return activity.findViewById(activity.getResources().getIdentifier(strId, "id", activity.getPackageName()));
	}

	private static JSONObject awaitResult(int nBefore) throws Exception {
		return new JSONObject(Host.awaitResult(nBefore));
	}

	@Test
	public void termsAgreedOnceAreNotShownAgainUntilDeleted() throws Exception {
		Host.send("{\"func\":\"deleteTermsAgreement\"}");
		assertNull(Host.send("{\"func\":\"reqShowTerms\"}"));
		TermsActivity terms = Host.screen(TermsActivity.class);
		assertNotNull(terms);

		view(terms, "chk_picto_terms1_agreement").performClick();
		terms.onCheckTermsOfUse(null);
		assertNotNull("one term is not enough", Host.screen(TermsActivity.class));
		view(terms, "chk_picto_terms2_agreement").performClick();
		terms.onCheckTermsOfUse(null);
		assertEquals(1, awaitResult(0).getInt("procResCode"));

		assertEquals(1, send("{\"func\":\"reqShowTerms\"}").getInt("procResCode"));
		assertNull(Host.screen(TermsActivity.class));

		Host.send("{\"func\":\"deleteTermsAgreement\"}");
		Host.send("{\"func\":\"reqShowTerms\"}");
		assertNotNull(Host.screen(TermsActivity.class));
	}

	@Test
	public void termsRefusedWithBackAndNoGiveMinus3() throws Exception {
		Host.send("{\"func\":\"deleteTermsAgreement\"}");
		Host.send("{\"func\":\"reqShowTerms\"}");
		TermsActivity terms = Host.screen(TermsActivity.class);
		terms.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(-3, awaitResult(0).getInt("procResCode"));
	}

	@Test
	public void commonWebViewReportsItsClosing() throws Exception {
		assertNull(Host.send("{\"func\":\"reqShowCommonWebView\",\"params\":{\"url\":\"http://127.0.0.1:18080/event.html\"}}"));
		WebViewActivity web = Host.screen(WebViewActivity.class);
		view(web, "ibtn_close").performClick();
		JSONObject result = awaitResult(0);
		assertEquals("reqShowCommonWebView", result.getString("func"));
		assertEquals(1, result.getInt("procResCode"));
	}

	@Test
	public void commonWebViewRefusesAUrlWithoutScheme() throws Exception {
		JSONObject result = send("{\"func\":\"reqShowCommonWebView\",\"params\":{\"url\":\"www.example.com\"}}");
		assertEquals(-1, result.getInt("procResCode"));
		assertEquals("Url should start with scheme.", result.getString("resMsg"));
		assertEquals("Invalid requestShowCommonWebView parameters.", Host.send("{\"func\":\"reqShowCommonWebView\",\"params\":{}}"));
	}
}

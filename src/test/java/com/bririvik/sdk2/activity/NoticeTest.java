package com.bririvik.sdk2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ToggleButton;

import com.bririvik.host.Host;
import com.bririvik.host.NativeGameShadow;
import com.bririvik.host.RunningApp;
import com.bririvik.sdk2.wrapper.PictoSDKWrapper;

import org.json.JSONObject;
import org.junit.Test;

public class NoticeTest extends RunningApp {
	/** Opens the opening notice and returns the banners it shows, in turn, checking "not today" on those given. */
	private static String showNotice(boolean bShowForce, int... notToday) throws Exception {
		int nBefore = NativeGameShadow.results.size();
		PictoSDKWrapper.handleNativeMessage("{\"func\":\"reqShowOpeningNotice\",\"params\":{\"bShowForce\":" + bShowForce + "}}");
		StringBuilder shown = new StringBuilder();
		while (NativeGameShadow.results.size() == nBefore) {
			WebViewActivity notice = awaitBanner(nBefore);
			if (notice == null) {
				break;
			}
			WebView web = (WebView) view(notice, "webview");
			// the HTML banner loads its URL, the image banner its page (the URL stays unset until the HTML one)
			int nShown = shadowOf(web).getLastLoadedUrl() != null ? 2 : shadowOf(web).getLastLoadData().data.contains("banner/1.png") ? 1 : 0;
			shown.append(nShown);
			for (int n : notToday) {
				if (n == nShown) {
					((ToggleButton) view(notice, "picto_notice_today_show_chk")).setChecked(true);
				}
			}
			view(notice, "ibtn_close").performClick();
			Host.run(0);
		}
		Host.awaitResult(nBefore);
		return shown.toString();
	}

	private static WebViewActivity awaitBanner(int nBefore) throws InterruptedException {
		for (int i = 0; i < 200 && NativeGameShadow.results.size() == nBefore; i++) {
			WebViewActivity notice = Host.screen(WebViewActivity.class);
			if (notice != null && !notice.isFinishing() && view(notice, "webview") != null) {
				return notice;
			}
			Host.run(10);
			Thread.sleep(10);
		}
		return null;
	}

	private static android.view.View view(WebViewActivity activity, String strId) {
		return activity.findViewById(activity.getResources().getIdentifier(strId, "id", activity.getPackageName()));
	}

	@Test
	public void openingBannersShowInTurnUntilHiddenForToday() throws Exception {
		assertEquals("12", showNotice(false, 1));
		assertEquals(1, new JSONObject(lastResultText()).getInt("procResCode"));
		assertEquals("2", showNotice(false));
		assertEquals("12", showNotice(true));
		assertEquals("12", showNotice(true, 1, 2));

		assertEquals("", showNotice(false));
		JSONObject none = new JSONObject(lastResultText());
		assertEquals("reqShowOpeningNotice", none.getString("func"));
		assertEquals(-9, none.getInt("reqResCode"));
		assertTrue(none.getString("resMsg").contains("Notice is none."));
	}
}

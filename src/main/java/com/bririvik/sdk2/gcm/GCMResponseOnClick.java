/*
 * Handles a tap on a push notification: if the intent carries a URL under the PictoGCM click key,
 * a WebView with JavaScript on and caching off requests it, then the app's launch activity is
 * brought forward and this activity finishes at once.
 */
package com.bririvik.sdk2.gcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class GCMResponseOnClick extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String url = getIntent().getStringExtra(PictoGCM.GCM_ON_CLICK);

		if (url != null) {
			WebView web = new WebView(this);
			web.getSettings().setJavaScriptEnabled(true);
			web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			web.setWebViewClient(new WebViewClient() {
			});
			web.loadUrl(url);
		}

		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());

		// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the launch activity instead of
		// stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
}

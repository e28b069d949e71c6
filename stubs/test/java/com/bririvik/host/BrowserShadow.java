/*
 * Part of the device stand-in: Robolectric's WebView loads nothing. This shadow keeps the page
 * that the app asks a WebView to load (loadUrl, or postUrl with its form data) for the host's
 * browser (Host.browse), which fetches it and reports it to the WebViewClient as a WebView does.
 */
package com.bririvik.host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@Implements(WebView.class)
public class BrowserShadow extends ShadowWebView {
	/** The WebViews with a page to load. */
	static final List<WebView> loading = new ArrayList<WebView>();

	@RealObject
	private WebView m_webView;
	String m_strPendingUrl;
	byte[] m_pendingPostData;

	@Override
	@Implementation
	protected void loadUrl(String strUrl) {
		postUrl(strUrl, null);
	}

	@Implementation
	protected void postUrl(String strUrl, byte[] postData) {
		super.loadUrl(strUrl);
		m_strPendingUrl = strUrl;
		m_pendingPostData = postData;
		if (!loading.contains(m_webView)) {
			loading.add(m_webView);
		}
	}
}

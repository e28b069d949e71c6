package com.bririvik.sdk2.activity;

import android.view.ViewTreeObserver;

class WebViewActivityAndroidBug5497WorkaroundClosure implements ViewTreeObserver.OnGlobalLayoutListener {
	final WebViewActivity.AndroidBug5497Workaround workaround;

	WebViewActivityAndroidBug5497WorkaroundClosure(WebViewActivity.AndroidBug5497Workaround workaround) {
		this.workaround = workaround;
	}

	@Override
	public void onGlobalLayout() {
		workaround.possiblyResizeChildOfContent();
	}
}

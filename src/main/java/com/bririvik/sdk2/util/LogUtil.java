/*
 * Wraps android.util.Log so each call is dropped unless the shared static flag is true.
 */
package com.bririvik.sdk2.util;

import android.util.Log;

import com.bririvik.sdk2.DontProguard;

public class LogUtil implements DontProguard {
	/**
	 * Starts false, so nothing is logged until a caller sets it.
	 */
	static public boolean m_bShowLog = false;

	static public void v(String tag, String msg) {
		if (m_bShowLog)
			Log.v(tag, msg);
	}

	static public void d(String tag, String msg) {
		if (m_bShowLog)
			Log.d(tag, msg);
	}
	
	static public void i(String tag, String msg) {
		if (m_bShowLog)
			Log.i(tag, msg);
	}

	static public void w(String tag, String msg) {
		if (m_bShowLog)
			Log.w(tag, msg);
	}
	
	static public void e(String tag, String msg) {
		if (m_bShowLog)
			Log.e(tag, msg);
	}
	
	static public void e(String tag, String msg, Throwable e) {
		if (m_bShowLog)
			Log.e(tag, msg, e);
	}
}

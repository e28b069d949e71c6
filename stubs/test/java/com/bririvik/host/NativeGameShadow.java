/*
 * Stand-in for the native Cocos2d-x game (C++), which is not to be had here: a Robolectric
 * shadow of PictoSDKWrapper's native methods. Each result the wrapper reports is printed and
 * kept for the host and the tests; nativeFinish() ends the game's main activity.
 */
package com.bririvik.host;

import com.bririvik.sdk2.wrapper.PictoSDKWrapper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(PictoSDKWrapper.class)
public class NativeGameShadow {
	/** A result as the game gets it: the wrapper code (0 or -1) and the JSON or error text. */
	public static class Result {
		public final int code;
		public final String text;

		Result(int code, String text) {
			this.code = code;
			this.text = text;
		}
	}

	public static final List<Result> results = Collections.synchronizedList(new ArrayList<Result>());

	@Implementation
	protected static void nativeOnPictoResult(int nResultCode, String strResultMessage) {
		System.out.println("[game] result " + nResultCode + " " + strResultMessage);
		results.add(new Result(nResultCode, strResultMessage));
	}

	@Implementation
	protected static void nativeFinish() {
		System.out.println("[game] finish");
		Cocos2dxActivity.getMainActivity().finish();
	}
}

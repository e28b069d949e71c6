package com.bririvik.host;

import static org.junit.Assert.assertNotNull;

import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.util.DisplayUtils;
import com.bririvik.sdk2.util.LogUtil;
import com.bririvik.sdk2.wrapper.PictoSDKWrapper;
import com.bririvik.soulproject.google.gl.AppActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/** Starts the app afresh for each test, as the host does; the SDK's singletons start empty. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {
	protected AppActivity m_activity;

	@Before
	public void startApp() throws Exception {
		resetSdk();
		LogUtil.m_bShowLog = true;
		m_activity = Host.launch();
	}

	/** Empties the SDK's singletons, as a new process of the app has them. */
	protected static void resetSdk() throws Exception {
		clear(PictoSDK.class, "m_instance");
		clear(PictoSDKWrapper.class, "sObj");
		clear(DisplayUtils.class, "m_instance");
	}

	private static void clear(Class<?> cls, String strField) throws Exception {
		Field field = cls.getDeclaredField(strField);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Sends a message as the game does and returns the answer or result as JSON. */
	protected static JSONObject send(String strJson) throws Exception {
		String strText = Host.send(strJson);
		assertNotNull("no answer to " + strJson, strText);
		return new JSONObject(strText);
	}

	/** The text of the last result the game got, JSON or an error text. */
	protected static String lastResultText() {
		return NativeGameShadow.results.get(NativeGameShadow.results.size() - 1).text;
	}

	/** Runs the app until the message is logged under the tag (or a few seconds pass); true if it was. */
	protected static boolean logged(String strTag, String strMsg) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			if (inLog(strTag, strMsg)) {
				return true;
			}
			Host.run(10);
			Thread.sleep(20);
		}
		return false;
	}

	protected static boolean inLog(String strTag, String strMsg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(strTag)) {
			if (item.msg.contains(strMsg)) {
				return true;
			}
		}
		return false;
	}
}

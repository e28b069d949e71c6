/*
 * The host: stands in for the device and the native game around the app under Robolectric.
 * It starts the app (GlobalApplication and the launcher AppActivity), sends each line of a script
 * of native messages as the game does (doNativeMessage for the answering calls,
 * handleNativeMessage for the req... calls), runs the app until each answer comes, and prints it.
 * Screens and services that the app starts are run as the device would run them, their WebViews
 * load their pages (browse), the Play Store's billing service (PlayStoreBilling) is bound and its
 * purchase screen answered, and the SDK server stand-in (SdkServer) answers at the settings' address.
 *
 *   mvn -q test -Dtest=Host [-Dscript=stubs/test/example_script.txt]
 */
package com.bririvik.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.vending.billing.PlayStoreBilling;
import com.bririvik.sdk2.PictoSDKSettings;
import com.bririvik.sdk2.wrapper.PictoSDKWrapper;
import com.bririvik.soulproject.google.gl.AppActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class Host {
	private static final long ANSWER_TIMEOUT_MS = 10000;

	/** The screens the app has opened and that are still open, the main activity first. */
	public static final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
	/** The intents the app started that no screen or service of the app answers (other apps). */
	public static final List<Intent> outsideIntents = new ArrayList<Intent>();
	/** The Play Store's billing service, bound for the billing bind intent. */
	public static PlayStoreBilling billing;
	private static final Set<ShadowActivity.IntentSenderRequest> purchaseScreens = new HashSet<ShadowActivity.IntentSenderRequest>();

	/** Starts the SDK server stand-in at the settings' address, then the app and its main activity. */
	public static AppActivity launch() throws Exception {
		screens.clear();
		outsideIntents.clear();
		NativeGameShadow.results.clear();
		// reading the settings sets the SDK server's address (PictoSDKDefine.BASE_URL), where the stand-in listens
		new PictoSDKSettings(RuntimeEnvironment.getApplication());
		SdkServer.start();
		purchaseScreens.clear();
		BrowserShadow.loading.clear();
		billing = new PlayStoreBilling(RuntimeEnvironment.getApplication());
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		screens.add(controller);
		return controller.get();
	}

	/**
	 * Sends one native message as the game does and runs the app until it answers.
	 * @return the answer of doNativeMessage, or the text of the result reported for a req... call (null if none came)
	 */
	public static String send(String strJson) {
		String strFunc = "";
		try {
			strFunc = new JSONObject(strJson).optString("func");
		} catch (Exception e) {
			// a message that is not JSON goes the asynchronous way, which reports the error
		}
		if (strFunc.length() > 0 && !strFunc.startsWith("req")) {
			String strAnswer = PictoSDKWrapper.doNativeMessage(strJson);
			System.out.println("[game] answer " + strAnswer);
			run(0);
			return strAnswer;
		}
		int nBefore = NativeGameShadow.results.size();
		PictoSDKWrapper.handleNativeMessage(strJson);
		return awaitResult(nBefore);
	}

	/**
	 * Runs the app until a result after the first nBefore ones comes; returns its text. It gives up
	 * (null) after the timeout, or when a new screen (of the app or another) or dialog waits for the user.
	 */
	public static String awaitResult(int nBefore) {
		long deadline = System.currentTimeMillis() + ANSWER_TIMEOUT_MS;
		int nScreens = screens.size() + outsideIntents.size();
		Dialog dialog = ShadowDialog.getLatestDialog();
		int nRoundsWaitingForUser = 0;
		while (NativeGameShadow.results.size() <= nBefore && System.currentTimeMillis() < deadline && nRoundsWaitingForUser < 30) {
			run(100);
			sleep(10);
			if (screens.size() + outsideIntents.size() > nScreens || ShadowDialog.getLatestDialog() != dialog) {
				nRoundsWaitingForUser++;
			}
		}
		if (NativeGameShadow.results.size() <= nBefore) {
			System.out.println("[host] no answer yet; open screens: " + openScreens() + ", dialog: " + ShadowDialog.getLatestDialog());
			return null;
		}
		return NativeGameShadow.results.get(nBefore).text;
	}

	/** Runs the main thread's due work (and nMillis of the clock), opening and closing screens and services. */
	public static void run(long nMillis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(nMillis));
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			Class<? extends Activity> cls = appClass(intent, Activity.class);
			if (cls == null) {
				System.out.println("[host] opened outside the app: " + intent);
				outsideIntents.add(intent);
			} else {
				screens.add(Robolectric.buildActivity(cls, intent).setup());
			}
		}
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			Class<? extends Service> cls = appClass(intent, Service.class);
			if (cls != null) {
				Robolectric.buildService(cls, intent).create().startCommand(0, 1);
			}
		}
		browse();
		for (int i = screens.size() - 1; i > 0; i--) {
			answerPurchaseScreen(screens.get(i).get());
			if (screens.get(i).get().isFinishing()) {
				screens.remove(i).pause().stop().destroy();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The browser behind the WebViews: fetches the page each WebView was asked to load, follows the
	 * redirects its WebViewClient lets through, and reports the page or its error to the client.
	 */
	private static void browse() {
		while (!BrowserShadow.loading.isEmpty()) {
			WebView webView = BrowserShadow.loading.remove(0);
			BrowserShadow browser = Shadow.extract(webView);
			String strUrl = browser.m_strPendingUrl;
			byte[] postData = browser.m_pendingPostData;
			WebViewClient client = browser.getWebViewClient() == null ? new WebViewClient() : browser.getWebViewClient();
			if (!strUrl.startsWith("http")) {
				continue;
			}
			client.onPageStarted(webView, strUrl, null);
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
				conn.setInstanceFollowRedirects(false);
				if (postData != null) {
					conn.setDoOutput(true);
					conn.getOutputStream().write(postData);
				}
				String strLocation = conn.getHeaderField("Location");
				if (conn.getResponseCode() / 100 == 3 && strLocation != null) {
					if (!client.shouldOverrideUrlLoading(webView, strLocation)) {
						webView.loadUrl(strLocation);
					}
					continue;
				}
				conn.getInputStream().close();
			} catch (Exception e) {
				client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, e.toString(), strUrl);
			}
			client.onPageFinished(webView, strUrl);
		}
	}

	/** The Play Store's purchase screen, opened by the app for a result: returns what the store made of the buy. */
	private static void answerPurchaseScreen(Activity activity) {
		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		if (request != null && purchaseScreens.add(request)) {
			Intent result = billing.takePurchaseScreenResult();
			shadowOf(activity).callOnActivityResult(request.requestCode, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
		}
	}

	/** The open screen of the given class, or null. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T screen(Class<T> cls) {
		for (ActivityController<? extends Activity> controller : screens) {
			if (cls.isInstance(controller.get())) {
				return (T) controller.get();
			}
		}
		return null;
	}

	private static List<String> openScreens() {
		List<String> names = new ArrayList<String>();
		for (ActivityController<? extends Activity> controller : screens) {
			names.add(controller.get().getClass().getSimpleName());
		}
		return names;
	}

	@SuppressWarnings("unchecked")
	private static <T> Class<? extends T> appClass(Intent intent, Class<T> base) {
		if (intent.getComponent() == null) {
			return null;
		}
		try {
			Class<?> cls = Class.forName(intent.getComponent().getClassName());
			return base.isAssignableFrom(cls) ? (Class<? extends T>) cls : null;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private static void sleep(long nMillis) {
		try {
			Thread.sleep(nMillis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Test
	public void run() throws Exception {
		String strScript = System.getProperty("script", "stubs/test/example_script.txt");
		launch();
		for (String strLine : Files.readAllLines(Paths.get(strScript), StandardCharsets.UTF_8)) {
			if (strLine.trim().length() == 0 || strLine.startsWith("#")) {
				continue;
			}
			System.out.println("[host] send " + strLine);
			send(strLine);
		}
	}
}

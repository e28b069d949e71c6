/*
 * Shows a WebView screen in one of four modes: a sequence of notice banners (opening or ordinary),
 * a login page sent by POST, or a general page at a URL the caller passes. Static launchers put
 * the mode and its arguments into Intent extras. onCreate checks them and builds the layout; in
 * the notice modes a background thread fetches the banner list first and posts to a main-thread
 * handler, which builds the layout and shows the first banner. Whatever ends the screen stores a
 * LoginResultData in m_reqResData, and onDestroy hands that result to the SDK's main handler or
 * login manager according to the mode.
 */
package com.bririvik.sdk2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bririvik.sdk2.DontProguard;
import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.PictoSDKSettings;
import com.bririvik.sdk2.control.PictoProgressDialog;
import com.bririvik.sdk2.def.HandlerMsgWhat;
import com.bririvik.sdk2.def.LoginType;
import com.bririvik.sdk2.def.PictoSDKDefine;
import com.bririvik.sdk2.def.ResultCode;
import com.bririvik.sdk2.defender.CryptoManager;
import com.bririvik.sdk2.result.LoginResultData;
import com.bririvik.sdk2.util.DisplayUtils;
import com.bririvik.sdk2.util.LogUtil;
import com.bririvik.sdk2.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends Activity implements DontProguard {
	/**
	 * Value read when the EXT_MODE extra is missing; loadExtraValues rejects it and the activity
	 * finishes with an invalid-arguments result.
	 */
	public static final int WEBVIEW_MODE_NONE = 0;
	public static final int WEBVIEW_MODE_OPENING_NOTICE = 1;
	public static final int WEBVIEW_MODE_NOTICE = 2;
	public static final int WEBVIEW_MODE_LOGIN = 5;
	public static final int WEBVIEW_MODE_COMMON = 6;

	private static final String EXT_MODE = "EXT_MODE";
	private static final String EXT_LOGIN_TYPE = "EXT_LOGIN_TYPE";
	private static final String EXT_IGNORE_TODAY = "EXT_IGNORE_TODAY";
	private static final String EXT_URL = "EXT_URL";
	private static final String EXT_HANDLER_MSG_WHAT = "EXT_HANDLER_MSG_WHAT";

	public static final String STR_INNER_TYPE_IMAGE = "IMAGE";
	public static final String STR_INNER_TYPE_HTML = "HTML";

	/**
	 * Sent to m_handler by the banner-loading thread once at least one banner has been queued for
	 * display.
	 */
	private static final int MSG_WHAT_BANNER_LOAD_DONE = 1;

	private static final String PICTOSDK_CUSTOM_SCHEME = "pictosdk";
	private static final String PICTOSDK_CUSTOM_LINK_DATA = "data";

	/**
	 * The login page reports its outcome by loading a URL with this prefix; that URL is read for
	 * the result, not shown.
	 */
	private static final String RESULT_URL_PREFIX = "http://localhost";

	private String m_strUrl;
	private int m_nLoginType = LoginType.NONE;
	/**
	 * Message code used to deliver the common-mode result; 0 means no message is sent.
	 */
	int m_nHandlerMsgWhat;

	private int m_nMode;
	/**
	 * When true, every banner is shown even if its "today" box was ticked earlier the same day.
	 */
	private boolean m_bIgnoreToday;
	private PictoProgressDialog m_progressDlg;
	/**
	 * Keyed by the server's bannerIdx and holding a cookie for every banner in the latest
	 * response, including ones filtered out, so all of them are saved on the final close.
	 */
	private SparseArray<NoticeWebViewCookie> m_arrNoticeWebViewCookies;
	/**
	 * Banners actually to be shown, in server order; m_nSelectedNoticeIdx is a position in this
	 * list, not a bannerIdx.
	 */
	private ArrayList<NoticeBannerInfo> m_jArrBannerInfo;
	private int m_nSelectedNoticeIdx;
	private WebView m_webView;
	private View m_layoutCheckToday;
	private ToggleButton m_chkToday;
	private Handler m_handler;
	/**
	 * Result delivered in onDestroy; it starts as success and is replaced by whichever event ends
	 * the activity.
	 */
	private LoginResultData m_reqResData;

	/**
	 * Set only by the login and common layouts; the page callbacks use them only in those modes.
	 */
	TextView m_tvTitle;
	ImageButton m_btnHistoryBack;
	ImageButton m_btnHistoryForward;

	private static final String TAG = "sdk2.activity.WebViewActivity";
	private static final String RES_NAME_WEBVIEW = "webview";

	/**
	 * nMode should be one of the notice modes, since only they read the ignore-today flag.
	 */
	public static void showNoticeWebViewActivity(int nMode, boolean bIgnoreToday) {
		Intent intent = new Intent(PictoSDK.getInstance().getMainActivity(), WebViewActivity.class);
		intent.putExtra(EXT_MODE, nMode);
		intent.putExtra(EXT_IGNORE_TODAY, bIgnoreToday);
		PictoSDK.getInstance().getMainActivity().startActivity(intent);
	}
	
	public static void showWebViewActivity(int nMode) {
		Intent intent = new Intent(PictoSDK.getInstance().getMainActivity(), WebViewActivity.class);
		intent.putExtra(EXT_MODE, nMode);
		PictoSDK.getInstance().getMainActivity().startActivity(intent);
	}

	/**
	 * nType must not be LoginType.NONE, or the activity finishes at once with an invalid-arguments
	 * result.
	 */
	public static void showLoginWebViewActivity(int nType) {
		Intent intent = new Intent(PictoSDK.getInstance().getMainActivity(), WebViewActivity.class);
		intent.putExtra(EXT_MODE, WEBVIEW_MODE_LOGIN);
		intent.putExtra(EXT_LOGIN_TYPE, nType);
		PictoSDK.getInstance().getMainActivity().startActivity(intent);
	}

	/**
	 * strUrl must carry a scheme; passing nHandlerMsgWhat 0 means the caller receives no result
	 * message.
	 */
	public static void showCommonWebViewActivity(String strUrl, int nHandlerMsgWhat) {
		Intent intent = new Intent(PictoSDK.getInstance().getMainActivity(), WebViewActivity.class);
		intent.putExtra(EXT_MODE, WEBVIEW_MODE_COMMON);
		intent.putExtra(EXT_URL, strUrl);
		intent.putExtra(EXT_HANDLER_MSG_WHAT, nHandlerMsgWhat);
		PictoSDK.getInstance().getMainActivity().startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Settings must be loaded first because loadLayout reads its colours from them.
		if (PictoSDK.getInstance().isSettingLoaded() == false) {
			LogUtil.e(TAG, "PictoSDK setting is not loaded!!! finish activity!!!");
			finish();
			return;
		}
		
		if (PictoSDK.getInstance().isShowTopStatusBar() == false) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		// Created before anything else because postInit, the WebView callbacks and
		// selectNoticeWebView all use it without null checks.
		m_progressDlg = PictoProgressDialog.getInstance(this, "", "", false, null);
		// Default result; the login type is still LoginType.NONE here because the extras have not
		// been read yet.
		m_reqResData = new LoginResultData(m_nLoginType, ResultCode.Proc.SUCCESS, ResultCode.Req.SUCCESS, "Ok.");
		
		if (loadExtraValues() == false) {
			m_reqResData = new LoginResultData(m_nLoginType, ResultCode.Proc.ERROR, ResultCode.Req.ERROR, "Invalid arguments.");
			finish();
			return;
		}
		// In common mode loadExtraValues can call finish() and still return true when the URL has
		// no scheme, so setup stops here.
		if (isFinishing()) {
			return;
		}
		
		// preInit returns false in the notice modes, so their layout is built later by the handler
		// once the banners arrive.
		if (preInit()) {
			initLayout();	
		}
		
		// Starts the banner fetch; it does nothing in the login and common modes.
		postInit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Login and common modes keep their page and history across the change; the notice modes
		// rebuild the layout and fetch the banners again.
		if (m_nMode == WEBVIEW_MODE_LOGIN || m_nMode == WEBVIEW_MODE_COMMON) {
			return;
		}
		
		if (preInit()) {
			initLayout();	
		}
		
		postInit();
	}
	
	private boolean loadExtraValues() {
		boolean bInitRes = false;
		m_nMode = getIntent().getIntExtra(EXT_MODE, WEBVIEW_MODE_NONE);
		if (m_nMode == WEBVIEW_MODE_NONE) {
			LogUtil.e(TAG, "WebViewActivity mode is none!!!");
			return bInitRes;
		}
		
		switch (m_nMode) {
		case WEBVIEW_MODE_NOTICE:
		case WEBVIEW_MODE_OPENING_NOTICE:
			// The notice modes have no start URL; each banner is loaded by selectNoticeWebView.
			m_strUrl = "";
			m_bIgnoreToday = getIntent().getBooleanExtra(EXT_IGNORE_TODAY, false);
			break;
		case WEBVIEW_MODE_LOGIN:
			m_nLoginType = getIntent().getIntExtra(EXT_LOGIN_TYPE, LoginType.NONE);
			if (m_nLoginType == LoginType.NONE) {
				LogUtil.e(TAG, "WebViewActivity login type is none!!!");
				return bInitRes;
			}
			
			// The login page address is fixed; createWebView POSTs the login parameters to it.
			m_strUrl = PictoSDKDefine.BASE_URL + "/sdk/page/login.php";
			break;
		case WEBVIEW_MODE_COMMON:
			m_strUrl = getIntent().getStringExtra(EXT_URL);
			String strScheme = Uri.parse(m_strUrl).getScheme();
			if (strScheme == null || strScheme.length() == 0) {
				m_reqResData = new LoginResultData(m_nLoginType, ResultCode.Proc.ERROR, ResultCode.Req.ERROR, "Url should start with scheme.");
				finish();
			}
			
			m_nHandlerMsgWhat = getIntent().getIntExtra(EXT_HANDLER_MSG_WHAT, 0);
			break;
		}
		
		bInitRes = true;
		return bInitRes;
	}
	
	private boolean preInit() {
		boolean bInitRes = true;
		switch (m_nMode) {
		case WEBVIEW_MODE_OPENING_NOTICE :
		case WEBVIEW_MODE_NOTICE :
			m_jArrBannerInfo = new ArrayList<NoticeBannerInfo>();
			m_arrNoticeWebViewCookies = new SparseArray<NoticeWebViewCookie>();
			// Created on the main thread, so the loader thread's message runs its UI work on that
			// thread.
			m_handler = new Handler() {
				public void handleMessage(Message msg) {
					if (msg.what == MSG_WHAT_BANNER_LOAD_DONE) {
						// Order matters: close the dialog, build the layout, show the window that
						// postInit hid, then load the first banner into the new WebView.
						m_progressDlg.cancel();
						initLayout();
						setVisible(true);
						selectNoticeWebView(0);
					}
				}
			};
			// Tells onCreate and onConfigurationChanged not to build the layout yet.
			bInitRes = false;
			break;
		}
		
		return bInitRes;
	}
	
	private void initLayout() {
		// loadLayout assigns m_webView, so it must run before createWebView; the content view must
		// be set before the resize helper looks up its first child.
		View layout = loadLayout();
		createWebView();
		setContentView(layout);
		
		AndroidBug5497Workaround.assistActivity(this);
	}

	private void postInit() {
		switch (m_nMode) {
		case WEBVIEW_MODE_OPENING_NOTICE :
		case WEBVIEW_MODE_NOTICE :
			// The window stays hidden behind the progress dialog until the loader thread reports
			// banners or finishes the activity.
			m_progressDlg.show();
			setVisible(false);
			loadNoticeBannerInfoFromServer();
			break;
		}
	}
	
	private View loadLayout() {
		View layout = null;
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
		switch (m_nMode) {
		case WEBVIEW_MODE_OPENING_NOTICE :
		case WEBVIEW_MODE_NOTICE :
			// Layouts and ids are found by name at run time in the app's package, so a renamed
			// resource yields id 0 instead of a compile error.
			layout = inflater.inflate(getResources().getIdentifier("picto_webview_notice", "layout", getPackageName()), null);
			m_webView = (WebView)layout.findViewById(getResources().getIdentifier(RES_NAME_WEBVIEW, "id", getPackageName()));
			
			PictoSDKSettings pictoSDKSettings = PictoSDK.getInstance().getSettings();
			layout.setBackgroundColor(pictoSDKSettings.m_nPopupBgColor);
			
			View llContents = layout.findViewById(getResources().getIdentifier("ll_contents", "id", getPackageName()));
			DisplayUtils.getInstance().resizeView(llContents);
			DisplayUtils.getInstance().resizeView(m_webView);
			
			m_layoutCheckToday = layout.findViewById(getResources().getIdentifier("rl_show_today_bg", "id", getPackageName()));
			DisplayUtils.getInstance().resizeView(m_layoutCheckToday);
			m_chkToday = (ToggleButton)layout.findViewById(getResources().getIdentifier("picto_notice_today_show_chk", "id", getPackageName()));
			DisplayUtils.getInstance().resizeView(m_chkToday);
			
			View ibtnClose = layout.findViewById(getResources().getIdentifier("ibtn_close", "id", getPackageName()));
			DisplayUtils.getInstance().resizeView(ibtnClose);
			 
			// The today bar stays hidden until selectNoticeWebView shows a banner that asks for
			// it.
			m_layoutCheckToday.setVisibility(View.GONE);
			break;
		case WEBVIEW_MODE_LOGIN :
		case WEBVIEW_MODE_COMMON :
			layout = inflater.inflate(getResources().getIdentifier("picto_webview_common", "layout", getPackageName()), null);
			m_webView = (WebView)layout.findViewById(getResources().getIdentifier(RES_NAME_WEBVIEW, "id", getPackageName()));
			
			// Only this layout has the top bar, title and history buttons that onPageFinished and
			// updateHistoryButtonStatus use.
			View topBar = layout.findViewById(getResources().getIdentifier("ll_top_bar", "id", getPackageName()));
			pictoSDKSettings = PictoSDK.getInstance().getSettings();
			topBar.setBackgroundColor(pictoSDKSettings.m_comWebViewSettings.m_nTopBarColor);
			
			m_tvTitle = (TextView)layout.findViewById(getResources().getIdentifier("tv_title", "id", getPackageName()));
			m_tvTitle.setTextColor(pictoSDKSettings.m_comWebViewSettings.m_nTitleTxtColor);
			DisplayUtils.getInstance().resizeView(m_tvTitle);
			
			m_btnHistoryBack = (ImageButton)layout.findViewById(getResources().getIdentifier("ibtn_history_back", "id", getPackageName()));
			m_btnHistoryForward = (ImageButton)layout.findViewById(getResources().getIdentifier("ibtn_history_forward", "id", getPackageName())); 
			
			View ibtnReload = layout.findViewById(getResources().getIdentifier("ibtn_reload", "id", getPackageName()));
			ibtnClose = layout.findViewById(getResources().getIdentifier("ibtn_close", "id", getPackageName()));
			
			DisplayUtils.getInstance().resizeView(m_btnHistoryBack);
			DisplayUtils.getInstance().resizeView(m_btnHistoryForward);
			DisplayUtils.getInstance().resizeView(ibtnReload);
			DisplayUtils.getInstance().resizeView(ibtnClose);
			break;
		}
		return layout;
	}

	/**
	 * Title for the error and JavaScript dialogs; a mode outside the switch gets null.
	 */
	private String getDialogTitle() {
		String strTitle = null;
		
		switch (m_nMode) {
		case WEBVIEW_MODE_NOTICE:
		case WEBVIEW_MODE_OPENING_NOTICE:
			strTitle = "Notice";
			break;
		case WEBVIEW_MODE_LOGIN:
			strTitle = "Picto Login";
			break;
		case WEBVIEW_MODE_COMMON:
			strTitle = "Web";
			break;
		}
		
		return strTitle;
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void createWebView() {
		LogUtil.d(TAG, "createWebView()");
		
		WebSettings set = m_webView.getSettings();
		// No cache, so every load goes to the network.
		set.setCacheMode(WebSettings.LOAD_NO_CACHE);
		set.setJavaScriptEnabled(true);
		set.setBuiltInZoomControls(false);
	    m_webView.setHorizontalScrollBarEnabled(false);
	    m_webView.setVerticalScrollBarEnabled(true); 
	    m_webView.setScrollbarFadingEnabled(false);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (m_nMode != WEBVIEW_MODE_COMMON) {
				m_webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}

		m_webView.setWebViewClient(new WebViewClient() {
			private boolean m_bLoginFinished = false; // handle the login result only once
			
			@Override
			public void onReceivedError(WebView view, final int errorCode, final String description, final String failingUrl) {
				// Errors on the login result URL are ignored because onPageFinished reads the
				// result from that URL.
				if (m_nMode == WEBVIEW_MODE_LOGIN && failingUrl.startsWith(RESULT_URL_PREFIX)) {
					return;
				}
				
				LogUtil.e(TAG, "WebView receive error errCode[" + errorCode + "], description[" + description + "], failingUrl[" + failingUrl + "]");
				
				// The dialog cannot be dismissed without OK, which records a server error and
				// closes the activity.
				AlertDialog alertDiag = new AlertDialog.Builder(WebViewActivity.this)
					.setTitle(getDialogTitle() + " Error")
					.setMessage(description)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							m_reqResData = new LoginResultData(m_nLoginType, ResultCode.Proc.SERVER_ERROR, ResultCode.Req.ERROR, "WebView receive error:" + description);
							finish();
						}
					}).setCancelable(false).create();
				alertDiag.show();
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The start URL is always reloaded inside this WebView.
				if (m_strUrl != null && m_strUrl.equals(url)) {
					view.loadUrl(url);
					return true;
				}
				
				// Other links are routed by scheme: http and https stay in the page for login and
				// common modes, notice banners open them in a new common view with message code 0,
				// the custom scheme ends the activity, and any other scheme goes to an ACTION_VIEW
				// intent.
				Uri uri = Uri.parse(url);
				if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
					if (m_nMode == WEBVIEW_MODE_LOGIN || m_nMode == WEBVIEW_MODE_COMMON) {
						return false;
					}
					
					// notice pages open web links in a separate common web view
					showCommonWebViewActivity(url, 0);
				} else if (uri.getScheme().equals(PICTOSDK_CUSTOM_SCHEME)) {
					m_reqResData = new LoginResultData(m_nLoginType, ResultCode.Proc.CUSTOM_LINK_DATA, ResultCode.Req.SUCCESS, uri.getQueryParameter(PICTOSDK_CUSTOM_LINK_DATA));
					finish();
				} else {
					try {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// If no app handles the intent the exception is logged and the link is
						// dropped.
						startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
				// Returning true stops the WebView from loading the URL itself.
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Each finished page closes the progress dialog opened in onPageStarted or
				// selectNoticeWebView.
				m_progressDlg.cancel();
				super.onPageFinished(view, url);
				
				if (m_nMode == WEBVIEW_MODE_LOGIN || m_nMode == WEBVIEW_MODE_COMMON) {
					updateHistoryButtonStatus();
	
					m_tvTitle.setText(view.getTitle());
					
					// The result URL is handled once; the WebView is hidden so the result page is
					// never shown.
					if (m_nMode == WEBVIEW_MODE_LOGIN && m_bLoginFinished == false && url.startsWith(RESULT_URL_PREFIX)) {
						m_bLoginFinished = true;
						m_webView.setVisibility(View.GONE);
						handleLoginResult(url);
					}
				}
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Ordinary notice mode shows no dialog here; selectNoticeWebView already shows one
				// for each banner.
				if (m_nMode != WEBVIEW_MODE_NOTICE && m_progressDlg.isShowing() == false) {
					m_progressDlg.show();
				}
				super.onPageStarted(view, url, favicon);
			}
		});

		m_webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				new AlertDialog.Builder(WebViewActivity.this)
					.setTitle(getDialogTitle())
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setCancelable(false).create().show();

				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				new AlertDialog.Builder(WebViewActivity.this)
					.setTitle(getDialogTitle())
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					}).setCancelable(false).create().show();

				return true;
			}
		});

		// Notice modes have an empty URL, so nothing loads here; their banners load through
		// selectNoticeWebView.
		if (m_strUrl != null && m_strUrl.length() > 0) {
			LogUtil.d(TAG, "loadUrl:" + m_strUrl);
			if (m_nMode == WEBVIEW_MODE_LOGIN) {
				byte[] postData = null;
				try {
					String params;
					// Login types that switch a guest account also send the current login token;
					// other types pass null.
					if (LoginType.isUseChangeGuestAccount(m_nLoginType)) {
						params = PictoSDK.getInstance().getLoginManager().getLoginParams(m_nLoginType, PictoSDK.getInstance().getLoginManager().getCurrentLoginData().m_strPictoToken, false);	
					} else {
						params = PictoSDK.getInstance().getLoginManager().getLoginParams(m_nLoginType, null, false);
					}
					// If encoding fails, postData stays null and the page is still POSTed.
					postData = params.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					LogUtil.e(TAG, "Picto login param generator error:" + e.toString());
				}
				m_webView.postUrl(m_strUrl, postData);
			} else {
				m_webView.loadUrl(m_strUrl);
			}
		}
		
		// The history buttons exist only in the login and common layouts.
		if (m_nMode == WEBVIEW_MODE_LOGIN || m_nMode == WEBVIEW_MODE_COMMON) {
			updateHistoryButtonStatus();
		}
	}

	/**
	 * Every mode just finishes, keeping whatever result is already stored.
	 */
	public void onClickOk(View view) {
		switch (m_nMode) {
		default:
		case WEBVIEW_MODE_OPENING_NOTICE:
		case WEBVIEW_MODE_NOTICE:
			break;	
		}
		
		finish();
	}

	/**
	 * In the notice modes this records the today box for the current banner and moves on; after
	 * the last banner it saves all cookies and finishes. With 3 banners, closing index 2 gives 2+1
	 * >= 3, so it saves and finishes. Common mode ends with success; login mode ends as
	 * user-cancelled.
	 */
	public void onClickClose(View target) {
		switch (m_nMode) {
		case WEBVIEW_MODE_OPENING_NOTICE:
		case WEBVIEW_MODE_NOTICE:
			try {
				// A missing banner or cookie is logged and the sequence still advances.
				NoticeBannerInfo bannerInfo = m_jArrBannerInfo.get(m_nSelectedNoticeIdx);
				NoticeWebViewCookie cookie = m_arrNoticeWebViewCookies.get(bannerInfo.m_nIdx);
				cookie.updateToday(m_chkToday.isChecked());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (m_nSelectedNoticeIdx + 1 >= m_jArrBannerInfo.size()) {
				saveNoticeCookieToConfigFile();
				finish();
			} else {
				selectNoticeWebView(m_nSelectedNoticeIdx + 1);
			}
			break;
		case WEBVIEW_MODE_COMMON:
			m_reqResData = new LoginResultData(m_nLoginType, ResultCode.Proc.SUCCESS, ResultCode.Req.SUCCESS, "Closed.");
			finish();
			break;
		default:
			m_reqResData = new LoginResultData(m_nLoginType, ResultCode.Proc.CANCEL, ResultCode.Req.ERROR, "User canceled.");
			finish();
			break;
		}
	}
	
	public void onClickHistoryBack(View target) {
		if (m_webView != null) {
			m_webView.goBack();	
		}
	}
	
	public void onClickHistoryForward(View target) {
		if (m_webView != null) {
			m_webView.goForward();
		}
	}
	
	public void onClickReload(View target) {
		if (m_webView != null) {
			m_webView.reload();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A repeat count of 0 means a held key acts once; the key is consumed whether it steps
		// back in history or acts as the close button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if ((m_nMode == WEBVIEW_MODE_LOGIN || m_nMode == WEBVIEW_MODE_COMMON) && m_webView != null && m_webView.canGoBack()) {
				m_webView.goBack();
			} else {
				onClickClose(null);
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only called in login and common modes, where both buttons exist.
	 */
	private void updateHistoryButtonStatus() {
		m_btnHistoryBack.setEnabled(m_webView != null ? m_webView.canGoBack() : false);
		m_btnHistoryForward.setEnabled(m_webView != null ? m_webView.canGoForward() : false);
	}

	@Override
	protected void onDestroy() {
		// Every way the activity ends passes through here, so each mode's result is delivered once
		// from this point.
		switch (m_nMode) {
		case WEBVIEW_MODE_OPENING_NOTICE:
			Message msg = Message.obtain(PictoSDK.getInstance().getMainHandler(), HandlerMsgWhat.ON_CLOSE_OPENING_NOTICE_WINDOW, m_reqResData);
			PictoSDK.getInstance().getMainHandler().sendMessage(msg);
			break;
		case WEBVIEW_MODE_NOTICE:
			msg = Message.obtain(PictoSDK.getInstance().getMainHandler(), HandlerMsgWhat.ON_CLOSE_NOTICE_WINDOW, m_reqResData);
			PictoSDK.getInstance().getMainHandler().sendMessage(msg);
			break;
		case WEBVIEW_MODE_LOGIN:
			PictoSDK.getInstance().getLoginManager().handleLoginResult(m_reqResData);
			break;
		case WEBVIEW_MODE_COMMON:
			// Code 0 means the caller did not ask for a result, as with common views opened from
			// notice banners.
			if (m_nHandlerMsgWhat != 0) {
				msg = Message.obtain(PictoSDK.getInstance().getMainHandler(), m_nHandlerMsgWhat, m_reqResData);
				PictoSDK.getInstance().getMainHandler().sendMessage(msg);
			}
			break;
		}
		
		// Cleanup happens after the result is sent.
		if (m_progressDlg != null) {
			m_progressDlg.dismiss();
			m_progressDlg = null;
		}
		
		if (m_webView != null) {
			m_webView.destroy();
			m_webView = null;
		}

		super.onDestroy();
	}

	/**
	 * Reads the "encoded" query parameter, decrypts it with the device id, parses it into the
	 * result and finishes; onDestroy passes that result to the login manager.
	 */
	private void handleLoginResult(final String strUrl) {
		String strEncData = Uri.parse(strUrl).getQueryParameter("encoded");
		String strResult = CryptoManager.decryptMD5(strEncData, PictoSDK.getInstance().getDeviceId(getApplicationContext()));
		LogUtil.d(TAG, "Picto Login result received.");
		m_reqResData = PictoSDK.getInstance().getLoginManager().parseJsonResultString(m_nLoginType, strResult);
		finish();
	}

	/**
	 * One banner to show; the loader sets either the inner URL or the generated HTML, and both
	 * colours are ARGB values with alpha forced opaque.
	 */
	class NoticeBannerInfo {
		public int m_nIdx;
		public String m_strInnerUrl;
		public String m_strHtml;
		public boolean m_bShowTodayButton;
		public int m_nTodayBgColor;
		public int m_nTodayTextColor;

		public NoticeBannerInfo(int nIdx, String strInnerUrl, String strHtml, boolean bShowTodayButton, int nTodayBgColor, int nTodayTextColor) {
			m_nIdx = nIdx;
			m_strInnerUrl = strInnerUrl;
			m_strHtml = strHtml;
			m_bShowTodayButton = bShowTodayButton;
			m_nTodayBgColor = nTodayBgColor;
			m_nTodayTextColor = nTodayTextColor;
		}
	}

	/**
	 * Per-banner record kept between runs: the content hash, whether the today box was ticked, and
	 * when that was last set.
	 */
	class NoticeWebViewCookie {
		public boolean m_bLoadOk = false;
		
		private int m_nIdx;
		private String m_strHash;
		private boolean m_bShowToday;
		private Date m_dateUpdate;

		/**
		 * A new cookie starts unticked and stamped with the current time.
		 */
		NoticeWebViewCookie(int nIdx, String strHash) {
			m_nIdx = nIdx;
			m_strHash = strHash;
			
			updateToday(false);
		}

		/**
		 * m_bLoadOk stays false if any key is missing or has the wrong type, and the loader drops
		 * such entries.
		 */
		NoticeWebViewCookie(JSONObject json) {
			try {
				m_nIdx = json.getInt("bannerIdx");
				m_strHash = json.getString("hash");
				m_bShowToday = json.getBoolean("bChecked");
				m_dateUpdate = new Date(json.getLong("updateDate"));
				m_bLoadOk = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * The timestamp is renewed on every update, so a tick counts only for the calendar day it
		 * was made.
		 */
		void updateToday(boolean bShowTodayDay) {
			m_bShowToday = bShowTodayDay;
			long now = System.currentTimeMillis();
			m_dateUpdate = new Date(now);
		}

		int getIdx() {
			return m_nIdx;
		}
		
		String getHash() {
			return m_strHash;
		}
		
		boolean isShowToday() {
			return m_bShowToday;
		}
		
		/**
		 * Timed out unless the update fell on the same calendar day and year in the default time
		 * zone; an update at 23:50 is timed out at 00:10 the next day. The year check is needed
		 * because DAY_OF_YEAR repeats every year.
		 */
		boolean isCookieTimeOut() {
			boolean timeOut = true;
			if (m_dateUpdate != null) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(cal.getTime());
				int nowDay = cal.get(Calendar.DAY_OF_YEAR);
				int nowYear = cal.get(Calendar.YEAR);
				
				cal.clear();
				cal.setTime(m_dateUpdate);
				int updateDay = cal.get(Calendar.DAY_OF_YEAR);
				int updateYear = cal.get(Calendar.YEAR);
				
				LogUtil.d("Picto", "nowDay = " + nowDay + ", updateDay = " + updateDay);
				if (updateDay == nowDay && updateYear == nowYear) {
					timeOut = false;
				}
			}

			return timeOut;
		}
 		
		/**
		 * Uses the same keys the JSON constructor reads, so a saved cookie reloads unchanged.
		 */
		JSONObject toJSONObject() {
			JSONObject json = new JSONObject();
			try {
				json.put("bannerIdx", m_nIdx);
				json.put("hash", m_strHash);
				json.put("bChecked", m_bShowToday);
				json.put("updateDate", m_dateUpdate.getTime());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return json;
		}
		
	}
	
	/**
	 * For image banners: a full-size image wrapped in a link, whose click goes through
	 * shouldOverrideUrlLoading.
	 */
	private String makeBannerHtml(String strLinkUrl, String strImgUrl) {
		return "<html><head></head><body style='margin:0px;padding:0px;'>"
				+ "<a href='"
				+ strLinkUrl
				+ "' target= '_blank'><img src='"
				+ strImgUrl
				+ "' width = '100%'  height='100%' border=0/></a></body></html>";
	}
	
	private SparseArray<NoticeWebViewCookie> getNoticeCookieFromConfigFile() {
		SparseArray<NoticeWebViewCookie> arrSavedCookies = new SparseArray<WebViewActivity.NoticeWebViewCookie>();
		// Opening and ordinary notices use separate config keys, so their records never mix.
		String strSavedNoticeInfo = Utils.getConfig(this, m_nMode == WEBVIEW_MODE_OPENING_NOTICE ? "OPENING_NOTICE_INFO" : "NOTICE_INFO");
		if (strSavedNoticeInfo == null) {
			return arrSavedCookies;
		}

		// A parse error stops reading but keeps the cookies read before it.
		try {
			JSONArray json_arr = new JSONArray(strSavedNoticeInfo);
			for (int i = 0; i < json_arr.length(); i++) {
				NoticeWebViewCookie cookie = new NoticeWebViewCookie(json_arr.getJSONObject(i));
				if (cookie.m_bLoadOk) {
					arrSavedCookies.put(cookie.getIdx(), cookie);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrSavedCookies;
	}
	
	/**
	 * Writes only the cookies for banners in the latest response, so records of banners the server
	 * no longer sends are dropped.
	 */
	private void saveNoticeCookieToConfigFile() {
		JSONArray save_json_arr = new JSONArray();
		
		for (int i = 0; i < m_arrNoticeWebViewCookies.size(); i++) {
			NoticeWebViewCookie cookie = m_arrNoticeWebViewCookies.valueAt(i);
			save_json_arr.put(cookie.toJSONObject());
		}

		LogUtil.d(TAG, "save Notice cookie = " + save_json_arr.toString());
		Utils.setConfig(this, m_nMode == WEBVIEW_MODE_OPENING_NOTICE ? "OPENING_NOTICE_INFO" : "NOTICE_INFO", save_json_arr.toString());
	}
	
	/**
	 * Shows the banner at a list position and sets the today bar; a ticked box is restored only if
	 * it was ticked today. If the cookie is missing the box keeps its previous state, and the
	 * index is stored even when loading fails.
	 */
	private void selectNoticeWebView(int index) {
		try {
			NoticeBannerInfo bannerInfo = m_jArrBannerInfo.get(index);
			if (m_progressDlg.isShowing() == false) {
				m_progressDlg.show();
			}
			
			if (bannerInfo.m_strInnerUrl != null) {
				m_webView.loadUrl(bannerInfo.m_strInnerUrl);
			} else if (bannerInfo.m_strHtml != null) {
				m_webView.loadData(bannerInfo.m_strHtml, "text/html", "UTF-8");
			}

			if (bannerInfo.m_bShowTodayButton) {
				m_chkToday.setTextColor(bannerInfo.m_nTodayTextColor);
				m_layoutCheckToday.setBackgroundColor(bannerInfo.m_nTodayBgColor);
				m_layoutCheckToday.setVisibility(View.VISIBLE);
				
				NoticeWebViewCookie cookie = m_arrNoticeWebViewCookies.get(bannerInfo.m_nIdx);

				if (cookie != null) {
					if (cookie.isCookieTimeOut()) {
						m_chkToday.setChecked(false);
					} else {
						m_chkToday.setChecked(cookie.isShowToday());
					}
				}
			} else {
				m_layoutCheckToday.setVisibility(View.GONE);
				m_chkToday.setChecked(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		m_nSelectedNoticeIdx = index;
	}
	
	private void loadNoticeBannerInfoFromServer() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strBannerType = "";
				switch (m_nMode) {
				case WEBVIEW_MODE_NOTICE:
					strBannerType = "NOTICE";
					break;
				case WEBVIEW_MODE_OPENING_NOTICE:
					strBannerType = "OPENING";
					break;
				case WEBVIEW_MODE_NONE:
				default:
				}

				// The query names the service code, banner type, language and market.
				String strUrl = PictoSDKDefine.BASE_URL + "/sdk/banner/popup.php" + "?serviceCode="+PictoSDK.getInstance().getServiceCode()+"&bannerType="+strBannerType+"&lang="+PictoSDK.getInstance().getLangCode()+"&market="+PictoSDK.getInstance().getMarketCode();

				String strResult = Utils.openHttpUrl(strUrl, PictoSDKDefine.CHARSET);

				LogUtil.d(TAG, "Notice result: " + strResult);
				// No response ends the activity with a network-error result.
				if (strResult == null) {
					m_reqResData = new LoginResultData(m_nLoginType, ResultCode.Proc.SERVER_ERROR, ResultCode.Req.NETWORK_ERROR, "Network error.");
					finish();
					return;
				} else {
					// The response is parsed into the result; any request code other than success
					// ends the activity with that parsed result.
					m_reqResData = new LoginResultData(strResult);
					if (m_reqResData.m_nReqResCode == ResultCode.Req.SUCCESS) {
						SparseArray<NoticeWebViewCookie> arrSavedCookies = getNoticeCookieFromConfigFile();
						try {
							JSONArray jArrData = m_reqResData.getDataJSONArray();
							for (int i = 0; i < jArrData.length(); i++) {
								JSONObject jObjBannerInfo = jArrData.getJSONObject(i);
								LogUtil.d(TAG, jObjBannerInfo.toString());

								int nBannerIdx = jObjBannerInfo.getInt("bannerIdx");
								String strInnerType = jObjBannerInfo.getString("innerType");
								String strHash = jObjBannerInfo.getString("hash");

								String strInnerUrl = null;
								String strHtml = null;
								// innerType "HTML" loads innerUrl directly; any other type, such
								// as "IMAGE", treats innerUrl as the image and linkUrl as the link
								// target.
								if (STR_INNER_TYPE_HTML.equals(strInnerType)) {
									strInnerUrl = jObjBannerInfo.getString("innerUrl");
								} else {
									strHtml = makeBannerHtml(jObjBannerInfo.getString("linkUrl"), jObjBannerInfo.getString("innerUrl"));
								}
								String strTodayBgColor = jObjBannerInfo.getString("todayBgColor");
								String strTodayTextColor = jObjBannerInfo.getString("todayTextColor");

								// Colours come as hex text and are forced opaque: "336699" becomes
								// 0x336699 | 0xFF000000 = 0xFF336699. dispToday "Y" shows the
								// today bar.
								NoticeBannerInfo bannerInfo = new NoticeBannerInfo(nBannerIdx, strInnerUrl, strHtml, "Y".equals(jObjBannerInfo.getString("dispToday")), (int) Long.parseLong(strTodayBgColor, 16) | 0xFF000000,
										(int) Long.parseLong(strTodayTextColor, 16) | 0xFF000000);
								
								// A saved cookie is reused only when the hash matches; a changed
								// hash gets a fresh unticked cookie, so the banner is shown again.
								// A matching banner is skipped only when m_bIgnoreToday is false
								// and the box was ticked today.
								NoticeWebViewCookie cookie = arrSavedCookies.get(nBannerIdx);
								if (cookie != null && cookie.getHash().equals(strHash)) {
									m_arrNoticeWebViewCookies.put(nBannerIdx, cookie);
									if (m_bIgnoreToday || cookie.isCookieTimeOut() || !cookie.isShowToday()) {
										m_jArrBannerInfo.add(bannerInfo);
									}
								} else {
									m_arrNoticeWebViewCookies.put(nBannerIdx, new NoticeWebViewCookie(nBannerIdx, strHash));
									m_jArrBannerInfo.add(bannerInfo);
								}
							}
						} catch (Exception e) {
							// Banners parsed before the error are kept and still shown if there
							// are any.
							m_reqResData.setServerResultData(ResultCode.Req.ERROR, "Response JSON data parsing error: " + e.toString());
						}
						
						// An empty list ends the activity with ERR_NOT_EXIST_POPUP; otherwise the
						// handler builds the layout and shows the first banner.
						if (m_jArrBannerInfo.size() == 0) {
							m_reqResData = new LoginResultData(m_nLoginType, ResultCode.Proc.SERVER_ERROR, ResultCode.Req.Server.ERR_NOT_EXIST_POPUP, "Notice is none.");
							finish();
						} else {
							m_handler.sendEmptyMessage(MSG_WHAT_BANNER_LOAD_DONE);
						}
					} else {
						finish();
					}
				}
			}
		}).start();
	}
	
	// Resizes the content view when the soft keyboard is shown.
	public static class AndroidBug5497Workaround {

	    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

	    public static void assistActivity (Activity activity) {
	        new AndroidBug5497Workaround(activity); 
	    }
	    
	    private View mChildOfContent;
	    private int usableHeightPrevious;
	    private FrameLayout.LayoutParams frameLayoutParams;

	    /**
	     * Each call to initLayout adds a new helper and listener for the new content view.
	     */
	    private AndroidBug5497Workaround(Activity activity) {
	        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
	        mChildOfContent = content.getChildAt(0);
	        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
	            public void onGlobalLayout() {
	                possiblyResizeChildOfContent();
	            }
	        });
	        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
	    }

	    /**
	     * Runs on every layout pass but acts only when the visible height changes. If it shrank by
	     * more than a quarter of the root height, the content is limited to the visible height;
	     * otherwise it gets the full root height. With root 1920 and visible 1100 the gap 820
	     * exceeds 480, so the height is 1100; with visible 1850 the gap is 70, so it is 1920.
	     */
	    final void possiblyResizeChildOfContent() {
	        int usableHeightNow = computeUsableHeight();
	        if (usableHeightNow != usableHeightPrevious) {
	            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
	            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
	            if (heightDifference > (usableHeightSansKeyboard/4)) {
	                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
	            } else {
	                frameLayoutParams.height = usableHeightSansKeyboard;
	            }
	            mChildOfContent.requestLayout();
	            usableHeightPrevious = usableHeightNow;
	        }
	    }

	    /**
	     * Height of the window's visible frame, which leaves out the area covered by the keyboard.
	     */
	    private int computeUsableHeight() {
	        Rect r = new Rect();
	        mChildOfContent.getWindowVisibleDisplayFrame(r);
	        return (r.bottom - r.top);
	    }

	}
}

/*
 * Shows a full-screen terms popup with two agreement texts and a toggle button for each, and saves
 * the user's agreement as the config value "yes" under TERMS_AGREEMENT, which the static helpers
 * read and clear. The outcome is held in m_resultData and posted to the SDK main handler in
 * onDestroy. It starts as ERROR, becomes SUCCESS once the user accepts with both toggles checked,
 * and becomes CANCEL when the user declines in the back-key dialog. The back key opens a
 * confirmation dialog instead of closing the screen directly.
 */
package com.bririvik.sdk2.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bririvik.sdk2.DontProguard;
import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.PictoSDKSettings;
import com.bririvik.sdk2.def.HandlerMsgWhat;
import com.bririvik.sdk2.def.ResultCode;
import com.bririvik.sdk2.result.ResultData;
import com.bririvik.sdk2.util.DisplayUtils;
import com.bririvik.sdk2.util.LogUtil;
import com.bririvik.sdk2.util.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class TermsActivity extends Activity implements DontProguard {
	
	private static final String TAG = "sdk2.activity.TermsActivity";
	
	private static final String AGREE_TERMS_OK = "yes";
	
	// 이용약관 동의서 보기 (약관을 보여주면 true)
	public static boolean showTermsActivity() {
		// Returns false without launching anything when agreement is already stored; otherwise it
		// starts this activity from the SDK's main activity, so true means the popup was launched.
		if (isAgreedTerms()) {
			return false;
		} else {
			// show Terms Popup
			Intent intent = new Intent(PictoSDK.getInstance().getMainActivity(), TermsActivity.class);
			PictoSDK.getInstance().getMainActivity().startActivity(intent);
			return true;
		}
	}
	
	// 유저 이용약관 제출 여부 체크 (약관을 제출 한 경우에만 true)
	public static boolean isAgreedTerms() {
		String strAgreeResult = Utils.getConfig(PictoSDK.getInstance().getMainActivity(), "TERMS_AGREEMENT");
		// Calling equals on the constant means a missing (null) config value counts as not agreed.
		return AGREE_TERMS_OK.equals(strAgreeResult);
	}

	// 유저 이용약관 제출 여부 삭제
	public static void deleteTermsAgreement() {		
		// Overwrites the stored value with an empty string, which no longer equals "yes", so
		// isAgreedTerms returns false afterwards.
		Utils.setConfig(PictoSDK.getInstance().getMainActivity(), "TERMS_AGREEMENT", "");
	}
	
	private String m_termsOfUseQuit;
	private String m_termsOfUseQuitDesc;
	private String m_termsOfUseQuitYes;
	private String m_termsOfUseQuitNo;
	
	private ToggleButton m_chkBtn1;
	private ToggleButton m_chkBtn2;
	
	private ResultData m_resultData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// ERROR is the default result, so any finish that never reaches accept or cancel still
		// reports ERROR through onDestroy.
		m_resultData = new ResultData(ResultCode.Proc.ERROR, "Error!!!");
		if (!PictoSDK.getInstance().isSettingLoaded()) {
			LogUtil.e(TAG, "PictoSDK setting is not loaded!!! finish activity!!!");
			// The layout is never built on this path, yet onDestroy still posts the default ERROR
			// result.
			finish();
		} else {
			if (!PictoSDK.getInstance().isShowTopStatusBar()) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);		// status bar 삭제
			}
			init();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// init inflates a new layout with new toggle buttons, so the checked states are saved
		// first and restored afterwards; without this, a configuration change would clear the
		// user's ticks.
		boolean bChecked1 = m_chkBtn1.isChecked();
		boolean bChecked2 = m_chkBtn2.isChecked();
		init();
		m_chkBtn1.setChecked(bChecked1);
		m_chkBtn2.setChecked(bChecked2);
	}
	
	private void init() {
		loadLayout();
	}
	
	private void loadLayout() {
		
		// Every resource is looked up by name at runtime with getIdentifier, so these names must
		// exist in the host application's package.
		m_termsOfUseQuit = getResources().getString(getResources().getIdentifier("picto_terms_quit", "string", this.getPackageName()));
		m_termsOfUseQuitDesc = getResources().getString(getResources().getIdentifier("picto_terms_quit_desc", "string", this.getPackageName()));
		m_termsOfUseQuitYes = getResources().getString(getResources().getIdentifier("picto_common_yes", "string", this.getPackageName()));
		m_termsOfUseQuitNo = getResources().getString(getResources().getIdentifier("picto_common_no", "string", this.getPackageName()));

		
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(getResources().getIdentifier("picto_terms", "layout", this.getPackageName()), null);
		
		PictoSDKSettings pictoSDKSettings = PictoSDK.getInstance().getSettings();
		layout.setBackgroundColor(pictoSDKSettings.m_nPopupBgColor);
		
		View contentsBg = layout.findViewById(getResources().getIdentifier("ll_picto_terms_contents_bg", "id", this.getPackageName()));
		GradientDrawable bgDrawable = new GradientDrawable();
		bgDrawable.setColor(pictoSDKSettings.m_termsSettings.m_nContentBgColor);
		// Stroke width 8 is scaled by DisplayUtils before use, so the border follows the
		// screen-size scaling used for the other views.
		bgDrawable.setStroke(DisplayUtils.getInstance().getResizeValue(8), 0xffdce6e8);
		contentsBg.setBackgroundDrawable(bgDrawable);
		
		// 1. 서비스 이용 약관 구현
		String strLang = getResources().getConfiguration().locale.getLanguage();
        String fileName = "picto_access_terms_en";
        
        // Only the Korean language selects the _ko file; any other language falls back to the
        // English file.
        if (strLang.equals(new Locale("ko").getLanguage()) == true) {
        	fileName = "picto_access_terms_ko";
        }
		
		// Reads the raw file line by line and appends a newline after each line. Any failure, such
		// as a resource name that does not resolve, is printed and skipped, so the text view is
		// left unfilled but the screen still opens.
		try {
			InputStream in = getResources().openRawResource(getResources().getIdentifier(fileName, "raw", this.getPackageName()));
			if (in != null) {
				InputStreamReader stream = new InputStreamReader(in, "utf-8");
				BufferedReader buffer = new BufferedReader(stream);
				String read;
				StringBuilder sb = new StringBuilder("");

				while ((read = buffer.readLine()) != null) {
					sb.append(read + "\n");
				}

				in.close();
				
				TextView textView = (TextView)layout.findViewById(getResources().getIdentifier("wv_picto_terms1_web", "id", this.getPackageName()));
				textView.setMovementMethod(new ScrollingMovementMethod());
				textView.setText(sb.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The toggle is looked up outside the try block, so it is bound even when loading the text
		// fails.
		m_chkBtn1 = (ToggleButton)layout.findViewById(getResources().getIdentifier("chk_picto_terms1_agreement", "id", this.getPackageName()));
		
		
		// 2. 개인 정보 제공 동의 구현
		fileName = "picto_private_terms_en";
        if (strLang.equals(new Locale("ko").getLanguage()) == true) {
        	fileName = "picto_private_terms_ko";
        }
		
		// Same read-and-display steps as the first section, applied to the second text view.
		try {
			InputStream in = getResources().openRawResource(getResources().getIdentifier(fileName, "raw", this.getPackageName()));
			if (in != null) {
				InputStreamReader stream = new InputStreamReader(in, "utf-8");
				BufferedReader buffer = new BufferedReader(stream);
				String read;
				StringBuilder sb = new StringBuilder("");

				while ((read = buffer.readLine()) != null) {
					sb.append(read + "\n");
				}

				in.close();
				
				TextView textView = (TextView)layout.findViewById(getResources().getIdentifier("wv_picto_terms2_web", "id", this.getPackageName()));
				textView.setMovementMethod(new ScrollingMovementMethod());
				textView.setText(sb.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		m_chkBtn2 = (ToggleButton)layout.findViewById(getResources().getIdentifier("chk_picto_terms2_agreement", "id", this.getPackageName()));
		
		
		// view resize
		DisplayUtils.getInstance().resizeView(contentsBg);
		
		TextView tvGuide = (TextView)layout.findViewById(getResources().getIdentifier("tv_picto_terms_guide", "id", this.getPackageName()));		
		DisplayUtils.getInstance().resizeView(tvGuide);
		
		View innerContentsBg = layout.findViewById(getResources().getIdentifier("ll_picto_terms_inner_contents", "id", this.getPackageName()));
		DisplayUtils.getInstance().resizeView(innerContentsBg);
		
		// 1. 서비스 이용 약관 구현 부분
		View llTerms1 = layout.findViewById(getResources().getIdentifier("ll_picto_terms1", "id", this.getPackageName()));
		DisplayUtils.getInstance().resizeView(llTerms1);
		
		TextView tvTitle1 = (TextView)layout.findViewById(getResources().getIdentifier("tv_picto_terms1_title", "id", this.getPackageName()));		
		DisplayUtils.getInstance().resizeView(tvTitle1);
		
		View rlTerms1WebBg = layout.findViewById(getResources().getIdentifier("rl_picto_terms1_web", "id", this.getPackageName()));
		DisplayUtils.getInstance().resizeView(rlTerms1WebBg);
		
		View rlTerms1ChkBg = layout.findViewById(getResources().getIdentifier("rl_picto_terms1_agreement", "id", this.getPackageName()));		
		DisplayUtils.getInstance().resizeView(rlTerms1ChkBg);
		
		DisplayUtils.getInstance().resizeView(m_chkBtn1);
		
		
		// 2. 개인 정보 제공 동의 부분
		View llTerms2 = layout.findViewById(getResources().getIdentifier("ll_picto_terms2", "id", this.getPackageName()));
		DisplayUtils.getInstance().resizeView(llTerms2);
		TextView tvTitle2 = (TextView)layout.findViewById(getResources().getIdentifier("tv_picto_terms2_title", "id", this.getPackageName()));		
		DisplayUtils.getInstance().resizeView(tvTitle2);
		View rlTerms2WebBg = layout.findViewById(getResources().getIdentifier("rl_picto_terms2_web", "id", this.getPackageName()));
		DisplayUtils.getInstance().resizeView(rlTerms2WebBg);
		
		
		View rlTerms2ChkBg = layout.findViewById(getResources().getIdentifier("rl_picto_terms2_agreement", "id", this.getPackageName()));		
		DisplayUtils.getInstance().resizeView(rlTerms2ChkBg);
		
		DisplayUtils.getInstance().resizeView(m_chkBtn2);
		
		// setContentView replaces any earlier layout, which is what allows init to run again on a
		// configuration change.
		setContentView(layout);
		
		
	}
	
	private boolean isAllTermsChecked() {
		// Acceptance requires both toggles; one checked toggle alone is not enough.
		return m_chkBtn1.isChecked() && m_chkBtn2.isChecked();
	}
	
	private void checkAllTerms() {
		if (!m_chkBtn1.isChecked()) {
			// performClick toggles the button through its normal click handling, so any click
			// listener on it also runs, unlike a plain setChecked call.
			m_chkBtn1.performClick();
		}
		if (!m_chkBtn2.isChecked()) {
			m_chkBtn2.performClick();
		}
	}
	
	private void doAgreeTerms() {
		// The value is stored and the SUCCESS result set before finish, so onDestroy posts SUCCESS
		// and later calls to isAgreedTerms return true.
		Utils.setConfig(this, "TERMS_AGREEMENT", AGREE_TERMS_OK);
		m_resultData = new ResultData(ResultCode.Proc.SUCCESS, "OK.");
		finish();
	}
	
	private void showAlertPopup() {
		(new AlertDialog.Builder(this)).setIcon(null).setTitle(m_termsOfUseQuit).setMessage(m_termsOfUseQuitDesc)
		.setPositiveButton(m_termsOfUseQuitYes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The positive answer does not close the activity; it ticks any unchecked toggles
				// and dismisses the dialog, leaving the user on the terms screen.
				if (!isAllTermsChecked()) {
					checkAllTerms();
				}
				dialog.dismiss();
			}
		})
		.setNegativeButton(m_termsOfUseQuitNo, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Declining sets CANCEL before finishing, so that is the result onDestroy posts.
				m_resultData = new ResultData(ResultCode.Proc.CANCEL, "User canceled.");
				finish();
			}
		})
		.show();
	}
	
	
	///////////////////////////
	// input listener
	///////////////////////////
	
	public void onCheckTermsOfUse(View v) {
		// The signature matches the form used by android:onClick. When either toggle is unchecked,
		// the call does nothing.
		if (isAllTermsChecked()) {		// 모두 체크 되었을 때만 수락
			doAgreeTerms();
		}
	}
	
	// back key
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;

        // Checking for a repeat count of 0 means a held back key opens the dialog only once.
        // Returning true consumes the event, so the default back action never finishes the
        // activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
        	// 이용약관 동의 팝업 종료 처리
			// 확인 : 약관 동의
			// 취소 : 팝업 종료
        	showAlertPopup();
            bRet = true;
            
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }

        return bRet;
    }
	
	@Override
	protected void onDestroy() {
		// Posts whichever result was last set, with ON_CLOSE_TERMS, on every destruction,
		// including the early finish when settings are not loaded.
		Message msg = Message.obtain(PictoSDK.getInstance().getMainHandler(), HandlerMsgWhat.ON_CLOSE_TERMS, m_resultData);
		PictoSDK.getInstance().getMainHandler().sendMessage(msg);
		super.onDestroy();
	}
}

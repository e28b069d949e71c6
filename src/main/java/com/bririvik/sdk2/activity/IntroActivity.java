/*
 * Shows a full-screen intro in front of the host app's main screen, in one of two modes chosen by
 * an Intent extra: a logo sequence or an age-rating notice. The two static launchers put their
 * arguments into extras and start this activity from the SDK's main activity. onCreate reads the
 * mode back and builds the matching layout from resources looked up by name. The logo mode fades a
 * logo frame in and out, then may repeat the fade with a studio logo in the same image view; the
 * rating mode waits 1500 ms. Both modes end by sending a finish message to the SDK's main handler
 * and calling finish().
 */
package com.bririvik.sdk2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvik.sdk2.DontProguard;
import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.def.HandlerMsgWhat;
import com.bririvik.sdk2.def.Intro;
import com.bririvik.sdk2.util.LogUtil;

/**
 * 인트로 액티비티
 */
public class IntroActivity extends Activity implements DontProguard {
	private static final String TAG = "sdk2.activity.IntroLogoActivity";
	/**
	 * Intent extra keys shared by the static launchers and the init methods. If a key changes on
	 * one side only, the reading side quietly gets the default value of its getXxxExtra call.
	 */
	private static final String EXT_INTRO_TYPE = "EXT_INTRO_TYPE";
	private static final String EXT_AGENCY_TYPE = "EXT_AGENCY_TYPE";
	private static final String EXT_ST_LOGO_RES = "EXT_ST_LOGO_RES";
	private static final String EXT_ST_LOGO_W_WEIGHT = "EXT_ST_LOGO_W_WEIGHT";
	private static final String EXT_ST_LOGO_H_WEIGHT = "EXT_ST_LOGO_H_WEIGHT";
	private static final String EXT_AGE_TYPE = "EXT_AGE_TYPE";
	private static final String EXT_CONTENTS_FLAGS = "EXT_CONTENTS_FLAGS";
	/**
	 * Values stored under EXT_INTRO_TYPE. onCreate builds a layout only for these two values.
	 */
	private static final int INTRO_TYPE_LOGO = 1;
	private static final int INTRO_TYPE_RATINGS = 2;

	private ImageView m_img_logo;
	private ImageView m_agency_img_logo;
	private TextView m_text_version;

	private LinearLayout m_llKoccaLogo;
	private FrameLayout m_flAnimation;
	private TextView m_text_agency;

	/**
	 * Set once in initLogoLayout by comparing display width to height. showStudioLogo reads it
	 * again later, after the first animation.
	 */
	private boolean m_is_portrait;
	/**
	 * Fractions of the display width and height used to size the first logo. They are chosen by
	 * orientation in initLogoLayout.
	 */
	private float m_logo_w_weight;
	private float m_logo_h_weight;
	/**
	 * Studio logo size as fractions of the display, read from extras. Each defaults to 0.0f, which
	 * gives a zero-sized view.
	 */
	private float m_fStudioLogoWidthWeight;
	private float m_fStudioLogoHeightWeight;
	
	private int m_nAgencyType = Intro.AgencyType.PICTO;
	/**
	 * Drawable id of the studio logo. A value of 0 tells the first animation's end handler to skip
	 * the studio logo step.
	 */
	private int m_nStudioLogoResId;
	
	private TextView m_text_game_ratings;
	private ImageView m_img_usablelevel;
	
	/**
	 * Mode read from EXT_INTRO_TYPE. It defaults to 0, which matches neither mode.
	 */
	private int m_nIntroType;

	/**
	 * 인트로 로고 액티비티 호출.
	 * 
	 * @param nAgencyType 에이전시 로고 타입
	 * @param nStudioLogoResId 스튜디오 로고 리소스 ID
	 * @param fStudioLogoWidthWeight 스튜디오 로고 가로 비율
	 * @param fStudioLogoHeightWeight 스튜디오 로고 세로 비율
	 */
	public static void showIntroLogoActivity(int nAgencyType, int nStudioLogoResId,
			float fStudioLogoWidthWeight, float fStudioLogoHeightWeight) {

		// Uses the SDK's main activity both as the Intent context and as the caller of
		// startActivity. That activity must already be registered with PictoSDK.
		Intent i = new Intent(PictoSDK.getInstance().getMainActivity(), IntroActivity.class);
		i.putExtra(EXT_INTRO_TYPE, INTRO_TYPE_LOGO);
		i.putExtra(EXT_AGENCY_TYPE, nAgencyType);
		i.putExtra(EXT_ST_LOGO_RES, nStudioLogoResId);
		i.putExtra(EXT_ST_LOGO_W_WEIGHT, fStudioLogoWidthWeight);
		i.putExtra(EXT_ST_LOGO_H_WEIGHT, fStudioLogoHeightWeight);

		// Every argument travels only through the Intent extras. initLogoLayout reads them back
		// with matching defaults.
		PictoSDK.getInstance().getMainActivity().startActivity(i);
	}
	
	/**
	 * 인트로 연령 등급 액티비티 호출.
	 * 
	 * @param strRatingsAgeType 게임 연령 등급 리소스 이름 (drawable, string)
	 * @param nRatingsContentsFlags 연령 등급 요인
	 */
	public static void showIntroRatingsActivity(String strRatingsAgeType, int nRatingsContentsFlags) {
		
		// Same launch path as the logo variant. Here the extras carry a resource name and a bit
		// mask of rating factors.
		Intent i = new Intent(PictoSDK.getInstance().getMainActivity(), IntroActivity.class);
		i.putExtra(EXT_INTRO_TYPE, INTRO_TYPE_RATINGS);
		// This name is later resolved twice, once as a drawable for the rating icon and once as a
		// string for the rating text.
		i.putExtra(EXT_AGE_TYPE, strRatingsAgeType);
		i.putExtra(EXT_CONTENTS_FLAGS, nRatingsContentsFlags);

		PictoSDK.getInstance().getMainActivity().startActivity(i);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the SDK settings are not loaded, the activity finishes with no layout and sends no
		// message to the main handler.
		if ( PictoSDK.getInstance().isSettingLoaded() == false ) {
			LogUtil.e(TAG, "PictoSDK setting is not loaded!!! finish activity!!!");
			finish();
		} else {
			// Window features must be requested before any content is added. That is why this
			// call, and the fullscreen flag below, come before the init methods.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			if( PictoSDK.getInstance().isShowTopStatusBar() == false )
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// Any value other than the two mode constants builds no layout and schedules no
			// finish.
			m_nIntroType = getIntent().getIntExtra(EXT_INTRO_TYPE, 0);
			
			if(m_nIntroType == INTRO_TYPE_LOGO) {
				// 로고 인트로 액티비티
				initLogoLayout();
			} else if(m_nIntroType == INTRO_TYPE_RATINGS) {
				// 연령 등급 인트로 액티비티
				initRatingsLayout();
			}				
		}
	}
	
	private void initLogoLayout() {
		// Reads the logo extras back with defaults: the plain agency type, no studio logo (0), and
		// zero size weights.
		m_nAgencyType = getIntent().getIntExtra(EXT_AGENCY_TYPE, Intro.AgencyType.PICTO);
		m_nStudioLogoResId = getIntent().getIntExtra(EXT_ST_LOGO_RES, 0);
		m_fStudioLogoWidthWeight = getIntent().getFloatExtra(EXT_ST_LOGO_W_WEIGHT, 0.0f);
		m_fStudioLogoHeightWeight = getIntent().getFloatExtra(EXT_ST_LOGO_H_WEIGHT, 0.0f);

		//로고 표시 화면 해상도를 구함
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// The raw display size in pixels drives every size below. Orientation is decided by
		// comparing width with height, not from the configuration.
		int dispWidth = display.getWidth();
		int dispHeight = display.getHeight();
		if(dispWidth > dispHeight) {
			LogUtil.d(TAG, "landscape ");
			m_is_portrait = false;
			m_logo_w_weight = 0.5312f;
			m_logo_h_weight = 0.1638f;
		} else {
			LogUtil.d(TAG, "portrait ");
			m_is_portrait = true;
			// Example, a 1080x1920 portrait display: the logo becomes (int)(1080*0.7277)=785 by
			// (int)(1920*0.0710)=136 pixels.
			m_logo_w_weight = 0.7277f;
			m_logo_h_weight = 0.0710f;
		}

		//로고 표시에 사용할 Layout, ID등을 설정함.
		int dialog = getResources().getIdentifier("picto_kocca_intro_logo_with_studio_logo", "layout", getPackageName());
		int text_version = getResources().getIdentifier("picto_txt_version", "id", getPackageName());
		int logo_imgview = getResources().getIdentifier("picto_logo_imgview", "id", getPackageName());
		int kocca_logo_imgview = getResources().getIdentifier("picto_kocca_logo_imgview", "id", getPackageName());
		int text_agency = getResources().getIdentifier("picto_txt_agency", "id", getPackageName());

		//로고 표시에 필요한 모든 리소스 객체들을 생성함.
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// The layout and view ids are looked up by name at runtime. getIdentifier returns 0 when a
		// name is missing from the host package.
		View layout = inflater.inflate(dialog, null);
		// The view is attached here so the child views can be found and sized. setContentView on
		// the same view follows after all sizing is done.
		addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		m_flAnimation = (FrameLayout) layout.findViewById(getResources().getIdentifier("fl_animation", "id", getPackageName()));
		m_llKoccaLogo = (LinearLayout) layout.findViewById(getResources().getIdentifier("ll_picto_kocca_logo", "id", getPackageName()));
		m_img_logo = (ImageView) layout.findViewById(logo_imgview);
		m_agency_img_logo = (ImageView) layout.findViewById(kocca_logo_imgview);
		m_text_version = (TextView) layout.findViewById(text_version);
		m_text_agency = (TextView) layout.findViewById(text_agency);

		String billingModuleVersion = PictoSDK.getInstance().getBillingModuleVersion();

		// Appends to whatever text the layout already defines. The billing version is added only
		// when the SDK reports one.
		m_text_version.setText(m_text_version.getText() + "\nCommon Module v" + PictoSDK.getInstance().getSDKVer());

		if ( billingModuleVersion != null ) {
			m_text_version.setText(m_text_version.getText() + " / Billing Module v" + billingModuleVersion);
		}

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)m_img_logo.getLayoutParams();
		// In landscape with an agency logo shown, the main logo is moved up by a sixth of the
		// height. For example, 1920x1080 gives a topMargin of -180. showStudioLogo sets it back to
		// 0.
		if(!m_is_portrait && m_nAgencyType != Intro.AgencyType.PICTO)
			params.topMargin = -dispHeight/6;
		params.width = (int)(dispWidth*m_logo_w_weight);
		params.height = (int)(dispHeight*m_logo_h_weight);
		m_img_logo.setLayoutParams(params);

		// The agency branch runs only when the layout contains the agency image view and the type
		// is not the plain one. Unknown types leave that view as the layout defines it.
		if ( m_agency_img_logo != null && m_nAgencyType != Intro.AgencyType.PICTO ) {
			if ( m_nAgencyType == Intro.AgencyType.PICTO_KOCCA_LOGO || m_nAgencyType == Intro.AgencyType.PICTO_KOCCA_EN_LOGO ) {// 콘진원 (5: 영문 로고)
				// Both agency types in this branch share the sizing below. Only the drawable
				// differs, and the second type swaps it for the alternate image.
				int img_res = getResources().getIdentifier("picto_kocca_logo", "drawable", getPackageName());
				if(m_nAgencyType == Intro.AgencyType.PICTO_KOCCA_EN_LOGO)
					img_res = getResources().getIdentifier("picto_kocca_logo_en", "drawable", getPackageName());
    			m_agency_img_logo.setImageResource(img_res);
    			LinearLayout.LayoutParams kocca_params = (LinearLayout.LayoutParams)m_agency_img_logo.getLayoutParams();

    			if ( m_is_portrait ) {
    				// Example, portrait 1080x1920: width (int)(1080*0.288*1.5)=466, height
    				// (int)(1920*0.168*1.5)=483, and topMargin 960, half the display height.
    				kocca_params.width = (int)(dispWidth*0.288f*1.5);
	    			kocca_params.height = (int)(dispHeight*0.168f*1.5);
	    			kocca_params.topMargin = dispHeight/2;
    			} else {
	    			kocca_params.width = (int)(dispWidth*0.152f*1.5);
	    			kocca_params.height = (int)(dispHeight*0.240f*1.5);
	    			kocca_params.topMargin = dispHeight/2;
    			}

    			m_agency_img_logo.setLayoutParams(kocca_params);
			} else if ( m_nAgencyType == Intro.AgencyType.PICTO_GDCA_LOGO ) {
				int img_res = getResources().getIdentifier("picto_gdca_logo", "drawable", getPackageName());
				m_agency_img_logo.setImageResource(img_res);
				LinearLayout.LayoutParams kocca_params = (LinearLayout.LayoutParams)m_agency_img_logo.getLayoutParams();
				
				if ( m_is_portrait ) {
					kocca_params.width = (int)(dispWidth*0.320f*1.5);
					kocca_params.height = (int)(dispHeight*0.082f*1.5);
					kocca_params.topMargin = dispHeight/2;
				} else {
					kocca_params.width = (int)(dispWidth*0.200f*1.5);
					kocca_params.height = (int)(dispHeight*0.154f*1.5);
					kocca_params.topMargin = dispHeight/2;
				}
				
				m_agency_img_logo.setLayoutParams(kocca_params);
			} else if ( m_nAgencyType == Intro.AgencyType.PICTO_SBA_LOGO ) {
				int img_res = getResources().getIdentifier("picto_sba_logo", "drawable", getPackageName());
				m_agency_img_logo.setImageResource(img_res);
				LinearLayout.LayoutParams kocca_params = (LinearLayout.LayoutParams)m_agency_img_logo.getLayoutParams();
				
				if ( m_is_portrait ) {
					// These sizes are used as fractions directly, with no 1.5 multiplier. In
					// portrait 1080x1920 this gives 561 by 345.
					kocca_params.width = (int)(dispWidth*0.520f);
					kocca_params.height = (int)(dispHeight*0.180f);
					kocca_params.topMargin = dispHeight/2;
				} else {
					kocca_params.width = (int)(dispWidth*0.400f);
					kocca_params.height = (int)(dispHeight*0.254f);
					kocca_params.topMargin = dispHeight/2;
				}
				
				m_agency_img_logo.setLayoutParams(kocca_params);
			} else if ( m_nAgencyType == Intro.AgencyType.PICTO_GDCA_KTMEDIA_LOGO ) {
				int img_res = getResources().getIdentifier("picto_gdca_ktmedia_logo", "drawable", getPackageName());
				// This type also replaces the agency caption with a fixed message before setting
				// its logo.
				m_text_agency.setText("본 게임은 (재)경기콘텐츠진흥원과 KT media hub의 동반성장제작지원사업의 지원을 받아 제작된 작품입니다.");
				
				img_res = getResources().getIdentifier("picto_gdca_ktmedia_logo", "drawable", getPackageName());
				m_agency_img_logo.setImageResource(img_res);
				LinearLayout.LayoutParams kocca_params = (LinearLayout.LayoutParams)m_agency_img_logo.getLayoutParams();
				
				if ( m_is_portrait ) {
					kocca_params.width = (int)(dispWidth*0.320f*1.5);
					kocca_params.height = (int)(dispHeight*0.082f*1.5);
					kocca_params.topMargin = dispHeight/2;
				} else {
					// In landscape this type scales by 1.2 instead of 1.5. For 1920x1080 that
					// gives 460 by 199.
					kocca_params.width = (int)(dispWidth*0.200f*1.2);
					kocca_params.height = (int)(dispHeight*0.154f*1.2);
					kocca_params.topMargin = dispHeight/2;
				}
				
				m_agency_img_logo.setLayoutParams(kocca_params);
			}
		}

		setContentView(layout);

		// The whole logo frame fades in after 100 ms. At the end, either the sequence finishes
		// here or it moves on to the studio logo.
		startAnimation(m_flAnimation, 100, new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Both logos are hidden so the frame is empty when the animation ends. The studio
				// logo later reuses m_img_logo and makes it visible again itself.
				m_img_logo.setVisibility(View.GONE);
				m_llKoccaLogo.setVisibility(View.GONE);
				// 0 is the default of EXT_ST_LOGO_RES, so no studio logo was supplied and the
				// intro ends right away.
				if(m_nStudioLogoResId == 0) {
					// 200: 메인 액티비티 열기
					Message msg = Message.obtain(PictoSDK.getInstance().getMainHandler(), HandlerMsgWhat.ON_FINISH_INTRO_LOGO);
					
					// The main handler must be told before finish() so the host can open its main
					// screen.
					PictoSDK.getInstance().getMainHandler().sendMessage(msg);
					IntroActivity.this.finish();
				} else {
					showStudioLogo();
				}
				LogUtil.d(TAG, "onAnimationEnd");
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				LogUtil.d(TAG, "onAnimationRepeat");
			}
			@Override
			public void onAnimationStart(Animation animation) {
				// The logos are made visible only when the animation starts, so they do not show
				// before the fade-in begins.
				m_img_logo.setVisibility(View.VISIBLE);
				m_llKoccaLogo.setVisibility(View.VISIBLE);
				LogUtil.d(TAG, "onAnimationStart");
			}
		});
	}

	private void initRatingsLayout() {

		// A missing age type makes the name-based lookups below fail. The contents flags default
		// to 0, which places no factor icons.
		String strAgeType = getIntent().getStringExtra(EXT_AGE_TYPE);
		int nContentsFlags = getIntent().getIntExtra(EXT_CONTENTS_FLAGS, 0);
		// Row containers filled top to bottom as icons are placed. Portrait uses layout3, then
		// layout2, then layout1.
		final int[] contents_type_layouts = {
				getResources().getIdentifier("picto_game_ratings_layout3", "id", getPackageName()),
				getResources().getIdentifier("picto_game_ratings_layout2", "id", getPackageName()),
				getResources().getIdentifier("picto_game_ratings_layout1", "id", getPackageName())
				};

		int dialog = getResources().getIdentifier("picto_game_ratings", "layout", getPackageName());
		int text_game_ratings = getResources().getIdentifier("picto_game_ratings_text", "id", getPackageName());
		int usablelevel_imgview = getResources().getIdentifier("picto_usablelevel_imgview", "id", getPackageName());
		// Drawable id for the rating icon, resolved from the same name that is later used for the
		// rating text.
		int usablelevel_icon = getResources().getIdentifier(strAgeType, "drawable", getPackageName());

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(dialog, null);
		
		addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		m_img_usablelevel = (ImageView) layout.findViewById(usablelevel_imgview);
		// The rating icon is set as the view's background, not its image source.
		m_img_usablelevel.setBackgroundResource(usablelevel_icon);

		// 연령 등급 요인 플래그 -> 아이콘 리소스 이름
		SparseArray<String> map = new SparseArray<String>();
		map.put(Intro.RatingsContentsFlag.CRIME, "picto_game_ratings_crime");
		map.put(Intro.RatingsContentsFlag.FEAR, "picto_game_ratings_fear");
		map.put(Intro.RatingsContentsFlag.GAMBLING, "picto_game_ratings_gambling");
		map.put(Intro.RatingsContentsFlag.GREED, "picto_game_ratings_greed");
		map.put(Intro.RatingsContentsFlag.SWEAR, "picto_game_ratings_swear");
		map.put(Intro.RatingsContentsFlag.VIOLENCE, "picto_game_ratings_violence");
		map.put(Intro.RatingsContentsFlag.DRUGS, "picto_game_ratings_drugs");
		
		// Icons per row. Landscape allows 5 per row and starts filling from layout2, so with all 7
		// factors only two rows are used.
		int column = 3;
		//화면 방향.
		if(Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
			column = 5;
			contents_type_layouts[0] = getResources().getIdentifier("picto_game_ratings_layout2", "id", getPackageName());
			contents_type_layouts[1] = getResources().getIdentifier("picto_game_ratings_layout1", "id", getPackageName());
		} 
		
		int nPlaced = 0;
		for(int i = 0; i < map.size(); i ++) {
			int key = map.keyAt(i);
			// A factor is shown only when its bit is set in the flags passed to
			// showIntroRatingsActivity.
			if((nContentsFlags & key) > 0) {
				int contents_type_icon = getResources().getIdentifier(map.valueAt(i), "drawable", getPackageName());
				
				ImageView contents_img = new ImageView(this);
				contents_img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				contents_img.setBackgroundResource(contents_type_icon);
				
				// nPlaced++/column gives the row index. In portrait with 4 factors set, icons 0 to
				// 2 go in row 0 (layout3) and icon 3 goes in row 1 (layout2). With 7 factors the
				// highest row index is 2, which the array still holds.
				LinearLayout contents_type_layout = (LinearLayout) layout.findViewById(contents_type_layouts[nPlaced++/column]);
				contents_type_layout.addView(contents_img);
				
				// A 5x5 empty view added after each icon, keeping the icons in a row apart.
				LinearLayout brige_img = new LinearLayout(this);
				brige_img.setLayoutParams(new ViewGroup.LayoutParams(5,5));
				contents_type_layout.addView(brige_img);
			}
		}
		
		m_text_game_ratings = (TextView) layout.findViewById(text_game_ratings);
		// The rating text is the string resource with the same name as the icon drawable.
		m_text_game_ratings.setText(getResources().getString(getResources().getIdentifier(strAgeType, "string",
				getPackageName())));

		setContentView(layout);
		
		// The Handler posts on the current thread's looper, which is the UI thread in onCreate.
		// After 1500 ms it reports the end of the rating intro and closes the activity.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// 201: 연령 등급 표시 후 메인 액티비티 열기
				Message msg = Message.obtain(PictoSDK.getInstance().getMainHandler(), HandlerMsgWhat.ON_FINISH_INTRO_RATINGS);
				
				PictoSDK.getInstance().getMainHandler().sendMessage(msg);
				IntroActivity.this.finish();	
			}
		}, 1500);
	}
	
	/**
	 * Runs only after the first fade ends with a nonzero studio logo id. It waits 200 ms, then
	 * reuses m_img_logo to show the studio logo.
	 */
	private void showStudioLogo() {

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				// The image view is the one hidden at the end of the first animation. It becomes
				// visible again in onAnimationStart below.
				m_img_logo.setImageResource(m_nStudioLogoResId);

				//로고 표시 화면 해상도를 구함
				Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				// The display size is read again at this point, while the orientation still comes
				// from the flag set in initLogoLayout.
				int width = display.getWidth();
				int height = display.getHeight();

				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)m_img_logo.getLayoutParams();
				// Undoes the upward shift made in initLogoLayout, because the agency logo is
				// hidden by now.
				if(!m_is_portrait && m_nAgencyType != Intro.AgencyType.PICTO)
					params.topMargin = 0;
				// Sized from the launcher's weights. For example, 0.5 and 0.2 on 1080x1920 give
				// 540 by 384.
				params.width = (int)(width*m_fStudioLogoWidthWeight);
				params.height = (int)(height*m_fStudioLogoHeightWeight);
				m_img_logo.setLayoutParams(params);

				startAnimation(m_img_logo, 100, new AnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {

						m_img_logo.setVisibility(View.GONE);
						
						// 200: 메인 액티비티 열기
						Message msg = Message.obtain(PictoSDK.getInstance().getMainHandler(), HandlerMsgWhat.ON_FINISH_INTRO_LOGO);
						
						// Sends the same finish message as the path with no studio logo, so the
						// host cannot tell which path was taken.
						PictoSDK.getInstance().getMainHandler().sendMessage(msg);
						IntroActivity.this.finish();

						LogUtil.d(TAG, "onAnimationEnd");
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						LogUtil.d(TAG, "onAnimationRepeat");
					}

					@Override
					public void onAnimationStart(Animation animation) {
						m_img_logo.setVisibility(View.VISIBLE);
						LogUtil.d(TAG, "onAnimationStart");
					}
				});
			}
		}, 200);
	}

	/**
	 * Builds one AnimationSet out of two resource animations: the fade-in starts after startOffset
	 * and the fade-out after 500 ms. The listener receives the set's start and end, not those of
	 * each child.
	 */
	private void startAnimation(View img, int startOffset, AnimationListener listener) {

		LogUtil.d(TAG, "startAnimation");

		// Both animations are looked up by name in the host package.
		int fadein = getResources().getIdentifier("picto_fadein_with_spin", "anim", getPackageName());
		int fadeout = getResources().getIdentifier("picto_fadeout", "anim", getPackageName());

		Animation fadeInAnimation = AnimationUtils.loadAnimation(this, fadein);
		Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, fadeout);

		fadeInAnimation.setStartOffset(startOffset);
		fadeOutAnimation.setStartOffset(500);

		// false lets each child animation keep its own interpolator instead of sharing the set's.
		AnimationSet animationset = new AnimationSet(false);
		animationset.addAnimation(fadeInAnimation);
		animationset.addAnimation(fadeOutAnimation);

		animationset.setAnimationListener(listener);
		img.startAnimation(animationset);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returns false for every key without calling the superclass, so the Activity's own key
		// handling is skipped while the intro is showing.
		return false;
	}
}

package com.bririvik.soulproject.google.gl;

import android.content.Intent;
import android.os.Bundle;

import com.bririvik.sdk2.gcm.PictoGCM;
import com.bririvik.sdk2.wrapper.PictoSDKWrapper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 게임의 메인 액티비티. Picto SDK wrapper 를 만들고 액티비티의 이벤트를 SDK 에 넘긴다.
 */
public class AppActivity extends Cocos2dxActivity {
	private static final int REQUEST_CODE_PERMISSIONS = 2016;

	private PictoSDKWrapper m_pictoSDKWrapper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_pictoSDKWrapper = PictoSDKWrapper.createInstance(this, this, savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (m_pictoSDKWrapper.getGooglePlusConnector() != null) {
			m_pictoSDKWrapper.getGooglePlusConnector().onStart();
		}
	}

	@Override
	protected void onStop() {
		if (m_pictoSDKWrapper.getGooglePlusConnector() != null) {
			m_pictoSDKWrapper.getGooglePlusConnector().onStop();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (m_pictoSDKWrapper.getFacebookConnector() != null) {
			m_pictoSDKWrapper.getFacebookConnector().onDestory();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (m_pictoSDKWrapper.getFacebookConnector() != null) {
			m_pictoSDKWrapper.getFacebookConnector().onActivityResult(requestCode, resultCode, data);
		}
		if (m_pictoSDKWrapper.getGooglePlusConnector() != null) {
			m_pictoSDKWrapper.getGooglePlusConnector().onActivityResult(requestCode, resultCode, data);
		}
		PictoGCM.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CODE_PERMISSIONS) {
			StartExpansionFile();
		}
	}
}

/*
 * Watches for signs of a rooted device on a background thread and, once one is found, shows a
 * dialog that closes the main activity. Run starts a thread that checks isRooted every
 * CHECK_INTERVAL_MS until it returns true, then posts the dialog to the UI thread of the activity
 * taken from PictoSDK. Release interrupts that thread, which ends the polling through the
 * InterruptedException path. Run calls Release first, so any earlier checker is interrupted before
 * a new one takes its place.
 */
package com.bririvik.sdk2.defender;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;

import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.util.LogUtil;

import java.io.File;

public class Defender {
    static final String TAG = "Defender";
    /**
     * Holds the current checker thread; it is null before Run and after Release.
     */
    static Thread m_RootingChecker = null;

    static final long CHECK_INTERVAL_MS = 5000;
    /**
     * Common install locations of the su binary; if any one of them exists, the device counts as
     * rooted.
     */
    static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su", "/data/local/bin/su", "/su/bin/su"};

	/** 루팅 검사 스레드를 시작한다. 루팅이 감지되면 메인 액티비티에 종료 안내를 띄운다. */
	public static void Run() {
		Release();
		m_RootingChecker = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// If a rooted sign is already present, the loop body never runs and the dialog
					// appears at once. An interrupt during sleep leaves through the catch below.
					while (!isRooted()) {
						Thread.sleep(CHECK_INTERVAL_MS);
					}
					// The dialog must be built on the UI thread, so it is posted through
					// runOnUiThread.
					final Activity activity = PictoSDK.getInstance().getMainActivity();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showAlrtDialog(activity);
						}
					});
				} catch (InterruptedException e) {
					LogUtil.d(TAG, "Rooting checker stopped.");
				}
			}
		}, TAG);
		m_RootingChecker.start();
	}

	/** 루팅된 단말의 흔적(test-keys 빌드, su 바이너리)이 있는지 검사한다. */
	static boolean isRooted() {
		// Build.TAGS can be null, so it is checked before contains is called.
		if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
			return true;
		}
		for (String strPath : SU_PATHS) {
			if (new File(strPath).exists()) {
				return true;
			}
		}
		return false;
	}

	public static void Release(){
        if(m_RootingChecker != null){
            // The interrupt wakes the sleep in the polling loop so the thread ends; clearing the
            // field lets the next Run start a fresh thread.
            m_RootingChecker.interrupt();
            m_RootingChecker = null;
        }

		LogUtil.d(TAG, "Release");
	}

	public static void showAlrtDialog(final Activity activity){
		AlertDialog.Builder alrtDlgBuilder = new AlertDialog.Builder(activity);
		alrtDlgBuilder.setIcon(null);
		alrtDlgBuilder.setTitle("루팅폰 감지!");
		alrtDlgBuilder.setMessage("핸드폰 루팅 상태에서는 게임을 실행할 수 없습니다. 게임이 종료됩니다.");
		alrtDlgBuilder.setPositiveButton("종료", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
		
		alrtDlgBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The back key finishes the activity instead of only dismissing the dialog;
				// returning false keeps the default key handling.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					activity.finish();
				}
				return false;
			}
		});
		
		alrtDlgBuilder.show();
	}

}

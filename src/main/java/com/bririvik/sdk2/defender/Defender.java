package com.bririvik.sdk2.defender;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.bririvik.sdk2.util.LogUtil;

public class Defender {
    static final String TAG = "Defender";
    static Thread m_RootingChecker = null;

	public static void Run() {
	}

	public static void Release(){
        if(m_RootingChecker != null){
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
				if(keyCode == KeyEvent.KEYCODE_BACK){
					activity.finish();
				}
				return false;
			}
		});
		
		alrtDlgBuilder.show();
	}

}

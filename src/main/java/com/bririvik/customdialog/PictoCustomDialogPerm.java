package com.bririvik.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bririvik.soulproject.google.gl.R;

public class PictoCustomDialogPerm extends Dialog {

	private PictoStrokeTextView mLeftButton;
	private TextView mTitleView;
	private TextView mContentView;
	
	private String mTitle;
	private String mContent;
	private String btnLeftTitle;
	private View.OnClickListener mLeftClickListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();  
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;  
		lpWindow.dimAmount = 0.8f;  
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.activity_picto_custom_dialog_perm);
		
		mTitleView = (TextView)findViewById(R.id.txt_title);
		mContentView = (TextView)findViewById(R.id.txt_content);
		mLeftButton = (PictoStrokeTextView)findViewById(R.id.btn_left);

		mLeftButton.setText(btnLeftTitle);
		
		mTitleView.setText(mTitle);
		mContentView.setText(mContent);
		
		mLeftButton.setOnClickListener(mLeftClickListener);
	}

	public PictoCustomDialogPerm(Context context, String title, String content, String buttonLeft , View.OnClickListener singleListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mTitle = title;
		mContent = content;
		btnLeftTitle = buttonLeft;
		mLeftClickListener = singleListener;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// The dialog cannot be dismissed with the back key.
	public void onBackPressed() {
		 
	}
}

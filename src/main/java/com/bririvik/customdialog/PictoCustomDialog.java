package com.bririvik.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bririvik.soulproject.google.gl.R;

public class PictoCustomDialog extends Dialog {

	private PictoStrokeTextView mLeftButton;
	private PictoStrokeTextView mRightButton;
	private TextView mTitleView;
	private TextView mContentView;

	private String mTitle;
	private String mContent;
	private String btnLeftTitle;
	private String btnRightTitle;
	private View.OnClickListener mLeftClickListener;
	private View.OnClickListener mRightClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.activity_picto_custom_dialog);

		mTitleView = (TextView)findViewById(R.id.txt_title);
		mContentView = (TextView)findViewById(R.id.txt_content);
		mLeftButton = (PictoStrokeTextView)findViewById(R.id.btn_left);
		mRightButton = (PictoStrokeTextView)findViewById(R.id.btn_right);

		mTitleView.setText(mTitle);
		mContentView.setText(mContent);

		mLeftButton.setText(btnLeftTitle);
		mLeftButton.setOnClickListener(mLeftClickListener);

		// 버튼 하나짜리 대화상자는 오른쪽 버튼을 숨긴다.
		if (mRightClickListener == null) {
			mRightButton.setVisibility(View.GONE);
		} else {
			mRightButton.setText(btnRightTitle);
			mRightButton.setOnClickListener(mRightClickListener);
		}
	}

	public PictoCustomDialog(Context context, String title, String content, String buttonLeft, View.OnClickListener singleListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mTitle = title;
		mContent = content;
		btnLeftTitle = buttonLeft;
		mLeftClickListener = singleListener;
	}

	public PictoCustomDialog(Context context, String title, String content, String buttonLeft, View.OnClickListener leftListener,
			String buttonRight, View.OnClickListener rightListener) {
		this(context, title, content, buttonLeft, leftListener);
		btnRightTitle = buttonRight;
		mRightClickListener = rightListener;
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

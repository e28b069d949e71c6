package com.bririvik.customdialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 글자에 외곽선(stroke)을 그리는 TextView
 */
public class PictoStrokeTextView extends TextView {
	private static final float STROKE_WIDTH = 4.0f;
	private static final int STROKE_COLOR = Color.BLACK;

	public PictoStrokeTextView(Context context) {
		super(context);
	}

	public PictoStrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 외곽선을 먼저 그리고, 그 위에 원래 색으로 글자를 채운다.
		Layout layout = getLayout();
		if (layout != null) {
			TextPaint paint = getPaint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(STROKE_WIDTH);
			paint.setColor(STROKE_COLOR);
			canvas.save();
			canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
			layout.draw(canvas);
			canvas.restore();
			paint.setStyle(Paint.Style.FILL);
		}
		super.onDraw(canvas);
	}
}

/*
 * Scales pixel sizes designed for a 720x1280 portrait screen to the current screen. A lazily
 * created singleton reads the main activity's default display once and stores one scale factor;
 * getResizeValue applies it to a single size, and resizeView applies it to a view's size, margins,
 * padding and text size. getInstance must first be called after PictoSDK has a main activity,
 * since construction reads it.
 */
package com.bririvik.sdk2.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;

import com.bririvik.sdk2.PictoSDK;

public class DisplayUtils {

	private float m_fDisplayRatio = 0.0F;
	
	private static final int DISPLAY_STANDARD_WIDTH = 720;
	private static final int DISPLAY_STANDARD_HEIGHT = 1280;
	
	private static DisplayUtils m_instance = null;
    public static synchronized DisplayUtils getInstance()
    {
        if (m_instance == null)
        {
            m_instance = new DisplayUtils();
        }
        return m_instance;
    }
	
    private DisplayUtils() {
    	init();
	}
    
    private void init() {
    	Display display = PictoSDK.getInstance().getMainActivity().getWindowManager()
				.getDefaultDisplay();
    	
    	DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
	   
		int nWitdh = display.getWidth();
		int nHeight = display.getHeight();
		
		float fRateDisplayWidth = 0.0F, fRateDisplayHeight = 0.0F; 
		// In a 90 or 270 rotation the reported sides are swapped, so height is compared with the
		// 720 standard width.
		if( display.getOrientation() == Surface.ROTATION_90 || display.getOrientation() == Surface.ROTATION_270) {
			fRateDisplayWidth = (float)nHeight/(float)DISPLAY_STANDARD_WIDTH;
			fRateDisplayHeight = (float)nWitdh/(float)DISPLAY_STANDARD_HEIGHT;
		} else {
			fRateDisplayWidth = (float)nWitdh/(float)DISPLAY_STANDARD_WIDTH;
			fRateDisplayHeight = (float)nHeight/(float)DISPLAY_STANDARD_HEIGHT;
		}
		
		// The smaller factor is kept so scaled layouts fit both directions, e.g. 1080x1800 gives
		// 1.5 and 1.406, so 1.406 is used.
		if (fRateDisplayWidth > fRateDisplayHeight) {
			fRateDisplayWidth = fRateDisplayHeight;
		}
		
		m_fDisplayRatio = fRateDisplayWidth;
    }
    
    /*------ Public ------*/

	public int getResizeValue(int nSize) {
		// Zero and negative values, such as MATCH_PARENT and WRAP_CONTENT, pass through unchanged;
		// positive ones round to nearest (10 at 1.5 gives 15) and never drop to 0.
		if (nSize > 0) {
			int nVal = (int) (nSize * m_fDisplayRatio + 0.5f);
			if (nVal == 0) {
				nVal = 1;
			}
			nSize = nVal;
		}
		return nSize;
	}
	
	public void resizeView(View viewItem) {
		// A factor of 0 or 1 leaves the view untouched.
		if (m_fDisplayRatio == 0.0F || m_fDisplayRatio == 1.0F) {
			return;
		}
		
		// The view's layout params must be MarginLayoutParams, or the cast throws.
		MarginLayoutParams layoutParams = (MarginLayoutParams) viewItem.getLayoutParams();

		layoutParams.width = getResizeValue(layoutParams.width);
		layoutParams.height = getResizeValue(layoutParams.height);

		layoutParams.leftMargin = getResizeValue(layoutParams.leftMargin);
		layoutParams.topMargin = getResizeValue(layoutParams.topMargin);
		layoutParams.rightMargin = getResizeValue(layoutParams.rightMargin);
		layoutParams.bottomMargin = getResizeValue(layoutParams.bottomMargin);

		viewItem.setLayoutParams(layoutParams);

		viewItem.setPadding(getResizeValue(viewItem.getPaddingLeft()),
				getResizeValue(viewItem.getPaddingTop()),
				getResizeValue(viewItem.getPaddingRight()),
				getResizeValue(viewItem.getPaddingBottom()));

		if (viewItem instanceof TextView) {
			((TextView) viewItem).setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResizeValue((int) ((TextView) viewItem).getTextSize()));
		}
	}
}

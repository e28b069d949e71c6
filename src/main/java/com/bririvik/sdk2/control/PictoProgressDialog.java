/*
 * Builds a progress dialog whose only content is an indeterminate ProgressBar, themed by a style
 * and a drawable looked up by name in the host app's package. getInstance returns the dialog
 * unshown, so the caller must call show() and later dismiss it.
 */
package com.bririvik.sdk2.control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;

public class PictoProgressDialog extends Dialog 
{

	public PictoProgressDialog(Context context) 
	{
		// The style is found by name at runtime. If it is missing, getIdentifier returns 0, and a
		// Dialog given theme 0 uses the default dialog theme.
		super(context, context.getResources().getIdentifier("PictoLoadingWheel", "style", context.getPackageName()));
		
	}

	public static PictoProgressDialog getInstance(Context context, CharSequence title, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
	{
		 
		PictoProgressDialog progressDlg;
		
		try {
			progressDlg = new PictoProgressDialog(context);
			progressDlg.setTitle(title);
			progressDlg.setCancelable(cancelable);
			progressDlg.setOnCancelListener(cancelListener);
			
            String resId  = "@drawable/picto_custom_progressbar";
            String pkgName = context.getPackageName();
            int defType_ResId = context.getResources().getIdentifier(resId, "drawable", pkgName);
            
            ProgressBar pgb = new ProgressBar(context);
			// The two-argument getDrawable is where NoSuchMethodError can arise, after the dialog
			// already exists, so the catch starts over with a new one.
			pgb.setIndeterminateDrawable(context.getResources().getDrawable(defType_ResId, null));
			
			progressDlg.addContentView(pgb, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
			
		} catch (NoSuchMethodError err) {
			// Older platforms lack getDrawable(int, Theme); fall back to the default progress bar
			Log.e("ERROR", "NoSuchMethodError");
			progressDlg = new PictoProgressDialog(context);
			progressDlg.setTitle(title);
			progressDlg.setCancelable(cancelable);
			progressDlg.setOnCancelListener(cancelListener);
			progressDlg.addContentView(new ProgressBar(context), new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
		}
		
		return progressDlg;

	}

}

/*
 * Stand-in for the Cocos2d-x engine's GL surface (org.cocos2dx.lib), which is not to be had here.
 * startScreenMode() captures what the view shows into a Bitmap and hands it to the Picto SDK
 * wrapper, as the engine does after it has read the frame buffer.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bririvik.sdk2.wrapper.PictoSDKWrapper;

public class Cocos2dxGLSurfaceView extends View {
	private static Cocos2dxGLSurfaceView sInstance;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		sInstance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return sInstance;
	}

	public void startScreenMode() {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		PictoSDKWrapper.getInstance().requestFbSharePhoto2(bitmap);
	}
}

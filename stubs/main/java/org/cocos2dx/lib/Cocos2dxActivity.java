/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib), which is not to be had here.
 * It keeps the running game activity, shows the game's surface and runs the GL thread's work
 * on the UI thread; StartExpansionFile() only reports that the expansion files were asked for.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity implements Cocos2dxHelper.Cocos2dxHelperListener {
	private static Cocos2dxActivity sMainActivity;

	public static Cocos2dxActivity getMainActivity() {
		return sMainActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sMainActivity = this;
		setContentView(new Cocos2dxGLSurfaceView(this));
	}

	@Override
	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}

	public void StartExpansionFile() {
		Log.i("Cocos2dxActivity", "StartExpansionFile");
	}
}

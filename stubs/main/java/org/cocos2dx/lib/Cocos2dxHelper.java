/*
 * Stand-in for the Cocos2d-x engine (org.cocos2dx.lib), which is not to be had here:
 * only the listener that the Picto SDK wrapper hands its results to.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	public interface Cocos2dxHelperListener {
		void runOnGLThread(Runnable runnable);
	}
}

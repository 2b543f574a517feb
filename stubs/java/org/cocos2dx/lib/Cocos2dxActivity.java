/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity: a plain Activity. The real engine hands
 * the package name to its native side, which nothing here has.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	public void setPackageName(String packageName) {
	}
}

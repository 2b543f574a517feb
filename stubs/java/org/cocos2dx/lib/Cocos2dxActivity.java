/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity: a plain Activity that keeps the package
 * name which the real engine hands to its native side.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	private String packageName;

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}

/*
 * Stand-in for the Xiaomi game-center SDK's platform (sign-in and billing), which cannot be had
 * here. Init keeps the app info and makes the instance. Sign-in answers code 0 with the account
 * signed in at its window, else a non-zero code and no account. Billing keeps the order it was
 * handed and answers unpaid, a non-zero code, unless setPaying(true) was called.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

public class MiCommplatform {
	private static final int FAILED = -1;
	private static MiCommplatform instance;

	private final MiAppInfo appInfo;
	private ScreenOrientation screenOrientation;
	private MiAccountInfo signedIn;
	private boolean paying;
	private MiBuyInfoOnline order;
	private int payCode;

	private MiCommplatform(MiAppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public static void Init(Activity activity, MiAppInfo appInfo) {
		instance = new MiCommplatform(appInfo);
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void update_screen_orientation(ScreenOrientation screenOrientation) {
		this.screenOrientation = screenOrientation;
	}

	/** The account that the user signs in with at the login window. */
	public void signIn(MiAccountInfo account) {
		signedIn = account;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		listener.finishLoginProcess(signedIn == null ? FAILED : 0, signedIn);
	}

	public void setPaying(boolean paying) {
		this.paying = paying;
	}

	public void miUniPayOnline(Activity activity, MiBuyInfoOnline order, OnPayProcessListener listener) {
		this.order = order;
		payCode = paying ? 0 : FAILED;
		listener.finishPayProcess(payCode);
	}

	public MiAppInfo getAppInfo() {
		return appInfo;
	}

	public ScreenOrientation getScreenOrientation() {
		return screenOrientation;
	}

	public MiBuyInfoOnline getOrder() {
		return order;
	}

	public int getPayCode() {
		return payCode;
	}
}

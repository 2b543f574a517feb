package com.solvevan.xianji.xiaomi;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvovio.util.AndroidEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Sets up the device that XianjiXiaoMi starts on, as the tests and Launch need it. */
final class Device {
	private Device() {
	}

	/** External storage mounted with externalMb free, the internal data directory with internalMb. */
	static void storage(int externalMb, int internalMb) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), externalMb * 256, externalMb * 256, externalMb * 256);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), internalMb * 256, internalMb * 256, internalMb * 256);
	}

	static void availMemory(long bytes) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = bytes;
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
	}

	/** Launches the game on a phone that reports imei and phoneNumber. */
	static ActivityController<XianjiXiaoMi> launch(String imei, String phoneNumber) {
		ActivityController<XianjiXiaoMi> controller = Robolectric.buildActivity(XianjiXiaoMi.class);
		TelephonyManager telephony = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId(imei);
		shadowOf(telephony).setLine1Number(phoneNumber);
		return controller.setup();
	}

	/** The info.dt that the game wrote in the data directory it chose. */
	static String infoDt() throws IOException {
		return new String(Files.readAllBytes(new File(AndroidEnvironment.getFileDirectory(), "info.dt").toPath()), "UTF-8");
	}

	/** The memory overlay, which MemoryMoniter adds to the content view after game_demo. */
	static TextView overlay(XianjiXiaoMi activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return (TextView) content.getChildAt(content.getChildCount() - 1);
	}

	/** Runs the main looper until the overlay shows a text other than before, or 5 s have passed. */
	static String nextOverlay(XianjiXiaoMi activity, String before) throws InterruptedException {
		TextView overlay = overlay(activity);
		for (int i = 0; i < 250 && String.valueOf(overlay.getText()).equals(before); i++) {
			runLooper(20);
		}
		return String.valueOf(overlay.getText());
	}

	/** Runs the main looper for millis of real time, as the memory overlay's thread sleeps in it. */
	static void runLooper(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

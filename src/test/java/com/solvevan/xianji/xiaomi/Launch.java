/*
 * Runs the whole start by hand and prints the results instead of asserting them. Storage, memory,
 * device values and login or payment input come from -Dlaunch.* system properties. If launch shows
 * a dialog, it clicks OK, prints whether the activity is finishing and stops. Otherwise it
 * initialises the SDK, signs in, logs in and pays. It then runs the looper so the memory overlay
 * updates, and prints the data directory, info.dt, the resource folder, the overlay text and the
 * order.
 */
package com.solvevan.xianji.xiaomi;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.lorvovio.channel.Channel;
import com.lorvovio.util.AndroidEnvironment;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: plays Android's part (Robolectric launches XianjiXiaoMi on the device given) and the
 * native game's (it calls Channel), then prints what came back. Run it with
 * {@code mvn test -Dtest=Launch}, giving input as -Dlaunch.* properties.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	private static String input(String name, String fallback) {
		// For example, -Dlaunch.freeMb=64 is read as input("freeMb", …), and the fallback is used
		// when the property is unset.
		return System.getProperty("launch." + name, fallback);
	}

	@Test
	public void run() throws Exception {
		int freeMb = Integer.parseInt(input("freeMb", "100"));
		// Both storages get the same space. At 64, neither reaches 65 MB, so the storage dialog
		// appears, while 65 selects external storage.
		Device.storage(freeMb, freeMb);
		// Megabytes here are decimal, matching the overlay's MB. The default 512 becomes
		// 512,000,000 bytes.
		Device.availMemory(Long.parseLong(input("availMemMb", "512")) * 1000 * 1000);
		XianjiXiaoMi activity = Device.launch(input("imei", "867530900000001"), input("phone", "13800138000")).get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("dialog: " + shadowOf(dialog).getMessage());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// The click listener is posted, so the looper must idle before finishing is reported.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("activity finishing: " + activity.isFinishing());
			return;
		}

		Channel.sdkInit();
		// The account must be set before enterLoginWindow, since the stub answers login with it.
		// The uid must parse as a long.
		MiCommplatform.getInstance().signIn(new MiAccountInfo(Long.parseLong(input("uid", "10001")), input("session", "session-10001")));
		Channel.enterLoginWindow();
		// A num that is not an integer throws NumberFormatException here.
		Channel.payment(input("userName", "player"), input("num", "60"), input("id", "42"), input("recentRealmId", "7"));
		// Runs 2.1 s of real time so the overlay's thread, which sleeps between updates, has
		// posted text before it is printed.
		Device.runLooper(2100);

		String dir = AndroidEnvironment.getFileDirectory();
		System.out.println("data directory: " + dir);
		System.out.println("info.dt:\n" + Device.infoDt());
		System.out.println("xiaoyaojue/res exists: " + new File(dir, "xiaoyaojue/res").isDirectory());
		System.out.println("memory overlay: " + Device.overlay(activity).getText());
		MiBuyInfoOnline order = MiCommplatform.getInstance().getOrder();
		// The answer is the stub's pay code, which is non-zero unless setPaying(true) was called.
		System.out.println("order: cpOrderId=" + order.getCpOrderId() + " cpUserInfo=" + order.getCpUserInfo()
				+ " MiBi=" + order.getMiBi() + " answer=" + MiCommplatform.getInstance().getPayCode());
	}
}

/*
 * Tests how the game chooses its data directory at launch. It picks external storage when that is
 * mounted with at least 65 MB free. Otherwise it uses the app's files directory, and only when
 * neither has room does it refuse to start. The choice is saved as GAME_PATH in
 * gameConfig.properties in the files directory. Each test sets free space with Device.storage,
 * launches the activity and then reads AndroidEnvironment's static values. A later launch reuses
 * the saved path even when space has changed.
 */
package com.solvevan.xianji.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import com.lorvovio.util.AndroidEnvironment;

import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 2: the data directory, chosen by free space and remembered across launches. */
@RunWith(RobolectricTestRunner.class)
public class AndroidEnvironmentTest {

	/**
	 * One MiB is 1,048,576 bytes. Device.storage registers 256 blocks per MB, and at Robolectric's
	 * 4096-byte StatFs block size that is exactly one MB. For example, 65 × 256 × 4096 =
	 * 68,157,440 = 65 × MB.
	 */
	private static final long MB = 1024 * 1024;

	/**
	 * Reads back the path that the launch saved in the files directory. It throws
	 * FileNotFoundException if the launch wrote no config, and returns null if the key is absent.
	 */
	private static String savedGamePath(XianjiXiaoMi activity) throws Exception {
		Properties props = new Properties();
		try (FileInputStream in = new FileInputStream(activity.getFilesDir() + "/gameConfig.properties")) {
			props.load(in);
		}
		return props.getProperty("GAME_PATH");
	}

	@Test
	public void prefersExternalStorageWithAtLeast65MbFree() throws Exception {
		Device.storage(65, 100);
		XianjiXiaoMi activity = Device.launch("1", "2").get();
		String external = Environment.getExternalStorageDirectory().getPath();
		assertEquals(external, AndroidEnvironment.getFileDirectory());
		// The external free bytes are still reported, even though they only count when the
		// directory is chosen.
		assertEquals(65 * MB, AndroidEnvironment.getSDAvailCount());
		assertEquals(external, savedGamePath(activity));
	}

	@Test
	public void usesTheFilesDirectoryWhenExternalStorageIsShortOrUnmounted() throws Exception {
		Device.storage(64, 65);
		XianjiXiaoMi activity = Device.launch("1", "2").get();
		String files = activity.getFilesDir().getAbsolutePath();
		assertEquals(files, AndroidEnvironment.getFileDirectory());
		assertEquals(64 * MB, AndroidEnvironment.getSDAvailCount());
		// With 64 MB external and 65 MB internal, the 65 MB threshold is met only internally, so
		// the files directory wins.
		assertEquals(65 * MB, AndroidEnvironment.getAvailCount());
		assertEquals(files, savedGamePath(activity));

		// The saved config must go, or the next launch would reuse the files-directory path
		// instead of choosing again.
		activity.getFileStreamPath("gameConfig.properties").delete();
		Device.storage(100, 66);
		// This follows Device.storage, which always sets MOUNTED, so the 100 MB external space is
		// ignored.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		activity = Device.launch("1", "2").get();
		assertEquals(activity.getFilesDir().getAbsolutePath(), AndroidEnvironment.getFileDirectory());
		assertEquals(66 * MB, AndroidEnvironment.getAvailCount());
	}

	@Test
	public void reusesTheSavedPathWhenSpaceHasChanged() {
		Device.storage(100, 100);
		Device.launch("1", "2");
		String first = AndroidEnvironment.getFileDirectory();
		Device.storage(10, 10);
		XianjiXiaoMi activity = Device.launch("1", "2").get();
		assertEquals(first, AndroidEnvironment.getFileDirectory());
		assertTrue(activity.findViewById(R.id.game_gl_surfaceview) != null);
	}

	@Test
	public void withTooLittleSpaceADialogFinishesTheActivityAndTheGameNeverStarts() {
		Device.storage(64, 64);
		ActivityController<XianjiXiaoMi> controller = Device.launch("1", "2");
		XianjiXiaoMi activity = controller.get();
		assertNull(activity.findViewById(R.id.game_gl_surfaceview));
		// Pause and resume must not throw on an activity whose GL view was never created.
		controller.pause().resume();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle());
		assertEquals("您的存储空间不足,请进行清理后重试.", shadowOf(dialog).getMessage());
		Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("确定", ok.getText());
		ok.performClick();
		// AlertDialog's button handler posts its click listener to the main looper, so the finish
		// happens only after idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}

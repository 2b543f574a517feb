/*
 * Tests a normal launch with 100 MB free on both storages. External storage becomes the data
 * directory, and info.dt is written there with the device's IMEI, phone number, model and RAM. The
 * resource folder is created, the screen is kept on, the GL view gets the layout's text field and
 * the overlay starts. Further tests cover pause and resume reaching the GL view, blank device
 * values, and starting when info.dt cannot be opened.
 */
package com.solvevan.xianji.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.WindowManager;

import com.lorvovio.util.AndroidEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 1, starting the game, and the info.dt that it writes. */
@RunWith(RobolectricTestRunner.class)
public class XianjiXiaoMiTest {

	@Test
	public void startsTheGame() throws Exception {
		Device.storage(100, 100);
		XianjiXiaoMi activity = Device.launch("867530900000001", "13800138000").get();

		String dir = AndroidEnvironment.getFileDirectory();
		assertEquals(Environment.getExternalStorageDirectory().getPath(), dir);
		String[] info = Device.infoDt().split("\n");
		assertEquals("IMEI:867530900000001", info[0]);
		assertEquals("PHONE_NUM:13800138000", info[1]);
		// Robolectric reports its device model as "robolectric".
		assertEquals("PHONE_MODEL:robolectric", info[2]);
		// Line four is not checked. RAM must be a positive integer with no leading zero.
		assertTrue(info[4].matches("RAM:[1-9][0-9]*"));
		assertTrue(new File(dir, "xiaoyaojue/res").isDirectory());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		Cocos2dxGLSurfaceView glView = activity.findViewById(R.id.game_gl_surfaceview);
		// Must be the same view instance that the layout inflated, not a copy.
		assertSame(activity.findViewById(R.id.textField), glView.getTextField());
		assertTrue(Device.nextOverlay(activity, "").startsWith("可用内存 : "));
	}

	@Test
	public void pauseAndResumeReachTheGlView() {
		Device.storage(100, 100);
		ActivityController<XianjiXiaoMi> controller = Device.launch("867530900000001", "13800138000");
		Cocos2dxGLSurfaceView glView = controller.get().findViewById(R.id.game_gl_surfaceview);
		// The activity's pause and resume reach the GL view's onPause and onResume, read back
		// through the stub's flag.
		controller.pause();
		assertTrue(glView.isPaused());
		controller.resume();
		assertFalse(glView.isPaused());
	}

	@Test
	public void writesAMissingOrEmptyDeviceValueAsOneSpace() throws Exception {
		Device.storage(100, 100);
		// A null IMEI and an empty phone number both become one space after the colon.
		Device.launch(null, "");
		assertTrue(Device.infoDt().startsWith("IMEI: \nPHONE_NUM: \n"));
	}

	@Test
	public void startsWhenInfoDtCannotBeOpened() throws Exception {
		Device.storage(100, 100);
		Properties props = new Properties();
		// The saved path names a folder under external storage that nothing has created. Writing
		// it before launch makes the game reuse it instead of choosing by space, and the launch
		// must still reach the GL view.
		props.setProperty("GAME_PATH", new File(Environment.getExternalStorageDirectory(), "removed").getPath());
		try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gameConfig.properties"))) {
			props.store(out, null);
		}
		XianjiXiaoMi activity = Device.launch("1", "2").get();
		assertTrue(activity.findViewById(R.id.game_gl_surfaceview) != null);
	}
}

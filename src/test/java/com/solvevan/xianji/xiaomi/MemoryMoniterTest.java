/*
 * Tests the memory overlay: yellow text at the bottom, showing free memory in decimal MB and the
 * change in consumption since the last refresh. The first refresh shows "+0 B". Going from
 * 500,000,000 to 380,000,000 free bytes, consumption rises by 120,000,000, shown as "+120 MB".
 * Going up to 560,000,000, it falls by 180 MB.
 */
package com.solvevan.xianji.xiaomi;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the memory overlay that config.properties switches on. */
@RunWith(RobolectricTestRunner.class)
public class MemoryMoniterTest {

	@Test
	public void showsFreeMemoryAndItsChangeEveryRefresh() throws Exception {
		Device.storage(100, 100);
		Device.availMemory(500_000_000L);
		XianjiXiaoMi activity = Device.launch("1", "2").get();
		TextView overlay = Device.overlay(activity);
		assertEquals(Color.YELLOW, overlay.getCurrentTextColor());
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) overlay.getLayoutParams()).gravity);

		String text = Device.nextOverlay(activity, "");
		assertEquals("可用内存 : 500 MB, 内存消耗变化 : +0 B", text);
		Device.availMemory(380_000_000L);
		text = Device.nextOverlay(activity, text);
		assertEquals("可用内存 : 380 MB, 内存消耗变化 : +120 MB", text);
		Device.availMemory(560_000_000L);
		assertEquals("可用内存 : 560 MB, 内存消耗变化 : -180 MB", Device.nextOverlay(activity, text));
	}
}

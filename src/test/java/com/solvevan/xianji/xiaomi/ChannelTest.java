/*
 * Tests the calls the game makes through Channel against the SDK stub. Each test gets storage, a
 * launched activity and Channel.sdkInit first. The stub's getInstance stays null until Init, and
 * each Init makes a fresh instance with no account and paying off. Login results are read from log
 * entries, and payments from the order the stub kept.
 */
package com.solvevan.xianji.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lorvovio.channel.Channel;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Jobs 4 to 6: the SDK calls that the native game makes through Channel. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

	/**
	 * Login output is matched on this exact tag, full-width colon included.
	 */
	private static final String UID_TAG = "---------uid ：";

	@Before
	public void startTheGameAndTheSdk() {
		Device.storage(100, 100);
		Device.launch("1", "2");
		Channel.sdkInit();
	}

	@Test
	public void sdkInitHandsTheAppInfoToTheSdk() {
		MiAppInfo appInfo = MiCommplatform.getInstance().getAppInfo();
		assertEquals(0, appInfo.getAppId());
		assertEquals("YOUR_APP_KEY", appInfo.getAppKey());
		assertEquals(MiGameType.online, appInfo.getAppType());
	}

	@Test
	public void loginHandsTheSignedInAccountToNativeCode() {
		// This must precede enterLoginWindow, because the stub's miLogin answers with code 0 and
		// the account set here. The logged message is the uid as decimal text.
		MiCommplatform.getInstance().signIn(new MiAccountInfo(10001L, "session-10001"));
		Channel.enterLoginWindow();
		assertEquals(ScreenOrientation.horizontal, MiCommplatform.getInstance().getScreenOrientation());
		assertEquals("10001", ShadowLog.getLogsForTag(UID_TAG).get(0).msg);
	}

	@Test
	public void aFailedLoginHandsNothingOn() {
		// Without signIn, the stub answers -1 with a null account, and nothing may be logged.
		Channel.enterLoginWindow();
		assertTrue(ShadowLog.getLogsForTag(UID_TAG).isEmpty());
	}

	@Test
	public void paymentHandsAFreshOnlineOrderToTheSdk() {
		// The arguments are userName, num, id and recentRealmId. cpUserInfo is id, then "Z", then
		// recentRealmId, so "42" and "7" give "42Z7". The num "60" becomes 60 Mi coins, and since
		// paying is off the code is non-zero.
		Channel.payment("player", "60", "42", "7");
		MiBuyInfoOnline first = MiCommplatform.getInstance().getOrder();
		assertEquals("42Z7", first.getCpUserInfo());
		assertEquals(60, first.getMiBi());
		assertNotEquals(0, MiCommplatform.getInstance().getPayCode());

		// With paying on, the stub answers 0. The new cpOrderId shows each payment makes its own
		// order id.
		MiCommplatform.getInstance().setPaying(true);
		Channel.payment("player", "60", "42", "7");
		assertEquals(0, MiCommplatform.getInstance().getPayCode());
		assertNotEquals(first.getCpOrderId(), MiCommplatform.getInstance().getOrder().getCpOrderId());
	}

	@Test(expected = NumberFormatException.class)
	public void aNumThatIsNotAnIntegerThrows() {
		// num goes through integer parsing, and the exception leaves payment uncaught.
		Channel.payment("player", "6.5", "42", "7");
	}
}

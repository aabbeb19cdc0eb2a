/*
 * Calls the page's methods on m_pPage and checks each effect in one of three places: the static
 * fields that GL2JNILib keeps, the strings it returns, or Android services that Robolectric lets
 * the test set up. Those services are the secure ANDROID_ID setting and the active network.
 */
package laya.game.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import laya.game.config.config;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

// The page's calls that need no class of their own.
public class PageCallsTest extends AppRunner {
	@Test
	public void audioReachesTheEngine() throws Exception
	{
		start();
		// The int flags act as booleans: loop 1 gives true and 0 on the next play gives false, and
		// muted 1 and 0 work the same way.
		m_pPage.mp3Play(1, "bgm.mp3", 1);
		assertEquals("bgm.mp3", GL2JNILib.m_sMp3Src);
		assertTrue(GL2JNILib.m_bMp3Loop);
		// GL2JNILib clears playing or the source only for the id last played, so pause uses 1 and
		// stop uses 2, the id of the second play.
		m_pPage.mp3Pause(1);
		assertFalse(GL2JNILib.m_bMp3Playing);
		m_pPage.mp3Play(2, "win.mp3", 0);
		assertFalse(GL2JNILib.m_bMp3Loop);
		m_pPage.mp3Stop(2);
		assertEquals("", GL2JNILib.m_sMp3Src);
		m_pPage.mp3Muted(1);
		assertTrue(GL2JNILib.m_bMp3Muted);
		m_pPage.mp3Volume(30);
		assertEquals(30, GL2JNILib.m_nMp3Volume);
		m_pPage.playSoundEffect(3, "hit.wav");
		assertEquals("hit.wav", GL2JNILib.m_sSoundEffect);
		m_pPage.mutedSoundEffect(0);
		assertFalse(GL2JNILib.m_bSoundEffectMuted);
		m_pPage.setVolumeSoundEffect(40);
		assertEquals(40, GL2JNILib.m_nSoundEffectVolume);
	}
	
	@Test
	public void versionSourceAndImages() throws Exception
	{
		start();
		m_pPage.CheckSource("1.2.3", "http://localhost:8080/dcc", "http://localhost:8080/");
		assertEquals("1.2.3", m_pPage.GetVersion("game"));
		assertEquals("frames=" + GL2JNILib.m_nFrames, m_pPage.GetStatInfo(0, 0));
		// imageLoadOK(7) must already be the last URL with no waiting; GL2JNILib answers a type 1
		// download at once with onImageLoadOK.
		assertTrue(m_pPage.CreateImage(7, "http://localhost:8080/a.png"));
		assertTrue(lastUrl().startsWith("javascript: try{imageLoadOK(7);}"));
	}
	
	@Test
	public void appAndDeviceInfo() throws Exception
	{
		start();
		Settings.Secure.putString(m_pActivity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
		assertEquals(config.g_strAppVersion, m_pPage.getAppVersion());
		assertEquals(config.g_strAppDesc, m_pPage.getAppDesc());
		assertEquals("dev42", m_pPage.getDeviceID());
		// Spaces become underscores across the whole text, so a model "A B" on SDK 30 gives
		// "A_B_30".
		assertEquals((Build.MODEL + "_" + Build.VERSION.SDK_INT).replace(' ', '_'), m_pPage.GetPhoneModelAndSDK());
		assertEquals(m_pActivity.getResources().getDisplayMetrics().widthPixels, m_pPage.GetScrWidth());
		assertEquals(m_pActivity.getResources().getDisplayMetrics().heightPixels, m_pPage.GetScrHeight());
		// The result must lie within 1000 ms of System.nanoTime() divided by a million, which is a
		// monotonic count and not wall-clock time.
		assertEquals(System.nanoTime() / 1000000, m_pPage.GetCurTmMs(), 1000);
		
		ConnectivityManager pManager = (ConnectivityManager) m_pActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A mobile network must give 1, Wi-Fi 2, and no active network (null) 0.
		shadowOf(pManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(1, m_pPage.getNetWorkType());
		shadowOf(pManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(2, m_pPage.getNetWorkType());
		shadowOf(pManager).setActiveNetworkInfo(null);
		assertEquals(0, m_pPage.getNetWorkType());
	}
}

/*
 * Checks startup end to end: the ini URL is loaded after the dcc check, a missing network shows
 * the settings dialog and loads the kept URL on resume, both dcc failure codes show a dialog whose
 * button exits, and IniReader handles sections, comments, repeated keys and missing keys.
 */
package laya.game.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class AppStartTest extends AppRunner {
	@Test
	public void startLoadsTheIniUrlAfterTheDccCheck() throws Exception
	{
		start();
		assertEquals(GAME_URL, LayaMainView.m_sUrl);
		assertEquals(GAME_URL, lastUrl());
		// The dcc check is seen through its log line under the "GL2JNILib" tag.
		assertTrue(ShadowLog.getLogsForTag("GL2JNILib").stream().anyMatch(l -> l.msg.equals("downloadCheckDcc")));
	}
	
	@Test
	public void withoutNetworkTheUrlIsKeptAndLoadedOnResume() throws Exception
	{
		ConnectivityManager pManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo pNetwork = pManager.getActiveNetworkInfo();
		// No active network makes isOpenNetwork false during startup.
		shadowOf(pManager).setActiveNetworkInfo(null);
		start();
		// Null means nothing was loaded while offline.
		assertNull(lastUrl());
		AlertDialog pDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(pDialog.isShowing());
		pDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(m_pActivity).getNextStartedActivity().getAction());
		
		shadowOf(pManager).setActiveNetworkInfo(pNetwork);
		// The resume step finds the network back and loads the kept URL.
		m_pController.pause().stop().restart().start().resume();
		assertEquals(GAME_URL, lastUrl());
		assertFalse(m_pActivity.isFinishing());
	}
	
	private void assertDccErrorFinishes(int p_nResult) throws Exception
	{
		start();
		m_pPage.onDownLoadCheckDcc(p_nResult);
		idle();
		AlertDialog pDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(pDialog.isShowing());
		assertFalse(m_pActivity.isFinishing());
		pDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(m_pActivity.isFinishing());
	}
	@Test
	public void aBrokenPackageShowsAnErrorThatExits() throws Exception
	{
		assertDccErrorFinishes(-1);
		// Result -1 gives a title containing 1001.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("1001"));
	}
	@Test
	public void aFailedCheckDownloadShowsAnErrorThatExits() throws Exception
	{
		assertDccErrorFinishes(1);
		// Result 1 gives a different message.
		assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("1001"));
	}
	
	@Test
	public void thePageReadsTheIni() throws Exception
	{
		start();
		assertEquals(GAME_URL, m_pPage.getIniValue("url"));
		// A missing key gives "".
		assertEquals("", m_pPage.getIniValue("nothing"));
	}
	
	@Test
	public void iniSectionsCommentsAndMissingKeys() throws Exception
	{
		// "key" is in both [a] and [b], so a null section finds [a]'s 1 first; "name" sits before
		// any header; the "# comment=x" line is skipped, so that lookup gives "".
		String sIni = "; comment\nname = top\n\n[a]\n# comment=x\nkey=1\n[b]\nkey = 2\nother=x=y\n";
		IniReader pReader = new IniReader(new ByteArrayInputStream(sIni.getBytes("UTF-8")));
		assertEquals("2", pReader.getValue("b", "key"));
		assertEquals("1", pReader.getValue(null, "key"));
		assertEquals("top", pReader.getValue(null, "name"));
		assertEquals("x=y", pReader.getValue("b", "other"));
		assertEquals("", pReader.getValue("a", "other"));
		assertEquals("", pReader.getValue(null, "# comment"));
	}
}

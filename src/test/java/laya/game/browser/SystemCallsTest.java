/*
 * Checks page calls that act on the activity: browser and market intents, back-key delegation,
 * finishing, dialogs, batched scripts, logging, and the spinner and logo. Intents are read from
 * Robolectric's queue of started activities. Dialogs are read from its list of shown ones.
 */
package laya.game.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

// The page's calls on the app and the screen.
public class SystemCallsTest extends AppRunner {
	@Test
	public void browserAndMarketOpenAView() throws Exception
	{
		start();
		m_pPage.OpenURLBySysBrowser("http://localhost:8080/help.html");
		// getNextStartedActivity takes the intent off the queue, so the second call sees the
		// market intent and not the browser one again.
		Intent pIntent = shadowOf(m_pActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pIntent.getAction());
		assertEquals("http://localhost:8080/help.html", pIntent.getDataString());
		m_pPage.OpenMarketForAppID();
		pIntent = shadowOf(m_pActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pIntent.getAction());
		// Only the market scheme is checked, not the rest of the URI.
		assertEquals("market", pIntent.getData().getScheme());
	}
	
	@Test
	public void theBackKeyGoesToThePageWhileDelegated() throws Exception
	{
		start();
		// With delegation on, the back key must leave the activity running; with it off, the back
		// key finishes it.
		m_pPage.DelegateBackKey(true);
		m_pActivity.onBackPressed();
		assertFalse(m_pActivity.isFinishing());
		m_pPage.DelegateBackKey(false);
		m_pActivity.onBackPressed();
		assertTrue(m_pActivity.isFinishing());
	}
	
	@Test
	public void finishAppFinishes() throws Exception
	{
		start();
		m_pPage.FinishApp();
		assertTrue(m_pActivity.isFinishing());
	}
	
	@Test
	public void settingNetworkShowsTheNoNetworkDialog() throws Exception
	{
		start();
		m_pPage.settingNetwork();
		idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
	
	@Test
	public void appendedAndRunScriptsRunInOneCall() throws Exception
	{
		start();
		m_pPage.appendScript("a()");
		m_pPage.runScript("b()");
		// appendScript must not load a() by itself: runScript sends it together with b() in one
		// URL, joined as a();;b();.
		assertTrue(lastUrl().startsWith("javascript: try{a();;b();}"));
		m_pPage.JSLog("from the page");
		// JSLog must write the text under the log tag "0".
		assertTrue(ShadowLog.getLogsForTag("0").stream().anyMatch(l -> l.msg.equals("from the page")));
	}
	
	@Test
	public void aFileCheckErrorShowsOneDialogThatExits() throws Exception
	{
		start();
		int nDialogs = ShadowDialog.getShownDialogs().size();
		// Two errors before idle() must add only one dialog to those already shown, and its
		// positive button must finish the activity.
		m_pPage.handleFileCheckError(1, 2);
		m_pPage.handleFileCheckError(1, 3);
		idle();
		assertEquals(nDialogs + 1, ShadowDialog.getShownDialogs().size());
		AlertDialog pDialog = ShadowAlertDialog.getLatestAlertDialog();
		pDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(m_pActivity.isFinishing());
	}
	
	@Test
	public void theSpinnerAndTheLogoShowAndHide() throws Exception
	{
		start();
		// The view checked is the ProgressBar's parent; hiding makes it INVISIBLE, not GONE.
		View pSpinner = (View) find(ProgressBar.class).getParent();
		m_pPage.showWaiting();
		idle();
		assertEquals(View.VISIBLE, pSpinner.getVisibility());
		m_pPage.hideWaiting();
		idle();
		assertEquals(View.INVISIBLE, pSpinner.getVisibility());
		ImageView pLogo = find(ImageView.class);
		// The logo changes with no idle(), so showLogoImageView must act at once.
		m_pPage.showLogoImageView(false);
		assertEquals(View.INVISIBLE, pLogo.getVisibility());
		m_pPage.showLogoImageView(true);
		assertEquals(View.VISIBLE, pLogo.getVisibility());
	}
}

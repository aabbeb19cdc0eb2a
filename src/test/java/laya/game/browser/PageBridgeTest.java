/*
 * Checks traffic between the app and the page. Engine and socket callbacks must become javascript:
 * URLs loaded into the game WebView, and a finished page must hide the logo. Leaving the game page
 * or calling RefreshWindow must rebuild the LayaCanvas. Engine resets are counted from the lines
 * GL2JNILib logs under its tag.
 */
package laya.game.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PageBridgeTest extends AppRunner {
	private static long count(String p_sCall)
	{
		return ShadowLog.getLogsForTag("GL2JNILib").stream().filter(l -> l.msg.equals(p_sCall)).count();
	}
	
	@Test
	public void engineAndSocketNewsReachThePage() throws Exception
	{
		start();
		m_pPage.onImageLoadOK("5");
		assertTrue(lastUrl().startsWith("javascript: try{imageLoadOK(5);}catch(e){"));
		// quote turns it's \ 100% into 'it\'s \\ 100\x25': the apostrophe and the backslash are
		// escaped, and % becomes \x25.
		m_pPage.onWebSocketReceived("3," + LayaWebSocket.quote("it's \\ 100%"));
		assertTrue(lastUrl().startsWith("javascript: try{rece(3,'it\\'s \\\\ 100\\x25');}"));
	}
	
	@Test
	public void aFinishedPageHidesTheLogo() throws Exception
	{
		start();
		ImageView pLogo = find(ImageView.class);
		assertEquals(View.VISIBLE, pLogo.getVisibility());
		shadowOf(m_pWebView).getWebViewClient().onPageFinished(m_pWebView, GAME_URL);
		assertEquals(View.INVISIBLE, pLogo.getVisibility());
	}
	
	@Test
	public void aNewPageResetsTheEngineOnceWithoutReloadingTheGame() throws Exception
	{
		start();
		m_pPage.GetScrWidth();
		LayaCanvas pCanvas = find(LayaCanvas.class);
		WebViewClient pClient = shadowOf(m_pWebView).getWebViewClient();
		pClient.onPageStarted(m_pWebView, "http://localhost:8080/other.html", null);
		// Two page starts in a row must still give only one ReleaseDLib and one downloadCheckDcc,
		// and both flags must end false.
		pClient.onPageStarted(m_pWebView, "http://localhost:8080/third.html", null);
		idle();
		assertNotSame(pCanvas, find(LayaCanvas.class));
		assertFalse(m_pPage.m_bIsLayaPage);
		assertFalse(m_pPage.m_bWebViewClientCallRefresh);
		assertEquals(1, count("ReleaseDLib"));
		assertEquals(1, count("downloadCheckDcc"));
	}
	
	@Test
	public void refreshFromThePageThreadResetsAndReloadsTheGame() throws Exception
	{
		start();
		m_pPage.GetScrWidth();
		LayaCanvas pCanvas = find(LayaCanvas.class);
		// Loading about:blank first means that a last URL equal to GAME_URL can only come from the
		// refresh reloading the game.
		m_pWebView.loadUrl("about:blank");
		onPageThread(m_pPage::RefreshWindow);
		assertNotSame(pCanvas, find(LayaCanvas.class));
		assertEquals(1, count("ReleaseDLib"));
		assertEquals(GAME_URL, lastUrl());
	}
}

/*
 * Checks the overlay WebView that the page opens for outside content. Each test has m_pPage show a
 * page, then uses shown() to confirm that the view is visible, holds the right URL, and is placed
 * by FrameLayout margins and size. An external page must fill the screen and go away on
 * hideExternalWeb or the back key. An iframe page keeps its rectangle. One WebView object is
 * reused across shows.
 */
package laya.game.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Test;

public class ExternalWebTest extends AppRunner {
	private WebView shown(String p_sUrl, int p_nX, int p_nY, int p_nWidth, int p_nHeight)
	{
		// idle() runs first, so the checks see the view after queued main-thread work is done; the
		// cast throws ClassCastException unless the parent gives FrameLayout params.
		idle();
		WebView pView = m_pPage.m_pLayaExternalWebView.m_pWebView;
		assertEquals(View.VISIBLE, pView.getVisibility());
		assertEquals(p_sUrl, shadowOf(pView).getLastLoadedUrl());
		FrameLayout.LayoutParams pParams = (FrameLayout.LayoutParams) pView.getLayoutParams();
		assertEquals(p_nX, pParams.leftMargin);
		assertEquals(p_nY, pParams.topMargin);
		assertEquals(p_nWidth, pParams.width);
		assertEquals(p_nHeight, pParams.height);
		return pView;
	}
	
	@Test
	public void anExternalPageCoversTheScreenUntilHidden() throws Exception
	{
		start();
		m_pPage.showExternalWeb("http://localhost:8080/news.html", 5, 5, 10, 10);
		// The 5,5,10,10 passed above is not what is expected: the page must sit at 0,0 with the
		// activity's full screen width and height.
		WebView pView = shown("http://localhost:8080/news.html", 0, 0, m_pActivity.GetScreenWidth(), m_pActivity.GetScreenHeight());
		assertSame(m_pActivity.findViewById(android.R.id.content), pView.getParent());
		m_pPage.hideExternalWeb();
		idle();
		assertEquals(View.GONE, pView.getVisibility());
		assertFalse(m_pActivity.isFinishing());
	}
	
	@Test
	public void theBackKeyClosesItFirstAndASecondShowReusesIt() throws Exception
	{
		start();
		m_pPage.showExternalWeb("http://localhost:8080/a.html", 0, 0, 0, 0, 7);
		WebView pView = shown("http://localhost:8080/a.html", 0, 0, m_pActivity.GetScreenWidth(), m_pActivity.GetScreenHeight());
		m_pActivity.onBackPressed();
		// This is checked without idle(), so the back key must hide the page at once and must not
		// finish the activity while the page is open.
		assertEquals(View.GONE, pView.getVisibility());
		assertFalse(m_pActivity.isFinishing());
		m_pPage.showExternalWeb("http://localhost:8080/b.html", 0, 0, 0, 0);
		// assertSame shows that b.html loads into the same WebView rather than a new one.
		assertSame(pView, shown("http://localhost:8080/b.html", 0, 0, m_pActivity.GetScreenWidth(), m_pActivity.GetScreenHeight()));
	}
	
	@Test
	public void anIframePageShowsAtItsPlaceAndSize() throws Exception
	{
		start();
		m_pPage.showIframeWeb("http://localhost:8080/frame.html", 10, 20, 100, 50);
		shown("http://localhost:8080/frame.html", 10, 20, 100, 50);
	}
}

/*
 * A background worker delivers text placed in m_PushData to the page once, as a script wrapped in
 * try. It holds the text while the controller is paused. RefreshWindow replaces the worker with a
 * new live thread.
 */
package laya.game.browser;

import static org.junit.Assert.*;

import org.junit.Test;

public class ProviderTest extends AppRunner {
	private void push(String p_sData)
	{
		synchronized (m_pPage.m_PushDataLock)
		{
			m_pPage.m_PushData = p_sData;
		}
	}
	private void waitForPush(String p_sData) throws Exception
	{
		// For example, onPush(1) is expected as "javascript: try{;onPush(1);}", with a leading
		// semicolon.
		waitFor(() -> lastUrl().startsWith("javascript: try{;" + p_sData + ";}"));
	}
	
	@Test
	public void pushedDataReachesThePageOnce() throws Exception
	{
		start();
		push("onPush(1)");
		waitForPush("onPush(1)");
		m_pWebView.loadUrl("about:blank");
		Thread.sleep(300);
		// After 300 ms the blank page is still the last URL, so the same data was not delivered
		// twice.
		assertEquals("about:blank", lastUrl());
	}
	
	@Test
	public void whilePausedItWaitsForResume() throws Exception
	{
		start();
		m_pController.pause();
		push("onPush(2)");
		Thread.sleep(300);
		assertEquals(GAME_URL, lastUrl());
		m_pController.resume();
		waitForPush("onPush(2)");
	}
	
	@Test
	public void refreshReplacesTheWorker() throws Exception
	{
		start();
		Thread pOld = provider().m_pThread;
		m_pPage.GetScrWidth();
		onPageThread(m_pPage::RefreshWindow);
		Thread pNew = provider().m_pThread;
		assertFalse(pOld.isAlive());
		assertNotSame(pOld, pNew);
		assertTrue(pNew.isAlive());
		push("onPush(3)");
		waitForPush("onPush(3)");
	}
}

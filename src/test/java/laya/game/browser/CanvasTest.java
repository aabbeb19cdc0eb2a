package laya.game.browser;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

// The test plays the GL thread's part: it calls the canvas renderer's onDrawFrame.
public class CanvasTest extends AppRunner {
	@Test
	public void thePagesStreamsReachTheEngineAtTheNextFrameOnce() throws Exception
	{
		start();
		LayaCanvas pCanvas = find(LayaCanvas.class);
		m_pPage.nodeTreeStream("a");
		m_pPage.nodeTreeStream("b");
		m_pPage.commitRenderStream("r");
		pCanvas.onDrawFrame(null);
		assertEquals("a\u0004b", GL2JNILib.m_sNodeTreeStream);
		assertEquals("r", GL2JNILib.m_sRenderStream);
		assertTrue(pCanvas.m_bCallJs);
		pCanvas.onDrawFrame(null);
		assertEquals("", GL2JNILib.m_sNodeTreeStream);
		assertEquals("", GL2JNILib.m_sRenderStream);
	}
	
	@Test
	public void startRenderHidesTheWebViewAndJsEndAsksForAFrame() throws Exception
	{
		start();
		LayaCanvas pCanvas = find(LayaCanvas.class);
		m_pPage.startRender(30);
		idle();
		assertEquals(View.INVISIBLE, m_pWebView.getVisibility());
		pCanvas.onDrawFrame(null);
		m_pPage.OnJsEnd(3);
		assertFalse(pCanvas.m_bCallJs);
	}
	
	@Test
	public void theAverageDelayIsTheMeanOfTheMeasuredFrames() throws Exception
	{
		start();
		LayaCanvas pCanvas = find(LayaCanvas.class);
		for (int nDelay : new int[] { 10, 30 })
		{
			pCanvas.onDrawFrame(null);
			ShadowSystemClock.advanceBy(Duration.ofMillis(nDelay));
			m_pPage.OnJsEnd(0);
		}
		assertEquals(20f, m_pPage.GetAvgDelay(), 0.01f);
	}
	
	@Test
	public void noFrameReachesTheEngineAfterRelease() throws Exception
	{
		start();
		m_pPage.GetScrWidth();
		LayaCanvas pCanvas = find(LayaCanvas.class);
		onPageThread(m_pPage::RefreshWindow);
		int nFrames = GL2JNILib.m_nFrames;
		pCanvas.onDrawFrame(null);
		assertEquals(nFrames, GL2JNILib.m_nFrames);
		find(LayaCanvas.class).onDrawFrame(null);
		assertEquals(nFrames + 1, GL2JNILib.m_nFrames);
	}
	
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void textPixelsAreInTheTextColourOnAClearGround() throws Exception
	{
		start();
		int[] vPixels = m_pPage.getTextPixelBuffer("A", 20, 20, 20, 0xFF0000, 0, 0, false, false, false);
		assertEquals(400, vPixels.length);
		assertEquals(Color.TRANSPARENT, vPixels[0]);
		boolean bRed = false;
		for (int nPixel : vPixels)
		{
			assertEquals(0, nPixel & 0xFFFF);  // red or clear, nothing else
			bRed |= nPixel == 0xFFFF0000;
		}
		assertTrue(bRed);
	}
}

/*
 * Test base that starts LayaMainView through Robolectric, keeps the activity, its WebView and the
 * LayaWebView registered as the page's JavaScript interface, and gives helpers to drain the main
 * looper, wait on conditions, run calls on a separate page thread and find views. start must run
 * first in each test; the @After step stops the Provider worker so its thread does not outlive the
 * test.
 */
package laya.game.browser;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import laya.game.Statistics.LayaStatisticsGlueFuntion;
import laya.game.Statistics.LayaStatisticsManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// Starts the app as Android does and plays the page's part on its "LayaWebView" object.
@RunWith(RobolectricTestRunner.class)
public abstract class AppRunner {
	/**
	 * The URL the test ini is expected to hold.
	 */
	static final String GAME_URL = "http://localhost:8080/index.html";
	
	ActivityController<LayaMainView> m_pController;
	LayaMainView m_pActivity;
	WebView m_pWebView;
	LayaWebView m_pPage;
	
	void start() throws Exception
	{
		// a new process: the singletons start empty
		Field pGlue = LayaStatisticsGlueFuntion.class.getDeclaredField("g_spStatisticsGlue");
		pGlue.setAccessible(true);
		pGlue.set(null, null);
		LayaStatisticsManager.g_spStatisticsManager = null;
		// setup takes the activity through create, start and resume.
		m_pController = Robolectric.buildActivity(LayaMainView.class).setup();
		m_pActivity = m_pController.get();
		m_pWebView = m_pActivity.m_pLayaWebView.m_pWebView;
		// The object the activity registered as the JavaScript interface named "LayaWebView".
		m_pPage = (LayaWebView) shadowOf(m_pWebView).getJavascriptInterface("LayaWebView");
	}
	
	@After
	public void stopWorker() throws Exception
	{
		// Skipped when start never ran.
		if ( m_pPage != null)
			provider().stopWork();
	}
	
	Provider provider() throws Exception
	{
		// Read by reflection, as the field is private.
		Field pField = LayaWebView.class.getDeclaredField("m_pProvider");
		pField.setAccessible(true);
		return (Provider) pField.get(m_pPage);
	}
	
	static void idle()
	{
		// Runs every task queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	String lastUrl()
	{
		// Drains the looper first so a load posted to the UI thread is counted.
		idle();
		return shadowOf(m_pWebView).getLastLoadedUrl();
	}
	
	static void waitFor(BooleanSupplier p_pCondition) throws InterruptedException
	{
		// Tries up to 500 times with 10 ms sleeps, about five seconds, idling the looper each time
		// so UI posts can run.
		for (int i = 0; i < 500 && !p_pCondition.getAsBoolean(); i++)
		{
			idle();
			Thread.sleep(10);
		}
		if ( !p_pCondition.getAsBoolean())
			throw new AssertionError("timed out");
	}
	
	// the page's thread: calls that wait for the UI thread while the test idles it
	static void onPageThread(Runnable p_pCall) throws InterruptedException
	{
		Thread pThread = new Thread(p_pCall);
		pThread.start();
		// Returns once the thread ends, or throws after the waitFor timeout.
		waitFor(() -> !pThread.isAlive());
	}
	
	// the first view of that class on the screen
	<T extends View> T find(Class<T> p_pClass)
	{
		return find(m_pActivity.getWindow().getDecorView(), p_pClass);
	}
	/**
	 * Depth-first, returning the view itself if it matches, else the first match among its
	 * children in order, else null.
	 */
	static <T extends View> T find(View p_pView, Class<T> p_pClass)
	{
		if ( p_pClass.isInstance(p_pView))
			return p_pClass.cast(p_pView);
		if ( p_pView instanceof ViewGroup)
		{
			ViewGroup pGroup = (ViewGroup) p_pView;
			for (int i = 0; i < pGroup.getChildCount(); i++)
			{
				T pFound = find(pGroup.getChildAt(i), p_pClass);
				if ( pFound != null)
					return pFound;
			}
		}
		return null;
	}
}

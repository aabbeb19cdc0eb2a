/*
 * Runs a worker thread that, about every 50 ms, takes the text queued in LayaWebView.m_PushData
 * and runs it on the page. Lifecycle calls pause the worker without ending it, and stopWork ends
 * it and waits for it to exit. The shared flags are guarded by the Provider's lock and the queued
 * text by the WebView's m_PushDataLock.
 */
package laya.game.browser;

import android.util.Log;

// 推送数据：工作线程把 m_PushData 交给页面
public class Provider implements Runnable {
	/**
	 * Poll period in milliseconds.
	 */
	private static final long WAIT_MS = 50;
	
	private LayaWebView m_pWebView = null;
	Thread m_pThread = null;
	private boolean m_bWork = false;
	private boolean m_bHold = false;  // 程序暂停或停止时等待
	
	public Provider(LayaWebView p_pWebView)
	{
		m_pWebView = p_pWebView;
	}
	public synchronized void startWork()
	{
		// A second start while working does nothing, so there is one worker at a time.
		if ( m_bWork)
			return;
		m_bWork = true;
		m_pThread = new Thread(this, "LayaProvider");
		m_pThread.start();
	}
	public void stopWork()
	{
		Thread pThread;
		synchronized (this)
		{
			m_bWork = false;
			notifyAll();
			pThread = m_pThread;
			m_pThread = null;
		}
		// Joined outside the lock, since the worker needs the lock to see the flag and exit.
		if ( pThread == null)
			return;
		try 
		{
			pThread.join();
		} 
		catch (InterruptedException e) 
		{
			Log.e("", "Provider stopWork interrupted");
		}
	}
	public synchronized void onPause() { m_bHold = true; }
	public synchronized void onStop() { m_bHold = true; }
	public synchronized void onResume() { m_bHold = false; notifyAll(); }
	public synchronized void onStart() { m_bHold = false; notifyAll(); }
	
	@Override
	public void run()
	{
		while (true)
		{
			synchronized (this)
			{
				try 
				{
					// While held, waits with no timeout until onResume, onStart or stopWork
					// notifies.
					while ( m_bWork && m_bHold)
						wait();
					if ( !m_bWork)
						return;
					// Waits up to 50 ms; a notify ends the wait early.
					wait(WAIT_MS);
				} 
				catch (InterruptedException e) 
				{
					return;
				}
				// The flags are checked again because they may have changed during the wait.
				if ( !m_bWork)
					return;
				if ( m_bHold)
					continue;
			}
			String sData;
			// Taken and cleared in one step under the WebView's lock, so text added meanwhile
			// stays queued for the next pass; the script runs outside both locks.
			synchronized (m_pWebView.m_PushDataLock)
			{
				sData = m_pWebView.m_PushData;
				m_pWebView.m_PushData = "";
			}
			if ( sData.length() > 0)
				m_pWebView.runScript(sData);
		}
	}
}

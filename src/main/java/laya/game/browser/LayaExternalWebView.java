/*
 * Shows a second WebView over the game at a position and size staged in ReadyData, and hides it
 * again. showWebView creates the view on first use and adds it to the activity, later calls only
 * move it and load the new URL, and closeWebView hides it so the back key can close it before
 * anything else.
 */
package laya.game.browser;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

// 游戏上面打开的其他网页
public class LayaExternalWebView {
	/**
	 * The URL and placement to apply on the next showWebView call.
	 */
	public class ReadyData {
		public String m_sUrl = "";
		public int m_nX = 0;
		public int m_nY = 0;
		public int m_nWidth = 0;
		public int m_nHeight = 0;
	}
	
	public ReadyData m_pReadyData = new ReadyData();
	public int m_nJsID = -1;
	public WebView m_pWebView = null;
	private Context m_pContext = null;
	private LayaMainView m_pLayaMainView = null;
	
	public LayaExternalWebView(Context p_pContext, LayaMainView p_pMainView)
	{
		m_pContext = p_pContext;
		m_pLayaMainView = p_pMainView;
	}
	
	public void showWebView()
	{
		// Placed from the top-left corner, with the margins as its x and y offsets.
		FrameLayout.LayoutParams pParams = new FrameLayout.LayoutParams(m_pReadyData.m_nWidth, m_pReadyData.m_nHeight, Gravity.LEFT | Gravity.TOP);
		pParams.leftMargin = m_pReadyData.m_nX;
		pParams.topMargin = m_pReadyData.m_nY;
		if ( m_pWebView == null)
		{
			m_pWebView = new WebView(m_pContext);
			m_pWebView.getSettings().setJavaScriptEnabled(true);
			m_pLayaMainView.addContentView(m_pWebView, pParams);
		}
		else
			m_pWebView.setLayoutParams(pParams);
		m_pWebView.loadUrl(m_pReadyData.m_sUrl);
		m_pWebView.setVisibility(View.VISIBLE);
	}
	// 返回网页之前是否显示着
	public boolean closeWebView()
	{
		// Returns false when the view was never created or is already hidden, so the caller can
		// fall through to its own back handling.
		if ( m_pWebView == null || m_pWebView.getVisibility() != View.VISIBLE)
			return false;
		m_pWebView.stopLoading();
		m_pWebView.setVisibility(View.GONE);
		return true;
	}
}

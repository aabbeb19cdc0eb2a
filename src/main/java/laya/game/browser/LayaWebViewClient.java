/*
 * Watches page loads in the main WebView. When a new page starts while a Laya page is running it
 * flags the refresh as coming from here and resets the engine, and when any page finishes it hides
 * the logo image.
 */
package laya.game.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LayaWebViewClient extends WebViewClient {
	public LayaWebView m_pWebView = null;
	
	@Override
	public void onPageStarted(WebView p_pView, String p_sUrl, Bitmap p_pFavicon)
	{
		super.onPageStarted(p_pView, p_sUrl, p_pFavicon);
		// laya页面运行中打开了新页面，重置引擎
		if ( m_pWebView != null && m_pWebView.m_bIsLayaPage)
		{
			// Set before RefreshWindow runs, so the flag is already true during the refresh.
			m_pWebView.m_bWebViewClientCallRefresh = true;
			m_pWebView.RefreshWindow();
		}
	}
	@Override
	public void onPageFinished(WebView p_pView, String p_sUrl)
	{
		super.onPageFinished(p_pView, p_sUrl);
		if ( m_pWebView != null)
			m_pWebView.showLogoImageView(false);
	}
}

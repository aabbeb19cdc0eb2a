/*
 * Holds a reference to the main activity; it overrides no WebChromeClient callbacks.
 */
package laya.game.browser;

import android.webkit.WebChromeClient;

public class LayaWebChromeClient extends WebChromeClient {
	public LayaMainView m_pLayaMainView = null;
	
	public LayaWebChromeClient(LayaMainView p_pMainView)
	{
		m_pLayaMainView = p_pMainView;
	}
}

/*
 * Bridges JavaScript in a WebView to the native statistics manager. Init stores the main view and
 * WebView once. It exposes this object to page scripts under the name LayaStatistics and
 * initializes LayaStatisticsManager with the main view. After that, scripts call statistics with a
 * numeric event ID and a comma-separated argument string, which is passed on unchanged.
 * CallJSFunction works the other way: it evaluates a script expression inside the page and reports
 * any thrown error through window.LayaWebView.JSLog.
 */
package laya.game.Statistics;

import android.webkit.WebView;

import laya.game.browser.LayaMainView;

public class LayaStatisticsGlueFuntion {
	// 静态成员变量
	private static LayaStatisticsGlueFuntion g_spStatisticsGlue = null;
	
	// 成员变量
	private WebView m_pWebView = null;
	private LayaMainView m_pMainView = null;
	private boolean m_bInit = false;
	
	public static LayaStatisticsGlueFuntion GetInstance(){
		if ( g_spStatisticsGlue == null ){
			g_spStatisticsGlue = new LayaStatisticsGlueFuntion();
		}
		return g_spStatisticsGlue;
	}
	
	public LayaStatisticsGlueFuntion(){
		
	}
	
	public boolean Init( LayaMainView p_pLayaMainView, WebView p_pWebView ) {
		boolean bSuccess = true;
		// Once initialized, later calls return true without rebinding, even if they pass different
		// views.
		if( !m_bInit ) {
			
			do {
				if ( p_pWebView == null || p_pLayaMainView == null ){
					bSuccess = false;
					break;
				}
				m_pWebView = p_pWebView;
				m_pMainView = p_pLayaMainView;

				//暴露Glue功能
				m_pWebView.addJavascriptInterface( this, "LayaStatistics" );
				
				LayaStatisticsManager.GetInstance().Init( m_pMainView );
				
				m_bInit = true;
			}while( false );
		}
		return bSuccess;
	}
	
	public void CallJSFunction( String p_sFunctionName ){
		if ( m_pWebView != null ){
			m_pWebView.loadUrl("javascript: try{" + p_sFunctionName + ";}catch(e){window.LayaWebView.JSLog('CallJSFunction err ' + e.stack );}"); 
		}
	}
	
	
	//需要被暴露给JS的接口
	public void statistics( int p_nMethodID, String p_sParams ){
		// Events that arrive before a successful Init are dropped.
		if ( m_bInit ){
			LayaStatisticsManager.GetInstance().statistics( p_nMethodID, p_sParams );
		}
	}
}

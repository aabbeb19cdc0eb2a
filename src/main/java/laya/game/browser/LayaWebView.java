/*
 * Connects a WebView page's JavaScript to a native Laya canvas and engine library. The instance is
 * exposed to the page as "LayaWebView", so page scripts call its public methods off the UI thread;
 * those methods either forward to GL2JNILib or post Runnables to m_Handler so that view work runs
 * on the handler's thread. InitWebView must run first: it builds the canvas, WebView, logo,
 * edit-box and spinner layers, then starts the download manager, Provider and web service. Render
 * streams go to LayaCanvas, edit boxes are kept by index in m_vEditBoxs, and native callbacks
 * become bundled Messages. m_bReleasing blocks new engine work while onDestroy or
 * _RefreshWindowUIThread tears the engine down.
 */
package laya.game.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Vector;

import laya.game.config.config;

public class LayaWebView {
	
	
	/**
	 * Set to the most recently initialised instance by InitWebView and null until then.
	 */
	static public LayaWebView m_pThis = null;
	
	/**
	 * A new Provider is created and started at the end of InitWebView, and the lifecycle methods
	 * call it directly, so InitWebView must have run before onPause, onResume, onStart or onStop.
	 */
	private Provider m_pProvider = null;
	public LayaWebViewClient m_pWebViewClient = null; //给WebView用的 
	public WebView      m_pWebView = null; // 主窗口
	/**
	 * Empty until InitWebView sets it to the cache directory plus "/LayaCache"; the image loader
	 * and InitDownloadMgr both read it, so they must come after that assignment.
	 */
	private String     m_sCacheFilePath = "";
	private LayaCanvas m_pLayaCanvas = null;  // laya呈现所用
	/**
	 * Read only when InitLayaCanvas constructs a new LayaCanvas, so CreateCanvas affects only a
	 * canvas built after it, such as the one rebuilt after a refresh.
	 */
	private int        m_nMainCanvasID = 0;
	
	public LayaMainView   m_pLayaMainView = null;
	private LayaImageLoader m_pLayaImageLoader = null;
	/**
	 * Every Runnable that touches views is posted here; InitWebView links the handler back to this
	 * instance.
	 */
	private MyHandler m_Handler = new MyHandler();
	private LayaWebSocket m_pWebSocket = null; //对外socket接口
	/**
	 * Guards mScript and mScriptTmp, which appendScript and runScript share.
	 */
	public Object m_JsLock = new Object();
	/**
	 * Set by startRender and startLayaRender; while it is true, OnJsEnd asks the canvas to render
	 * again after every JavaScript frame.
	 */
	public boolean m_bStartLayaRender = false;
	
	//推送数据相关
	public Object m_PushDataLock = new Object();
	public String m_PushData = "";
	/**
	 * The index in this vector is the id that the setEditBox methods look up with get(p_nID),
	 * whatever id the box was created with; entries are only appended, and onDestroy clears them.
	 */
	public Vector<LayaEditBox> m_vEditBoxs = new Vector<LayaEditBox>();
	public LayaEditBox m_pCurEditBox = null;  //正在操作中的编辑框
	public String m_sEditBoxValue = "";
	
	/**
	 * Receives each frame's JavaScript time in OnJsEnd; GetAvgDelay reads the average back.
	 */
	private AvgFrameDelay m_AvgDelay = new AvgFrameDelay();
	
	AbsoluteLayout m_pAbsEditLayout = null;	
	/**
	 * Set by OnBackPress and cleared by the next runScript.
	 */
	private boolean m_bOnBack = false;
	
	
	/**
	 * Keeps pauseBrowser and resumeBrowser from calling the WebView twice in a row.
	 */
	private boolean mIsPaused = false;
	/**
	 * Counted on the handler thread by setEditBoxVisible and never below zero; the edit layout is
	 * shown only while it is positive.
	 */
	protected int m_nVisibleEditNum = 0; //现在显示的编辑框个数
	/**
	 * Holds node-tree streams that arrive while no canvas exists; pieces are joined with character
	 * code 4 and sent by the next nodeTreeStream call that finds a canvas.
	 */
	public String m_sNodeTreeStream = "";
	public String m_sRenderStream   = "";
	
	/**
	 * Makes the hide-WebView post happen only once per render start; the release paths clear it.
	 */
	public boolean m_bHideWebView = false;  //标志WebView已经隐藏
	
	/**
	 * The posted Runnables read this field when they run instead of capturing it, so when show and
	 * hide are posted close together, both apply whichever value was set last.
	 */
	private boolean m_bShowWait=false;
	
	/**
	 * While true, CreateImage, nodeTreeStream, commitRenderStream, startRender and startLayaRender
	 * refuse to act, and OnJsEnd does nothing.
	 */
	public boolean m_bReleasing = false; //正在释放资源，这时不允许放入JS线程
	
	/**
	 * JS_OnBlankPageOK notifies on this monitor.
	 */
	public Object m_ClearJSLock = new Object();
	public LayaExternalWebView m_pLayaExternalWebView = null;
	
	private Paint m_Paint = new Paint();
	
	private AbsoluteLayout m_pProgressBarLayout = null;
	private ProgressBar m_pProgressBar = null;
	/**
	 * GetScrWidth and GetScrHeight set this; it chooses between the full engine teardown and the
	 * plain library release in onDestroy and _RefreshWindowUIThread.
	 */
	public boolean m_bIsLayaPage = false;
	private ImageView m_pImageView = null;
	/**
	 * onStart calls OnAppFirstStart only while this is true; onStart and onRestart clear it, and
	 * onDestroy sets it again.
	 */
	private boolean m_bFirstStart = true;
	
	private IniReader m_IniReader = null;
	/**
	 * Stored before the post so the Runnable can read it: 0 loads the game URL, -1 shows the
	 * package-error dialog, and any other value shows the download-failure dialog.
	 */
	public int m_nDownLoadCheckDccResult = 0;
	/**
	 * Makes sure only one file-check dialog is open; it is cleared when the user presses that
	 * dialog's button.
	 */
	public boolean m_bHandleingFileCheckError = false;
	/**
	 * Milliseconds from the canvas's m_tmStartJS to OnJsEnd; m_tmJsRun1 keeps the time the script
	 * reported.
	 */
	public long m_tmJSRun = 0;
	public long m_tmJsRun1 = 0;
	/**
	 * Draws the string into a new ARGB_8888 bitmap of the given size, starting transparent, and
	 * reconfigures the shared m_Paint on every call. The baseline is p_nSize-3 pixels down and the
	 * text starts at x=1, so at size 20 the glyphs sit on y=17.
	 */
	public Bitmap drawTextToBitmap(String p_sChar, int p_nSize, int p_nWidth, int p_nHeight, int p_nTexColor, int p_nBorderColor, int p_nShadowRadius)
	{
		
		// Setting the top byte forces full alpha whatever the caller passed; for example
		// 0x00FF0000 becomes opaque red 0xFFFF0000. The shadow colour below is forced the same
		// way.
		m_Paint.setColor(p_nTexColor|0xff000000);
		m_Paint.setStyle(Style.FILL);
		m_Paint.setTextSize(p_nSize);
		m_Paint.setShadowLayer(p_nShadowRadius, 0.0f, 0.0f, p_nBorderColor|0xff000000);
		m_Paint.setAntiAlias(true);
		Bitmap mybitmap = Bitmap.createBitmap(p_nWidth, p_nHeight, Config.ARGB_8888);
		android.graphics.Canvas canvas = new android.graphics.Canvas(mybitmap);
		canvas.drawColor(Color.argb(0, 0, 0, 0));
		canvas.drawText(p_sChar, 1, p_nSize-3, m_Paint);
		return mybitmap;
	}
	/**
	 * Returns the rendered text as row-major ARGB ints: pixel (x=j, y=i) is stored at i*width+j,
	 * so in a 4x2 image pixel (1,1) lands at index 5. p_nBorderWidth is used as the shadow radius.
	 */
	public int[] getTextPixelBuffer(String p_sWord, int p_nSize, int p_nWidth, int p_nHeight, int p_nTextColor, int p_nBorderColor, int p_nBorderWidth, boolean p_bUnderline, boolean p_bBold, boolean p_bOblique)
	{
		Bitmap pBitmap = drawTextToBitmap(p_sWord,p_nSize,p_nWidth,p_nHeight,p_nTextColor,p_nBorderColor,p_nBorderWidth);
		int [] pDataBuffer = new int[p_nHeight*p_nWidth];
		int nNum=0;
		for(int i=0;i<p_nHeight;i++)
		{
			for(int j=0;j<p_nWidth;j++)
			{
				pDataBuffer[nNum] = pBitmap.getPixel(j,i);
				nNum++;
			}
		}
		return pDataBuffer;
	}
	/**
	 * Hands the cache path, the asset manager and the asset prefix "cache/" to the native download
	 * manager; it needs m_sCacheFilePath to be set, and a Laya-page refresh calls it again.
	 */
	public void InitDownloadMgr()
	{
		AssetManager am = m_pLayaMainView.getResources().getAssets();
		GL2JNILib.InitDownLoadManager(0,m_sCacheFilePath,am,"cache/");
	}
	
	/**
	 * The ini asset is optional: if opening or parsing it fails, m_IniReader stays null and
	 * getIniValue returns "". m_pLayaMainView must be assigned before InitLayaCanvas, which reads
	 * it and also creates m_pWebView, which the settings below need.
	 */
	public boolean InitWebView(LayaMainView p_pMainView , String p_sUrl)
	{
		
		try 
		{
			InputStream in = p_pMainView.getResources().getAssets().open("_weiduanconfig.ini");
			m_IniReader = new IniReader(in);
		} 
		catch (Exception e) 
		{
		}
		m_pThis = this;
		m_pLayaMainView = p_pMainView;
		InitLayaCanvas();
		m_sCacheFilePath = m_pLayaMainView.getCacheDir().toString()+"/LayaCache";
		m_Handler.m_pWebView = this;
		m_pLayaImageLoader = new LayaImageLoader(m_sCacheFilePath);
				
		// 把LayaWebView与WebView绑定　
		
		m_pWebView.getSettings().setJavaScriptEnabled(true);
		
		m_pWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);	
		m_pWebView.getSettings().setAllowFileAccess(true);
		
		// 把自身作为JS接口暴露给页面
		m_pWebView.addJavascriptInterface(this, "LayaWebView");
		// The client and, below, the socket wrapper are created only once and are reused if
		// InitWebView runs again.
		if ( m_pWebViewClient==null)
		{
			
			m_pWebViewClient = new LayaWebViewClient();
			m_pWebViewClient.m_pWebView = this;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			m_pWebView.setWebViewClient(m_pWebViewClient);
		}else{
			m_pWebView.setWebViewClient(m_pWebViewClient);
		}		
		
		m_pWebView.setWebChromeClient(new LayaWebChromeClient(m_pLayaMainView));
		if ( m_pWebSocket == null)
		{
			m_pWebSocket = new LayaWebSocket(this);
		}
		
		InitDownloadMgr();
		
		m_pProvider = new Provider(this);
		m_pProvider.startWork();
		// Restarts the native web service on the port taken from config.
		GL2JNILib.RestartWebService(config.g_nWebServerPort);
		return true;
	}
	/**
	 * Changes the view directly instead of posting, so it has to be called on the UI thread;
	 * INVISIBLE keeps the logo's place in the layout.
	 */
	public void showLogoImageView(boolean p_bShow)
	{
		if ( m_pImageView != null)
		{
		   if ( p_bShow)
			m_pImageView.setVisibility(View.VISIBLE);
		   else
			m_pImageView.setVisibility(View.INVISIBLE);	
		}
	}
	/**
	 * Posts the request so the main view opens its network setting (mode 3, the same mode goUrl
	 * uses when offline) from the handler thread.
	 */
	public void settingNetwork()
	{
		m_Handler.post(new Runnable() {
	        public void run() {
	        	if ( m_pLayaMainView != null)
	        		m_pLayaMainView.settingNetwork(3);
	        	
	        }
		});	
	}
	/**
	 * setContentView with the canvas replaces the whole content hierarchy, and then the WebView,
	 * logo, edit layout and spinner layer are added on top in that order, so each one draws above
	 * the ones before it and the spinner ends up topmost. Objects kept from an earlier call are
	 * reused and attached again.
	 */
	public void InitLayaCanvas()
	{
		Log.e("","流程：初始化LayaCanvas。");
		if ( m_pLayaCanvas == null)
		    m_pLayaCanvas = new LayaCanvas(m_nMainCanvasID,m_pLayaMainView.getApplication(),m_pLayaMainView.GetScreenWidth(),m_pLayaMainView.GetScreenHeight());
		m_pLayaMainView.setContentView(m_pLayaCanvas);
		m_pLayaCanvas.setVisibility(View.VISIBLE);
		
		if (m_pWebView == null)
			m_pWebView = new WebView(m_pLayaMainView);
		
		// A new external WebView wrapper is made on every call, while the main WebView is created
		// only once.
		m_pLayaExternalWebView = new LayaExternalWebView(m_pLayaMainView,m_pLayaMainView);
		m_pLayaMainView.addContentView(m_pWebView,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		m_pWebView.setVisibility(View.VISIBLE); 
		
		if ( m_pImageView == null)
		{
			m_pImageView = new ImageView(m_pLayaMainView.getApplication());
			String sFileName = "logo";
			Bitmap pBitmap = m_pLayaMainView.getResImage(sFileName);
			m_pImageView.setImageBitmap(pBitmap);
			m_pImageView.setBackgroundColor(Color.WHITE);
		}
		
		m_pLayaMainView.addContentView(m_pImageView,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		m_pImageView.setVisibility(View.VISIBLE);
		
		if ( m_pAbsEditLayout == null)
		{
			m_pAbsEditLayout = new AbsoluteLayout(m_pLayaMainView.getApplication());
			// 0xFF00FF has an alpha byte of 0, so the edit layout's background is fully
			// transparent.
			m_pAbsEditLayout.setBackgroundColor(0xFF00FF);
		}
		m_pLayaMainView.addContentView(m_pAbsEditLayout,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		// The boxes are attached again after setContentView detached them; the vector lock stops
		// CreateEditBox on the JavaScript thread from adding a box during the loop.
		m_pAbsEditLayout.removeAllViews();
		synchronized (m_vEditBoxs) {
			for(int i=0;i<m_vEditBoxs.size();i++)
			{
				m_vEditBoxs.get(i).setLayoutParams();
				m_pAbsEditLayout.addView(m_vEditBoxs.get(i).m_pEditBox);
			}
		}
		
		
		if (m_pProgressBarLayout == null)
		{
			m_pProgressBarLayout =
					new 
					AbsoluteLayout(m_pLayaMainView.getApplication());			
			m_pProgressBarLayout.setBackgroundColor(Color.TRANSPARENT);
			m_pProgressBar = new ProgressBar(m_pLayaMainView.getApplicationContext());
			// A 76x76 spinner centred on the screen: on 1280x720 its top-left corner is
			// ((1280-76)/2, (720-76)/2) = (602, 322).
			m_pProgressBarLayout.addView(m_pProgressBar, new AbsoluteLayout.LayoutParams(76,76, (m_pLayaMainView.GetScreenWidth() - 76) / 2 ,  (m_pLayaMainView.GetScreenHeight() - 76) / 2  ));
		}
		m_pLayaMainView.addContentView(m_pProgressBarLayout,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		
		// hideWaiting only posts, so the spinner is hidden after the handler's current work has
		// finished.
		hideWaiting();
		Log.e("","流程：初始化LayaCanvas 完成。");
	}
	
	
	
	
	/**
	 * The flag changes at once, while the view changes later on the handler; the bar is centred
	 * again on every show so that a change in screen size is picked up.
	 */
	public void showWaiting()
	{
		m_bShowWait=true;
		m_Handler.post(new Runnable() {
	        public void run() {
	        	if ( m_pProgressBarLayout!=null)
	        	{
	        		m_pProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(76,76, (m_pLayaMainView.GetScreenWidth() - 76) / 2 ,  (m_pLayaMainView.GetScreenHeight() - 76) / 2  )); 
	        		
	        		m_pProgressBarLayout.setVisibility(m_bShowWait?View.VISIBLE:View.INVISIBLE);
	        	}	
	        }
		});	
	}
	public void hideWaiting()
	{
		m_bShowWait=false;
		m_Handler.post(new Runnable() {
	        public void run() {
	        	if ( m_pProgressBarLayout!=null)
	        	{
	        		m_pProgressBarLayout.setVisibility(m_bShowWait?View.VISIBLE:View.INVISIBLE);
	        	}
	        	
	        }
		});	
	}
	public void showIframeWeb(String p_sUrl, int p_nX, int p_nY, int p_nWidth, int p_nHeight)
	{
		// An iframe keeps the requested rectangle and uses id -1; the showExternalWeb overloads
		// pass the full screen size as the rectangle.
		showWebViewAt(p_sUrl,p_nX,p_nY,p_nWidth,p_nHeight,-1);
	}
	public void showExternalWeb(String p_sUrl, int p_nX, int p_nY, int p_nWidth, int p_nHeight)
	{
		showExternalWeb(p_sUrl,p_nX,p_nY,p_nWidth,p_nHeight,-1);
	}
	public void showExternalWeb(String p_sUrl, int p_nX, int p_nY, int p_nWidth, int p_nHeight,int p_nID)
	{
		showWebViewAt(p_sUrl,0,0,m_pLayaMainView.GetScreenWidth(),m_pLayaMainView.GetScreenHeight(),p_nID);
	}
	/**
	 * Writes the target into the wrapper's ready data on the calling thread and then posts
	 * showWebView, which runs with these values later on the handler.
	 */
	private void showWebViewAt(String p_sUrl, int p_nX, int p_nY, int p_nWidth, int p_nHeight,int p_nID)
	{
		if ( m_pLayaExternalWebView != null)
		{
	    	m_pLayaExternalWebView.m_pReadyData.m_sUrl = p_sUrl;
	    	m_pLayaExternalWebView.m_pReadyData.m_nX = p_nX;
	    	m_pLayaExternalWebView.m_pReadyData.m_nY = p_nY;
	    	m_pLayaExternalWebView.m_pReadyData.m_nWidth = p_nWidth;
	    	m_pLayaExternalWebView.m_pReadyData.m_nHeight = p_nHeight;
	    	m_pLayaExternalWebView.m_nJsID = p_nID;
	    	m_Handler.post(new Runnable() {
		        public void run() {
		        	m_pLayaExternalWebView.showWebView();
		        }
			});	   
		}
	}
	public void hideExternalWeb()
	{
		m_Handler.post(new Runnable() {
	        public void run() {
	        	if ( m_pLayaExternalWebView != null)
	    	    	m_pLayaExternalWebView.closeWebView();
	        	
	        }
		});	
	}
	
	
	
	/**
	 * Pauses the canvas, then the Provider, then the native engine, and pauses the WebView last.
	 */
	public void onPause()
	{
		if ( m_pLayaCanvas !=null)
		{
			Log.i("","layacanvas onPause");
			m_pLayaCanvas.onPause();
		}
		m_pProvider.onPause();
		
		GL2JNILib.OnPause();
		pauseBrowser();
	}
	
	/**
	 * The WebView is resumed before the native engine gets OnAppResume, and requestRender makes
	 * the canvas draw a fresh frame at once.
	 */
	public void onResume()
	{
		if ( m_pLayaCanvas !=null)
		{
			Log.i("","layacanvas onresume");
			m_pLayaCanvas.onResume();
			m_pLayaCanvas.requestRender();
		}
		m_pProvider.onResume();
		
		resumeBrowser();	
		GL2JNILib.OnAppResume();
			
	}
	/**
	 * Sets m_bReleasing first so that JavaScript calls stop feeding the engine. On a Laya page,
	 * the library is released while holding the canvas's monitor, so the release waits for any
	 * code inside that lock; then the Provider and sockets are stopped. The method ends in
	 * System.exit(0), so the process ends right after the WebView database side files are deleted.
	 */
	public void onDestroy()
	{
		Log.e("","流程：LayaWebView onDestroy");
			m_bReleasing = true;
			if ( m_bIsLayaPage)
			{
				Log.e("","流程：当前是laya页面，需要进行引擎清理流程。");  
				
				ClearJS();
				if ( m_pLayaCanvas != null)
				{
					Log.e("","流程：开始停止LayaCanvas.");  
					m_pLayaCanvas.StartRelease();
					synchronized (m_pLayaCanvas) 
					{  					
						Log.e("","流程：开始卸载引擎.");  
						GL2JNILib.ReleaseDLib();
						Log.e("","流程：卸载引擎完成.");  
					}								
				}		
				m_pProvider.stopWork();
				Log.e("","流程：开始关闭所有的socket.");  
				m_pWebSocket.closeAllSocket();
				Log.e("","流程：关闭所有的socket完成.");  
				
				m_bStartLayaRender = false;
				m_bHideWebView = false;
				m_pLayaCanvas = null;
			}
			else
			{
				Log.e("","流程：非laya页面开始卸载引擎.");  
				GL2JNILib.ReleaseDLib();
				Log.e("","流程：卸载引擎完成.");  
			}
			m_vEditBoxs.clear();
			m_pWebView.stopLoading();
			m_pWebView.destroy();
			m_pWebView = null;
			pauseBrowser();
			
			m_pLayaMainView.delDatabaseFile("webview.db-wal");
			m_pLayaMainView.delDatabaseFile("webview.db-shm");
			m_pLayaMainView.delDatabaseFile("webviewCache.db-wal");
			m_pLayaMainView.delDatabaseFile("webviewCache.db-shm");
			m_bFirstStart=true;
			Log.i("0","system.exit(0)");   
			 System.exit(0);
	}

	/**toggle the browser to the paused state*/
	private void pauseBrowser() {
		// Reaches the WebView's onPause through reflection; the flag makes repeated calls do
		// nothing.
		if (!mIsPaused) {
			JSLog("PauseBrowser");
			callHiddenWebViewMethod(m_pWebView, "onPause");
			mIsPaused = true;
		}
	}

	public void onStop()
	{
		m_pProvider.onStop();
	}
	
	public void onStart()
	{
		// Forcing the paused flag means the onResume that follows always calls the WebView's
		// onResume.
		mIsPaused = true;
		m_pProvider.onStart();
		if ( m_pLayaCanvas!=null)
			m_pLayaCanvas.requestRender();
		if ( m_bFirstStart)
		{
			Log.e("","流程：程序第一次启动或者退出后重进的");  
			GL2JNILib.OnAppFirstStart();	
			m_bFirstStart = false;
		}
	}
	public void onRestart()
	{
		// An onStart that follows a restart therefore skips OnAppFirstStart.
		m_bFirstStart = false;
	}
	/**
	 * toggle the browser to the resumed state if the browser is paused
	 */
	private void resumeBrowser() {
		if (mIsPaused) {
			JSLog("ResumeBrowser");
			callHiddenWebViewMethod(m_pWebView, "onResume");
			mIsPaused = false;
		}
	}

	/**
	 * helper method to invoke a hidden WebView method by reflection
	 */
	private void callHiddenWebViewMethod(WebView wv, String name) {
		// getMethod looks up a public method with no parameters by name; any failure, such as the
		// method being absent, is swallowed and nothing happens.
		try {
			Method method = WebView.class.getMethod(name);
			method.invoke(wv);
		} catch (Exception e) {
		}
	}

	/**
	 * 启动游戏,启动时要检测升级信息
	 */
	public void startLayaGame(String p_sUrl)
	{
		// Shows the spinner and starts the native check; the result comes back through
		// onDownLoadCheckDcc, which hides the spinner and loads LayaMainView.m_sUrl when the check
		// succeeds.
		Log.i("0", "==========startLayaGame");
		showWaiting();
		GL2JNILib.downloadCheckDcc();
		
	}
	public  void onDownLoadCheckDcc(int p_nResult)
	{
		m_nDownLoadCheckDccResult = p_nResult;
		hideWaiting();
		// Both error dialogs ignore touches outside and close only through their single button,
		// which finishes the activity.
		m_Handler.post(new Runnable() {
	        public void run() {
	        	if ( m_nDownLoadCheckDccResult == 0)
	        	{
	        		goUrl(LayaMainView.m_sUrl);
	        	}
	        	else
                if ( -1 == m_nDownLoadCheckDccResult)
	        	{
                	AlertDialog.Builder pBuilder = new AlertDialog.Builder(m_pLayaMainView);
	    			pBuilder.setTitle("此安装包有错误，请重新下载安装包或与开发商联系。错误码：1001。");
	    			pBuilder.setPositiveButton("退出",
	    					new DialogInterface.OnClickListener() {
	    						@Override
	    						public void onClick(DialogInterface p_pDialog,int p_nWhich) 
	    						{
	    							
	    							p_pDialog.cancel();
	    							
	    							m_pLayaMainView.finish();
	    						}});
	    			
	    			
	    			AlertDialog alertdlg = pBuilder.create();
	    			alertdlg.setCanceledOnTouchOutside(false);
	    			alertdlg.show(); 
	        	}
	        	else
	        	{
	        		AlertDialog.Builder pBuilder = new AlertDialog.Builder(m_pLayaMainView);
	    			pBuilder.setTitle("下载校验文件失败，请稍后再试！");
	    			pBuilder.setPositiveButton("退出",
	    					new DialogInterface.OnClickListener() {
	    						@Override
	    						public void onClick(DialogInterface p_pDialog,int p_nWhich) 
	    						{
	    							
	    							p_pDialog.cancel();
	    							
	    							m_pLayaMainView.finish();
	    						}});
	    			
	    			
	    			AlertDialog alertdlg = pBuilder.create();
	    			alertdlg.setCanceledOnTouchOutside(false);
	    			alertdlg.show(); 
	        	}
	        }
	    });
	}
	public void alertFileCheck()
	{
		AlertDialog.Builder pBuilder = new AlertDialog.Builder(m_pLayaMainView);
		pBuilder.setTitle("文件校验失败，请稍后再试！");
		pBuilder.setPositiveButton("退出",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface p_pDialog,int p_nWhich) 
					{
						m_bHandleingFileCheckError = false;
						p_pDialog.cancel();
						m_pLayaMainView.finish();
					}});
		
		
		AlertDialog alertdlg = pBuilder.create();
		alertdlg.setCanceledOnTouchOutside(false);
		alertdlg.show();
	}
	/**
	 * The flag is tested and set inside the posted Runnable on the handler thread, so a burst of
	 * native errors while the dialog is open produces just one dialog.
	 */
	public void handleFileCheckError(final int p_nErrorCode,final int p_nFileID)
	{
		 m_Handler.post(new Runnable() {
		        public void run() {
		        	if ( m_bHandleingFileCheckError==false)
		        	{
		        		m_bHandleingFileCheckError = true;
		        		Log.i("0", "==================LayaWebView handleFileCheckError");
		        		alertFileCheck(); 
		        		
		        	}
		        }
		    });
	}
	
	/**
	 * Does nothing until both the WebView and the main view exist. When offline, it passes the URL
	 * to setTempUrl and opens network setting 3 instead of loading it.
	 */
	public void goUrl(String p_sUrl)
	{
		if ( m_pWebView != null && m_pLayaMainView!=null)
		{
			
			if ( m_pLayaMainView.isOpenNetwork())
			{
				Log.e("", "流程：m_pWebView.loadUrl："+p_sUrl);
				m_pWebView.loadUrl(p_sUrl);
		        CookieManager cookieManager = CookieManager.getInstance();
		        // Cookie acceptance is switched on right after the load begins.
		        cookieManager.setAcceptCookie(true);
			}
			else
			{
				m_pLayaMainView.setTempUrl(p_sUrl);
				m_pLayaMainView.settingNetwork(3);
			}	
		}
	}
	public float GetAvgDelay()
	{
		return m_AvgDelay.GetAvgDelay();
	}
	/**
	 * Runs the script through a javascript: URL inside try/catch, so "a();b()" becomes
	 * "javascript: try{a();b();}catch(e){…}", and any exception is reported with its stack through
	 * this object's JSLog.
	 */
	protected void CallJSFunction(String p_sFunctionName)
	{
		if ( m_pWebView !=null)
			m_pWebView.loadUrl("javascript: try{"+p_sFunctionName+";}catch(e){window.LayaWebView.JSLog('CallJSFunction err ' + e.stack );}");
	}
	public String GetStatInfo(int nMod,int nType)
	{
		return GL2JNILib.GetStatInfo(nMod, nType);
	}
	public void DelegateBackKey(boolean p_bDelegate)
	{
		m_pLayaMainView.DelegateBackPress(p_bDelegate);
	}
	public void FinishApp()
	{
		m_pLayaMainView.finish();
	}
	public void OnBackPress()
	{
		m_bOnBack = true;
	}
	
	String mScript = "";
	String mScriptTmp = "";
	public boolean m_bWebViewClientCallRefresh = false;
	/**
	 * Called when a JavaScript frame ends: it records the frame time, flushes any streams buffered
	 * before the canvas existed, and then clears m_bCallJs and asks for a render while holding the
	 * canvas's m_sNodeTreeStream monitor.
	 */
	public void OnJsEnd(int p_nJstm)
	{
		if ( m_pLayaCanvas !=null && !m_bReleasing)
		{
			m_tmJSRun = SystemClock.elapsedRealtime() - m_pLayaCanvas.m_tmStartJS ;
			m_AvgDelay.AddDelay(m_tmJSRun);
			m_tmJsRun1 = p_nJstm;
			if ( m_sNodeTreeStream.length()>0)
			{
				// With a canvas present and a non-empty buffer, this sends the buffer plus a
				// trailing separator and an empty piece, and then empties the buffer.
				nodeTreeStream("",false);
			}
			if ( m_sRenderStream.length()>0)
			{
				commitRenderStream("");
			}
			
			
			if( m_bStartLayaRender && m_pLayaCanvas !=null)  
			{
				synchronized(m_pLayaCanvas.m_sNodeTreeStream)
				{
					m_pLayaCanvas.m_bCallJs = false;
					m_pLayaCanvas.requestRender();
				}	
			}
		}
	}
	
	/**
	 * Converts the monotonic nanoTime to milliseconds, for example 5,000,000,000 ns gives 5000.
	 */
	public long GetCurTmMs()
	{
		return System.nanoTime()/1000000;
	}
	/**
	 * Queues scripts with a trailing ";": appending "a()" and then "b()" gives "a();b();".
	 */
	public void appendScript(String p_sScript)
	{
		synchronized (m_JsLock)
		{
			
			mScript += p_sScript +";";
		}
	}
	/**
	 * Sends the whole queue plus p_sJs in a single post: after appendScript("a()"),
	 * runScript("b()") sends "a();;b()". The queue is cleared under the lock, so later scripts
	 * start a new batch.
	 */
	public  void runScript(String p_sJs)
	{
		synchronized (m_JsLock)
		{
			mScript+=";"+p_sJs;
			
			if ( m_bOnBack)
			{
				m_bOnBack = false;
			}
			mScriptTmp = mScript;
			mScript = ""; 
			m_Handler.post(new Runnable() {
				 // This field initialiser runs when the Runnable is constructed, still under
				 // m_JsLock, so the batch is fixed before the queue is cleared.
				 String sScript = mScriptTmp;
			        public void run() {
			        	if ( sScript.length()>0)
			        		CallJSFunction(sScript);
			        }
				});
		}
		
		
	}
	/**
	 * A view can have only one parent, and addView throws if it already has one, so the box is
	 * detached from any old parent first.
	 */
	public void AddEditBoxToView(LayaEditBox pEdit)
	{
		if ( m_pAbsEditLayout !=null)
		{
			
		    	ViewParent par = pEdit.m_pEditBox.getParent();
		    	if ( par != null)
		    	{
		    		ViewGroup vGroup = (ViewGroup) par;
		    		vGroup.removeView(pEdit.m_pEditBox);
		    	}
		    	m_pAbsEditLayout.addView(pEdit.m_pEditBox);
		    	
		}
	}
	/**
	 * Returns the value stored by the last getEditBoxValue call and does not read the box itself.
	 */
	public String getRealEditBoxValue()
	{
		return m_sEditBoxValue;
	}
	public void OpenURLBySysBrowser(String url)
	{
		Intent intent= new Intent();
		intent.setAction("android.intent.action.VIEW");  
        Uri content_url = Uri.parse( url);
        intent.setData(content_url);
        m_pLayaMainView.startActivity(intent);
	}
	
	public void OpenMarketForAppID()
	{
		Intent intent = new Intent("android.intent.action.VIEW");
	    intent.setData(Uri.parse("market://details?id=com.example.android"));
	    m_pLayaMainView.startActivity(intent);
	}
	
	
	/**
	 * Spaces become underscores, so "Pixel 5 30" is returned as "Pixel_5_30"; "Err" is returned
	 * when the device info is missing.
	 */
	public String GetPhoneModelAndSDK()
	{
		if ( m_pLayaMainView != null && m_pLayaMainView.m_DevInfo != null)
		{
			return m_pLayaMainView.m_DevInfo.GetPhoneModelAndSDK().replace(' ', '_');
		}
		return "Err";
	}
	
	/**
	 * Each native event is wrapped as a Bundle entry whose key names the event and sent to
	 * m_Handler, so the receiving handler can tell events apart only by that key; these messages
	 * share one queue with the posted Runnables and keep their order.
	 */
	public void onConnected(String p_sBuf)
	{
		Message pMsg = new Message();
		Bundle pDt = new Bundle();
		pDt.putString("onConnected", p_sBuf);
		pMsg.setData(pDt);
		m_Handler.sendMessage(pMsg);	
	}
	public void onDisConnected(String p_sBuf)
	{
		Message pMsg = new Message();
		Bundle pDt = new Bundle();
		pDt.putString("onDisConnected", p_sBuf);
		pMsg.setData(pDt);
		m_Handler.sendMessage(pMsg);
		
	}
	public void onSocketError(String p_sBuf)
	{
		Message pMsg = new Message();
		Bundle pDt = new Bundle();
		pDt.putString("onSocketError", p_sBuf);
		pMsg.setData(pDt);
		m_Handler.sendMessage(pMsg);
	}
	public void onImageLoadOK(String p_sBuf)
	{
		Message pMsg = new Message();
		Bundle pDt = new Bundle();
		pDt.putString("imageLoadOK", p_sBuf);
		pMsg.setData(pDt);
		m_Handler.sendMessage(pMsg);
	}
	public void onSourceLoadOK(String p_sBuf)
	{
		Message pMsg = new Message();
		Bundle pDt = new Bundle();
		pDt.putString("sourceLoadOK", p_sBuf);
		pMsg.setData(pDt);
		m_Handler.sendMessage(pMsg);
	}
	 public void onSoundLoadOK(String p_sBuf)
	{
		Message pMsg = new Message();
		Bundle pDt = new Bundle();
		pDt.putString("soundLoadOK", p_sBuf);
		pMsg.setData(pDt);
		m_Handler.sendMessage(pMsg);
	}
	 public void onDccHandleOK(String p_sBuf)
	{
		 Message pMsg = new Message();
	 	Bundle pDt = new Bundle();
	 	pDt.putString("dccHandleOK", p_sBuf);
	 	pMsg.setData(pDt);
	 	m_Handler.sendMessage(pMsg);
	}
	/**
	 * Incoming socket data uses the key "rece".
	 */
	public void onWebSocketReceived(String p_sBuf)
	{
		  Message pMsg = new Message();
	 	 Bundle pDt = new Bundle();
	 	 pDt.putString("rece", p_sBuf);
	 	 pMsg.setData(pDt);
	 	 m_Handler.sendMessage(pMsg);
	 	
	}
	
	public void JSLog(String p_sBuf)
	{
		Log.i("0", p_sBuf);
	}
	/**
	 * An fps above zero turns rendering on; 0 or a negative value only clears the flag and leaves
	 * the WebView and canvas as they are. On the first start the WebView is hidden once through a
	 * post, and setNetworkStartLaya is sent only if a canvas exists.
	 */
	public void startRender(int p_nFps)
	{
		if (m_bReleasing== false)
		{
			Log.e("","流程：startRender fps="+p_nFps);  
			m_bStartLayaRender = (p_nFps>0);
			if ( m_bStartLayaRender)
			{
				if( m_pLayaCanvas !=null)  
				{
					m_pLayaCanvas.m_bCallJs = false;
					m_pLayaCanvas.requestRender();
					GL2JNILib.setNetworkStartLaya(true);
				}
				if ( m_bHideWebView == false)
				{
					m_bHideWebView = true;
					// If a spinner was requested, showWaiting is posted again so the spinner is
					// centred and shown again.
					if (m_bShowWait)
						showWaiting();
					
					m_Handler.post(new Runnable() {
				        public void run() {
				        	m_pWebView.setVisibility(View.INVISIBLE);
				        }
					}); 	
				}
			} 
		} 
	}
	/**
	 * Does the same as startRender but takes the on or off state directly instead of deriving it
	 * from an fps value.
	 */
	public void startLayaRender(boolean p_bStartRender)
	{
		if (m_bReleasing== false)
		{
			Log.e("","流程：startLayaRender :" + p_bStartRender);  
			m_bStartLayaRender = p_bStartRender;
			if ( m_bStartLayaRender)
			{
				if( m_pLayaCanvas !=null)  
				{
					m_pLayaCanvas.m_bCallJs = false;
					m_pLayaCanvas.requestRender();
					GL2JNILib.setNetworkStartLaya(true);
					
				}
				if ( m_bHideWebView == false)
				{
					m_bHideWebView = true;
					if (m_bShowWait)
						showWaiting();
					m_Handler.post(new Runnable() {
				        public void run() {
				        	m_pWebView.setVisibility(View.INVISIBLE);
				        }
					}); 	
				}
			} 
		} 
	    
	}
		
	/**
	 * The overload without a colour key passes -1.
	 */
	public boolean CreateImage(int p_nImageID, String p_sUrl)
	{
		return CreateImage(p_nImageID,p_sUrl,-1);
	}
	public boolean CreateImage(int p_nImageID, String p_sUrl,int p_nColorKey)
	{
		if( m_bReleasing )
			return false;
		// Queues a native download of source type 1 for the image id; it returns false only while
		// the engine is being released.
		GL2JNILib.DownLoadSource(p_nImageID,p_sUrl,1,p_nColorKey);	
		return true;
	}
	
	/**
	 * Entry point from JavaScript; it refuses while releasing and otherwise hands the stream to
	 * the two-argument form.
	 */
	public boolean nodeTreeStream(String p_sNodeTreeStream)
	{
		if ( m_bReleasing)
			return false;
		nodeTreeStream(p_sNodeTreeStream,true);
		
		
		return true;
		
	}
	
	public boolean nodeTreeStream(String p_sNodeTreeStream,boolean p_bCanRender)
	{
		
		
		if ( m_pLayaCanvas ==null)
		{
			
			
			if ( m_sNodeTreeStream.length()==0)
			{
				m_sNodeTreeStream +=p_sNodeTreeStream;
					
			}
			else
			if ( m_sNodeTreeStream.length()>0)
			{
				m_sNodeTreeStream += (char)4 + p_sNodeTreeStream;
			}
		}
		
		
		if ( m_pLayaCanvas !=null)
		{
			if ( m_sNodeTreeStream.length() > 0)
			{
				m_sNodeTreeStream += (char)4+p_sNodeTreeStream;
				m_pLayaCanvas.nodeTreeStream(m_sNodeTreeStream);
				m_sNodeTreeStream = "";
			}
			else
			{
				m_pLayaCanvas.nodeTreeStream(p_sNodeTreeStream);
			}	
		} 
		return true;
	}
	
	/**
	 * Returns false, and sends nothing, while releasing or when no canvas exists.
	 */
	public boolean commitRenderStream(String p_sRenderStream)
	{
		if ( m_bReleasing)
			return false;
		if ( m_pLayaCanvas ==null)
		{
			Log.e("Error","ERROR ====== 调用 commitRenderStream 的时候，m_pLayaCanvas==NULL 这是不正确的流程！！！");	
			return false;
		}
		m_pLayaCanvas.commitRenderStream(p_sRenderStream);
		
		return true;
		
	}
	public void ActiveLayaCanvas()
	{    
	}
	//-------------------- Edit Box -----------------------------------------
	public void CreateCanvas(int p_nID)
	{
		// Only stores the id; it takes effect when InitLayaCanvas next constructs a canvas.
		m_nMainCanvasID = p_nID;
	}
	/**
	 * The new box is appended, so later setEditBox calls reach it at index size-1; p_nID matches
	 * that index only when the page creates ids 0, 1, 2 and so on in order. The Runnable captures
	 * the box when it is built, so a later change to m_pCurEditBox does not change which box is
	 * added.
	 */
	public void CreateEditBox(int p_nID)
	{
		LayaEditBox pEditBox = new LayaEditBox(m_pLayaMainView.getApplication(),this);
		pEditBox.CreateEditBox(p_nID);
		synchronized (m_vEditBoxs) {
			m_vEditBoxs.add(pEditBox);
		}
		
		m_pCurEditBox = pEditBox;
		m_Handler.post(new Runnable() {
		        LayaEditBox m_pEdit = m_pCurEditBox;      
		        public void run() {
		        	AddEditBoxToView(m_pEdit);
		        	Log.i("", "CreateEditBox and add to view id="+m_pEdit.m_nID);
		        }
			});
		
	}

	public boolean setEditBoxRegular(int p_nID, String p_sRegular)
	{
		// Like the setters below, this looks the box up by its vector index and updates it on the
		// calling thread; the setters that follow then post a Runnable holding that box so the
		// view is updated on the handler thread.
		if ( p_nID < m_vEditBoxs.size())
		{
			m_pCurEditBox = m_vEditBoxs.get(p_nID);
			   m_pCurEditBox.SetRegular(p_sRegular);
		}
		else
		   return false;
		return true;
	}
	
	public boolean setEditBoxFocus(int p_nID, boolean p_bFocus)
	{
		if ( p_nID < m_vEditBoxs.size())
		{
			m_pCurEditBox = m_vEditBoxs.get(p_nID);
			m_pCurEditBox.setFocus(p_bFocus);
			m_Handler.post(new Runnable() {
			        LayaEditBox m_pCurEdit = m_pCurEditBox;
			        public void run() {
			        	m_pCurEdit.setRealFocus();
			        }
				});   
		}
		return false;
	}
	
	/**
	 * The posted Runnable captures the box and its visibility at post time. On the handler thread
	 * it applies the visibility, hides the keyboard when hiding the box, and counts visible boxes:
	 * showing boxes 0 and 1 gives 2, hiding box 0 leaves 1 and the layout stays visible, and
	 * hiding box 1 gives 0 and hides the layout.
	 */
	public boolean setEditBoxVisible(int p_nID, boolean p_bVisible)
	{
		if ( p_nID < m_vEditBoxs.size())
		{
			m_pCurEditBox = m_vEditBoxs.get(p_nID);
			   m_pCurEditBox.setVisible(p_bVisible);
			   m_Handler.post(new Runnable() {
			        LayaEditBox pCurEdit = m_pCurEditBox;
			        boolean m_bShow = m_pCurEditBox.getVisible();
			        public void run() 
			        {
			        	pCurEdit.setVisible(m_bShow);
			        	pCurEdit.setRealVisible();
				    				        	
			        	if( !m_bShow)
			        	{
			        		InputMethodManager imm = (InputMethodManager)m_pLayaMainView.getSystemService(Context.INPUT_METHOD_SERVICE);
			        		imm.hideSoftInputFromWindow(pCurEdit.m_pEditBox.getWindowToken(), 0); //强制隐藏键盘
			        	}
			        	
			        	if ( m_bShow)
			        		m_nVisibleEditNum++;
			        	else
			        		m_nVisibleEditNum--;
			        	if ( m_nVisibleEditNum<0)
			        		m_nVisibleEditNum=0;
			        	if ( m_pAbsEditLayout !=null)	
			        	{
				        	if ( m_nVisibleEditNum>0)
				        	{   	
				        		m_pAbsEditLayout.setVisibility(View.VISIBLE);
				        		// Setting the layout's own params again makes it lay out again.
				        		m_pAbsEditLayout.setLayoutParams(m_pAbsEditLayout.getLayoutParams());
				        		
				        	}
				        	else
				        		m_pAbsEditLayout.setVisibility(View.INVISIBLE);
			        	}
			        }
					});
		}
		return false;
	}
	
	public boolean setEditBoxMaxLenght(int p_nID, int p_nMaxLength)
	{
		if ( p_nID < m_vEditBoxs.size())
		{
			m_pCurEditBox = m_vEditBoxs.get(p_nID);
			   m_pCurEditBox.setMaxLength(p_nMaxLength);
			   m_Handler.post(new Runnable() {
			        LayaEditBox pEditBox = m_pCurEditBox;
			        public void run() {
			        	pEditBox.setRealMaxLength();
			        }
				});
		}
		
		
		return false;
	}
	public boolean setEditBoxTextColor(int p_nID, String p_sColor)
	{
		// Parsed as a long so that 8-digit values above the int range are accepted before the
		// cast. Strings of six digits or fewer get full alpha: "FF0000" becomes 0xFFFF0000, while
		// "80FF0000" stays 0x80FF0000. Text that is not hex throws NumberFormatException on the
		// calling thread before the id is checked.
		boolean bAddAlpha = p_sColor.length() <=6;
		int nColor = (int)Long.parseLong(p_sColor,16);
		if ( bAddAlpha )	
			nColor |= 0xFF000000;
		
		if ( p_nID < m_vEditBoxs.size())
		{
			m_pCurEditBox = m_vEditBoxs.get(p_nID);
			m_pCurEditBox.setTextColor(nColor);	
			m_Handler.post(new Runnable() {
		        LayaEditBox pEditBox = m_pCurEditBox;
		        public void run() {
		        	pEditBox.setRealTextColor();
		        }
			});	
		}
		
		return false;
	}
	public boolean setEditBoxPosX(int p_nID, int p_nX)
	{
		if ( p_nID < m_vEditBoxs.size())
		{
			m_pCurEditBox = m_vEditBoxs.get(p_nID);
			   m_pCurEditBox.setPosX(p_nX);
			   m_Handler.post(new Runnable() {
			        LayaEditBox pEditBox = m_pCurEditBox;
			        public void run() {
			        	pEditBox.setLayoutParams();	      
			        }
				});
		}
		
		return false;
	}
	public boolean setEditBoxPosY(int p_nID, int p_nY)
	{
		if ( p_nID < m_vEditBoxs.size())
		{
			m_pCurEditBox = m_vEditBoxs.get(p_nID);
			   m_pCurEditBox.setPosY(p_nY);
			   m_Handler.post(new Runnable() {
			        LayaEditBox pEditBox = m_pCurEditBox;
			        public void run() {
			        	pEditBox.setLayoutParams();
			        }
				});
		}
		else
			return false;
		return true;
	}
	
	public boolean setEditBoxWidth(int p_nID, int p_nWidth)
	{
		if ( p_nID < m_vEditBoxs.size())
		{
			m_pCurEditBox = m_vEditBoxs.get(p_nID);
			   m_pCurEditBox.setWidth(p_nWidth);
			   m_Handler.post(new Runnable() {
			        LayaEditBox pEditBox = m_pCurEditBox;
			        public void run() {
			        	pEditBox.setLayoutParams();
			        }
				});
		}
		else
			return false;
		return true;
	}

	public boolean setEditBoxHeight(int p_nID, int p_nHeight)
	{
		if ( p_nID < m_vEditBoxs.size())
		{
			m_pCurEditBox = m_vEditBoxs.get(p_nID);
			   m_pCurEditBox.setHeight(p_nHeight);
			   m_Handler.post(new Runnable() {
			        LayaEditBox pEditBox = m_pCurEditBox;
			        public void run() {
			        	pEditBox.setLayoutParams();      
			        }
				});
		}
		else
			return false;
		return true;
	}
	
	public boolean setEditBoxTextSize(int p_nID, int p_nTextSize)
	{
		if ( p_nID < m_vEditBoxs.size())
		{
			m_pCurEditBox = m_vEditBoxs.get(p_nID);
			m_pCurEditBox.setTextSize(p_nTextSize);
			m_Handler.post(new Runnable() {
			        LayaEditBox pEditBox = m_pCurEditBox;
			        public void run() {
			        	pEditBox.setRealTextSize();      
			        }
				});	
		}
		
		return false;
	}
	/**
	 * Reads the value on the calling thread and also stores it for getRealEditBoxValue; an index
	 * out of range returns "".
	 */
	public String getEditBoxValue(int p_nID)
	{
		if ( p_nID < m_vEditBoxs.size())
		{
			 m_sEditBoxValue = m_vEditBoxs.get(p_nID).getValue();
			return m_sEditBoxValue;
		}
		return "";
	}
	/**
	 * Blocks the caller until the handler has applied the value. The post happens while the caller
	 * holds robj's monitor, and wait releases that monitor, so the Runnable's notify cannot come
	 * before the wait starts. This must not be called on m_Handler's own thread, because it would
	 * then wait for a Runnable queued behind itself.
	 */
	public boolean setEditBoxValue(int p_nID, String p_sValues)
	{
		if ( p_nID < m_vEditBoxs.size())
		{
			m_pCurEditBox = m_vEditBoxs.get(p_nID);
			   m_pCurEditBox.setValue(p_sValues);
			       Runnable robj = new Runnable(){
				        LayaEditBox pEditBox = m_pCurEditBox;
				        public void run() { 
				        	synchronized (this) {   
				        		pEditBox.setRealValue();
				        		this.notify(); 
				        	}}};
				    synchronized(robj){
				          m_Handler.post(robj);
				          try {
				        	  robj.wait();
				        	} catch (Exception err){};	 }
		}
		
		return false;
	}
	
	public boolean setEditBoxPassWord(int p_nID, boolean p_bPassWord)
	{
		if ( p_nID < m_vEditBoxs.size())
		{
			m_pCurEditBox = m_vEditBoxs.get(p_nID);
			   m_pCurEditBox.setPassWord(p_bPassWord);
			   m_Handler.post(new Runnable() {
			        LayaEditBox pEditBox = m_pCurEditBox;
			        public void run() {
			        	pEditBox.setRealPassWord();      
			        }
				});
		}
		
		return false;
	}
	public boolean setEditBoxBackGroud(int p_nID, int p_nColor)
	{
		if ( p_nID < m_vEditBoxs.size())
		{
			m_pCurEditBox = m_vEditBoxs.get(p_nID);
			   m_pCurEditBox.setBackGroud(p_nColor);
			   m_Handler.post(new Runnable() {
			        LayaEditBox pEditBox = m_pCurEditBox;
			        public void run() {
			        	pEditBox.setRealBackGroud();      
			        }
				});
		}
		
		return false;
	}
	public boolean setEditBoxPos(int p_nID, int p_nX, int p_nY)
	{
		if ( p_nID < m_vEditBoxs.size())
		{
			m_pCurEditBox = m_vEditBoxs.get(p_nID);
			   m_pCurEditBox.setPos(p_nX, p_nY);
			   m_Handler.post(new Runnable() {
			        LayaEditBox pEditBox = m_pCurEditBox;
			        public void run() {
			        	pEditBox.setLayoutParams();     
			        }
				});
		}
		else
			return false;
		return true;
	}
	
	public boolean setEditBoxSize(int p_nID, int p_nWidth, int p_nHeight)
	{
		if ( p_nID < m_vEditBoxs.size())
		{
			m_pCurEditBox = m_vEditBoxs.get(p_nID);
			   m_pCurEditBox.setSize(p_nWidth, p_nHeight);
			   m_Handler.post(new Runnable() {
			        LayaEditBox pEditBox = m_pCurEditBox;
			        public void run() {
			        	pEditBox.setLayoutParams();
			        }
				});
		}
		else
			return false;
		return true;
	}
	public boolean setEditBoxBold(int p_nID, boolean p_bBold)
	{
		if ( p_nID < m_vEditBoxs.size())
		{
			m_pCurEditBox = m_vEditBoxs.get(p_nID);
			   m_pCurEditBox.setBold(p_bBold);
			   m_Handler.post(new Runnable() {
			        LayaEditBox pEditBox = m_pCurEditBox;
			        public void run() {
			        	pEditBox.setRealBold(); 
			        }
				});
		}
		return false;
	}
	
	public boolean setEditBoxLines(int p_nID, int p_nLines)
	{
		if ( p_nID < m_vEditBoxs.size())
		{
			m_pCurEditBox = m_vEditBoxs.get(p_nID);
			   m_pCurEditBox.setLines(p_nLines);
			  
			   m_Handler.post(new Runnable() {
			        LayaEditBox pEditBox = m_pCurEditBox;
			        public void run() {
			        	pEditBox.setRealLines();      
			        }
				});
		}
		return false;
	}
	/**
	 * Calling this also marks the page as a Laya page, which chooses the full teardown path; it
	 * returns 0 when there is no main view.
	 */
	public int GetScrWidth()
	{
		m_bIsLayaPage = true;
		return (m_pLayaMainView!=null?m_pLayaMainView.GetScreenWidth():0);
	}
	public int GetScrHeight()
	{
		m_bIsLayaPage = true;
		return (m_pLayaMainView!=null? m_pLayaMainView.GetScreenHeight():0);
	}
	public void SetScreenRatio(float p_fWK, float p_fHK)
	{
		// These are static fields, so every LayaCanvas shares the ratio that the native side
		// receives.
		LayaCanvas.m_fScrWK = p_fWK;
		LayaCanvas.m_fScrHK = p_fHK;
		GL2JNILib.SetScreenRatio(LayaCanvas.m_fScrWK,LayaCanvas.m_fScrHK,false);
	}
	
	//---------------------- Socket 接口 ---------------------------------------
	public void connect(int p_nId,String p_sAddr, String p_nPort)
	{
		// Ignored until InitWebView has created the socket wrapper.
		if ( m_pWebSocket !=null)
			m_pWebSocket.connect(p_nId,p_sAddr,p_nPort);
	}
	public void send(int p_nID,String p_sMsg)
	{
		if ( m_pWebSocket!=null)
			m_pWebSocket.send(p_nID,p_sMsg);
	}
	
	//***************************** 音频接口 ***********************************//
	public boolean mp3Pause(int p_nID)
	{
		// The audio calls go straight to native code and always return true; the int flags are
		// tested with >0, so 1 turns looping or muting on and 0 or a negative value turns it off.
		GL2JNILib.mp3Pause(p_nID);
		return true;
	}
	public boolean mp3Stop(int p_nID)
	{
		GL2JNILib.mp3Stop(p_nID);
		return true;
	}
	public boolean mp3Muted(int p_nType)
	{
		GL2JNILib.mp3Muted((p_nType)>0);
		return true;
	}
	public boolean mp3Play(int p_nID, String p_sSrc,int p_bLoop)
	{
		GL2JNILib.mp3Play(p_nID, p_sSrc,(p_bLoop>0));
		return true;
	}
	public boolean mp3Volume(int p_nVolume)
	{
		GL2JNILib.mp3Volume(p_nVolume);
		return true;
	}
	public boolean playSoundEffect(int p_nID, String p_sSrc)
	{
		GL2JNILib.playSoundEffect(p_nID, p_sSrc);
		return true;
	}
	public boolean mutedSoundEffect(int p_bType)
	{
		GL2JNILib.mutedSoundEffect((p_bType)>0);
		return true;
	}
	public boolean setVolumeSoundEffect(int p_nVolume)
	{
		GL2JNILib.setVolumeSoundEffect(p_nVolume);
		return true;
	}
	
	
	public void ClearJS()
	{
	}
	/**
	 * When the WebViewClient set the flag, the refresh runs immediately on the current thread.
	 * Otherwise the JavaScript thread posts it and waits on pRun's monitor, using the same
	 * post-then-wait handshake as setEditBoxValue, and exceptions while waiting are swallowed.
	 */
	public void RefreshWindow()
	{
		Log.e("","RefreshWindow ");
		if ( m_bWebViewClientCallRefresh )
			_RefreshWindowUIThread();
		else
		{
			Log.e("","流程：RefreshWindow 这是js线程调用，转给主线程");  
			Runnable pRun = new Runnable(){
		          public void run() { 
		        	 synchronized (this) {   
		        		 _RefreshWindowUIThread();
		        		 this.notify();  
		        	 }}       
		        };
		    try 
		    {
		    	Log.e("","流程：js线程 RefreshWindow 等待主线程 ");  
		    	synchronized (pRun) {
					m_Handler.post(pRun); 
			    	pRun.wait();
				}
		    	
		    	Log.e("","流程：js线程 RefreshWindow 等待主线程结束 ");  
		    }
		    catch (Exception err){};
		    	
		    
		}
	}
	 /**
	  * Does the same engine teardown as onDestroy but keeps the process alive: after the release
	  * it starts the download manager and Provider again, rebuilds the view stack if the canvas
	  * was dropped, and clears m_bIsLayaPage and m_bReleasing. A refresh requested from JavaScript
	  * then starts the game again through the file check; a refresh from the WebViewClient only
	  * resets the flag.
	  */
	 public void _RefreshWindowUIThread()
	 {
		Log.e("","流程：主线程 RefreshWindow 开始");   
		m_bReleasing = true;
		if ( m_bIsLayaPage)
		{
			Log.e("","流程：当前是laya页面，需要进行引擎清理流程。");  
			ClearJS();
			
			if ( m_pLayaCanvas != null)
			{
				Log.e("","流程：开始停止LayaCanvas.");  
				m_pLayaCanvas.StartRelease();		
				synchronized (m_pLayaCanvas) 
				{ 
					Log.e("","流程：开始卸载引擎.");  
					GL2JNILib.ReleaseDLib();
					Log.e("","流程：卸载引擎完成.");  
				}								
			}
				
			m_pProvider.stopWork();
			Log.e("","流程：开始关闭所有的socket.");  
			m_pWebSocket.closeAllSocket();
			Log.e("","流程：关闭所有的socket完成.");  
			
			m_bStartLayaRender = false;
			m_bHideWebView = false;
			m_pLayaCanvas = null;
			
			InitDownloadMgr();
			
			m_pProvider.startWork();
		}
		
		// On a page that is not a Laya page, the canvas is kept, so the view stack is not rebuilt.
		if ( m_pLayaCanvas == null)
			InitLayaCanvas();
		m_bIsLayaPage = false;
		m_bReleasing = false;
		 
		
		
		if ( m_bWebViewClientCallRefresh==false)	
		{
			startLayaGame(LayaMainView.m_sUrl);
		}
			
		m_bWebViewClientCallRefresh = false;
		Log.e("","流程：主线程 refreshwindow 结束");  
	}
	public String GetVersion(String p_sProjectName)
	{
		return GL2JNILib.GetVersion(p_sProjectName);
	}
	public void CheckSource(String p_sVersion, String p_pDccUrl, String p_pBaseUrl)
	{
		GL2JNILib.CheckSource(p_sVersion, p_pDccUrl, p_pBaseUrl);
	}
	//获取版本信息
	public String getAppVersion()
	{
	
		return config.g_strAppVersion;
	}
	public String getAppDesc()
	{
		return config.g_strAppDesc;
	}
	public String getIniValue(String key)
	{
		// A null section is passed to the reader; "" is returned when no ini was loaded.
		return m_IniReader!=null?m_IniReader.getValue(null, key):"";
	}
	//获取设备号
	public String getDeviceID()
	{
		return m_pLayaMainView.GetDeviceID();
	}
	public void JS_OnBlankPageOK()
	{
		// Wakes one thread waiting on m_ClearJSLock.
		synchronized (m_ClearJSLock) {
			
    		m_ClearJSLock.notify();
		}	
	}
	/**
	 * Returns 0 when there is no active network or its type is neither Wi-Fi nor mobile, 1 for
	 * mobile and 2 for Wi-Fi.
	 */
	public int  getNetWorkType()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) m_pLayaMainView.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// 没有可用网络
		if (activeNetInfo == null)
			return 0;
		int nType = 1;
	 	if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)		 
	 		nType = 2;
	 	else
	 	if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE)
	 		nType = 1;
	 	else
	 		nType = 0;
	 	return nType;
	}	
}

/*
 * The activity that builds the LayaWebView, starts the game URL read from the ini and forwards
 * every lifecycle step to it and to the statistics manager. It also keeps a URL that could not be
 * opened without a network and loads it on the next resume once a network is up, shows the network
 * settings dialog, and decides whether the back key closes the overlay web page, goes to the page,
 * or leaves.
 */
package laya.game.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;

import laya.game.Statistics.LayaStatisticsGlueFuntion;
import laya.game.Statistics.LayaStatisticsManager;

public class LayaMainView extends Activity {
	
	/**
	 * Static so it is shared; it is passed to InitWebView and then replaced by the ini's "url"
	 * value.
	 */
	static public String m_sUrl = null;  // 游戏页面
	public DevInfo m_DevInfo = null;
	public LayaWebView m_pLayaWebView = null;
	/**
	 * Set through setTempUrl; cleared once loaded.
	 */
	private String m_sTempUrl = null;  // 没有网络时保存的地址，有网络后再打开
	/**
	 * When true, the back key is passed to the page instead of closing the activity.
	 */
	private boolean m_bDelegateBack = false;
	
	@Override
	protected void onCreate(Bundle p_pSavedInstanceState)
	{
		super.onCreate(p_pSavedInstanceState);
		m_DevInfo = new DevInfo();
		m_pLayaWebView = new LayaWebView();
		m_pLayaWebView.InitWebView(this, m_sUrl);
		// Read after InitWebView, which sets up the ini source that getIniValue reads.
		m_sUrl = m_pLayaWebView.getIniValue("url");
		// Uses the WebView, so it must follow InitWebView.
		LayaStatisticsGlueFuntion.GetInstance().Init(this, m_pLayaWebView.m_pWebView);
		m_pLayaWebView.startLayaGame(m_sUrl);
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		m_pLayaWebView.onPause();
		LayaStatisticsManager.GetInstance().onPause(this);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		m_pLayaWebView.onResume();
		LayaStatisticsManager.GetInstance().onResume(this);
		if ( m_sTempUrl != null && isOpenNetwork())
		{
			String sUrl = m_sTempUrl;
			// Cleared before loading so a later resume does not load the same URL again.
			m_sTempUrl = null;
			m_pLayaWebView.goUrl(sUrl);
		}
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		m_pLayaWebView.onStart();
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		m_pLayaWebView.onStop();
	}
	@Override
	protected void onRestart()
	{
		super.onRestart();
		m_pLayaWebView.onRestart();
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		m_pLayaWebView.onDestroy();
	}
	@Override
	public void onBackPressed()
	{
		if ( m_pLayaWebView.m_pLayaExternalWebView.closeWebView())  // 先关掉游戏上面的网页
			return;
		// Reached only when no overlay page was showing.
		if ( m_bDelegateBack)
			m_pLayaWebView.OnBackPress();
		else
			super.onBackPressed();
	}
	public int GetScreenWidth()
	{
		return getResources().getDisplayMetrics().widthPixels;
	}
	public int GetScreenHeight()
	{
		return getResources().getDisplayMetrics().heightPixels;
	}
	public Bitmap getResImage(String p_sName)
	{
		int nID = getResources().getIdentifier(p_sName, "drawable", getPackageName());
		return BitmapFactory.decodeResource(getResources(), nID);
	}
	public boolean isOpenNetwork()
	{
		ConnectivityManager pManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo pInfo = pManager.getActiveNetworkInfo();
		// No active network counts as offline.
		return pInfo != null && pInfo.isConnected();
	}
	public void setTempUrl(String p_sUrl)
	{
		m_sTempUrl = p_sUrl;
	}
	public void settingNetwork(int p_nType)
	{
		AlertDialog.Builder pBuilder = new AlertDialog.Builder(this);
		pBuilder.setTitle("网络不可用，请设置网络。");
		pBuilder.setPositiveButton("设置",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface p_pDialog,int p_nWhich) 
					{
						startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}});
		pBuilder.setNegativeButton("退出",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface p_pDialog,int p_nWhich) 
					{
						p_pDialog.cancel();
						// Exit closes the whole activity.
						finish();
					}});
		AlertDialog alertdlg = pBuilder.create();
		// Touching outside cannot dismiss the dialog, so the user must choose settings or exit.
		alertdlg.setCanceledOnTouchOutside(false);
		alertdlg.show();
	}
	public void DelegateBackPress(boolean p_bDelegate)
	{
		// Set by the page to choose who handles the back key.
		m_bDelegateBack = p_bDelegate;
	}
	public void delDatabaseFile(String p_sName)
	{
		getDatabasePath(p_sName).delete();
	}
	public String GetDeviceID()
	{
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}

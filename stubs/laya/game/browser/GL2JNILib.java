/*
 * Stand-in for the native engine library (libGL2JNILib), which can't be had here.
 * Plain Java with the static calls that the app makes: it logs each call, keeps
 * what it was told and answers only from that. It draws, plays, serves and
 * downloads nothing.
 */
package laya.game.browser;

import android.content.res.AssetManager;
import android.util.Log;

public class GL2JNILib {
	private static final String TAG = "GL2JNILib";
	
	public static String m_sCachePath = "";
	public static int m_nWebServerPort = 0;
	public static String m_sVersion = "";
	public static float m_fScrWK = 1, m_fScrHK = 1;
	public static boolean m_bNetworkStartLaya = false;
	public static int m_nWidth = 0, m_nHeight = 0;
	// 帧
	public static int m_nFrames = 0;
	public static String m_sNodeTreeStream = "";
	public static String m_sRenderStream = "";
	// 音频
	public static int m_nMp3ID = -1;
	public static String m_sMp3Src = "";
	public static boolean m_bMp3Loop = false;
	public static boolean m_bMp3Playing = false;
	public static boolean m_bMp3Muted = false;
	public static int m_nMp3Volume = 100;
	public static String m_sSoundEffect = "";
	public static boolean m_bSoundEffectMuted = false;
	public static int m_nSoundEffectVolume = 100;
	
	private static void log(String p_sCall)
	{
		Log.i(TAG, p_sCall);
	}
	
	public static void InitDownLoadManager(int p_nID, String p_sCachePath, AssetManager p_pAssets, String p_sAssetCacheDir)
	{
		log("InitDownLoadManager " + p_sCachePath);
		m_sCachePath = p_sCachePath;
	}
	public static void RestartWebService(int p_nPort)
	{
		log("RestartWebService " + p_nPort);
		m_nWebServerPort = p_nPort;
	}
	public static void OnPause() { log("OnPause"); }
	public static void OnAppResume() { log("OnAppResume"); }
	public static void OnAppFirstStart() { log("OnAppFirstStart"); }
	public static void ReleaseDLib() { log("ReleaseDLib"); }
	
	// 没有要更新的文件
	public static void downloadCheckDcc()
	{
		log("downloadCheckDcc");
		// Answers at once on the calling thread with 0, as if nothing needed updating, where the
		// native library checks first and calls back later.
		LayaWebView.m_pThis.onDownLoadCheckDcc(0);
	}
	public static void DownLoadSource(int p_nID, String p_sUrl, int p_nType, int p_nColorKey)
	{
		log("DownLoadSource " + p_nID + " " + p_sUrl + " type=" + p_nType);
		// Every request succeeds at once without fetching p_sUrl, and p_nColorKey is ignored,
		// whereas the native library reports back only after a download finishes or fails.
		if (p_nType == 1)
			LayaWebView.m_pThis.onImageLoadOK(String.valueOf(p_nID));
		else
			LayaWebView.m_pThis.onSourceLoadOK(String.valueOf(p_nID));
	}
	public static void CheckSource(String p_sVersion, String p_sDccUrl, String p_sBaseUrl)
	{
		log("CheckSource " + p_sVersion + " " + p_sDccUrl + " " + p_sBaseUrl);
		m_sVersion = p_sVersion;
	}
	public static String GetVersion(String p_sProjectName)
	{
		return m_sVersion;
	}
	public static String GetStatInfo(int p_nMod, int p_nType)
	{
		return "frames=" + m_nFrames;
	}
	public static void SetScreenRatio(float p_fWK, float p_fHK, boolean p_bReset)
	{
		log("SetScreenRatio " + p_fWK + " " + p_fHK);
		m_fScrWK = p_fWK;
		m_fScrHK = p_fHK;
	}
	public static void setNetworkStartLaya(boolean p_bStart)
	{
		m_bNetworkStartLaya = p_bStart;
	}
	public static void surfaceChanged(int p_nWidth, int p_nHeight)
	{
		log("surfaceChanged " + p_nWidth + "x" + p_nHeight);
		m_nWidth = p_nWidth;
		m_nHeight = p_nHeight;
	}
	public static void drawFrame(String p_sNodeTreeStream, String p_sRenderStream)
	{
		log("drawFrame nodeTree=" + p_sNodeTreeStream.length() + " render=" + p_sRenderStream.length());
		m_nFrames++;
		m_sNodeTreeStream = p_sNodeTreeStream;
		m_sRenderStream = p_sRenderStream;
	}
	
	public static void mp3Play(int p_nID, String p_sSrc, boolean p_bLoop)
	{
		log("mp3Play " + p_nID + " " + p_sSrc + " loop=" + p_bLoop);
		m_nMp3ID = p_nID;
		m_sMp3Src = p_sSrc;
		m_bMp3Loop = p_bLoop;
		m_bMp3Playing = true;
	}
	public static void mp3Pause(int p_nID)
	{
		log("mp3Pause " + p_nID);
		if (p_nID == m_nMp3ID)
			m_bMp3Playing = false;
	}
	public static void mp3Stop(int p_nID)
	{
		log("mp3Stop " + p_nID);
		if (p_nID == m_nMp3ID)
		{
			m_bMp3Playing = false;
			m_sMp3Src = "";
		}
	}
	public static void mp3Muted(boolean p_bMuted)
	{
		log("mp3Muted " + p_bMuted);
		m_bMp3Muted = p_bMuted;
	}
	public static void mp3Volume(int p_nVolume)
	{
		log("mp3Volume " + p_nVolume);
		m_nMp3Volume = p_nVolume;
	}
	public static void playSoundEffect(int p_nID, String p_sSrc)
	{
		log("playSoundEffect " + p_nID + " " + p_sSrc);
		m_sSoundEffect = p_sSrc;
	}
	public static void mutedSoundEffect(boolean p_bMuted)
	{
		log("mutedSoundEffect " + p_bMuted);
		m_bSoundEffectMuted = p_bMuted;
	}
	public static void setVolumeSoundEffect(int p_nVolume)
	{
		log("setVolumeSoundEffect " + p_nVolume);
		m_nSoundEffectVolume = p_nVolume;
	}
}

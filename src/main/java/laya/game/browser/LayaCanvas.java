/*
 * Holds the page's pending node-tree and render streams and hands them to the native engine on the
 * next GL frame, on the GL thread. The page thread appends or replaces streams under the object
 * lock, and onDrawFrame takes the same lock, sends both, clears them and marks that the page is
 * owed a script call.
 */
package laya.game.browser;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// laya引擎的GL画布：保存页面的流，下一帧交给引擎
public class LayaCanvas extends GLSurfaceView implements GLSurfaceView.Renderer {
	/**
	 * Page-to-screen scale factors, shared statically; LayaEditBox multiplies page coordinates by
	 * them.
	 */
	static public float m_fScrWK = 1.0f;
	static public float m_fScrHK = 1.0f;
	
	public int m_nID = 0;
	public long m_tmStartJS = 0;
	public String m_sNodeTreeStream = "";
	public String m_sRenderStream = "";
	public boolean m_bCallJs = false;
	private boolean m_bReleasing = false;
	
	public LayaCanvas(int p_nID, Context p_pContext, int p_nWidth, int p_nHeight)
	{
		super(p_pContext);
		m_nID = p_nID;
		setEGLContextClientVersion(2);
		setRenderer(this);
		// Frames are drawn only when a render is requested, not continuously.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}
	
	public synchronized void nodeTreeStream(String p_sNodeTreeStream)
	{
		// Empty pieces are ignored so no empty segment appears; "a" then "b" becomes "a", char 4,
		// "b".
		if ( p_sNodeTreeStream.length() == 0)
			return;
		if ( m_sNodeTreeStream.length() == 0)
			m_sNodeTreeStream = p_sNodeTreeStream;
		else
			m_sNodeTreeStream += (char)4 + p_sNodeTreeStream;
	}
	public synchronized void commitRenderStream(String p_sRenderStream)
	{
		m_sRenderStream = p_sRenderStream;
	}
	// 之后的帧都不再交给引擎
	public synchronized void StartRelease()
	{
		m_bReleasing = true;
	}
	
	@Override
	public void onSurfaceCreated(GL10 p_pGL, EGLConfig p_pConfig)
	{
	}
	@Override
	public void onSurfaceChanged(GL10 p_pGL, int p_nWidth, int p_nHeight)
	{
		GL2JNILib.surfaceChanged(p_nWidth, p_nHeight);
	}
	@Override
	public synchronized void onDrawFrame(GL10 p_pGL)
	{
		if ( m_bReleasing)
			return;
		GL2JNILib.drawFrame(m_sNodeTreeStream, m_sRenderStream);
		// Cleared after sending so each stream reaches the engine once; the next frame sends two
		// empty strings.
		m_sNodeTreeStream = "";
		m_sRenderStream = "";
		m_bCallJs = true;
		m_tmStartJS = SystemClock.elapsedRealtime();
	}
}

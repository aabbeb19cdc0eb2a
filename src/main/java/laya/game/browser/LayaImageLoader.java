/*
 * Holds the cache directory path given at construction, nothing more.
 */
package laya.game.browser;

public class LayaImageLoader {
	public String m_sCachePath = "";
	
	public LayaImageLoader(String p_sCachePath)
	{
		m_sCachePath = p_sCachePath;
	}
}

/*
 * Gives the page WebSocket connections keyed by a numeric id and reports open, message, close and
 * error events back to the page through LayaWebView. Each event's arguments are built as a
 * JavaScript argument list, the id followed by a quoted string, so the text can be placed inside a
 * script call. The map of clients is guarded by the object lock; the client callbacks run on the
 * socket library's own threads.
 */
package laya.game.browser;

import java.net.URI;
import java.util.HashMap;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

// 给页面用的socket：每个id一个到 ws://addr:port 的连接
public class LayaWebSocket {
	private LayaWebView m_pWebView = null;
	/**
	 * At most one client per id.
	 */
	private HashMap<Integer, WebSocketClient> m_vSockets = new HashMap<Integer, WebSocketClient>();
	
	public LayaWebSocket(LayaWebView p_pWebView)
	{
		m_pWebView = p_pWebView;
	}
	
	// 把文本变成JS的字符串常量
	public static String quote(String p_sText)
	{
		// Wraps the text in single quotes and escapes backslash, both quote marks, CR, LF and
		// U+2028/U+2029, which JavaScript treats as line ends; "it's" becomes 'it\'s'.
		StringBuilder sOut = new StringBuilder("'");
		for (int i = 0; i < p_sText.length(); i++)
		{
			char c = p_sText.charAt(i);
			switch (c)
			{
			case '\\': sOut.append("\\\\"); break;
			case '\'': sOut.append("\\'"); break;
			case '"': sOut.append("\\\""); break;
			case '\n': sOut.append("\\n"); break;
			case '\r': sOut.append("\\r"); break;
			case '%': sOut.append("\\x25"); break;  // javascript: 地址会解码%
			case '\u2028': sOut.append("\\u2028"); break;
			case '\u2029': sOut.append("\\u2029"); break;
			default: sOut.append(c);
			}
		}
		return sOut.append('\'').toString();
	}
	
	public synchronized void connect(final int p_nID, String p_sAddr, String p_sPort)
	{
		// Reconnecting an id first closes its old connection.
		WebSocketClient pOld = m_vSockets.remove(p_nID);
		if ( pOld != null)
			pOld.close();
		WebSocketClient pSocket;
		try 
		{
			pSocket = new WebSocketClient(new URI("ws://" + p_sAddr + ":" + p_sPort)) {
				@Override
				public void onOpen(ServerHandshake p_pHandshake)
				{
					m_pWebView.onConnected(String.valueOf(p_nID));
				}
				@Override
				public void onMessage(String p_sMsg)
				{
					m_pWebView.onWebSocketReceived(p_nID + "," + quote(p_sMsg));
				}
				@Override
				public void onClose(int p_nCode, String p_sReason, boolean p_bRemote)
				{
					// A connection that never opened has already reported its error, so no close
					// event is sent for it.
					if ( p_nCode != CloseFrame.NEVER_CONNECTED)  // 没连上的已经报过错了
						m_pWebView.onDisConnected(p_nID + "," + quote(p_sReason));
				}
				@Override
				public void onError(Exception p_pError)
				{
					m_pWebView.onSocketError(p_nID + "," + quote(String.valueOf(p_pError)));
				}
			};
		} 
		catch (Exception e) 
		{
			// A bad address fails here when building the URI; the error goes to the page and
			// nothing is stored.
			m_pWebView.onSocketError(p_nID + "," + quote(e.toString()));
			return;
		}
		// Stored before connecting, so send can find the client; connect returns before the
		// handshake finishes.
		m_vSockets.put(p_nID, pSocket);
		pSocket.connect();
	}
	public synchronized void send(int p_nID, String p_sMsg)
	{
		WebSocketClient pSocket = m_vSockets.get(p_nID);
		// Sending before the connection opens reports an error rather than throwing.
		if ( pSocket == null || !pSocket.isOpen())
		{
			m_pWebView.onSocketError(p_nID + "," + quote("socket " + p_nID + " is not open"));
			return;
		}
		pSocket.send(p_sMsg);
	}
	public synchronized void closeAllSocket()
	{
		for (WebSocketClient pSocket : m_vSockets.values())
			pSocket.close();
		// Cleared after closing so later sends on any id report not open.
		m_vSockets.clear();
	}
}

/*
 * Runs a Java-WebSocket echo server on loopback and drives the page's socket calls through
 * m_pPage. The page connects by id and sends text, and must answer with onConnected, rece and
 * onDisConnected. A second test expects onSocketError for a port with nothing listening and for an
 * id that never connected. Each step waits until its javascript: call becomes the last URL.
 */
package laya.game.browser;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;

public class WebSocketTest extends AppRunner {
	private void waitForCall(String p_sCall) throws Exception
	{
		waitFor(() -> lastUrl().startsWith("javascript: try{" + p_sCall));
	}
	
	@Test
	public void thePageTalksToAnEchoServer() throws Exception
	{
		start();
		CountDownLatch pStarted = new CountDownLatch(1);
		// Port 0 lets the system pick a free port; getPort() reports that port once onStart has
		// counted the latch down.
		WebSocketServer pServer = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
			public void onOpen(WebSocket p_pConn, ClientHandshake p_pHandshake) {}
			public void onClose(WebSocket p_pConn, int p_nCode, String p_sReason, boolean p_bRemote) {}
			public void onMessage(WebSocket p_pConn, String p_sMsg) { p_pConn.send(p_sMsg); }
			public void onError(WebSocket p_pConn, Exception p_pError) {}
			public void onStart() { pStarted.countDown(); }
		};
		pServer.start();
		assertTrue(pStarted.await(5, TimeUnit.SECONDS));
		m_pPage.connect(1, "127.0.0.1", String.valueOf(pServer.getPort()));
		waitForCall("onConnected(1)");
		m_pPage.send(1, "hello");
		waitForCall("rece(1,'hello')");
		m_pPage.send(1, "it's");
		waitForCall("rece(1,'it\\'s')");
		pServer.stop(1000);
		waitForCall("onDisConnected(1,");
	}
	
	@Test
	public void nothingListeningAndUnknownIdsAreErrors() throws Exception
	{
		start();
		int nPort;
		// The socket is bound only to take a free port and is closed at once, so nothing is
		// listening there when connect runs.
		try (ServerSocket pFree = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")))
		{
			nPort = pFree.getLocalPort();
		}
		m_pPage.connect(2, "127.0.0.1", String.valueOf(nPort));
		waitFor(() -> lastUrl().contains("onSocketError(2,"));
		m_pPage.send(9, "lost");
		waitForCall("onSocketError(9,");
	}
}

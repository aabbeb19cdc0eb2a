/*
 * Turns each entry in a message's bundle into one JavaScript call on the page.
 */
package laya.game.browser;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

// 把引擎和socket的消息转给页面：消息的键是页面的函数名，值是参数表
public class MyHandler extends Handler {
	public LayaWebView m_pWebView = null;
	
	@Override
	public void handleMessage(Message p_pMsg)
	{
		Bundle pData = p_pMsg.getData();
		if ( m_pWebView == null)
			return;
		for (String sFunction : pData.keySet())
		{
			// Key "f" with value "1,'x'" becomes the call f(1,'x').
			m_pWebView.CallJSFunction(sFunction + "(" + pData.getString(sFunction) + ")");
		}
	}
}

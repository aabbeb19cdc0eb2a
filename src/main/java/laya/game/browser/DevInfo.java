/*
 * Reports the phone model followed by its Android SDK level.
 */
package laya.game.browser;

import android.os.Build;

public class DevInfo {
	public String GetPhoneModelAndSDK()
	{
		return Build.MODEL + " " + Build.VERSION.SDK_INT;
	}
}

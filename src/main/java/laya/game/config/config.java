/*
 * Static settings: app version, description and the engine's web server port.
 */
package laya.game.config;

public class config {
	// 引擎本地web服务的端口
	public static int g_nWebServerPort = 8080;
	public static String g_strAppVersion = "1.0";
	public static String g_strAppDesc = "Laya game client";
}

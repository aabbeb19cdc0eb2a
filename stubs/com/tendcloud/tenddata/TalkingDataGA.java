/*
 * Stand-in for the game-analytics SDK, which no registry here serves: only the
 * calls that LayaStatisticsManager makes. It sends nothing anywhere; it logs
 * each call under the tag "TalkingDataGA" so that a run shows what reached it.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TalkingDataGA {
	public static String m_sAppID = null;
	public static String m_sChannelID = null;
	
	static void log(String p_sEvent)
	{
		Log.i("TalkingDataGA", p_sEvent);
	}
	
	public static void init(Context p_pContext, String p_sAppID, String p_sChannelID)
	{
		m_sAppID = p_sAppID;
		m_sChannelID = p_sChannelID;
		log("init " + p_sAppID + " " + p_sChannelID);
	}
	public static void onResume(Activity p_pActivity)
	{
		log("onResume " + p_pActivity.getClass().getSimpleName());
	}
	public static void onPause(Activity p_pActivity)
	{
		log("onPause " + p_pActivity.getClass().getSimpleName());
	}
}

/*
 * Stand-in for the analytics SDK's mission events (see TalkingDataGA): logs
 * each event; sends nothing.
 */
package com.tendcloud.tenddata;

public class TDGAMission {
	public static void onBegin(String p_sMissionID)
	{
		TalkingDataGA.log("onBegin " + p_sMissionID);
	}
	public static void onCompleted(String p_sMissionID)
	{
		TalkingDataGA.log("onCompleted " + p_sMissionID);
	}
	public static void onFailed(String p_sMissionID, String p_sCause)
	{
		TalkingDataGA.log("onFailed " + p_sMissionID + " " + p_sCause);
	}
}

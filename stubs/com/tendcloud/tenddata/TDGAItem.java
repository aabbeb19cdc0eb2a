/*
 * Stand-in for the analytics SDK's item events (see TalkingDataGA): logs each
 * event; sends nothing.
 */
package com.tendcloud.tenddata;

public class TDGAItem {
	public static void onPurchase(String p_sItem, int p_nNumber, double p_dPriceInVirtualCurrency)
	{
		TalkingDataGA.log("onPurchase " + p_sItem + " " + p_nNumber + " " + p_dPriceInVirtualCurrency);
	}
	public static void onUse(String p_sItem, int p_nNumber)
	{
		TalkingDataGA.log("onUse " + p_sItem + " " + p_nNumber);
	}
}

/*
 * Stand-in for the analytics SDK's virtual-currency events (see TalkingDataGA):
 * logs each event; sends nothing.
 */
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {
	public static void onChargeRequest(String p_sOrderID, String p_sIapID, double p_dCurrencyAmount, String p_sCurrencyType, double p_dVirtualCurrencyAmount, String p_sPaymentType)
	{
		TalkingDataGA.log("onChargeRequest " + p_sOrderID + " " + p_sIapID + " " + p_dCurrencyAmount + " " + p_sCurrencyType + " " + p_dVirtualCurrencyAmount + " " + p_sPaymentType);
	}
	/**
	 * Only logs the order ID and pairs it with no earlier onChargeRequest, unlike the SDK, which
	 * completes the charge recorded under that ID.
	 */
	public static void onChargeSuccess(String p_sOrderID)
	{
		TalkingDataGA.log("onChargeSuccess " + p_sOrderID);
	}
	public static void onReward(double p_dVirtualCurrencyAmount, String p_sReason)
	{
		TalkingDataGA.log("onReward " + p_dVirtualCurrencyAmount + " " + p_sReason);
	}
}

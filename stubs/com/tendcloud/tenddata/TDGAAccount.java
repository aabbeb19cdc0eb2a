/*
 * Stand-in for the analytics SDK's player account (see TalkingDataGA): keeps
 * the fields it is given and logs each change; sends nothing.
 */
package com.tendcloud.tenddata;

/**
 * setAccount registers nothing and returns a new object on each call, unlike the SDK, which makes
 * that ID the current player for later events.
 */
public class TDGAAccount {
	public enum AccountType { ANONYMOUS, REGISTERED, SINA_WEIBO, QQ, QQ_WEIBO, ND91, TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7, TYPE8, TYPE9, TYPE10 }
	public enum Gender { MALE, FEMALE, UNKNOW }
	
	public String m_sAccountID;
	public AccountType m_nAccountType = AccountType.ANONYMOUS;
	public String m_sAccountName = null;
	public int m_nLevel = 0;
	public Gender m_nGender = Gender.UNKNOW;
	public int m_nAge = 0;
	public String m_sGameServer = null;
	
	private TDGAAccount(String p_sAccountID)
	{
		m_sAccountID = p_sAccountID;
	}
	public static TDGAAccount setAccount(String p_sAccountID)
	{
		TalkingDataGA.log("setAccount " + p_sAccountID);
		return new TDGAAccount(p_sAccountID);
	}
	public void setAccountType(AccountType p_nType)
	{
		m_nAccountType = p_nType;
		TalkingDataGA.log("setAccountType " + p_nType);
	}
	public void setAccountName(String p_sName)
	{
		m_sAccountName = p_sName;
		TalkingDataGA.log("setAccountName " + p_sName);
	}
	public void setLevel(int p_nLevel)
	{
		m_nLevel = p_nLevel;
		TalkingDataGA.log("setLevel " + p_nLevel);
	}
	public void setGender(Gender p_nGender)
	{
		m_nGender = p_nGender;
		TalkingDataGA.log("setGender " + p_nGender);
	}
	public void setAge(int p_nAge)
	{
		m_nAge = p_nAge;
		TalkingDataGA.log("setAge " + p_nAge);
	}
	public void setGameServer(String p_sGameServer)
	{
		m_sGameServer = p_sGameServer;
		TalkingDataGA.log("setGameServer " + p_sGameServer);
	}
}

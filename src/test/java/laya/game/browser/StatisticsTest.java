/*
 * Takes the object that the app registered on the game WebView as the JavaScript interface
 * "LayaStatistics". It calls statistics with a method number and comma-separated text. Results are
 * read from the TDGAAccount held by LayaStatisticsManager or from lines logged under
 * "TalkingDataGA".
 */
package laya.game.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.tendcloud.tenddata.TDGAAccount;

import java.util.List;
import java.util.stream.Collectors;

import laya.game.Statistics.LayaStatisticsGlueFuntion;
import laya.game.Statistics.LayaStatisticsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StatisticsTest extends AppRunner {
	private LayaStatisticsGlueFuntion m_pStatistics;
	
	private void startStatistics() throws Exception
	{
		start();
		m_pStatistics = (LayaStatisticsGlueFuntion) shadowOf(m_pWebView).getJavascriptInterface("LayaStatistics");
	}
	private static List<String> events()
	{
		return ShadowLog.getLogsForTag("TalkingDataGA").stream().map(l -> l.msg).collect(Collectors.toList());
	}
	
	@Test
	public void theAccountReachesTheSdk() throws Exception
	{
		startStatistics();
		// Method 0 sets the account id, 2 the name, 3 the level parsed from text, and 4 the
		// gender, where "1" gives FEMALE.
		m_pStatistics.statistics(0, "player1");
		m_pStatistics.statistics(2, "Bob");
		m_pStatistics.statistics(3, "7");
		m_pStatistics.statistics(4, "1");
		TDGAAccount pAccount = LayaStatisticsManager.GetInstance().m_pTDGAAccount;
		assertEquals("player1", pAccount.m_sAccountID);
		assertEquals("Bob", pAccount.m_sAccountName);
		assertEquals(7, pAccount.m_nLevel);
		assertEquals(TDGAAccount.Gender.FEMALE, pAccount.m_nGender);
		assertTrue(events().contains("onResume LayaMainView"));
	}
	
	@Test
	public void aChargeRequestArrivesTyped() throws Exception
	{
		startStatistics();
		m_pStatistics.statistics(7, "order9,gems,6.5,CNY,60,alipay");
		// 6.5 and 60 are parsed as doubles, so 60 appears as 60.0 in the logged event.
		assertTrue(events().contains("onChargeRequest order9 gems 6.5 CNY 60.0 alipay"));
	}
	
	@Test
	public void anUnknownMethodChangesNothing() throws Exception
	{
		startStatistics();
		int nEvents = events().size();
		// 15 and -1 fall outside the methods used, so nothing is logged and no account is made.
		m_pStatistics.statistics(15, "x");
		m_pStatistics.statistics(-1, "x");
		assertEquals(nEvents, events().size());
		assertNull(LayaStatisticsManager.GetInstance().m_pTDGAAccount);
	}
	
	@Test
	public void badValuesThrowNothingAndTheLastTextKeepsItsCommas() throws Exception
	{
		startStatistics();
		// A charge with too few fields and a level that is not a number must not throw.
		m_pStatistics.statistics(7, "order9");
		m_pStatistics.statistics(3, "high");
		// Method 14 splits only at the first comma: "level3" is the mission and "time out, try
		// again" is the cause.
		m_pStatistics.statistics(14, "level3,time out, try again");
		assertTrue(events().contains("onFailed level3 time out, try again"));
	}
}

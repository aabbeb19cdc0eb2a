/*
 * Keeps the last 30 frame delays in a ring buffer and averages the stored ones, so delays 10 then
 * 30 give 20.
 */
package laya.game.browser;

// 最近若干帧的平均延时
public class AvgFrameDelay {
	private static final int FRAME_NUM = 30;
	private long[] m_vDelays = new long[FRAME_NUM];
	private int m_nCount = 0;
	private int m_nNext = 0;
	
	public synchronized void AddDelay(long p_nDelay)
	{
		m_vDelays[m_nNext] = p_nDelay;
		// Wraps to slot 0 after 30, overwriting the oldest delay.
		m_nNext = (m_nNext + 1) % FRAME_NUM;
		if ( m_nCount < FRAME_NUM)
			m_nCount++;
	}
	public synchronized float GetAvgDelay()
	{
		if ( m_nCount == 0)
			return 0;
		long nSum = 0;
		for (int i = 0; i < m_nCount; i++)
			nSum += m_vDelays[i];
		return (float)nSum / m_nCount;
	}
}

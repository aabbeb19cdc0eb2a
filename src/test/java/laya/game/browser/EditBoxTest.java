/*
 * Drives edit boxes the way the page does, through LayaWebView, and checks the EditText that
 * appears. It covers placement scaled by the screen ratios, values set from the page thread and
 * read back after typing, password, length and pattern rules, hiding of the edit layout when no
 * box is shown, and refusal of ids never created.
 */
package laya.game.browser;

import static org.junit.Assert.*;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import org.junit.Test;

public class EditBoxTest extends AppRunner {
	private EditText create() throws Exception
	{
		// Ids are handed out as the list size, so the first box is 0 and the next 1.
		int nID = m_pPage.m_vEditBoxs.size();
		m_pPage.CreateEditBox(nID);
		idle();
		return m_pPage.m_vEditBoxs.get(nID).m_pEditBox;
	}
	
	@Test
	public void aBoxIsPlacedSizedAndShownInTheEditLayout() throws Exception
	{
		start();
		// With ratios 2 and 1.5, position 10,20 becomes 20,30 and size 100,30 becomes 200,45.
		m_pPage.SetScreenRatio(2f, 1.5f);
		EditText pBox = create();
		assertSame(m_pPage.m_pAbsEditLayout, pBox.getParent());
		assertEquals(View.INVISIBLE, pBox.getVisibility());
		assertTrue(m_pPage.setEditBoxPos(0, 10, 20));
		assertTrue(m_pPage.setEditBoxSize(0, 100, 30));
		m_pPage.setEditBoxVisible(0, true);
		idle();
		AbsoluteLayout.LayoutParams pParams = (AbsoluteLayout.LayoutParams) pBox.getLayoutParams();
		assertEquals(20, pParams.x);
		assertEquals(30, pParams.y);
		assertEquals(200, pParams.width);
		assertEquals(45, pParams.height);
		assertEquals(View.VISIBLE, pBox.getVisibility());
		assertEquals(View.VISIBLE, m_pPage.m_pAbsEditLayout.getVisibility());
		// The ratios are static and outlive the test, so they are put back to 1.
		m_pPage.SetScreenRatio(1f, 1f);
	}
	
	@Test
	public void thePageSetsTheValueAndReadsWhatWasTyped() throws Exception
	{
		start();
		EditText pBox = create();
		// Run on a separate thread, as the call waits for the UI thread that the test must idle.
		onPageThread(() -> m_pPage.setEditBoxValue(0, "hello"));
		assertEquals("hello", pBox.getText().toString());
		// Typing reaches getEditBoxValue through the box's text watcher.
		pBox.getText().append(" world");
		assertEquals("hello world", m_pPage.getEditBoxValue(0));
	}
	
	@Test
	public void passwordMaxLengthAndPatternHold() throws Exception
	{
		start();
		EditText pBox = create();
		m_pPage.setEditBoxPassWord(0, true);
		m_pPage.setEditBoxMaxLenght(0, 4);
		m_pPage.setEditBoxRegular(0, "[0-9]*");
		m_pPage.setEditBoxLines(0, 1);
		idle();
		assertTrue(pBox.getTransformationMethod() instanceof PasswordTransformationMethod);
		// The length filter cuts "123456" to "1234".
		pBox.setText("123456");
		assertEquals("1234", m_pPage.getEditBoxValue(0));
		// "a234" fails the digit pattern, so the text stays "1234".
		pBox.getText().replace(0, 1, "a");
		assertEquals("1234", pBox.getText().toString());
		// Deleting the last digit leaves "123", which passes, and the value follows.
		pBox.getText().delete(3, 4);
		assertEquals("123", m_pPage.getEditBoxValue(0));
	}
	
	@Test
	public void hidingTheLastShownBoxHidesTheEditLayout() throws Exception
	{
		start();
		create();
		create();
		m_pPage.setEditBoxVisible(0, true);
		m_pPage.setEditBoxVisible(1, true);
		// Box 1 is still shown, so the layout stays visible.
		m_pPage.setEditBoxVisible(0, false);
		idle();
		assertEquals(View.VISIBLE, m_pPage.m_pAbsEditLayout.getVisibility());
		m_pPage.setEditBoxVisible(1, false);
		idle();
		// With no box shown, the layout is hidden too.
		assertEquals(View.INVISIBLE, m_pPage.m_pAbsEditLayout.getVisibility());
	}
	
	@Test
	public void anIdNeverCreatedIsRefused() throws Exception
	{
		start();
		create();
		// Only id 0 exists, so every call for id 1 fails and its value reads as "".
		assertFalse(m_pPage.setEditBoxPos(1, 1, 1));
		assertFalse(m_pPage.setEditBoxSize(1, 1, 1));
		assertFalse(m_pPage.setEditBoxRegular(1, "x"));
		assertEquals("", m_pPage.getEditBoxValue(1));
	}
}

/*
 * Wraps an Android EditText that the page drives from its own thread. Each setter only records a
 * value; the matching setReal method pushes it into the view and must run on the UI thread, since
 * it touches the widget. Typed text flows back through a TextWatcher into a volatile field the
 * page thread reads, and max length and the regex pattern are combined into one filter list that
 * is rebuilt whenever either changes.
 */
package laya.game.browser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.regex.Pattern;

// 页面用的原生编辑框：setX 只保存值（页面线程），setRealX 在UI线程里生效
public class LayaEditBox {
	public int m_nID = 0;
	public EditText m_pEditBox = null;
	private Context m_pContext = null;
	private LayaWebView m_pWebView = null;
	
	private boolean m_bVisible = false;
	private boolean m_bFocus = false;
	private int m_nMaxLength = 0;
	private int m_nTextColor = Color.BLACK;
	private int m_nTextSize = 16;
	/**
	 * Written by the TextWatcher on the UI thread and read by getValue on the page thread, hence
	 * volatile.
	 */
	private volatile String m_sValue = "";
	private boolean m_bPassWord = false;
	private int m_nBackGroud = Color.WHITE;
	private boolean m_bBold = false;
	private int m_nLines = 1;
	private int m_nPosX = 0;
	private int m_nPosY = 0;
	private int m_nWidth = 0;
	private int m_nHeight = 0;
	private Pattern m_pRegular = null;
	
	public LayaEditBox(Context p_pContext, LayaWebView p_pWebView)
	{
		m_pContext = p_pContext;
		m_pWebView = p_pWebView;
	}
	
	public void CreateEditBox(int p_nID)
	{
		// Must run before any setReal method, which all use m_pEditBox.
		m_nID = p_nID;
		m_pEditBox = new EditText(m_pContext);
		// Starts hidden and single-line until the page sets visibility and line count.
		m_pEditBox.setVisibility(View.INVISIBLE);
		m_pEditBox.setSingleLine(true);
		m_pEditBox.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s)
			{
				m_sValue = s.toString();
			}
		});
	}
	
	// 输入后的文字不符合正则时拒绝输入
	public void SetRegular(String p_sRegular)
	{
		// A null or empty pattern removes the pattern filter.
		m_pRegular = (p_sRegular == null || p_sRegular.length() == 0) ? null : Pattern.compile(p_sRegular);
		applyFilters();
	}
	private void applyFilters()
	{
		// setFilters replaces the whole list, so both the length and pattern filters are rebuilt
		// together each time.
		ArrayList<InputFilter> vFilters = new ArrayList<InputFilter>();
		// Zero or a negative length means no length limit.
		if ( m_nMaxLength > 0)
			vFilters.add(new InputFilter.LengthFilter(m_nMaxLength));
		if ( m_pRegular != null)
		{
			final Pattern pRegular = m_pRegular;
			vFilters.add(new InputFilter() {
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
				{
					// Builds the text the edit would produce; with "1234", replacing 0..1 by "a"
					// gives "a234".
					String sResult = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
					// Returning null accepts the edit; returning the replaced slice of dest keeps
					// the old text, so "a234" fails "[0-9]*" and "1234" stays.
					return pRegular.matcher(sResult).matches() ? null : dest.subSequence(dstart, dend);
				}
			});
		}
		m_pEditBox.setFilters(vFilters.toArray(new InputFilter[0]));
	}
	
	public void setVisible(boolean p_bVisible) { m_bVisible = p_bVisible; }
	public boolean getVisible() { return m_bVisible; }
	public void setRealVisible()
	{
		m_pEditBox.setVisibility(m_bVisible ? View.VISIBLE : View.INVISIBLE);
	}
	
	public void setFocus(boolean p_bFocus) { m_bFocus = p_bFocus; }
	public void setRealFocus()
	{
		InputMethodManager imm = (InputMethodManager)m_pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Showing the soft keyboard needs the focus first; hiding needs the window token.
		if ( m_bFocus)
		{
			m_pEditBox.requestFocus();
			imm.showSoftInput(m_pEditBox, 0);
		}
		else
		{
			m_pEditBox.clearFocus();
			imm.hideSoftInputFromWindow(m_pEditBox.getWindowToken(), 0);
		}
	}
	
	public void setMaxLength(int p_nMaxLength) { m_nMaxLength = p_nMaxLength; }
	public void setRealMaxLength() { applyFilters(); }
	
	public void setTextColor(int p_nColor) { m_nTextColor = p_nColor; }
	public void setRealTextColor() { m_pEditBox.setTextColor(m_nTextColor); }
	
	public void setTextSize(int p_nSize) { m_nTextSize = p_nSize; }
	public void setRealTextSize() { m_pEditBox.setTextSize(m_nTextSize); }
	
	public void setValue(String p_sValue) { m_sValue = p_sValue; }
	public void setRealValue() { m_pEditBox.setText(m_sValue); }
	public String getValue() { return m_sValue; }
	
	public void setPassWord(boolean p_bPassWord) { m_bPassWord = p_bPassWord; }
	public void setRealPassWord()
	{
		// A null transformation shows plain text again.
		m_pEditBox.setTransformationMethod(m_bPassWord ? PasswordTransformationMethod.getInstance() : null);
	}
	
	public void setBackGroud(int p_nColor) { m_nBackGroud = p_nColor; }
	public void setRealBackGroud() { m_pEditBox.setBackgroundColor(m_nBackGroud); }
	
	public void setBold(boolean p_bBold) { m_bBold = p_bBold; }
	public void setRealBold() { m_pEditBox.setTypeface(null, m_bBold ? Typeface.BOLD : Typeface.NORMAL); }
	
	public void setLines(int p_nLines) { m_nLines = p_nLines; }
	public void setRealLines()
	{
		// Multiple lines need single-line mode off before setLines takes effect.
		m_pEditBox.setSingleLine(m_nLines <= 1);
		if ( m_nLines > 1)
			m_pEditBox.setLines(m_nLines);
		if ( m_bPassWord)  // setSingleLine 会换掉密码显示
			setRealPassWord();
	}
	
	public void setPosX(int p_nX) { m_nPosX = p_nX; }
	public void setPosY(int p_nY) { m_nPosY = p_nY; }
	public void setPos(int p_nX, int p_nY) { m_nPosX = p_nX; m_nPosY = p_nY; }
	public void setWidth(int p_nWidth) { m_nWidth = p_nWidth; }
	public void setHeight(int p_nHeight) { m_nHeight = p_nHeight; }
	public void setSize(int p_nWidth, int p_nHeight) { m_nWidth = p_nWidth; m_nHeight = p_nHeight; }
	// 页面坐标乘以屏幕比例
	public void setLayoutParams()
	{
		// Values are truncated to int; with ratios 2 and 1.5, position 10,20 and size 100,30
		// become x 20, y 30, width 200, height 45.
		m_pEditBox.setLayoutParams(new AbsoluteLayout.LayoutParams(
				(int)(m_nWidth * LayaCanvas.m_fScrWK), (int)(m_nHeight * LayaCanvas.m_fScrHK),
				(int)(m_nPosX * LayaCanvas.m_fScrWK), (int)(m_nPosY * LayaCanvas.m_fScrHK)));
	}
}

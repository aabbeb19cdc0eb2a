/*
 * Parses UTF-8 INI text once, at construction, into a map keyed by section and key, then answers
 * lookups from it. Blank lines and lines starting with ';' or '#' are skipped, and keys before any
 * section header go under the empty section.
 */
package laya.game.browser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;

public class IniReader {
	// key: "section\nkey"
	private LinkedHashMap<String, String> m_vValues = new LinkedHashMap<String, String>();
	
	public IniReader(InputStream p_pIn) throws IOException
	{
		BufferedReader pReader = new BufferedReader(new InputStreamReader(p_pIn, "UTF-8"));
		String sSection = "";
		String sLine;
		while ((sLine = pReader.readLine()) != null)
		{
			sLine = sLine.trim();
			if (sLine.length() == 0 || sLine.startsWith(";") || sLine.startsWith("#"))
				continue;
			if (sLine.startsWith("[") && sLine.endsWith("]"))
			{
				sSection = sLine.substring(1, sLine.length() - 1).trim();
				continue;
			}
			int nPos = sLine.indexOf('=');
			// A line starting with '=' is dropped, and only the first '=' splits, so "other=x=y"
			// stores "x=y".
			if (nPos > 0)
				m_vValues.put(sSection + "\n" + sLine.substring(0, nPos).trim(), sLine.substring(nPos + 1).trim());
		}
		pReader.close();
	}
	
	// p_sSection 为 null 时在所有段中查找
	public String getValue(String p_sSection, String p_sKey)
	{
		if (p_sSection != null)
		{
			String sValue = m_vValues.get(p_sSection + "\n" + p_sKey);
			return sValue != null ? sValue : "";
		}
		// The map keeps file order, so the first section that has the key wins, and a missing key
		// gives "".
		for (String sKey : m_vValues.keySet())
		{
			if (sKey.endsWith("\n" + p_sKey))
				return m_vValues.get(sKey);
		}
		return "";
	}
}

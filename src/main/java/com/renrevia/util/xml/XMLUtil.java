package com.renrevia.util.xml;

/**
 * Helpers for building XML text by hand.
 */
public class XMLUtil
{
	private XMLUtil()
	{
	}

	/**
	 * Escapes the five characters that XML text and attribute values may not hold literally:
	 * &amp;, &lt;, &gt;, &quot; and &apos;. Null gives null.
	 */
	public static String escapeXML(String text)
	{
		if (text == null)
		{
			return null;
		}
		StringBuilder escaped = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&apos;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
}

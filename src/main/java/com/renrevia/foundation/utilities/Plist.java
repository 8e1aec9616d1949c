package com.renrevia.foundation.utilities;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader of an old-style (NeXT) property list, the format of the .plist resources:
 * <pre>
 * {
 *     Database = { 0 = "The database could not be reached."; 23505 = "That name is taken."; };
 *     pageTitle = "Error";   // comments as in C
 *     list = (one, "two");
 * }
 * </pre>
 * Dictionaries become Maps, arrays Lists and strings (quoted or bare) Strings. The outer braces
 * may be left out, as in .strings files. The text is read as UTF-8.
 */
public class Plist
{
	private InputStream inputStream;
	private Map<String, Object> root;

	public Plist()
	{
		super();
	}

	/**
	 * The stream open() reads the property list from.
	 */
	public void setInputStream(InputStream in)
	{
		inputStream = in;
	}

	/**
	 * Reads and parses the whole stream, then closes it.
	 *
	 * @throws IOException
	 *         when no stream was set (the resource was not found), on a read error, or when the text
	 *         is not a property list
	 */
	public void open() throws IOException
	{
		if (inputStream == null)
		{
			throw new FileNotFoundException("Plist.open(): no input stream (resource not found)");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = inputStream)
		{
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
			{
				bytes.write(buffer, 0, n);
			}
		}
		String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		if (text.startsWith("\uFEFF"))
		{
			text = text.substring(1);
		}
		root = new Parser(text).parseRoot();
	}

	/**
	 * What the list is read from. The subclasses hand over a resource stream, not a file, so this
	 * names the stream, or says that none was set.
	 */
	public String fileName()
	{
		return inputStream == null ? "(no input stream)" : "(input stream " + inputStream.getClass().getSimpleName() + ")";
	}

	/**
	 * The value of a top-level key (String, Map or List); null when absent or not opened.
	 */
	public Object objectForKey(String key)
	{
		return root == null ? null : root.get(key);
	}

	/**
	 * The value of a key inside a top-level dictionary (the section); null when either is absent.
	 */
	public Object objectForSectionAndKey(String section, String key)
	{
		Object sectionValue = objectForKey(section);
		return sectionValue instanceof Map ? ((Map<?, ?>) sectionValue).get(key) : null;
	}

	private static final class Parser
	{
		private final String text;
		private int position;

		Parser(String text)
		{
			this.text = text;
		}

		Map<String, Object> parseRoot() throws IOException
		{
			skipSpace();
			Map<String, Object> result;
			if (peek() == '{')
			{
				result = parseDictionary();
			}
			else
			{
				result = parseEntries('\0');
			}
			skipSpace();
			if (position < text.length())
			{
				throw error("unexpected text after the property list");
			}
			return result;
		}

		private Object parseValue() throws IOException
		{
			skipSpace();
			char c = peek();
			if (c == '{')
			{
				return parseDictionary();
			}
			if (c == '(')
			{
				return parseArray();
			}
			return parseString();
		}

		private Map<String, Object> parseDictionary() throws IOException
		{
			position++;
			Map<String, Object> result = parseEntries('}');
			position++;
			return result;
		}

		/** key = value; pairs up to the closing character ('\0' for the end of the text). */
		private Map<String, Object> parseEntries(char close) throws IOException
		{
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			for (skipSpace(); position < text.length() && peek() != close; skipSpace())
			{
				String key = parseString();
				expect('=');
				result.put(key, parseValue());
				expect(';');
			}
			if (close != '\0' && position >= text.length())
			{
				throw error("missing '" + close + "'");
			}
			return result;
		}

		private List<Object> parseArray() throws IOException
		{
			position++;
			List<Object> result = new ArrayList<Object>();
			for (skipSpace(); peek() != ')'; skipSpace())
			{
				result.add(parseValue());
				skipSpace();
				if (peek() == ',')
				{
					position++;
				}
				else if (peek() != ')')
				{
					throw error("expected ',' or ')'");
				}
			}
			position++;
			return result;
		}

		private String parseString() throws IOException
		{
			skipSpace();
			if (peek() == '"')
			{
				return parseQuoted();
			}
			int start = position;
			while (position < text.length() && isBareCharacter(text.charAt(position)))
			{
				position++;
			}
			if (start == position)
			{
				throw error("expected a string");
			}
			return text.substring(start, position);
		}

		private String parseQuoted() throws IOException
		{
			StringBuilder sb = new StringBuilder();
			position++;
			while (true)
			{
				if (position >= text.length())
				{
					throw error("unterminated string");
				}
				char c = text.charAt(position++);
				if (c == '"')
				{
					return sb.toString();
				}
				if (c != '\\' || position >= text.length())
				{
					sb.append(c);
					continue;
				}
				char escaped = text.charAt(position++);
				switch (escaped)
				{
					case 'n': sb.append('\n'); break;
					case 't': sb.append('\t'); break;
					case 'r': sb.append('\r'); break;
					case 'U':
					case 'u':
						if (position + 4 > text.length())
						{
							throw error("bad \\U escape");
						}
						try
						{
							sb.append((char) Integer.parseInt(text.substring(position, position + 4), 16));
						}
						catch (NumberFormatException e)
						{
							throw error("bad \\U escape");
						}
						position += 4;
						break;
					default:
						if (escaped >= '0' && escaped <= '7')
						{
							int end = position - 1;
							while (end < text.length() && end < position + 2 && text.charAt(end) >= '0' && text.charAt(end) <= '7')
							{
								end++;
							}
							sb.append((char) Integer.parseInt(text.substring(position - 1, end), 8));
							position = end;
						}
						else
						{
							sb.append(escaped);
						}
				}
			}
		}

		private void expect(char c) throws IOException
		{
			skipSpace();
			if (peek() != c)
			{
				throw error("expected '" + c + "'");
			}
			position++;
		}

		private char peek()
		{
			return position < text.length() ? text.charAt(position) : '\0';
		}

		/** Skips white space and comments. */
		private void skipSpace() throws IOException
		{
			while (position < text.length())
			{
				char c = text.charAt(position);
				if (Character.isWhitespace(c))
				{
					position++;
				}
				else if (text.startsWith("//", position))
				{
					int end = text.indexOf('\n', position);
					position = end < 0 ? text.length() : end + 1;
				}
				else if (text.startsWith("/*", position))
				{
					int end = text.indexOf("*/", position + 2);
					if (end < 0)
					{
						throw error("unterminated comment");
					}
					position = end + 2;
				}
				else
				{
					return;
				}
			}
		}

		private static boolean isBareCharacter(char c)
		{
			return Character.isLetterOrDigit(c) || "_$+/:.-".indexOf(c) >= 0;
		}

		private IOException error(String problem)
		{
			int line = 1;
			for (int i = 0; i < position && i < text.length(); i++)
			{
				if (text.charAt(i) == '\n')
				{
					line++;
				}
			}
			return new IOException("Not a property list: " + problem + " at line " + line);
		}
	}
}

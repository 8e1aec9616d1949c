// Part of the stand-in for WebObjects' EOControl: parses qualifier format strings such as
// "(owner = %@) AND (name caseInsensitiveLike 'a*') OR NOT (parent = null)".
package com.webobjects.eocontrol;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

final class _EOQualifierParser
{
	private static final int END = 0;
	private static final int WORD = 1;
	private static final int STRING = 2;
	private static final int NUMBER = 3;
	private static final int ARGUMENT = 4;
	private static final int OPERATOR = 5;
	private static final int OPEN = 6;
	private static final int CLOSE = 7;

	private static final class Token
	{
		final int type;
		final String text;
		final Object value;

		Token(int type, String text, Object value)
		{
			this.type = type;
			this.text = text;
			this.value = value;
		}

		boolean isWord(String word)
		{
			return type == WORD && text.equalsIgnoreCase(word);
		}

		@Override
		public String toString()
		{
			return type == END ? "end of format" : "'" + text + "'";
		}
	}

	private final String format;
	private final NSArray args;
	private final List<Token> tokens = new ArrayList<Token>();
	private int position;
	private int argumentIndex;

	_EOQualifierParser(String format, NSArray args)
	{
		this.format = format == null ? "" : format;
		this.args = args;
		tokenize();
	}

	EOQualifier parse()
	{
		EOQualifier q = parseOr();
		if (peek().type != END)
		{
			throw error("unexpected " + peek());
		}
		return q;
	}

	private IllegalArgumentException error(String message)
	{
		return new IllegalArgumentException("Bad qualifier format \"" + format + "\": " + message);
	}

	private Token peek()
	{
		return tokens.get(position);
	}

	private Token next()
	{
		Token t = tokens.get(position);
		if (t.type != END)
		{
			position++;
		}
		return t;
	}

	private EOQualifier parseOr()
	{
		List<EOQualifier> terms = new ArrayList<EOQualifier>();
		terms.add(parseAnd());
		while (peek().isWord("or") || (peek().type == OPERATOR && peek().text.equals("||")))
		{
			next();
			terms.add(parseAnd());
		}
		return terms.size() == 1 ? terms.get(0) : new EOOrQualifier(array(terms));
	}

	private EOQualifier parseAnd()
	{
		List<EOQualifier> terms = new ArrayList<EOQualifier>();
		terms.add(parseNot());
		while (peek().isWord("and") || (peek().type == OPERATOR && peek().text.equals("&&")))
		{
			next();
			terms.add(parseNot());
		}
		return terms.size() == 1 ? terms.get(0) : new EOAndQualifier(array(terms));
	}

	private static NSArray array(List<EOQualifier> terms)
	{
		NSMutableArray<EOQualifier> array = new NSMutableArray<EOQualifier>();
		for (EOQualifier q : terms)
		{
			array.addObject(q);
		}
		return array;
	}

	private EOQualifier parseNot()
	{
		if (peek().isWord("not") || (peek().type == OPERATOR && peek().text.equals("!")))
		{
			next();
			return new EONotQualifier(parseNot());
		}
		return parsePrimary();
	}

	private EOQualifier parsePrimary()
	{
		Token t = peek();
		if (t.type == OPEN)
		{
			next();
			EOQualifier q = parseOr();
			if (next().type != CLOSE)
			{
				throw error("missing ')'");
			}
			return q;
		}
		if (t.isWord("TRUEPREDICATE"))
		{
			next();
			return new EOAndQualifier(new NSArray());
		}
		if (t.isWord("FALSEPREDICATE"))
		{
			next();
			return new EOOrQualifier(new NSArray());
		}
		if (t.type != WORD)
		{
			throw error("expected a key but found " + t);
		}
		String key = next().text;
		int operator = parseOperator();
		Token v = peek();
		if (v.type == WORD && !isLiteralWord(v))
		{
			next();
			return new EOKeyComparisonQualifier(key, EOQualifier._selector(operator), v.text);
		}
		Object value = parseValue();
		return new EOKeyValueQualifier(key, EOQualifier._selector(operator), value);
	}

	private static boolean isLiteralWord(Token t)
	{
		return t.isWord("null") || t.isWord("nil") || t.isWord("true") || t.isWord("false");
	}

	private int parseOperator()
	{
		Token t = next();
		if (t.type == OPERATOR)
		{
			String s = t.text;
			if (s.equals("=") || s.equals("=="))
			{
				return EOQualifier.EQ;
			}
			if (s.equals("!=") || s.equals("<>"))
			{
				return EOQualifier.NE;
			}
			if (s.equals("<"))
			{
				return EOQualifier.LT;
			}
			if (s.equals(">"))
			{
				return EOQualifier.GT;
			}
			if (s.equals("<=") || s.equals("=<"))
			{
				return EOQualifier.LE;
			}
			if (s.equals(">=") || s.equals("=>"))
			{
				return EOQualifier.GE;
			}
		}
		else if (t.isWord("like"))
		{
			return EOQualifier.LIKE;
		}
		else if (t.isWord("caseInsensitiveLike"))
		{
			return EOQualifier.CI_LIKE;
		}
		throw error("expected an operator but found " + t);
	}

	private Object parseValue()
	{
		Token t = next();
		switch (t.type)
		{
			case ARGUMENT:
				if (args == null || argumentIndex >= args.count())
				{
					throw error("not enough arguments for %@");
				}
				Object arg = args.objectAtIndex(argumentIndex++);
				return arg == null ? NSKeyValueCoding.NullValue : arg;
			case STRING:
			case NUMBER:
				return t.value;
			case WORD:
				if (t.isWord("null") || t.isWord("nil"))
				{
					return NSKeyValueCoding.NullValue;
				}
				if (t.isWord("true") || t.isWord("false"))
				{
					return Boolean.valueOf(t.text.toLowerCase());
				}
				break;
			case OPEN:
				Token type = next();
				if (type.type == WORD && next().type == CLOSE)
				{
					Object v = parseValue();
					return cast(type.text, v);
				}
				break;
			default:
				break;
		}
		throw error("expected a value but found " + t);
	}

	private Object cast(String type, Object v)
	{
		String s = String.valueOf(_EOKeyValue.normalize(v));
		if (v == NSKeyValueCoding.NullValue)
		{
			return v;
		}
		if (type.equals("NSTimestamp") || type.equals("Timestamp"))
		{
			return new NSTimestamp(java.sql.Timestamp.valueOf(s));
		}
		if (type.equals("Integer") || type.equals("int"))
		{
			return Integer.valueOf(s.trim());
		}
		if (type.equals("Long"))
		{
			return Long.valueOf(s.trim());
		}
		if (type.equals("Double"))
		{
			return Double.valueOf(s.trim());
		}
		if (type.equals("BigDecimal") || type.equals("NSNumber"))
		{
			return new BigDecimal(s.trim());
		}
		if (type.equals("String") || type.equals("NSString"))
		{
			return s;
		}
		throw error("unknown cast (" + type + ")");
	}

	private void tokenize()
	{
		int i = 0;
		int n = format.length();
		while (i < n)
		{
			char c = format.charAt(i);
			if (Character.isWhitespace(c))
			{
				i++;
			}
			else if (c == '(')
			{
				tokens.add(new Token(OPEN, "(", null));
				i++;
			}
			else if (c == ')')
			{
				tokens.add(new Token(CLOSE, ")", null));
				i++;
			}
			else if (c == '%' && i + 1 < n && format.charAt(i + 1) == '@')
			{
				// Only %@ is read as an argument here. WebObjects' format parser also takes
				// conversions such as %s and %d; in this stub a '%' followed by anything other
				// than '@' reaches the last branch and throws as an unexpected character.
				tokens.add(new Token(ARGUMENT, "%@", null));
				i += 2;
			}
			else if (c == '\'' || c == '"')
			{
				StringBuilder sb = new StringBuilder();
				int j = i + 1;
				boolean closed = false;
				while (j < n)
				{
					char d = format.charAt(j);
					if (d == '\\' && j + 1 < n)
					{
						sb.append(format.charAt(j + 1));
						j += 2;
					}
					else if (d == c)
					{
						if (j + 1 < n && format.charAt(j + 1) == c)
						{
							sb.append(c);
							j += 2;
						}
						else
						{
							closed = true;
							j++;
							break;
						}
					}
					else
					{
						sb.append(d);
						j++;
					}
				}
				if (!closed)
				{
					throw error("unterminated string");
				}
				tokens.add(new Token(STRING, sb.toString(), sb.toString()));
				i = j;
			}
			else if (Character.isDigit(c) || (c == '-' && i + 1 < n && Character.isDigit(format.charAt(i + 1)) && expectsValue()))
			{
				int j = i + 1;
				while (j < n && (Character.isDigit(format.charAt(j)) || format.charAt(j) == '.'))
				{
					j++;
				}
				String text = format.substring(i, j);
				tokens.add(new Token(NUMBER, text, number(text)));
				i = j;
			}
			else if (Character.isLetter(c) || c == '_' || c == '$' || c == '@')
			{
				int j = i + 1;
				while (j < n && (Character.isLetterOrDigit(format.charAt(j)) || "_$@.".indexOf(format.charAt(j)) >= 0))
				{
					j++;
				}
				tokens.add(new Token(WORD, format.substring(i, j), null));
				i = j;
			}
			else if ("=!<>&|".indexOf(c) >= 0)
			{
				int j = i + 1;
				while (j < n && "=!<>&|".indexOf(format.charAt(j)) >= 0)
				{
					j++;
				}
				tokens.add(new Token(OPERATOR, format.substring(i, j), null));
				i = j;
			}
			else
			{
				throw error("unexpected character '" + c + "'");
			}
		}
		tokens.add(new Token(END, "", null));
	}

	/** a '-' starts a negative number only where a value is expected (after an operator) */
	private boolean expectsValue()
	{
		if (tokens.isEmpty())
		{
			return false;
		}
		Token last = tokens.get(tokens.size() - 1);
		return last.type == OPERATOR || last.isWord("like") || last.isWord("caseInsensitiveLike");
	}

	private static Object number(String text)
	{
		if (text.indexOf('.') >= 0)
		{
			return new BigDecimal(text);
		}
		try
		{
			return Integer.valueOf(text);
		}
		catch (NumberFormatException e)
		{
			try
			{
				return Long.valueOf(text);
			}
			catch (NumberFormatException e2)
			{
				return new BigDecimal(text);
			}
		}
	}
}

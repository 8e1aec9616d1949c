// Stand-in for WebObjects' com.webobjects.foundation.NSKeyValueCoding: holds the NullValue marker for database nulls.
package com.webobjects.foundation;

public interface NSKeyValueCoding
{
	public static final NSKeyValueCoding.Null NullValue = new NSKeyValueCoding.Null();

	public static final class Null implements java.io.Serializable
	{
		private static final long serialVersionUID = 1L;

		private Null()
		{
		}

		private Object readResolve()
		{
			return NullValue;
		}

		@Override
		public String toString()
		{
			return "<" + getClass().getName() + ">";
		}
	}
}

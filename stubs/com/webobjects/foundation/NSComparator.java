// Stand-in for WebObjects' com.webobjects.foundation.NSComparator: the comparator that NSArray sorts with.
package com.webobjects.foundation;

/**
 * An abstract comparator. Its case-insensitive string instance compares any two objects by their
 * toString text and throws ComparisonException when either is null.
 */
public abstract class NSComparator
{
	public static final NSComparator AscendingCaseInsensitiveStringComparator = new NSComparator()
	{
		@Override
		public int compare(Object o1, Object o2) throws ComparisonException
		{
			if (o1 == null || o2 == null)
			{
				throw new ComparisonException("Cannot compare null values");
			}
			return o1.toString().compareToIgnoreCase(o2.toString());
		}
	};

	public static class ComparisonException extends Exception
	{
		private static final long serialVersionUID = 1L;

		public ComparisonException(String message)
		{
			super(message);
		}
	}

	public NSComparator()
	{
	}

	public abstract int compare(Object o1, Object o2) throws NSComparator.ComparisonException;
}

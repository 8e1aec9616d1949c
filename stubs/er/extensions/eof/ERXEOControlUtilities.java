// Stand-in for Project Wonder's er.extensions.eof.ERXEOControlUtilities: global IDs from keys and aggregates
// (COUNT, MIN, MAX, SUM, AVG) computed over the objects matching a qualifier.
package er.extensions.eof;

import java.math.BigDecimal;
import java.math.MathContext;

import com.webobjects.eocontrol.EOCustomObject;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOFetchSpecification;
import com.webobjects.eocontrol.EOGlobalID;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

public class ERXEOControlUtilities
{
	private ERXEOControlUtilities()
	{
	}

	public static EOGlobalID globalIDForString(EOEditingContext ec, String entityName, String string)
	{
		return string == null ? null : ERXEC.globalIDForKey(entityName, string);
	}

	public static Number aggregateFunctionWithQualifier(EOEditingContext ec, String entityName, String attributeName, String function,
		EOQualifier qualifier)
	{
		Object result = aggregate(ec, entityName, attributeName, function, qualifier);
		if (result != null && !(result instanceof Number))
		{
			throw new IllegalArgumentException(function + "(" + attributeName + ") of " + entityName + " is not a number: " + result);
		}
		return (Number) result;
	}

	public static NSTimestamp aggregateTimestampWithQualifier(EOEditingContext ec, String entityName, String attributeName, String function,
		EOQualifier qualifier)
	{
		Object result = aggregate(ec, entityName, attributeName, function, qualifier);
		if (result == null || result instanceof NSTimestamp)
		{
			return (NSTimestamp) result;
		}
		if (result instanceof java.util.Date)
		{
			return new NSTimestamp((java.util.Date) result);
		}
		throw new IllegalArgumentException(function + "(" + attributeName + ") of " + entityName + " is not a timestamp: " + result);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object aggregate(EOEditingContext ec, String entityName, String attributeName, String function, EOQualifier qualifier)
	{
		String fn = function == null ? "" : function.trim().toUpperCase();
		// The aggregate is computed in memory over every fetched object, skipping null values,
		// while Wonder has the database evaluate it in SQL; e.g. values 2, null and 3 give COUNT
		// 2, SUM 5 and AVG 2.5.
		NSArray objects = ec.objectsWithFetchSpecification(new EOFetchSpecification(entityName, qualifier, null));
		int count = 0;
		BigDecimal sum = BigDecimal.ZERO;
		Object extreme = null;
		for (Object o : objects)
		{
			Object value = ((EOCustomObject) o).storedValueForKey(attributeName);
			if (value == null)
			{
				continue;
			}
			count++;
			if (fn.equals("SUM") || fn.equals("AVG"))
			{
				sum = sum.add(new BigDecimal(value.toString()));
			}
			else if (fn.equals("MIN") || fn.equals("MAX"))
			{
				if (extreme == null)
				{
					extreme = value;
				}
				else
				{
					int c = value instanceof Number && extreme instanceof Number
						? new BigDecimal(value.toString()).compareTo(new BigDecimal(extreme.toString()))
						: ((Comparable) value).compareTo(extreme);
					if (fn.equals("MIN") ? c < 0 : c > 0)
					{
						extreme = value;
					}
				}
			}
		}
		if (fn.equals("COUNT"))
		{
			return Integer.valueOf(count);
		}
		if (fn.equals("SUM"))
		{
			return count == 0 ? null : sum;
		}
		if (fn.equals("AVG"))
		{
			return count == 0 ? null : sum.divide(BigDecimal.valueOf(count), MathContext.DECIMAL64);
		}
		if (fn.equals("MIN") || fn.equals("MAX"))
		{
			return extreme;
		}
		throw new IllegalArgumentException("Unknown aggregate function " + function);
	}
}

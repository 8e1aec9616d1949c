// Stand-in for Project Wonder's er.extensions.eof.qualifiers.ERXInQualifier: key IN (values), an OR of equalities.
package er.extensions.eof.qualifiers;

import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

/**
 * ORs one key-equals-value qualifier per value; a null array gives an empty OR.
 */
public class ERXInQualifier extends EOOrQualifier
{
	public ERXInQualifier(String key, NSArray values)
	{
		super(equalities(key, values));
	}

	private static NSArray equalities(String key, NSArray values)
	{
		NSMutableArray<EOQualifier> qualifiers = new NSMutableArray<EOQualifier>();
		if (values != null)
		{
			for (Object value : values)
			{
				qualifiers.addObject(new EOKeyValueQualifier(key, EOQualifier.QualifierOperatorEqual, value));
			}
		}
		return qualifiers;
	}
}

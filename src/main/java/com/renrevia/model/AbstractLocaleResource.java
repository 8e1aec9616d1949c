/*
 * Abstract base for localized resources that tie an owner to a Locale. Subclasses supply the
 * linking and an optional extra attribute. This class supplies a qualifier that matches on locale,
 * a debug string and a name check that accepts any name.
 */
package com.renrevia.model;

import com.webobjects.eocontrol.EOKeyValueQualifier;

public abstract class AbstractLocaleResource extends _AbstractLocaleResource
{
	public static final EOKeyValueQualifier localeQualifier(Locale locale)
	{
		return equalsQualifier(localeKey(), (Object) (locale));
	}

	abstract public void linkOwnerAndLocale(AbstractResourceOwner resourceOwner, Locale locale);

	abstract public boolean hasExtraAttribute();

	abstract public String extraAttribute();

	abstract public void setExtraAttribute(String extra);

	abstract public AbstractResourceOwner resourceOwner();

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString() );
		// Since localeKey() and nameKey() are static key names, this appends the attribute keys,
		// not the values this object holds.
		sb.append("LOCALE_KEY=" + localeKey() + ";");
		sb.append("NAME_KEY=" + nameKey() + ";");
		return sb.toString();
	}

	/**
	 * Implement this method in concrete localized resources.
	 */
	public boolean isValidName(String proposedName)
	{
		return true;
	}
}

package com.renrevia.model;

import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import java.sql.Connection;

public class StylesheetResource extends _StylesheetResource
{
	/* Fetch failures are logged and result in null being returned. */
	public static StylesheetResource fetchResourceForStylesheetInLocale( EOEditingContext ec, Stylesheet aStylesheetValue, Locale aLocale ) throws CVDatabaseException
	{
		StringBuffer bufferKey = new StringBuffer();
		StylesheetResource resource = null;

		if( aStylesheetValue != null && aLocale != null ) {
			bufferKey.append( aStylesheetValue.guid().trim() );
			bufferKey.append( "&" );
			bufferKey.append( aLocale.guid().trim() );

			try {
				resource = null;
				if( resource==null ) {
					NSArray result=
					fetchWithKeyAndValue( ec, eoEntityName(), ownerStylesheetKey(), aStylesheetValue, localeKey(), aLocale);
					if (result!=null && result.count()>0){
						// With several resources for the same stylesheet and locale, only the
						// first fetched is used.
						resource = (StylesheetResource)result.objectAtIndex(0);
					}
				}
			}
			catch( Throwable exception ) {
				CVDatabaseException e = new CVDatabaseException( exception );
				e.appendLogInfo( "StylesheetResource.fetchResourceForStylesheetInLocale() aStylesheetValue" + aStylesheetValue + ";locale=" + aLocale   );
				ExceptionLogWriter.logException( e, e.loggedInfo() );
			}
		}
		else {
			ExceptionLogWriter.logException( "StylesheetResource.fetchResourceForStylesheetInLocale() " + "A resource could not be fetched because either the " + "Stylesheet object or the locale object or both are " + "null. \n\n Styleheet : " + aStylesheetValue + " \n\n" + "Locale: " + aLocale );
		}

		return resource;
	}
	/**
	 * Method to handle cleanup of referential integrity violations that may
	 * occur when the receiver is deleted.
	 */
	@Override
	public void prepareForDeletion()
	{
	}
	/**
	 * This method links the locale and stylesheet owner to this resource
	 * @param resourceOwner The stylesheet that owns the resource
	 * @param locale The locale that this resource resides in
	 */
	@Override
	public void linkOwnerAndLocale( AbstractResourceOwner resourceOwner, Locale locale )
	{
		if (resourceOwner instanceof Stylesheet)
			this.addObjectToBothSidesOfRelationshipWithKey( (Stylesheet)resourceOwner, ownerStylesheetKey() );

		this.addObjectToBothSidesOfRelationshipWithKey( locale, localeKey() );
	}
	/**
	 * This method specifies whether this resource holds an extra attribute (large text value)
	 * @return <code>true</code> if this extra attribute (bigger text) is handled by this
	 * class or <code>false</code> if it isn't 
	 */
	@Override
	public boolean hasExtraAttribute()
	{
		// The large text value of a stylesheet resource is its XML, exposed through extraAttribute
		// and setExtraAttribute.
		return true;
	}
	/**
	 * Returns the extra attribute (large text) with an accessor
	 * @return The value for the extra attribute 
	 */
	@Override
	public String extraAttribute()
	{
		return xml();
	}
	/**
	 * Sets the extra attribute (large text) with an accessor
	 * @param newValue The new value for this extra attribute 
	 */
	@Override
	public void setExtraAttribute( String newValue )
	{
		setXml( newValue );
	}
	// export the resources of the stylesheets belonging to the given XML schema
	public static long exportData(String ownerid,Connection conn, IProgressStatus status,ExportStreamHandler esh){
		long x=0;
		if (ownerid!=null){
			// Selects resources through the stylesheets of the given schema, so it matches what
			// Stylesheet.exportData exported. Apostrophes in the id are doubled to keep it inside
			// the literal. A null id returns 0.
			x = SQLGenerator.generateXMLForResultSet("select * from STYLESHEETRESOURCE where STYLESHEETID in (select RECORDID from STYLESHEET where XMLSCHEMAID='"+ownerid.trim().replace("'", "''")+"')",conn,status,esh);
		}
		return x;
	}
	@Override
	public AbstractResourceOwner resourceOwner() {
		return this.ownerStylesheet();
	}
}

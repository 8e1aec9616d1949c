package com.renrevia.model;

import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVSystemException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.model.delegate.StylesheetDelegate;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.sql.Connection;

public class Stylesheet extends _Stylesheet implements IReferenceKey<Stylesheet>
{
	/**
	 * Key paths used to qualify StylesheetResource fetches through the owning stylesheet.
	 */
	private static final String OWNERSTYLESHEET_REFERENCEKEY_KEYPATH = AbstractEO.dotSeperatedKeys(StylesheetResource.ownerStylesheetKey(), referenceKeyKey());
	private static final String OWNERSTYLESHEET_SITE_KEYPATH = AbstractEO.dotSeperatedKeys( StylesheetResource.ownerStylesheetKey(), Stylesheet.siteKey() );
	/**
	 * Key path from a stylesheet into the names of its resources.
	 */
	private static final String STYLESHEETRESOURCE_NAME_KEYPATH = AbstractEO.dotSeperatedKeys( Stylesheet.stylesheetResourcesKey(), StylesheetResource.nameKey() );

	/**
	 * Key path from a stylesheet to the owner of its XML schema, used to match a content channel.
	 */
	private static final String XMLSCHEMA_OWNER_KEYPATH = AbstractEO.dotSeperatedKeys( Stylesheet.xmlSchemaKey(), XMLSchema.ownerKey() );

	public final static String ownerStylesheetReferenceKeyKeypath()
	{
		return OWNERSTYLESHEET_REFERENCEKEY_KEYPATH; 
	}

	public final static String ownerStylesheetSiteKeypath()
	{
		return OWNERSTYLESHEET_SITE_KEYPATH; 
	}

	public final static String stylesheetResourceNameKeypath()
	{
		return STYLESHEETRESOURCE_NAME_KEYPATH;
	}

	public final static String xmlSchemaOwnerKeypath()
	{
		return XMLSCHEMA_OWNER_KEYPATH;
	}

	public static EOKeyValueQualifier xmlSchemaQualifier( XMLSchema aXMLSchema )
	{
		return new EOKeyValueQualifier( xmlSchemaKey(), EOQualifier.QualifierOperatorEqual, aXMLSchema );
	}

	public static EOKeyValueQualifier lookupCodeQualifier( LookupCode aLookupCode )
	{
		return new EOKeyValueQualifier( lookupCodeKey(), EOQualifier.QualifierOperatorEqual, aLookupCode );
	}

	public static EOKeyValueQualifier superTypeCodeQualifier( LookupCode aLookupCode )
	{
		return new EOKeyValueQualifier( superTypeCodeKey(), EOQualifier.QualifierOperatorEqual, aLookupCode );
	}

	public static EOKeyValueQualifier siteQualifier(Site aSite)
	{
		return new EOKeyValueQualifier( siteKey(), EOQualifier.QualifierOperatorEqual, aSite );
	}

	/**
	 * Returns the localized name value
	 */
	@Override
	public String name( Locale locale )
	{
		String result = null;

		// Lookup failures are logged and reported as a null name, so callers cannot tell "no
		// resource" from "fetch failed".
		try {
			StylesheetResource resource =
				StylesheetResource.fetchResourceForStylesheetInLocale( super.editingContext(), this, locale );
			if( resource != null ) {
				result = resource.name();
			}
		} catch (CVDatabaseException e) {
			ExceptionLogWriter.logException(e, ("Stylesheet.name() locale=" + locale));
		}

		return result;
	}

	/**
	 * Sets the name for this stylesheet in the specified locale
	 */
	public void setName( Locale locale, String name ) throws CVDatabaseException
	{
		EOEditingContext ec = super.editingContext();
		/*
		 * First, find out if a resource already exists for this stylesheet and
		 * locale.
		 */
		StylesheetResource resource = StylesheetResource.fetchResourceForStylesheetInLocale( ec, this, locale );
		/*
		 * If it doesn't exist, create it:
		 */
		if( resource == null && locale != null ) {
			resource = new StylesheetResource();
			ec.insertObject( resource );
			resource.addObjectToBothSidesOfRelationshipWithKey( this, StylesheetResource.ownerStylesheetKey() );
			resource.addObjectToBothSidesOfRelationshipWithKey( locale,AbstractLocaleResource.localeKey() );
		}
		/*
		 * Set the name on it:
		 */
		if( resource != null ) {
			resource.setName( name );
		}

	}

	/**
	 * Returns the XML in the requested locale
	 */
	public String xml( Locale locale ) throws CVDatabaseException
	{
		String result = null;

		try{
			StylesheetResource resource =
				StylesheetResource.fetchResourceForStylesheetInLocale( super.editingContext(), this, locale );
			if( resource != null ) {
				result = resource.xml();
			}
		} catch (CVDatabaseException e) {
			ExceptionLogWriter.logException(e, ("Stylesheet.xml() locale=" + locale));
			throw e;
		}

		return result;
	}

	/**
	 * Sets the XML for the specified locale
	 */
	public void setXml( Locale locale, String xml ) throws CVDatabaseException
	{
		/*
		 * First, find out if a resource already exists for this stylesheet and
		 * locale.
		 */
		EOEditingContext ec = super.editingContext();
		StylesheetResource resource =
			StylesheetResource.fetchResourceForStylesheetInLocale( ec, this, locale );
		/*
		 * If it doesn't exist, create it:
		 */
		if( resource == null ) {
			resource = new StylesheetResource();
			ec.insertObject( resource );
			resource.addObjectToBothSidesOfRelationshipWithKey( this, StylesheetResource.ownerStylesheetKey() );
			resource.addObjectToBothSidesOfRelationshipWithKey( locale,AbstractLocaleResource.localeKey() );
		}
		/*
		 * Set the XML on it:
		 */
		resource.setXml( xml );
	}
	/**
	 * Returns NSArray of Heterogenous Stylesheets for given site.
	 * @param site The Site object
	 * @return The Heterogenous Stylesheet objects
	 */
	public static NSArray allHeterogeneousStylesheetsForSite( EOEditingContext ec, Site site ) throws CVDatabaseException
	{
		Stylesheet theStylesheet = null;
		NSArray fetchedObjects = null;

		// Looking up the supertype code is inside the try, so a failure there is also wrapped as
		// CVDatabaseException.
		try {
			NSMutableArray qualifiers = new NSMutableArray();
			qualifiers.addObject( Stylesheet.superTypeCodeQualifier( StylesheetDelegate.heterogeneousStylesheetSuperTypeCode( ec )) );
			qualifiers.addObject( Stylesheet.siteQualifier( site ) );
			EOAndQualifier andQualifier = new EOAndQualifier( qualifiers );

			fetchedObjects = AbstractEO.fetchWithQualifier( ec, eoEntityName(), andQualifier );
		} catch( Throwable t ) {
			CVDatabaseException e = new CVDatabaseException( t );
			e.appendLogInfo( "Stylesheet.allHeterogeneousStylesheetsForSite.  Contextual Information: \n"+site );
			throw e;
		}

		return fetchedObjects;
	}

	/**
	 * Sets the name and xml for the specified locale
	 * @param locale The locale
	 * @param name The stylesheet name
	 * @param xml The stylesheet xml
	 */
	public void setNameAndXML(Locale locale, String name, String xml) throws CVDatabaseException
	{
		EOEditingContext editingContext = super.editingContext();

		try {
			StylesheetResource localizedResource = StylesheetResource.fetchResourceForStylesheetInLocale( editingContext, this, locale );
			// If no resource exists for this locale, a new one is inserted and linked to this
			// stylesheet and the locale before the values are set.
			if (localizedResource == null) {
				localizedResource = new StylesheetResource();
				editingContext.insertObject(localizedResource);
				localizedResource.addObjectToBothSidesOfRelationshipWithKey( this, StylesheetResource.ownerStylesheetKey());
				localizedResource.addObjectToBothSidesOfRelationshipWithKey( locale, AbstractLocaleResource.localeKey());
			}

			localizedResource.setName(name);
			localizedResource.setXml(xml);
			if ((name != null && !name.equals("")) || (xml != null && !xml.equals(""))) {
				localizedResource.setNeedsTranslation("Y");
			}
		} catch( CVDatabaseException dbException ) {
			dbException.appendLogInfo( "Stylesheet.setNameAndXML() problem setting the stylesheet resource xml and name in locale: " );
			dbException.appendLogInfo( locale.toString() );
			throw dbException;
		} catch( Throwable thrownCondition ) {
			CVDatabaseException exception =
				new CVDatabaseException( thrownCondition );
			exception.appendLogInfo( "Stylesheet.setNameAndXML() problem setting the stylesheet resource xml and name in locale:  " );
			exception.appendLogInfo( locale.toString() );
			throw exception;
		}
	}

	public static EOKeyValueQualifier nameQualifier(String aName)
	{
		return new EOKeyValueQualifier( stylesheetResourceNameKeypath(), EOQualifier.QualifierOperatorEqual, aName );
	}

	public static EOKeyValueQualifier localeQualifier(Locale aLocale)
	{
		return new EOKeyValueQualifier( localeKey(), EOQualifier.QualifierOperatorEqual, aLocale );
	}


	public static EOKeyValueQualifier contentChannelQualifier( ContentChannel aContentChannel )
	{
		// A stylesheet belongs to a channel through its XML schema's owner, so the channel is
		// compared against that owner.
		return new EOKeyValueQualifier( xmlSchemaOwnerKeypath(), EOQualifier.QualifierOperatorEqual, aContentChannel );
	}

	/**
	 * Returns the StylesheetResource whose stylesheet has the specified reference key and site
	 * @param aName The reference key the owning stylesheet needs to have
	 * @param aLocale The locale of the resource
	 * @param siteOwner The Site
	 * @returns The first matching StylesheetResource, or null
	 */
	public static StylesheetResource stylesheetresourceWithReferenceKeyAndSite( EOEditingContext ec, String aName, Locale aLocale, Site siteOwner )
		throws CVDatabaseException 	{
		StylesheetResource aStylesheetResource = null;
		try {
			NSMutableArray qualifiers = new NSMutableArray();
			// aName is matched against the owning stylesheet's reference key, not against a
			// resource name.
			qualifiers.addObject( AbstractEO.equalsQualifier( ownerStylesheetReferenceKeyKeypath(), aName ) );
			qualifiers.addObject( AbstractEO.equalsQualifier( StylesheetResource.localeKey(), aLocale ) );
			qualifiers.addObject( AbstractEO.equalsQualifier( ownerStylesheetSiteKeypath(), siteOwner ) );

			EOAndQualifier andQualifier = new EOAndQualifier( qualifiers );
			NSArray fetchedStylesheets = AbstractEO.fetchWithQualifier( ec, StylesheetResource.eoEntityName(), andQualifier );
			// Returns only the first match when several resources qualify; no match gives null.
			if( fetchedStylesheets != null && fetchedStylesheets.count() > 0 ) {
				aStylesheetResource = (StylesheetResource)(StylesheetResource)fetchedStylesheets.objectAtIndex( 0 );
			}
		} catch( Throwable t ) {
			CVDatabaseException e = new CVDatabaseException( t );
			e.appendLogInfo( "Stylesheet.stylesheetresourceWithReferenceKeyAndSite" );
			throw e;
		}

		return aStylesheetResource;
	}
	/**
	 * Returns a stylesheet object with the specified name and content channel.
	 * Search is limited to the specified site
	 * @param aName The name of the stylesheet
	 * @param aContentChannel The content channel the stylesheet belongs to
	 * @param aLocale The locale of the stylesheet
	 * @param siteOwner The site the stylesheet belongs to
	 * @return The matching stylesheet object
	 */
	public static Stylesheet stylesheetWithNameAndContentChannel( EOEditingContext ec, String aName, ContentChannel aContentChannel, Locale aLocale, Site siteOwner )
		throws CVDatabaseException
	{
		Stylesheet aStylesheet = null;

		try {
			NSMutableArray qualifiers = new NSMutableArray();
			// The name path runs through the to-many stylesheetResources, so a stylesheet matches
			// if any of its resources has that name.
			qualifiers.addObject( AbstractEO.equalsQualifier( stylesheetResourceNameKeypath(), aName ) );
			qualifiers.addObject( AbstractEO.equalsQualifier( localeKey(), aLocale ) );
			qualifiers.addObject( AbstractEO.equalsQualifier( xmlSchemaOwnerKeypath(), aContentChannel ) );
			qualifiers.addObject( AbstractEO.equalsQualifier( siteKey(), siteOwner ) );

			EOAndQualifier andQualifier = new EOAndQualifier( qualifiers );
			NSArray fetchedStylesheets = AbstractEO.fetchWithQualifier( ec, eoEntityName(), andQualifier );
			// Only the first match is returned; no match gives null.
			if( fetchedStylesheets != null && fetchedStylesheets.count() > 0 ) {
				aStylesheet = (Stylesheet)(Stylesheet)fetchedStylesheets.objectAtIndex( 0 );
			}
		} catch( Throwable t ) {
			CVDatabaseException e = new CVDatabaseException( t );
			e.appendLogInfo( "Stylesheet.stylesheetWithNameAndContentChannel" );
			throw e;
		}

		return aStylesheet;
	}
	/**
	 * Retrieves Stylesheet objects owned by the content channel passed in
	 * @param channel The ContentChannel to retrieve stylesheet objects for.
	 * @returns Array of <code>Stylesheet</code> objects
	 */
	public static NSArray stylesheetsForChannel(EOEditingContext ec, ContentChannel channel) throws CVDatabaseException
	{
		NSArray results = null;
		NSMutableArray qualifiers = new NSMutableArray();
		try
		{
			// A null channel returns null without fetching. Otherwise the site is taken from the
			// channel itself.
			if (channel != null) {
				qualifiers.addObject(AbstractEO.equalsQualifier(xmlSchemaOwnerKeypath(), channel));
				qualifiers.addObject( AbstractEO.equalsQualifier( siteKey(), channel.site() ) );

				EOAndQualifier andQualifier =
					new EOAndQualifier(qualifiers);

				results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), andQualifier );
			}
		}
		catch(Throwable t) {
			ExceptionLogWriter.logException( t, ("Stylesheet.stylesheetsForChannel " + "channel=" + channel ) );
			CVDatabaseException e = new CVDatabaseException( t );
			e.appendLogInfo( "Stylesheet.stylesheetsForChannel" );
			throw e;
		}

		return results;
	}
	/**
	 * Returns an Array of Stylesheet objects that match the Search criteria passed in
	 * @param stylesheet The Stylesheet Mask Object
	 * @param aContentChannel The ContentChannel the stylesheet belongs to
	 * @returns Array of <code>Stylesheet</code> objects
	 */
	public static NSArray stylesheetsWithReferenceKeyAndContentChannel( EOEditingContext ec, Stylesheet stylesheet, ContentChannel aContentChannel, Site siteOwner ) throws CVDatabaseException
	{
		NSArray results = null;
		NSMutableArray temp = new NSMutableArray();
		// fetch from DB
		try {
			NSMutableArray qualifiers = new NSMutableArray();

			if (stylesheet != null) {
				qualifiers.addObject( AbstractEO.equalsQualifier( referenceKeyKey(), stylesheet.referenceKey() ));
				qualifiers.addObject( AbstractEO.equalsQualifier( xmlSchemaOwnerKeypath(), aContentChannel ));
				qualifiers.addObject( AbstractEO.equalsQualifier( siteKey(), siteOwner ) );

				EOAndQualifier andQualifier = new EOAndQualifier( qualifiers );

				results = AbstractEO.fetchWithQualifier( ec, eoEntityName(), andQualifier );
			}


			// A fetch that finds nothing returns an empty array, not null. So placeholders are
			// built only when no fetch ran (stylesheet is null) or the fetch returned null.
			if (results==null && siteOwner!=null ) {
				NSArray locales = siteOwner.availableLocales();
				// With no locales or no channel, results stays null.
				if (locales!=null && aContentChannel!=null) {
					for (int i=0; i<locales.count(); i++ ) {
						Locale locale = (Locale)locales.objectAtIndex( i );
						// One unsaved stylesheet per site locale, e.g. a site with 3 locales
						// yields 3. They exist only in ec until it is saved, each with an empty
						// name and XML.
						Stylesheet ss = new Stylesheet();
						ec.insertObject( ss );
						XMLSchema schema = aContentChannel.responseSchema();
						ss.addObjectToBothSidesOfRelationshipWithKey(schema, xmlSchemaKey());
						ss.addObjectToBothSidesOfRelationshipWithKey(siteOwner, siteKey());
						ss.addObjectToBothSidesOfRelationshipWithKey(locale, AbstractLocaleResource.localeKey());
						ss.setNameAndXML(locale, "", "");
						temp.addObject(ss);
					}

					results = temp;
				}
			}
		}
		catch(Throwable t) {
			ExceptionLogWriter.logException( t, ("Stylesheet.stylesheetsWithReferenceKeyAndContentChannel " + "stylesheet=" + stylesheet + "\n\naContentChannel=" + aContentChannel  + "\n\nsiteOwner=" + siteOwner ));
			CVDatabaseException e = new CVDatabaseException( t );
			e.appendLogInfo( "Stylesheet.stylesheetsWithReferenceKeyAndContentChannel" );
			throw e;
		}

		return results;
	}

	/**
	 * Method to handle cleanup of referential integrity violations that may
	 * occur when the receiver is deleted.
	 */
	@Override
	public void prepareForDeletion() throws CVDatabaseException
	{
		EOEditingContext editingContext = super.editingContext();

		try {
			// clear content channel assocation
			if( xmlSchema() != null ) {
				removeObjectFromBothSidesOfRelationshipWithKey( xmlSchema(), xmlSchemaKey() );
			}
			
			if( site() != null ) {
				removeObjectFromBothSidesOfRelationshipWithKey( site(), siteKey() );
			}

			// delete StylesheetResources associated to the Stylesheet
			NSArray resourceList = stylesheetResources();
			StylesheetResource nextResource = null;
			if( resourceList != null ) {
				int i = resourceList.count();
				// Walks from the end so the indexes not yet visited stay valid if detaching a
				// resource from this owner shrinks the list.
				while( i > 0 ) {
					i--;

					nextResource = (StylesheetResource)resourceList.objectAtIndex( i );
					nextResource.prepareForDeletion();
					// The owner link is removed before deleteObject, so the deleted resource no
					// longer points back at this stylesheet.
					nextResource.removeObjectFromBothSidesOfRelationshipWithKey( this, StylesheetResource.ownerStylesheetKey() );
					editingContext.deleteObject( nextResource );
				}
			}
		}
		catch( Throwable thrownCondition ) {
			CVDatabaseException dbException =
				new CVDatabaseException( thrownCondition );
			dbException.appendLogInfo( "Stylesheet.prepareForDeletion(). Failed to delete the following stylesheet: " + this );
			throw dbException;
		}
	}
	/**
	 * Returns the resource in the specified locale or a new one if one
	 * doesn't exist for this locale.
	 * @param locale The locale
	 * @return The localized resource
	 */
	@Override
	public AbstractLocaleResource resourceInstanceForLocale( Locale locale )
	{
		StylesheetResource localizedResource = null;
		NSArray cResources = stylesheetResources();
		if( cResources != null ) {
			for( int i = 0; i < cResources.count(); i++ ) {
				// Locales are compared by reference, so a match needs the same Locale instance
				// held by the resource, normally from the same editing context.
				if( ( (StylesheetResource)(StylesheetResource)cResources.objectAtIndex( i ) ).locale() == locale ) {
					localizedResource = (StylesheetResource)(StylesheetResource)cResources.objectAtIndex( i );
					break;
				}
			}
		}

		// The fallback resource is not inserted into any editing context or linked to this
		// stylesheet or the locale.
		if( localizedResource==null )
			localizedResource = new StylesheetResource();
		return localizedResource;
	}
	// get a stylesheet representing the user registration UI
	public static Stylesheet userRegStylesheetForSite(Site theSubsite) throws CVDatabaseException
	{
		Stylesheet aStylesheet = null;

		try {
			Site aSubsite = theSubsite;

			// Walks up the parent chain until a site designates a registration stylesheet. It
			// returns null when none does up to the root, or when theSubsite is null.
			while (aSubsite != null && (aStylesheet = aSubsite.designatedUserRegStylesheet()) == null)
				aSubsite = aSubsite.parent();
		} catch( Throwable t ) {
			CVDatabaseException vn = new CVDatabaseException( t );
			vn.appendLogInfo( "Stylesheet.userRegStylesheetForSite" );
			throw vn;
		}

		return aStylesheet;
	}


	/**
	 * Method to retrieve an object from the database matching the given
	 * recordID value.
	 */
	public static Stylesheet forGUID(EOEditingContext editingContext, String GUID ) throws CVDatabaseException, CVSystemException
	{
		Stylesheet retValue = null;

		NSMutableArray ma = new NSMutableArray();
		// A null or whitespace-only GUID is rejected before any fetch.
		if( GUID==null || GUID.trim().length()==0 ) {
			CVSystemException e = new CVSystemException();
			e.appendLogInfo( "Stylesheet.forGUID()" );
			e.appendLogInfo( "GUID is null" );
			throw e;
		}
		ma.addObject( GUID );
		try {
			retValue = null;
		
			if( retValue == null ) {
				NSArray foundRecords =
					AbstractEO.fetchRecords( editingContext, eoEntityName(), "recordID = %@", ma );

				// Returns the first record whose recordID equals the GUID, or null when none
				// matches.
				retValue = ((foundRecords==null || foundRecords.count()==0)?null:((Stylesheet)foundRecords.objectAtIndex(0)));
			}
		} catch( Throwable t ) {
			CVDatabaseException vn = new CVDatabaseException( t );
			vn.appendLogInfo( "Stylesheet.forGUID()" );
			vn.appendLogInfo( "GUID : " + GUID );
			throw vn;
		}

		return retValue;
	}
	// export the stylesheets of the given XML schema, and their resources if any were exported
	public static long exportData(String ownerid,Connection conn, IProgressStatus status,ExportStreamHandler esh){
		long x=0;
		if (ownerid!=null){
			// Apostrophes in the id are doubled so the id stays inside the quoted SQL literal; a
			// null id skips both exports and returns 0.
			x= SQLGenerator.generateXMLForResultSet("select * from STYLESHEET where XMLSCHEMAID ='" + ownerid.trim().replace("'", "''")+"'", conn, status, esh);
			// Resources are exported only when the stylesheet export returned a positive count,
			// and only that count is returned.
			if (x>0){
				StylesheetResource.exportData(ownerid,conn,status,esh);
			}
		}
		return x;
	}
	@Override
	public Stylesheet objectForReferenceKey(EOEditingContext ec, Site site,
			String referenceKey) throws CVDatabaseException {
		return null;
	}
}

package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.model.utilities.OwnerResourceComparator;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;

import java.sql.Connection;

/** A collection of DataListItems that provide a set of values for a modifier attribute to 
 * get their values set from. For example, a DataList covering the States of the US.  
 * Can be built using a content channel of the ContentManagement System or by specifying the set of
 * DataListItems manually.
 */
public class DataList extends _DataList implements IReferenceKey<DataList> {
	
	public static final int DEFAULT_OPERATOR_EQUALS = 1;	
	
	public static final int DEFAULT_OPERATOR_NOT_EQUALS = 2;
	
	// the various static-sort options
	public static final String STATIC_SORT_ALPHA = "A";
	public static final String STATIC_SORT_SORTORDER = "S";
	
	/** Handles removing related objects before deleting a instance.
	 */
	@Override
	public void prepareForDeletion() throws CVDatabaseException 
	{
		// Related rows are removed in a fixed order: items, then resources, then filters, then the
		// XML schema links, and finally the to-one links. Each child is cleaned up before it is
		// detached and deleted.
		EOEditingContext editingContext = super.editingContext();
		try 
		{
			NSArray<DataListItem> dataListItems = dataListItems();
			if (dataListItems != null)
			{
				int dataListItemsCount = dataListItems.count();
				// This walks from the end so the remaining indexes stay valid if detaching an item
				// shrinks the relationship array during the loop.
				int i = dataListItemsCount;
				while (i > 0) 
				{
					i--;
					DataListItem itemToUse = (DataListItem)dataListItems.objectAtIndex(i);
					itemToUse.prepareForDeletion();
					removeObjectFromBothSidesOfRelationshipWithKey(itemToUse, dataListItemsKey());
					editingContext.deleteObject(itemToUse);
				}
			}
			
			NSArray<DataListResource> dataListResources = dataListResources();
			if (dataListResources != null)
			{
				int dataListResourcesCount = dataListResources.count();
				int i = dataListResourcesCount;
				while (i > 0) 
				{
					i--;
					DataListResource resource = (DataListResource)dataListResources.objectAtIndex(i);
					resource.prepareForDeletion();
					removeObjectFromBothSidesOfRelationshipWithKey(resource, dataListResourcesKey());
					editingContext.deleteObject(resource);
				}
			}
			
			NSArray<DataListFilter> dataListFilters = dataListFilters();
			if (dataListFilters != null)
			{				
				int dataListFiltersCount = dataListFilters.count();

				int i = dataListFiltersCount;
				while (i > 0) 
				{
					i--;
					DataListFilter itemToUse = (DataListFilter)dataListFilters.objectAtIndex(i);
					itemToUse.prepareForDeletion();
					removeObjectFromBothSidesOfRelationshipWithKey(itemToUse, dataListFiltersKey());
					editingContext.deleteObject(itemToUse);
				}
			}
			
			//Remove any XMLSchemaAttributes
			NSArray<XMLSchemaAttribute> xmlSchemaAttributeList = xmlSchemaAttributeList();
			if (xmlSchemaAttributeList != null)
			{
				int xmlSchemaAttributeCount = xmlSchemaAttributeList.count();
				int i = xmlSchemaAttributeCount;
				while (i > 0) 
				{
					i--;
					XMLSchemaAttribute att = (XMLSchemaAttribute)xmlSchemaAttributeList.objectAtIndex(i);
					// XMLSchemaAttributes are only detached from this list. They are not deleted
					// with it.
					removeObjectFromBothSidesOfRelationshipWithKey(att, xmlSchemaAttributeListKey());
				}					
			}
			
			//Remove ownersite, contentChannel and dataListType
			if(ownerSite() != null)	removeObjectFromBothSidesOfRelationshipWithKey(ownerSite(), ownerSiteKey());
			if(contentChannel() != null)removeObjectFromBothSidesOfRelationshipWithKey(contentChannel(), contentChannelKey());
			if(dataListType() != null)removeObjectFromBothSidesOfRelationshipWithKey(dataListType(), dataListTypeKey());
		}
		catch(CVDatabaseException exception) 
		{	
			exception.appendLogInfo("DataList.prepareForDeletion() method failed!");	
			throw exception;
		}	
		catch(Throwable thrownCondition) 
		{	
			// Any other failure is wrapped, so callers only ever see CVDatabaseException.
			CVDatabaseException exception = new CVDatabaseException(thrownCondition);
			exception.appendLogInfo("DataList.prepareForDeletion() method failed!");
			throw exception;
		}
	}
	
	/** Gets the name of the DataList for the specified locale. If the name of the DataList does not exist
	 * for the specified locale, the reference key will be returned.
	 *@param locale the locale
	 *@return String either the reference key or the name of the DataList for the specified locale
	 */
  @Override
  public String name(Locale locale) 
  {  	
  	String result = null;

	// The cache key is the guid, an underscore and the locale value. For example, guid "D9" and
	// locale value "en_US" give "D9_en_US". setName writes to the same key in cache 7, so the two
	// formats must stay identical.
	String localizedString = (String)CacheLoader.fetchNonECValueForKey(7, guid()+"_"+locale.localeValue());
  	if (localizedString == null)
  	{
		DataListResource resource = null;
		EOEditingContext ec = super.editingContext();
		try 
		{
			resource = DataListResource.fetchResourceForDataListInLocale(ec, this, locale);
			// A missing resource is not cached, so every later call for that locale queries again.
			if(resource!=null)
			{
				localizedString = resource.name();
				CacheLoader.mapKeyToNonECValue(7, guid()+"_"+locale.localeValue(), localizedString);
				result = localizedString;
			}
		}
		catch(CVDatabaseException dbException) 
		{
			dbException.appendLogInfo("DataList.name(). Failed to fetch the DataList resource for values: DataList: "+this+"; Locale: "+locale);
			ExceptionHandler exceptionHandler = new ExceptionHandler(dbException);
			exceptionHandler.logException(ec);
		}		
  	}
  	else
  	{
  		result = localizedString;
  	}

	// The reference key is the fallback when there is no name for the locale or the fetch failed.
	return (result==null)? referenceKey(): result;
  }
    
  /** Sets the name of this dataList for the specified locale. If the dataListResource that is going to be
   * updated with the name does not exist, it will be created.
   *@param locale the locale
   *@param name the name
   */
  public void setName(Locale locale, String name) throws CVDatabaseException
  {
  	try 
  	{
  		EOEditingContext ec = super.editingContext();
		DataListResource resource = DataListResource.fetchResourceForDataListInLocale(ec, this, locale);
		// The first name set for a locale creates its resource. The resource is inserted into this
		// object's editing context and linked on both sides.
		if (resource == null) 
		{
			resource = new DataListResource();
			ec.insertObject(resource);
			resource.addObjectToBothSidesOfRelationshipWithKey(locale, AbstractLocaleResource.localeKey());
			addObjectToBothSidesOfRelationshipWithKey(resource, dataListResourcesKey());
		}
		resource.setName(name);
		// The cache is only updated when the guid is non-blank, so a list without a guid never
		// writes a key such as "null_en_US".
		if(guid() != null && !guid().trim().equals(""))CacheLoader.mapKeyToNonECValue(7, guid()+"_"+locale.localeValue(), name);
  	}
  	catch(CVDatabaseException dbException)
  	{
		dbException.appendLogInfo("DataList.setName(). Failed to fetch the DataListResource to set the name of the DataList. Values: Locale: "+locale+"; Name: "+name);
  		throw dbException;
  	}
	catch(Throwable thrownCondition) 
	{
		CVDatabaseException exception = new CVDatabaseException(thrownCondition);
		exception.appendLogInfo("DataList.setName(). Failed to create a DataListResource to set the name of the DataList. Values: Locale: "+locale+"; Name: "+name);
		throw exception;
	}
  }  
  
  
  /** Gets the resource instance for the specified locale.
   *@param locale locale to get resourceInstance for.
   *@return AbstractLocalResource the resourceInstance of the input locale, or a new resource if none is found.
   */
  @Override
  public AbstractLocaleResource resourceInstanceForLocale(Locale locale)
  {
  	  DataListResource localizedResource = null;
  	  
	NSArray resources = dataListResources();
	if (resources != null)
	{
		for (int i = 0; i < resources.count(); i++)
	    {
			// Locales are compared by reference. The locale must be the same instance that this
			// object's resources point to, or no match is found.
			if(((DataListResource)resources.objectAtIndex(i)).locale() == locale)
			{
				localizedResource = (DataListResource)resources.objectAtIndex(i);
				break;
			}    			
	    }
	}
	// The new resource returned here is neither inserted into an editing context nor linked to
	// this list.
	if (localizedResource == null) localizedResource = new DataListResource();	
	return localizedResource;
  }	  
  
  /** Gets a DataList object for the given reference key.
   *@param editingContext the editingContext
   *@param site the site
   *@param referenceKey the reference key
   *@return DataList the DataList with the specified reference key
   */
  public static DataList dataListForRefKey(EOEditingContext editingContext, Site site, String referenceKey) throws CVDatabaseException
  {
  	  DataList result = null;
	  NSArray foundDataLists = null;
	  
  	  try 
  	  {
  	  	// The cache key joins the reference key and the site guid with no separator, so "STATES"
  	  	// and "abc" give "STATESabc". The fetch below filters on the site's root parent instead.
  	  	// Child sites of one root therefore cache the same list under separate keys.
  	  	String cacheKey = referenceKey+site.guid();
  	  	result = (DataList)objectInECForKey(editingContext, cacheKey, 16);
  	  	if(result == null)
  	  	{
			 // Gets the NSArray of DataLists having the input referenceKey
			 NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
			 args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), site.rootParent()));
			 args.addObject(AbstractEO.equalsQualifier(referenceKeyKey(), referenceKey));
		     EOAndQualifier fetchQualifier = new EOAndQualifier(args);
		     foundDataLists = fetchWithQualifier(editingContext, eoEntityName(), fetchQualifier);
		     // Under the assumption that there should only one dataList for a referenceKey, return the first dataList        		    
		     if ((foundDataLists != null) && (foundDataLists.count() > 0)) 
		     {
		     	// Only the first match is used and cached. Any further lists with the same key and
		     	// root site are ignored.
		     	result = (DataList)foundDataLists.objectAtIndex(0);
		     	addGlobalIDToCache(editingContext, cacheKey, result, 16);
		     }
		}
  	  }
  	  catch (CVDatabaseException e)
  	  {
  	  	e.appendLogInfo("DataList.dataListForRefKey() site=" + site + "; referenceKey=" + referenceKey);
  	  	throw e;
  	  }
	  catch(Exception ex) 
	  {
		CVDatabaseException e = new CVDatabaseException(ex);
	  	e.appendLogInfo("DataList.dataListForRefKey() site=" + site + "; referenceKey=" + referenceKey);
		throw e;
	  }			

	  return result;
  }

  /** Gets a sorted NSArray of DataList objects based on the owning sites of the DataLists.
   * The locale of the call is used to determine the display value.
   * 
   *@param editingContext the editingContext
   *@param site the owning site
   *@param locale the locale
   *@return NSArray the sorted NSArray of DataLists
   */
  public static NSArray sortedDataListsForOwnerSite(EOEditingContext editingContext, Site site, Locale locale) throws CVDatabaseException
  {
      NSArray foundDataLists = null;
  	  try 
  	  {
  	  	
  	  	NSMutableArray args = new NSMutableArray();
  	  	NSMutableArray siteArgs = new NSMutableArray();
        
  		//Include the given site and the System site
  		Site systemSite =  Site.systemSite(editingContext);
  		// A null site selects lists that have no owner site at all. The system site's lists are
  		// added to the OR in either case.
  		if(site != null){  			
	    	siteArgs.addObject(AbstractEO.equalsQualifier(ownerSiteIDNonClassKey(), site.guid()));
  		}else{
  			siteArgs.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), null));
  		}
  		if(systemSite != null){
  			siteArgs.addObject(AbstractEO.equalsQualifier(ownerSiteIDNonClassKey(), systemSite.guid()));
  		}
  		EOOrQualifier siteQualfier = new EOOrQualifier(siteArgs);
  		args.addObject(siteQualfier);
				
		EOAndQualifier fetchQualifier = new EOAndQualifier(args);
		// The result is ordered by OwnerResourceComparator for the given locale rather than by a
		// database sort.
		foundDataLists = fetchWithQualifierAndComparator(editingContext, eoEntityName(), fetchQualifier, new OwnerResourceComparator(locale));
  	  }
  	  catch (CVDatabaseException e)
  	  {
  	  	e.appendLogInfo("DataList.sortedDataListsForOwnerSite() site=" + (site != null ? site.referenceKey() : null));
  	  	throw e;
  	  }
	  catch(Exception ex) 
	  {
		CVDatabaseException e = new CVDatabaseException(ex);
	  	e.appendLogInfo("DataList.sortedDataListsForOwnerSite() site=" + (site != null ? site.referenceKey() : null));
		throw e;
	  }			

	  return foundDataLists;
  }

  /** Determines whether the filters for this DataList should be ORed together
   *  or ANDed together
   * 
   *@return boolean TRUE if filters should be ORed together, FALSE if the should be ANDed
   */
  public boolean isUseOrFilter()
  {
	  boolean result = false;
	  	  
	  // A null value means false. Otherwise the value is trimmed and compared to AbstractEO.yes()
	  // ignoring case.
	  if(useOrFilter() != null && useOrFilter().trim().equalsIgnoreCase(AbstractEO.yes()))
	  {
	  	result = true;
	  }
	  else
	  {	
	  	result = false;
	  }
	  
	  return result;	
  }
  
  /** Sets useOrFilter attribute based on the value of val
   *@param val boolean true to set useOrFilter as yes, false to set useOrFilter as no
   */
  public void setIsUseOrFilter(boolean val)
  {
  	if(val) setUseOrFilter(AbstractEO.yes());
  	else setUseOrFilter(AbstractEO.no());

  }
  
 /** Determines whether the useContentGuid attribute is set to yes.
  */
  public boolean isUseContentGuid()
  {
	  boolean result = false;
	  	  
	  if(useContentGuid() != null && useContentGuid().trim().equalsIgnoreCase(AbstractEO.yes()))
	  {
	  	result = true;
	  }
	  else
	  {	
	  	result = false;
	  }
	  
	  return result;	
  }
  
   /** Sets useContentGuid attribute to yes or no based on the value of val
   */
  public void setIsUseContentGuid(boolean val)
  {
  	if(val) setUseContentGuid(AbstractEO.yes());
  	else setUseContentGuid(AbstractEO.no());

  }  
  
  /** Retrieves a list of DataListItems according to the staticSort setting for
   * this DataList.  If staticSort is set to alpha, the objects will be sorted according
   * to their name in the locale; sort order if otherwise.
   * 
   * @param locale A Locale.
   * 
   * @return An NSArray of DataListItems.
   * 
   * @throws CVDatabaseException
   * 
   */
  public NSArray sortedDataListItems(Locale locale) throws CVDatabaseException
  {
	  NSArray results = null;
	  
	  try
	  {
		  // Any staticSort other than STATIC_SORT_ALPHA, including null, falls back to ascending
		  // sortOrder.
		  if (isStaticAlphaSort()) 
		  {
			  results = DataListItem.alphaSortedItemsForDataList(editingContext(), this, locale);
		  }
		  else
		  {
			  results = DataListItem.sortedItemsForDataList(editingContext(), this, true);
		  }
  	  }
    catch (CVDatabaseException e)
    {
    	e.appendLogInfo("DataList.sortedDataListItems() -- Unable to retrieve list of sorted items for data list: " + this);
    	throw e;
    }
 			  
	  return results;
  }  
  
  /** Gets the cacheLoader to use for custom caching
   *@return int the cacheLoader to use for caching
   */
  private int cacheLoaderToUse()
  {
  	// fetch, add and remove all go through this one slot, so changing it moves all cached value
  	// dictionaries together.
  	return 4;
  }
  
  /** Retrieves all the values for the DataList in the specified locale.
   *@param locale the locale
   *@return a NSDictionary of values for the DataList
   */
  public NSDictionary cachedValuesForDataList(Locale locale)
  {
  	return (NSDictionary) CacheLoader.fetchNonECValueForKey(cacheLoaderToUse(), generateCacheKey(locale));
  }
  
  /** Adds all the values for the DataList using the request locale's guid as the key for the value to be cached.
   *@param values the NSDictionary of values for the DataList
   *@param locale the locale
   */
  public void addValuesToCacheForLocale(NSDictionary values, Locale locale)
  {
  	CacheLoader.mapKeyToNonECValue(cacheLoaderToUse(), generateCacheKey(locale), values);
  }
  
  /** Removes values from the cache in the request locale
   *@param locale the locale
   */
  public void removeValuesFromCache(Locale locale)
  {
  	CacheLoader.removeValueForKey(cacheLoaderToUse(), generateCacheKey(locale));
  }
  
  /** Generates the cache key
   *@param locale the locale
   *@return String the cache key for the NSDictionary
   */
  public String generateCacheKey(Locale locale)
  {
  	// The owner site must be set, or this throws. For example, site "S1", list "D9" and locale
  	// "L2" give "S1 _D9_L2". Fetch, add and remove all build keys here, so they stay consistent.
  	return ownerSite().guid()+" _"+guid()+"_"+locale.guid();
  }  
  
  // convenience methods
  
  public boolean isSystemList()
  {
	  // A list with no owner site counts as not a system list.
	  return ownerSite() != null ? ownerSite().isSystemSite() : false;
  }
  
  public boolean isStaticAlphaSort()
  {
	  return staticSort() != null ? staticSort().equals(STATIC_SORT_ALPHA) : false;
  }
  
  public boolean isStaticSortOrderSort()
  {
	  return staticSort() != null ? staticSort().equals(STATIC_SORT_SORTORDER) : false;
  }
    
  public boolean isChannelType()
  {
	  // These type checks compare systemValue exactly and case-sensitively. A missing type answers
	  // false.
	  return dataListType() != null ? dataListType().systemValue().equals("CHANNEL") : false;
  }
  
  public boolean isFileType()
  {
	  return dataListType() != null ? dataListType().systemValue().equals("FILE") : false;
  }

  public boolean isStaticType()
  {
	  return dataListType() != null ? dataListType().systemValue().equals("STATIC") : false;
  }

  
  public boolean isEqualDefaultOperator()
  {
	  // A null operator matches neither DEFAULT_OPERATOR_EQUALS nor DEFAULT_OPERATOR_NOT_EQUALS.
	  return defaultValueOperator() != null ? defaultValueOperator().intValue() == DEFAULT_OPERATOR_EQUALS : false;
  }
  
  public boolean isNotEqualDefaultOperator()
  {
	  return defaultValueOperator() != null ? defaultValueOperator().intValue() == DEFAULT_OPERATOR_NOT_EQUALS : false;
  }

    /**
     * Returns the number of DATALIST rows written. A null owner id exports nothing and returns 0.
     */
    public static long exportData(String ownerid, Connection conn, IProgressStatus status, ExportStreamHandler esh)
    {
		long x = 0;		
		if(ownerid != null)
		{			
		    // Embedded single quotes are doubled so the trimmed id stays one SQL string literal.
		    x = SQLGenerator.generateXMLForResultSet("SELECT * FROM DATALIST WHERE OWNERSITEID ='"+ownerid.trim().replace("'", "''")+"'", conn, status, esh);
		    // Resources, items and filters are only exported when at least one list row was
		    // written. Their counts are not added to the returned value.
		    if(x > 0)
		    {
		    	status.addToSummary("DATALISTS",String.valueOf(x));
    			DataListResource.exportData(ownerid, conn, status, esh);
    			DataListItem.exportData(ownerid, conn, status, esh);
    			DataListFilter.exportData(ownerid, conn, status, esh);
		    }
		}		
        return x;
    }
    
@Override
public DataList objectForReferenceKey(EOEditingContext ec, Site site, String referenceKey) throws CVDatabaseException
{
  return dataListForRefKey(ec, site, referenceKey);
}
}

package com.renrevia.model;

import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSSelector;

import java.sql.Connection;

/** Represents a member of an {@link com.renrevia.model.DataList DataList}.
 */
public class DataListItem extends _DataListItem {

    /** Keypath dataListItemResources.locale  */
	private static final String DATALISTITEMRESOURCES_LOCALE_KEYPATH = 
		AbstractEO.dotSeperatedKeys(_DataListItem.dataListItemResourcesKey(), DataListItemResource.localeKey()); 
    
    /** Keypath dataListItemResources.name  */
	private static final String DATALISTITEMRESOURCE_NAME_KEYPATH = 
		AbstractEO.dotSeperatedKeys(_DataListItem.dataListItemResourcesKey(), DataListItemResource.nameKey());
	
	/** Gets the equivalent keypath for 
	 * DataListItem.dataListItemResources.locale. 
	 * Should be used in place of writing 
	 * out the keypath statically throughout the rest
	 * of the code to help avoid typos, and make
	 * the code somewhat more readable.
	 * 
	 * @return A keypath.
	 */
    public static final String dataListItemResourcesLocaleKeypath()
    {
    	// The keypath is built once from the generated key names, so it follows any rename of
    	// those keys.
    	return DataListItem.DATALISTITEMRESOURCES_LOCALE_KEYPATH;
    }
    
	/** Gets the equivalent keypath for 
	 * DataListItem.dataListItemResources.name. 
	 * Should be used in place of writing 
	 * out the keypath statically throughout the rest
	 * of the code to help avoid typos, and make
	 * the code somewhat more readable.
	 * 
	 * @return A keypath.
	 */
    public static final String dataListItemResourceNameKeypath()
    {
    	return DataListItem.DATALISTITEMRESOURCE_NAME_KEYPATH;
    }
    	
	/** Handles removing related objects before deleting a instance.
	 */
	@Override
	public void prepareForDeletion() throws CVDatabaseException 
	{
		EOEditingContext editingContext = super.editingContext();
		
		try 
		{
			NSArray<DataListItemResource> dataListItemResources = dataListItemResources();
			if (dataListItemResources != null) 
			{
				int dataListItemResourcesCount = dataListItemResources.count();
				// This walks from the end so the remaining indexes stay valid if detaching a
				// resource shrinks the array.
				int i = dataListItemResourcesCount;
				while(i > 0) 
				{
					i--;
					DataListItemResource resource = (DataListItemResource)dataListItemResources.objectAtIndex(i);
					resource.prepareForDeletion();
					removeObjectFromBothSidesOfRelationshipWithKey(resource, dataListItemResourcesKey());
					editingContext.deleteObject(resource);
				}
			}
			// The parent link is cut last, after every resource has been deleted.
			if(dataList() != null)
			{
			  removeObjectFromBothSidesOfRelationshipWithKey(dataList(), dataListKey());
			}
		}
		
		catch(Exception exception) 
		{			
			// Any failure is logged and rethrown as CVDatabaseException without extra log info.
			CVDatabaseException cvdbe = new CVDatabaseException(exception);
			logger.error(exception, exception);
			throw cvdbe;
		}
	}		
	
	/** Gets the name of this dataListItem for the specified locale. If no resource is found by the specified
	 * locale, an empty string will be returned.
	 *@param locale the locale definition
	 *@return string the name
	 */
	@Override
	public String name(Locale locale) 
	{
		EOEditingContext ec = super.editingContext();
		DataListItemResource  resource = null;
		try
		{
			// Unlike DataList.name, a missing resource or a failed fetch yields an empty string
			// rather than a reference key. This lookup is not cached.
			resource = DataListItemResource.fetchResourceForDataListItemInLocale(ec, this, locale);
		}
		catch(CVDatabaseException dbException) 
		{
			dbException.appendLogInfo("DataListItem.name(). Failed to fetch the dateListItem resource for values: DataListItem: "+this+"; Locale: "+locale);
			ExceptionHandler exceptionHandler = new ExceptionHandler(dbException);
			exceptionHandler.logException(ec);
		}		
		return (resource==null)?"":resource.name();
	}

	/** Gets the value of this dataListItem for the specified locale. If no resource is found by the specified
	 * locale, an empty string will be returned.
	 *@param locale the locale definition
	 *@return string the value
	 */
	public String value(Locale locale)
	{
		EOEditingContext ec = super.editingContext();
		DataListItemResource  resource = null;
		try
		{
			resource = DataListItemResource.fetchResourceForDataListItemInLocale(ec, this, locale);
		}
		catch(CVDatabaseException dbException) 
		{
			dbException.appendLogInfo("DataListItem.value(). Failed to fetch the dateListItem resource for values: DataListItem: "+this+"; Locale: "+locale);
			ExceptionHandler exceptionHandler = new ExceptionHandler(dbException);
			exceptionHandler.logException(ec);
		}		
		return (resource==null)?"":resource.value();
	}	
			
	/** Sets the name and value of this dataListItem for the specified locale. If the dataListItemResource 
	 * that is going to be updated with the name and value does not exist, it will be created.
	 *@param locale the locale
	 *@param nameToUse the name
 	 *@param valueToUse the value
	 */
	public void setNameAndValue(Locale locale, String nameToUse, String valueToUse) throws CVDatabaseException
	{
		try 
		{
			EOEditingContext ec = super.editingContext();
			DataListItemResource resource = DataListItemResource.fetchResourceForDataListItemInLocale(ec, this, locale);
			// The first call for a locale creates its resource. The resource is inserted into this
			// object's editing context and linked on both sides.
			if (resource == null) 
			{
				resource = new DataListItemResource();
				ec.insertObject(resource);
				resource.addObjectToBothSidesOfRelationshipWithKey(locale, AbstractLocaleResource.localeKey());
				addObjectToBothSidesOfRelationshipWithKey(resource, dataListItemResourcesKey());
			}
			// Name and value are always written together, so passing null for either clears it.
			resource.setName(nameToUse);
			resource.setValue(valueToUse);
		}
		catch(CVDatabaseException dbException)
		{
			dbException.appendLogInfo("DataListItem.setName(). Failed to fetch the DataListItemResource to set the name of the DataListItem. Values: Locale: "+locale+"; Name: "+nameToUse);
			throw dbException;
		}
		catch(Exception exception) 
		{
			CVDatabaseException cvdbe = new CVDatabaseException(exception);
			cvdbe.appendLogInfo("DataListItem.setName(). Failed to create a DataListItemResource to set the name of the DataListItem. Values: Locale: "+locale+"; Name: "+nameToUse);
			throw cvdbe;
		}
	}
	
	/** Gets the resource instance for the specified locale.
	 *@param locale locale to get resourceInstance for.
	 *@return AbstractLocalResource the resourceInstance of the input locale, or a new resource if none is found.
	 */
	@Override
	public AbstractLocaleResource resourceInstanceForLocale(Locale locale)
	{
		  DataListItemResource localizedResource = null;
			
		NSArray resources = dataListItemResources();
		if (resources != null)
		{
			for (int i = 0; i < resources.count(); i++)
			{
				// Locales are compared by reference. The new resource returned when none matches
				// is not inserted or linked.
				if(((DataListItemResource)resources.objectAtIndex(i)).locale() == locale)
				{
					localizedResource = (DataListItemResource)resources.objectAtIndex(i);
					break;
				}    			
		    }
		}
		if (localizedResource == null) localizedResource = new DataListItemResource();	
		return localizedResource;
	}
	
	/** Gets the NSArray of ALPHA SORTED DataListItems for a specified DataList and locale
	 * 
	 *@param editingContext the editingContext
	 *@param dataList the DataList
	 *@param locale the locale to get the DataListItems
	 *@return NSArray the NSArray of sorted DataListItems
	 */
	public static NSArray alphaSortedItemsForDataList(EOEditingContext editingContext, DataList dataList, Locale locale) throws CVDatabaseException
	{
		NSArray foundItems = null;
	  
		try 
		{
			NSMutableArray<EOQualifier> args = new NSMutableArray();
			args.addObject(AbstractEO.equalsQualifier(dataListIDNonClassKey(), dataList.guid()));
			
			// Restricts the items to those having a resource in the given locale,
			// so that sorting by resource name uses the names of that locale
			args.addObject(AbstractEO.equalsQualifier(dataListItemResourcesLocaleKeypath(), locale));

			EOAndQualifier fetchQualifier = new EOAndQualifier(args);
      
			// Names are sorted case-insensitively. For example, "apple" comes before "Banana".
			EOSortOrdering nameOrdering = EOSortOrdering.sortOrderingWithKey(dataListItemResourceNameKeypath(), EOSortOrdering.CompareCaseInsensitiveAscending);
		
			foundItems = fetchWithQualifierAndSortOrdering(editingContext, eoEntityName(), fetchQualifier, new NSArray(nameOrdering));
		}
		catch (CVDatabaseException e)
		{
			e.appendLogInfo("DataListItem.alphaSortedItemsForDataList() dataList=" + dataList);
			throw e;
		}
		catch(Exception ex) 
		{
			CVDatabaseException e = new CVDatabaseException(ex);
			e.appendLogInfo("DataListItem.alphaSortedItemsForDataList() dataList=" + dataList);
			throw e;
		}			

		return foundItems;
	}

	/** Gets the NSArray of DataListItems sorted by sortOrder for a specified DataList
	 * 
	 *@param editingContext the editingContext
	 *@param dataList the DataList
	 *@param ascending if true, sort is ascending, otherwise, sort is descending
	 *@return NSArray the NSArray of sorted DataListItems
	 */
	public static NSArray sortedItemsForDataList(EOEditingContext editingContext, DataList dataList, boolean ascending) throws CVDatabaseException
	{
		NSArray foundItems = null;
	  
		try 
		{
			NSMutableArray args = new NSMutableArray();
			args.addObject(AbstractEO.equalsQualifier(dataListIDNonClassKey(), dataList.guid()));			
			EOAndQualifier fetchQualifier = new EOAndQualifier(args);
      
			NSSelector selector = EOSortOrdering.CompareAscending;
			// Only sortOrder is sorted on, so items with equal sortOrder have no defined relative
			// order.
			if (!ascending) selector = EOSortOrdering.CompareDescending;
			
			// Create a sort order sortOrdering
			EOSortOrdering nameOrdering = EOSortOrdering.sortOrderingWithKey(sortOrderKey(), selector);
		
			foundItems = fetchWithQualifierAndSortOrdering(editingContext, eoEntityName(), fetchQualifier, new NSArray(nameOrdering));
		}
		catch (CVDatabaseException e)
		{
			e.appendLogInfo("DataListItem.sortedItemsForDataList() dataList=" + dataList);
			throw e;
		}
		catch(Exception ex) 
		{
			CVDatabaseException e = new CVDatabaseException(ex);
			e.appendLogInfo("DataListItem.sortedItemsForDataList() dataList=" + dataList);
			throw e;
		}			

		return foundItems;
	}
	 
	/** Determines whether this item is the default value for the parent DataList
	 * 
	 *@return boolean TRUE if this item is the default, false if not
	 */
	public boolean isDefaultValue()
	{
		boolean result = false;
		  
		// A null value means false. Otherwise the value is trimmed and compared to
		// AbstractEO.yes() ignoring case.
		if(defaultValue() != null && defaultValue().trim().equalsIgnoreCase(AbstractEO.yes()))
		{
			result = true;
		}
		else
		{	
			result = false;
		}
		  
		return result;	
	}
	  
	/** Sets defaultValue attribute based on the value of val
	 *@param val boolean true to set defaultValue as yes, false to set defaultValue as no
	 */
	public void setIsDefaultValue(boolean val)
	{
		if(val) setDefaultValue(AbstractEO.yes());
		else setDefaultValue(AbstractEO.no());
	}	
	
	
	
	/**
	 * Returns only the DATALISTITEM row count. A null owner id returns 0.
	 */
	public static long exportData(String ownerid, Connection conn, IProgressStatus status, ExportStreamHandler esh)
	{
		long x = 0;			
		if(ownerid != null)
		{		    
		    x = SQLGenerator.generateXMLForResultSet("SELECT * FROM DATALISTITEM WHERE DATALISTID IN (SELECT RECORDID FROM DATALIST WHERE OWNERSITEID='"+ownerid.trim().replace("'", "''")+"')", conn, status, esh);
		    // Item resources are exported only when at least one item row was written.
		    if(x > 0)
		    {
		    	DataListItemResource.exportData(ownerid.trim(), conn, status, esh);
		    }
		}        		
	    return x;
	}
    
}

/*
 * Models one node of an XML schema tree: each attribute has a parent, children, an xpath, a
 * lookup-code type, Y/N flag strings and per-locale name and description resources. Static finders
 * locate root attributes and single attributes by schema, owner, schema type or xpath, and the
 * locale accessors read through CacheLoader before falling back to the database. Deletion cascades
 * depth-first through children, localized resources, content values and user-group links, and the
 * order of those steps matters. Counter attributes keep a number in the SCHEMAATTRIBUTE row, which
 * incrementCounter advances under a database-context lock. The static document helpers use that
 * counter to blank, copy or fill counter elements in DOM documents, and exportData streams an
 * owner's schema attribute rows.
 */
package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVXMLException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.foundation.xml.DOMHelper;
import com.renrevia.foundation.xml.XPathHelper;
import com.renrevia.model.delegate.SchemaAttributeDelegate;
import com.webobjects.eoaccess.EOAdaptorContext;
import com.webobjects.eoaccess.EODatabaseContext;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableArray;

import java.sql.Connection;
import java.util.Enumeration;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Adds behaviour to the generated _XMLSchemaAttribute accessors. The flag columns are strings
 * holding AbstractEO.yes() or AbstractEO.no(), and the boolean wrappers below convert them in both
 * directions.
 */
public class XMLSchemaAttribute extends _XMLSchemaAttribute implements IDeleteConfirmation {
	
	public static final String DATALIST_VALUE_XPATH_EXTENSION = "VALUE";
	public static final String DATALIST_DISPLAY_XPATH_EXTENSION = "DISPLAY";
	public static final String DATALIST_GUID_XPATH_EXTENSION = "GUID";
	
	/**
	 * Name of the XML attribute that createCounterAttributesForDocument writes onto a generated
	 * counter element. It holds the reference keys of the secured attribute's default user groups.
	 */
	public static final String SECURITY_ATTRIBUTE_NAME = "SECURITY";
	public static final String SECUREDFILERESOURCE_ATTRIBUTE_NAME = "SECUREDRESOURCE";
	
    /**
     * Key path from an attribute through its schema to the schema type lookup code.
     * searchAttributeXMLSchemaAttributesForSchemaTypeAndOwner uses it as an equality qualifier.
     */
    private static final String SCHEMA_SCHEMATYPE_KEYPATH = AbstractEO.dotSeperatedKeys(schemaKey(), XMLSchema.schemaTypeKey());
    /**
     * Key path from an attribute to the system value of its lookup code. It is exposed through
     * lookupCodeSystemValueKeypath for building qualifiers.
     */
    private static final String LOOKUPCODE_SYSTEMVALUE_KEYPATH = AbstractEO.dotSeperatedKeys(lookupCodeKey(), LookupCode.systemValueKey());
    /**
     * The leading "@" makes this an attribute-axis XPath step rather than an element name.
     */
    public static final String FILE_SIZE_ATTRIBUTE = "@SIZE"; 

    public static String schemaSchemaTypeKeypath() {
        return SCHEMA_SCHEMATYPE_KEYPATH;
    }

    public static String lookupCodeSystemValueKeypath() {
        return LOOKUPCODE_SYSTEMVALUE_KEYPATH;
    }


	public XMLSchemaAttribute() {
		super();
	}
    
	@Override
	public void prepareForDeletion()throws CVDatabaseException {
		// One editing context is used for every delete below, so the whole subtree is removed in a
		// single unit of changes until that context is saved.
		EOEditingContext editingContext = super.editingContext();
		try {
			// Delete all the child objects...
			NSArray children = this.children();
			if(children!=null){
				XMLSchemaAttribute nextAttribute = null;
				// Runs from the last index down because removing a child from both sides of the
				// relationship shrinks the same children array. Counting upward would skip the
				// element that slides into the freed index.
				for(int i = children.count(); i > 0; i--){
					nextAttribute = (XMLSchemaAttribute)children.objectAtIndex(i-1);
					nextAttribute.prepareForDeletion();
					this.removeObjectFromBothSidesOfRelationshipWithKey(nextAttribute, childrenKey());
					editingContext.deleteObject(nextAttribute);
					}
				}
			// Delete all the localized resources...
			NSArray resourceList = this.schemaAttributeResources();
			XMLSchemaAttributeResource nextAttributeResource = null;
			if(resourceList!=null){
				for(int i = resourceList.count(); i > 0; i--){
					nextAttributeResource = (XMLSchemaAttributeResource)resourceList.objectAtIndex(i-1);
					// The link is removed from the resource's side with this attribute as the
					// target, so the attribute's schemaAttributeResources array loses the entry as
					// well. That is why this loop also runs backwards.
					nextAttributeResource.removeObjectFromBothSidesOfRelationshipWithKey(this, XMLSchemaAttributeResource.schemaAttributeKey());
					editingContext.deleteObject(nextAttributeResource);
					}
				}

			// Remove the data list relationship
			if(this.dataList()!=null){
				// Only the relationship to the data list is cut. The data list object itself is
				// not deleted here.
				this.removeObjectFromBothSidesOfRelationshipWithKey(this.dataList(), dataListKey());
				}
			
			// Remove ContentValues that reference the schema attribute...
			 if(this.schema().owner() instanceof ContentChannel){
				 // Fetches the channel's content values stored under exactly this attribute's
				 // xpath. Each one gets its own prepareForDeletion before it is deleted.
				 NSArray<ContentValue> contentValues = ContentValue.contentValuesForChannelAndXpath(editingContext, (ContentChannel)this.schema().owner(), this.xpath());
				 if(contentValues!=null){
					 ContentValue value = null;
					 for(int i = contentValues.count(); i > 0; i--){
						value = contentValues.objectAtIndex(i-1);
						value.prepareForDeletion();
						editingContext.deleteObject(value);

						 }
					 	 }
				}
			 
			 // Detaching from the schema comes after the content-value cleanup, which still needed
			 // schema() to reach the owner.
			 if (this.schema()!=null) {
				 //removes the relation with 'schema'
				 this.removeObjectFromBothSidesOfRelationshipWithKey(this.schema(), schemaKey()); 
			 }
			 
			 //XMLAttributeUserGroup deletion
			 NSArray<XMLAttributeUserGroup> xmlAttributeUserGroupList = this.xmlAttributeUserGroupList();
			 if(xmlAttributeUserGroupList!=null){
				int xmlAttrUserGrpListCount = xmlAttributeUserGroupList.count();
				 // Iterates from the end, like the loops above, so each user-group link is
				 // prepared and deleted in reverse order.
				 for(int j=xmlAttrUserGrpListCount; j > 0; j--){
					 XMLAttributeUserGroup att = xmlAttributeUserGroupList.objectAtIndex(j-1);
					 att.prepareForDeletion();
					 editingContext.deleteObject(att);
				 }
			 }
		} catch (CVDatabaseException dbException) {
			// A CVDatabaseException keeps its type and only gains the method name in its log trail
			// before it is rethrown.
			dbException.appendLogInfo("XMLSchemaAttribute.prepareForDeletion");
			throw dbException;
		} catch (Throwable t) {
			// Any other Throwable, including runtime errors from the relationship calls, is
			// wrapped so callers only ever see CVDatabaseException.
			CVDatabaseException e = new CVDatabaseException(t);
			e.appendLogInfo("XMLSchemaAttribute.prepareForDeletion");
			throw e;
		}	// Catch
	}		// prepareForDeletion method
	

    @Override
	public AbstractLocaleResource resourceInstanceForLocale(Locale locale) {
		// Returns the existing resource for the locale, or a new in-memory instance
		XMLSchemaAttributeResource localizedResource = null;
		NSArray cResources = this.schemaAttributeResources();
		if(cResources!=null){
			for (int i=0;i<cResources.count();i++){
				// Locales are compared by reference with ==, not equals. A locale object from
				// another editing context will not match even if it represents the same locale.
				if(((XMLSchemaAttributeResource)cResources.objectAtIndex(i)).locale()==locale){
				XMLSchemaAttributeResource tmpCR = (XMLSchemaAttributeResource)cResources.objectAtIndex(i);
				localizedResource = tmpCR;
				break;
					}	
				}
			}
			// When nothing matches, the fresh resource is neither inserted into an editing context
			// nor linked to this attribute. The caller must do that before it is saved.
			if(localizedResource==null)	localizedResource = new XMLSchemaAttributeResource();
		return localizedResource;
		}

	/**
	 * Builds an xpath to lookup code map for the direct children of the channel's RESPONSE root
	 * only, with no deeper levels. If no root exists the map is returned empty.
	 */
	public static HashMap<String, LookupCode> buildAttributeMap(EOEditingContext ec, ContentChannel channel) throws CVDatabaseException {
		HashMap<String, LookupCode> attributeMap = new HashMap();
		XMLSchemaAttribute rootSchemaAttribute = rootAttributeForSchemaTypeAndOwner(ec, "RESPONSE", channel);
		if(rootSchemaAttribute!=null){
			NSArray childList = rootSchemaAttribute.sortedChildren();
			XMLSchemaAttribute nextChild = null;
			if(childList!=null){
				for (int i=0; i<childList.count(); i++) {
					nextChild = (XMLSchemaAttribute)childList.objectAtIndex(i);
					// Children are visited in sortOrder, so if two children share an xpath, the
					// later one in that order replaces the earlier entry.
					attributeMap.put(nextChild.xpath(), nextChild.lookupCode());
					}
				}
			}
		return attributeMap;
		}
			
	public static XMLSchemaAttribute rootAttributeForSchema(EOEditingContext editingContext, XMLSchema schemaContainingAttributes) throws CVDatabaseException {
		XMLSchemaAttribute rootAttribute = null;
		try { 
			// A null schema yields null rather than an exception. An empty attribute list also
			// yields null through rootFromSchemaAttributeList.
			if (schemaContainingAttributes!=null){
				rootAttribute = rootFromSchemaAttributeList(schemaContainingAttributes.schemaAttributes());
			}
		}
		catch (Exception ex) {
			CVDatabaseException e = new CVDatabaseException(ex);
			e.appendLogInfo("XMLSchemaAttribute.rootAttributeForProperty(). Problem fetching root XMLSchemaAttribute object.");
			throw e;
			}
		return rootAttribute;
	}
	
	public static XMLSchemaAttribute rootAttributeForSchemaTypeAndOwner(EOEditingContext editingContext, String schemaType, XMLSchemaOwner schemaOwner) throws CVDatabaseException {
		NSMutableArray fetchArgs = new NSMutableArray();
		XMLSchemaAttribute rootAttribute = null;
		try {
		String fetchQuery = null;
			fetchArgs.addObject(schemaOwner);
			fetchArgs.addObject(schemaType);
			// The %@ placeholders are bound in order from fetchArgs, owner first and then type.
			// The parent = null clause restricts the fetch to top-level attributes.
			fetchQuery = "(schema.owner = %@) AND (schema.schemaType.systemValue = %@) AND (parent = null)";
			NSArray results = AbstractEO.fetchRecords(editingContext, eoEntityName(), fetchQuery, fetchArgs);
			// If several roots match, the first returned row wins. The fetch specifies no
			// ordering.
			if (results!=null && results.count()>0) rootAttribute = (XMLSchemaAttribute)results.objectAtIndex(0);
		}
		catch (Exception ex){
			CVDatabaseException e = new CVDatabaseException(ex);
			e.appendLogInfo("XMLSchemaAttribute.rootAttributeForSchemaTypeAndOwner(). Problem fetching root XMLSchemaAttribute object.");
			throw e;
			}
		return rootAttribute;
		}
	
	public XMLSchemaAttribute rootSchemaAttribute() {
		// Follows parent links upward until a node has no parent. An attribute without a parent is
		// returned as its own root.
		XMLSchemaAttribute node = this;
		while(node.parent()!=null){
			node = node.parent();
			}
		return node;
		}
	public boolean isMetaAttribute(){
		XMLSchemaAttribute node = this;
		// True when the system value of this attribute's tree root is exactly "META", so every
		// node in a META tree reports true.
		if(node.rootSchemaAttribute().systemValue().equals("META")) return true;
		return false;
	}

	
	public static XMLSchemaAttribute rootFromSchemaAttributeList(NSArray schemaAttributes) {
		XMLSchemaAttribute result = null;
		// Takes the root of the first element's tree only. It assumes every attribute in the list
		// belongs to the same tree, and null or empty input gives null.
		if(schemaAttributes!=null && schemaAttributes.count()>0){
			// Walk up from the first attribute to the top level node
			result = (XMLSchemaAttribute)schemaAttributes.objectAtIndex(0);
			result = result.rootSchemaAttribute();
			
			}
		return result;
		}
	
	@Override
	public String name(Locale localeForAttribute) {
		String attributeName = null;
		try {
			if (localeForAttribute!=null) {
				// Cache key is guid + "_" + locale value. For guid A1 and locale value en, the
				// name is cached under A1_en and the description under A1_DESC_en.
				String localizedString = (String)CacheLoader.fetchNonECValueForKey(7, this.guid()+"_"+localeForAttribute.localeValue());
		    	if(localizedString==null){
					XMLSchemaAttributeResource resource = XMLSchemaAttributeResource.fetchResourceForAttributeInLocale(super.editingContext(), this, localeForAttribute);
					if(resource!=null){
						String attributeDescription = null;
						
						attributeName = resource.name();
						attributeDescription = resource.descriptionValue();
						// A missing description is stored as an empty string, so the cache holds a
						// non-null entry that description() can later serve.
						if(attributeDescription == null) attributeDescription="";					
						
						// On a cache miss both name and description are cached together, so a
						// following description() call for the same locale skips the database.
						CacheLoader.mapKeyToNonECValue(7, this.guid()+"_"+localeForAttribute.localeValue(), attributeName);
						CacheLoader.mapKeyToNonECValue(7, this.guid()+"_DESC_"+localeForAttribute.localeValue(), attributeDescription);

						}   //** End of ' if(resource!=null) '
			    	} //** End of ' if(localizedString==null) '
		    	else {
		    		attributeName = localizedString;
		    		}
				} 	//** End of ' if (localeForAttribute!=null) '
	    	} 	//** End of ' try'
		catch (CVDatabaseException e) {
            // Database errors are logged rather than thrown, and the method then falls back to the
            // system value below.
            ExceptionLogWriter.logException(e, "XMLSchemaAttribute.name() locale=" + localeForAttribute);
			} //** End of ' catch (CVDatabaseException e) '
		// Falls back to systemValue when the locale is null, no resource exists, the resource has
		// no name, or the lookup failed.
		if(attributeName==null)	attributeName=this.systemValue();
		return attributeName;
		} 	//** End of ' name(Locale localeForAttribute) '
	
	public void setName(Locale localeForAttribute, String valueForName) throws CVDatabaseException {
		EOEditingContext editingContext = super.editingContext();
    	XMLSchemaAttributeResource resource = XMLSchemaAttributeResource.fetchResourceForAttributeInLocale(editingContext, this, localeForAttribute);
    	// A resource is created, inserted and linked both to this attribute and to the locale only
    	// when none exists and a locale was given.
    	if (resource==null && localeForAttribute!=null) {
        	resource = new XMLSchemaAttributeResource();
        	editingContext.insertObject(resource);
        	resource.addObjectToBothSidesOfRelationshipWithKey(this, XMLSchemaAttributeResource.schemaAttributeKey());
        	resource.addObjectToBothSidesOfRelationshipWithKey(localeForAttribute, AbstractLocaleResource.localeKey());
    		}
		resource.setName(valueForName);
		
    	// The cache is updated only for a non-blank guid, so name(locale) returns the new value
    	// without refetching. A blank guid would otherwise produce keys shared across attributes.
    	if(this.guid()!=null	&&	 !(this.guid().trim()).equals(""))
    	   CacheLoader.mapKeyToNonECValue(7, this.guid()+"_"+localeForAttribute.localeValue(), valueForName);
		}
	
	public String description(Locale localeForAttribute) {
		String attributeDescription = null;
		
		try {
			if (localeForAttribute!=null) {
				// Uses the same _DESC_ key that name(locale) fills, so either method can populate
				// the cache for the other.
				String localizedString = (String)CacheLoader.fetchNonECValueForKey(7, this.guid()+"_DESC_"+localeForAttribute.localeValue());
		    	if(	localizedString==null){
						XMLSchemaAttributeResource resource = XMLSchemaAttributeResource.fetchResourceForAttributeInLocale(super.editingContext(), this, localeForAttribute);
						if(resource!=null){
							attributeDescription = resource.descriptionValue();				
							
						if(attributeDescription == null) attributeDescription="";					
						
						CacheLoader.mapKeyToNonECValue(7, this.guid()+"_DESC_"+localeForAttribute.localeValue() , attributeDescription);

							}
						}
				    else {
				    	attributeDescription = localizedString;
				    		}
				}
	    	} 
		catch (CVDatabaseException e) {
            ExceptionLogWriter.logException(e, "XMLSchemaAttribute.name() locale=" + localeForAttribute);
			}

		// Unlike name(locale), there is no fallback to the system value. A missing description
		// comes back as an empty string, never null.
		return attributeDescription == null ? "" : attributeDescription;
		}
	
	public void setDescription(Locale localeForAttribute, String valueForDescription) throws CVDatabaseException {
			EOEditingContext editingContext = super.editingContext();
	    	XMLSchemaAttributeResource resource = XMLSchemaAttributeResource.fetchResourceForAttributeInLocale(editingContext, this, localeForAttribute);
	    	// Same create-on-demand rule as setName: the resource is made and linked only when
	    	// none exists and the locale is non-null.
	    	if (resource==null && localeForAttribute!=null) {
	        	resource = new XMLSchemaAttributeResource();
	        	editingContext.insertObject(resource);
	        	resource.addObjectToBothSidesOfRelationshipWithKey(this, XMLSchemaAttributeResource.schemaAttributeKey());
	        	resource.addObjectToBothSidesOfRelationshipWithKey(localeForAttribute, AbstractLocaleResource.localeKey());
	    		}
			resource.setDescriptionValue(valueForDescription);
			
	    	// Keeps the _DESC_ cache entry in step with the resource so description(locale) sees
	    	// the new text immediately.
	    	if(this.guid()!=null	&&	 !(this.guid().trim()).equals(""))
	    		   CacheLoader.mapKeyToNonECValue(7, this.guid()+"_DESC_"+localeForAttribute.localeValue(), valueForDescription);			
		} 
	
	public void setNameAndDescription(Locale localeForAttribute, String name, String description) throws CVDatabaseException {
		EOEditingContext editingContext = super.editingContext();
    	XMLSchemaAttributeResource localizedResource = XMLSchemaAttributeResource.fetchResourceForAttributeInLocale(editingContext, this, localeForAttribute);
    	// Unlike the single-value setters, a null locale skips both the resource write and the
    	// cache update instead of reaching them.
    	if (localizedResource==null && localeForAttribute!=null) {
        	localizedResource = new XMLSchemaAttributeResource();
        	editingContext.insertObject(localizedResource);
        	localizedResource.addObjectToBothSidesOfRelationshipWithKey(this, XMLSchemaAttributeResource.schemaAttributeKey());
        	localizedResource.addObjectToBothSidesOfRelationshipWithKey(localeForAttribute, AbstractLocaleResource.localeKey());
    		}
    	
    	if(localizedResource!=null){
    		localizedResource.setName(name);
    		localizedResource.setDescriptionValue(description);
    		}

    	// Both cache entries are refreshed together under the same guid and locale keys that
    	// name(locale) and description(locale) read.
    	if(localeForAttribute!=null	&&	this.guid()!=null	&&	 !(this.guid().trim()).equals(""))
    	   { CacheLoader.mapKeyToNonECValue(7, this.guid()+"_DESC_"+localeForAttribute.localeValue(),description );
    	   	 CacheLoader.mapKeyToNonECValue(7, this.guid()+"_"+localeForAttribute.localeValue(), name);
    		}
    	} 
		
	/**
	 * Sets this node's xpath first, because every descendant's new xpath is derived from its
	 * parent's current value.
	 */
	public void makeRollingXPathUpdateOnRoot(Locale localeForAttribute, String newXPathForRoot) {
		  //This method is used as a "rolling update" of all xPaths for attributes from this node directly down,
		  // so that the xPath for every single subsequent attribute is updated.
		this.setXpath(newXPathForRoot);
		  //Update all descendants
		this.rollXPathChangeToChildren(localeForAttribute);
	}	//** End of ' makeRollingXPathUpdateOnRoot() '
		
	public void rollXPathChangeToChildren(Locale localeForAttribute){
		if(this.children()!=null) {
			XMLSchemaAttribute nextChildAttribute = null;
				super.editingContext();
				
				for(int i=this.children().count() ; i > 0 ; i--  ) {
				nextChildAttribute = (XMLSchemaAttribute)this.children().objectAtIndex(i-1);
				// Each child's xpath is rebuilt from the parent's new xpath plus "/" plus the
				// child's system value, then the child recurses. For example, root "/DOC" gives
				// child TITLE "/DOC/TITLE" and grandchild MAIN "/DOC/TITLE/MAIN".
				nextChildAttribute.setXpath(this.xpath()+"/"+nextChildAttribute.systemValue());
				nextChildAttribute.rollXPathChangeToChildren(localeForAttribute);
				}
		}	//** End of ' if(this.children()!=null) '						
	}  //** End of ' rollXPathChangeToChildren(Locale localeForAttribute) '
	
	
	public boolean isIndexable(){
		// Flag columns are strings. A null value counts as false, and the comparison with
		// AbstractEO.yes() ignores case.
		return ( (this.indexable()!=null) && (this.indexable().equalsIgnoreCase(AbstractEO.yes())) );
	}
	
	public boolean isNonFileIndexable(){
		// File attributes are excluded even when the indexable flag is set.
		return ( isIndexable()  &&  (!isFile()) );
	}
	
	public boolean isMasterIdentifier(){
		return ( (this.masterIdentifier()!=null) && (this.masterIdentifier().equalsIgnoreCase(AbstractEO.yes())) );
	}
		
	public boolean isSearchAttribute(){
		return ( (this.searchable()!=null) && (this.searchable().equalsIgnoreCase(AbstractEO.yes())) );
	}
	
	public boolean isNonFileSearchAttribute(){
		return ( isSearchAttribute()  &&  (!isFile()) );
	}
	public boolean isFile(){
		// The lookup code's system value is trimmed before comparing, so padded values such as
		// "FILE " still count as files. No lookup code means not a file.
		return ( (this.lookupCode()!=null) && (this.lookupCode().systemValue().trim().equals("FILE")) );
	}
	
	public boolean isComplexType(){
		// Attribute type "c" (either case) marks a complex node. isTextBased tests "s" the same
		// way.
		return ((this.attributeType()!=null) && (this.attributeType().equalsIgnoreCase("c")));
	}
	
	public boolean isTextBased(){
		return ((this.attributeType()!=null) && (this.attributeType().equalsIgnoreCase("s")));
	}
	
	 public NSArray sortedChildren(){
		 Object[] orderings = {EOSortOrdering.sortOrderingWithKey(sortOrderKey(), EOSortOrdering.CompareCaseInsensitiveAscending)};
		 // Returns a new array ordered by sortOrder, ascending and case-insensitive. The children
		 // relationship itself is not reordered.
		 NSArray newSortedArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(this.children(), new NSArray(orderings));
		 return newSortedArray;
	 }

	 
	 /**
	  * 	Implemented for interface IDeleteConfirmation.
	  *
	  * 	@param	locale	The locale that should be used to display the message.
	  * 	@return			Returns the locale-specific Delete Confirmation Message object that may be used for, 
	  * 					for example, in the context of a delete confirmation page for a given 
	  * 					object implementing this interface.
	  * 
	  * 	NOTE: In the case of XMLSchemaAttribute objects, the "delete" will remove the attribute and 
	  * 			all descendant attributes and any dependent attribute values.     
	  */
	@Override
	public String deleteConfirmationMessage(Locale locale) {
		// The confirmation text is just the localized name, which falls back to the system value
		// as described in name(locale).
		return this.name(locale);
	}
	
	/**
	 * 
	 * @return true if the attribute is of Counter type
	 */
	public boolean isCounter() {
		return SchemaAttributeDelegate.isCounterType(lookupCode());
	}
	/**
	 * get the current counter from the schema attributes table, this 
	 * counter will be incremented when a new document is created.
	 * @return the current counter value
	 * @throws CVDatabaseException
	 */
	public int fetchCurrentCounter() throws CVDatabaseException {	
		// Defaults to 0 so a NULL COUNTER column reads as zero.
		int intVal = 0;
		try {			
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT COUNTER FROM SCHEMAATTRIBUTE WHERE RECORDID ='"); 
			sb.append(guid());  
			sb.append("'");
			String sql = sb.toString();			
			// Runs raw SQL outside the object graph, so it reads the stored column directly rather
			// than this object's snapshot.
			NSArray rawResults = EOUtilities.rawRowsForSQL(editingContext(), AbstractEO.modelName(), sql, null);			
			if( rawResults != null ){     
				NSDictionary val = (NSDictionary) rawResults.objectAtIndex(0);
				if( val != null) {
					Object s = val.objectForKey("COUNTER");
					// A NULL column arrives as the NSKeyValueCoding.NullValue marker, not as Java
					// null, so it has to be checked before the cast to Number.
					if(!s.equals(NSKeyValueCoding.NullValue)) {
						Number count = (Number) val.objectForKey("COUNTER");
						if(count != null)
							intVal = count.intValue();
					}
				}
			}
			return intVal;
		}
		catch(Throwable exception) {
			CVDatabaseException dbException = new CVDatabaseException(exception);		
			dbException.appendLogInfo("XMLSchemAttribute.fetchCurrentCounter() Unable to update contentText latestVersion flag" );
			throw dbException;
		}
	}
	/**
	 * increment the counter by 1 and send it to the caller method.
	 * @return the incremented counter value
	 * @throws CVDatabaseException
	 */
	public int incrementCounter() throws CVDatabaseException {	
		int newCount = 0;
		EODatabaseContext databaseContext = null;
		EOAdaptorContext adaptorContext = null;
		boolean ownTransaction = false;
		try {	
			// Locking the database context serializes every use of that context, so concurrent
			// calls on the same context take turns through the read and write below.
			databaseContext = EOUtilities.databaseContextForModelNamed(editingContext(), AbstractEO.modelName());
			databaseContext.lock();
			adaptorContext = databaseContext.adaptorContext();
			// If the caller already has a transaction open, this method joins it and leaves the
			// commit to the caller.
			if (!adaptorContext.hasOpenTransaction()) {
				adaptorContext.beginTransaction();
				ownTransaction = true;
			}
			// The row is locked first, so the read and the write below happen in one transaction
			// that other sessions wait on. For example, a stored counter of 41 is updated to 42,
			// and 42 is returned.
			EOUtilities.rawRowsForSQL(editingContext(), AbstractEO.modelName(), "UPDATE SCHEMAATTRIBUTE SET COUNTER = COUNTER WHERE RECORDID ='" + guid() + "'", null);
			// The read goes through the same model and editing context, so it happens inside the
			// lock and the transaction opened above.
			newCount = fetchCurrentCounter() + 1;
			StringBuffer sb = new StringBuffer();
			// The new value is written back as a quoted literal into COUNTER for this attribute's
			// RECORDID.
			sb.append("UPDATE SCHEMAATTRIBUTE SET COUNTER = '" ).append( newCount).append("'" );		
			sb.append(" WHERE RECORDID ='").append(guid()).append("'");			
			String sql = sb.toString();
			EOUtilities.rawRowsForSQL(editingContext(), AbstractEO.modelName(), sql, null);			
			if (ownTransaction) {
				adaptorContext.commitTransaction();
				// Clearing the flag after the commit stops the finally block from rolling back
				// work that has already been committed.
				ownTransaction = false;
			}
		}
		catch(Throwable exception) {
			CVDatabaseException dbException = new CVDatabaseException(exception);		
			dbException.appendLogInfo("XMLSchemAttribute.fetchCurrentCounter() Unable to update contentText latestVersion flag" );
			throw dbException;
		}
		finally {
			// Reached with the flag still set only when something failed before the commit, so
			// only a transaction this method opened is rolled back. The lock is released in every
			// case.
			if (ownTransaction) adaptorContext.rollbackTransaction();
			if (databaseContext != null) databaseContext.unlock();
		}
		return newCount;
	}
	
    /**
     * @param editingContext The editing context used for fetching
     * @param schemaType The type of schema from which the attributes should be searched
     * @param schemaOwner The channel that owns the schema of the searched schemaAttributes.
     * @return NSArray of all the searchable XMLSchemaAttributes that reference the given channel
     * @throws com.renrevia.foundation.exceptions.CVDatabaseException
     */
    public static NSArray searchAttributeXMLSchemaAttributesForSchemaTypeAndOwner(EOEditingContext editingContext, LookupCode schemaType, ContentChannel schemaOwner) throws CVDatabaseException {
        NSArray results = null;
        try {
        	NSMutableArray args = new NSMutableArray();
        	// All three conditions are combined with AND: owner of the schema, schema type, and a
        	// searchable flag equal to "Y".
        	args.addObject(AbstractEO.equalsQualifier(schemaOwnerKeypath(), schemaOwner));
            args.addObject(AbstractEO.equalsQualifier(schemaSchemaTypeKeypath(), schemaType));
            args.addObject(AbstractEO.equalsQualifier(searchableKey(), "Y"));
            EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
            results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), qualifierForSearch);
        }
    catch (CVDatabaseException dbException) {
        // The failure is logged with the schema type and channel before the log info is appended
        // and the exception rethrown.
        ExceptionLogWriter.logException(dbException, "XMLSchemaAttribute.xmlSchemaAttributesForSchemaTypeAndOwner() schemaType=" + schemaType + "; ContentChannel= " + schemaOwner);
        dbException.appendLogInfo("XMLSchemAttribute.xmlSchemaAttributesForSchemaTypeAndOwner() problem fetching XMLSchemaAttributes.");
        throw dbException;
    }
    catch (Throwable thrownCondition) {
        // Non-database failures are logged and wrapped, so callers only handle
        // CVDatabaseException.
        ExceptionLogWriter.logException(thrownCondition, "XMLSchemaAttribute.xmlSchemaAttributesForSchemaTypeAndOwner() schemaType=" + schemaType + "; ContentChannel= " + schemaOwner);
        CVDatabaseException exception = new CVDatabaseException(thrownCondition);
        exception.appendLogInfo("XMLSchemAttribute.xmlSchemaAttributesForSchemaTypeAndOwner() problem fetching XMLSchemaAttributes.");
        throw exception;
    }
    return results;
    }
	

	
    public static long exportData(String ownerid, Connection conn, IProgressStatus status, ExportStreamHandler esh) {
		long x = 0;
    	// A null owner id skips every query and returns 0.
    	if (ownerid!=null) {
    		// Escape quotes so the id cannot break out of the SQL literal
    		String escapedOwnerId = ownerid.trim().replace("'", "''");
			// Exports every SCHEMAATTRIBUTE row whose schema belongs to the owner. The value
			// returned by this call becomes the method's result.
			x = SQLGenerator.generateXMLForResultSet("select * from SCHEMAATTRIBUTE where SCHEMAID in (select RECORDID from XMLSCHEMA where OWNERID='" + escapedOwnerId +"')",conn,status, esh);
			
			// User-group rows and localized resources are exported only when the attribute export
			// returned a positive value.
			if ( x > 0 ) {
				SQLGenerator.generateXMLForResultSet("SELECT * FROM XMLATTRIBUTEUSERGROUP WHERE ATTRIBUTEID IN (select RECORDID from SCHEMAATTRIBUTE where SCHEMAID in (select RECORDID from XMLSCHEMA where OWNERID='" + escapedOwnerId + "'))",conn,status, esh);
				XMLSchemaAttributeResource.exportData(ownerid, conn, status, esh);
    		}
		
    	}
		
		return x;
	}
	
	
	/**
	 *   Search for one schemaAttribute in the xmlSchemaAttribute table for specified schemaOwner and xPath
	 */
	public static XMLSchemaAttribute schemaAttributesForContentChannelAndXpath(EOEditingContext editingContext, ContentChannel schemaOwner, String xpath)throws CVDatabaseException {
		XMLSchemaAttribute result = null;
		try {
	    	NSMutableArray args = new NSMutableArray();
	    	// Matches on the owner key path together with an exact xpath. When several rows match,
	    	// the first is returned; when none match, the result is null.
	    	args.addObject(AbstractEO.equalsQualifier(schemaOwnerKeypath(), schemaOwner));
	        args.addObject(AbstractEO.equalsQualifier(xpathKey(), xpath));
	        EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
	        NSArray resultList = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), qualifierForSearch);
	        if(resultList!=null && resultList.count()>0) {
	            result = (XMLSchemaAttribute)resultList.objectAtIndex(0);
	            }
	        }	// end of try {
		catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("XMLSchemAttribute.schemaAttributesForContentChannelAndXpath() problem fetching XMLSchemaAttributes.");
			throw dbException;
		}
		catch (Throwable thrownCondition) {
			CVDatabaseException exception = new CVDatabaseException(thrownCondition);
			exception.appendLogInfo("XMLSchemAttribute.schemaAttributesForContentChannelAndXpath() problem fetching XMLSchemaAttributes.");
			throw exception;
		}
		return result;
	}
	
	public static XMLSchemaAttribute schemaAttributeForSchemaAndXpath(EOEditingContext editingContext, XMLSchema schema, String xpath) throws CVDatabaseException{
		XMLSchemaAttribute result = null;
		try {
	    	NSMutableArray args = new NSMutableArray();
	    	// Same lookup as the channel version, but constrained directly to one schema instead
	    	// of to the schema owner.
	    	args.addObject(AbstractEO.equalsQualifier(schemaKey(), schema));
	        args.addObject(AbstractEO.equalsQualifier(xpathKey(), xpath));
	        EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
	        NSArray resultList = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), qualifierForSearch);
	        if(resultList!=null && resultList.count()>0) {
	            result = (XMLSchemaAttribute)resultList.objectAtIndex(0);
	            }
	        }	// end of try {
		catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("XMLSchemAttribute.schemaAttributesForSchemaAndXpath() problem fetching XMLSchemaAttributes.");
			throw dbException;
		}
		catch (Throwable thrownCondition) {
			CVDatabaseException exception = new CVDatabaseException(thrownCondition);
			exception.appendLogInfo("XMLSchemAttribute.schemaAttributesForSchemaAndXpath() problem fetching XMLSchemaAttributes.");
			throw exception;
		}
		return result;
	}
	 
	public boolean isIntegerType() {
		// These type checks all delegate to SchemaAttributeDelegate with this attribute's lookup
		// code.
		return SchemaAttributeDelegate.isIntegerType(lookupCode());
	}	//	isIntegerType
	 
	public boolean isFloatType() {
		return SchemaAttributeDelegate.isFloatType(lookupCode());
	}	//	isFloatType
	 
	public boolean isListType() {
		return SchemaAttributeDelegate.isListType(lookupCode());
	}	//	isListType
	 
	public boolean isDateType() {
		return SchemaAttributeDelegate.isDateType(lookupCode());
	}	//	isDateType
	 
	public boolean isDateTimeType() {
		return SchemaAttributeDelegate.isDateTimeType(lookupCode());
	}	//	isDateTimeType
	 
	public boolean isTimeType() {
		return SchemaAttributeDelegate.isTimeType(lookupCode());
	}	//	isTimeType
	 
	public void setReadOnly (boolean val){
		 if (val){
			 // Stores the shared yes or no string so the boolean wrappers and the raw column stay
			 // consistent.
			 super.setReadOnly(AbstractEO.yes());
		 }else{
			 super.setReadOnly(AbstractEO.no());
		 }
	 }
	 
	 public boolean isReadOnly(){
		 // Uses case-sensitive equals, unlike isIndexable and isSearchAttribute, so only the exact
		 // AbstractEO.yes() string counts. A null value counts as false.
		 return (super.readOnly()!= null && super.readOnly().equals(AbstractEO.yes()));
	 }
	
	 
	 public boolean isSecured(){
	        // Same case-sensitive Y/N test as isReadOnly. createCounterAttributesForDocument and
	        // securedSchemaAttributesForContentChannel depend on this flag.
	        return (super.secured()!= null && super.secured().equals(AbstractEO.yes()));
	    }
	    
	    public void setSecured(boolean val){
	    	if (val){
				 super.setSecured(AbstractEO.yes());
			 }else{
				 super.setSecured(AbstractEO.no());
			 }
			 
	    }
	    
		public boolean isSecurityRequired(){
			return (super.securityRequired()!=null && super.securityRequired().equals(AbstractEO.yes()));
		}
		
		 public void setSecurityRequired(boolean val){
		    	if (val){
					 super.setSecurityRequired(AbstractEO.yes());
				 }else{
					 super.setSecurityRequired(AbstractEO.no());
				 }	    	 
		 }
		 
		 public boolean allowSecurityChange(){
			 // True only when the changeSecurity column holds exactly AbstractEO.yes().
			 return (super.changeSecurity()!=null && super.changeSecurity().equals(AbstractEO.yes()));
		 }
		 
		 public void setAllowSecurityChange(boolean val){
		    	if (val){
					 super.setChangeSecurity(AbstractEO.yes());
				 }else{
					 super.setChangeSecurity(AbstractEO.no());
				 }	  
		 }

		/**
		 * sets the value of '_Counter' attribute to blank for all attributes in document
		 * @param schema, doc
		 * @throws CVDatabaseException
		 * @throws CVXMLException 
		 */
		public static void setCounterAttributesValueToBlank(XMLSchema schema, Document doc) throws CVDatabaseException, CVXMLException {	
			// Null schema or null document is a silent no-op.
			if(schema!=null && doc!=null)	{
				try {			
					Enumeration e = schema.schemaAttributes().objectEnumerator();			
					while(e.hasMoreElements()){			
						XMLSchemaAttribute sa = (XMLSchemaAttribute)e.nextElement();
						// Only counter-type attributes are touched. Every other attribute in the
						// schema is left alone.
						if(SchemaAttributeDelegate.isCounterType(sa.lookupCode())) {	
							// Every element matching the attribute's xpath is blanked, not just
							// the first one.
							NodeList nl = XPathHelper.findNodesUsingExpression(sa.xpath(), doc);	

							if (nl.getLength()>0){							
								for (int i=0; i<nl.getLength(); i++){
									Element element = (Element)nl.item(i);
									if(sa.isCounter()) {
										DOMHelper.setTextForElement(element,"");	
									}

								}	
							}
							else{
								// When no element matches, one is created at the xpath and given
								// empty text, so the document always ends up with the counter
								// element.
								Element element = DOMHelper.addElementFromXpath(doc, sa.xpath());
								if(sa.isCounter()) {
									DOMHelper.setTextForElement(element,"");	
								}
							}
						}
					}
				}  //** end of - try
				catch(Exception ex) {
					// Any failure, CVXMLException included, reaches the caller as a
					// CVDatabaseException.
					CVDatabaseException e = new CVDatabaseException(ex);
					e.appendLogInfo("setCounterAttributeToBlank()");
					throw e;
				}
			}	//**end of - if(schema!=null && doc!=null)
		}

		/**
		 * sets the value of '_Counter' attribute in destinationDocument to equivalent value from sourceDocument
		 * @param schema, SourceDocument, destinationDocument
		 * @throws CVDatabaseException
		 * @throws CVXMLException 
		 */
		public static void copyCounterAttributesFromSourceToDestinationDocument(XMLSchema schema, Document SourceDocument, Document destinationDocument) throws CVDatabaseException, CVXMLException {
			if(schema!=null && SourceDocument!=null && destinationDocument!=null)	{
				try {			
					Enumeration e = schema.schemaAttributes().objectEnumerator();			
					while(e.hasMoreElements()){			
						XMLSchemaAttribute sa = (XMLSchemaAttribute)e.nextElement();
						if(SchemaAttributeDelegate.isCounterType(sa.lookupCode())) {	
							NodeList sourceNodeList = XPathHelper.findNodesUsingExpression(sa.xpath(), SourceDocument);	
							NodeList destinationNodeList = XPathHelper.findNodesUsingExpression(sa.xpath(), destinationDocument);
							// Nodes are paired by position up to the shorter list. With three
							// source and two destination nodes, only the first two are copied.
							if (sourceNodeList.getLength()>0	&&	destinationNodeList.getLength()>0){							
								for (int i=0; i<sourceNodeList.getLength() && i<destinationNodeList.getLength(); i++){
									Element sourceElement = (Element)sourceNodeList.item(i);
									Element destinationElement = (Element)destinationNodeList.item(i);
									String text = DOMHelper.textForElement(sourceElement);
									if(sa.isCounter()) {
										DOMHelper.setTextForElement(destinationElement,text);	
									}

								}	
							}
							else{
								// Taken when either side has no match. Elements are then added in
								// both documents, so the source document can be changed as well as
								// the destination.
								Element sourceElement = DOMHelper.addElementFromXpath(SourceDocument, sa.xpath());
								String text = DOMHelper.textForElement(sourceElement);
											
								Element destinationElement = DOMHelper.addElementFromXpath(destinationDocument, sa.xpath());
								if(sa.isCounter()) {
									DOMHelper.setTextForElement(destinationElement,text);	
								}
							}
						}
					}
				}  //** end of - try
				catch(Exception ex) {
					// As in the blanking method, every failure is wrapped in CVDatabaseException.
					CVDatabaseException e = new CVDatabaseException(ex);
					e.appendLogInfo("copyCounterAttributesFromSourceToDestinationDocument()");
					throw e;
				}
			}	//**end of - if(schema!=null && SourceDocument!=null && destinationDocument !=null)
		}


		/**
		 * creates new '_Counter' attribute if it is not available in document
		 * @param schema, doc
		 * @throws CVDatabaseException
		 * @throws CVXMLException 
		 */
		public static void createCounterAttributesForDocument(XMLSchema schema, Document doc) throws CVDatabaseException, CVXMLException {	
			if(schema!=null && doc!=null)	{
				try {			
					Enumeration e = schema.schemaAttributes().objectEnumerator();			
					while(e.hasMoreElements()){			
						XMLSchemaAttribute sa = (XMLSchemaAttribute)e.nextElement();
						if(SchemaAttributeDelegate.isCounterType(sa.lookupCode())) {	
							/*****************************/
							/* Start user group security */
							/*****************************/
							String userGroupSecurity = ""; //Will hold the security definition if exsits
							// Builds "+"-separated reference keys of the default user groups. For
							// example, groups HR and FIN give "+HR+FIN", and the leading "+" is
							// dropped when the security attribute is written.
							if (sa.isSecured()) {	//If the schema attribute is secured
								Enumeration userGroupEnum = sa.xmlAttributeUserGroupList().objectEnumerator();
								while (userGroupEnum.hasMoreElements()) {
									XMLAttributeUserGroup userGroup = (XMLAttributeUserGroup) userGroupEnum.nextElement();
									if (userGroup.isDefault()) {
										userGroupSecurity = userGroupSecurity + "+" + userGroup.tag().referenceKey();
									}	//if (userGroup.isDefault()) {
								}	//while (userGroupEnum.hasMoreElements()) {
							}	//if (sa.isSecured()) {
							/*****************************/
							/*  End user group security  */
							/*****************************/
							
							NodeList nl = XPathHelper.findNodesUsingExpression(sa.xpath(), doc);	

							if (nl.getLength()>0){							
								for (int i=0; i<nl.getLength(); i++){
									Element element = (Element)nl.item(i);
									String text = DOMHelper.textForElement(element);
									// Only empty or whitespace-only elements get a number, so
									// existing counter values are never overwritten.
									if(text==null || text.trim().length() == 0){							
										String val = "";
										if(sa.counterPrefix()!= null) 
											val = sa.counterPrefix();
										// Each blank element uses up its own increment. With
										// prefix INV- and a stored counter of 41, the element
										// receives INV-42.
										val = val + String.valueOf(sa.incrementCounter( ) );
										// The counter was changed through raw SQL, so the object
										// is refreshed to pick up the new stored value.
										sa.editingContext().refreshObject(sa);

										// The security attribute is written only when at least one
										// default user group contributed a key.
										DOMHelper.setTextForElement(element,val);
										
										/***********************************************************/
										/* Start user group security - Add security value into doc */
										/***********************************************************/
										if (!userGroupSecurity.isEmpty())
											DOMHelper.setTextForAttribute(element, SECURITY_ATTRIBUTE_NAME, userGroupSecurity.substring(1));	//remove the first char, it's "+"
										/*********************************************************/
										/*  End user group security - Add security value into doc */
										/*********************************************************/
									}
								}	
							}
							else{
								String val = "";
								if(sa.counterPrefix()!= null) 
									val = sa.counterPrefix();
								// When no element matches the xpath, one counter value is taken
								// and a new element is created to hold it.
								val = val + String.valueOf(sa.incrementCounter( ) );
								sa.editingContext().refreshObject(sa);

								// The element is created after the increment, so an increment
								// failure leaves the document unchanged for this attribute.
								Element element = DOMHelper.addElementFromXpath(doc, sa.xpath());
								DOMHelper.setTextForElement(element,val);
								
								/***********************************************************/
								/* Start user group security - Add security value into doc */
								/***********************************************************/
								if (!userGroupSecurity.isEmpty())
									DOMHelper.setTextForAttribute(element, SECURITY_ATTRIBUTE_NAME, userGroupSecurity.substring(1));	//remove the first char, it's "+"
								/*********************************************************/
								/*  End user group security - Add security value into doc */
								/*********************************************************/

							}
						}
					}
				}  //** end of - try
				catch(CVXMLException e){
					// CVXMLException is rethrown with its own type here, unlike the blanking and
					// copying methods, which wrap it.
					e.appendLogInfo("XMLSchemaAttribute.createCounterAttributesForDocument() -- problem modifiying dicument");
					throw e;
				}
				catch(Exception ex) {
					// Every other exception, including failures inside incrementCounter, is
					// wrapped in CVDatabaseException.
					CVDatabaseException e = new CVDatabaseException(ex);
					e.appendLogInfo("XMLSchemaAttribute.createCounterAttributesForDocument() -- problem modifiying dicument");
					throw e;
				}
			}	//**end of - if(schema!=null && doc!=null)
		}

		/**
		 * Returns a list of attribute user groups sorted by tags reference key
		 * @return the sorted attribute user groups
		 */
		public NSArray sortedAttributeUserGroupList() {
			NSMutableArray orderings = new NSMutableArray();
			// Sorted ascending by the tag's reference key, using a case-sensitive compare.
			orderings.addObject(EOSortOrdering.sortOrderingWithKey(XMLAttributeUserGroup.tagReferenceKeyKeypath(), EOSortOrdering.CompareAscending));
			return EOSortOrdering.sortedArrayUsingKeyOrderArray(super.xmlAttributeUserGroupList(), orderings);
		}
		
		public void setAffectsWorkflow(boolean val) {
			if (val) {
				super.setAffectsWorkflow(AbstractEO.yes());
			} else {
				super.setAffectsWorkflow(AbstractEO.no());
			}
		}
		 
		public boolean attributeAffectsWorkflow() {
			// A null value counts as false, and only the exact AbstractEO.yes() string counts as
			// affecting workflow.
			return (super.affectsWorkflow() != null && super.affectsWorkflow().equals(AbstractEO.yes()));
		}
		
		public boolean isSecuredFileResource(){
			// Same case-sensitive Y/N test as the other flag getters.
			return (super.securedFileResource()!= null && super.securedFileResource().equals(AbstractEO.yes()));
		}

		public void setSecuredFileResource(boolean val){
			if (val){
				super.setSecuredFileResource(AbstractEO.yes());
			}
			else{
				super.setSecuredFileResource(AbstractEO.no());
			}

		}
	/**
	 * Description	Get all secured Schema Attributes for a channel.
	 *
	 * @param	channel	Content Channel
	 * 
	 * @return	NSArray of all secured Schema attributes for a give Channel 
	 */
	public static NSArray<XMLSchemaAttribute> securedSchemaAttributesForContentChannel(ContentChannel channel) {
		NSArray<XMLSchemaAttribute> schemaAttributes = null;
		NSMutableArray<XMLSchemaAttribute> securedSchemaAttributes = new NSMutableArray<XMLSchemaAttribute>();
		// Only the channel's response schema is examined. No other schema of the channel is
		// searched.
		XMLSchema contentSchema = channel.responseSchema();
		if (contentSchema != null) {
			schemaAttributes = contentSchema.schemaAttributes();
			if (schemaAttributes != null && schemaAttributes.count() > 0) {
				for (XMLSchemaAttribute attribute: schemaAttributes) {
					// The isSecured flag decides membership, so the filtering happens in memory
					// rather than in a fetch.
					if (attribute.isSecured())
						securedSchemaAttributes.addObject(attribute);
				}
			}
		}
		
		// Always a non-null array, empty when there is no response schema or no secured attribute.
		return securedSchemaAttributes;
	}
}	//** end of - public class XMLSchemaAttribute extends _XMLSchemaAttribute

/*
 * Stores a tag's localized name for one locale and links it to that tag and that locale. The
 * static finders build qualifiers, fetch through the AbstractEO helpers, and wrap any failure in a
 * CVDatabaseException that carries the arguments for logging. prepareForDeletion removes the
 * cached name and description for the tag and locale, detaches the locale, and then deletes the
 * object from its own editing context. linkOwnerAndLocale sets the tag and locale relationships on
 * both sides.
 */
package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

public class TagResource extends _TagResource {
    /**
     * Key path from this resource through its tag to that tag's lookup code, joined by
     * AbstractEO.dotSeperatedKeys; allResourcesOfTypeForLocale filters on it.
     */
    private final static String TAG_LOOKUPCODE_KEYPATH = AbstractEO.dotSeperatedKeys( _TagResource.tagKey(), _Tag.lookupCodeKey() );

    public static final String tagLookupCodeKeypath() {
        return TAG_LOOKUPCODE_KEYPATH;
    }

    public TagResource() {
    }

    @Override
    public String toString() {
        return name();
    }

    /** Removes the cached tag name and description for this locale,
    * detaches the EO from its <code>Locale</code> and deletes it
    * from its editing context.
    * @exception com.renrevia.foundation.exceptions.CVDatabaseException
    * @see com.webobjects.eocontrol.EOEnterpriseObject#prepareForDeletion
    */
    public void prepareForDeletion() throws CVDatabaseException {
        // The editing context is read once at the start so that the final deleteObject call uses
        // the same context that owns this object.
        EOEditingContext ec = super.editingContext();

        try {

            // Cache keys are built from the tag guid, so with no tag there is nothing to evict;
            // for example, guid "g1" and locale value "en" give the keys "g1_en" and "g1_DESC_en".
            if ( super.tag() != null ) {
                CacheLoader.removeValueForKey( 7, tag().guid() + "_" + locale().localeValue() );
                CacheLoader.removeValueForKey( 7, tag().guid() + "_DESC_" + locale().localeValue() );
            }

            // Only the locale link is removed here; the tag relationship is left as it is.
            super.removeObjectFromBothSidesOfRelationshipWithKey( super.locale(), _TagResource.localeKey() );
            ec.deleteObject( this );
        } catch (Throwable ex) {

            // Every Throwable, including a NullPointerException when locale() is null, is wrapped
            // with context and rethrown.
            CVDatabaseException cvex = new CVDatabaseException(ex);
            cvex.appendLogInfo(
                "TagResource.prepareForDeletion(). Failed to delete objects while preparing the TagResource for deletion");
            throw cvex;
        }

    }


    /**
     * The tag side is linked only when the owner is a Tag; any other owner type gets only the
     * locale link.
     */
    public void linkOwnerAndLocale(AbstractResourceOwner resourceOwner, Locale locale) {
        if(resourceOwner instanceof Tag)
            addObjectToBothSidesOfRelationshipWithKey((Tag)resourceOwner,  _TagResource.tagKey());
        addObjectToBothSidesOfRelationshipWithKey(locale, _TagResource.localeKey());
    }
    
    /**
     * Tag resources have no extra attribute: this returns false, extraAttribute returns an empty
     * string, and the setter ignores its argument.
     */
    public boolean hasExtraAttribute(){
        return false;
    }
    
    public String extraAttribute(){
        return "";
    }
    
    public void setExtraAttribute(String extraAtt){
        
    }    
    
    /**
     * Convenience function that returns <code>TagResource</code> for a given locale and tag
     *
     * @return <code>TagResource</code>
     * @exception com.renrevia.foundation.exceptions.CVDatabaseException
     */
    public static TagResource resourceForSpecificTagWithLocale(EOEditingContext ec,
                                                               Locale loc,
                                                               Tag tag) throws
        CVDatabaseException {
        // The argument order must match the %@ placeholders in the format string: locale first,
        // then tag.
        NSMutableArray fetchArguments = new NSMutableArray() ;
        NSArray results = null;
        TagResource tr = null;

        try {
            fetchArguments.addObject(loc);
            fetchArguments.addObject(tag);
            results =
                    AbstractEO.fetchRecords(ec,
                                                          _TagResource.eoEntityName(),
                                                          "(locale = %@) AND (tag = %@)",
                                                          fetchArguments);
            // If several rows match, the first one fetched is returned; if none match, the result
            // is null.
            if ((results != null) && (results.count() > 0))
                tr = (TagResource)results.objectAtIndex(0);
            else
                tr = null;

        } catch (Throwable t) {
            CVDatabaseException exception = new CVDatabaseException(t);
            exception.appendLogInfo("TagResource.resourceForSpecificTagWithLocale() locale=" +
                                    loc + "; tag=" + tag);
            throw exception;
        }
        return tr;
    }

    /**
     * Returns every resource in the given locale whose tag carries the given lookup code, in no
     * set order.
     */
    public static NSArray allResourcesOfTypeForLocale(EOEditingContext ec,
                                                      Locale locale,
                                                      LookupCode lookupCode) throws CVDatabaseException {


        NSMutableArray<EOQualifier> args = new NSMutableArray();
        NSArray results = null;

        try {
            args.addObject(AbstractEO.equalsQualifier( _TagResource.localeKey(),
                                                                 locale));
            args.addObject(AbstractEO.equalsQualifier( tagLookupCodeKeypath(),
                                                                 lookupCode));


            results =
                    AbstractEO.fetchWithQualifier(ec, _TagResource.eoEntityName(),
                                                            new EOAndQualifier(args));


        } catch (Exception t) {
            // Only Exceptions are wrapped here; an Error escapes unwrapped, unlike in the other
            // finders, which catch Throwable.
            CVDatabaseException exception = new CVDatabaseException(t);
            exception.appendLogInfo("TagResource.allResourcesOfTypeForLocale() locale=" +
                                    locale + "; lookupCode=" + lookupCode);
            throw exception;
        }

        return results;
    }

    public static NSArray orderedResourcesForTagArray(EOEditingContext ec,
                                                      NSArray tags,
                                                      Locale locale) throws
        CVDatabaseException {

        NSArray results = null;
        try {
            // A null or empty tag array skips the fetch, and the method returns null rather than
            // an empty array.
            if (tags != null && tags.count() > 0) {
                NSMutableArray args= new NSMutableArray();
                NSMutableArray tagArgs = new NSMutableArray();
                // Each element is cast to Tag, so a non-Tag element throws ClassCastException,
                // which is then wrapped as a CVDatabaseException.
                for (int i=0; i< tags.count(); i++)
                {
                    tagArgs.addObject
                            ( AbstractEO.equalsQualifier
                            ( _TagResource.tagKey(), (Tag)tags.objectAtIndex(i)));
                }
                // Builds (tag = t1 OR tag = t2 ...) AND locale = locale, so only resources of the
                // listed tags in this one locale come back.
                args.addObject(new EOOrQualifier(tagArgs));
                args.addObject
                        (AbstractEO.equalsQualifier(_TagResource.localeKey(), locale));


                // Sorts by name, ignoring case, in ascending order, so "apple", "Banana" and
                // "cherry" keep that order.
                EOSortOrdering tagNameOrdering = EOSortOrdering.sortOrderingWithKey( _TagResource.nameKey(),
                                                                                     EOSortOrdering.CompareCaseInsensitiveAscending);


                results = AbstractEO.fetchWithQualifierAndSortOrdering(ec,
                                                                                    _TagResource.eoEntityName(),
                                                                                    new EOAndQualifier(args),
                                                                                    new NSArray(tagNameOrdering));

            }
        } catch (Throwable t) {
            CVDatabaseException exception = new CVDatabaseException(t);
            exception.appendLogInfo(
                "TagResource.orderedResourcesForTagArray(). Unable to Fetch sorted tagResources " );
            throw exception;
        }
        return results;
    }
    
    /**
     * The owner is always the tag, even when no tag is set.
     */
    public AbstractResourceOwner resourceOwner() {
        return tag();
    }

    public boolean isValidName(String val) {
        // Whitespace-only input is rejected: "  " trims to an empty string and gives false.
        return (val != null) && (val.trim().length() > 0);
    }
}

package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import java.sql.Connection;

/**
 * Per-locale resource of a content channel; it has no extra attribute.
 */
public class ContentChannelResource
    extends     _ContentChannelResource
{

    @Override
    public String toString()
    {
        return this.name();
    }

    /**
     * this operation returns the contentChannelResource  for a specific locale
     * @param contentChannelResourceList the resources to search.
     * @param locale the locale to match.
     * @return contentChannelResource for a specific locale.
     */
    public static ContentChannelResource forLocale ( NSArray contentChannelResourceList, Locale locale )
    {
        // Returns the first resource whose locale is the same instance as locale (compared with
        // ==, not equals), or null when either argument is null or nothing matches.
        ContentChannelResource retValue = null;

        if ( contentChannelResourceList != null && locale != null )
        {
            int count = contentChannelResourceList.count();
            for ( int i = 0; i < count; i++ )
            {
                if ( locale == ( (ContentChannelResource)contentChannelResourceList.objectAtIndex( i ) ).locale() )
                {
                    retValue = (ContentChannelResource)contentChannelResourceList.objectAtIndex( i );
                    break;
                }
            }
        }
        else
            retValue = null;

        return retValue;
    }
    /**
     * This operation is used to fetch the ContentChannelResource for a given locale.
     * @param aContentChannelValue
     * @param aLocale
     * @return
     * @throws CVDatabaseException
     */
    public static ContentChannelResource fetchResourceForContentChannelInLocale(EOEditingContext ec, ContentChannel aContentChannelValue, Locale aLocale )
    throws CVDatabaseException
    {
        // Several matches return only the first; none returns null.
        NSArray result = fetchWithKeyAndValue(ec, eoEntityName(), contentChannelKey(), aContentChannelValue, localeKey(), aLocale);
        if ( result != null && result.count() > 0 )
            return (ContentChannelResource)result.objectAtIndex( 0 );
        else
            return null;
    }

    @Override
    public void prepareForDeletion()
    {
        // Remove this resource's cached texts.
    	if (this.contentChannel() != null){
    		// Evicts the three entries cached under 7 for this channel and locale; e.g. guid "g1"
    		// and locale value "en" give "g1_en", "g1_MS_en" and "g1_CS_en". A null locale throws
    		// here.
    		CacheLoader.removeValueForKey ( 7, this.contentChannel().guid() + "_" + this.locale().localeValue() );
    		CacheLoader.removeValueForKey ( 7, this.contentChannel().guid() + "_MS_" + this.locale().localeValue() );
    		CacheLoader.removeValueForKey ( 7, this.contentChannel().guid() + "_CS_" + this.locale().localeValue() );
    	}
    }

    /**
     * Links this resource to its owner and locale on both sides of each relationship.
     * @param owner
     * @param locale
     */
    @Override
    public void linkOwnerAndLocale(AbstractResourceOwner owner, Locale locale)
    {
        // An owner that is not a ContentChannel is ignored silently; a null owner or locale skips
        // that link.
        if(null != owner && owner instanceof ContentChannel)
        {
            addObjectToBothSidesOfRelationshipWithKey((ContentChannel)owner, contentChannelKey());
        }
        if(null != locale)
        {
            addObjectToBothSidesOfRelationshipWithKey(locale, localeKey());
        }
    }
    /**
     * Always returns false, this entity does not have an special attribute
     */
    @Override
    public boolean hasExtraAttribute()
    {
        return false;
    }

    @Override
    public String extraAttribute()
    {
        return "";
    }

    /**
     * Discards the value, since this entity keeps no extra attribute.
     */
    @Override
    public void setExtraAttribute(String newValue)
    {
    }

	/**
	 * @param contentchannelid, conn,status,esh
	 * @return total as long
	 */
	public static long exportData (String contentchannelid,Connection conn,IProgressStatus status,ExportStreamHandler esh)
	{
		long x = 0;
		if (contentchannelid != null){
				// Same rule as ContentChannelPrivilege.exportData: a null id gives 0 with no
				// query; the id is trimmed and its quotes doubled.
				x = SQLGenerator.generateXMLForResultSet("SELECT * FROM CONTENTCHANNELRESOURCE WHERE CONTENTCHANNELID='"+contentchannelid.trim().replace("'", "''")+"'", conn, status, esh);
		}
		return x;
	}

    @Override
    public AbstractResourceOwner resourceOwner() {
        // May be null when the resource is not yet linked to a channel.
        return this.contentChannel();
    }

}

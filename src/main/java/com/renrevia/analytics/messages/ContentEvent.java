/*
 * Holds the fields of one content-text change and defines its own action and text-type enums. The
 * collector receives the action's name, such as "PUBLISHED", and every enum field as its name.
 */
package com.renrevia.analytics.messages;

import java.util.Date;
import java.util.List;

/**
 * A change in the life of a content text: added, modified, published, translated and so on.
 */
public class ContentEvent extends AnalyticsEvent
{
	public enum ContentAction
	{
		ADDED, CONTRIBUTED, DELETED, MODIFIED, PENDING_PUBLISHED, PUBLISHED, REVERTED, TRANSLATED, UNPUBLISHED
	}

	/**
	 * MASTER for a text in the content's base locale, TRANSLATED for any other.
	 */
	public enum ContentType
	{
		MASTER, TRANSLATED
	}

	public ContentEvent(ContentAction action)
	{
		super(action);
	}

	/**
	 * Takes no action and passes null, so only a bare "ContentEvent" entry in the disabled-events
	 * setting matches; an entry such as "ContentEvent.PUBLISHED" never turns anything off.
	 */
	public static boolean canLogEvent()
	{
		return canLog(ContentEvent.class, null);
	}

	/**
	 * The cast holds because the only constructor takes a ContentAction.
	 */
	public ContentAction getAction()
	{
		return (ContentAction) action();
	}

	public void setBasedMajorVersion(int basedMajorVersion) { set("basedMajorVersion", basedMajorVersion); }
	public void setBasedMinorVersion(int basedMinorVersion) { set("basedMinorVersion", basedMinorVersion); }
	/**
	 * Lists reach the collector joined by commas in their order, so ["a", "b"] goes as "a,b". An
	 * empty list still sends the key, with an empty value, while a null list drops the key.
	 */
	public void setCategoryList(List<String> categoryList) { set("categoryList", categoryList); }
	public void setChannelId(String channelId) { set("channelId", channelId); }
	public void setContentType(ContentType contentType) { set("contentType", contentType); }
	public void setContenttextId(String contenttextId) { set("contenttextId", contenttextId); }
	public void setDocumentId(String documentId) { set("documentId", documentId); }
	/**
	 * Dates are sent as UTC instants: a Date at epoch millisecond 0 goes as
	 * "1970-01-01T00:00:00Z".
	 */
	public void setExpirationDate(Date expirationDate) { set("expirationDate", expirationDate); }
	public void setId(String id) { set("id", id); }
	public void setIndexMasterId(String indexMasterId) { set("indexMasterId", indexMasterId); }
	public void setLocaleId(String localeId) { set("localeId", localeId); }
	public void setMajorVersion(int majorVersion) { set("majorVersion", majorVersion); }
	public void setMinorVersion(int minorVersion) { set("minorVersion", minorVersion); }
	public void setPublishedDate(Date publishedDate) { set("publishedDate", publishedDate); }
	public void setRepositoryId(String repositoryId) { set("repositoryId", repositoryId); }
	public void setUserGroupList(List<String> userGroupList) { set("userGroupList", userGroupList); }
	public void setVersionAuthorId(String versionAuthorId) { set("versionAuthorId", versionAuthorId); }
	public void setVersionOwnerId(String versionOwnerId) { set("versionOwnerId", versionOwnerId); }
	public void setViewList(List<String> viewList) { set("viewList", viewList); }
	public void setWorkflowId(String workflowId) { set("workflowId", workflowId); }
}

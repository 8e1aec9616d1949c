/*
 * Holds the fields of one case-link change for AnalyticsClientManager to post. An audit log asks
 * canLogEvent first, then builds the event with the action and fills it through these setters and
 * setGlobalAttributes.
 */
package com.renrevia.analytics.messages;

/**
 * A case link added to or removed from a content record.
 */
public class CaseLinkEvent extends AnalyticsEvent
{
	public CaseLinkEvent(Actions.CaseLinkAction action)
	{
		super(action);
	}

	/**
	 * Answers false when the disabled-events setting lists "CaseLinkEvent" or "CaseLinkEvent."
	 * followed by this action's name, such as "CaseLinkEvent.DELETE".
	 */
	public static boolean canLogEvent(Actions.CaseLinkAction action)
	{
		return canLog(CaseLinkEvent.class, action);
	}

	public void setCaseNo(String caseNo) { set("caseNo", caseNo); }
	public void setCaselinkId(String caselinkId) { set("caselinkId", caselinkId); }
	public void setChannelId(String channelId) { set("channelId", channelId); }
	public void setContentId(String contentId) { set("contentId", contentId); }
	/**
	 * Sent under the key "contentTextId", with a capital T, where ContentEvent and
	 * ContentAccessEvent send "contenttextId".
	 */
	public void setContentTextId(String contentTextId) { set("contentTextId", contentTextId); }
	public void setDocumentId(String documentId) { set("documentId", documentId); }
	public void setId(String id) { set("id", id); }
	public void setLocaleId(String localeId) { set("localeId", localeId); }
	/**
	 * The int is boxed to Integer, so once this is called the field is always sent, with 0 sent as
	 * "0".
	 */
	public void setPriority(int priority) { set("priority", priority); }
	public void setRepositoryId(String repositoryId) { set("repositoryId", repositoryId); }
	public void setUserId(String userId) { set("userId", userId); }
	public void setVersionAuthorId(String versionAuthorId) { set("versionAuthorId", versionAuthorId); }
	public void setVersionOwnerId(String versionOwnerId) { set("versionOwnerId", versionOwnerId); }
}

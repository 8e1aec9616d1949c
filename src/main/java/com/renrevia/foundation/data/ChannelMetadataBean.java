package com.renrevia.foundation.data;

/**
 * A channel that has content with metadata (ContentAttributeSummary.fetchChannelsWithContentMetadata).
 */
public class ChannelMetadataBean
{
	private final String referenceKey;
	private final String recordID;

	public ChannelMetadataBean(String referenceKey, String recordID)
	{
		this.referenceKey = referenceKey;
		this.recordID = recordID;
	}
}

package com.renrevia.foundation.data;

/**
 * The options of a site export (Site, Tag, ContentChannel and ContentText exportData).
 */
public class ExportDataWrapper
{
	private final boolean exportRepository;
	private final boolean exportCategories;
	private final boolean exportUserGroups;
	private final boolean exportContentData;
	private final boolean includeContent;

	/**
	 * @param exportRepository
	 *        the whole repository: every category, user group and view, whatever the next two say
	 * @param exportCategories
	 *        the categories (subject tags), when not the whole repository
	 * @param exportUserGroups
	 *        the user groups (security tags), when not the whole repository
	 * @param exportContentData
	 *        the channels' content rows
	 * @param includeContent
	 *        content, system channels and tasks
	 */
	public ExportDataWrapper(boolean exportRepository, boolean exportCategories, boolean exportUserGroups, boolean exportContentData, boolean includeContent)
	{
		this.exportRepository = exportRepository;
		this.exportCategories = exportCategories;
		this.exportUserGroups = exportUserGroups;
		this.exportContentData = exportContentData;
		this.includeContent = includeContent;
	}

	public boolean getExportRepository()
	{
		return exportRepository;
	}

	public boolean getExportCategories()
	{
		return exportCategories;
	}

	public boolean getExportUserGroups()
	{
		return exportUserGroups;
	}

	public boolean getExportContentData()
	{
		return exportContentData;
	}

	public boolean isIncludeContent()
	{
		return includeContent;
	}
}

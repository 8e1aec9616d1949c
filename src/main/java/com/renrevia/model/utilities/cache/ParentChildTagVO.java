package com.renrevia.model.utilities.cache;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Value object Class used to represent a parent->child relationship between records. this intended to
 * be used with extension of other VOs (e.g. TagVO)
 * 
 *
 */
public class ParentChildTagVO extends TagVO {

	/**
	 * Every constructor sets this to a new empty list, so it is never null after construction. The
	 * getter hands out this list itself, so changes callers make to it show up here.
	 */
	private List<ParentChildTagVO> children = null;

	public List<ParentChildTagVO> getChildren() {
		return children;
	}

	/**
	 * constructor
	 * 
	 * @param recordID the primary key for this record
	 * @param referenceKey the migratable unique key for this record
	 * @param objectID the hierarchical code of the record.
	 * @param parentID the primary key of the parent for this record.
	 * @param dateModified the date this record was last modified (used for tracking changes)
	 */
	public ParentChildTagVO(String recordID, String referenceKey, String objectID, String parentID,
			Timestamp dateModified) {
		super(recordID, referenceKey, objectID, parentID, dateModified);
		children = new ArrayList<ParentChildTagVO>();
	}

	
	/**
	 * copies a TagVO into a new ParentChildTagVO without children
	 * 
	 * @param tagVO the TagVO to copy
	 */
	public ParentChildTagVO(TagVO tagVO) {
		super(tagVO.getRecordID(), tagVO.getReferenceKey(), tagVO.getObjectID(), tagVO.getParentID(),
				tagVO.getDateModified());
		children = new ArrayList<ParentChildTagVO>();
	}

	/**
	 * 
	 * @param child adds this child ParentChildTagVO to the list
	 */
	public boolean addChildren(ParentChildTagVO child) {
		return children.add(child);
	}

	/**
	 * 
	 * @param child TagVO
	 * 
	 * @return a flag based on if the child TagVO is a direct child of this ParentChildTagVO
	 */
	public boolean isDirectParent(TagVO child) {
		// Compares the child's parent ID with this record ID; a null on either side gives false.
		if (child != null && child.getParentID() != null && this.getRecordID() != null)
			if (child.getParentID().equals(this.getRecordID()))
				return true;
		return false;
	}

	/**
	 * 
	 * @param child TagVO
	 * 
	 * @return a flag based on if the child TagVO is a child (can be several levels lower down) of this ParentChildTagVO
	 */
	public boolean isParent(TagVO child) {
		// The appended dot makes "1.2" a parent of "1.2.5" but not of "1.20", and never of itself.
		if (child != null && child.getObjectID() != null && this.getObjectID() != null)
			if (child.getObjectID().startsWith(this.getObjectID() + "."))
				return true;
		return false;
	}

	/**
	 * @param next TagVO
	 * 
	 * @return a flag based on if the TagVO passed in is outside the tree of this ParentChildTagVO
	 */
	public boolean isDifferentTree(TagVO next) {
		// This is not the exact negation of isParent: a null objectID on either side gives false
		// here as well, and an equal objectID counts as a different tree.
		if (next != null && next.getObjectID() != null && this.getObjectID() != null)
			if (!next.getObjectID().startsWith(this.getObjectID() + "."))
				return true;
		return false;
	}

}

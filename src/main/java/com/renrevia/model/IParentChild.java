package com.renrevia.model;

import com.webobjects.foundation.NSArray;

/**
 * Tree node contract. The relation checks cover only the immediate parent, children and siblings,
 * never deeper ancestors.
 */
public interface IParentChild
{
	
	/**
	 * @return This node's parent.  Or null if this is a top level node.
	 */
	public IParentChild getParent();
	
	/** @return A list of the direct children of this node */
	public NSArray<IParentChild> children();
	
	/**
	 * The text to show in a drop down for this node.
	 */
	public String displayName(Locale locale);
	
	/**
	 * @return Number of objects in this collection
	 */
	public Number objectCount();
	
	/** @return True if the given node is an immediate parent of this node. */
	public boolean isParent(IParentChild node);
	
	/** @return True if the given node is an immediate child of this node. */
	public boolean isChild(IParentChild node);
	
	/** @return True if the given node is a sibling to this node. */
	public boolean isSibling(IParentChild node);
	
	/** @return True if the given node is this node. */
	public boolean isEqual(IParentChild node);
	
	/** @return True if the given node is a parent, child, sibling, or this node. */
	public boolean isRelated(IParentChild node);
	
}

// Stand-in for WebObjects' com.webobjects.eocontrol.EOGlobalID: an identity of a row, independent of editing contexts.
package com.webobjects.eocontrol;

public abstract class EOGlobalID implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	EOGlobalID()
	{
	}
}

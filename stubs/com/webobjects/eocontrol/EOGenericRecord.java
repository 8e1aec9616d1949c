// Stand-in for WebObjects' com.webobjects.eocontrol.EOGenericRecord: an enterprise object whose values live in the record.
package com.webobjects.eocontrol;

public class EOGenericRecord extends EOCustomObject
{
	protected EOGenericRecord()
	{
		super();
	}
}

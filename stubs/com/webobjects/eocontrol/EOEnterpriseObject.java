// Stand-in for WebObjects' com.webobjects.eocontrol.EOEnterpriseObject: the marker every enterprise object carries.
package com.webobjects.eocontrol;

public interface EOEnterpriseObject extends EOKeyValueCoding, EORelationshipManipulation
{
}

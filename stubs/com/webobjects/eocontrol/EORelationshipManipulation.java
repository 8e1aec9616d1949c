// Stand-in for WebObjects' com.webobjects.eocontrol.EORelationshipManipulation: a marker for objects with relationships.
package com.webobjects.eocontrol;

public interface EORelationshipManipulation
{
}

// Stand-in for WebObjects' com.webobjects.eocontrol.EOKeyValueCoding: a marker; NullValue comes from NSKeyValueCoding.
package com.webobjects.eocontrol;

import com.webobjects.foundation.NSKeyValueCoding;

public interface EOKeyValueCoding extends NSKeyValueCoding
{
}

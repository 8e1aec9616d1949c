// Stand-in for Project Wonder's er.extensions.eof.ERXGenericRecord: the base class of the project's enterprise objects
// (stored values, relationships, validation and did-insert/update/delete hooks come from EOCustomObject). It is also
// the class of join entities that have no class of their own.
package er.extensions.eof;

import com.webobjects.eocontrol.EOGenericRecord;

public class ERXGenericRecord extends EOGenericRecord
{
	public ERXGenericRecord()
	{
		super();
	}
}

package com.renrevia.foundation.data;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes an export, as one UTF-8 XML document, to the stream the caller gives:
 * <pre>
 * &lt;?xml version="1.0" encoding="UTF-8"?&gt;
 * &lt;EXPORT&gt;
 *   &lt;BATCHJOBS&gt;
 *     &lt;BATCHJOBS_RECORD&gt;
 *       &lt;RECORDID&gt;10000000000-1000000000000-0001&lt;/RECORDID&gt;
 *       &lt;JOBNAME&gt;Generate solr index&lt;/JOBNAME&gt;
 *     &lt;/BATCHJOBS_RECORD&gt;
 *   &lt;/BATCHJOBS&gt;
 * &lt;/EXPORT&gt;
 * </pre>
 * SQLGenerator writes one table element per query that returns rows; close() ends the document
 * and closes the stream.
 */
public class ExportStreamHandler implements Closeable
{
	private static final String ROOT = "EXPORT";

	private final Writer writer;
	private boolean started;

	public ExportStreamHandler(OutputStream out)
	{
		writer = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
	}

	/**
	 * Ends the document (an export with no rows is an empty EXPORT element) and closes the stream.
	 */
	public void close() throws IOException
	{
		start();
		writer.write("</" + ROOT + ">\n");
		writer.close();
	}

	void startTable(String table) throws IOException
	{
		start();
		writer.write("  <" + table + ">\n");
	}

	void endTable(String table) throws IOException
	{
		writer.write("  </" + table + ">\n");
		writer.flush();
	}

	/**
	 * One row: an element per non-null column, in the query's column order.
	 */
	void writeRecord(String table, String[] columns, String[] values) throws IOException
	{
		writer.write("    <" + table + "_RECORD>\n");
		for (int i = 0; i < columns.length; i++)
		{
			if (values[i] != null)
			{
				writer.write("      <" + columns[i] + ">");
				writeText(values[i]);
				writer.write("</" + columns[i] + ">\n");
			}
		}
		writer.write("    </" + table + "_RECORD>\n");
	}

	private void start() throws IOException
	{
		if (!started)
		{
			started = true;
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + ROOT + ">\n");
		}
	}

	/** Escapes markup and leaves out the characters XML 1.0 cannot hold. */
	private void writeText(String text) throws IOException
	{
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '<': writer.write("&lt;"); break;
				case '>': writer.write("&gt;"); break;
				case '&': writer.write("&amp;"); break;
				case '\r': writer.write("&#13;"); break;
				default:
					if (c >= 0x20 ? c < 0xFFFE : c == '\t' || c == '\n')
					{
						writer.write(c);
					}
			}
		}
	}
}

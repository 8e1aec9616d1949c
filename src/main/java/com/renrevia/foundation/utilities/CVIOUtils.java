/*
 * Appends text to a file in UTF-8, first creating any missing parent directories, and reports each
 * failure as a CVIOException with the path in its log info.
 */
package com.renrevia.foundation.utilities;

import com.renrevia.foundation.exceptions.CVIOException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public final class CVIOUtils
{
	private CVIOUtils()
	{
	}

	/**
	 * Appends the text (UTF-8) to the file, creating the file and its missing parent directories.
	 */
	public static void logToFile(String text, File file) throws CVIOException
	{
		File parent = file.getAbsoluteFile().getParentFile();
		// mkdirs returns false when the directory already exists, so isDirectory is asked again
		// and a directory made by another writer in the meantime is not an error; the absolute
		// form gives a bare file name its working-directory parent.
		if (parent != null && !parent.isDirectory() && !parent.mkdirs() && !parent.isDirectory())
		{
			CVIOException exception = new CVIOException("Cannot create directory " + parent);
			exception.appendLogInfo("CVIOUtils.logToFile() cannot create directory " + parent);
			throw exception;
		}
		// Append mode keeps earlier content, and closing the writer flushes it.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8))
		{
			writer.write(text == null ? "null" : text);
		}
		catch (IOException e)
		{
			CVIOException exception = new CVIOException(e);
			exception.appendLogInfo("CVIOUtils.logToFile() failed to write " + file);
			throw exception;
		}
	}
}

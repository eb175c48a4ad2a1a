package com.valsatec.sound.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Loads a whole text file.
 */
public class PlainTextFileReader
{
	/**
	 * Load the text pointed to by filePath (a resource on the system class path first, then a
	 * file-system path).
	 * @param filePath
	 * @return the file's text, or an empty string if it could not be read.
	 */
	public String loadFile(String filePath)
	{
		try
		{
			InputStream in = XMLFileReader.openStream(filePath);
			try
			{
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "";
		}
	}
}

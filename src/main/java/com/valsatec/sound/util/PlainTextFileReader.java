package com.valsatec.sound.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
		URL url = ClassLoader.getSystemClassLoader().getResource(filePath);
		try
		{
			if (url != null)
			{
				InputStream in = url.openStream();
				try
				{
					return new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
				finally
				{
					in.close();
				}
			}
			return new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "";
		}
	}
}

package com.valsatec.sound.util;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Loads images through ImageIO.
 */
public class ImageFileReader
{
	/**
	 * Load the image pointed to by filePath (either a file-system path or as resource on the system class path). 
	 * @param filePath
	 * @return the BufferedImage or null if something barfed.
	 */
	public static Image loadFile(String filePath)
	{
		// The class-path resource is tried first and its URL path is turned into a File. If that
		// file does not exist, the image is read through the URL instead.
		URL url = ClassLoader.getSystemClassLoader().getResource(filePath);
		File file = url == null? new File(filePath) : new File(url.getPath());
		Image image = null;
		try
		{
			if (!file.exists() && url != null)
			{
				image = ImageIO.read(url);
			}
			else if (file.exists())
			{
				image = ImageIO.read(file);
			}
			
			// This is null when neither a file nor a resource was found, or when ImageIO has no
			// reader for the data.
			return image;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}
}

package com.valsatec.sound.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Loads an xml document through the JDK's DOM parser.
 */
public class XMLFileReader
{
	private Document m_document = null;

	/**
	 * Load the document pointed to by filePath (a resource on the system class path first, then a
	 * file-system path). On failure the document stays null.
	 * @param filePath
	 */
	public void loadFile(String filePath)
	{
		try
		{
			InputStream in = openStream(filePath);
			try
			{
				m_document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			m_document = null;
		}
	}

	/**
	 * Opens filePath as a resource on the system class path, or else as a file-system path.
	 */
	static InputStream openStream(String filePath) throws IOException
	{
		URL url = ClassLoader.getSystemClassLoader().getResource(filePath);
		return url != null ? url.openStream() : new FileInputStream(new File(filePath));
	}

	/**
	 * @return the document last loaded, or null if it could not be read.
	 */
	public Document getDocument()
	{
		return m_document;
	}
}

/*
 * Gives subclasses a file-chooser-driven way to save and load their data as XML. To save, the
 * chooser's path gets a ".xml" suffix if needed, performIndependentWrite prepends the XML
 * declaration, asks the subclass to fill the buffer through writeInternalData, and writes the
 * result in one call. To load, the chooser shows only XML files and folders, the chosen file must
 * exist, and XMLFileReader parses it. The parsed root element is then passed to the subclass's
 * createInternalObjects.
 */
package com.valsatec.sound.fileIO;

import com.valsatec.sound.util.XMLFileReader;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.w3c.dom.Node;

/**
 * "Base" file IO operations.  Extending classes define the tag names/etc
 * for the xml documents.
 */
public abstract class BaseFileIO implements FileIO
{
	public void writeWithFileChooser ( String buttonString, Component parent )
	{
		JFileChooser fileChooser = new JFileChooser();
		int retVal = fileChooser.showDialog ( parent, buttonString );

		if ( retVal == JFileChooser.CANCEL_OPTION )
		{
			return;
		}

		String filePath = fileChooser.getSelectedFile().getAbsolutePath();

		// For example "chords" becomes "chords.xml", while "chords.xml" is kept unchanged.
		if ( !filePath.endsWith(".xml") )
		{
			filePath += ".xml";
		}
		
		performIndependentWrite(filePath);
	}


	public void readWithFileChooser(String buttonString, Component parent)
	{
		JFileChooser fileChooser = new JFileChooser();
		
		// The filter only limits what the chooser lists; a name typed by hand still gets through,
		// which is why existence is checked below.
		fileChooser.setFileFilter ( new XMLFileFilter() );
		
		int retVal = fileChooser.showDialog ( parent, buttonString );

		if ( retVal == JFileChooser.CANCEL_OPTION )
		{
			return;
		}

		File selectedFile = fileChooser.getSelectedFile();
		
		if ( !selectedFile.exists() )
		{
			JOptionPane.showMessageDialog ( null, selectedFile.getName() + " Doesn't exist" );
			return;
		}
		
		loadDocument(selectedFile.getAbsolutePath());
	}

	protected void loadDocument ( String filename )
	{
		XMLFileReader reader = new XMLFileReader();

		reader.loadFile(filename);
		
		// The subclass receives the document's root element and rebuilds its objects from it.
		createInternalObjects(reader.getDocument().getDocumentElement());
	}

	/**
	 * Outputs the document definition, including the data defined in writeInternalData
	 * 
	 * @param filename
	 * 			Name of the file to output
	 */
	public void performIndependentWrite(String filename)
	{
		BufferedWriter bufferWriter;

		try
		{
			// If the file cannot be opened, writeInternalData is never called, nothing is
			// written and the user is told.
			bufferWriter = new BufferedWriter(new FileWriter(filename));
		} catch (IOException e1)
		{
			e1.printStackTrace();
			JOptionPane.showMessageDialog ( null, filename + " could not be written" );
			return;
		}

		// The whole document is built in memory first, so the file is written by a single write
		// call.
		StringBuffer buffer = new StringBuffer();

		buffer.append( "<?xml version='1.0' encoding='utf-8'?>\n" );
		
		writeInternalData(buffer);

		try
		{
			bufferWriter.write(buffer.toString());
		} catch (IOException e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog ( null, filename + " could not be written" );
		} finally
		{
			try
			{
				// Runs whether or not the write succeeded; closing the BufferedWriter also flushes
				// any buffered text to the file.
				bufferWriter.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public class XMLFileFilter extends FileFilter
	{

		public boolean accept(File file)
		{
			if (file == null)
			{
				return false;
			}

			// The match is case-sensitive, so "a.xml" is listed but "a.XML" is not; directories
			// are accepted so the user can move between folders.
			if (file.getAbsolutePath().endsWith(".xml"))
			{
				return true;
			} else if (file.isDirectory())
			{
				return true;
			}

			return false;
		}

		public String getDescription()
		{
			return "*.xml";
		}

	}

	public abstract void writeInternalData(StringBuffer buffer);

	public abstract void createInternalObjects(Node parent);

	abstract public String getRootNodeLabel();

}

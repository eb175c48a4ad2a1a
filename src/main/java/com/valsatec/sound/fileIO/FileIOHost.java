package com.valsatec.sound.fileIO;

/**
 * 	Interface to describe FileIOHosts, or those objects that will 
 * perform local IO operations using FileIO pattern
 */
public interface FileIOHost
{

	/**
	 * Returns the FileIO that reads and writes this host's data.
	 */
	public FileIO getFileIO();
}

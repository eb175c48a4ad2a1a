package com.valsatec.sound.fileIO;

import org.w3c.dom.Node;

/**
 * Interface to describe file IO operations
 */
public interface FileIO
{

	/**
	 *
	 * @param buffer
	 * 			buffer to write data to
	 */
	public void writeInternalData(StringBuffer buffer);


	/**
	 *
	 * @param parentNode 
	 * 			node to get data from 
	 */
	public void createInternalObjects(Node parentNode);

}

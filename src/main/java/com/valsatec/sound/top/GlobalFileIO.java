package com.valsatec.sound.top;

import com.valsatec.sound.fileIO.BaseFileIO;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Handle saving off the global data as xml
 * 
 * Branches out to all the children for reading and writing
 */
public class GlobalFileIO extends BaseFileIO {
	private String 	m_rootLabel = "chordfinder";
	private List<BaseFileIO>		m_children 	= null;
	
	/**
	 * Constructor for the global file IO
	 * @param children A list of the children objects
	 */
	public GlobalFileIO (List<BaseFileIO> children)
	{
		m_children = children;
	}
	/**
	 * Write the internal data structure as XML. This must be in the format expected
	 * by <code>@createInternalObjects</code>.
	 * 
	 * @param out Buffer to output xml to
	 */
	public void writeInternalData (StringBuffer out)
	{
		// Children write in list order, each followed by a newline, all wrapped in the one root
		// element that createInternalObjects checks for.
		out.append("<" + m_rootLabel + ">\n");

		Iterator<BaseFileIO> childrenIter = m_children.iterator();
		while (childrenIter.hasNext()) {
			BaseFileIO child = childrenIter.next();
			child.writeInternalData (out);
			out.append ("\n");
		}
		
		out.append("</" + m_rootLabel + ">\n");		
	}

	/**
	 * Create the object structure using the xml. Typically this
	 * method should create the internal objects.
	 * 
	 * @param objectXML XML handle for this object
	 */
	public void createInternalObjects (Node objectXML)
	{
		// A null node or any other root name is ignored silently and nothing is read.
		if (objectXML == null || objectXML.getNodeName() == null || !objectXML.getNodeName().equals (getRootNodeLabel()))
			return;
		
		// Iterate over the child nodes and see if we need to read them in
		NodeList nodeList = objectXML.getChildNodes();

		// Each XML child is handed to every registered child with a matching label, so a repeated
		// label in the file or in the list causes repeated reads.
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node childNode = nodeList.item(i);
			Iterator<BaseFileIO> childrenIter = m_children.iterator();
			while (childrenIter.hasNext()) {
				BaseFileIO child = childrenIter.next();
				if (childNode.getNodeName().equals (child.getRootNodeLabel())) {
					child.createInternalObjects(childNode);
				}
			}		
		}
	}
	
	/**
	 * Retrieve the root node label for the object
	 * @return the root node label
	 */
	public String getRootNodeLabel() {
		return m_rootLabel;
	}
	
}

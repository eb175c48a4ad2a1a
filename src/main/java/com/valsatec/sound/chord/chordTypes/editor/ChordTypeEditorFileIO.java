/*
 * Reads and writes chord types as XML text for a ChordTypeDataHost, which supplies the list to
 * export and receives the list after import. Writing walks the host's list and appends a
 * chordtypes root. Under it goes one chordtype element per type, holding its intervals and, inside
 * child wrappers, its children's chordtype elements. Reading starts from a parsed root node: only
 * a root named chordtypes is handled, each named element below it becomes a ChordType, and
 * hydrateChildren fills in its intervals and children before the whole list goes to the host in
 * one call. Only one level of children is written or read back.
 */
package com.valsatec.sound.chord.chordTypes.editor;

import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.fileIO.BaseFileIO;
import com.valsatec.sound.interval.Interval;
import com.valsatec.sound.interval.MasterInterval;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The method <code>generateFakeData</code> is useful during development and
 * test.
 *
 */
public class ChordTypeEditorFileIO extends BaseFileIO {
	
	
	/**
	 * Holder that getDataForExport reads from and setDataFromImport writes to; set once in the
	 * constructor.
	 */
	private ChordTypeDataHost m_data;
	/**
	 * writeInternalData (through getRootNodeLabel) and createInternalObjects both use this label,
	 * so a written document's root matches what reading accepts.
	 */
	private String m_rootLabel = "chordtypes";
	
		
	public ChordTypeEditorFileIO(ChordTypeDataHost host) {
		m_data = host;
	}
	
	
	public String getRootNodeLabel() {
	    return m_rootLabel;
	}
	
	//loads the named chord type file
	public void loadChordTypeFile(String fileName) {
		loadDocument(fileName);
	}
	
	
	public void createInternalObjects(Node root) {
		// Any other or missing root is ignored and the host receives nothing, so setDataFromImport
		// is not called at all.
		if (root != null &&  root.getNodeName() != null && root.getNodeName().equals(m_rootLabel)) {			
			NodeList children = root.getChildNodes();
			List <ChordType> types = new ArrayList<ChordType>();
			// DOM child lists also hold text nodes such as the indentation written by
			// writeInternalData; those have no attributes, so hydrateChordType returns null and
			// they are skipped.
			for (int i = 0; i < children.getLength(); i++) { //we should wind up with the chordtype
				Node child = children.item(i);				
				ChordType type = hydrateChordType(child);
				if (type != null) {
					// hydrateChildren returns the same object it filled, so the added type carries
					// its intervals and children.
					types.add(hydrateChildren(child, type));
				}
			}
			// Called even when nothing matched, e.g. a root with no chordtype elements passes an
			// empty list to the host.
			m_data.setDataFromImport(types);
			return;
		}
	}
	
	
	/**
	 * Returns null when the node has no attributes or no name attribute. Other attributes fall
	 * back through hydrateBoolean and hydrateString, so a node with only name="maj" yields all
	 * flags false and a null parent name.
	 */
	private ChordType hydrateChordType(Node target) {
		ChordType forReturn = null;
		NamedNodeMap atts = target.getAttributes();
		if (atts != null) {
			Node attribute = atts.getNamedItem("name");
			if (attribute != null) {
				String name = attribute.getNodeValue();			
				forReturn = new ChordType(name);
				forReturn.setUseOn4String(hydrateBoolean("useOn4String", atts));
				forReturn.setUseOn5String(hydrateBoolean("useOn5String", atts));
				forReturn.setUseOn6String(hydrateBoolean("useOn6String", atts));
				forReturn.setUseOn7String(hydrateBoolean("useOn7String", atts));
				forReturn.setIsParent(hydrateBoolean("isParent", atts));
				forReturn.setParentName(hydrateString("parentName", atts));			
			}
		}
		return forReturn;
	}
	
	
	/**
	 * A missing attribute gives false; Boolean.parseBoolean returns true only for "true" in any
	 * letter case, so "yes" or "1" also read as false.
	 */
	private boolean hydrateBoolean(String name, NamedNodeMap atts) {
		Node attribute = atts.getNamedItem(name);
		if (attribute == null) {
			return false;
		}
		return Boolean.parseBoolean(attribute.getNodeValue());
	}
	
	
	/**
	 * Null stands for an absent attribute, matching how writeChordTypeLead leaves out parentName
	 * when it is null.
	 */
	private String hydrateString(String name, NamedNodeMap atts) {
		Node attribute = atts.getNamedItem(name);
		if (attribute == null) {
			return null;
		}
		return attribute.getNodeValue();
	}
	
	
	/**
	 * Output shape: <chordtypes><chordtype name="X" ...><interval name="P1"/><child><chordtype
	 * ...>...</chordtype></child></chordtype></chordtypes>. Values are written as their string
	 * forms, with names escaped.
	 */
	public void writeInternalData(StringBuffer target) {
		List <ChordType> chordTypes = m_data.getDataForExport();
		target.append("<" + getRootNodeLabel() + ">" + "\n");
		for (ChordType member : chordTypes) {
			// true marks top level: the lead line gets 3 spaces of indent and each interval 6,
			// while children get 3 more on each.
			writeChordTypeLead(target, member, true);
			writeChordTypeIntervals(target, member, true);
			//now its children
			for (ChordType child : member.getChildren()) {
				target.append("   <child>\n");
				writeChordTypeLead(target, child, false);
				writeChordTypeIntervals(target, child, false);
				target.append("      </chordtype>\n");
				target.append("   </child>\n");
			}
			
			// The parent's closing tag comes after all child wrappers, which is where
			// hydrateChildren looks for them.
			target.append("   " + "</chordtype>\n");
		}			
		
		target.append("\n");
		target.append("</" + getRootNodeLabel() + ">");
	}
	
	
	private void writeChordTypeLead(StringBuffer target, ChordType member, boolean atTopLevel) {
		if (!atTopLevel) {
			target.append("   ");
		}
		// Names are escaped for the attribute. A null parent name is left out, so it reads back
		// as null.
		target.append("   <chordtype name=\"" + escapeAttribute(member.getName()) + "\"" 
				+ " isParent=\"" + member.getIsParent() + "\"" 
				+ (member.getParentName() == null ? "" : " parentName=\"" + escapeAttribute(member.getParentName()) + "\"") 
				+ " useOn4String=\"" + member.getUseOn4String() + "\""
				+ " useOn5String=\"" + member.getUseOn5String() + "\""
				+ " useOn6String=\"" + member.getUseOn6String() + "\""
				+ " useOn7String=\"" + member.getUseOn7String() + "\""
				+ ">" + "\n");
	}
	
	
	/**
	 * & is replaced first so entities made by the later replacements are not escaped again: a"b
	 * becomes a&quot;b, not a&amp;quot;b. String.valueOf turns a null name into the text null.
	 */
	private static String escapeAttribute(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	
	private void writeChordTypeIntervals(StringBuffer target, ChordType member, boolean atTopLevel) {
		for (Interval interval : member.getIntervals()) {			
			if (!atTopLevel) {
				target.append("   ");
			}
			// Interval names are written as they are and resolved again by
			// MasterInterval.getIntervalByName in hydrateInterval.
			target.append("      <interval name=\"" + interval.getName() + "\"" + "/>\n");
		}
	}
	
	
	
	/**
	 * Populates the intervals and the child chord types from the nodes below
	 * the chord type node.
	 * 
	 * @param target must be at least at the chord type node level.
	 * @param seed the chord type to populate.
	 * @return the populated seed.
	 */
	private ChordType hydrateChildren(Node target, ChordType seed) {
		NodeList children = target.getChildNodes();
		
		if (children != null) {
			for (int i = 0; i < children.getLength(); i++) { 				 					
				Node child = children.item(i);
				if (child == null) {
					continue;
				}
				String name = child.getNodeName();
				if (name == null) {
					continue;
				}
				// Matching trims and ignores case, so Interval or CHILD elements are also
				// accepted; other element names are skipped.
				if (name.trim().equalsIgnoreCase("interval")) {
					hydrateInterval(child, seed);
				} else if (name.trim().equalsIgnoreCase("child")) {
					//look down at the chordtypes
					NodeList childTypes = child.getChildNodes();
					for (int j = 0; j < childTypes.getLength(); j++) { 
						Node node = childTypes.item(j);
						// Only chordtype elements inside a child wrapper become sub types; the
						// text nodes between them fail the name test.
						if ((node != null) && (node.getNodeName().trim().equalsIgnoreCase("chordType"))) {
							//this starts a new chord type
							ChordType subChordType = hydrateChordType(node);
							//find the interval children nodes in there
							NodeList intervalNodes = node.getChildNodes();
							// Only interval elements directly under the sub type are read; any
							// child wrappers nested there are not looked at.
							for (int k = 0; k < intervalNodes.getLength(); k++) { 
								Node intervalNode = intervalNodes.item(k);
								if ((intervalNode != null) && (intervalNode.getNodeName().trim().equalsIgnoreCase("interval"))) {
									hydrateInterval(intervalNode, subChordType);
								}
							}
							// The sub type's parentName comes from its own attribute, not from the
							// seed it is added to.
							seed.addChild(subChordType);
						}
					}
				}
			}			
		}
		return seed;
	}
	
	
	private void hydrateInterval(Node target, ChordType seed) {
		NamedNodeMap atts = target.getAttributes();
		if (atts != null) {
			Node attribute = atts.getNamedItem("name");
			String interval = attribute.getNodeValue();
			if (interval != null) {
				seed.addInterval(MasterInterval.getInstance().getIntervalByName(interval));
			}
		}
	}
	
	
	/**
	 * Builds a one-entry list: Parent with intervals P1 and P5 and all four string flags true,
	 * holding Child1 (P1, P5, P4, useOn4String false) and Child2 (P1, P5), both naming Parent as
	 * parent.
	 */
	private List <ChordType> generateFakeData() {
		ChordType parent = generateFakeType("Parent", true, null);
		ChordType child1 = generateFakeType("Child1", false, "Parent");
		child1.addInterval(MasterInterval.getInstance().getIntervalByName("P4"));
		child1.setUseOn4String(false); //exception
		ChordType child2 = generateFakeType("Child2", false, "Parent");
		parent.addChild(child1);
		parent.addChild(child2);
		List <ChordType> forReturn = new ArrayList <ChordType>();
		forReturn.add(parent);
		return forReturn;
	}
	
	
	/**
	 * Every fake type starts with all four string flags true and intervals P1 then P5; callers add
	 * to or override these.
	 */
	private ChordType generateFakeType(String name, boolean isParent, String parentName) {
		ChordType forReturn = new ChordType(name);
		forReturn.setIsParent(isParent);
		forReturn.setUseOn4String(true);
		forReturn.setUseOn5String(true);
		forReturn.setUseOn6String(true);
		forReturn.setUseOn7String(true);
		forReturn.setParentName(parentName);
		forReturn.addInterval(MasterInterval.getInstance().getIntervalByName("P1"));
		forReturn.addInterval(MasterInterval.getInstance().getIntervalByName("P5"));	
		return forReturn;
	}

}

package com.valsatec.sound.progression;

import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.fileIO.BaseFileIO;
import com.valsatec.sound.interval.Interval;
import com.valsatec.sound.interval.MasterInterval;
import com.valsatec.sound.progression.editor.singleProgressionElement.ProgressionElement;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes the "progressions" XML. Each progression child holds progressionelement entries
 * whose chordtype and interval attributes hold names looked up in the master chord type and
 * interval lists.
 */
public class ProgressionFileIO extends BaseFileIO {
    private ProgressionDataHost m_data;
    private String m_rootName = "progressions";

    public ProgressionFileIO(ProgressionDataHost dataHost) {
	m_data = dataHost;
    }

    /**
     * 
     * @param progressionFileName
     *            - file path to progression file
     */
    public void readProgressionFile(String progressionFileName) {
	loadDocument(progressionFileName);
    }

    /**
     * This method will be called by the base class when it is ready to
     * translate the data in the xml document into our internal object storage.
     */
    @Override
    public void createInternalObjects(Node progressionsNode) {
	// Children include whitespace text nodes. They produce no elements, so
	// hydrateSingleProgression returns null for them and they are skipped.
	NodeList children = progressionsNode.getChildNodes();
	List<Progression> progressionList = new ArrayList<Progression>();

	for (int i = 0; i < children.getLength(); i++) {
	    Node node = children.item(i);
	    Progression progression = hydrateSingleProgression(node);
	    // Progressions whose elements all failed to resolve are dropped, never kept empty.
	    if (progression != null && progression.getData().size() > 0) {
		progressionList.add(progression);
	    }
	}
	// the entire progression list is handed over to the data host
	m_data.setDataFromImport(progressionList);
    }

    /**
     * This method will be called by the base class when it is ready to write
     * the internal data out to the file
     */
    @Override
    public void writeInternalData(StringBuffer textBuffer) {
	// Writes the same layout the reader expects, e.g. one progression yields a progression element
	// containing one progressionelement line per element, each with chordtype and interval names.
	List<Progression> progressions = m_data.getDataForExport();

	textBuffer.append("<" + getRootNodeLabel() + ">\n");
	for (Progression progression : progressions) {
	    textBuffer.append("   <progression>\n");
	    List<ProgressionElement> data = progression.getData();
	    for (ProgressionElement element : data) {
		String interval = element.getRootRelationShip().getName();
		String chordType = element.getChordType().getName();
		textBuffer.append("      <progressionelement "
			+ "chordtype=\"" + chordType + "\""
			+ " interval=\"" + interval + "\"" + "/>\n");
	    }
	    textBuffer.append("   " + "</progression>");
	    textBuffer.append("\n");
	}
	textBuffer.append("\n");

	textBuffer.append("</" + getRootNodeLabel() + ">");
    }

    /**
     * This method will take the given node which has (hopefully!) a set of
     * progressions and turn them into an document-independent collections of
     * progressionelements. Node data that can not be mapped to a valid
     * progressionelement type is skipped.
     */
    private Progression hydrateSingleProgression(Node progressionNode) {
	// Non-element nodes such as text have no attributes and fall out at the null check below.
	NodeList childList = progressionNode.getChildNodes();
	List<ProgressionElement> elements = new ArrayList<ProgressionElement>();

	if (childList != null) {
	    for (int i = 0; i < childList.getLength(); i++) {
		Node node = childList.item(i);
		String intervalName = null;
		String chordTypeName = null;

		if (node != null) {
		    String nodeName = node.getNodeName();
		    NamedNodeMap nodeMap = node.getAttributes();

		    if (nodeMap != null) {
			if (nodeName.equals("progressionelement")) {
			    // first chordtype
			    Node chordTypeNode = nodeMap.getNamedItem("chordtype");
			    chordTypeName = chordTypeNode.getNodeValue();
			    ChordType chordType = MasterChordType.getInstance().getChordTypeByName(chordTypeName);

			    // then interval
			    Node intervalNode = nodeMap.getNamedItem("interval");
			    intervalName = intervalNode.getNodeValue();
			    Interval interval = MasterInterval.getInstance().getIntervalByName(intervalName);

			    // finally, actually add the type
			    if (chordType != null && interval != null) {
				elements.add(new ProgressionElement(chordType, interval));
			    }
			}
		    }
		}
	    }
	}
	// Null rather than an empty progression when nothing resolved.
	Progression returnValue = null;
	if (elements.size() > 0) {
	    returnValue = new Progression(elements);
	}
	return returnValue;
    }

    @Override
    public String getRootNodeLabel() {
	return m_rootName;
    }

    /**
     * Stand-alone validation
     */
    public static void main(String[] args) {
	ProgressionDataHost test = new ProgressionTestHost();
	ProgressionFileIO tester = new ProgressionFileIO(test);
	tester.readProgressionFile("Progressions.xml");
	tester.writeWithFileChooser("Blat", null);
    }
}

/*
 * Writes chord shapes as XML text and reads them back from a parsed DOM tree, exchanging the lists
 * with a ChordShapeDataHost. Writing asks the host for its shapes and emits one chordshape element
 * per shape, named after its first element. Each holds one chordshapeelement per element, with the
 * three counts and the fret and string orders as attributes. Reading walks the root's children,
 * rebuilds each shape from those attributes, gives every element the shape's name, and then
 * replaces the host's data with the new list in one call.
 */
package com.valsatec.sound.search.fingeringSearch.chordShape;

import com.valsatec.sound.fileIO.BaseFileIO;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChordShapeFileIO extends BaseFileIO {

    /**
     * The host is both the source for writeInternalData and the target of createInternalObjects.
     */
    private ChordShapeDataHost m_data;

    private static final String m_rootName = "shapes";

    public ChordShapeFileIO(ChordShapeDataHost host) {
        m_data = host;
    }

    public String getRootNodeLabel() {
        return m_rootName;
    }

    public void writeInternalData(StringBuffer buf) {
        List<ChordShape> exportData = m_data.getDataForExport();
        buf.append("<" + getRootNodeLabel() + ">\n");
        String parentName = null;        
        for (ChordShape shape : exportData) {
            // Each shape needs at least one element, since its name comes from the first element;
            // a null name is written as the text "null" by String.valueOf.
            parentName = shape.getElements().get(0).getParentElementName();
            // escape the name so it stays a valid attribute value
            String escapedName = String.valueOf(parentName).replace("&", "&amp;").replace("<", "&lt;")
                    .replace(">", "&gt;").replace("\"", "&quot;");
            buf.append("  <chordshape name=\"" + escapedName + "\">\n");
            for (ChordShapeElement ele : shape.getElements()) {
                // Only the counts and the fret and string orders are written per element; the name
                // is stored once on the enclosing chordshape and is restored to every element on
                // read.
                buf.append("    <chordshapeelement" + 
                            " sameright=\"" + ele.getSameFretRightElementExists() + "\""+
                            " highleft=\"" + ele.getHigherFretLeftElementExists() + "\""+
                            " highright=\"" + ele.getHigherFretRightElementExists() + "\""+
                            " fret=\"" + ele.getFretOrder() + "\""+
                            " string=\"" + ele.getStringOrder() + "\""+
                            "/>\n");
            }
            buf.append("  </chordshape>\n");
        }
        buf.append("</" + getRootNodeLabel() + ">");
    }

    public void createInternalObjects(Node rootNode) {
        Node parentNode = rootNode;
        Node chordShape = null;
        Node chordElement = null;
        NodeList parentList = parentNode.getChildNodes();
        NodeList chordShapeList = null;
        NamedNodeMap chordShapeAttributes = null;
        NamedNodeMap chordElementAttributes = null;
        List<ChordShape> shapes = new ArrayList<ChordShape>();
        ChordShape newChordShape = null;
        ChordShapeElement newChordElement = null;
        Node attribute = null;
        String nameValue = null;
        for (int i = 0; i < parentList.getLength(); i++) {
            chordShape = parentList.item(i);
            // Only DOM element nodes have attributes, so the whitespace text nodes between
            // chordshape tags return null here and are skipped; each element child must carry a
            // name attribute.
            chordShapeAttributes = chordShape.getAttributes();
            if (chordShapeAttributes != null) {
                nameValue = chordShapeAttributes.getNamedItem("name").getNodeValue();
                if (chordShape != null) {
                    chordShapeList = chordShape.getChildNodes();
                    newChordShape = new ChordShape();
                    for (int j = 0; j < chordShapeList.getLength(); j++) {
                        chordElement = chordShapeList.item(j);
                        if (chordElement != null) {
                            chordElementAttributes = chordElement.getAttributes();
                            if (chordElementAttributes != null) {
                                // Absent attributes keep the constructor's 0, while present values
                                // go through Integer.parseInt, which throws NumberFormatException
                                // on non-numeric text.
                                newChordElement = new ChordShapeElement();
                                attribute = chordElementAttributes.getNamedItem("sameright");

                                if (attribute != null && attribute.getNodeValue() != null) {
                                    newChordElement.setSameFretRightElementExists(Integer.parseInt(attribute.getNodeValue()));
                                }
                                attribute = chordElementAttributes.getNamedItem("highleft");
                                if (attribute != null && attribute.getNodeValue() != null) {
                                    newChordElement.setHigherFretLeftElementExists(Integer.parseInt(attribute.getNodeValue()));
                                }

                                attribute = chordElementAttributes.getNamedItem("highright");
                                if (attribute != null && attribute.getNodeValue() != null) {
                                    newChordElement.setHigherFretRightElementExists(Integer.parseInt(attribute.getNodeValue()));
                                }

                                attribute = chordElementAttributes.getNamedItem("fret");
                                if (attribute != null && attribute.getNodeValue() != null) {
                                    newChordElement.setFretOrder(Integer.parseInt(attribute.getNodeValue()));
                                }
                                attribute = chordElementAttributes.getNamedItem("string");
                                if (attribute != null && attribute.getNodeValue() != null) {
                                    newChordElement.setStringOrder(Integer.parseInt(attribute.getNodeValue()));
                                }
                                newChordElement.setParentElementName(nameValue);
                                // addElement re-sorts, so the order of elements in the file does
                                // not matter; the stored counts are taken as written and are not
                                // recomputed from the frets.
                                newChordShape.addElement(newChordElement);
                            }
                        }
                    }
                    shapes.add(newChordShape);
                }
            }
        } 

        // Replaces the host's list as a whole, so anything it held before is dropped.
        m_data.setDataFromImport(shapes);
    }

    public void loadChordShapes(String fileName) {
        // Hands the file name to the inherited loadDocument.
        loadDocument(fileName);
    }


}

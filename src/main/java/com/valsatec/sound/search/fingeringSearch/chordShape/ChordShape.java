/*
 * Holds a chord shape as a list of elements that is kept sorted by fret order and then string
 * order after every insertion. Callers only ever get deep copies of the elements, so the stored
 * list changes only through addElement. Equality and hashing look only at the three neighbour
 * counts of each element, compared position by position, and ignore fret, string and name. This
 * lets a shape built from a search result match a stored filter that has the same relative layout.
 */
package com.valsatec.sound.search.fingeringSearch.chordShape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChordShape implements Cloneable{

    /**
     * Always sorted by ElementSorter; equals depends on this order because it compares elements by
     * index.
     */
    private List<ChordShapeElement> m_elements;
    private ElementSorter m_sorter;

    public ChordShape() {
        m_elements = new ArrayList<ChordShapeElement>();
        m_sorter = new ElementSorter();
    }

    public void addElement(ChordShapeElement ele) {
        m_elements.add(ele);
        // Re-sorting after each add keeps the list ordered whatever the insertion order; ties keep
        // their insertion order because Collections.sort is stable.
        sort();
    }

    public Object clone() {
        // Rebuilds through addElement with cloned elements, so the copy shares no element objects
        // with this shape and comes out in the same sorted order.
        ChordShape ret = new ChordShape();
        for (ChordShapeElement element : m_elements) {
            ret.addElement((ChordShapeElement)(element.clone()));
        }
        return ret;
    }

    public List<ChordShapeElement> getElements() {
        // Returns clones in sorted order, so editing them or the returned list leaves this shape
        // unchanged.
        List<ChordShapeElement> ret = new ArrayList<ChordShapeElement>();
        ChordShapeElement toAdd = null;
        for (ChordShapeElement ele : m_elements) {
            toAdd = (ChordShapeElement)(ele.clone());
            ret.add(toAdd);
        }
        return ret;
    }

    private void sort() {
        Collections.sort(m_elements, m_sorter);
    }

    /**
     * This determines if two chord shapes have the same name or not.
     */
    public boolean isSameName(ChordShape toCompare) {
        String parentName = null;
        String myName = null;
        if (toCompare == null) {
            return false;
        }
        // The name comes from the first element after sorting, which is the one with the lowest
        // fret order and then the lowest string order. Two empty shapes count as having the same
        // name, and an empty shape never matches a non-empty one.
        if (toCompare.getElements() != null && toCompare.getElements().size() > 0) {
            parentName = (toCompare.getElements().get(0)).getParentElementName().trim();
        }
        if (getElements() != null && getElements().size() > 0) {
            myName = (getElements().get(0)).getParentElementName().trim();
        }
        if (parentName == null && myName != null) {
            return false;
        } else if (parentName != null && myName == null) {
            return false;
        } else if (parentName == null && myName == null) {
            return true;
        } else {
            if (parentName.equals(myName)) {
                return true;
            }
        }
        return false;
    }

    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ChordShape) {
            ChordShape toCompare = (ChordShape)obj;
            List<ChordShapeElement> compareEleList = toCompare.getElements();
            // Sizes must match before the index-wise loop, so a three-element shape never equals a
            // four-element one, even if the first three elements agree.
            if (compareEleList.size() != m_elements.size()) {
                return false;
            }

            for (int i = 0; i < m_elements.size(); i++) {
                ChordShapeElement myEle = m_elements.get(i);
                ChordShapeElement compareEle = compareEleList.get(i);

                // Fret and string orders are not compared, so shapes built from frets 2, 2, 1 and
                // from frets 3, 3, 2 are equal because their counts agree.
                if (!(myEle.isContentEqual(compareEle))) {
                    return false;
                } 
            }
            return true;            
        }
        return false;
    }

    /**
     * Built from the same counts that equals compares, so equal shapes hash alike.
     */
    public int hashCode() {
        // Starting from the size separates shapes of different lengths. An empty shape hashes to
        // 0, and a single element with all counts 0 hashes to 1·31·31·31 = 29791.
        int hash = m_elements.size();
        for (ChordShapeElement element : m_elements) {
            hash = 31 * hash + element.getSameFretRightElementExists();
            hash = 31 * hash + element.getHigherFretRightElementExists();
            hash = 31 * hash + element.getHigherFretLeftElementExists();
        }
        return hash;
    }

    public static void main(String[] args) {
        ChordShape shape = new ChordShape();
        ChordShapeElement ele1 = new ChordShapeElement();
        ele1.setFretOrder(3);
        ele1.setStringOrder(6);
        ele1.setParentElementName("a");

        ChordShapeElement ele2 = new ChordShapeElement();
        ele2.setFretOrder(4);
        ele2.setStringOrder(1);
        ele2.setParentElementName("b");

        ChordShapeElement ele3 = new ChordShapeElement();
        ele3.setFretOrder(1);
        ele3.setStringOrder(4);
        ele3.setParentElementName("c");

        ChordShapeElement ele4 = new ChordShapeElement();
        ele4.setFretOrder(1);
        ele4.setStringOrder(5);
        ele4.setParentElementName("d");

        // The elements are added out of order; after sorting they print as c, d, a, b (fret 1
        // string 4, fret 1 string 5, fret 3, fret 4).
        shape.addElement(ele1);
        shape.addElement(ele2);
        shape.addElement(ele3);
        shape.addElement(ele4);

        for (ChordShapeElement ele : shape.getElements()) {
            System.out.println(ele + "\n");
        }
    }

    private class ElementSorter implements Comparator<ChordShapeElement> {

        /**
         * Orders by fret order ascending, then by string order ascending, and returns 0 only when
         * both match. For example, (fret 1, string 4) sorts before (fret 1, string 5), which sorts
         * before (fret 3, string 6).
         */
        public int compare(ChordShapeElement chordShapeElement,
                           ChordShapeElement chordShapeElement1) {
            if (chordShapeElement.getFretOrder() < chordShapeElement1.getFretOrder()) {
                return -1;
            } else if (chordShapeElement.getFretOrder() > chordShapeElement1.getFretOrder()) {
                return 1;
            } else {
                if (chordShapeElement.getStringOrder() < chordShapeElement1.getStringOrder()) {
                    return -1;
                } else if (chordShapeElement.getStringOrder() > chordShapeElement1.getStringOrder()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }
}

package com.valsatec.sound.fretboard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * <p>Another simple representation of a guitar model.  The neck
 * is just a collection of guitar "Strings", ordered by open string
 * note frequency from lowest to highest.</p>
 */
public class GuitarNeck implements Cloneable {
    /**
     * a comparator to order strings.
     */
    private class GuitarStringComparator implements Comparator<GuitarString> {
        public int compare(GuitarString g1,
                           GuitarString g2) {
            if (g1.getOpenNote().equals(g2.getOpenNote())) {
                return 0;
            }
            else if (g1.getOpenNote().getFrequency() >
                     g2.getOpenNote().getFrequency()) {
                // Higher open frequency sorts later, which gives the lowest-to-highest order.
                return 1;
            }
            else {
                return -1;
            }
        }

        /**
         * Every instance of this comparator orders alike, so any two count as equal.
         */
        public boolean equals(Object other) {
            if (other instanceof GuitarStringComparator) {
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * Never null or empty once built, because the constructor rejects a null or empty list before
     * ordering.
     */
    private GuitarString[] m_orderedStrings ;

    /**
     * Constructor for this model of a neck.  Order thinning is done here
     * since the order and actual values of the strings defines the model.
     * @param strings the strings of the neck, to be ordered and thinned.
     */
    public GuitarNeck(List<GuitarString> strings) {
        if (strings == null || strings.size() == 0) {
            throw new IllegalArgumentException("must have strings to make a neck");
        }
        orderStrings(strings);
    }

    /**
     * bulk retrieval of guitar strings.
     * @return an array of the guitar strings.
     */
    public GuitarString[] getOrderedStrings() {
        // The array copy is shallow. Callers cannot reorder the neck, but they share the
        // GuitarString objects, so selected frets set through it change this neck.
        return m_orderedStrings.clone();
    }

    /**
     * orders the strings by open string note frequency, lowest to highest.
     * this method also thins the passed in list of strings so that any
     * duplicate open string notes are removed.
     */
    private void orderStrings(List<GuitarString> strings) {
        List<GuitarString> listMaker = new ArrayList<GuitarString>();
        for (GuitarString g: strings) {
            // Duplicates are judged by GuitarString.equals, which looks only at the open note. Two
            // strings with the same tuning but different selected frets collapse to the first one
            // in the list.
            if (listMaker.contains(g) == false) {
                listMaker.add(g);
            }
        }

        GuitarString[] orderedStrings = listMaker.toArray(new GuitarString[0]);
        GuitarStringComparator gsComp = new GuitarStringComparator();
        // Sorting runs after thinning, so the final order is lowest open-note frequency first.
        Arrays.sort(orderedStrings, gsComp);
        m_orderedStrings = orderedStrings;
    }

    /** two necks are equal if all of the open strings are the same. */
    public boolean equals(Object other) {
        if (other instanceof GuitarNeck == false) {
            return false;
        }

        GuitarString[] otherStrings = ((GuitarNeck)other).getOrderedStrings();
        if (otherStrings.length != m_orderedStrings.length) {
            return false;
        }

        // Comparing position by position works because both arrays are kept in the same frequency
        // order.
        for (int i = 0; i < otherStrings.length; i++) {
            if (otherStrings[i].equals(m_orderedStrings[i]) == false) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        // A sum of element hashes. Necks that are equal hold equal strings, so they always hash
        // alike.
        int hash = 11;
        for (int i = 0; i < m_orderedStrings.length; i++) {
            hash = hash + (m_orderedStrings[i].hashCode() * 3);
        }
        return hash;
    }

    public Object clone() {
        List<GuitarString> listMaker = new ArrayList<GuitarString>();
        for (GuitarString g: m_orderedStrings) {
            listMaker.add((GuitarString)g.clone());
        }

        // Going through the constructor re-runs thinning and sorting. The cloned strings keep
        // their selected frets because GuitarString.clone copies them.
        return new GuitarNeck(listMaker);
    }

    /**
     * just something to make debugging easier.
     */
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("GuitarNeck \n");
        for (int i = 0; i < m_orderedStrings.length; i++) {
            b.append(" String ");
            b.append(i);
            b.append(m_orderedStrings[i].toString());
            b.append("\n");
        }
        return b.toString();
    }
}

package com.valsatec.sound.search.fingeringSearch;

import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class used to hold the results of the base class FingeringSearch's methods.
 * This class provides useful ways to examine and manipulate the results of
 * a search.
 * 
 */
public class FingeringSearchResults implements Cloneable  {
    //used to hold the open string values of the instrument that was searched
    private List<Note> m_openStrings = new ArrayList<Note>();
    
    //corresponds to the open strings and whether they've been used in a fingering or not
    private boolean[] m_usedStrings;
    
    //holds the individual notes and frets used
    private List<FrettedString> m_results = new ArrayList<FrettedString>();
    
    //used in hashCode
    private int HASH = 17;
    
    //internal list index tracker
    private int m_index=0;
    
    //search name
    private String m_multiSearchChordName;
    
    //regular search name
    private String m_regularChordName;
    
    /**
     * Constructor that requires the full list of available open strings be 
     * passed in
     * @param openStrings */
    public FingeringSearchResults(List<Note> openStrings ) {
        // The order of openStrings fixes the index order of m_usedStrings, and the fingering
        // arrays built from m_openStrings follow that same order.
        m_openStrings.addAll(openStrings);
        m_usedStrings = new boolean[openStrings.size()];
        
        // Java already fills a new boolean array with false, so this loop only makes the starting
        // state explicit.
        for (int i = 0; i < m_usedStrings.length; i++) {
            m_usedStrings[i] = false;
        }
    }
    
    /**
     * This method is for internal developer use only.
     */
    public void setIndex(int index) {
        m_index=index;
    }
    
    /**
     * This method is for internal developer use only.
     */
    public int getIndex() {
        return m_index;
    }
    
    /**
     * Returns the name of the chord found in a multi-search.
     * @return String chordname
     */
    public String getMultiSearchChordName() {
        return m_multiSearchChordName;
    }
    
    /**
     * Sets the chord name. This method is for internal use only.
     * @param multiSearchChordName
     */
    public void setMultiSearchChordName(String multiSearchChordName) {
        m_multiSearchChordName = multiSearchChordName;
    }
    
    /**
     * This method is for internal developer use only.
     */
    public String getRegularChordName() {
        return m_regularChordName;
    }
    
    /**
     * This method is for internal developer use only.
     */
    public void setRegularChordName(String regularChordName) {
        m_regularChordName = regularChordName;
    }
    
    /**
     * This method is for internal developer use only.
     */
    public boolean addItem(FrettedString item) {
        // addItem accepts an item only if its open string belongs to this instrument and that
        // string has no fretted note yet.
        Note openString = item.getOpenString();
        int index = -1;
        
        // The loop does not break, so if two open strings are equal notes, the later index is the
        // one used.
        for (int j = 0; j < m_openStrings.size(); j++) {
            if (openString.equals(m_openStrings.get(j))) {
                index = j;
            }
        }
        
        if (index < 0) {
            return false;
        }
        
        // Each string holds at most one fretted note. A second item for the same string is
        // rejected and the first one is kept.
        if (m_usedStrings[index]) {
            return false;
        }
        
        m_usedStrings[index] = true;
        m_results.add(item);
        
        return true;
    }
    
    /**
     * Used to return an integer array representing the results of the search, 
     * or see how a chord could be fingered on this instrument. 
     * 
     * @param notes the list of notes (or the chordFormula) to be examined for 
     * fingerings
     * @return an int array representing the fingering for the notes 
     * that was submitted in the notes variable. 
     * A normal fret will be a number greater than zero. A fret value of zero 
     * represents an open string. Not matched, or not used strings will show 
     * up as a -2. 
     */
    public int[] getFingerings(List<Note> notes) {
        // The result is parallel to the notes argument, not to m_results. Every slot starts at -2
        // and stays -2 when no held item's open string equals that note.
        int[] fingerings = new int[notes.size()];
        int notFound = -2;
        
        for (int i = 0; i < fingerings.length; i++) {
            fingerings[i] = notFound;
        }
        
        Note note;
        
        int noteIndex = 0;
        
        for (Iterator<Note> iter = notes.iterator(); iter.hasNext();) {
            note = iter.next();
            
            // addItem keeps at most one item per open string, so at most one item matches each
            // note.
            for (Iterator<FrettedString> iter2 = m_results.iterator(); iter2.hasNext();) {
                FrettedString fString = iter2.next();
                
                // Items are matched by open string, so the notes passed in should be open string
                // notes, such as m_openStrings. A chord tone only matches if it equals an open
                // string.
                if (fString.getOpenString().equals(note)) {
                    fingerings[noteIndex] = fString.getFret();
                }
            }
            
            noteIndex++;
        }
        
        return fingerings;
    }

    /**
     * Method to make a cloned copy of itself. Clones are deep and contain clones 
     * of subclasses to isolate the object that was cloned 
     * from the copy of it.
     * @return FingeringSearchResults
     */
    public Object clone() {
        // The clone gets cloned open strings and cloned items re-added through addItem, so
        // m_usedStrings is rebuilt. The chord names and m_index are not carried over.
        List<Note> copy = new ArrayList<Note>();
        
        for (Note note : m_openStrings) {
            copy.add((Note) note.clone());
        }
        
        FingeringSearchResults fResults = new FingeringSearchResults(copy);
        
        for (FrettedString fString : m_results) {
            fResults.addItem((FrettedString) fString.clone());
        }
                
        return fResults;
    }

    /**
     * This method is for internal developer use only.
     */
    List<FrettedString> getFrettedStrings() {
        // Each item is cloned, so callers can change the returned list and its contents without
        // affecting this object.
        List<FrettedString> fStrings = new ArrayList<FrettedString>();
        
        for (FrettedString fString: m_results) {
            fStrings.add((FrettedString) fString.clone());
        }
        
        return fStrings;
    }
    
    /**
     * This method is for internal developer use only.
     * @return int 
     */
    public int getUsedStringCount() {
        int usedCount = 0;
        
        for (int j = 0; j < m_usedStrings.length; j++) {
            if (m_usedStrings[j]) {
                usedCount++;
            }
        }
        
        return usedCount; 
    }
    
    /**
     * Returns a dumped textual representation of this object and its states.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("FingeringSearchResults: ");
        buffer.append("\n");
        buffer.append(" openStrings: ");
        buffer.append("\n");

        for (Note note : m_openStrings) {
            buffer.append(note.toString());
            buffer.append("\n");
        }
        
        for (FrettedString string : m_results) {
            buffer.append(string);
            buffer.append("\n");
        }
        
        return buffer.toString();
    }
    
    /**
     * This method is used to determine if the fingering is below fingering 
     * threshold, which means that the number of unique finger pressings does 
     * not exceed the threshold number.
     * 
     * @param fingerThreshold the maximum number of unique fingers to use in a fingering
     * 
     * @return boolean whether fingering is below the fingerThreshold
     */
    public boolean isBelowFingeringThreshold(int fingerThreshold) {
        // Only frets above zero count as finger presses. Open strings (0) and unmatched strings
        // (-2) are free.
        boolean isBelow = false;
        
        int fretCount = 0;
        // For example, fingerings {-2, 3, 2, 0, 1, 0} give 3 presses, so a threshold of 3 returns
        // true and a threshold of 2 returns false.
        int[] fingerings = getFingerings(m_openStrings);
        
        for (int j = 0; j < fingerings.length; j++) {
            if (fingerings[j] > 0) {
                fretCount++;
            }
        }
        
        if (fretCount <= fingerThreshold) {
            isBelow = true;
        }
        
        return isBelow;
    }

    /**
     * This method is used to determine if the fingering is below the barre chord 
     * threshold, which means that the number of unique barre finger presses does 
     * not exceed this threshold number.
     * 
     * @param barreThreshold the maximum number of unique fingers used in 
     * barre pressing in the fingering.
     * 
     * @return boolean whether fingering is below the barreThreshold
     */
    public boolean isBelowBarreThreshold(int barreThreshold) {
        // Each fretted string not already covered counts once. Higher strings at the same fret are
        // marked as covered by it until a lower fret or an open string breaks the run. For
        // example, frets {3, 3, 5, 5, 4, 3} leave strings 0, 2 and 4 uncovered, so the count is 3.
        boolean isBelow = false;
        
        //get fingerings for all available strings
        int[] fingerings = getFingerings(m_openStrings);
        boolean[] skipStrings = new boolean[fingerings.length];
        
        for (int j = 0; j < fingerings.length; j++) {
            if (!skipStrings[j]) {
                // Open and unused strings take no finger.
                if (fingerings[j] <= 0) {
                    skipStrings[j] = true;
                } else {
                    boolean quitLoop = false;
                    
                    for (int jj = j+1; jj < fingerings.length; jj++) {
                        // Once the run is broken, the remaining strings are passed over, which has
                        // the same effect as a break.
                        if (quitLoop) {
                            continue;
                        }
                        
                        // A string at a lower fret, or an open string, lies under the barre and
                        // ends it.
                        if (fingerings[jj] < fingerings[j] || fingerings[jj] == 0) {
                            quitLoop = true;
                            continue;
                        }
                        
                        //only check barres
                        if (fingerings[j] == fingerings[jj]) {
                            skipStrings[jj] = true;
                        }                        
                    }
                }
            }
        }
        
        int barresToCount = 0;
        
        for (int j = 0; j < skipStrings.length; j++) {
            if (!skipStrings[j]) {
                barresToCount++;
            }
        }
        
        if (barresToCount <= barreThreshold) {
            isBelow = true;
        }
        
        return isBelow;
    }

    /**
     * This method generates a unique hashCode based on the fingering of this 
     * search result and returns the hashCode as a long.
     * @return long representing a unique fingering hashCode
     */
    public long specialHashCode() {
        // Each fret has 12 added and is appended in decimal, so -2 becomes "10", 0 becomes "12"
        // and 3 becomes "15". For example, {-2, 3, 2, 0, 1, 0} gives 101514121312. Digits stay two
        // per string, and so unambiguous, only while every fret lies between -2 and 87.
        StringBuffer buffer = new StringBuffer();
        
        //start with the full list of open strings, the order will be maintained
        int[] fingerings = getFingerings(m_openStrings);

        for (int j = 0; j < fingerings.length; j++) {
            //add 12 to make up for a possible negative number
            buffer.append(12+fingerings[j]);
        }
        
        // Long.parseLong throws NumberFormatException on an empty string (no open strings) and on
        // more than 19 digits, which means more than 9 strings.
        return Long.parseLong(buffer.toString());
    }
    
    /**
     * This method is for internal developer use only.
     */
    public int hashCode() {
        // The sum does not depend on order, matching equals, which also ignores item order.
        int hashCode = HASH;
        
        for (FrettedString fString: m_results) {
            hashCode += fString.hashCode(); 
        }
        
        return hashCode;
    }
    
    /**
     * Compare this object to another object.
     */
    public boolean equals(Object obj) {
        // Equality looks only at the fretted items, ignoring open strings, names and index.
        // addItem keeps the items distinct per string, so equal sizes plus containment mean the
        // two sets of items are the same.
        if (obj == null || !(obj instanceof FingeringSearchResults)) {
            return false;
        }

        FingeringSearchResults results = (FingeringSearchResults) obj;

        List<FrettedString> otherResults = results.getFrettedStrings();
        
        if (otherResults.size() != m_results.size()) {
            return false;
        }
        
        for (FrettedString otherFretString : otherResults) {
            boolean foundMatch = false;
            
            for (FrettedString fretString : m_results) {
                if (otherFretString.equals(fretString)) {
                    foundMatch = true;
                }
            }
            
            if (!foundMatch) {
                return false;
            }
        }

        return true;
    }  //end equals
    
    /**
     * Finds the lowest sounding note of the fingering.
     * 
     * @return int the twelvetone wheel rank of the lowest note in the fingering
     */
    public int getLowestNoteTwelvetone() {
        // If no string is used, outputNotes is empty, lowestNote stays null and the final call
        // throws NullPointerException.
        int[] fingerings = getFingerings(m_openStrings);
        List<Note> outputNotes = new ArrayList<Note>();

        for (int j=0; j < fingerings.length; j++) {
            int fingering = fingerings[j];
            
            // Strings marked -2 sound nothing and are skipped.
            if (fingering >= 0) {
                Note openString = m_openStrings.get(j); 
                
                if (fingering == 0) {
                    outputNotes.add(openString);
                } else {
                    outputNotes.add(MasterNote.getInstance().getHigherNote(openString, fingering));
                }
            }
        }
        
        Note lowestNote = null;
        
        for (Note note : outputNotes) {
            if (lowestNote == null) {
                lowestNote = note;
                continue;
            }
            
            // The comparison is strict, so when frequencies tie the earlier string is kept.
            if (note.getFrequency() < lowestNote.getFrequency()) {
                lowestNote = note;
            }
        }
        
        return lowestNote.getTwelveToneRank();
    }
    

}  //end class

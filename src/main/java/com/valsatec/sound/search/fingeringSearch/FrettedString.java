package com.valsatec.sound.search.fingeringSearch;

import com.valsatec.sound.note.Note;

/**
 * Class that represents a single note on the fretboard. When 
 * <code>getFingerings()</code> is called on the results
 * from a search, this is created to hold individual notes that are
 * part of the chord's fingering. 
 * 
 */
public class FrettedString implements Cloneable {
    /**
     * represents the furthest fret a search algorithm is allowed to go
     */
    public static final int MAX_FRET = 23;

    /**
     * represents an unused string
     */
    public static final int UNUSED_STRING = -1;
    
    /**
     * represents an open string
     */
    public static final int OPEN_STRING = 0;
    
    //used in the hashCode method
    private static final int HASH_HELPER = 13;
    
    //the fret used for this string
    private int m_fret=-1;
    
    //the open string that holds this note
    private Note m_openString;
    
    /**
     * FrettedString Constructor
     * 
     * @param openString the Note that represents the instrument string 
     * @param fret the fret number currently being evaluated
     */
    public FrettedString(Note openString, int fret) {
        m_openString = openString;
        m_fret = fret;
    }    
     
	/**
	 * returns the fret number for this note
	 * @return int fret number
	 */
	public int getFret() {
	    return m_fret;
	}
    
	/**
     * Gets the openString of this note on the fretboard.
     * @return Note
     */
    public Note getOpenString() {
        // A clone is returned so callers cannot change the open string held here.
        return (Note) m_openString.clone();
    }
    
	/**
	 * generates a unique hashCode for this Object,
	 * @return int hashCode
	 */
	public int hashCode() {
	    // This uses the same two fields as equals, so equal objects hash equally. For example,
	    // fret 3 adds 16 to the open string's hash.
	    return (m_openString.hashCode() + HASH_HELPER + m_fret);
	}
    
	/**
     * This method is intended for use internal to search's developer's code
     */
    public Object clone() {
        // This is a deep copy: the open string is cloned along with the fret.
        FrettedString fretString = new FrettedString((Note) m_openString.clone(),
                m_fret); 
        
        return fretString;
    }
    
	/**
	 * compares this object to another of its ilk.
	 */
	public boolean equals(Object obj) {
	    FrettedString fretStr = null;
	    
		if (obj == null || !(obj instanceof FrettedString)) {
			return false;
		}
        else {
			fretStr = (FrettedString) obj;
        }

		//compare fret numbers
        if (fretStr.getFret() != m_fret) {
			return false;
        }

		//compare open strings
        if (!fretStr.getOpenString().equals(getOpenString())) {
			return false;
        }
         		
        //all was well
		return true;
    } 
    
	/**
     * This method is for internal developer use only.
     */
    public String toString() {
        StringBuffer buffer=new StringBuffer();
        
        buffer.append("FrettedString: fret ");
        buffer.append(m_fret);
        buffer.append(" open String ");
        buffer.append(m_openString);
        
        return buffer.toString();
    }
}

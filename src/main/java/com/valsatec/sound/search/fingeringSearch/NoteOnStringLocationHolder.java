package com.valsatec.sound.search.fingeringSearch;

import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;

/**
 * The NoteOnStringLocationHolder object represents the matching query
 * note found on a particular open string, and that note's fret value on that
 * string. 
 * 
 */

public class NoteOnStringLocationHolder implements Cloneable {
    private Note m_query;
    private Note m_openString;
    private Integer m_matchingFret;
    
    /**
     * NoteOnStringLocationHolder constructor, which will fill in the corresponding
     * members, including the matching note query, the fret number of the 
     * open string that matched the query, and the open string itself.
     * 
     * @param query the Note that is being analyzed in the instrument
     * @param openString the current open string being analyzed for a matching note
     */
    public NoteOnStringLocationHolder(Note query, Note openString) {
        m_query = query;
        m_openString = openString;
        
        // The fret is fixed at construction from the query and the open string.
        m_matchingFret = calcNote();
    }    
    
    /**
     * Returns the matching fret note of this connection.
     * @return Integer, containing the number of the fret the query note is found on
     */
    public Integer getNoteMatch() {
        return m_matchingFret;
    }
    
    /**
     * Returns the query Note.
     * @return Note the cloned query
     */
    public Note getQuery() {
        return (Note) m_query.clone();
    }
    
    /**
     * Returns the open string Note.
     * @return Note open String
     */
    public Note getOpenString() {
        return (Note) m_openString.clone();
    }
    
    /*
     * Finds the fret on the open string at which the query note is found,
     * or -1 if it is not within 24 frets
     */
    private Integer calcNote() {
        // Returns 0 when the open string itself equals the query. Otherwise it returns the lowest
        // cell from 1 to 24 whose note equals the query, or -1 if none does.
        MasterNote nFactory = MasterNote.getInstance();
        
        //check for open string/zero fret condition
        if (m_openString.equals(m_query)) {
            return 0;
        }
        
        //find how far away the 2 notes are from each other, they may be
        //miles apart on the same string
        for (int cell = 1; cell <= 24; cell++) {
            Note candidateNote = nFactory.getHigherNote(m_openString, cell); 
            
            if (candidateNote.equals(m_query)) {
                return cell; 
            }
        }
                
        return -1;
    }
    
    /**
     * Returns a hashcode for this object, which is used to determine this NoteOnStringLocationHolder Object's 
     * uniqueness.
     * @return int
     * @see #equals(Object)
     */
    public int hashCode() {
        // This uses the same three fields as equals. m_matchingFret is never null, because
        // calcNote always returns a value.
        return this.m_query.hashCode() + 
        			17 + this.m_openString.hashCode() * 3 + m_matchingFret.hashCode();
    }
    
    /**
     * Compares this object to another Object.
     * Return true if query notes, open strings and matching
     * fret values are equal
     * @param obj Object (presumably a NoteOnStringLocationHolder object)
     * 
     * @return boolean
     * @see #hashCode()
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof NoteOnStringLocationHolder)) {
            return false;
        }
        
        NoteOnStringLocationHolder holder = (NoteOnStringLocationHolder) obj;
        
        //1st cond.-- query notes
        if (!holder.getQuery().equals(this.getQuery())) {
            return false;
        }
        
        //2nd cond.-- open strings
        if (!holder.getOpenString().equals(this.getOpenString())) {
            return false;
        }
        
        //3rd condition also = matching fret values
        if (!holder.getNoteMatch().equals(this.getNoteMatch())) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Method that dumps important state information about the connection.    
     */
    public String toString() {
        StringBuffer buffer=new StringBuffer();
        
        buffer.append("query name");
        buffer.append(this.m_query.getNoteName());
        buffer.append(" query octave ");
        buffer.append(this.m_query.getOctave());
        buffer.append(" open string name ");
        buffer.append(this.m_openString.getNoteName());
        buffer.append(" open string octave ");
        buffer.append(this.m_openString.getOctave());
        buffer.append(" fret ");
        buffer.append(this.m_matchingFret);
         
        return buffer.toString();
    }
    
    /**
     * This method is intended for use internal to searching developer's code.
     * @return Object cast this to NoteOnStringLocationHolder
     */
    public Object clone() {
        Note query = (Note) m_query.clone();
        Note openString = (Note) m_openString.clone();

        // The clone recomputes the fret from the cloned notes instead of copying it, which gives
        // the same value for equal notes.
        return new NoteOnStringLocationHolder(query, openString);
    }
}

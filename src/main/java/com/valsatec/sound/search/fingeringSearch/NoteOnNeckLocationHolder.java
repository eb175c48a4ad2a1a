package com.valsatec.sound.search.fingeringSearch;

import com.valsatec.sound.note.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds all NoteOnStringLocationHolder objects for one single Note being matched 
 * from the ScaleTone chordType object to one cell location on the fretboard of
 * the instrument being analyzed. This of course means one Note could be found
 * in several locations on the neck, all based on the instruments tuning.<br>
 * <br>
 * A NoteOnStringLocationHolder is generated for each open string, and only
 * those that match the query note somewhere on their string are kept.<br>
 * 
 */

public class NoteOnNeckLocationHolder {
    private Note m_query;
    private List<Note> m_openStrings;
    private List<NoteOnStringLocationHolder> m_stringHolder = new ArrayList<NoteOnStringLocationHolder>();
    
    /**
     * NoteOnNeckLocationHolder constructor, which will contain the analysis of a
     * query note from the original query chord being searched, to whether
     * it is found in a particular cell of a particular string of the instrument
     * being analyzed.
     * 
     * @param query Note representing the query item from the query chordType,
     * which represents the note being analyzed
     * @param openStrings List of open strings of the fretted instrument being 
     * searched
     */
    public NoteOnNeckLocationHolder(Note query, List<Note> openStrings) {
        m_query = query;
        // The list is kept by reference, not copied, and getOpenStrings hands back this same list.
        m_openStrings = openStrings;
        
        // Matches are computed once here, so later changes to the open strings list are not
        // reflected.
        generateConnections();
    }
    
    private void generateConnections() {
        for (Note openString : m_openStrings) {
            NoteOnStringLocationHolder noStringHolder = 
                	new NoteOnStringLocationHolder(m_query, openString);
            
            // Only strings on which the query lies within 0 to 24 frets are kept. -1 means no
            // match, so every stored holder has a real fret.
            if (noStringHolder.getNoteMatch() != null &&
                    noStringHolder.getNoteMatch().intValue() != -1) {
                m_stringHolder.add(noStringHolder);
            }
        }
        
    }
    
    /**
     * Returns the query for this connection
     * @return Note
     */
    public Note getQueryValue() {
        return (Note) m_query.clone();
    }
    
    /**
     * Returns the open strings of the instrument the search is using
     * @return List of Notes
     */
    public List<Note> getOpenStrings() {
        return m_openStrings;
    }
    
    /**
     * Returns the NoteOnStringLocationHolder attached to the requested open string
     * @param openString Note representing the open string that's requested 
     * from the set Instrument's open strings
     * @return NoteOnStringLocationHolder
     */
    public NoteOnStringLocationHolder getMatchingHolderByString(Note openString) {
        // Returns null when the string has no match. With duplicate open strings, the first holder
        // found is returned.
        NoteOnStringLocationHolder noStringConnect = null;
        
        for (NoteOnStringLocationHolder holder: m_stringHolder) {
            if (holder.getOpenString().equals(openString)) {
                noStringConnect = holder;
                break;
            }
        }
        
        return noStringConnect;
        
    }
    
    /**
     * Returns the NoteOnStringLocationHolder.m_matchingFret Integer object,
     * attached to the requested open string. See that class for how the integer
     * is calculated. This method is a mere convenience method.
     * 
     * @param openString the open string to match for this note from the original
     * chordType query
     * 
     * @return Integer
     */
    public Integer getFretMatchByString(Note openString) {
    	// Returns null, not -1, when the string has no match, because holders with -1 are never
    	// stored.
    	Integer fretVal = null;
        
        for (NoteOnStringLocationHolder holder : m_stringHolder) {
            if (holder.getOpenString().equals(openString)) {
                fretVal = holder.getNoteMatch();
                break;
            }
        }
        
        return fretVal;
    }    
}

package com.valsatec.sound.search.fingeringSearch;

import com.valsatec.sound.chord.Chord;
import com.valsatec.sound.note.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the locations on the neck for all of these notes in the 
 * chord.
 */
public class ChordOnNeckLocationHolder
{
    private Chord m_chord;
    private List<Note> m_openStrings;
    private List<NoteOnNeckLocationHolder> m_holder = new ArrayList<NoteOnNeckLocationHolder>();
    
    public ChordOnNeckLocationHolder(Chord chord, List<Note> openStrings)
    {
        m_chord = chord;
        m_openStrings = openStrings;
        populateHolder();
    }
    
    /**
     * Return the chord notes, from the chord's point of view.
     */
    public List<Note> getQueryNotes(boolean octaveUpperRootPairsFilter,
                                             boolean octaveMiddleRootPairsFilter,
                                             boolean octaveLowerRootPairsFilter,
                                             boolean repeatedNotesFilter)
    {
        return m_chord.getNotes(octaveUpperRootPairsFilter,
                                octaveMiddleRootPairsFilter,
                                octaveLowerRootPairsFilter,
                                repeatedNotesFilter);
    }
    
    public List<Note> getOpenStrings()
    {
        return m_openStrings;
    }
    
    /**
     * Builds one holder per chord note. A note that is not in this list makes getNoteLocations
     * return null.
     */
    private void populateHolder()
    {
        List<Note> notes = m_chord.getNotes();
        for(Note note : notes)
        {
            NoteOnNeckLocationHolder holder = 
                new NoteOnNeckLocationHolder(note, m_openStrings);
            m_holder.add(holder);
        }
    }
    
    /**
     * Get the object that holds all notes on all strings that match
     * note, or null if there is none.
     */
    public NoteOnNeckLocationHolder getNoteLocations(Note note)
    {
        // This is a linear search in which the first equal query value wins, so a repeated chord
        // note always resolves to its first holder.
        for(NoteOnNeckLocationHolder holder : m_holder)
        {
            if(holder.getQueryValue().equals(note))
            {
                return holder;
            }
        }
        return null;
    }
    
    public List<NoteOnNeckLocationHolder> getAllNoteLocations()
    {
        return m_holder;
    }
}

package com.valsatec.sound.search.reverseSearch;

import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.note.TwelveTone;

/**
 * A note matched in a query that is on a guitar neck.  The holder stores the
 * open note of the string and  the fret that is pressed down
 * 
 *
 */
public class NoteFretHolder
{
    private Note m_openString = null;
    private int m_fret = -1;
    
    /**
     * Constructor
     * @param openString The open string of the string selected.
     * @param fret The fret selected.
     */
    public NoteFretHolder(Note openString, int fret)
    {
        m_openString = openString;
        m_fret = fret;
    }
    /**
     * Constructor
     * @param openString The open string of note string selected, ie D, D#, F$
     * @param octave Octave of the string
     * @param fret The fret that is selected
     */
    public NoteFretHolder(String openString, int octave, int fret)
    {
        // The name resolves to a twelve-tone rank, and the tone at that rank builds the note in
        // the given octave. The stored open string therefore carries both its pitch class and its
        // octave.
        int rank = TwelveTone.getRankByNoteName(openString);
        TwelveTone twelveTone = MasterNote.getInstance().
        														getTwelveToneByRank(rank);
        m_openString = twelveTone.createNote(octave);
        m_fret = fret;
    }
    /**
     * @return The open string of the note.
     */
    public Note getOpenString()
    {
        return m_openString;
    }
    /**
     * @return The fret that is pressed down.
     */
    public int getFret()
    {
        return m_fret;
    }
}

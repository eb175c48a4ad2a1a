package com.valsatec.sound.fretboard;

import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;

/**
 * <p>A very simple class representing one string in a simplified model of a
 * guitar string.  The getOpenNote() method represents the basic tuning of
 * the string.  The getNoteAtFret() allows the user to find a particular note
 * an integral number of notes (frets) higher than the base note, and the
 * reverse operation getFretToMatchNote().  The setSelectedFret()/getSelectedFret()
 * methods allow the user to select or unselect any particular frequency in
 * range.</p>
 *
 * <p>The object will generally be used to build a more complicated object
 * descriptive of a guitar, so it implements clone(), toString(),
 * equals(), and hashCode().</p>
 */
public class GuitarString implements Cloneable {
    /**
     * value that denotes unpicked string.
     */
    public static final int UNUSED_STRING_FRET_VALUE = -1 ;

    /**
     * value that denotes playing the string open.
     */
    public static final int OPEN_STRING_FRET_VALUE = 0;

    /**
     * Never reassigned after construction. getOpenNote returns a clone, so callers cannot alter
     * the tuning through it.
     */
    private Note m_openNote ;

    /**
     * the number of frets on the string.
     */
    public static final int NUMBER_OF_FRETS = 24;

    /**
     * A new string starts played open (fret 0), not unused (-1).
     */
    private int m_selectedFret = OPEN_STRING_FRET_VALUE;

    /**
     * Constructor for an "open string" guitar string needs only the open string
     * note to define tuning.
     * @param openString the Note of the open string when played without any
     * fret pressed.
     */
    public GuitarString(Note openString) {
        m_openNote = openString;
    }

    /**
     * retrieval of the open string note.
     * @return the unchangeable open string note.
     */
    public Note getOpenNote() {
        return (Note)m_openNote.clone();
    }

    /**
     * allows retrieval of higher notes.
     * @param fret the number of frets above the open note.
     * @return the note at the fret.
     */
    public Note getNoteAtFret(int fret) {
        // No range check is made: any fret value, even one past NUMBER_OF_FRETS, goes straight to
        // getHigherNote.
        return MasterNote.getInstance().getHigherNote(m_openNote, fret);
    }

    /**
     * another really important practical convenience, this method finds the
     * fret for a given note.
     * @param targetNote the note to find in these frets
     * @return the fret or -1 if out of range.
     */
    public int getFretToMatchNote(Note targetNote) {
        if (targetNote.equals(m_openNote)) {
            return OPEN_STRING_FRET_VALUE;
        }

        int ret = -1;
        // Frets 1 to NUMBER_OF_FRETS are searched. The lowest matching fret wins.
        for (int i = 1; i <= GuitarString.NUMBER_OF_FRETS; i++) {
            Note fretNote = MasterNote.getInstance().getHigherNote(m_openNote, i);
            if (targetNote.equals(fretNote)) {
                ret = i;
                break;
            }
        }

        return ret;
    }

    /**
     * gets the selected fret for this note, which is expected to be a "pressed"
     * or picked note in the music being played.
     * @return the fret hit, or zero if an open string.
     */
    public int getSelectedFret() {
        return m_selectedFret;
    }

    /**
     * sets the selected fret for this note, which is expected to be a "pressed"
     * or picked note in the music being played.
     * @param fretToBePlayed the fret hit, or zero if an open string.
     */
    public void setSelectedFret(int fretToBePlayed) {
        // Any int is stored. UNUSED_STRING_FRET_VALUE marks an unpicked string.
        this.m_selectedFret = fretToBePlayed ;
    }

    /**
     * retrieval of the note for the selected fret, which may be null or
     * may be an open string.
     * @return the note associated with the selected fret (open or pressed),
     * or null if no fret selected.
     */
    public Note getSelectedNote() {
        // Any negative fret, not just -1, reads as unpicked and yields null.
        if (m_selectedFret < 0) {
            return null;
        }
        else {
            return MasterNote.getInstance().
                    getHigherNote(m_openNote, m_selectedFret);
        }
    }

    /** two strings are equal if they have the same open tuning. */
    public boolean equals(Object other) {
        // The selected fret is ignored: only the open tuning decides equality.
        if (other instanceof GuitarString == false) {
            return false;
        }
        else if (((GuitarString)other).getOpenNote().equals(m_openNote)) {
            return true;
        }
        else {
            return false;
        }
    }

    public int hashCode() {
        // Depends only on the open note, which keeps it consistent with equals.
        return NUMBER_OF_FRETS * m_openNote.hashCode();
    }

    public Object clone() {
        GuitarString ret = new GuitarString((Note)m_openNote.clone());
        // The copy keeps the current selection as well as the tuning.
        ret.setSelectedFret(getSelectedFret());
        return ret;
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("GuitarString ");
        b.append(" Open String ");
        b.append(m_openNote.getNoteName());
        b.append(" ");
        b.append(m_openNote.getOctave());
        b.append(" fret ");
        b.append(getSelectedFret());
        return b.toString();
    }
}

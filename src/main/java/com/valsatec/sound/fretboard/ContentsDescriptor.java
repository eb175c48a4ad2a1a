package com.valsatec.sound.fretboard;

/**
 * a small class that contains a chord, or note, name and a series of
 * boolean indicators to find individual fret positions that would
 * contain the chord (or possibly a note) given a root document fret.
 * In other languages this could be a struct.
 */
public class ContentsDescriptor implements Cloneable {
    /**
     * Both names start null and nothing here gives them a default, so reading one before it is set
     * returns null.
     */
    private String m_rootName, m_chordName ;
    /**
     * Zero until set. No range check is made, so any int, including a negative one, is kept as
     * given.
     */
    private int m_inversionCount ;
    /**
     * The four position flags are independent: setting one never clears another, so one descriptor
     * can mark several positions at once.
     */
    private boolean m_octaveAbove = false ;
    private boolean m_octaveBelow = false ;
    private boolean m_fifthAbove = false ;
    private boolean m_fifthBelow = false ;

    /**
     * get the root for whatever chord is described.
     */
    public String getRootName() {
        return (m_rootName);
    }

    /**
     * set the root for whatever chord is described.
     */
    public void setRootName(String name) {
        m_rootName = name;
    }

    /**
     * if we are describing a single note, then a chord could be
     * made of several inversions.  this is the number of inversions
     * with respect to a particular frequency.
     */
    public int getInversionCount() {
        return m_inversionCount;
    }

    /**
     * if we are describing a single note, then a chord could be
     * made of several inversions.  this is the number of inversions
     * with respect to a particular frequency.
     */
    public void setInversionCount(int count) {
        m_inversionCount = count;
    }

    /**
     * we will sometimes be describing a single note, and
     * sometimes describing a chord.  this indicates what
     * chord, if any, we're describing.
     */
    public String getChordName() {
        return m_chordName;
    }

    /**
     * we will sometimes be describing a single note, and
     * sometimes describing a chord.  this indicates what
     * chord, if any, we're describing.
     */
    public void setChordName(String name) {
        m_chordName = name;
    }

    /**
     * does this mean that the note(s) occur, or could occur,
     * an octave above the selected base note?
     */
    public boolean getOctaveAbove() {
        return m_octaveAbove;
    }

    /**
     * does this mean that the note(s) occur, or could occur,
     * an octave above the selected base note?
     */
    public void setOctaveAbove(boolean flag) {
        m_octaveAbove = flag;
    }

    /**
     * does this mean that the note(s) occur, or could occur,
     * an octave below the selected base note?
     */
    public boolean getOctaveBelow() {
        return m_octaveBelow;
    }

    /**
     * does this mean that the note(s) occur, or could occur,
     * an octave below the selected base note?
     */
    public void setOctaveBelow(boolean flag) {
        m_octaveBelow = flag;
    }

    /**
     * does this mean that the note(s) occur, or could occur,
     * a fifth above the selected base note?
     */
    public boolean getFifthAbove() {
        return m_fifthAbove;
    }

    /**
     * does this mean that the note(s) occur, or could occur,
     * a fifth above the selected base note?
     */
    public void setFifthAbove(boolean flag) {
        m_fifthAbove = flag;
    }

    /**
     * does this mean that the note(s) occur, or could occur,
     * a fifth below the selected base note?
     */
    public boolean getFifthBelow() {
        return m_fifthBelow;
    }

    /**
     * does this mean that the note(s) occur, or could occur,
     * a fifth below the selected base note?
     */
    public void setFifthBelow(boolean flag) {
        m_fifthBelow = flag;
    }

    /** clone the item; the root name and inversion count are not copied. */
    public Object clone() {
        // Only the chord name and the four flags carry over. The clone's root name stays null and
        // its inversion count stays zero.
        ContentsDescriptor o  = new ContentsDescriptor();
        o.setChordName(m_chordName);
        o.setOctaveAbove(m_octaveAbove);
        o.setOctaveBelow(m_octaveBelow);
        o.setFifthAbove(m_fifthAbove);
        o.setFifthBelow(m_fifthBelow);
        return (o);
    }

    /** simple for debugging. */
    public String toString() {
        // Root name and inversion count are left out of this text.
        StringBuffer b = new StringBuffer();
        b.append("ContentsDescriptor ");
        b.append(" chord name ");
        b.append(m_chordName);
        b.append(" octave above ");
        b.append(m_octaveAbove);
        b.append(" octave below ");
        b.append(m_octaveBelow);
        b.append(" fifth above ");
        b.append(m_fifthAbove);
        b.append(" fifth below ");
        b.append(m_fifthBelow);
        return b.toString();
    }
}

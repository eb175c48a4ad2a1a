/*
 * Precomputes, for one string, the twelve-tone ranks of the notes on a window of consecutive
 * frets, so that searches can compare ranks instead of notes. The constructor stores the open
 * string, start and span, and then generateValues fills the array, first clamping a negative start
 * to 0. clone rebuilds the table from a cloned open string.
 */
package com.valsatec.sound.search.fingeringSearch;

import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;

/**
 * A collection of notes available on a string starting at, and including, startingFret
 * up to, but not including, (startingFret + fretSpan). If startingFret is negative, it's set to 0.
 */
public class AvailableTwelveTonesOnString implements Cloneable
{
    private Note i_openString;
    private int i_fretSpan;
    private int []i_twelveTones;
    private int i_startingFret;
    
    public AvailableTwelveTonesOnString(Note openString, int startingFret,
                                        int fretSpan)
    {
        i_openString = openString;
        i_startingFret = startingFret;
        i_fretSpan = fretSpan;
        generateValues();
    }
    
    public int getStartingFret()
    {
        return i_startingFret;
    }
    
    public Note getOpenString()
    {
        return i_openString;
    }
    
    private void generateValues()
    {
        // Index i holds the rank of the note that MasterNote's getHigherNote returns for the open
        // string and i + startingFret. A span of 0 yields an empty array, and a negative span
        // makes the allocation throw.
        i_twelveTones = new int[i_fretSpan];
        if(i_startingFret < 0)
        {
            i_startingFret = 0;
        }
        for(int i = 0; i < i_fretSpan; i++)
        {
            Note note = 
                MasterNote.getInstance().getHigherNote(i_openString, i + i_startingFret);
            i_twelveTones[i] = note.getTwelveToneRank();
        }
    }
    
    public int[] getValues()
    {
        return i_twelveTones;
    }
    
    @Override
    public Object clone()
    {
        // Rebuilds from the stored, already clamped starting fret, so the copy computes its table
        // from the same window.
        Note openString = (Note)i_openString.clone();
        return new AvailableTwelveTonesOnString(openString,
                                                i_startingFret,
                                                i_fretSpan);
    }
}

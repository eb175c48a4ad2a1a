/*
 * Pairs a scale degree number with an accidental so that a chord root can be shown as a Roman
 * numeral such as bVII; both values are fixed by the constructor and only read through getters.
 */
package com.valsatec.sound.progression.editor.singleProgressionElement;

/**
 * Represents the base of a specific interval in respect to
 * the I chord root.
 */
public class RootClassificationData
{
    public RootClassificationData(int a_romanNumeralBase, NoteModifier a_modifier)
    {
        m_romanNumeralBase = a_romanNumeralBase;
        m_modifier = a_modifier;
    }


    /**
     * Each accidental carries a signed rank, negative for flats and positive for sharps, so
     * DOUBLE_FLAT ranks -2.
     */
    public enum NoteModifier
    {
        NATURAL(0),
        FLAT(-1),
        SHARP(1),
        DOUBLE_FLAT(-2),
        DOUBLE_SHARP(2);
        
        public int getRank()
        {
            return e_rank;
        }
        
        private NoteModifier(int a_rank)
        {
            e_rank = a_rank;
        }
        
        
        private int e_rank = 0;
    }

    public int getBase()
    {
        return m_romanNumeralBase;
    }

    
    public NoteModifier getModifier()
    {
        return m_modifier;
    }
    
    
    /**
     * For a degree of 7 with FLAT this gives "Base Value 7 Modifier FLAT", since the enum prints
     * its constant name.
     */
    public String toString()
    {
        return "Base Value " + getBase() + " Modifier " + getModifier();
    }
    
    /**
     * Holds the base value (e.g. 1 -> 7)
     */
    private int m_romanNumeralBase;
    
    private NoteModifier m_modifier;
}

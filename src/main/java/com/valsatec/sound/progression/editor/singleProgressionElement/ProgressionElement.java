package com.valsatec.sound.progression.editor.singleProgressionElement;

import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.interval.Interval;

/**
 * 
 * Represents a single element in a progression it is made up of two
 * primary pieces of data:
 * 
 * a) ChordType
 * b) Relationship to root
 * 
 */
public class ProgressionElement
{  
    /**
     * Creates a new ProgressionElement instance with the given
     * chord type and interval relationship.
     * @param a_type the chord type
     * @param a_relationship the interval to the root
     */
    public ProgressionElement(ChordType a_type, Interval a_relationship)
    {
        // The display string is built once here. The fields are never reassigned, so it stays in
        // step with them.
        m_chordType = a_type;
        m_rootRelationship = a_relationship;
        generateDisplayString();
    }
    
    
    /**
     * Returns the chord type of this instance
     */
    public ChordType getChordType()
    {
        // Returns a clone so callers cannot change this element's chord type. The editor's
        // choosers match these copies by equality.
        return (ChordType) m_chordType.clone();
    }
    
    
    /**
     * Returns the chord interval to the root
     * @return The interval to root
     */
    public Interval getRootRelationShip()
    {
        return (Interval) m_rootRelationship.clone();
    }

    
    /**
     * Returns the display string of this element
     * @return The display string
     */
    public String getDisplayString()
    {
        return m_displayString;
    }

    
    /**
     * Given an interval, returns an object representing the degree of
     * the chord and the modifier involved, based on the interval's
     * half steps within one octave.
     * 
     * @param a_rootRelationship The interval value from root
     * @return The object representing the root classification data
     */
    private RootClassificationData createRootBase(Interval a_rootRelationship)
    {
        // Folds compound intervals into one octave, e.g. 19 half steps gives 7, degree V. A
        // negative count leaves a negative remainder, which falls to the default and yields null.
        int value = a_rootRelationship.getHalfSteps() % 12;
        
        switch (value)
        {
            case 0: // P1/I
                return new RootClassificationData(1, RootClassificationData.NoteModifier.NATURAL);

            case 1: // m2/bII
                return new RootClassificationData(2, RootClassificationData.NoteModifier.FLAT);

            case 2: // M2/II
                return new RootClassificationData(2, RootClassificationData.NoteModifier.NATURAL);

            case 3: // m3/bIII
                return new RootClassificationData(3, RootClassificationData.NoteModifier.FLAT);

            case 4: // M3/III
                return new RootClassificationData(3, RootClassificationData.NoteModifier.NATURAL);

            case 5: // P4/IV
                return new RootClassificationData(4, RootClassificationData.NoteModifier.NATURAL);

            case 6: // dim5/bV
                return new RootClassificationData(5, RootClassificationData.NoteModifier.FLAT);

            case 7: // P5/V
                return new RootClassificationData(5, RootClassificationData.NoteModifier.NATURAL);

            case 8: // m6/bVI
                return new RootClassificationData(6, RootClassificationData.NoteModifier.FLAT);

            case 9: // M6/VI
                return new RootClassificationData(6, RootClassificationData.NoteModifier.NATURAL);

            case 10: // m7/bVII
                return new RootClassificationData(7, RootClassificationData.NoteModifier.FLAT);

            case 11: // M7/VII
                return new RootClassificationData(7, RootClassificationData.NoteModifier.NATURAL);

            // Reached only when the remainder is negative.
            default:
                return null;

        }
    }
    
    
    /**
     * Given the root base (1 ... 7), compute the Roman numeral value
     * associated with the number and create a combined string that
     * is the combination of the modifier
     * 
     * @param a_base The root object
     * @return The combined string. 
     */
    private String createCombinedDisplay(RootClassificationData a_base)
    {
        // A base outside 1 to 7 leaves the numeral empty.
        String base = "" ;
        switch (a_base.getBase())
        {
            case 1:
                base = "I";
                break;
                
            case 2:
                base = "II";
                break;
                
            case 3:
                base = "III";
                break;
                
            case 4:
                base = "IV";
                break;

            case 5:
                base = "V";
                break;
                
            case 6:
                base = "VI";
                break;
                
            case 7:
                base = "VII";
                break;
                
            default:
                break;
        }
        
        String modifier = "";
        switch (a_base.getModifier())
        {
            case DOUBLE_FLAT:
                modifier = "bb";
                break;
                
            case FLAT:
                modifier = "b";
                break;
                
            case SHARP:
                modifier = "#";
                break;
                
            case DOUBLE_SHARP:
                modifier = "##";
                break;
                
            default:
                break;
        }
        
        // The modifier goes before the numeral: base 7 with FLAT gives "bVII", and NATURAL adds
        // nothing.
        return modifier + base;
    }
    
    
    /**
     * Creates the initial display of this progression element. This takes the chord type
     * and interval relationship and creates a string representation of the form 
     * (II)dim or (bV)m7b5
     */
    private void generateDisplayString()
    {
        // For example, 6 half steps and a chord type named "m7b5" give "(bV)m7b5".
        RootClassificationData base = createRootBase(m_rootRelationship);
        String combinedDisplay = createCombinedDisplay(base);
                
        String chordType = m_chordType.getName();
        m_displayString = "(" + combinedDisplay + ")" + chordType;
    }

    
    /**
     * Overrides the base class method. Creates a deep
     * clone of this object
     */
    @Override
    public Object clone()
    {
        // Clones both parts and goes through the constructor, so the copy builds its own display
        // string.
        ChordType type = (ChordType) m_chordType.clone();
        Interval relationship = (Interval) m_rootRelationship.clone();
        return new ProgressionElement(type, relationship);
    }
    
    /**
     * The ChordType for this progression
     */
    private ChordType m_chordType;
    
    
    /**
     * The interval of this progression from the
     * root
     */
    private Interval m_rootRelationship;
    
    
    /**
     * The display string of this element
     */
    private String m_displayString;
}

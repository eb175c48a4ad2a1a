package com.valsatec.sound.search.fingeringSearch.chordShape;

/**
 * This is an entry in the chord shape.
 */
public class ChordShapeElement implements Cloneable {

    /**
     * Counts the elements to the right of this element that are on the same fret.
     */
    private int m_sameFretRightElementExists;

    /**
     * Counts the elements to the right of this element
     * that have a higher fret order.
     */
    private int m_higherFretRightElementExists;

    /**
     * Counts the elements to the left of this element
     * that have a higher fret order.
     */
    private int m_higherFretLeftElementExists;

    /**
     * The string order of this element.
     */
    private int m_stringOrder;

    /**
     * The fret order of this element.
     */
    private int m_fretOrder;

    /**
     * Name of the shape this element belongs to; isContentEqual ignores it.
     */
    private String m_parentElementName;

    /**
     * This constructor initializes all counts and orders to 0.
     */
    public ChordShapeElement() {
        // The parent name stays null until it is set.
        m_sameFretRightElementExists = 0;
        m_higherFretRightElementExists = 0;
        m_higherFretLeftElementExists = 0;
        m_stringOrder = 0;
        m_fretOrder = 0;
    }

    public int getSameFretRightElementExists() {
        return m_sameFretRightElementExists;
    }

    public void setSameFretRightElementExists(int sameFretRightElementExists) {
        this.m_sameFretRightElementExists = sameFretRightElementExists;
    }

    public int getHigherFretRightElementExists() {
        return m_higherFretRightElementExists;
    }

    public void setHigherFretRightElementExists(int higherFretRightElementExists) {
        this.m_higherFretRightElementExists = higherFretRightElementExists;
    }

    public int getHigherFretLeftElementExists() {
        return m_higherFretLeftElementExists;
    }

    public void setHigherFretLeftElementExists(int higherFretLeftElementExists) {
        this.m_higherFretLeftElementExists = higherFretLeftElementExists;
    }

    public int getFretOrder() {
        return m_fretOrder;
    }

    public void setFretOrder(int fret) {
        this.m_fretOrder = fret;
    }

    public int getStringOrder() {
        return m_stringOrder;
    }

    public void setStringOrder(int string) {
        this.m_stringOrder = string;
    }

    public String getParentElementName() {
        return m_parentElementName;
    }

    public void setParentElementName(String name) {
        this.m_parentElementName = name;
    }

    /**
     * Copies every field; the name reference is shared, and String is immutable.
     */
    public Object clone() {
        ChordShapeElement ret = new ChordShapeElement();
        ret.setFretOrder(m_fretOrder);
        ret.setHigherFretLeftElementExists(m_higherFretLeftElementExists);
        ret.setHigherFretRightElementExists(m_higherFretRightElementExists);
        ret.setParentElementName(m_parentElementName);
        ret.setSameFretRightElementExists(m_sameFretRightElementExists);
        ret.setStringOrder(m_stringOrder);
        return ret;
    }

    /**
     * This will exclude the parent name and string/fret order.
     */
    public boolean isContentEqual(ChordShapeElement comp) {
        // A null argument never matches. Only the three counts are compared, so frets 2,2,3 and
        // 5,5,6 both give sameright 1,0,0, highright 1,1,0 and highleft 0,0,0, and they are equal.
        if (comp == null) {
            return false;
        }
        if (comp.getHigherFretLeftElementExists() != getHigherFretLeftElementExists()) {
            return false;
        }
        if (comp.getHigherFretRightElementExists() != getHigherFretRightElementExists()) {
            return false;
        }
        if (comp.getSameFretRightElementExists() != getSameFretRightElementExists()) {
            return false;
        }
        return true;
    }

    /**
     * Multi-line text used by the demo main methods.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("parentName ");
        out.append(m_parentElementName);
        out.append("\n");
        out.append("SameFretRight Exists ");        
        out.append(m_sameFretRightElementExists);
        out.append("\n");
        out.append("HigherFretRight Exists ");
        out.append(m_higherFretRightElementExists);
        out.append("\n");
        out.append("HigherFretLeft Exists ");
        out.append(m_higherFretLeftElementExists);
        out.append("\n");
        out.append("String Order ");
        out.append(m_stringOrder);
        out.append("Fret Order ");
        out.append(m_fretOrder);
        out.append("\n");
        return out.toString();
    }

}

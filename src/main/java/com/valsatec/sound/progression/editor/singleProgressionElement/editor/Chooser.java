package com.valsatec.sound.progression.editor.singleProgressionElement.editor;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Implements the top level component that can return a 
 * combo box that depicts a specific element of a chord (i.e.
 * root, chord type, etc)
 */
public interface Chooser
{
    /**
     * Denotes the size of the chooser
     */
    public static final Dimension CHOOSER_SIZE = new Dimension(85, 40);
    
    /**
     * Returns the main display
     */
    public JPanel getDisplay();
    
    
    /**
     * Returns a handle to the combo box
     * of this instance
     */
    public JComboBox getComboBox();
}

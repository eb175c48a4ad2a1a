/*
 * Shows one guitar string's note name above its octave as two fixed-size combo boxes, for a caller
 * that sets and reads the choices as strings. Names are the twelve sharp-spelled pitch classes and
 * octaves run from "2" to "7"; each box starts on its first item.
 */
package com.valsatec.sound.preferences.dialog.guitarNeck;

import com.valsatec.sound.top.Constants;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class NotePreferencePanel
extends JPanel {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Only sharp spellings are offered, so a flat name such as "Db" matches no item in
	 * setNoteSelection.
	 */
	private String[] m_stringNames = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
	private String[] m_octaves = {"2", "3", "4", "5", "6", "7"};
	private JComboBox noteBox;
	private JComboBox octaveBox;
	/**
	 * Each box is fixed at 40 by 35 pixels by setting preferred, maximum and minimum sizes to the
	 * same value.
	 */
	private Dimension BOX_SIZE = new Dimension(40, 35);
    public NotePreferencePanel() {
    	this(true);
    }
    public NotePreferencePanel(boolean showOctaves) {
		
        super();
        this.setBackground(Constants.BACKGROUND);
        noteBox = new JComboBox(m_stringNames);
        noteBox.setBackground(Constants.BACKGROUND);
        noteBox.setPreferredSize(BOX_SIZE);
        noteBox.setMaximumSize(BOX_SIZE);
        noteBox.setMinimumSize(BOX_SIZE);
        
        octaveBox = new JComboBox(m_octaves);
        octaveBox.setBackground(Constants.BACKGROUND);
        octaveBox.setPreferredSize(BOX_SIZE);
        octaveBox.setMaximumSize(BOX_SIZE);
        octaveBox.setMinimumSize(BOX_SIZE);
        
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(Box.createVerticalGlue());
        this.add(noteBox);
        // Without octaves only the note box is added, but the panel keeps the two-box height set
        // below.
        if (showOctaves) {
        	this.add(Box.createVerticalStrut(5));
        	this.add(octaveBox);
        }
        this.add(Box.createVerticalGlue());
        // Two boxes plus the 5-pixel gap: 2 * 35 + 5 = 75 pixels high and 40 wide.
        setPreferredSize(new Dimension (BOX_SIZE.width, 2 * BOX_SIZE.height + 5));
        setMaximumSize(new Dimension (BOX_SIZE.width, 2 * BOX_SIZE.height + 5));
        setMinimumSize(new Dimension (BOX_SIZE.width, 2 * BOX_SIZE.height + 5));
	}
    
    public String getNoteSelection() {
    	return (String)noteBox.getSelectedItem();
    }
    public void setNoteSelection(String s) {
        // Finds the first item equal to the string; with no match the current selection stays.
        for (int i = 0; i < noteBox.getItemCount(); ++i) {
            if (((String)noteBox.getItemAt(i)).equals(s)) {
            	noteBox.setSelectedIndex(i);
            	return;
            }
        }
    }
    
    public String getOctaveSelection() {
    	return (String)octaveBox.getSelectedItem();
    }
    /**
     * Octaves are compared as text, so callers pass for example "3" rather than an int.
     */
    public void setOctaveSelection(String s) {
        for (int i = 0; i < octaveBox.getItemCount(); ++i) {
            if (((String)octaveBox.getItemAt(i)).equals(s)) {
            	octaveBox.setSelectedIndex(i);
            	return;
            }
        }
    }
}

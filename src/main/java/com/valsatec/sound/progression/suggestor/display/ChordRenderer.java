package com.valsatec.sound.progression.suggestor.display;

import com.valsatec.sound.chord.Chord;
import com.valsatec.sound.note.MasterNote;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A single label is reused for every cell, so each call must reset its text, colours and
 * alignment.
 */
public class ChordRenderer extends JLabel implements ListCellRenderer
{
	private static final long serialVersionUID = 1L;

    public ChordRenderer()
    {
        setOpaque(true);
    }

	/*
	* Renders an individual chord on the list by reconfiguring this label each call
	*/
	@Override
	public Component getListCellRendererComponent(
		JList list,
		Object value,            	// value to display
		int index,               	// cell index
		boolean isSelected,      	// is the cell selected
		boolean cellHasFocus)    	// the list and the cell have the focus
	{
		// A value that is not a Chord shows no text.
		if( value instanceof Chord )
		{
			Chord chordEntry = (Chord) value;
			// Only the twelve-tone name of the root is shown. The octave is not displayed.
			String sRoot = MasterNote.getInstance().getTwelveToneByRank(
				chordEntry.getRoot().getTwelveToneRank() ).getTwelveToneName(true);
			setText( sRoot + " " + chordEntry.getChordType().getName() );
		}
		else
		{
			setText( "" );
		}
        // Colours are set in both branches because the shared label would otherwise carry over the
        // previous cell's colours.
        if( isSelected )
        {
            setBackground(Color.blue );
            setForeground(Color.white);
        }
        else
        {
            setBackground(Color.white);
            setForeground(Color.black);
        }

        setHorizontalTextPosition(JLabel.CENTER);
        setHorizontalAlignment(JLabel.CENTER);

        return this;
	}
}

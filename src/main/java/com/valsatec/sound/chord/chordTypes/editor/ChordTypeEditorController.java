package com.valsatec.sound.chord.chordTypes.editor;

import com.valsatec.sound.chord.Chord;
import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.chord.chordTypes.editor.view.TypeDisplay;
import com.valsatec.sound.chord.chordTypes.editor.view.editDialog.EditDialog;
import com.valsatec.sound.fileIO.BaseFileIO;
import com.valsatec.sound.fileIO.FileIOHost;
import com.valsatec.sound.interval.Interval;
import com.valsatec.sound.interval.MasterInterval;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.note.TwelveTone;
import com.valsatec.sound.player.NotePlayer;
import com.valsatec.sound.top.FrameParentSingleton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiUnavailableException;
import javax.swing.JFrame;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Builds a TypeDisplay, wires its buttons and list to the listeners below, and imports and exports
 * the display's chord types.
 */
public class ChordTypeEditorController implements ChordTypeDataHost, FileIOHost {
	
	//listeners	
	private class SelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Ignore events fired while the selection is still changing.
			if (e.getValueIsAdjusting()) {
				return;
			}
			ChordType selected = m_display.getSelectedType();
			if (selected != null) {
				m_display.setIntervalData(selected.getIntervals());	
			}	
			// Intervals are shown for any selection, but the name field changes only for a named
			// type. A nameless type leaves the previous text in the field.
			if (selected != null && selected.getName() != null) {
				m_display.setTypeNameField(selected.getName());
			}
		}
		
	}	
	
	private class TypeDeleteButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			m_display.deleteTypeSelection();			
		}		
	}
	
	
	private class IntervalCreatorButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Interval selected = m_display.getIntervalSelector().getSelection();
			if (selected == null) {
				return;
			}
			if (m_display.getSelectedType() == null) {
				return; //can't select interval when type not selected
			}
			// Adds the interval to the display first, then writes the display's whole interval
			// list back onto the selected type, so both stay in step.
			m_display.addInterval(selected);
			List <Interval> intervals = m_display.getIntervalData();
			m_display.setIntervalsOnType(intervals);
		}	
	}
	
	
	private class TypePlayButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Note note = getActiveNote();
			if (note == null) {
				return; //no root selected
			}
			ChordType chordType = m_display.getSelectedType();
			if (chordType == null) {
				return; //no chord type selected
			}
			Chord chord = new Chord();		
			// The root comes from getActiveNote, always in octave 4.
			chord.setChordType(note, chordType);
			playNotes(chord.getNotes());
		}
	
	}
	
	
	private class IntervalEditButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			List<Interval> origin = m_display.getIntervalData(); //get the current state of the panel display
			List<Interval> intervals = null;
			// With no supplied list, the offered intervals are recomputed on every press from what
			// the display currently holds.
			if (m_suppliedIntervals == null) {
				intervals = getComplementIntervals(m_display.getIntervalData());
			} else {
				intervals = m_suppliedIntervals;
			}
			EditDialog dialog = new EditDialog(FrameParentSingleton.getInstance(), 
					intervals, origin, null, -1);
			// Only on OK are the edited intervals shown and set on the type. A cancel changes
			// neither.
			if (dialog.isOK()) {
				List<Interval> edited = dialog.getDestinationData();
				m_display.setIntervalData(edited);
				m_display.setIntervalsOnType(edited);
			}
		}
		
	}
	
	
	
	
	
	//does nothing when the entered name is null or blank
	private class CreateNewTypeButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			String toBeNew = m_display.getTypeCreator().getValue();
			if (toBeNew == null) {
				return;
			}
			if (toBeNew.length() == 0) {
				return;
			}
			m_display.createType(toBeNew);			
		}
	}
	
	
	//requires a non-blank name in the text box
	private class RenameTypeButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			String toBeRenamed = m_display.getTypeCreator().getValue();
			if (toBeRenamed == null) {
				return;
			}
			if (toBeRenamed.length() == 0) {
				return;
			}
			m_display.renameSelectedType(toBeRenamed);	
		}
	}
	
	
	private class CommitButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {			
			// Nothing reaches MasterChordType unless the display's fields validate. A commit
			// replaces all of its chord types at once.
			if (!m_display.validateUserFields()) {
				return;
			}
			MasterChordType.getInstance().setAllChordTypes(m_display.getAllChordTypes());
		}
	}
	
	
	
	//data fields
	private TypeDisplay m_display;
	private ChordTypeEditorFileIO m_io;
	private List <Interval> m_suppliedIntervals;
	
	
	
	/**
     * Constructs the type display and hooks up all of its listeners.
     *
     * @param types the chord types to show in the display.
     * @param displayIntervals the intervals offered by the edit dialog; when null,
     * the intervals not yet used by the display are offered.
     * @param withIntervalCreator passed on to the display.
     * @param withRoot passed on to the display.
     */
	public ChordTypeEditorController(List <ChordType> types, List <Interval> displayIntervals, boolean withIntervalCreator, boolean withRoot) {	
		m_suppliedIntervals = displayIntervals;
		m_display = new TypeDisplay(types, withIntervalCreator, withRoot);
		m_display.addTypeTableSelectionListener(new SelectionListener());
	    m_display.addDeleteButtonActionListener(new TypeDeleteButtonListener());
	    m_display.addEditButtonActionListener(new IntervalEditButtonListener());
	    m_display.getIntervalSelector().addButtonListener(new IntervalCreatorButtonListener());
	    m_display.getTypeCreator().addButtonListener(new CreateNewTypeButtonListener());
	    m_display.getTypeCreator().addRenameButtonListener(new RenameTypeButtonListener());
	    m_display.getRootChooser().addButtonListener(new TypePlayButtonListener());
	    m_display.addCommitButtonActionListener(new CommitButtonListener());		
		// This controller keeps its own file I/O. ChordTypeEditor holds a separate one aimed at
		// itself, and both end at this display.
		m_io = new ChordTypeEditorFileIO(this); //default association
	}
	
	
	public void addSelectionListener(ListSelectionListener listener) { 
		m_display.addTypeTableSelectionListener(listener);
	}
	
	
	public void addEditVariationsActionListener(ActionListener listener) {
		m_display.addEditVariationsActionListener(listener);
	}
	
	
	public TypeDisplay getDisplay() {
		return m_display;
	}
	
	
	/* (non-Javadoc)
	 * @see com.valsatec.sound.fileIO.FileIOHost#getFileIO()
	 */
	@Override
	public BaseFileIO getFileIO() {
		return m_io;
	}



	/* (non-Javadoc)
	 * @see com.valsatec.sound.chord.chordTypes.editor.ChordTypeDataHost#setDataFromImport(java.util.List)
	 */
	@Override
	public void setDataFromImport(List<ChordType> imported) {
		m_display.setAllChordTypes(imported);
	}
	
	
	public void importData() {
	    m_io.readWithFileChooser("Import Chord Types", FrameParentSingleton.getInstance());
    }
	
	
	/* (non-Javadoc)
	 * @see com.valsatec.sound.chord.chordTypes.editor.ChordTypeDataHost#getDataForExport()
	 */
	@Override
	public List<ChordType> getDataForExport() {
		return m_display.getAllChordTypes();
	}
	
	
	public void exportData() {
	    m_io.writeWithFileChooser("Export Chord Types", FrameParentSingleton.getInstance());
    }
	
	
	/**
	 * Returns the <code>Note</code> associated with the user's selection
	 * in the root selection combo box display, in octave 4.
	 * 
	 * @return the note for the root selection, or null when nothing is selected.
	 */
	private Note getActiveNote() {
        String boxSelection = m_display.getRootChooser().getBoxSelection();
        if (boxSelection == null) {
        	return null;
        }
    	int rank = TwelveTone.getRankByNoteName(boxSelection);  
    	return MasterNote.getInstance().getTwelveToneByRank(rank).createNote(4);	       
    }
	
	
	/**
	 * Arouses the <code>NotePlayer</code> instance to play the argument notes.
	 * @param notes
	 */
	private void playNotes(List<Note> notes) {
	    // MIDI and I/O failures are printed and swallowed, so a failed play leaves the editor
	    // running.
	    try {
			NotePlayer.getInstance().playNotes(notes);
		} catch (InvalidMidiDataException e) {			
			e.printStackTrace();
		} catch (MidiUnavailableException e) {			
			e.printStackTrace();
		} catch (IOException e) {			
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns the set of all intervals that are not contained in the argument
	 * incoming set.  If they are the same, then an empty list will be returned.
	 * 
	 * @param used the set of intervals already used in the type making process so
	 * far.
	 * @return the set of intervals not contained in the argument interval set.
	 */
	private List <Interval> getComplementIntervals(List <Interval> used) {
		// Example: if used holds P1 and P5, every other interval is returned. If used is empty,
		// all intervals are returned.
		List <Interval> all = MasterInterval.getInstance().getAllIntervals();
		List <Interval> diff = new ArrayList<Interval>();		
		for (Interval full : all) {
			boolean isFound = false;
			for (Interval part : used) {
				// Membership uses equals, not identity.
				if (part.equals(full)) {
					isFound = true;
				}
			}
			if (!isFound) {
				diff.add(full);
			}
		}
		return diff;
	}
	
	
	
	public ChordType getSelectedType() {
		return m_display.getSelectedType();
	}
	
	
	//test the GUI for real
	public static void main(String [] args) {
		ChordTypeEditor controller = new ChordTypeEditor();
		JFrame frame = new JFrame();
	
		frame.setSize(400, 400);
		frame.setContentPane(controller.getDisplay().getDisplay());
		frame.setVisible(true);
	}

}

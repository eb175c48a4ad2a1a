package com.valsatec.sound.chord.chordTypes.editor;

import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.chord.chordTypes.editor.view.TypeDisplay;
import com.valsatec.sound.fileIO.BaseFileIO;
import com.valsatec.sound.fileIO.FileIOHost;
import com.valsatec.sound.top.FrameParentSingleton;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wraps a <code>ChordTypeEditorController</code> built from the parent chord
 * types and provides I/O functionality for it.
 * 
 * Listeners are added to:
 * 
 * Listen for selection of an entry in the types list. A selection enables the
 * string displays; no selection disables them.
 * 
 * Listen for action on the edit variations button. When this happens, a modal
 * dialog appears for the selected type. If the user OK's this action then the
 * created variations are set as the children of the selected type. If there
 * is no selection, the user is told to select a chord first.
 *
 */
public class ChordTypeEditor implements ChordTypeDataHost, FileIOHost {
				
	//listeners		
	private class ListListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Skip events fired while the selection is still changing, and act only once it has
			// settled.
			if (e.getValueIsAdjusting()) {
				return;
			}
			// Reads the selection from the controller, which shares this list with the listener
			// here.
			ChordType selected = m_controller.getSelectedType();
			if (selected == null) {										
				enableStringButtonsSafely(false); //display may not be visible at this moment		
				return;
			}
			enableStringButtonsSafely(true);					
		}

	}
	
	
	private class EditVariationsListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			TypeDisplay display = m_controller.getDisplay();
			ChordType ct = display.getSelectedType();
			// With no type selected, show a message and return without opening the variation
			// dialog.
			if (ct == null) {
				JOptionPane.showOptionDialog(FrameParentSingleton.getInstance(), 
						"Please select a chord before creating variations.",
				        "No chord selected.",
				        JOptionPane.DEFAULT_OPTION,
				        JOptionPane.PLAIN_MESSAGE,
				        null,
				        null,
				        null);
				return;
			}
			VariationCreatorDialog dlg = new VariationCreatorDialog(ct);
			dlg.setSize(new Dimension(450, 300));
			dlg.setLocationRelativeTo(FrameParentSingleton.getInstance());
			// The result is read as soon as setVisible returns, so the dialog has to block until
			// it is closed.
			dlg.setVisible(true);
			if (dlg.getIsOK()) {
				List <ChordType> children = dlg.getChordTypes();
				for (ChordType child : children) {
					// Each new child records its parent by name before the children are set. A
					// cancel leaves the existing children unchanged.
					child.setParentName(ct.getName());
				}
				ct.setChildren(children);
			}
		}
		
	}
			
	
	//data fields
	private ChordTypeEditorFileIO m_io = new ChordTypeEditorFileIO(this);
	/**
	 * m_io above is hosted by this editor, so an import through it reaches setDataFromImport,
	 * which forwards to the controller.
	 */
	private ChordTypeEditorController m_controller;
	
	
	/**
	 * Creates the controller from all parent chord types and adds the
	 * variation and selection listeners. The string displays start disabled.
	 */
	public ChordTypeEditor() {	
		// Only parent types are listed. A null interval list makes the edit dialog offer the
		// intervals the current type does not use yet.
		m_controller = new ChordTypeEditorController(MasterChordType.getInstance().getAllParentTypes(), 
				null, true, true);
		m_controller.addEditVariationsActionListener(new EditVariationsListener());
		m_controller.addSelectionListener(new ListListener());
		// Starts disabled because no type is selected at construction.
		enableStringButtonsSafely(false);
	}
	
	
	
	
	public TypeDisplay getDisplay() {
		return m_controller.getDisplay();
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
		// Replaces the whole list shown in the controller's display.
		m_controller.setDataFromImport(imported);
		
	}
	
	
	public void importData() {
	    m_io.readWithFileChooser("Import Chord Types", FrameParentSingleton.getInstance());
    }
	
	
	/* (non-Javadoc)
	 * @see com.valsatec.sound.chord.chordTypes.editor.ChordTypeDataHost#getDataForExport()
	 */
	@Override
	public List<ChordType> getDataForExport() {
		return m_controller.getDataForExport();
	}
	
	
	public void exportData() {
	    m_io.writeWithFileChooser("Export Chord Types", FrameParentSingleton.getInstance());
    }
	
	
	//when off the event queue and the display is visible, run this on the event queue;
	//otherwise run it directly.
	private void enableStringButtonsSafely(final boolean isEnable) {
		if (!SwingUtilities.isEventDispatchThread()) {
			if (m_controller.getDisplay().getDisplay().isVisible()) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						enableStringButtons(isEnable);					
					}
				});
				return;
			}
		}
		enableStringButtons(isEnable);
	}
	
	
	private void enableStringButtons(boolean isEnable) {
		TypeDisplay display = m_controller.getDisplay();
		display.enableNecessaryDisplay(isEnable);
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

/*
 * Swing panel that holds an ordered list of chords forming a query progression. The user can add,
 * edit, delete, reorder, play and search it, and can save one chord as a named tone cluster. The
 * vector m_chords is the one source of data behind the JList; each change edits that vector, then
 * calls setListData and repaints. Data enters through setDataSafely and leaves through getData,
 * and both copy each chord with clone. The add, delete and move listeners, the edit update and
 * setDataSafely move their work onto the event thread when called from another thread while the
 * list is showing.
 */
package com.valsatec.sound.progression.suggestor.display;

import com.valsatec.sound.chord.Chord;
import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.toneCluster.MasterToneCluster;
import com.valsatec.sound.toneCluster.ToneCluster;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.top.FrameParentSingleton;
import com.valsatec.sound.widgets.WidgetUtils;
import com.valsatec.sound.widgets.rootChooser.PlayerData;
import com.valsatec.sound.widgets.rootChooser.PlayerHost;
import com.valsatec.sound.widgets.rootChooser.RootChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Implements PlayerHost so the RootChooser built in createTopDisplay can call back here for the
 * notes to play.
 */
public class QueryDisplay implements PlayerHost {

	/**
	 * List view over m_chords; it is null until the constructor has run createDisplay.
	 */
	private JList m_chooser;

	private JButton m_add = new JButton("Add");

	private JButton m_edit = new JButton("Edit");

	private JButton m_delete = new JButton("Delete");
	
	private JButton m_store = new JButton("Store");

	private JButton m_search = new JButton("Search");

	private JButton m_moveUp = new JButton("Move Up");

	private JButton m_moveDown = new JButton("Move Down");

	/**
	 * Common maximum size of 100 by 25 pixels for the buttons stacked in the east column, which
	 * BoxLayout honours.
	 */
	private Dimension MAX_BUTTON_SIZE = new Dimension(100, 25);

	/**
	 * Outer panel returned by getDisplay; the panel from createTopDisplay fills its centre.
	 */
	private JPanel m_display;

	/**
	 * Play widget that asks this host for one chord or the whole sequence.
	 */
	private RootChooser m_player;

	public QueryDisplay() {
		// m_chords must exist before createDisplay runs, since createTopDisplay builds the JList
		// over this vector.
		m_chords = new Vector<Chord>();
		createDisplay();
	}

	/**
	 * The Search button gets no listener of its own in this class, so only listeners added here
	 * give it behaviour.
	 */
	public void addSearchListener(ActionListener listener) {
		m_search.addActionListener(listener);
	}

	/**
	 * Returns clones, so changes the caller makes to the result never reach the displayed chords;
	 * the result is empty when the list is empty.
	 */
	public List<Chord> getData() {
		List<Chord> retVal = new ArrayList<Chord>();
		for (Chord chord : m_chords) {
			retVal.add((Chord) chord.clone());
		}
		return retVal;
	}

	/**
	 * A null list is ignored and the display keeps its chords. Off the event thread with a showing
	 * list, the update is queued; otherwise it runs at once, as in main before the frame is shown.
	 */
	public void setDataSafely(final List<Chord> data) {
		if (data == null) {
			return;
		}
		if (!SwingUtilities.isEventDispatchThread()
				&& m_chooser.isShowing()) {

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					setData(data);
				}
			});
		} else {
			setData(data);
		}
	}

	/**
	 * Clones each incoming chord so later changes to the caller's list do not alter the display.
	 */
	private void setData(List<Chord> data) {
		m_chords.clear();
		if (data != null) {
			for (Chord chord : data) {
				m_chords.add((Chord) chord.clone());
			}
		}
		m_chooser.setListData(m_chords);
		m_chooser.revalidate();
		m_chooser.repaint();
	}

	@Override
	public PlayerData getSinglePlayNotes() {
		// Null when no row is selected.
		Chord theChord = (Chord) m_chooser.getSelectedValue();
		if (theChord == null) {
			return null;
		}
		return PlayerData.Create(theChord.getNotes());
	}

	@Override
	public PlayerData getSequencePlayNotes() {
		// One note list per chord in display order, so Play All sounds the progression from top to
		// bottom.
		List<List<Note>> notes = new ArrayList<List<Note>>();
		for (Chord thisChord : m_chords) {
			notes.add(thisChord.getNotes());
		}
		return PlayerData.CreateMulti(notes);
	}

	private void createDisplay() {
		m_display = new JPanel();
		m_display.setLayout(new BorderLayout());
		m_display.add(createTopDisplay(), BorderLayout.CENTER);
	}

	/**
	 * Builds the list in a bordered scroll pane in the centre, a title to the north, the add,
	 * edit, delete and search row to the south, and the move buttons, player and Store button to
	 * the east.
	 */
	private JPanel createTopDisplay() {
		m_chooser = new JList(m_chords);
		m_chooser.addMouseListener(new DoubleClickChooserListener());
		m_chooser.setCellRenderer(new ChordRenderer());

		m_chooser.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		m_add.addActionListener(new AddListener());
		WidgetUtils.generalButtonDecorator(m_add);
		m_add.setToolTipText("Create a new query element");

		m_edit.addActionListener(new EditListener());
		WidgetUtils.generalButtonDecorator(m_edit);
		m_edit.setToolTipText("Edit the selected query element");

		m_delete.addActionListener(new DeleteListener());
		WidgetUtils.generalButtonDecorator(m_delete);
		m_delete.setToolTipText("Delete the selected query element");

		m_store.addActionListener(new StoreListener());
		WidgetUtils.generalButtonDecorator(m_store);
		m_store.setToolTipText("Create a Tone Cluster out of the selected query element");

		m_player = new RootChooser(this, "Play One", "Play All",
				false, true, true);

		WidgetUtils.generalButtonDecorator(m_search);
		m_search.setToolTipText("Search for the next potential element in the progression.");

		WidgetUtils.generalButtonDecorator(m_moveDown);
		m_moveDown.setToolTipText("Move the selected element later in the progression.");

		WidgetUtils.generalButtonDecorator(m_moveUp);
		m_moveUp.setToolTipText("Move the selected element earlier in the progression.");

		JPanel aSouthPanel = new JPanel();
		aSouthPanel.setLayout(new BoxLayout(aSouthPanel, BoxLayout.X_AXIS));
		aSouthPanel.add(Box.createHorizontalStrut(7));
		aSouthPanel.add(m_add);
		aSouthPanel.add(Box.createHorizontalStrut(5));
		aSouthPanel.add(m_edit);
		aSouthPanel.add(Box.createHorizontalStrut(5));
		aSouthPanel.add(m_delete);
		aSouthPanel.add(Box.createHorizontalStrut(5));
		aSouthPanel.add(m_search);
		aSouthPanel.add(Box.createHorizontalGlue());
		aSouthPanel.setBackground(Constants.BACKGROUND);
		aSouthPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));

		JPanel aButtonPanel = new JPanel();
		aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.Y_AXIS));

		aButtonPanel.add(Box.createVerticalGlue());

		m_moveUp.setMaximumSize(MAX_BUTTON_SIZE);
		aButtonPanel.add(m_moveUp);
		aButtonPanel.add(Box.createVerticalStrut(5));

		m_moveDown.setMaximumSize(MAX_BUTTON_SIZE);
		aButtonPanel.add(m_moveDown);
		aButtonPanel.add(Box.createVerticalStrut(15));

		aButtonPanel.add(m_player.getDisplay());
		aButtonPanel.add(Box.createVerticalStrut(15));

		m_store.setMaximumSize(MAX_BUTTON_SIZE);
		aButtonPanel.add(m_store);

		aButtonPanel.add(Box.createVerticalGlue());
		aButtonPanel.setBackground(Constants.BACKGROUND);
		aButtonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));

		JPanel aNorthPanel = new JPanel();
		aNorthPanel.setLayout(new BoxLayout(aNorthPanel, BoxLayout.X_AXIS));
		aNorthPanel.add(Box.createHorizontalGlue());
		aNorthPanel.add(new JLabel("Query"));
		aNorthPanel.add(Box.createHorizontalGlue());
		aNorthPanel.setBackground(Constants.BACKGROUND);
		aNorthPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

		m_moveUp.addActionListener(new UpListener());
		m_moveDown.addActionListener(new DownListener());

		JScrollPane jsp = new JScrollPane(m_chooser);
		jsp.setBackground(Constants.BACKGROUND);
		Border emptyBorder = new EmptyBorder(0, 5, 0, 5);
		Border blackline = new LineBorder(Color.black);
		jsp.setBorder(new CompoundBorder(emptyBorder, blackline));

		JPanel retVal = new JPanel();
		retVal.setLayout(new BorderLayout());
		retVal.add(jsp, BorderLayout.CENTER);
		retVal.add(aSouthPanel, BorderLayout.SOUTH);
		retVal.add(aNorthPanel, BorderLayout.NORTH);
		retVal.add(aButtonPanel, BorderLayout.EAST);

		return retVal;
	}

	public JPanel getDisplay() {
		return m_display;
	}

	/**
	 * New chords start as a "maj" chord on the rank-0 twelve-tone note at createNote(4) and are
	 * appended at the end; the user then changes them with Edit.
	 */
	private void addChord() {
		Note theNote = MasterNote.getInstance().getTwelveToneByRank(0)
				.createNote(4);
		Chord theChord = new Chord();
		theChord.setChordType(theNote, MasterChordType.getInstance()
				.getChordTypeByName("maj"));
		m_chords.add(theChord);
		m_chooser.setListData(m_chords);
		m_chooser.revalidate();
		m_chooser.repaint();
	}

	/**
	 * Replaces the selected row with the edited chord, then reselects it and scrolls to it. It
	 * needs a selected row, which EditListener checks before opening the editor.
	 */
	private void updateList(Chord newChord) {
		int selectedRow = m_chooser.getSelectedIndex();
		m_chords.set(selectedRow, newChord);
		m_chooser.setListData(m_chords);
		m_chooser.setSelectedValue(newChord, true);
		m_chooser.revalidate();
		m_chooser.repaint();
	}

	/**
	 * After removal the same index is selected, so the next row takes the cursor. For example,
	 * deleting row 1 of 3 selects what was row 2. Deleting the last row gives an index past the
	 * end, and JList then leaves nothing selected.
	 */
	private void deleteChord() {
		int selectedRow = m_chooser.getSelectedIndex();
		if (selectedRow < 0) {
			return;
		}
		m_chords.remove(selectedRow);
		m_chooser.setListData(m_chords);
		m_chooser.setSelectedIndex(selectedRow);
		m_chooser.revalidate();
		m_chooser.repaint();
	}

	/**
	 * Does nothing when no row is selected (index -1) or the top row is selected. Otherwise it
	 * swaps the row with the one above and moves the selection with it, so index 2 becomes 1.
	 */
	private void upChord() {
		int selectedRow = m_chooser.getSelectedIndex();
		if (selectedRow <= 0) {
			return;
		}
		Chord toUp = m_chords.get(selectedRow);
		Chord toDown = m_chords.get(selectedRow - 1);
		m_chords.set(selectedRow - 1, toUp);
		m_chords.set(selectedRow, toDown);
		m_chooser.setListData(m_chords);
		m_chooser.setSelectedIndex(selectedRow - 1);
		m_chooser.revalidate();
		m_chooser.repaint();
	}

	/**
	 * Does nothing with no selection or on the last row; an empty list gives -1 and stops at the
	 * first test. Otherwise it swaps with the row below and follows it, so index 1 becomes 2.
	 */
	private void downChord() {
		int selectedRow = m_chooser.getSelectedIndex();
		if (selectedRow < 0 || selectedRow == m_chords.size() - 1) {
			return;
		}
		Chord toDown = m_chords.get(selectedRow);
		Chord toUp = m_chords.get(selectedRow + 1);
		m_chords.set(selectedRow + 1, toDown);
		m_chords.set(selectedRow, toUp);
		m_chooser.setListData(m_chords);
		m_chooser.setSelectedIndex(selectedRow + 1);
		m_chooser.revalidate();
		m_chooser.repaint();
	}

	/**
	 * Backing vector handed to the JList through setListData, so the view reads these chords
	 * directly.
	 */
	private Vector<Chord> m_chords;

	/**
	 * Demo harness that builds three chords of types "maj", "min" and "dim" on octave-4 roots and
	 * shows the panel in a 400 by 400 frame. setDataSafely runs directly here because the list is
	 * not yet showing.
	 */
	public static void main(String args[]) {
		Note baseNote = MasterNote.getInstance().getTwelveToneByRank(3)
				.createNote(4);
		Chord C = new Chord();
		C.setChordType(baseNote, MasterChordType.getInstance()
				.getChordTypeByName("maj"));

		baseNote = MasterNote.getInstance().getTwelveToneByRank(1)
				.createNote(4);
		Chord Dmin = new Chord();
		Dmin.setChordType(baseNote, MasterChordType.getInstance()
				.getChordTypeByName("min"));

		baseNote = MasterNote.getInstance().getTwelveToneByRank(5)
				.createNote(4);
		Chord Fdim = new Chord();
		Fdim.setChordType(baseNote, MasterChordType.getInstance()
				.getChordTypeByName("dim"));

		List<Chord> chords = new ArrayList<Chord>();
		chords.add(C);
		chords.add(Dmin);
		chords.add(Fdim);

		QueryDisplay cd = new QueryDisplay();
		cd.setDataSafely(chords);

		JFrame aDisplay = new JFrame();
		aDisplay.setContentPane(cd.getDisplay());
		aDisplay.setSize(400, 400);
		aDisplay.setVisible(true);
	}

	private class UpListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ae) {
			// Same thread handling as setDataSafely: queue the change only when off the event
			// thread and the list is on screen.
			if (!SwingUtilities.isEventDispatchThread()
					&& m_chooser.isShowing()) {

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						upChord();
					}
				});
			} else {
				upChord();
			}
		}
	}

	private class DownListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ae) {
			if (!SwingUtilities.isEventDispatchThread()
					&& m_chooser.isShowing()) {

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						downChord();
					}
				});
			} else {
				downChord();
			}
		}
	}

	private class EditListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ae) {
			Chord toEdit = (Chord) m_chooser.getSelectedValue();
			if (toEdit == null) {
				return;
			}
			// Clones the chords before the selected one and passes them to the editor as context.
			// The edited chord and those after it are left out, so selecting index 2 passes rows 0
			// and 1.
			List<Chord> before = new ArrayList<Chord>();
			int end = m_chooser.getSelectedIndex();
			for (int i = 0; i < end; i++) {
				before.add((Chord) m_chords.get(i).clone());
			}
			QueryEditor aEditDialog = new QueryEditor(FrameParentSingleton.getInstance(), toEdit,
					before);
			aEditDialog.setLocationRelativeTo(m_chooser);
			aEditDialog.setVisible(true);

			// The result is read only when the dialog reports OK; otherwise the list is left
			// unchanged.
			if (aEditDialog.getHitOK()) {
				final Chord newChord = aEditDialog.getChord();
				// This test is the inverse of the other listeners' test, so the update runs at
				// once on the event thread or when the list is hidden, and is queued otherwise.
				if (SwingUtilities.isEventDispatchThread()
						|| !m_chooser.isShowing()) {
					updateList(newChord);
				} else {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							updateList(newChord);
						}
					});
				}
			}
		}
	}

	private class DeleteListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ae) {
			if (!SwingUtilities.isEventDispatchThread()
					&& m_chooser.isShowing()) {

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						deleteChord();
					}
				});
			} else {
				deleteChord();
			}
		}
	}

	private class StoreListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent ae) {
			Chord chord = (Chord) m_chooser.getSelectedValue();
			if (chord == null) {
				return;
			}
			
			// The suggested name is the root's twelve-tone name, a space, then the chord type's
			// name, so a "min" chord gives the root name followed by " min".
			String suggestedName = MasterNote.getInstance().getTwelveToneByRank(chord.getRoot().getTwelveToneRank())
					.getTwelveToneName(true) + " " + chord.getChordType().getName();
			
			String name = (String)
					JOptionPane.showInputDialog(FrameParentSingleton.getInstance(), 
                            "Please create a name for this tone cluster",
                            "Tone Cluster Naming", 
                            JOptionPane.QUESTION_MESSAGE, 
                            null, 
                            null,
                            suggestedName);
			
			// Cancelling the dialog returns null and stores nothing; an empty name is still stored
			// as an alias.
			if (name == null) {
				return;
			}
			
			// The cluster is built from the chord's notes and added to the shared
			// MasterToneCluster, not to this panel.
			ToneCluster newCluster = new ToneCluster(chord.getNotes());
			newCluster.addAlias(name);
			
			MasterToneCluster.getInstance().addCluster(newCluster);
		}

	}
	
	private class AddListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ae) {
			if (!SwingUtilities.isEventDispatchThread()
					&& m_chooser.isShowing()) {

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						addChord();
					}
				});
			} else {
				addChord();
			}
		}
	}

	private class DoubleClickChooserListener extends MouseAdapter {
		@Override
		 public void mouseClicked(MouseEvent e) {
	        // A double click presses Edit, so it takes the same path as the button, and the first
	        // click has already selected the row.
	        if (e.getClickCount() == 2) {
	        	m_edit.doClick();
	        }
	    }
	}
}

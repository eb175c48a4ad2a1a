package com.valsatec.sound.search.namedNoteSearch.display;

import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.fretboard.GuitarNeck;
import com.valsatec.sound.fretboard.GuitarString;
import com.valsatec.sound.fretboard.editor.FretboardEditor;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.preferences.MasterPreferences;
import com.valsatec.sound.preferences.dialog.guitarNeck.NotePreferencePanel;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchResults;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker.FingeringSearchWorker;
import com.valsatec.sound.search.reverseSearch.ReverseSearchCalculator;
import com.valsatec.sound.search.reverseSearch.ReverseSearchResult;
import com.valsatec.sound.search.reverseSearch.display.AbstractReverseSearchDisplay;
import com.valsatec.sound.search.reverseSearch.singleHit.SingleHitController;
import com.valsatec.sound.widgets.WidgetUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Panel that builds the display for the named note search, which is part of the
 * reverse search dialog.
 * 
 */
public class NamedNoteSearchDisplay extends AbstractReverseSearchDisplay
{
	/**
	 * "Add" button. Adds the currently-selected note to the list of notes
	 * displayed to the right of the buttons.
	 */
	private JButton m_addButton;

	/**
	 * Remove button. Removes the currently-selected note from the list of notes
	 * displayed to the right of the buttons, if that note is in the list.
	 */
	private JButton m_removeButton;

	/**
	 * Clear button. Removes all notes from the list of notes displayed to the
	 * right of the buttons.
	 */
	private JButton m_clearButton;

	/**
	 * The note selector control. Lets the user choose a note (ex: C or Ab) to
	 * be added to or removed from the list displayed to the right of the
	 * buttons.
	 */
	private NotePreferencePanel m_noteSelector;

	/**
	 * The text area whose contents displays the list of the currently-selected
	 * notes.
	 */
	private JTextArea m_textArea;

	/**
	 * A list of all the notes (ex: [C, C#, F, Bb] whose names should be
	 * displayed to the right of the buttons. (Note names are stored rather than
	 * Note objects - enough info and easier comparisons.)
	 */
	private List<String> m_noteList;

	/** Max number of results to calculate in the search */
	public static final int MAX_RESULTS = 500;

	/** Button to start the search. */
	private JButton m_doQuery;

	/**
	 * Gets the fretboard editor used for input.
	 * 
	 * @return The fretboard editor used for input.
	 */
	protected FretboardEditor getFretboardEditor()
	{
		// Null until createTopPanel has run setupFretboardEditor.
		return m_input;
	}

	/**
	 * Looks up the fingerings for the chord of the given reverse-search result
	 * and keeps those that intersect with the query.
	 * 
	 * @param query
	 *            Reverse-search query to find fingerings for
	 * @param oddStrings
	 *            Value passed on to the intersection check with the query
	 * @return Intersection of fingering and reverse search results
	 */
	protected List<FingeringSearchResults> getCheckedResults(ReverseSearchResult query, int oddStrings)
	{
		// Get the dbAlternatives from the query
		String dbAlternatives = query.getChordType().getName();
		// The root is passed through its twelve-tone rank, so the fingering search receives the
		// master list's name for that pitch.
		String rootNote = MasterNote.getInstance().getTwelveToneByRank(query.getRoot().getTwelveToneRank())
				.getTwelveToneName();

		// Look up the fingerings for the chord
		List<FingeringSearchResults> rawDBResults = (List<FingeringSearchResults>) FingeringSearchWorker.search(dbAlternatives, rootNote);

		// Now that we have the raw DB results, copy over the user-specified fingerings
		List<FingeringSearchResults> processedDBResults = null;
		// A null lookup result stays null rather than becoming an empty list.
		if (rawDBResults == null)
			processedDBResults = null;
		else
			processedDBResults = SingleHitController.getFingeringSearchesThatIntersectWithQuery(m_input, rawDBResults,
					oddStrings);

		return processedDBResults;
	}

	/**
	 * Creates a reverse search calculator to handle the computation for search
	 * 
	 * @return Newly initialized calculator
	 */
	protected ReverseSearchCalculator createReverseSearchCalculator()
	{
		// Create a new guitar neck with no "fixed" fret values
		List<Note> openStrings = MasterPreferences.getInstance().getTopPreferences().getGuitarNeckPreferences()
				.getOpenStrings();
		List<GuitarString> orderedStrings = new ArrayList<GuitarString>();
		
		int i=0;
		int[] fingeringEntries = new int[openStrings.size()];
		// Usage type is reset to 0 on every string before the new fingerings are pushed to the
		// input editor; a string whose named note is open gets type 2, so it can show "U".
		m_input.setUsageDropdownTypeAllStrings(0);
		for (Note note : openStrings)
		{
			GuitarString gService = new GuitarString(note);
			gService.setSelectedFret(-1);
			fingeringEntries[i] = -1;
			// Fret this string at the i-th named note, if there is one
			if (i < m_noteList.size())
			{
				String match = m_noteList.get(i);
				// Frets 0 to 11 cover one octave, so each name matches at most one fret; if no
				// fret's name equals the note, the string stays at -1.
				for (int fret=0; fret < 12; fret++)
					if (gService.getNoteAtFret(fret).getNoteName().equals(match))
					{
						gService.setSelectedFret(fret);
						// Stored with the minus-one offset, e.g. fret 7 becomes 6.
						fingeringEntries[i] = fret-1;
						if (fret == 0)
							m_input.setUsageDropdownType(i+1, 2);
					}
			}
			orderedStrings.add(gService);
			i++;
		}
		GuitarNeck queryNeck = new GuitarNeck(orderedStrings);
		ReverseSearchCalculator retVal = new ReverseSearchCalculator(queryNeck);
		
		// Now propagate the fingerings to the editors 
		m_input.setUserFingerings(fingeringEntries);
		return retVal;
	}

	/**
	 * Creates the panel used for the query, with add, remove and clear buttons,
	 * and a text area in the middle for displaying the notes This panel will be
	 * part of the top pane on the reverse search dialog.
	 */
	private JPanel createQueryPanel()
	{
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));

		m_addButton.addActionListener(new AddButtonListener());
		WidgetUtils.generalButtonDecorator(m_addButton);
		m_addButton.setToolTipText("Add a named note to the query.");

		m_removeButton.addActionListener(new RemoveButtonListener());
		WidgetUtils.generalButtonDecorator(m_removeButton);
		m_removeButton.setToolTipText("Remove a note from the query.");

		m_clearButton.addActionListener(new ClearButtonListener());
		WidgetUtils.generalButtonDecorator(m_clearButton);
		m_clearButton.setToolTipText("Clear all notes from the query.");

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.Y_AXIS));
		buttonPane.add(m_addButton);
		buttonPane.add(Box.createVerticalStrut(5));
		buttonPane.add(m_removeButton);
		buttonPane.add(Box.createVerticalStrut(5));
		buttonPane.add(m_clearButton);
		buttonPane.setBackground(Color.white);

		m_textArea.setBorder(BorderFactory.createLineBorder(Color.black));

		topPanel.add(Box.createHorizontalGlue());
		topPanel.add(m_noteSelector);
		topPanel.add(Box.createHorizontalStrut(10));
		topPanel.add(buttonPane);
		topPanel.add(Box.createHorizontalStrut(10));
		topPanel.add(m_textArea);
		topPanel.add(Box.createHorizontalGlue());

		topPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		topPanel.setBackground(Color.white);

		return topPanel;
	}

	/**
	 * Adds the currently-selected note to the list of notes in the text area.
	 * (If we have more notes than there are strings in the query, or if the
	 * note is already in there, this does nothing.)
	 */
	private void addNote()
	{
		String noteSelected = m_noteSelector.getNoteSelection();
		// The string count caps the list, since each note needs a string of its own in
		// createReverseSearchCalculator.
		int numStrings = MasterPreferences.getInstance().getTopPreferences().getGuitarNeckPreferences()
				.getOpenStrings().size();

		// Don't do anything if we've already got this note in there.
		if (m_noteList.contains(noteSelected))
			return;

		// Don't do anything if we've already got numStrings notes in there.
		if (m_noteList.size() + 1 > numStrings)
			return;

		m_noteList.add(noteSelected);
		updateTextArea();
	}

	/**
	 * Removes the currently-selected note from the list of notes in the text
	 * area. (If we don't have that note there, this does nothing.)
	 */
	private void removeNote()
	{
		String noteSelected = m_noteSelector.getNoteSelection();

		if (!m_noteList.contains(noteSelected))
			return;

		// Removes by equal name, not by index; addNote rejects duplicates, so this clears the only
		// copy.
		m_noteList.remove(noteSelected);
		updateTextArea();
	}

	/**
	 * Clears all the notes out of the text area.
	 */
	private void clearNotes()
	{
		m_noteList.clear();
		updateTextArea();
	}

	/**
	 * Updates the text area, listing the note names that are in our note list.
	 */
	private void updateTextArea()
	{
		// Sorting in place also fixes which string each note is assigned to when the search
		// calculator is built.
		Collections.sort(m_noteList);
		StringBuffer text = new StringBuffer();
		for (String name : m_noteList)
		{
			text.append(name);
			// Each name is followed by one space, including the last.
			text.append(" ");
		}
		m_textArea.setText(text.toString());
	}

	class AddButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			addNote();
		}
	}

	class RemoveButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			removeNote();
		}
	}

	class ClearButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			clearNotes();
		}
	}

	/**
	 * Create a panel on which we will show the search results, search options,
	 * and the query
	 */
	protected void createTopPanel(List<Note> noteOrder)
	{
		// Create objects for top panel
		m_addButton = new JButton("add");
		m_removeButton = new JButton("remove");
		m_clearButton = new JButton("clear");
		m_noteSelector = new NotePreferencePanel(false);
		m_textArea = new JTextArea();
		m_noteList = new ArrayList<String>();
		m_doQuery = new JButton("Query");
		WidgetUtils.generalButtonDecorator(m_doQuery);
		m_doQuery.setToolTipText("Execute the Named Note search");

		// Create the top panel
		m_topPanel = new JPanel();
		m_topPanel.setLayout(new BorderLayout());
		// The buttons, selector and text area must already exist, since createQueryPanel wires and
		// places them.
		JPanel queryPanel = createQueryPanel();
		m_topPanel.add(queryPanel, BorderLayout.NORTH);
		m_topPanel.add(m_doQuery, BorderLayout.SOUTH);

		// Hook up the "query database" button
		NamedNoteSearchButtonListener queryDBListener = new NamedNoteSearchButtonListener(this);
		// Fingerings are always shown for this search's results.
		queryDBListener.forceShowFingerings(true);
		m_doQuery.addActionListener(queryDBListener);
		
		// The input editor is created last; getFretboardEditor returns null before this.
		setupFretboardEditor(noteOrder);
	}

	private void setupFretboardEditor(List<Note> noteOrder)
	{
		m_input = new FretboardEditor(noteOrder);
		// The input editor only takes the query, so play and save are off and every string starts
		// at usage type 2 until a search resets them.
		m_input.setCalcPlayButtonEnabled(false);
		m_input.setCalcSaveNotesButtonEnabled(false);
		m_input.setUsageDropdownTypeAllStrings(2);
		m_input.setCellHalfHeight(MasterPreferences.getInstance().getTopPreferences().getReverseSearchPreferences().getShortRows());
		
	}
}

/*
 * Builds the Swing panel that shows fingering search results as read-only fretboard editors,
 * arranged in columns below a top control panel. Results arrive through search(), or through
 * cacheChanged() when the cache reports a change. Both paths follow the same steps: read the
 * cache's current buffer, build one editor per result, optionally swap those editors for clones of
 * a query editor, and lay them out in a new scroll pane placed in the center of the display's
 * BorderLayout. The background color is shared state that setBackground pushes to every component
 * that currently exists.
 */
package com.valsatec.sound.search.fingeringSearch.display;

import com.valsatec.sound.fretboard.GuitarString;
import com.valsatec.sound.fretboard.editor.FretboardEditor;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.preferences.FingeringSearchPreferences;
import com.valsatec.sound.preferences.MasterPreferences;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchResults;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.top.FrameParentSingleton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class FingeringSearchDisplay implements CacheChangeListener,
		FingeringDisplayAccess {
	public static final int MAX_HEIGHT = 20;
	private JPanel m_display;
	private FingeringDisplayGuiPanel m_topPanel;
	private JScrollPane m_resultsPane;
	/**
	 * The display passes itself to the cache at construction, so the cache can call back into it,
	 * for example through cacheChanged.
	 */
	private FingeringResultCache cache = new FingeringResultCache(this);
	/**
	 * Editor grid held inside m_resultsPane; it stays null until the first results arrive and is
	 * rebuilt from scratch on every refresh.
	 */
	private JPanel lowerDisplay;
	/**
	 * Null when built with the no-argument constructor; when set, every result is shown as a clone
	 * of this editor instead of a plain editor.
	 */
	private FretboardEditor m_query = null;
	private Color m_background = Constants.BACKGROUND;
	/**
	 * Taken from the top panel when one is given, and handed to every result editor that
	 * createResultEditors builds.
	 */
	private ChordNoteNamesProvider m_chordNoteNamesProvider = null;

	/**
	 * The twelve pitch classes, ranked 0 for C up to 11 for B; declaration starts at A, so
	 * values() and getDisplayValues() list A first.
	 */
	public static enum NoteSelection {
		A(9, "A"), A_SHARP(10, "A#"), B(11, "B"), C(0, "C"), C_SHARP(1, "C#"), D(
				2, "D"), D_SHARP(3, "D#"), E(4, "E"), F(5, "F"), F_SHARP(6,
				"F#"), G(7, "G"), G_SHARP(8, "G#");
		private final String m_displayValue;
		private final int m_twelveToneRank;

		private NoteSelection(int rank, String key) {
			this.m_twelveToneRank = rank;
			this.m_displayValue = key;
		}

		public String getDisplayValue() {
			return this.m_displayValue;
		}

		public int getTwelveToneRank() {
			return this.m_twelveToneRank;
		}

		/**
		 * Labels come back in declaration order: A, A#, B, C, … G#.
		 */
		public static String[] getDisplayValues() {
			NoteSelection[] allSelections = NoteSelection.values();
			String[] allDisplayValues = new String[allSelections.length];
			for (int z = 0; z < allDisplayValues.length; z++) {
				allDisplayValues[z] = allSelections[z].getDisplayValue();
			}
			return allDisplayValues;
		}

		/**
		 * Linear scan over the labels; an unmatched label returns null, and a null argument throws
		 * NullPointerException at value.equals.
		 */
		public static NoteSelection getByDisplayValue(final String value) {
			NoteSelection[] rtn = NoteSelection.values();
			for (int z = 0; z < rtn.length; z++) {
				if (value.equals(rtn[z].getDisplayValue())) {
					return rtn[z];
				}

			}
			return null;
		}
	}

	/**
	 * The one-argument Color constructor treats the packed value as opaque, so the copy never
	 * carries an alpha channel.
	 */
	public Color getBackground() {
		if (this.m_background == null) {
			return null;
		}
		return new Color(m_background.getRGB());
	}

	/**
	 * The display and the top panel are dereferenced directly, while the scroll pane, editor grid
	 * and query are checked because they may be null before the first results or without a query.
	 */
	public void setBackground(Color background) {
		this.m_background = background;
		this.cache.setBackground(background);
		this.m_display.setBackground(background);
		this.m_topPanel.setBackground(background);
		if (this.m_resultsPane != null) {
			this.m_resultsPane.setBackground(this.m_background);
		}
		if (this.lowerDisplay != null) {
			this.lowerDisplay.setBackground(this.m_background);
		}
		if (this.m_query != null) {
			this.m_query.setBackground(this.m_background);
		}
	}

	public void updateTopPanel() {
		this.m_topPanel.updateDisplay();
	}

	public FingeringResultCache getCache() {
		return this.cache;
	}

	public boolean isDisplayVisible() {
		if (this.m_display == null) {
			return false;
		}
		return this.m_display.isVisible();
	}

	/**
	 * Invalidates then repaints so that a change in an editor's size is picked up on the next
	 * paint.
	 */
	public void displayUpdate() {
		if (this.m_display != null) {
			this.m_display.invalidate();
			this.m_display.repaint();
		}
	}

	/**
	 * Shared lookup of the fingering search preferences from the master preferences singleton.
	 */
	static FingeringSearchPreferences getPreferences() {
		return MasterPreferences.getInstance().getTopPreferences()
				.getFingeringSearchPreferences();
	}

	/**
	 * No query editor in this mode: the input GUI is bound to this display, and updateTopPanel
	 * runs only after createDisplay has assigned m_topPanel.
	 */
	public FingeringSearchDisplay() {
		QueryInputGui inputGui = new QueryInputGui(this);
		createDisplay(inputGui.getDisplay());
		updateTopPanel();
	}

	/**
	 * The query must be non-null, because its background is set straight away.
	 */
	public FingeringSearchDisplay(FingeringDisplayGuiPanel gui,
			FretboardEditor query) {
		createDisplay(gui);
		this.m_query = query;
		this.m_query.setBackground(this.m_background);
	}

	public JPanel getDisplay() {
		return this.m_display;
	}

	/**
	 * The rebuild is posted to the Swing event thread, so it runs after the current event
	 * finishes, with a wait cursor shown for its whole length.
	 */
	public void cacheChanged() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				FrameParentSingleton.getInstance().setWaitCursor(true);
				List<Note> allOpenNotes = MasterPreferences.getInstance()
						.getTopPreferences().getGuitarNeckPreferences()
						.getOpenStrings();
				// Remove everything!
				FingeringSearchDisplay.this.lowerDisplay = null;
				List<FretboardEditor> editorList = FingeringSearchDisplay.this
						.createResultEditors(
								FingeringSearchDisplay.this.cache
										.getCurrentBuffer(), allOpenNotes);
				if (FingeringSearchDisplay.this.m_query != null) {
					FingeringSearchDisplay.this.addQuery(editorList);
				}
				FingeringSearchDisplay.this.lowerDisplay = FingeringSearchDisplay.this
						.createEditorPanel(editorList,
								FingeringSearchDisplay.this.cache
										.getCurrentBuffer());
				FingeringSearchDisplay.this.lowerDisplay
						.setBackground(FingeringSearchDisplay.this.m_background);
				// Removing the old pane leaves a single results pane as a child; BorderLayout
				// would otherwise keep the old component while laying out only the newest one in
				// CENTER.
				if (FingeringSearchDisplay.this.m_resultsPane != null) {
					FingeringSearchDisplay.this.m_display
							.remove(FingeringSearchDisplay.this.m_resultsPane);
				}
				FingeringSearchDisplay.this.m_resultsPane = new JScrollPane(
						FingeringSearchDisplay.this.lowerDisplay);
				// Scrolling moves 35 pixels per block and 15 pixels per unit, matching search().
				FingeringSearchDisplay.this.m_resultsPane
						.getVerticalScrollBar().setBlockIncrement(35);
				FingeringSearchDisplay.this.m_resultsPane
						.getVerticalScrollBar().setUnitIncrement(15);
				FingeringSearchDisplay.this.m_resultsPane
						.setBackground(FingeringSearchDisplay.this.m_background);
				FingeringSearchDisplay.this.m_display.add(
						FingeringSearchDisplay.this.m_resultsPane,
						BorderLayout.CENTER);
				// Revalidate is needed because children were removed and added; repaint alone
				// would not lay out the new pane.
				FingeringSearchDisplay.this.m_display.revalidate();
				FingeringSearchDisplay.this.m_display.repaint();
				FrameParentSingleton.getInstance().setWaitCursor(false);
			}
		});
	}

	public FretboardEditor getQueryClone() {
		if (this.m_query == null) {
			return null;
		}
		return (FretboardEditor) this.m_query.clone();
	}

	/**
	 * Replaces each result editor in the list with a clone of the query
	 * editor showing that result's fingering.
	 */
	protected void addQuery(List<FretboardEditor> editors) {
		if (this.m_query == null) {
			return;
		}
		List<FretboardEditor> newList = new ArrayList<FretboardEditor>();
		for (FretboardEditor next : editors) {
			FretboardEditor clone = this.getQueryClone();
			clone.setBackground(this.m_background);
			clone.setCalcPlayButtonEnabled(true);
			// Set the fingering
			GuitarString[] cloneStrings = clone.getUserNeck(true)
					.getOrderedStrings();
			GuitarString[] editorStrings = next.getCalcNeck(true)
					.getOrderedStrings();
			// Query strings are matched to result strings by open note rather than by position, so
			// the query neck may order its strings differently. A query string with no matching
			// open note keeps -1, and if two result strings share an open note, the later one
			// wins.
			int[] queryFingerings = new int[cloneStrings.length];
			// z will be the index of cloneStrings at any given moment
			for (int z = 0; z < queryFingerings.length; z++) {
				queryFingerings[z] = -1;
				for (int y = 0; y < editorStrings.length; y++) {
					if (editorStrings[y].getOpenNote().equals(
							cloneStrings[z].getOpenNote())) {
						// Subtracting 1 applies the same shift as reduceValues in
						// createResultEditors. For example, a selected fret of 4 becomes 3, and a
						// selected fret of 0 becomes -1, which marks an open string.
						queryFingerings[z] = editorStrings[y]
								.getSelectedFret() - 1;
						// Only open strings get their dropdown set here; setCalculatedFingerings
						// sets the fretted ones.
						if (queryFingerings[z] == -1) {
							clone.setCalcOpenStringDropdown(z);
						}
					}
				}
			}
			clone.setCalculatedFingerings(queryFingerings);
			clone.setFretboardEditable(false);
			// Fretbounds already set to pretty much encompass the fingering in
			// the query editor, but because we adjusted the length of the neck
			// the fingerings may not be completely in bounds. So reestablish
			// the preferred fret bounds:
			clone.setCellHalfHeight(MasterPreferences.getInstance()
					.getTopPreferences().getReverseSearchPreferences()
					.getShortRows());
			clone.setUsageValuesEditable(false);
			clone.establishPreferredFretBounds(false);
			clone.setCalcSaveNotesButtonEnabled(true);
			newList.add(clone);
		}
		// The caller's list is refilled in place, so the reference that search() and
		// cacheChanged() hold now holds the clones.
		editors.clear();
		editors.addAll(newList);
	}

	/**
	 * The top panel sits at NORTH for the life of the display; only the CENTER results pane is
	 * replaced on each refresh.
	 */
	private void createDisplay(FingeringDisplayGuiPanel topPanel) {
		if (topPanel != null) {
			this.m_chordNoteNamesProvider = topPanel
					.getChordNoteNamesProvider();
		}
		this.m_topPanel = topPanel;
		this.m_display = new JPanel();
		this.m_display.setBackground(this.m_background);
		this.m_display.setLayout(new BorderLayout());
		this.m_display.add(this.m_topPanel, BorderLayout.NORTH);
	}

	@Override
	public void search(List<FingeringSearchResults> result) {
		this.cache.setResults(result);
		List<Note> allOpenNotes = MasterPreferences.getInstance()
				.getTopPreferences().getGuitarNeckPreferences().getOpenStrings();

		List<FretboardEditor> editorList = this.createResultEditors(
				this.cache.getCurrentBuffer(), allOpenNotes);
		if (this.m_query != null) {
			this.addQuery(editorList);
		}
		this.lowerDisplay = this
				.createEditorPanel(editorList, this.cache.getCurrentBuffer());
		this.lowerDisplay.setBackground(this.m_background);
		if (this.m_resultsPane != null) {
			this.m_display.remove(this.m_resultsPane);
		}
		this.m_resultsPane = new JScrollPane(this.lowerDisplay);
		this.m_resultsPane.setBackground(this.m_background);
		this.m_resultsPane.getVerticalScrollBar().setBlockIncrement(35);
		this.m_resultsPane.getVerticalScrollBar().setUnitIncrement(15);
		this.m_display.add(this.m_resultsPane, BorderLayout.CENTER);
		this.m_display.revalidate();
		this.m_display.repaint();
		FrameParentSingleton.getInstance().setWaitCursor(false);
	}

	/**
	 * Builds one read-only editor per result, using the open strings from the neck preferences.
	 * Only the calculated save-notes button stays enabled. The regular chord name takes precedence
	 * over the multi-search name.
	 */
	private List<FretboardEditor> createResultEditors(
			List<FingeringSearchResults> searchResultList, List<Note> openNotes) {
		List<FretboardEditor> rtn = new ArrayList<FretboardEditor>();
		for (FingeringSearchResults next : searchResultList) {
			FretboardEditor nextEditor = new FretboardEditor(openNotes);
			// Fingerings are shifted down by one before display; for example, {0,3,2} becomes
			// {-1,2,1}, and string 0 then gets its open-string dropdown set.
			int[] values = reduceValues(next.getFingerings(openNotes), 1);
			for (int z = 0; z < values.length; z++) {
				if (values[z] == -1) {
					nextEditor.setCalcOpenStringDropdown(z);
				}
			}
			if (next.getRegularChordName() != null) {
				nextEditor.setChordName(next.getRegularChordName());
			} else if (next.getMultiSearchChordName() != null) {
				nextEditor.setChordName(next.getMultiSearchChordName());
			}
			nextEditor.setChordNoteNamesProvider(this.m_chordNoteNamesProvider);
			nextEditor.setCalculatedFingerings(values);
			nextEditor.establishPreferredFretBounds(false);
			nextEditor.setFretboardEditable(false);
			nextEditor.setUsageValuesEditable(false);
			nextEditor.setUserPlayButtonEnabled(false);
			nextEditor.setUserAsSourceForNoteSave(false);
			nextEditor.setUserSaveNotesButtonEnabled(false);
			nextEditor.setCalcSaveNotesButtonEnabled(true);
			// Cell height comes from the fingering search short-rows preference, whereas addQuery
			// uses the reverse search preference for its clones.
			nextEditor.setCellHalfHeight(MasterPreferences.getInstance()
					.getTopPreferences().getFingeringSearchPreferences()
					.getShortRows());

			rtn.add(nextEditor);
		}
		return rtn;
	}

	private JPanel createEditorPanel(List<FretboardEditor> editorList,
			List<FingeringSearchResults> resultList) {
		JPanel rtn = new JPanel();
		rtn.setBackground(this.m_background);
		rtn.setLayout(new BoxLayout(rtn, BoxLayout.X_AXIS));
		FretboardEditor.EditorSize editorSize = MasterPreferences.getInstance()
				.getTopPreferences().getFingeringSearchPreferences()
				.getEditorCount();
		// The column count comes from the editor-count preference; a single result forces one
		// column at size ONE.
		int number = editorSize.getValue();
		if (editorList.size() == 1) {
			number = 1;
			editorSize = FretboardEditor.EditorSize.ONE;
		}
		List<List<FretboardEditor>> masterList = new ArrayList<List<FretboardEditor>>();
		List<List<FingeringSearchResults>> masterResultList = new ArrayList<List<FingeringSearchResults>>();
		for (int z = 0; z < number; z++) {
			masterList.add(new ArrayList<FretboardEditor>());
			masterResultList.add(new ArrayList<FingeringSearchResults>());
		}
		for (int z = 0; z < editorList.size(); z++) {
			FretboardEditor next = editorList.get(z);
			next.setCellSize(editorSize);
			// Editors are dealt round-robin. With 3 columns and 7 editors, the columns receive
			// indices {0,3,6}, {1,4} and {2,5}. Results are dealt the same way, so resultList must
			// stay index-aligned with editorList.
			masterList.get(z % number).add(next);
			FingeringSearchResults resultNext = resultList.get(z);
			masterResultList.get(z % number).add(resultNext);
		}
		// Establish that all editors in each row have the same number of
		// rows....
		// First define the number of rows
		int rows = 0;
		// rows is the length of the longest column, 3 in the example above.
		for (List<FretboardEditor> nextList : masterList) {
			if (nextList.size() > rows) {
				rows = nextList.size();
			}
		}

		// Go through each row, cycle up and find out the bounds of each
		// editor, then set the bounds of each editor to the maxed out
		// amount.
		int rowCount = masterList.get(0).size();
		// For each row, editors side by side are given the largest fret span in that row. For
		// example, spans 4, 5 and 3 all become 5, so the grids line up.
		for (int z = 0; z < rowCount; z++) {
			int maxCountForRow = 0;
			for (int b = 0; b < masterList.size(); b++) {
				// Go through each list, cycle to the row.
				if (masterList.get(b) != null
						&& masterList.get(b).size() > z
						&& masterList.get(b).get(z) != null) {
					int next = masterList.get(b).get(z).getStringFretSpan();
					if (next > maxCountForRow) {
						maxCountForRow = next;
					}
				}
			}
			// Now set each row to the max amount:
			for (int b = 0; b < masterList.size(); b++) {
				// Go through each list, cycle to the row.
				if (masterList.get(b) != null
						&& masterList.get(b).size() > z
						&& masterList.get(b).get(z) != null) {
					FretboardEditor nextEditor = masterList.get(b).get(z);
					if (nextEditor != null) {
						nextEditor.setRowCountAfterEstablishingBoundsSafely(maxCountForRow);
					}

				}

			}
		}
		JPanel superTopPanel = new JPanel();
		superTopPanel.setLayout(new BoxLayout(superTopPanel, BoxLayout.X_AXIS));
		boolean stretchNeeded = false;
		List<FretboardEditor> stretchList = new ArrayList<FretboardEditor>();
		List<FingeringSearchResults> stretchResultList = new ArrayList<FingeringSearchResults>();
		// Columns are uneven whenever the editor count is not a multiple of the column count; with
		// 7 editors over 3 columns, two columns hold 2 editors against the first column's 3.
		for (int z = 0; z < number; z++) {
			if (masterList.get(z).size() < rows) {
				stretchNeeded = true;
			}
		}
		// Each full-length column gives its last editor and result to the bottom strip, so every
		// column shows the same number of rows. With 7 over 3, editor 6 moves down; with 8 over 3,
		// editors 6 and 7 move down.
		for (int z = 0; z < number; z++) {
			List<FretboardEditor> listToUse = this.trimEditorList(masterList
					.get(z), stretchNeeded, rows);
			FretboardEditor stretchedEditor = this.getMaxEditor(masterList
					.get(z), stretchNeeded, rows);
			List<FingeringSearchResults> resultListToUse = this
					.trimResultList(masterResultList.get(z), stretchNeeded, rows);
			FingeringSearchResults stretchedResult = this.getMaxResult(
					masterResultList.get(z), stretchNeeded, rows);
			// Editors and results are added to the strip as a pair, keeping the two strip lists
			// aligned.
			if (stretchedEditor != null && stretchedResult != null) {
				stretchList.add(stretchedEditor);
				stretchResultList.add(stretchedResult);
			}
			JPanel nextPanel = this.createSingleVerticalEditorPanel(listToUse,
					resultListToUse);
			// Vertical glue keeps a shorter column's editors packed at the top.
			nextPanel.add(Box.createVerticalGlue());
			rtn.add(nextPanel);
		}
		// The leftover editors go in a strip at SOUTH, with 5 pixels of empty space above and
		// below it.
		if (stretchNeeded) {
			JPanel extraPanel = this.createSingleHorizontalEditorPanel(
					stretchList, stretchResultList);
			extraPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
			JPanel rtn2 = new JPanel();
			rtn2.setLayout(new BorderLayout());
			rtn2.add(rtn, BorderLayout.CENTER);
			rtn2.add(extraPanel, BorderLayout.SOUTH);
			return rtn2;
		}
		return rtn;
	}

	/**
	 * When a stretch is needed and the column is full, this returns a copy without the last
	 * element; otherwise it returns the same list instance. It must agree with getMaxEditor so
	 * that no editor is lost or shown twice.
	 */
	private List<FretboardEditor> trimEditorList(
			List<FretboardEditor> origList, boolean stretchNeeded, int max) {
		if (stretchNeeded && origList.size() >= max) {
			List<FretboardEditor> rtn = new ArrayList<FretboardEditor>();
			for (int z = 0; z < origList.size() - 1; z++) {
				rtn.add(origList.get(z));
			}
			return rtn;
		}
		return origList;
	}

	/**
	 * Returns the element that trimEditorList dropped, at index max - 1, or null when nothing was
	 * trimmed.
	 */
	private FretboardEditor getMaxEditor(List<FretboardEditor> origList,
			boolean stretchNeeded, int max) {
		if (stretchNeeded && origList.size() >= max) {
			return origList.get(max - 1);
		}
		return null;
	}

	/**
	 * Mirrors trimEditorList for results, so labels stay paired with their editors.
	 */
	private List<FingeringSearchResults> trimResultList(
			List<FingeringSearchResults> origList, boolean stretchNeeded,
			int max) {
		if (stretchNeeded && origList.size() >= max) {
			List<FingeringSearchResults> rtn = new ArrayList<FingeringSearchResults>();
			for (int z = 0; z < origList.size() - 1; z++) {
				rtn.add(origList.get(z));
			}
			return rtn;
		}
		return origList;
	}

	/**
	 * Mirrors getMaxEditor for results.
	 */
	private FingeringSearchResults getMaxResult(
			List<FingeringSearchResults> origList, boolean stretchNeeded, int max) {
		if (stretchNeeded && origList.size() >= max) {
			return origList.get(max - 1);
		}
		return null;
	}

	/**
	 * Precondition: All editors must have already been set to the correct size
	 * (full, or min or the other one).
	 */
	private JPanel createSingleVerticalEditorPanel(
			List<FretboardEditor> editors,
			List<FingeringSearchResults> searchResultList) {
		JPanel rtn = new JPanel();
		rtn.setBackground(this.m_background);
		rtn.setLayout(new BoxLayout(rtn, BoxLayout.Y_AXIS));
		for (int z = 0; z < editors.size(); z++) {
			{
				// Result indexes are zero-based, so index 0 is labelled "Index 1".
				String indexString = "Index "
						+ (searchResultList.get(z).getIndex() + 1);
				JPanel indexPanel = this.createLabelPanel(indexString);
				rtn.add(indexPanel);
			}
			{
				// The child-type label appears only for results that carry a multi-search chord
				// name.
				String childNamePossibility = searchResultList.get(z)
						.getMultiSearchChordName();
				if (childNamePossibility != null) {
					String childString = "Child Chord type: "
							+ childNamePossibility;
					JPanel childPanel = this.createLabelPanel(childString);
					rtn.add(childPanel);
				}
			}
			rtn.add(editors.get(z).getDisplay());
			// A 5-pixel strut separates consecutive editors in the column.
			rtn.add(Box.createVerticalStrut(5));
		}
		return rtn;
	}

	/**
	 * Precondition: All editors must have already been set to the correct size
	 * (full, or min or the other one).
	 */
	private JPanel createSingleHorizontalEditorPanel(
			List<FretboardEditor> editors,
			List<FingeringSearchResults> searchResultList) {
		JPanel rtn = new JPanel();
		rtn.setBackground(this.m_background);
		rtn.setLayout(new BoxLayout(rtn, BoxLayout.X_AXIS));
		// Each leftover editor gets its own vertical sub-panel with the same labels as the
		// columns; glue after each sub-panel spreads them across the strip's width.
		for (int z = 0; z < editors.size(); z++) {
			JPanel editorPanel = new JPanel();
			editorPanel.setBackground(this.m_background);
			editorPanel.setLayout(new BoxLayout(editorPanel, BoxLayout.Y_AXIS));
			{
				String indexString = "Index "
						+ (searchResultList.get(z).getIndex() + 1);
				JPanel indexPanel = this.createLabelPanel(indexString);
				editorPanel.add(indexPanel);
			}
			{
				String childNamePossibility = searchResultList.get(z)
						.getMultiSearchChordName();
				if (childNamePossibility != null) {
					String childString = "Child Chord type: "
							+ childNamePossibility;
					JPanel childPanel = this.createLabelPanel(childString);
					editorPanel.add(childPanel);
				}
			}
			editorPanel.add(editors.get(z).getDisplay());
			rtn.add(editorPanel);
			rtn.add(Box.createHorizontalGlue());
		}
		rtn.add(Box.createHorizontalGlue());
		return rtn;
	}

	private JPanel createLabelPanel(String labelValue) {
		JPanel rtn = new JPanel();
		// Labels use the constant background rather than m_background, so setBackground does not
		// recolor them.
		rtn.setBackground(Constants.BACKGROUND);
		rtn.setLayout(new BoxLayout(rtn, BoxLayout.X_AXIS));
		JLabel label = new JLabel(labelValue);
		label.setBackground(Constants.BACKGROUND);
		rtn.add(label);
		rtn.add(Box.createHorizontalGlue());
		// A 5-pixel left inset, with glue after the label holding it to the left edge.
		rtn.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		return rtn;
	}

	/**
	 * Take the array of values and subtract the reduction from each of them.
	 * Used to translate the array of values to what you want to look at in
	 * the editor.
	 */
	private int[] reduceValues(int[] origValues, int reduction) {
		// Writes into a new array, so the caller's fingerings are left unchanged.
		int[] rtn = new int[origValues.length];
		for (int z = 0; z < origValues.length; z++) {
			rtn[z] = origValues[z] - reduction;
		}
		return rtn;
	}

}

package com.valsatec.sound.search.reverseSearch.singleHit;

import com.valsatec.sound.chord.Chord;
import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.fretboard.GuitarNeck;
import com.valsatec.sound.fretboard.GuitarString;
import com.valsatec.sound.fretboard.editor.FretboardEditor;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.preferences.MasterPreferences;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchResults;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker.FingeringSearchWorker;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker.FingeringSearchWorkerCallbackHost;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker.SearchProgressDialog;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker.TinyDialog;
import com.valsatec.sound.search.fingeringSearch.display.ChordNoteNamesProvider;
import com.valsatec.sound.search.fingeringSearch.display.FingeringDisplayAccess;
import com.valsatec.sound.search.fingeringSearch.display.FingeringDisplayGuiPanel;
import com.valsatec.sound.search.fingeringSearch.display.FingeringSearchDisplay;
import com.valsatec.sound.search.reverseSearch.ReverseSearchResult;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.top.FrameParentSingleton;
import com.valsatec.sound.top.Main;
import com.valsatec.sound.top.MemoryReclaimer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This controls the presentation of an individual reverse search result.
 *
 */
public class SingleHitController implements FingeringSearchWorkerCallbackHost {
	/**
	 * Stays null until the first fingering results arrive; createFretboardDisplayHelper then fills
	 * it with a clone of m_sharedFretboard.
	 */
	private FretboardEditor m_input;		// Keep on file what the search came from
	/**
	 * Set to null once cloned into m_input, so it is read only for the first results display.
	 */
	private FretboardEditor m_sharedFretboard;		// Keep on file what the search came from	
	private ReverseSearchResult m_result;
	private Chord m_chord; 			// The chord that was searched for
	private String m_chordName;
	private int m_count;
	private String m_rootName;
	/**
	 * Minimum percentage of the query's selected frets a fingering must match to be kept when
	 * filtering is on.
	 */
	private int m_chordMatchPercentage;
	private JPanel m_display;
	private MatchDescriptorDisplay m_displaySource;
	private SearchProgressDialog m_progress;
	private TinyDialog m_tiny;
	private boolean m_alwaysShowFingeringButton = false;
	
	private ChordNoteNamesProvider m_chordNoteNamesProvider = new ChordNoteNamesProvider();
	
	/**
	 * Builds the searched chord from clones of the result's root and chord type rather than the
	 * result's own objects.
	 */
	public SingleHitController (FretboardEditor sharedFretboard,
			ReverseSearchResult result,
			int count,
			int chordMatchPercentage,
			boolean alwaysShowFingeringButton) {
		m_sharedFretboard = sharedFretboard;
		m_result = result;
		m_count = count;
		m_chordMatchPercentage = chordMatchPercentage;

		m_alwaysShowFingeringButton = alwaysShowFingeringButton;
		
		// Build the chord that is searched for
		m_chord = new Chord ();
		m_chord.setChordType ((Note) m_result.getRoot().clone(), (ChordType) m_result.getChordType().clone());
		Note root = m_result.getRoot();
		
		m_rootName = root.getNoteName();

		// Without an explicitly set name, the root is named by the twelve-tone name of its rank.
		if (root.isNameExplicitlySet() == false) {
			m_rootName = MasterNote.getInstance().getTwelveToneByRank(root.getTwelveToneRank()).getTwelveToneName();
		}
		m_chordName = m_chord.getChordType().getName();	
		
		// Must stay last: createResultsPanel reads m_count, m_rootName, m_chordName and m_result
		// set above.
		m_display = createFretboardEditorPanel ();
	}	
	
	public void setBackground (Color color) {
		m_displaySource.setBackground(color);
	}
	
	public JPanel getDisplay () {
		return m_display;
	}
	
	private JPanel createFretboardEditorPanel () {
		// Build the single chord snapshot
		m_displaySource = createResultsPanel ();
		// The snapshot's search button starts a fingering search for this chord and root.
		m_displaySource.addSearchActionListener(new SearchListener ());
		
		JPanel result = new JPanel ();
		result.setLayout(new BorderLayout ());
		result.add(m_displaySource.getDisplay());
		return result;
	}
	
	// Starts a fingering search and shows a progress dialog for wide fret spans, a small dialog otherwise
	private void createFretboardDisplay (String name, String root) {
		// The worker runs on its own; results come back through setFingeringSearchResults, which
		// hides whichever dialog was shown.
		FingeringSearchWorker worker = new FingeringSearchWorker (this, name, root);
		worker.start();
		
		// Fret spans above 4 get the progress dialog fed by setProgressPercent; smaller spans get
		// the small dialog and a wait cursor.
		if (MasterPreferences.getInstance()
			.getTopPreferences()
			.getFingeringSearchPreferences()
			.getFretSpan() > 4) {
			m_progress = new SearchProgressDialog (worker);
			m_progress.setVisible(true);
		} else {
			FrameParentSingleton.getInstance().setWaitCursor(true);
			m_tiny = new TinyDialog (worker);
			m_tiny.setVisible (true);
		}
	}
	
	/**
	 * Builds and shows the fingering results frame; reached through invokeLater, so it runs on the
	 * event dispatch thread.
	 */
	private void createFretboardDisplayHelper (List<FingeringSearchResults> results) {
		// Only the first call clones the shared editor; later searches reuse that clone as the
		// query.
		if (m_input == null) {
			m_input = (FretboardEditor) m_sharedFretboard.clone();
			m_sharedFretboard = null;
		}
		
		List<FingeringSearchResults> filteredFingeringSearchResults = new ArrayList<FingeringSearchResults>();
		
		// With filtering off, the worker's own list is used, so the indexes below are written onto
		// its objects; with filtering on they go onto clones.
		if (MasterPreferences.getInstance().getTopPreferences().getReverseSearchPreferences().getFilterFailedMatchesOnFingeringResults() == false) {
			filteredFingeringSearchResults = results;
		} else {
			filteredFingeringSearchResults.addAll(getFingeringSearchesThatIntersectWithQuery(m_input, results, m_chordMatchPercentage));
		}
				
		// Set the search results to be an index - This is for the "mapping" to be the same between the arrays.
		for (int x=0;x<filteredFingeringSearchResults.size();x++) {
			filteredFingeringSearchResults.get(x).setIndex(x);
		}

		TopPanel topPanel = new TopPanel ();
		// The display needs the top panel and the top panel needs the display, so the panel is
		// built first and given access afterwards.
		FingeringSearchDisplay display = createFingeringSearchDisplay (topPanel, m_input);

		topPanel.setDisplayAccess(display);
		
		display.search(filteredFingeringSearchResults);
		JInternalFrame frame = new JInternalFrame ();
		frame.setFrameIcon(null);
		frame.setTitle (getResultsTitleText());
		frame.setContentPane(display.getDisplay());
		frame.setSize(Main.FINGERING_SEARCH_DIALOG_SIZE);
		frame.setVisible(true);
		frame.setClosable(true);
		frame.setResizable(true);
		FrameParentSingleton.getInstance().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		FrameParentSingleton.getInstance().getDesktopPane().add(frame);
		frame.toFront();
	}
	
	/**
	 * Subclasses may override the frame title and the display factory below.
	 */
	protected String getResultsTitleText () {
		return "Reverse Search Fingering Results";
	}
	
	protected FingeringSearchDisplay createFingeringSearchDisplay (TopPanel topPanel, FretboardEditor input) {
		return new FingeringSearchDisplay (topPanel, input);
	}
	
	/**
	 * This works backward. We are here searching for those matches that meet a minimum threshold of 
	 * overlap with the query. Each found result is compared with the query and kept when its
	 * percentage of matching frets reaches the minimum.
	 */
	public static List<FingeringSearchResults> getFingeringSearchesThatIntersectWithQuery (FretboardEditor input, List<FingeringSearchResults> results, int minimumPercent) {
		List<FingeringSearchResults> overlaps = new ArrayList<FingeringSearchResults> ();
		// A string counts as matching when the fingering equals its selected fret, whatever that
		// value is; the denominator counts only strings with a selected fret above -1. Example: 4
		// selected frets, 3 matching, gives 3 / 4 * 100 = 75, kept for a minimum of 75 or less.
		GuitarNeck neck = input.getUserNeck (true);
		
		// The used open notes are used to verify that indexing lines up
		List<Note> usedOpenNotes = new ArrayList<Note> ();
		for (int x=0;x<neck.getOrderedStrings().length;x++) {
			usedOpenNotes.add(neck.getOrderedStrings()[x].getOpenNote());
		}
		
		// The query's strings, scored against each found fingering
		GuitarString[] strings = neck.getOrderedStrings();
		
		for (FingeringSearchResults found : results) {
			int[] fingering = found.getFingerings(usedOpenNotes); 	// Careful, this can be wrong if the number of notes
																	// in the search do not line up.
			if (fingering.length != strings.length) continue;	// Skip fingerings that don't line up with the strings
				
			// Calculate the matches
			int sum = 0; 
			for (int index=0;index<fingering.length;index++) {
				if (fingering[index] == strings[index].getSelectedFret()) sum++;
			}
			
			// Grab the denominator
			int query = 0;
			for (int outer=0;outer<strings.length;outer++) {
				if (strings[outer].getSelectedFret() > -1) query++;
			}
			
			// Percent calculation
			double result = ((double) sum / query * 100.0);
			if (result >= minimumPercent) {
				// Kept results are clones, so indexing them later leaves the input list's objects
				// unchanged.
				FingeringSearchResults toAdd = (FingeringSearchResults) found.clone();
				overlaps.add (toAdd);
			}
		}
		return overlaps;
	}
	
	/**
	 * @see com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker.FingeringSearchWorkerCallbackHost#setFingeringSearchResults(java.util.List)
	 */
	public void setFingeringSearchResults(List<FingeringSearchResults> fingeringResults) {
		// Both dialogs are hidden first, whether the search finished or was canceled: on the event
		// thread, so after the dialog's show and once its field is set.
		SwingUtilities.invokeLater(new Runnable () {
			public void run () {
				if (m_progress != null) m_progress.setVisible(false);
				if (m_tiny != null) m_tiny.setVisible(false);
			}
		});
		
		// A null list means the search was canceled.
		if (fingeringResults != null) {
			final List<FingeringSearchResults> results = fingeringResults;
			// Show the results on the event dispatch thread
       		SwingUtilities.invokeLater(new Runnable () {
       			public void run () {
       				createFretboardDisplayHelper (results);
       				FrameParentSingleton.getInstance().setWaitCursor(false);
       			}
       		});
       	} else {
       		JOptionPane.showMessageDialog(FrameParentSingleton.getInstance(), "Search Canceled");
       		MemoryReclaimer.getInstance().reclaim();
       		FrameParentSingleton.getInstance().setWaitCursor(false);
       	}
	}

	/**
	 * @see com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker.FingeringSearchWorkerCallbackHost#setProgressPercent(int)
	 */
	public void setProgressPercent(int percent) {
		// Only the progress dialog shows a percentage; the small dialog has no progress display.
		if (m_progress != null) m_progress.setProgressPercent(percent);
	}
		
	/**
	 * Builds a new panel on each call; TopPanel builds its own copy with the search button hidden.
	 */
	private MatchDescriptorDisplay createResultsPanel () {
		return new MatchDescriptorDisplay (m_count, 
										m_rootName, 
										m_chordName, 
										m_result.getQueryTwelveTones(),
										m_result.getQueryMissingTwelveTones(),
										m_result.getChordTwelveTones(),
										m_result.getChordMissingTwelveTones(),
										m_alwaysShowFingeringButton);		
	}
	
	/**
	 * Header of the fingering results frame: the match description without its search button, plus
	 * the cache strip added by setDisplayAccess.
	 */
	public class TopPanel extends FingeringDisplayGuiPanel {
		private static final long serialVersionUID = 1L;

		@Override
		public void updateDisplay() {
			// Do Nothing for now
		}
		
		/**
		 * @see com.valsatec.sound.search.fingeringSearch.display.FingeringDisplayGuiPanel#getChordNoteNamesProvider()
		 */
		@Override
		public ChordNoteNamesProvider getChordNoteNamesProvider() {
			// Returns null with no chord or no notes; otherwise the names joined with a trailing
			// space, e.g. "C E G ", written into the one shared provider.
			if (m_chord == null) return null;
			
			@SuppressWarnings("unchecked")
			List<Note> notes = m_chord.getNotes();
			if (notes == null || notes.size() == 0) {
				return null;
			}
			
			StringBuilder sb = new StringBuilder();
			for (Note next : notes) {
				sb.append(next.getNoteName()).append(" ");
			}
			
			m_chordNoteNamesProvider.setChordNoteNames(sb.toString());
			return m_chordNoteNamesProvider;
		}
		
		@SuppressWarnings("synthetic-access")
		public TopPanel () {
			setLayout(new BorderLayout ());
			MatchDescriptorDisplay display = createResultsPanel ();
			display.displaySearchButton(false);
			this.add(display.getDisplay(), BorderLayout.CENTER);
		}
		
		public void setDisplayAccess (FingeringDisplayAccess access) {
			JPanel bottom = new JPanel ();
			bottom.setBackground(Constants.BACKGROUND);
			bottom.setLayout(new BoxLayout (bottom, BoxLayout.X_AXIS));
			
			// Build a color that is a compliment to the others here
			Color compliment = new Color (200, 180, 180);
			access.getCache().setBackground(compliment);
			bottom.setBackground(compliment);
			bottom.add(access.getCache().getBufferPanel());
			bottom.add(Box.createHorizontalGlue());
			
			bottom.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));
			this.add(bottom, BorderLayout.SOUTH);
		}
	}

    public class SearchListener implements ActionListener {
	    @SuppressWarnings("synthetic-access")
	    public void actionPerformed (ActionEvent e) {
	    	createFretboardDisplay (m_chordName, m_rootName);
	    }    
	}


}

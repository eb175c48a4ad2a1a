/*
 * Builds a Swing panel for choosing a chord root and chord type, shows the chord's note names,
 * plays the chord, and launches fingering searches. Each selector change recomputes the note
 * names, stores them in a shared provider and posts the label update to the event thread. The
 * Search button starts a single or combined search worker, chosen by preference, and opens a
 * dialog bound to it. The worker reports back through the callback methods, which close the
 * dialogs and hand results to the display access object. A change to the combine preference
 * rebuilds the chord type list.
 */
package com.valsatec.sound.search.fingeringSearch.display;

import com.valsatec.sound.chord.Chord;
import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.player.NotePlayer;
import com.valsatec.sound.preferences.CombineSearchListener;
import com.valsatec.sound.preferences.MasterPreferences;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchResults;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker.FingeringSearchWorker;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker.FingeringSearchWorkerCallbackHost;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker.MultiSearchWorker;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker.SearchProgressDialog;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker.TinyDialog;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker.WorkerProfile;
import com.valsatec.sound.search.fingeringSearch.display.FingeringSearchDisplay.NoteSelection;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.top.FrameParentSingleton;
import com.valsatec.sound.top.MemoryReclaimer;
import com.valsatec.sound.widgets.WidgetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiUnavailableException;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Serves both as the search worker's callback host, receiving progress and results, and as a
 * listener on the combine-variation-search preference.
 */
public class QueryInputGui
	implements
		FingeringSearchWorkerCallbackHost, CombineSearchListener
{
	/**
	 * Outer panel returned by getDisplay; it hands the display framework the same note-name
	 * provider the label uses, and a display refresh recomputes the label.
	 */
	public class QueryInputGuiPanel
		extends
			FingeringDisplayGuiPanel
	{
		private static final long	serialVersionUID	= 1L;

		@Override
		public ChordNoteNamesProvider getChordNoteNamesProvider() { return m_chordNoteNamesProvider; }

		@Override
		public void updateDisplay() { updateChordNotesLabel(); }
	}

	/**
	 * Runs on every action event from the type selector, including the one raised by
	 * setSelectedIndex while the panel is being built.
	 */
	private class ChordSelectorListener
		implements
			ActionListener
	{
		public void actionPerformed(ActionEvent source) { updateChordNotesLabel(); }
	}

	/**
	 * Builds the chosen chord with its root in octave 5 and plays its notes; IO and MIDI failures
	 * are printed and otherwise ignored, and nothing plays when the chord gives no note list.
	 */
	private class PlayButtonActionListener
		implements
			ActionListener
	{
		public void actionPerformed(ActionEvent source)
		{
			String chordTypeName = (String) m_chordTypeSelector.getSelectedItem();
			ChordType chordType = MasterChordType.getInstance().getChordTypeByName(chordTypeName);
			String selectedNote = (String) m_rootSelector.getSelectedItem();
			// The combo box holds display strings, so NoteSelection maps the chosen one back to a
			// twelve-tone rank, which MasterNote turns into a note at the given octave.
			int twelveToneRank = NoteSelection.getByDisplayValue(selectedNote).getTwelveToneRank();
			final int OCTAVE = 5;
			Note chordRoot = MasterNote.getInstance().getTwelveToneByRank(twelveToneRank).createNote(OCTAVE);
			Chord chord = new Chord();
			chord.setChordType(chordRoot, chordType);
			List<Note> chordNotes = chord.getNotes();
			if (chordNotes != null)
			{
				NotePlayer player = NotePlayer.getInstance();
				try
				{
					player.playNotes(chordNotes);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (MidiUnavailableException e)
				{
					e.printStackTrace();
				}
				catch (InvalidMidiDataException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Search button listener.
	 * @see FingeringSearchWorker Fingering Search Worker
	 */
	private class SearchButtonActionListener
		implements
			ActionListener
	{
		/**
		 * Starts one worker per click and then opens a dialog bound to that worker; the worker
		 * later reports through setProgressPercent and setFingeringSearchResults.
		 */
		public void actionPerformed(ActionEvent source)
		{
			String chordTypeName = (String) m_chordTypeSelector.getSelectedItem();
			String selectedNote = (String) m_rootSelector.getSelectedItem();
			boolean multiSearch = MasterPreferences.getInstance().getTopPreferences()
				.getFingeringSearchPreferences().getCombineVariationSearches();
			WorkerProfile fingeringSearchWorker;
			// Combined mode resolves the ChordType object here because MultiSearchWorker is given
			// the type itself, while the single worker is given the type's name.
			if (multiSearch == true)
			{
				FrameParentSingleton.getInstance().setWaitCursor(true);
				ChordType chordType = MasterChordType.getInstance().getChordTypeByName(chordTypeName);
				MultiSearchWorker multiSearchWorker = new MultiSearchWorker(QueryInputGui.this, chordType,
					selectedNote);
				fingeringSearchWorker = multiSearchWorker;
				multiSearchWorker.start();
			}
			else
			{
				FingeringSearchWorker singleSearchWorker = new FingeringSearchWorker(
				/*
				 * Search worker callback host
				 */
				QueryInputGui.this,
				/*
				 * name of chord type first, like "major"
				 */
				chordTypeName,
				/*
				 * name of root note, like "C"
				 */
				selectedNote);
				fingeringSearchWorker = singleSearchWorker;
				singleSearchWorker.start();
			}
			/*
			 * For immediately responsive searches bring up a tiny dialog. Immediately responsive
			 * limits are set on the fret span and the number of fret positions searched.
			 */
			int fretSpan = MasterPreferences.getInstance().getTopPreferences()
				.getFingeringSearchPreferences().getFretSpan();
			int firstSearchFret = MasterPreferences.getInstance().getTopPreferences()
				.getFingeringSearchPreferences().getSearchFirstFret();
			int lastSearchFret = MasterPreferences.getInstance().getTopPreferences()
				.getFingeringSearchPreferences().getSearchLastFret();
			// Both limits must hold: a fret span of 4 with frets 0 to 8 gives a range of 8, so the
			// tiny dialog is used; a span of 5, or frets 0 to 9, selects the progress dialog.
			boolean runImmediateSearch = (fretSpan <= 4) && (lastSearchFret - firstSearchFret <= 8);
			if (runImmediateSearch == true)
			{
				FrameParentSingleton.getInstance().setWaitCursor(true);
				// The dialog is created after the worker has started, so the worker may already be
				// running when it is shown; progress percentages are forwarded only to m_progress,
				// never to this dialog.
				m_tiny = new TinyDialog(fingeringSearchWorker);
				m_tiny.setVisible(true);
			}
			else
			{
				/*
				 * Progress Dialog
				 */
				m_progress = new SearchProgressDialog(fingeringSearchWorker);
				m_progress.setLocationRelativeTo(FrameParentSingleton.getInstance());
				m_progress.setVisible(true);
			}
		}
	}

	private class RootSelectorListener
		implements
			ActionListener
	{
		public void actionPerformed(ActionEvent source) { updateChordNotesLabel(); }
	}

	/**
	 * Maximum height of each chord-description panel, so BoxLayout does not stretch them
	 * vertically.
	 */
	private static final int				HEIGHT_CHORD_ELEMENT	= 40;

	private JButton							m_playButton;
	private JButton							m_searchButton;
	private JComboBox						m_chordTypeSelector;
	private JComboBox						m_rootSelector;
	private FingeringDisplayGuiPanel		m_display;
	/**
	 * Shows the space-separated note names; its text is set only inside the event-thread task
	 * posted by updateDisplay.
	 */
	private JLabel							m_notesToFind	= new JLabel("");
	/**
	 * Supplies display visibility, the cache's buffer panel, the display refresh and the sink for
	 * search results.
	 */
	private FingeringDisplayAccess			displayAccess;
	/*
	 * Progress Dialog
	 */
	private SearchProgressDialog			m_progress;

	/*
	 * Tiny Dialog
	 */
	private TinyDialog						m_tiny;

	/*
	 * Component Colors
	 */
	private Color							BACKGROUND		= Constants.BACKGROUND;

	/**
	 * Holds the latest note-name string; it is shared with QueryInputGuiPanel.
	 */
	private ChordNoteNamesProvider			m_chordNoteNamesProvider	= new ChordNoteNamesProvider();

	/**
	 * Order matters: createDisplay builds the selectors that updateChordNotesLabel reads, and
	 * registering for preference changes last means combineSearchChange finds m_display and
	 * m_chordTypeSelector already set.
	 */
	public QueryInputGui(FingeringDisplayAccess displayAccess)
	{
		super();
		this.displayAccess = displayAccess;
		createDisplay();
		updateChordNotesLabel();
		MasterPreferences.getInstance().getTopPreferences().addCombineSearchListener(this);
	}

	public FingeringDisplayGuiPanel getDisplay() { return m_display; }

	/**
	 * Places root, type and notes side by side above the buffer panel, with Search and Play
	 * stacked on the right, all inside a bordered QueryInputGuiPanel.
	 */
	private void createDisplay()
	{
		Component chordRoot = createRootSelectorPanel();
		// Any action event this raises reaches RootSelectorListener while the type selector is
		// still null, so getChordNotes returns null and the label is left alone; the constructor
		// fills it once both selectors exist.
		m_rootSelector.setSelectedIndex(0);
		Component chordType = createChordTypePanel();
		Component notesInChord = createNotesInChordPanel();
		JPanel chordDescriptionPanel = new JPanel();
		chordDescriptionPanel.setBackground(BACKGROUND);
		chordDescriptionPanel.setLayout(new BoxLayout(chordDescriptionPanel, BoxLayout.X_AXIS));
		chordDescriptionPanel.add(Box.createHorizontalStrut(5));
		chordDescriptionPanel.add(chordRoot);
		chordDescriptionPanel.add(Box.createHorizontalStrut(10));
		chordDescriptionPanel.add(chordType);
		chordDescriptionPanel.add(Box.createHorizontalStrut(10));
		chordDescriptionPanel.add(notesInChord);
		chordDescriptionPanel.add(Box.createHorizontalGlue());
		m_searchButton = new JButton("Search");
		m_searchButton.setMnemonic(KeyEvent.VK_S);
		m_searchButton.addActionListener(new SearchButtonActionListener());
		m_searchButton.setToolTipText("Search for fingerings of the specified chord");
		WidgetUtils.generalButtonDecorator(m_searchButton);
		m_playButton = new JButton("Play");
		m_playButton.setMnemonic(KeyEvent.VK_P);
		m_playButton.addActionListener(new PlayButtonActionListener());
		m_playButton.setToolTipText("Play a sample of the specified chord");
		WidgetUtils.generalButtonDecorator(m_playButton);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBackground(Constants.BACKGROUND);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		buttonPanel.add(Box.createVerticalStrut(15));
		buttonPanel.add(m_searchButton);
		buttonPanel.add(Box.createVerticalGlue());
		buttonPanel.add(m_playButton);
		buttonPanel.add(Box.createVerticalStrut(5));
		JPanel bufferPanel = new JPanel();
		bufferPanel.setBackground(Constants.BACKGROUND);
		bufferPanel.setLayout(new BoxLayout(bufferPanel, BoxLayout.X_AXIS));
		bufferPanel.add(displayAccess.getCache().getBufferPanel());
		bufferPanel.add(Box.createHorizontalStrut(15));
		bufferPanel.add(Box.createHorizontalGlue());
		JPanel dataPanel = new JPanel();
		dataPanel.setBackground(BACKGROUND);
		dataPanel.setLayout(new BoxLayout(dataPanel, BoxLayout.Y_AXIS));
		dataPanel.add(chordDescriptionPanel);
		dataPanel.add(Box.createVerticalStrut(5));
		dataPanel.add(bufferPanel);
		dataPanel.add(Box.createVerticalStrut(5));
		dataPanel.add(Box.createVerticalGlue());
		m_display = new QueryInputGuiPanel();
		m_display.setBorder(BorderFactory.createLineBorder(Color.black, 3));
		m_display.setBackground(BACKGROUND);
		m_display.setLayout(new BoxLayout(m_display, BoxLayout.X_AXIS));
		m_display.add(dataPanel);
		m_display.add(Box.createHorizontalStrut(15));
		m_display.add(buttonPanel);
		m_display.add(Box.createHorizontalGlue());
	}

	/*
	 * Chord Type Panel
	 */
	private JPanel createChordTypePanel()
	{
		boolean combineVariationSearches = MasterPreferences.getInstance().getTopPreferences()
			.getFingeringSearchPreferences().getCombineVariationSearches();
		List<ChordType> chordTypes = null;
		// Combined searches list only parent types; otherwise types are limited by the number of
		// open strings, so a neck with six open strings passes 6.
		if (combineVariationSearches == true)
		{
			chordTypes = MasterChordType.getInstance().getAllParentTypes();
		}
		else
		{
			int openStringCount = MasterPreferences.getInstance().getTopPreferences()
				.getGuitarNeckPreferences().getOpenStrings().size();
			chordTypes = MasterChordType.getInstance().getAllChordTypesLimitedByStringCount(
				openStringCount);
		}
		String chordTypeStrings[] = new String[chordTypes.size()];
		for (int n = 0; n < chordTypeStrings.length; ++n)
		{
			chordTypeStrings[n] = chordTypes.get(n).getName();
		}
		JPanel ret = new JPanel();
		ret.setBackground(BACKGROUND);
		ret.setLayout(new BoxLayout(ret, BoxLayout.Y_AXIS));
		ret.add(WidgetUtils.createLeftJustifiedLabelPanel("Chord Type"));
		m_chordTypeSelector = new JComboBox(chordTypeStrings);
		m_chordTypeSelector.setBackground(BACKGROUND);
		m_chordTypeSelector.setToolTipText("Select the type of chord.");
		m_chordTypeSelector.addActionListener(new ChordSelectorListener());
		// The listener is attached before this call, so selecting the first entry may already
		// attempt a label update; it does nothing while the display is hidden.
		m_chordTypeSelector.setSelectedIndex(0);
		ret.add(m_chordTypeSelector);
		ret.setMaximumSize(new Dimension(200, HEIGHT_CHORD_ELEMENT));
		return ret;
	}

	/*
	 * Notes in Chord panel
	 */
	private JPanel createNotesInChordPanel()
	{
		JPanel ret = new JPanel();
		ret.setBackground(BACKGROUND);
		ret.setLayout(new BoxLayout(ret, BoxLayout.Y_AXIS));
		JLabel label = new JLabel("Notes in Chord");
		label.setHorizontalAlignment(JLabel.LEFT);
		ret.add(label);
		ret.add(Box.createVerticalStrut(2));
		ret.add(m_notesToFind);
		ret.setMaximumSize(new Dimension(100, HEIGHT_CHORD_ELEMENT));
		return ret;
	}

	/*
	 * Root selection panel
	 */
	private JPanel createRootSelectorPanel()
	{
		JPanel ret = new JPanel();
		ret.setBackground(BACKGROUND);
		ret.setLayout(new BoxLayout(ret, BoxLayout.Y_AXIS));
		ret.add(WidgetUtils.createLeftJustifiedLabelPanel("Root Note"));
		m_rootSelector = new JComboBox(NoteSelection.getDisplayValues());
		m_rootSelector.setBackground(BACKGROUND);
		m_rootSelector.setToolTipText("Select chord root");
		m_rootSelector.addActionListener(new RootSelectorListener());
		ret.add(m_rootSelector);
		ret.setMaximumSize(new Dimension(100, HEIGHT_CHORD_ELEMENT));
		return ret;
	}

	/**
	 * Stores the names in the provider at once but sets the label text later on the event thread;
	 * when getChordNotes returns null both steps are skipped and the previous text stays.
	 */
	public void updateChordNotesLabel()
	{
		StringBuilder noteDisplayStringBuilder = getChordNotes();
		if (noteDisplayStringBuilder != null)
		{
			m_chordNoteNamesProvider.setChordNoteNames(noteDisplayStringBuilder.toString());
			updateDisplay(getChordNotes().toString());
		}
	}

	/**
	 * Each note name is followed by a space, so three notes A, B and C give "A B C " with a
	 * trailing space; the result is null when the display is hidden, before both selectors exist,
	 * or when the chord gives no note list.
	 */
	public StringBuilder getChordNotes()
	{
		/*
		 * Only when the display is visible and the selectors exist
		 */
		if ((displayAccess.isDisplayVisible() == false) || (m_chordTypeSelector == null)
			|| (m_rootSelector == null))
		{
			return null;
		}
		String chordName = (String) m_chordTypeSelector.getSelectedItem();
		ChordType chordType = MasterChordType.getInstance().getChordTypeByName(chordName);
		String selectedNote = (String) m_rootSelector.getSelectedItem();
		int twelveToneRank = NoteSelection.getByDisplayValue(selectedNote).getTwelveToneRank();
		// Octave 3 is used to list the names, while playback uses octave 5.
		final int OCTAVE = 3;
		Note chordRoot = MasterNote.getInstance().getTwelveToneByRank(twelveToneRank).createNote(
			OCTAVE);
		Chord chord = new Chord();
		chord.setChordType(chordRoot, chordType);
		List<Note> chordNotes = chord.getNotes();
		if (chordNotes == null) { return null; }
		StringBuilder noteDisplayStringBuilder = new StringBuilder();
		for (Note note : chordNotes)
		{
			noteDisplayStringBuilder.append(note.getNoteName()).append(" ");
		}
		return noteDisplayStringBuilder;
	}

	/**
	 * Called by the worker when it finishes; a null list means the search was canceled.
	 */
	public void setFingeringSearchResults(final List<FingeringSearchResults> results)
	{
		/*
		 * Close progress dialog, on the event thread, after its show and once the field is set
		 */
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (m_progress != null)
				{
					m_progress.setVisible(false);
				}
				if (m_tiny != null)
				{
					m_tiny.setVisible(false);
				}
			}
		});
		/*
		 * Check for canceled search.
		 */
		if (results == null)
		{
			// On cancel the user is told, memory is reclaimed and the wait cursor is cleared, and
			// no results reach the display.
			JOptionPane.showMessageDialog(FrameParentSingleton.getInstance(), "Search Canceled");
			MemoryReclaimer.getInstance().reclaim();
			FrameParentSingleton.getInstance().setWaitCursor(false);
			return;
		}
		/*
		 * Hand the results to the display on the Swing event thread.
		 */
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run() { displayAccess.search(results); }
		});
	}

	/**
	 * Only the progress dialog shows percentages; while m_progress is still null the value is
	 * dropped.
	 */
	public void setProgressPercent(int percentComplete)
	{
		if (m_progress != null)
		{
			m_progress.setProgressPercent(percentComplete);
		}
	}

	/**
	 * Preference callback, which may arrive on a thread other than the event thread.
	 */
	public void combineSearchChange() { updateTypeSelectorSafely(); }

	private void updateTypeSelectorSafely()
	{
		// Defers to the event thread only when called from another thread and the panel is
		// visible; otherwise the model is replaced on the calling thread.
		if ((SwingUtilities.isEventDispatchThread() == false) && m_display.isVisible())
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run() { updateTypeSelector(); }
			});
		}
		else
		{
			updateTypeSelector();
		}
	}

	/**
	 * Rebuilds the same list that createChordTypePanel computes, so the selector tracks the
	 * current combine preference and open-string count.
	 */
	private void updateTypeSelector()
	{
		List<ChordType> chordTypes = null;
		boolean combineVariationSearches = MasterPreferences.getInstance().getTopPreferences()
			.getFingeringSearchPreferences().getCombineVariationSearches();
		if (combineVariationSearches == true)
		{
			chordTypes = MasterChordType.getInstance().getAllParentTypes();
		}
		else
		{
			int openStringCount = MasterPreferences.getInstance().getTopPreferences()
				.getGuitarNeckPreferences().getOpenStrings().size();
			chordTypes = MasterChordType.getInstance().getAllChordTypesLimitedByStringCount(
				openStringCount);
		}
		Vector<String> typeStrings = new Vector<String>();
		for (ChordType chordType : chordTypes)
		{
			typeStrings.add(chordType.getName());
		}
		// With a non-empty list the new model selects its first entry, so the notes label then
		// shows that type for the current root.
		DefaultComboBoxModel model = new DefaultComboBoxModel(typeStrings);
		// Replacing the model drops the previous selection and fires no action, so the notes
		// label is updated here.
		m_chordTypeSelector.setModel(model);
		updateChordNotesLabel();
	}

	/**
	 * Posts the label text and the display refresh as one task, so the refresh runs after the new
	 * text is set.
	 */
	private void updateDisplay(final String notesForDisplay)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				m_notesToFind.setText(notesForDisplay);
				displayAccess.displayUpdate();
			}
		});
	}
}

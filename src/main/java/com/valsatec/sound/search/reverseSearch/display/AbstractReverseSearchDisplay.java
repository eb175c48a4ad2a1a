package com.valsatec.sound.search.reverseSearch.display;

import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.fretboard.GuitarNeck;
import com.valsatec.sound.fretboard.editor.FretboardEditor;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.preferences.MasterPreferences;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchResults;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker.FingeringSearchWorker;
import com.valsatec.sound.search.reverseSearch.ReverseSearchCalculator;
import com.valsatec.sound.search.reverseSearch.ReverseSearchResult;
import com.valsatec.sound.search.reverseSearch.singleHit.SingleHitController;
import com.valsatec.sound.top.Constants;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * The base class that forms reverse searching.  Derive from this and implement
 * the createTopPanel method.
 * 
 */
abstract public class AbstractReverseSearchDisplay
{	
	protected JPanel m_display = null;
	protected DiscreteSplitPane m_splitPane = null;
	//
	//	The top display, likely contains the input widget.
	//
	protected JPanel m_topPanel = null;
	//
	//	The editor that is flattened into reverse searching capabilities.
	//
	protected FretboardEditor m_input = null;
	//
	//	The current results panel.
	//
	protected JScrollPane m_resultsPane = null;
	//
	//	The maximum number of results to be presented after searching.
	//
	public static final int MAX_RESULTS = 500;
		
	/**
	 * Constructor
	 */
	public AbstractReverseSearchDisplay()
	{
		// Open strings are read from preferences once, when the display is built.
		List<Note> openStrings = MasterPreferences.getInstance().getTopPreferences()
			.getGuitarNeckPreferences().getOpenStrings();

		createDisplay(openStrings);
	}

	/**
	 * Allows access to the main JPanel associated with the display.
	 * 
	 * 
	 * 
	 * @return The main JPanel associated with the display.
	 */
	public JPanel getDisplay()
	{
		return m_display;
	}
	
	/**
	 * @return The scroll pane where results of the reverse search
	 * are created.
	 */
	protected JScrollPane getResultsPane()
	{
		return m_resultsPane;
	}
	
	/**
	 * Allows sub classes to set the results pane
	 * 
	 * 
	 * 
	 * @param scrollPane
	 * 
	 */
	protected void setResultsPane(JScrollPane scrollPane)
	{
		m_resultsPane = scrollPane;
	}	
	/**
	 * @return Access to the main split pane in the top view in the window.
	 */
	protected DiscreteSplitPane getSplitPane()
	{	
		return m_splitPane;
	}
	
	private void createDisplay(List<Note> openStringList)
	{
		m_display = new JPanel();
		m_display.setBackground(Constants.BACKGROUND);
		m_display.setLayout(new BorderLayout());
		
		// No bottom component is set here; the listener adds the results pane after a search.
		m_splitPane = new DiscreteSplitPane(JSplitPane.VERTICAL_SPLIT);
		
		// createTopPanel must set both m_topPanel and m_input, because m_input is dereferenced
		// right after it.
		createTopPanel(openStringList);
		m_splitPane.setTopComponent(m_topPanel);
		m_splitPane.setFretHeight(m_input.getFretHeight());
		
		m_display.add(m_splitPane, BorderLayout.CENTER);
	}
	/**
	 * Creates the first panel seen in the display which contains the input
	 * of the user.
	 * 
	 * @param openStringList
	 * 
	 */
	abstract protected void createTopPanel(List<Note> openStringList);
	/**
	 * Creates the calculator associated with the query.
	 * 
	 * 
	 * 
     * @return The reverse search calculator.
	 */
	protected ReverseSearchCalculator createReverseSearchCalculator()
	{
		// The calculator receives a clone of the user's neck rather than the editor's own
		// instance.
		GuitarNeck neck = (GuitarNeck)m_input.getUserNeck(true).clone();
		return new ReverseSearchCalculator(neck);		
	}
	protected FretboardEditor getFretboardEditor()
	{
	    return m_input;
	}
	
	/**
	 * Filters the results based on whether results intersect the query.
	 * 
	 * 
	 * 
	 * @param resultIt The reverse search result to look up fingerings for.
     * @param chordMatchPercentage The required chord match percentage.
	 * 
     * @return The fingerings that intersect the query, or null if the search failed.
	 */
	protected List<FingeringSearchResults> getCheckedResults(ReverseSearchResult resultIt, int chordMatchPercentage)
	{
    	ChordType workerType = resultIt.getChordType();
    	MasterNote masterNote = MasterNote.getInstance();
    	
    	// The fingering search takes the root by pitch-class name, so the octave is dropped.
    	int rootValue = resultIt.getRoot().getTwelveToneRank();
		String workerRoot = masterNote.getTwelveToneByRank(rootValue).
        									getTwelveToneName();
		
		List<FingeringSearchResults> fingeringResults = 
		    FingeringSearchWorker.search(workerType.getName(), workerRoot);
		
		// Null means the search failed and is passed on as null, distinct from an empty list
		// meaning no fingering intersects the query.
		if(fingeringResults == null)
		{
		    return null;
		}		
		List<FingeringSearchResults> filteredResults = 
		    SingleHitController.getFingeringSearchesThatIntersectWithQuery(m_input, fingeringResults, chordMatchPercentage);
		
		return filteredResults;
        
	}

}

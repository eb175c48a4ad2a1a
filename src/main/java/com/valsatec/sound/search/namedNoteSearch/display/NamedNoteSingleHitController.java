package com.valsatec.sound.search.namedNoteSearch.display;

import com.valsatec.sound.fretboard.editor.FretboardEditor;
import com.valsatec.sound.search.fingeringSearch.display.FingeringSearchDisplay;
import com.valsatec.sound.search.reverseSearch.ReverseSearchResult;
import com.valsatec.sound.search.reverseSearch.singleHit.SingleHitController;

/**
 * Single-hit controller for the named note search
 *
 */
public class NamedNoteSingleHitController extends com.valsatec.sound.search.reverseSearch.singleHit.SingleHitController
{
	/**
	 * Standard Constructor.
	 * @param query Editor containing query for the fingering lookup
	 * @param chordQuery Chord that matched the fingering query as a result of the search
	 * @param hitIndex index of this hit
	 * @param totalHits total number of hits
	 * @param userEnabled flag passed on to the base controller
	 */
	public NamedNoteSingleHitController(FretboardEditor query,
			ReverseSearchResult chordQuery, int hitIndex, int totalHits, boolean userEnabled)
	{
		// All arguments go straight to the base controller.
		super(query, chordQuery, hitIndex, totalHits, userEnabled);
	}
	
	/**
	 * Creates the panel for displaying the FingeringSearchResults
	 * @param searchInfo Chord/fingerings that matched the search, which will be
	 * passed to the panel this creates when a fingering search button is pressed.
	 */
	protected FingeringSearchDisplay createFingeringSearchDisplay(TopPanel searchInfo, FretboardEditor query)
	{
		// Results are shown through the named-note display, which merges fingerings by requested
		// note names.
		return new NamedNoteFingeringSearchDisplay(searchInfo, query);
	}
	
	/**
	 * Gets the title of the result window.
	 * @return Title for the result window.
	 */
	protected String getResultsTitleText()
	{
		// Shown as the title of the fingering results window for this search.
		return "Named Note Search Fingering Results";
	}
}

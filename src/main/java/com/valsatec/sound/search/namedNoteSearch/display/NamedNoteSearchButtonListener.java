package com.valsatec.sound.search.namedNoteSearch.display;

import com.valsatec.sound.fretboard.editor.FretboardEditor;
import com.valsatec.sound.search.reverseSearch.ReverseSearchResult;
import com.valsatec.sound.search.reverseSearch.display.AbstractReverseSearchDisplay;
import com.valsatec.sound.search.reverseSearch.display.AbstractReverseSearchListener;
import com.valsatec.sound.search.reverseSearch.singleHit.SingleHitController;

/**
 * Listens for actions on a "Search" button for named note searching.
 * 
 */
public class NamedNoteSearchButtonListener extends AbstractReverseSearchListener
{

	/**
	 * Constructs a listener that will do reverse searches using the
	 * calculators and get the input information from the display given.
	 * Makes sure the searches use a 100% match against the notes, and a 0%
	 * match against the chord.
	 * 
	 * @param disp
	 *            display used for input and output of data
	 */
	public NamedNoteSearchButtonListener(AbstractReverseSearchDisplay disp)
	{
		// The title is set after the base listener is built.
		super(disp);
		this.setSearchDialogTitle("Named Note Search");
	}


	/**
	 * Gets the percentage that a query must match to even *query* the reverse-search
	 * and fingering searches.
	 * @return 100%
	 */
	public int getQueryMatchPercentage()
	{
		// Every requested note must be present before a result is considered.
		return 100;
	}
	
	/**
	 * Gets the percentage that must match in order for a chord to be returned
	 * in the results.
	 * @return 0%
	 */
	public int getChordMatchPercentage()
	{
		// No chord-side threshold applies, so any chord holding all the notes can be returned.
		return 0;
	}


	protected SingleHitController createSingleHitController(FretboardEditor baseFretboard,
			ReverseSearchResult query, int index, int totalHits, boolean userEnabled)
	{
		// Each hit gets the named-note controller, so its fingerings are shown against the
		// requested notes.
		return new NamedNoteSingleHitController(baseFretboard, query, index, totalHits, userEnabled);
	}
}

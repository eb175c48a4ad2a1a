package com.valsatec.sound.search.namedNoteSearch.display;

import com.valsatec.sound.fretboard.GuitarNeck;
import com.valsatec.sound.fretboard.GuitarString;
import com.valsatec.sound.fretboard.editor.FretboardEditor;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.preferences.MasterPreferences;
import com.valsatec.sound.search.fingeringSearch.display.FingeringDisplayGuiPanel;
import com.valsatec.sound.search.fingeringSearch.display.FingeringSearchDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * The display panel for showing the fingering results of a named note search
 *
 */
public class NamedNoteFingeringSearchDisplay extends FingeringSearchDisplay
{
	/**
	 * Standard constructor
	 * @param topPanel top-most panel, to which we will send change notifications
	 * @param editor Top-most editor which has the data we're displaying
	 */
	public NamedNoteFingeringSearchDisplay(FingeringDisplayGuiPanel topPanel,
			FretboardEditor editor)
	{
		super(topPanel, editor);
	}
	
	/**
	 * empty constructor
	 */
	public NamedNoteFingeringSearchDisplay()
	{
		super();
	}
	
	/**
	 * Replaces each display in the list with a "query" fret-board editor set up
	 * from that display's calculated fingerings
	 * @param displays List of fret-board editors for display
	 */
	protected void addQuery(List<FretboardEditor> displays)
	{
		// Without a query clone there is nothing to build from, so the given displays are left
		// unchanged.
		if (this.getQueryClone() == null)
			return;
		// Only notes on strings the user actually fretted (selected fret 0 or higher) are
		// collected.
		List<Note> userNotes = getUserRequestedNotes(this.getQueryClone());
		List<FretboardEditor> actualDisplays = new ArrayList<FretboardEditor>();
		for (FretboardEditor origDisplay : displays)
		{
			FretboardEditor thisQuery = this.getQueryClone();
			thisQuery.setBackground(getBackground());
			thisQuery.setCalcPlayButtonEnabled(true);
			GuitarNeck thisUserNeck = thisQuery.getUserNeck(true);
			GuitarNeck newUserNeck = thisUserNeck;
			
			// Get the calculated fingerings for the query
			GuitarNeck thisCalcNeck = origDisplay.getCalcNeck(true);
			GuitarString[] userBars = newUserNeck.getOrderedStrings();
			GuitarString[] calcBars = thisCalcNeck.getOrderedStrings();
			// Built from the result's strings, not the user's: a result string keeps its fingering
			// only if its note name equals a requested note's name.
			int[] userFingerings = getUserMergedFingerings(userNotes, calcBars);
			
			// Set the query to the user's specifications; strings without a
			// requested note (-2) get usage type 0, the others type 2
			thisQuery.setUserFingerings(userFingerings);
			for (int i=0; i < userFingerings.length; i++)
			{
				if (userFingerings[i] == -2)
					thisQuery.setUsageDropdownType(i+1, 0);
				else
					thisQuery.setUsageDropdownType(i+1, 2);
			}
			
			// Lock the correct open string for each string
			int[] calcFingerings = new int[userBars.length];
			for (int i=0; i < calcFingerings.length; i++)
			{
				// -1 stays when no result string has the same open note as this user string.
				calcFingerings[i] = -1;
				for (int j=0; j < calcBars.length; j++)
				{
					if (calcBars[j].getOpenNote().equals(userBars[i].getOpenNote()))
					{
						// Selected fret minus one, e.g. selected fret 3 gives 2; if several result
						// strings share the open note, the last one wins.
						calcFingerings[i] = calcBars[j].getSelectedFret() - 1;
						// Only strings that are played (selected fret 0 or higher) get their
						// open-string dropdown locked.
						if (calcFingerings[i] >= -1)
							thisQuery.setCalcOpenStringDropdown(i);
					}
				}
			}
			thisQuery.setCalculatedFingerings(calcFingerings);
			thisQuery.setFretboardEditable(false);
			thisQuery.setCellHalfHeight(MasterPreferences.getInstance().getTopPreferences().getReverseSearchPreferences().getShortRows());
			thisQuery.setUsageValuesEditable(false);
			thisQuery.establishPreferredFretBounds(false);
			// Set up the "save notes" button
			thisQuery.setCalcSaveNotesButtonEnabled(true);			
			// Collected apart from displays because that list is being iterated; it is swapped in
			// only after the loop.
			actualDisplays.add(thisQuery);
		}

		// Replace the original displays with the configured query editors
		displays.clear();
		// The caller's list is changed in place, so it ends up holding only the configured query
		// editors.
		displays.addAll(actualDisplays);
	}
	
	/**
	 * Gets a list containing just the user notes
	 * @param query FretboardEditor containing the notes to retrieve
	 * @return List containing just the notes to search for
	 */
	private List<Note> getUserRequestedNotes(FretboardEditor query)
	{
		// Null when there is no user neck.
		if ((query == null) || (query.getUserNeck(true) == null))
			return null;
		List<Note> retVal = new ArrayList<Note>();
		GuitarString[] strings = query.getUserNeck(false).getOrderedStrings();
		for (GuitarString str : strings)
		{
			// A negative selected fret means the string is not used, so it adds no note.
			if (str.getSelectedFret() >= 0)
				retVal.add(str.getSelectedNote());
		}
		return retVal;
	}
	
	/**
	 * Gets the fingerings of the given strings whose selected notes match one
	 * of the queried notes.
	 * @param queried List of notes that have been selected for search
	 * @param userBars GuitarStrings that have some/all fingerings
	 * @return array of fingerings, one per string; -2 for strings whose note wasn't queried
	 */
	private int[] getUserMergedFingerings(List<Note> queried, GuitarString[] userBars)
	{
		// Keep a string's fingering only if its note is one of the queried notes
		int[] userFingerings = new int[userBars.length];
		for (int i=0; i < userBars.length; i++)
		{
			// -2 marks a string whose note was not requested; it is distinct from -1, which is an
			// offset fingering.
			userFingerings[i] = -2;
			GuitarString gs = userBars[i];
			Note fingeringNote = gs.getSelectedNote();
			// Same minus-one offset as elsewhere, e.g. selected fret 5 is stored as 4.
			int fingeringPosition = gs.getSelectedFret()-1;
			for (Note queryNote : queried)
			{
				if ((queryNote != null) && (fingeringNote != null) && 
						(fingeringNote.getNoteName() != null) && (queryNote.getNoteName() != null) &&
						(fingeringNote.getNoteName().equals(queryNote.getNoteName())))
				{
					// Matching compares note names only.
					userFingerings[i] = fingeringPosition;
				}
			}
		}
		
		return userFingerings;
	}
}

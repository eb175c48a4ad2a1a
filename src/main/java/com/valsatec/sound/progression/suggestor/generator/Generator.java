package com.valsatec.sound.progression.suggestor.generator;

import com.valsatec.sound.chord.Chord;
import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.interval.Interval;
import com.valsatec.sound.interval.MasterInterval;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.progression.MasterProgression;
import com.valsatec.sound.progression.Progression;
import com.valsatec.sound.progression.editor.singleProgressionElement.ProgressionElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Suggests next chords by sliding the query over each progression and collecting the element that
 * follows every window that matches.
 */
public class Generator
{
	///////////////////
	// PUBLIC METHODS
	///////////////////
	
	/**
	 * Suggests possible next chords.  This is done by taking a 
	 * chord to chord relationship and comparing that with the
	 * given list of progressions.  In case the relationship is
	 *  found within a progression, the next chord will be returned.<p>
	 *  
	 *  This method can be thought of simply as "predicting", or "suggesting"
	 *  what chords out of the availible progressions are most likely to follow
	 *  the given chord info in the given "query" object.
	 *  
	 * @param progressions  the progressions to search through for a match for the query.
	 * @param query         the input query data to find a match for.
	 * @return              a list of possible next chords.  Will never be null, but could be
	 *                      a list of length 0.
	 */
	public List<Chord> generatePossibleNextChords(List<Progression> progressions, QueryEvalHolder query)
	{
		List<Chord> result = new ArrayList<Chord>();
		for(Progression progression : progressions)
		{
			for(Chord chord : generateChordsWithSingleProgression(progression, query))
			{
				// add a copy of the chord.
				result.add((Chord)chord.clone());
			}
		}
		
		// Duplicates are removed across all progressions together, so a chord suggested several
		// times appears once, at its first position.
		result = this.removeDupes(result);
		
		return result;
	}
	
	////////////////////////
	// PRIVATE HELPER METHODS
	////////////////////////
	
	private List<Chord> generateChordsWithSingleProgression(Progression progression, QueryEvalHolder query)
	{
		List<ProgressionElement> progressionElements = progression.getData();
		List<QueryEvalHolder.ChordRelationship> queryRelationships = query.getData();
		List<Chord> result = new ArrayList<Chord>();
		if(queryRelationships.size() >= progressionElements.size())
		{
			// the progression has no chord following a full match, so nothing is suggested.
		}
		else
		{
			// The window start stops early enough that the element after the window always exists.
			// For example, 5 elements and a 2-chord query test starts 0, 1 and 2, which suggest
			// elements 2, 3 and 4.
			for(int i = 0; i < (progressionElements.size() - queryRelationships.size()); i++)
			{
				List<ProgressionElement> miniProg = new ArrayList<ProgressionElement>();
				for(int j = 0; j < queryRelationships.size(); j++)
				{
					miniProg.add(progressionElements.get(i + j));
				}
				if(isMatch(queryRelationships, miniProg))
				{
					// the element right after the matched window is the next chord.
					result.add(createChordFromProgressionElement(progressionElements.get(i + queryRelationships.size()), progressionElements.get(i), query.getRoot()));
				}
			}
		}
		return result;
	}
	
	/**
	 * @return  the total halfsteps between the roots of e1 and e2.
	 */
	private int getProgressionElementRelationship(ProgressionElement e1, ProgressionElement e2)
	{
		// apply both root relationships to a common reference note to compute the halfstep difference between the chords.
		Interval firstRelationship = e1.getRootRelationShip();
		Interval secondRelationship = e2.getRootRelationShip();
		// Only the difference between the two results matters, so any fixed reference note works.
		// For example, root relationships of 2 and 7 halfsteps give 5.
		Note reference = MasterNote.getInstance().getTwelveToneByRank(0).createNote(4);
		Note firstRoot = firstRelationship.getNextNote(reference);
		Note secondRoot = secondRelationship.getNextNote(reference);
		Interval halfstepInterval = MasterInterval.getInstance().getIntervalBetweenNotes(firstRoot, secondRoot);
		return halfstepInterval.getHalfSteps();
	}
	
	private boolean isMatch(List<QueryEvalHolder.ChordRelationship> query, List<ProgressionElement> progression)
	{
		if(query.size() != progression.size()) { return false; }
		
		boolean result = true;
		// Every chord's type is compared; each step after the first also compares element i with
		// element i-1.
		for(int i = 0; i < query.size(); i++)
		{
			QueryEvalHolder.ChordRelationship qch = query.get(i);
			ProgressionElement pch = progression.get(i);
			if(i > 0)
			{
				ProgressionElement prev = progression.get(i - 1);
				int relationship = getProgressionElementRelationship(prev, pch);
				// A -1 on either side skips the halfstep check, so at that step only the chord
				// type has to agree.
				if(qch.getHalfsteps() != -1 && relationship != -1 && qch.getHalfsteps() != relationship)
				{
					result = false;
				}
			}
			if(!qch.getType().equals(pch.getChordType()))
			{
				result = false;
			}
		}
		
		return result;
	}
	
	private Chord createChordFromProgressionElement(ProgressionElement e, ProgressionElement windowStart, Note rootInput)
	{
		ChordType ct = e.getChordType();
		// The root moves from the first query chord's root by the halfsteps from the matched
		// window's first element to this element.
		Note resultRoot = MasterNote.getInstance().getHigherNote(rootInput, getProgressionElementRelationship(windowStart, e));
		Chord result = new Chord();
		result.setChordType(resultRoot, ct);
		return result;
	}
	
	private List<Chord> removeDupes(List<Chord> chords)
	{
		List<Chord> result = new ArrayList<Chord>();
		for(Chord chord : chords)
		{
			// check whether an equal chord is already in the result.
			boolean matchFound = false;
			for(Chord compareTo : result)
			{
				// Octave is ignored: only chord type and twelve-tone rank are compared. The first
				// chord seen is kept and later equal ones are dropped.
				if(compareTo.getChordType().equals(chord.getChordType()) && compareTo.getRoot().getTwelveToneRank() == chord.getRoot().getTwelveToneRank())
				{ matchFound = true; break; }
			}
			
			if(matchFound == false)
			{
				result.add(chord);
			}
		}
		return result;
	}
	
	//////////////////
	// MAIN METHOD
	//////////////////
	
	public static void main(String[] args)
	{
		Chord ch1 = new Chord();
		// The demo query is two major chords with roots at ranks 0 and 5, so its second
		// relationship is 5 halfsteps up.
		ch1.setChordType(MasterNote.getInstance().getTwelveToneByRank(0).createNote(4), MasterChordType.getInstance().getChordTypeByName("maj"));
		
		Chord ch2 = new Chord();
		ch2.setChordType(MasterNote.getInstance().getTwelveToneByRank(5).createNote(4), MasterChordType.getInstance().getChordTypeByName("maj"));
		
		List<Chord> query = new ArrayList<Chord>();
		query.add(ch1);
		query.add(ch2);
		
		QueryEvalHolder holder = new QueryEvalHolder(query);
		
		Generator g = new Generator();
		List<Progression> progressions = new ArrayList<Progression>();
		// This takes the first exported progression without checking, so it fails if none exist.
		progressions.add(MasterProgression.getInstance().getDataForExport().get(0));
		for(Chord chord : g.generatePossibleNextChords(progressions, holder))
		{
			System.out.println("Result: " + chord);
		}
	}
}

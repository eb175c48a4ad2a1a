package com.valsatec.sound.search.reverseSearch;

import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.fretboard.GuitarNeck;
import com.valsatec.sound.fretboard.GuitarString;
import com.valsatec.sound.interval.Interval;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.preferences.MasterPreferences;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Performs all regular reverse searching computation.  Looks at all available
 * notes in the query and determines which chords have query matches.
 * 
 *
 */
public class ReverseSearchCalculator
{
    private Note m_lowestNeckNote = null;
    private List<Note> m_selectedNotes = null;    
    private List<ChordType> m_knownChords = null;
    private Hashtable<Note,List<ReverseSearchResult>> m_resultsByNote = new Hashtable<Note,List<ReverseSearchResult>>();
    
    /**
     * Constructor
     * @param fretboard The neck we will be calculating the reverse search on.
     */
    public ReverseSearchCalculator(GuitarNeck fretboard)
    {
        // The lowest open string is the starting root of the twelve roots tried below.
        m_lowestNeckNote = getLowestNeckNote(fretboard);
        m_selectedNotes = getSelectedNotes(fretboard);
        
        //
        //	Get the number of open strings.
        //
        int maxStrings = MasterPreferences.getInstance().getTopPreferences()
            .getGuitarNeckPreferences().getOpenStrings().size();

        // Only chord types that fit within the configured number of open strings are tested.
        m_knownChords = MasterChordType.getInstance().getAllChordTypesLimitedByStringCount(maxStrings);
        
        // Stepping works on a clone, so the neck's own open note is never the object being
        // stepped.
        Note tempLowest = (Note)m_lowestNeckNote.clone();
        
        // Twelve steps of one semitone from the lowest open string give every pitch class once.
        // Every chord type is therefore tried on every possible root; a low E gives E, F, F# and
        // so on up to D#.
        for(int roots = 0; roots < 12; ++roots)
        {
            // Each result gets its own copy of the root.
            List<ReverseSearchResult> resultsForRoot = getResultsByRoot((Note)tempLowest.clone());
            m_resultsByNote.put(tempLowest, resultsForRoot);
            tempLowest = MasterNote.getInstance().getHigherNote(tempLowest ,1);
        } 
    }
    /**
     * @return All results created by the current query.
     */
    public List<ReverseSearchResult> getAllResults()
    {
        List<ReverseSearchResult> results = new ArrayList<ReverseSearchResult>();
        // Hashtable enumeration order is unspecified, so the combined list has no defined root
        // order. Callers sort it afterwards.
        Enumeration<Note> roots = m_resultsByNote.keys();
        while(roots.hasMoreElements())
        {
            Note root = roots.nextElement();
            List<ReverseSearchResult> rootResults = m_resultsByNote.get(root);
            results.addAll(rootResults);
        }
        return results;
    }
    
    private Note getLowestNeckNote(GuitarNeck fretboard)
    {
        // The neck must have at least one string; an empty array here throws.
        GuitarString lowestGuitarString = fretboard.getOrderedStrings()[0];
        return lowestGuitarString.getOpenNote();
    }
    
    /**
     * Filters all results by the share of query notes matched and the share
     * of chord notes present.
     *
     * @param queryPercentage Minimum percentage of query notes found in the chord (0-100).
     * @param chordTwelveTonePercentage Minimum percentage of chord notes found in the query (0-100).
     * 
     * @return The matching results, or null if a percentage is out of range.
     */
    public List<ReverseSearchResult> getResultsAboveThresholdPercentage(
        int queryPercentage, int chordTwelveTonePercentage)
    {
        List<ReverseSearchResult> results = null;
        
        // An invalid threshold returns null instead of an empty list, so callers can tell bad
        // input apart from no matches.
        if(queryPercentage < 0 || queryPercentage > 100 ||
            chordTwelveTonePercentage < 0 ||
            chordTwelveTonePercentage > 100)
        {
            return null;
        }
        
        
        results = new ArrayList<ReverseSearchResult>();
        // With no selected notes no result is ever stored, because results need at least one
        // match. That keeps this divisor from being reached at zero.
        int totalQueryNotes = m_selectedNotes.size();
        
        List<ReverseSearchResult> allResults = getAllResults();
        Iterator<ReverseSearchResult> allResultsIt = allResults.iterator();
        
        while(allResultsIt.hasNext())
        {
            ReverseSearchResult result = allResultsIt.next();
            
            int totalNotesInChord = result.getTotalResultNotes();
            int queryMatches = result.getChordTypeMatches();
            // This is the number of chord intervals that some query note hit. For example, 4
            // intervals with 1 missing gives 3.
            int twelveToneMatches = totalNotesInChord - result.getMissingChordTypeIntervals().size();
            
            // With 3 query notes all matched and 3 of 4 chord tones present, the scores are 100%
            // and 75%, and both must reach their thresholds.
            if((((double)queryMatches / (double)totalQueryNotes) * 100) >= 
                queryPercentage
                &&
                (((double)twelveToneMatches/(double)totalNotesInChord * 100)
                >= chordTwelveTonePercentage))
            {
                results.add(result);
            }
        }
        
        return results;
    }
    /**
     * This takes one note per string that has a selection, in string order; unselected strings are
     * skipped.
     */
    private List<Note> getSelectedNotes(GuitarNeck fretboard)
    {
        List<Note> allQueryNotes = new ArrayList<Note>();
        GuitarString[] strings = fretboard.getOrderedStrings();
        
        for(int i = 0; i < strings.length; ++i)
        {
            Note selectedNote = strings[i].getSelectedNote();
            if(selectedNote != null)
            {
                allQueryNotes.add(selectedNote);
            }
        }
        return allQueryNotes;
    }    
    
    /**
     * This is a deep copy, so each result owns its own query list.
     */
    private List<Note> copyQuery()
    {
        List<Note> result = new ArrayList<Note>();
        Iterator<Note> selected = m_selectedNotes.iterator();
        while(selected.hasNext())
        {
            Note selectedNote = selected.next();
            result.add((Note)selectedNote.clone());
        }
        return result;
    }
    
    //	
    //	chordRoot - root of the chord we're looking at.  Changes through 12 tries
    //
    private List<ReverseSearchResult> getResultsByRoot(Note chordRoot)
    {
        List<ReverseSearchResult> results = new ArrayList<ReverseSearchResult>();
        Iterator<ChordType> chords = m_knownChords.iterator();
        //	Iterator over all chord types we have installed
        while(chords.hasNext())
        {
            ChordType chordType = chords.next();
            // The result keeps a clone of the chord type, while matching reads the original's
            // intervals.
            ChordType cloneType = (ChordType)chordType.clone();
            ReverseSearchResult result = new 
                ReverseSearchResult((Note)chordRoot.clone(), cloneType, copyQuery());
    
            //
            //	The interval data in the match is created into clones, so no loops
            //	go on there.
            //
            
            List<Interval> allNecessaryMatches = 
                findNoteMatchesInIntervals(chordType.getIntervals(), 
                m_selectedNotes, 
                chordRoot);
            
            Iterator<Interval> necessaryMatches = allNecessaryMatches.iterator();
            while(necessaryMatches.hasNext())
            {
                // There is one increment per matched query note, not per distinct interval. Two
                // selected notes of the same pitch class both count.
                result.incrementMatches();
                Interval matchInterval = necessaryMatches.next();
                result.addMatchingNecessaryInterval(matchInterval);
            }
            List<Interval> optionalIntervals = new ArrayList<Interval>();
            optionalIntervals.addAll(chordType.getIntervals());
            
            //
            //	Only accept results that have hits on the chord type
            if(result.getChordTypeMatches() > 0)
            {
                results.add(result);
            }
        }
        return results;
    }
    
    /**
     * For each query note, this returns a clone of the interval whose note from the root has the
     * same twelve-tone rank; octaves are ignored. When several intervals match, the last one wins.
     * Query notes matching nothing add nothing, and duplicates are possible.
     */
    private List<Interval> findNoteMatchesInIntervals(
        List<Interval> intervals, List<Note> selectedQueryNotes, Note root)
    {
        List<Interval> matchingIntervals = new ArrayList<Interval>();
        
        Iterator<Note> queryNotes = selectedQueryNotes.iterator();
        
        //	Iterate over all notes that are selected.
        while(queryNotes.hasNext())
        {
            boolean noteMatches = false;
            Interval matchInterval = null;
            Note queryNote = queryNotes.next();
            
            Iterator<Interval> intervalIt = intervals.iterator();
            //	Iterate over all intervals in the current chord.
            while(intervalIt.hasNext())
            {
                Interval interval = intervalIt.next();
                Note nextNote = interval.getNextNote(root);
                if (queryNote.getTwelveToneRank() == nextNote.
                    getTwelveToneRank())
                {
                    noteMatches = true;
                    matchInterval = interval;
                }
            }
            if(noteMatches)
            {
                matchingIntervals.add((Interval)matchInterval.clone());
            }
        }
        return matchingIntervals;
    }    
}

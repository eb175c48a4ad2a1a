package com.valsatec.sound.search.reverseSearch;

import com.valsatec.sound.chord.Chord;
import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.interval.Interval;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.note.TwelveTone;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the temporary results of a reverse search based upon the root of the
 * chord and the chord type of the chord
 * 
 *
 */
public class ReverseSearchResult
{
    private Note m_root = null;
    private ChordType m_type = null;
    //
    //	Number of notes matched from the query to this chord configuration.
    //
    private int m_chordTypeMatches = 0;
    //
    //	The notes of the query.  Order will always be the same.
    //
    private List<Note> m_queryNotes = null;
    /**
     * Intervals hit by query notes. The same interval may appear more than once when several query
     * notes share a pitch class.
     */
    private List<Interval> m_matchingNecessaryIntervals = new ArrayList<Interval>();    
    /**
     * Type of instance.  If the typing is necessary, then there must be no missing
     * intervals in the chord.  Optional type can be missing notes.
     *
     */
    public enum MatchingIntervalType
    {
        NECESSARY,
        OPTIONAL,
        BOTH
    }
    
    /**
     * 
     * Constructor
     *  
     * @param root
     * @param type
     * @param query
     * 
     */
    public ReverseSearchResult(Note root, 
        ChordType type, List<Note> query)
    {
        // The query list is stored by reference and handed out as is by getQueryNotes. The
        // calculator passes a fresh copy for each result.
        m_root = root;
        m_type = type;
        m_queryNotes = query;        
    }
    /**
     * Adds a necessary interval.
     * @param matchingInterval The interval that matches.
     */
    public void addMatchingNecessaryInterval(Interval matchingInterval)
    {
        m_matchingNecessaryIntervals.add(matchingInterval);
    }
    /**
     * @return The query the result was made from.
     */
    public List<String> getQueryTwelveTones()
    {
        return getNoteNames(m_queryNotes);
    }
    
    /**
     * Names come from the pitch class only, so the octave is dropped and duplicate pitch classes
     * give duplicate names.
     */
    private List<String> getNoteNames(List<Note> notes)
    {
        List<String> noteNames = new ArrayList<String>();
        Iterator<Note> queryNotes = notes.iterator();
        while(queryNotes.hasNext())
        {
            Note note = queryNotes.next();
            int rank = note.getTwelveToneRank();
            TwelveTone tone = MasterNote.getInstance().getTwelveToneByRank(rank);
            String noteName = tone.getTwelveToneName();
            noteNames.add(noteName);
        }
        return noteNames;
    }
    /**
     * @return The notes from the query that are not present in the chord.
     */
    public List<String> getQueryMissingTwelveTones()
    {
        // Chord tones are compared by twelve-tone rank only, measured from this result's root.
        List<Interval> intervals = m_type.getIntervals();
        //
        //	Turn all intervals into ranks.
        List<Integer> comparisonRanks = new ArrayList<Integer>();
        Iterator queryIt = intervals.iterator();
        while(queryIt.hasNext())
        {
            Interval interval = (Interval)queryIt.next();
            Note toneNote = interval.getNextNote(m_root);
            int rank = toneNote.getTwelveToneRank();
            comparisonRanks.add(rank);
        }
        List<Note> leftOvers = new ArrayList<Note>();
        
        queryIt = m_queryNotes.iterator();
        //	Find the query notes not in the chord.
        while(queryIt.hasNext())
        {
            Note note = (Note)queryIt.next();
            int rank = note.getTwelveToneRank();
            boolean inChord = false;
            Iterator<Integer> checkRanks = comparisonRanks.iterator();
            while(checkRanks.hasNext())
            {
                Integer checkRank = checkRanks.next();
                if(checkRank.intValue() == rank)
                {
                    inChord = true;
                }
            }
            // If the chord's tones from the root are C, E and G, a query of C, E and A leaves only
            // A.
            if(!inChord)
            {
                leftOvers.add((Note)note.clone());
            }
        }
        
        List<String> leftNames = new ArrayList<String>();
        // No leftovers returns an empty list, never null.
        if(leftOvers.size() == 0)
        {
            return leftNames;
        }
        
        return getNoteNames(leftOvers);
    }
    /**
     * @return The notes present in the chord.
     */
    public List<String> getChordTwelveTones()
    {
        // A chord is built from the root and type only to obtain its notes; the names follow the
        // chord's note order.
        Chord chord = new Chord();
        chord.setChordType(m_root, m_type);
        List<Note> chordNotes = chord.getNotes();
        return getNoteNames(chordNotes);
    }
    /**
     * @return The notes missing in the chord.
     */
    public List<String> getChordMissingTwelveTones()
    {
        // This is derived from the unmatched intervals, so the names follow the chord type's
        // interval order.
        List<Interval> missingIntervals = 
            getMissingChordTypeIntervals();
        
        List<Note> missingNotes = new ArrayList<Note>();
        Iterator<Interval> missingIntervalsIt = missingIntervals.iterator();
        while(missingIntervalsIt.hasNext())
        {
            Interval missingInterval = missingIntervalsIt.next();
            missingNotes.add(missingInterval.getNextNote(m_root));
        }
        return getNoteNames(missingNotes);        
    }
    
    /**
     * 
     * @return A list of all intervals that match
     */
    public List<Interval> getMatchingIntervals()
    {
        // The list and the intervals are new, so callers cannot alter the stored matches.
        List<Interval> results = new ArrayList<Interval>();
        Iterator<Interval> matches = m_matchingNecessaryIntervals.iterator();
        while(matches.hasNext())
        {
            Interval matchInterval = matches.next();
            results.add((Interval)matchInterval.clone());
        }        
        return results;
    }
    /**
     * 
     * @return The total number of notes in the chord
     */
    public int getTotalResultNotes()
    {
        // This counts one note per interval of the chord type.
        return m_type.getIntervals().size();
    }    
    /**
     * 
     * @return The list of all missing intervals that make up the chord
     */
    public List<Interval> getMissingChordTypeIntervals()
    {
        // An interval counts as present if any match equals it, so duplicate matches never reduce
        // the missing count twice. For example, 4 intervals with matches covering 2 of them gives
        // 2 missing.
        List<Interval> missing = new ArrayList<Interval>();
        List<Interval> copyChordTypeIntervals = new ArrayList<Interval>();
        List<Interval> copyMatches = new ArrayList<Interval>();
        
        copyChordTypeIntervals.addAll(m_type.getIntervals());
        copyMatches.addAll(m_matchingNecessaryIntervals);
        
        Iterator<Interval> chordIt = copyChordTypeIntervals.iterator();
        //	Iterate over all intervals making up the chord.
        while(chordIt.hasNext())
        {
            boolean foundMax = false;
            Interval currentInterval = chordIt.next();
            Iterator<Interval> queryIt = copyMatches.iterator();
            
            //	Check whether any matched interval equals the current one.
            while(queryIt.hasNext())
            {
                Interval queryInterval = queryIt.next();
                if(queryInterval.equals(currentInterval))
                {
                    foundMax = true;
                }
            }
            if(!foundMax)
            {
                missing.add(currentInterval);
            }
        }
        return missing;
    }
    /**
     * Increments the number of notes that matched from the query.
     */
    public void incrementMatches()
    {
        m_chordTypeMatches++;
    }
    /**
     * @return The root of the chord.
     */
    public Note getRoot()
    {
        // The root and the type are returned as clones, unlike getQueryNotes, which returns the
        // stored list.
        return (Note)m_root.clone();
    }
    /**
     * @return The chord type.
     */
    public ChordType getChordType()
    {
        return (ChordType)m_type.clone();
    }
    /**
     * @return The number of notes that were matched from the query.
     */
    public int getChordTypeMatches()
    {
        return m_chordTypeMatches;
    }
    /**
     * @return All notes in the query.
     */
    public List<Note> getQueryNotes()
    {
        return m_queryNotes;
    }
    /**
     * @return a human readable string.
     */
    public String toString()
    {
        StringBuffer debug = new StringBuffer();
        debug.append(" root ");
        debug.append(m_root.getNoteName());
        debug.append(" ");
        debug.append(m_root.getOctave());        
        debug.append("Chord type ");
        debug.append(m_type.getName());
        debug.append(" note matches ");
        debug.append(m_chordTypeMatches);
        Iterator<Note> queryNotes = m_queryNotes.iterator();
        while(queryNotes.hasNext())
        {
            Note queryNote = queryNotes.next();
            debug.append(" query name ");
            debug.append(queryNote.getNoteName());
            debug.append(" ");
            debug.append(queryNote.getOctave());
        }
        // Missing intervals are recomputed on every call.
        debug.append(" missing Necessary ChordType intervals ");
        
        List<Interval> necessaryMatches = 
            getMissingChordTypeIntervals();
        
        Iterator<Interval> necessary = necessaryMatches.iterator();
        while(necessary.hasNext())
        {        
            Interval matchInterval = necessary.next();
            debug.append(matchInterval.getName());
        }
        return debug.toString();
    }
}

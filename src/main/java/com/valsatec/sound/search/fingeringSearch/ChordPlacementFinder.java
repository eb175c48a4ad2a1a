/*
 * Finds every way to place each chord note on its own string, then keeps the placements whose
 * fretted positions fit within a fret span. generateBestFingering builds a
 * ChordOnNeckLocationHolder and collects the string hits for each query note. It sorts those hit
 * lists by length, and a backtracking recursion picks one hit per note while refusing to reuse an
 * open string. The full set of combinations and its span-filtered subset are kept in the single
 * shared instance, so each call replaces the previous results for every caller. The getters return
 * null until generateBestFingering or clearResults has run.
 */
package com.valsatec.sound.search.fingeringSearch;

import com.valsatec.sound.chord.Chord;
import com.valsatec.sound.note.Note;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * Generate best fingerings for the specified
 * chords. Singleton class. <br />
 * <br />
 * 
 * Typical useage:<br />
 * ChordPlacementFinder.getInstance().generateBestFingering(), <br />
 * 
 * ...and then query for the results: <br />
 * <br />
 * All of the possible fingerings: ChordPlacementFinder.getInstance().getAllCombinations()<br />
 * Well played fingerings only: ChordPlacementFinder.getInstance().getBestHits()<br />
 */
public class ChordPlacementFinder
{
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static ChordPlacementFinder m_instance = new ChordPlacementFinder();
    private List<QueryStringHitCombination> m_combinations;
    private List<QueryStringHitCombination> m_bestHits;
    
    private ChordPlacementFinder(){}
    
    public static ChordPlacementFinder getInstance()
    {
        return m_instance;
    }
    
    /**
     * Runs the full enumeration first and then filters it, so m_bestHits is always a subset of
     * m_combinations from the same call.
     */
    public void generateBestFingering(Chord chord, List<Note> openStrings, int fretSpan)
    {
        ChordOnNeckLocationHolder holder =
            new ChordOnNeckLocationHolder(chord, openStrings);
        m_combinations = getAllTones(holder);
        m_bestHits = getTightestPattern(m_combinations, fretSpan);
    }
    
    List<QueryStringHitCombination> getAllCombinations()
    {
        return m_combinations;
    }
    
    public List<QueryStringHitCombination> getBestHits()
    {
        return m_bestHits;
    }
    
    /**
     * Resets both results to empty lists rather than null, so the getters return empty lists until
     * the next search.
     */
    public void clearResults()
    {
        m_combinations = new ArrayList<QueryStringHitCombination>();
        m_bestHits = new ArrayList<QueryStringHitCombination>();
    }
    
    /**
     * Get all possible fingerings given all string hits for the query.
     */
    private List<QueryStringHitCombination> getAllTones(ChordOnNeckLocationHolder holder)
    {
        // Holds one hit list per distinct query note. Notes that are equal as Hashtable keys share
        // one entry, with the later put replacing the earlier one, and a null note would throw.
        Hashtable<Note, List<NoteOnStringLocationHolder>> myStringHitsTable = 
            new Hashtable<Note, List<NoteOnStringLocationHolder>>();
        List<Note> queryNotes = holder.getQueryNotes(false, false, false, false);
        for(int i = 0 ; i < queryNotes.size();i++)
        {
            Note note = queryNotes.get(i);
            List<NoteOnStringLocationHolder> stringHits = getStringHitsForQuery(note, holder);
            myStringHitsTable.put(note, stringHits);
        }
        Collection<List<NoteOnStringLocationHolder>> collection = 
            myStringHitsTable.values();
        List<List<NoteOnStringLocationHolder>> myHitLists = new ArrayList<List<NoteOnStringLocationHolder>>();
        myHitLists.addAll(collection);
        // Puts the shortest hit lists first, so the recursion branches least at its top levels.
        // Lists of equal length keep the Hashtable's unspecified order, because the sort is
        // stable.
        Collections.sort(myHitLists, new SortComparator());
        List<QueryStringHitCombination> myHitCombinations = 
            new ArrayList<QueryStringHitCombination>();
        getNoteOnString(myHitLists, 
                          0, 
                          new ArrayList<NoteOnStringLocationHolder>(), 
                          myHitCombinations);
        return myHitCombinations;
    }
    
    /**
     * Depth-first search: level currentList tries each hit of one query note and skips any hit
     * whose open string is already in the build; at the last level it records a copy of the build.
     * Example: if note Y hits only string A and note X hits strings E and A, Y is placed on A
     * first, X on A is skipped, and X on E completes the single combination.
     */
    private void getNoteOnString(List<List<NoteOnStringLocationHolder>> lists,
                                     int currentList, 
                                     List<NoteOnStringLocationHolder> myCurrentBuild, 
                                     List<QueryStringHitCombination> myHitCombinations)
    {
        List<NoteOnStringLocationHolder> queryHits = lists.get(currentList);
        for(NoteOnStringLocationHolder holder : queryHits)
        {
            Note stringA  = holder.getOpenString();
            boolean found = false;
            // Compares open strings with Note.equals, so two strings whose notes are equal by that
            // method count as the same string.
            for(NoteOnStringLocationHolder currentHolder : myCurrentBuild)
            {
                Note stringB = currentHolder.getOpenString();
                if(stringA.equals(stringB))
                {
                    found = true;
                }
            }
            if(! found)
            {
                myCurrentBuild.add(holder);
                
                if(currentList == (lists.size() - 1))
                {
                    // At this point, we've got a complete combination!
                    QueryStringHitCombination combination = 
                        new QueryStringHitCombination(
                            cloneHolder(myCurrentBuild));
                    myHitCombinations.add(combination);
                }
                else
                {
                    // The deeper level gets a copy, so its additions never reach this level's
                    // build.
                    getNoteOnString(lists,
                                      (currentList + 1), 
                                      cloneHolder(myCurrentBuild),
                                      myHitCombinations);
                }
                // Undoes the add before the next hit is tried; remove uses equals and drops the
                // first matching element.
                myCurrentBuild.remove(holder);
            }
        }
    }

    /**
     * Deep-copies a build by cloning each holder, so stored combinations do not share holder
     * objects with the working list.
     */
    private List<NoteOnStringLocationHolder> 
    cloneHolder(List<NoteOnStringLocationHolder> list)
    {
        List<NoteOnStringLocationHolder> result = 
            new ArrayList<NoteOnStringLocationHolder>();
        for(NoteOnStringLocationHolder holder : list)
        {
            result.add((NoteOnStringLocationHolder)holder.clone());
        }
        return result;
    }
    
    /**
     * Find all hits for this note on all open strings.
     */
    private List<NoteOnStringLocationHolder>
    getStringHitsForQuery(Note note, ChordOnNeckLocationHolder holder)
    {
        // Gathers hits in open-string order, at most one per string, and leaves out strings where
        // the note has no location.
        List<NoteOnStringLocationHolder> stringHits = new ArrayList<NoteOnStringLocationHolder>();
        List<Note> openStrings = holder.getOpenStrings();
        NoteOnNeckLocationHolder noteOnNeckHitHolder = holder.getNoteLocations(note);
        for(Note openString : openStrings)
        {
            NoteOnStringLocationHolder match = 
                noteOnNeckHitHolder.getMatchingHolderByString(openString);
            if(match != null)
            {
                stringHits.add(match);
            }
        }
        return stringHits;
    }
    
    /**
     * Return the combinations whose fret span is within maxFretSpan.
     */
    private List<QueryStringHitCombination>
    getTightestPattern(List<QueryStringHitCombination> findings, int maxFretSpan)
    {
        List<QueryStringHitCombination> bestFindings = new ArrayList<QueryStringHitCombination>();
        List<QueryStringHitCombination> scoredFindings = new ArrayList<QueryStringHitCombination>();
        List<QueryStringHitCombination> resultsFitting = new ArrayList<QueryStringHitCombination>();
        
        final int spanLimit = 30;
        int currentSpan = spanLimit;

        for(QueryStringHitCombination currentFinding : findings)
        {
            // Starting min at the 30-fret limit and max at 0 lets the first fretted hit set both.
            // Example: hits at frets 0, 3 and 5 skip the open string and give a span of 5 - 3 = 2.
            int minScore = spanLimit;
            int maxScore = 0;
            
            List<NoteOnStringLocationHolder> hits = currentFinding.getCombination();
            for(NoteOnStringLocationHolder hit : hits)
            {
                int subjectScore = hit.getNoteMatch();
                if(subjectScore == 0)
                {
                    //these are for open strings; they don't count toward the span.
                    continue;
                }
                if(subjectScore < minScore)
                {
                    minScore = subjectScore;
                }
                if(subjectScore > maxScore)
                {
                    maxScore = subjectScore;
                }
            }
            if((maxScore - minScore) < currentSpan)
            {
                bestFindings.clear();
                bestFindings.add(currentFinding);
                currentSpan = (maxScore - minScore);
            }
            else if((maxScore - minScore) == currentSpan)
            {
                bestFindings.add(currentFinding);
            }
            else if((maxScore - minScore) < 0)
            {
                scoredFindings.add(currentFinding);
            }
            
            // Only this test decides the returned list. A combination made only of open strings
            // leaves min at 30 and max at 0, a span of -30, so it passes any non-negative
            // maxFretSpan.
            if((maxScore - minScore) <= maxFretSpan)
            {
                // Use the maxFretSpan to decide which patterns to return.
                resultsFitting.add(currentFinding);
            }
        }
        return resultsFitting;
    }
    
    /**
     * Record of a query note, the open string it lands on and its fret; the note getters return
     * clone() of the stored notes rather than the fields themselves.
     */
    class QueryStringAndFret
    {
        private Note i_query;
        private Note i_string;
        private int i_fret;
        
        public QueryStringAndFret(Note query, Note openString, int fret)
        {
            i_query = query;
            i_string = openString;
            i_fret = fret;
        }
        
        public Note getQuery(){ return (Note)i_query.clone();}
        public Note getString(){ return (Note)i_string.clone();}
        public int getFret(){ return i_fret;}
    }
    
    /**
     * Orders hit lists by size, smallest first; lists of equal size compare as 0.
     */
    class SortComparator implements Comparator<List<NoteOnStringLocationHolder>>
    {
        /**
         * Any two SortComparator instances are reported equal, since the comparator holds no
         * state.
         */
        @Override
        public boolean equals(Object obj)
        {
            if(obj == null)
            {
                return false;
            }
            if(! (obj instanceof SortComparator))
            {
                return false;
            }
            return true;
        }
        
        @Override
        public int compare(List<NoteOnStringLocationHolder> listA, 
                           List<NoteOnStringLocationHolder> listB)
        {
            if(listA.size() > listB.size())
            {
                return 1;
            }
            if(listA.size() < listB.size())
            {
                return -1;
            }
            return 0;
        }
    }
}

/*
 * Searches the fretboard for voicings of a chord by sliding a window of getFretSpan frets from the
 * first to the last search fret. For each window it builds per-string tone tables and records
 * which frets on each string match each chord note. It then recursively combines one choice per
 * note into FingeringSearchResults, and can optionally fill idle strings with frets matching chord
 * notes. getSearchResults runs the collected voicings through filters in a fixed order: low hit
 * count, barre, finger count, inversions, known shapes and duplicates. A volatile cancel flag, set
 * by cancel or by a low-memory check, makes the loops that poll it stop and return null.
 */
package com.valsatec.sound.search.fingeringSearch;

import com.valsatec.sound.chord.Chord;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.preferences.FingeringSearchPreferences;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker.FingeringProgressMonitor;
import com.valsatec.sound.search.fingeringSearch.chordShape.ChordShape;
import com.valsatec.sound.search.fingeringSearch.chordShape.MasterChordShapeFilter;
import com.valsatec.sound.search.fingeringSearch.chordShape.SearchResultEvaluator;
import com.valsatec.sound.top.FrameParentSingleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Perform a fingering search given
 * the user's preferences.
 */
public class FingeringFinder
{
    private List<Note> m_openStrings;
    private Chord m_query;
    private FingeringSearchPreferences m_prefs;
    /**
     * Declared volatile so a cancel() call from another thread is seen by the search loops. Once
     * set it is never cleared, so every later search on this finder stops at its first check.
     */
    private volatile boolean m_cancel = false;
    
    /**
     * Only openStrings and chordQuery are checked for null; searchPrefs is stored as given and
     * read throughout each search.
     */
    public FingeringFinder(List<Note> openStrings, Chord chordQuery, 
                            FingeringSearchPreferences searchPrefs)
    {
        if((openStrings == null) ||
           (chordQuery == null))
        {
            throw new IllegalArgumentException("constructor args can't be null");
        }
        m_prefs = searchPrefs;
        m_query = chordQuery;
        m_openStrings = openStrings;
    }
    
    /**
     * Each filter takes the previous one's output. filterOutLowHitResults, filterOutInversions,
     * filterSpecialChordShapes and removeDupes pass a null list through as null.
     */
    public List<FingeringSearchResults>
    getSearchResults(FingeringProgressMonitor monitor)
    {
        
        List<FingeringSearchResults> initialResults = 
            straightSearch(m_prefs.getFillInDuplicateChordValues(), monitor);
        initialResults = filterOutLowHitResults(
            initialResults, m_prefs.getFilterOutLowerHitCount());
        initialResults = filterBarre(initialResults);
        initialResults = filterMultiFinger(initialResults);
        initialResults = filterOutInversions(initialResults);
        initialResults = filterSpecialChordShapes(initialResults);
        initialResults = removeDupes(initialResults);
        
        return initialResults;
    }
    
    /**
     * Builds one tone table per open string, in the same index order as openStrings, all covering
     * the same window.
     */
    private AvailableTwelveTonesOnString[]
    getAvailableTwelveTonesOnStrings(List<Note> openStrings, int startingFret, 
                                     int fretSpan)
    {
        AvailableTwelveTonesOnString[] result = 
            new AvailableTwelveTonesOnString[openStrings.size()];
        for(int i = 0; i < result.length; i++)
        {
            result[i] = new AvailableTwelveTonesOnString(openStrings.get(i),
                    startingFret,
                    fretSpan);
        }
        return result;
    }
    
    List<FingeringSearchResults>
    filterMultiFinger(List<FingeringSearchResults> initialResults)
    {
        List<FingeringSearchResults> results = initialResults;
        // A negative threshold from the preferences turns this filter off.
        if(m_prefs.getFilterOutHighFingeringChords() >= 0)
        {
            results = filterStraightFingerCount(results);
        }
        return results;
    }
    
    /**
     * Barre filtering runs only when its preference is on; otherwise the list passes through
     * unchanged, null included.
     */
    List<FingeringSearchResults>
    filterBarre(List<FingeringSearchResults> initialResults)
    {
        List<FingeringSearchResults> results = initialResults;
        if(m_prefs.getFilterBarreShapes())
        {
            results = filterBarreFingerCount(results);
        }
        return results;
    }
    
    /**
     * Remove all shapes that aren't based on the query root note.
     */
    List<FingeringSearchResults> filterOutInversions(
                                    List<FingeringSearchResults> initialResults)
    {
        List<FingeringSearchResults> results = initialResults;
        if(m_prefs.getFilterOutInversions() == false)
        {
            //honor the user.
            return results;
        }
        if(shouldQuit())return null;
        
        // A voicing is kept only when the twelve-tone rank of its lowest note equals that of the
        // chord root; all other voicings are dropped as inversions.
        int rootTwelvetone = m_query.getRoot().getTwelveToneRank();
        List<FingeringSearchResults> possibleResults = 
            new ArrayList<FingeringSearchResults>();
        if(results == null) return null;
        Iterator<FingeringSearchResults> it = results.iterator();
        while(it.hasNext())
        {
            if(shouldQuit())return null;
            FingeringSearchResults item =
                it.next();
            if(item.getLowestNoteTwelvetone() == rootTwelvetone)
            {
                possibleResults.add(item);
            }
        }
        return possibleResults;
    }
    
    /**
     * Return all options that use fewer fingers than the threashold.
     */
    private List<FingeringSearchResults>
    filterStraightFingerCount(List<FingeringSearchResults> initialResults)
    {
        // Keeps the results that isBelowFingeringThreshold accepts for the preference value, and
        // returns null if the search is cancelled before or during the scan.
        List<FingeringSearchResults> results = initialResults;
        List<FingeringSearchResults> possibleResults = 
            new ArrayList<FingeringSearchResults>();
        if(shouldQuit())return null;
        Iterator<FingeringSearchResults> it = results.iterator();
        while(it.hasNext())
        {
            if(shouldQuit())return null;
            FingeringSearchResults item =
                it.next();
            if(item.isBelowFingeringThreshold(
                m_prefs.getFilterOutHighFingeringChords()))
            {
                possibleResults.add(item);
            }
        }
        return possibleResults;
    }
    
    /**
     * Filter out shapes that don't come close to being squeezable into a barre
     * shape.
     */
    private List<FingeringSearchResults> filterBarreFingerCount(
            List<FingeringSearchResults> initialResults)
    {
      List<FingeringSearchResults> results = initialResults;
      List<FingeringSearchResults> possibleResults =
          new ArrayList<FingeringSearchResults>();
        if (shouldQuit()) return null;
        Iterator<FingeringSearchResults> it = results.iterator();
        while (it.hasNext())
        {
            if (shouldQuit()) return null;
            FingeringSearchResults item =
              it.next();
            // The barre threshold is fixed at 4 here and does not depend on the preferences.
            if (item.isBelowBarreThreshold(4))
            {
                possibleResults.add(item);
            }
        }
        return possibleResults;
    }
    
    private List<FingeringSearchResults>
    filterSpecialChordShapes(List<FingeringSearchResults> initialResults)
    {
        List<FingeringSearchResults> results = initialResults;
        if(m_prefs.getFilterKnownShapes() == false)
        {
            return results;
        }
        if(shouldQuit())return null;
        List<FingeringSearchResults> possibleResults = 
            new ArrayList<FingeringSearchResults>();
        // Known shapes come from the shared MasterChordShapeFilter. The input is returned
        // unchanged when this filter is off, and accepted results are added as clones rather than
        // as the input objects.
        List<ChordShape> filters = 
            MasterChordShapeFilter.getInstance().getFilters();
        SearchResultEvaluator evaluator = new SearchResultEvaluator();
        
        if(results == null) return null;
        Iterator<FingeringSearchResults> it = results.iterator();
        while(it.hasNext())
        {
            if(shouldQuit())return null;
            FingeringSearchResults item =
                it.next();
            if(evaluator.doesResultFit(filters, item) == true)
            {
                possibleResults.add((FingeringSearchResults)item.clone());
            }
        }
        return possibleResults;
    }
    
    List<FingeringSearchResults> 
    removeDupes(List<FingeringSearchResults> initialResults)
    {
        // Results with equal specialHashCode values collapse to one entry, the later result
        // replacing the earlier one. The returned order follows HashMap iteration, not input
        // order.
        HashMap<Long, FingeringSearchResults> map =
            new HashMap<Long, FingeringSearchResults>();
        if(initialResults == null) return null;
        Iterator<FingeringSearchResults> it = initialResults.iterator();
        while(it.hasNext())
        {
            if(shouldQuit())return null;
            FingeringSearchResults result = it.next();
            map.put(result.specialHashCode(), result);
        }
        Collection<FingeringSearchResults> values = map.values();
        List<FingeringSearchResults> results = 
            new ArrayList<FingeringSearchResults>();
        results.addAll(values);
        
        return results;
    }
    
    /**
     * @param fillUnusedStrings, fill in all unused strings given the query pitches
     * @param monitor
     * @return null if error occurs or user has cancelled
     */
    List<FingeringSearchResults> straightSearch(boolean fillUnusedStrings, 
                                          FingeringProgressMonitor monitor)
    {
        List<Note> queryNotes = m_query.getNotes();
        List<FingeringSearchResults> searchResultsForFrettingPatterns = 
            new ArrayList<FingeringSearchResults>();
        // The window start begins at the first search fret, and moves past fret 0 when open
        // strings are off and the search starts there.
        int fretOffset = m_prefs.getSearchFirstFret();
        if((m_prefs.getUseOpenStrings() == false) && (fretOffset == 0))
        {
            //skip the open strings
            fretOffset += 1;
        }
        // Example, assuming 12 is below MAX_FRET: first fret 0 with open strings off, last fret 12
        // and span 4 give an offset of 1, a last fret of 13 and then 9. Windows therefore start at
        // frets 1 through 9, and the last one covers frets 9 to 12.
        int lastfret = m_prefs.getSearchLastFret();
        if((lastfret >= 0) && (lastfret < FrettedString.MAX_FRET))
        {
            // shift the last fret up by one
            lastfret += 1;
        }
        
        // Subtracting the span turns the last fret into the last window start. If that falls below
        // the offset, one window at the offset is still searched.
        lastfret -= m_prefs.getFretSpan();
        if(lastfret < fretOffset)
        {
            lastfret = fretOffset;
        }
        // One share a starting fret, so the last one reaches 100.
        double progressPerTwelvefret =  (100.0 / ((lastfret -  fretOffset + 1)));
        double progressMonitorByFrets = 0;
        
        // Each iteration checks for cancellation first, so a cancel between windows returns null
        // and drops the windows already collected.
        for(int currentStartingFret = fretOffset; currentStartingFret <= lastfret;
            currentStartingFret++)
        {
            if(shouldQuit())
            {
                return null;
            }
            // Progress is added before the window is searched, so it reaches 100 as the last
            // window begins.
            progressMonitorByFrets += progressPerTwelvefret;
            if(monitor != null)
            {
                monitor.setProgress(progressMonitorByFrets);
            }
            // Fresh tone tables are built per window; both the matcher and each
            // QueryOnStringSection read from them.
            AvailableTwelveTonesOnString availableTwelveTonesOnString[] = 
                getAvailableTwelveTonesOnStrings(
                    m_openStrings, currentStartingFret, m_prefs.getFretSpan());
            
            //
            // Build list of open strings and hit frets that match the query notes
            //
            List<QueryOnStringSection> stringSubjectiveList = 
                new ArrayList<QueryOnStringSection>();
            Iterator<Note> subjectIt = queryNotes.iterator();
            while(subjectIt.hasNext())
            {
                Note queryNote = subjectIt.next();
                int twelveTone = queryNote.getTwelveToneRank();
                if(shouldQuit()){return null;}
                
                // fretList has one row per string, holding either the matching frets or the single
                // value -1 when the string has no match in this window.
                int fretList[][] = 
                    findFretTwelveToneMatches(availableTwelveTonesOnString, 
                                              twelveTone,
                                              m_prefs.getUseOpenStrings());

                QueryOnStringSection section = 
                    new QueryOnStringSection(availableTwelveTonesOnString, 
                                             queryNote, fretList);
                stringSubjectiveList.add(section);
            }
            //
            // Build all possible combinations
            //
            List<FingeringSearchResults> voicingList = new ArrayList<FingeringSearchResults>();
            // The seed result is built from cloned open strings, and createPossibleResults extends
            // clones of it one query note at a time.
            FingeringSearchResults start = new FingeringSearchResults(cloneOpenStrings());
            voicingList.add(start);
            voicingList = createPossibleResults(stringSubjectiveList, voicingList, 0);
            //fill in unused strings
            if(fillUnusedStrings == true)
            {
                voicingList = fillUnusedStringsWithQueryNotes(voicingList, stringSubjectiveList);
            }
            // A null list means either some chord note found no accepted placement in this window
            // or the search was cancelled. Only the cancel case ends the search; otherwise the
            // window is skipped.
            if(voicingList != null)
            {
                searchResultsForFrettingPatterns.addAll(voicingList);
            }
            else
            {
                if(isCancel())
                {
                    return null;
                }
            }
        }
        return searchResultsForFrettingPatterns;
    }
    
    /**
     * Only sets the flag; the search notices it at its next shouldQuit or isCancel check.
     */
    public void cancel()
    {
        m_cancel = true;
    }
    
    /**
     * Each result receives clones rather than the finder's own open-string Note objects.
     */
    private List<Note> cloneOpenStrings()
    {
        List<Note> list = new ArrayList<Note>();
        Iterator<Note> it = m_openStrings.iterator();
        while(it.hasNext())
        {
            Note string = it.next();
            list.add((Note)string.clone());
        }
        return list;
    }
    
    /**
     * Removed all finding whose used string count is less than
     * the maximum used string count.
     * @param filterLowHits
     */
    private List<FingeringSearchResults>
    filterOutLowHitResults(List<FingeringSearchResults> initialResults, 
                           boolean filterLowHits)
    {
        List<FingeringSearchResults> results = initialResults;
        if(filterLowHits == false)
        {
            return results;
        }
        // Works in two passes: the first finds the highest used-string count, and the second keeps
        // clones of the results with exactly that count. Example: counts 4, 5 and 5 keep the two
        // five-string results; an empty input gives an empty list.
        int highestUsedStringCount = 0;
        if(results == null) return null;
        for(FingeringSearchResults item : results)
        {
            if(shouldQuit())return null;
            int usedStrings = item.getUsedStringCount();
            if(usedStrings > highestUsedStringCount)
            {
                highestUsedStringCount = usedStrings;
            }
        }
        List<FingeringSearchResults> filteredResults = 
            new ArrayList<FingeringSearchResults>();
        for(FingeringSearchResults item : results)
        {
            if(shouldQuit())return null;
            if(item.getUsedStringCount() == highestUsedStringCount)
            {
                filteredResults.add((FingeringSearchResults)item.clone());
            }
        }
        return filteredResults;
    }
    
    /**
     * Fill in all strings for each FingeringSearchResults begotten 
     * through straight search such that all strings are represented,
     * even those not used for query sound values.
     */
    private List<FingeringSearchResults>
    fillUnusedStringsWithQueryNotes(List<FingeringSearchResults> straightSearchResults,
                                    List<QueryOnStringSection> stringSubjectiveList)
    {
        // Works on clones of the results and of the sections, so filling never changes the lists
        // passed in. Null input or a set cancel flag returns null.
        if(straightSearchResults == null)
        {
            return null;
        }
        List<FingeringSearchResults> returnList = new ArrayList<FingeringSearchResults>();
        if(m_cancel) return null;
        
        List<FingeringSearchResults> myResults = new ArrayList<FingeringSearchResults>();
        Iterator<FingeringSearchResults> it = straightSearchResults.iterator();
        while(it.hasNext())
        {
            FingeringSearchResults item = it.next();
            myResults.add((FingeringSearchResults)item.clone());
        }
        List<QueryOnStringSection> mySubjects = new ArrayList<QueryOnStringSection>();
        for(int i = 0; i < stringSubjectiveList.size(); i++)
        {
            mySubjects.add((QueryOnStringSection)stringSubjectiveList.get(i).clone());
        }
          
        List<FingeringSearchResults> bestResults = null;
        bestResults = fillUnusedStringsSlave(mySubjects, myResults);

        if(bestResults != null)
        {
            returnList.addAll(bestResults);
        }
        else
        {
            return null;
        }
        return returnList;
    }
    
    /**
     * Level currentSubjectIndex places one query note. For every string and every matching fret
     * from 0 to MAX_FRET, it clones all sources and keeps each clone whose addItem accepts the new
     * FrettedString. Fresh clones per choice leave the sources untouched, and the result count can
     * grow as the product of the choices per note. Returns null if no clone accepted any choice,
     * which drops the whole window; subjects must hold at least one section.
     */
    private List<FingeringSearchResults>
    createPossibleResults(List<QueryOnStringSection> subjects, 
                          List<FingeringSearchResults> sources,
                          int currentSubjectIndex)
    {
        List<FingeringSearchResults> potentialResults = new ArrayList<FingeringSearchResults>();
        QueryOnStringSection subject = subjects.get(currentSubjectIndex);
        int openStringCount = subject.getStringCount();
        boolean foundOne = false;
        for(int openStringCounter = 0; 
            openStringCounter < openStringCount; 
            openStringCounter++)
        {
            int frets[] = subject.getFretMatchByStringIndex(openStringCounter);
            for(int fretIndex = 0; fretIndex < frets.length; fretIndex++)
            {
                //fret -1 means that there was no match on this string!
                if((frets[fretIndex] > -1) &&
                   (frets[fretIndex] <= FrettedString.MAX_FRET))
                {
                    List<FingeringSearchResults> clonedSources = new ArrayList<FingeringSearchResults>();
                    Iterator<FingeringSearchResults> sourceIt = sources.iterator();
                    while(sourceIt.hasNext())
                    {
                        FingeringSearchResults item = sourceIt.next();
                        clonedSources.add((FingeringSearchResults)item.clone());
                    }
                    FrettedString choice = 
                        new FrettedString(subject.getOpenString(openStringCounter), frets[fretIndex]);
                    Iterator<FingeringSearchResults> it = clonedSources.iterator();
                    while(it.hasNext())
                    {
                        FingeringSearchResults current = it.next();
                        boolean added = current.addItem(choice);
                        if(added)
                        {
                            foundOne = true;
                            potentialResults.add(current);
                        }
                    }
                }
            }
        }
        if(foundOne == false)
        {
            return null;
        }
        // Recurses with the accepted results as the new sources until the last query note has been
        // placed.
        if((currentSubjectIndex + 1) < subjects.size())
        {
            return createPossibleResults(subjects, potentialResults, currentSubjectIndex + 1);
        }
        else
        {
            return potentialResults;
        }
    }
    
    /**
     * Build a static list to crib all unsed strings from
     * @param stringSubjects
     */
    private List<FingeringSearchResults> 
    fillUnusedStringsSlave(List<QueryOnStringSection> stringSubjects,
                           List<FingeringSearchResults> initialResults)
    {
        if((stringSubjects == null) || (stringSubjects.size() == 0))
        {
            return initialResults;
        }
        // optionsList has one entry per string, listing every fret on that string that matches any
        // query note in this window.
        List<List<Integer>> optionsList = combineQueryOnStringSection(stringSubjects);
        List<Note> openStrings = new ArrayList<Note>();
        // Open strings are taken from the first section, since in straightSearch every section is
        // built over the same tone tables.
        for(int i = 0; i < stringSubjects.get(0).getStringCount(); i++)
        {
            if(shouldQuit())return null;
            Note openString = stringSubjects.get(0).getOpenString(i);
            openStrings.add((Note)openString.clone());
        }
        
        List<FingeringSearchResults> currentResults = new ArrayList<FingeringSearchResults>();
        Iterator<FingeringSearchResults> it = initialResults.iterator();
        while(it.hasNext())
        {
            FingeringSearchResults item = it.next();
            currentResults.add((FingeringSearchResults)item.clone());
        }
        // Strings are filled one at a time, each pass taking the previous pass's output, so the
        // result count can multiply by the option count of every idle string. Example: a result
        // with string 4 idle and options [2, 5] becomes two results.
        for(int i = 0; i < optionsList.size(); i++)
        {
            currentResults = 
                fillUnusedStringsSingleString(currentResults, optionsList.get(i), i, openStrings);
            if(currentResults == null)
            {
                return null;
            }
        }
        
        return currentResults;
    }
    
    /**
     * Fill in all unused strings to match all the valuable notes played
     * on the single string identified by stringIndex.
     * @param initialResults
     * @param frets
     * @param stringIndex
     * @param openStrings
     */
    private List<FingeringSearchResults>
    fillUnusedStringsSingleString(List<FingeringSearchResults> initialResults,
                                  List<Integer> frets,
                                  int stringIndex,
                                  List<Note> openStrings)
    {
        // A string with no matching frets leaves every result as it is, so that string stays
        // unused.
        if((frets == null) || (frets.size() == 0))
        {
            return initialResults;
        }
        List<FingeringSearchResults> combinationsWithFill = new ArrayList<FingeringSearchResults>();
        Iterator<FingeringSearchResults> it = initialResults.iterator();
        while(it.hasNext())
        {
            FingeringSearchResults result = it.next();
            // The fingering array is read at stringIndex, the same index used in openStrings.
            int currentFingeringNotes[] = result.getFingerings(openStrings);
            if(shouldQuit())return null;
            // A value of 0 or more at stringIndex keeps the result as a clone. Otherwise one clone
            // is made per candidate fret, each with that fret added on the idle string.
            if(currentFingeringNotes[stringIndex] >= 0)
            {
                combinationsWithFill.add((FingeringSearchResults)result.clone());
                if(shouldQuit())return null;
            }
            else
            {
                Iterator<Integer> fretIt = frets.iterator();
                while(fretIt.hasNext())
                {
                    FingeringSearchResults currentResult = 
                        (FingeringSearchResults)result.clone();
                    Integer currentFret = fretIt.next();
                    FrettedString fret = 
                        new FrettedString(openStrings.get(stringIndex), currentFret);
                    currentResult.addItem(fret);
                    combinationsWithFill.add(currentResult);
                    if(shouldQuit())return null;
                }
            }
        }
        return combinationsWithFill;
    }
    
    /**
     * Return a list, each List within returned list represents
     * all frets that could provide some value to the given string
     * @param subjects
     */
    private List<List<Integer>>
    combineQueryOnStringSection(List<QueryOnStringSection> subjects)
    {
        List<List<Integer>> result = new ArrayList<List<Integer>>();
        if((subjects == null) || (subjects.size() == 0))
        {
            return result;
        }
        // Lists are indexed by string and sized from the first section. Frets are appended in
        // section order, -1 markers are skipped, and repeats are kept.
        int stringCount = subjects.get(0).getStringCount();
        //construct arrays into which we'll store the union of
        //every string hit array into, for use in creating
        //the next level of strings.
        for(int i = 0; i < stringCount; i++)
        {
            result.add(new ArrayList<Integer>());
        }
        
        Iterator<QueryOnStringSection> subIt = subjects.iterator();
        while(subIt.hasNext())
        {
            QueryOnStringSection section = subIt.next();
            if(shouldQuit())return null;
            for(int stringIndex = 0; stringIndex < stringCount; stringIndex++)
            {
                int frets[] = section.getFretMatchByStringIndex(stringIndex);
                if(shouldQuit())return null;
                for(int i = 0; i < frets.length; i++)
                {
                    if(frets[i] >= 0)
                    {
                        //ignore "no hit on this string"
                        result.get(stringIndex).add(frets[i]);
                    }
                    if(shouldQuit())return null;
                }//end for each fretMatch for this string for this sound
            }//end for each string in the collection of strings
        }//end for each part of the search query
        return result;
    }
    
    /**
     * Return true if the search was cancelled or memory is running low.
     */
    private boolean shouldQuit()
    {
        // This is polled inside nearly every loop, so the memory check runs often during a search.
        if(m_cancel)
        {
            return true;
        }
        long free = Runtime.getRuntime().freeMemory();
        long total = Runtime.getRuntime().totalMemory();
        long max = Runtime.getRuntime().maxMemory();
        
        // Memory counts as low when the allocated heap is within 200000 bytes of the maximum and
        // less than 200000 bytes are free. A modal warning is then shown and the cancel flag is
        // set, so every later check returns true without another dialog.
        if(((total + 200000) > max) &&
           (free < 200000))
        {
            JOptionPane.showMessageDialog(
                FrameParentSingleton.getInstance(),
                "The search is about to run out of memory.\n Please restrict " +
                "the fret span in the Fingering Search \n" +
                "Preferences before trying again.",
                "Out of Memory",
                JOptionPane.WARNING_MESSAGE);
            
            m_cancel = true;
            return true;
        }
        return false;
    }

    /**
     * True after cancel() or after the low-memory check has stopped the search.
     */
    public boolean isCancel()
    {
        return m_cancel;
    }
    
    /**
     * Returns one row per string: by default the single value -1, replaced by the list of matching
     * frets when there is any match.
     */
    private int[][] findFretTwelveToneMatches(
        AvailableTwelveTonesOnString availableNotes[], int twelveTone, boolean includeOpenstrings)
    {
        int fretMatches[][] = new int[availableNotes.length][];
        
        for(int i = 0; i < availableNotes.length; i++)
        {
            AvailableTwelveTonesOnString subject = availableNotes[i];
            int twelveTones[] = subject.getValues();
            int fret = subject.getStartingFret();
            List<Integer> frets = new ArrayList<Integer>();
            
            //Returning -1 here indicates that there is no hit on this string.
            int invalidValue[] = new int[1];
            invalidValue[0] = -1;
            fretMatches[i] = invalidValue;
            
            // When open strings are allowed and the open string itself matches, only fret 0 is
            // recorded and the window is not scanned for that string.
            if(includeOpenstrings && (subject.getOpenString().getTwelveToneRank() == twelveTone))
            {
                frets.add(0); // This would be open strings in a standard view
            }
            else
            {
                for(int valueCounter = 0; valueCounter < twelveTones.length; valueCounter++)
                {
                    if(twelveTone == twelveTones[valueCounter])
                    {
                        // The array index maps back to a fret by adding the window start. Example:
                        // a start of 3 with a match at index 2 gives fret 5.
                        frets.add(fret + valueCounter);
                    }
                }
            }
            // An empty match list keeps the {-1} marker, so no row is ever empty.
            if(frets.size() > 0)
            {
                int currentFrets[] = new int[frets.size()];
                for(int i2 = 0; i2 < frets.size(); i2++)
                {
                    currentFrets[i2] = frets.get(i2);
                }
                fretMatches[i] = currentFrets;
            }
        }
        return fretMatches;
    }
}

/*
 * Runs several fingering searches in turn on one background thread and merges their results for
 * the host. It searches the parent chord type and each child that suits the current open-string
 * count. Progress from each search is rescaled so the host sees one 0–100 range across all
 * searches, with currentSearch as the index of the search now running. After each search the
 * results are labelled with root plus chord type name, indexed to continue after earlier ones, and
 * deduplicated by specialHashCode. A cancel, or a search that returns null, ends the run with null
 * results. Every return path of the thread sets m_complete.
 */
package com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker;

import com.valsatec.sound.chord.Chord;
import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.note.TwelveTone;
import com.valsatec.sound.preferences.FingeringSearchPreferences;
import com.valsatec.sound.preferences.MasterPreferences;
import com.valsatec.sound.search.fingeringSearch.FingeringFinder;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchResults;
import com.valsatec.sound.search.fingeringSearch.display.FingeringSearchDisplay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MultiSearchWorker implements FingeringProgressMonitor, WorkerProfile
{
    private FingeringSearchWorkerCallbackHost m_host;
    private String m_twelveTone;
    /**
     * Replaced for each chord type searched, so cancel reaches whichever finder is current.
     */
    private FingeringFinder m_search;
    private volatile boolean m_complete = false;
    /**
     * Number of searches merged so far, which is also the zero-based position of the search now
     * running.
     */
    private int currentSearch = 0;
    private volatile boolean isCanceled = false;

    /**
     * Chord types to search, fixed by the constructor and searched in list order.
     */
    private List<ChordType> m_children;
    /**
     * Merged results, replaced by a deduplicated copy after each search.
     */
    private List<FingeringSearchResults> m_results = new ArrayList<FingeringSearchResults>();

    public void setProgress(double percent)
    {
        // Scale the single-search progress into this search's share of the total
        double start = 0.0;
        // Each search owns an equal share of 100. With 4 chord types, search 2 at 50% gives
        // 2/4*100 + 50/4 = 62.5, reported as 62.
        if (currentSearch > 0)
        {
            start = currentSearch / ((double) m_children.size()) * 100.0;
        }
        // Before the last search, input is clamped to 100 so one search cannot spill into the next
        // share. With 4 types, 120 on search 0 gives 25, not 30. The last search's value is not
        // clamped.
        if (currentSearch < (m_children.size() - 1))
        {
            if (percent > 100.0)
                percent = 100.0;
        }
        double newPercent = start + percent / m_children.size();
        if (m_host != null)
            m_host.setProgressPercent((int) newPercent);
    }

    public boolean isDone()
    {
        return m_complete;
    }

    public MultiSearchWorker(FingeringSearchWorkerCallbackHost host, ChordType chordParent, String twelveTone)
    {
        m_host = host;
        m_twelveTone = twelveTone;
        m_children = getUsableChildren(chordParent);
    }

    /**
     * The parent is kept only if its interval count is at most the number of open strings. Each
     * child is kept when getUseChordByStringCount accepts that count. Clones are stored, not the
     * original types.
     */
    private List<ChordType> getUsableChildren(ChordType parent)
    {
        int noteCount = MasterPreferences.getInstance().getTopPreferences().getGuitarNeckPreferences().getOpenStrings().size();
        List<ChordType> list = new ArrayList<ChordType>();
        if (parent.getIntervalCount() <= noteCount)
            list.add((ChordType) parent.clone());
        List<ChordType> children = parent.getChildren();
        Iterator<ChordType> iterator = children.iterator();
        while (iterator.hasNext())
        {
            ChordType child = iterator.next();
            if (child.getUseChordByStringCount(noteCount))
                list.add((ChordType) child.clone());
        }
        return list;
    }

    public void start()
    {
        Runnable runner = new Runnable()
        {

            public void run()
            {
                Iterator<ChordType> iterator = m_children.iterator();
                while (iterator.hasNext())
                {
                    // Checked before each search, so a cancel between searches stops the loop
                    // before the next one starts.
                    if (isCanceled)
                    {
                        m_host.setFingeringSearchResults(null);
                        m_complete = true;
                        return;
                    }
                    ChordType type = iterator.next();
                    // The merged size so far is the start index. With five results kept, the new
                    // results are numbered from 5.
                    List<FingeringSearchResults> results = searchSlave(type.getName(), m_twelveTone, m_results.size());
                    if (results != null)
                    {
                        addChordNameToResult(results, type.getName());
                        m_results.addAll(results);
                        m_results = removeDupes(m_results);
                        // Advanced only after a merge, so progress for the next search starts at
                        // that search's share.
                        currentSearch++;
                    }
                    else
                    {
                        // A null from searchSlave means its finder was cancelled. Results merged
                        // so far are dropped, and the host gets null.
                        m_host.setFingeringSearchResults(null);
                        m_complete = true;
                        return;
                    }
                }
                // Called on the worker thread, not the event dispatch thread.
                m_host.setFingeringSearchResults(m_results);
                m_complete = true;
            }
        };
        Thread thread = new Thread(runner);
        thread.start();
    }

    private void addChordNameToResult(List<FingeringSearchResults> results, String chordTypeName)
    {
        for (FingeringSearchResults result : results)
        {
            result.setMultiSearchChordName(m_twelveTone + chordTypeName);
        }
    }

    /**
     * Cancels the current finder, if any, then sets the flag that the loop checks before its next
     * search.
     */
    public void cancel()
    {
        if (m_search != null)
            m_search.cancel();
        isCanceled = true;
    }

    private static final int OCTAVE = 3;

    public static FingeringSearchPreferences getPreferences()
    {
        return MasterPreferences.getInstance().getTopPreferences().getFingeringSearchPreferences();
    }

    private List<FingeringSearchResults> searchSlave(String chordTypeName, String twelveToneName, int startIndex)
    {
        ChordType chordType = MasterChordType.getInstance().getChordTypeByName(chordTypeName);
        int twelveToneRank = FingeringSearchDisplay.NoteSelection.getByDisplayValue(twelveToneName).getTwelveToneRank();

        TwelveTone twelveTone = MasterNote.getInstance().getTwelveToneByRank(twelveToneRank);

        Note octaveNote = twelveTone.createNote(OCTAVE);

        Chord chord = new Chord();
        chord.setChordType(octaveNote, chordType);

        List<Note> openStrings = MasterPreferences.getInstance().getTopPreferences().getGuitarNeckPreferences().getOpenStrings();
        m_search = new FingeringFinder(openStrings, chord, getPreferences());
        List<FingeringSearchResults> results = m_search.getSearchResults(this);
        // A null result without a cancel becomes an empty list. That chord type then adds nothing,
        // and the loop goes on.
        if (results == null)
        {
            if (m_search.isCancel())
                return null;
            else
                results = new ArrayList<FingeringSearchResults>();
        }
        for (int i = 0; i < results.size(); i++)
        {
            FingeringSearchResults result = results.get(i);
            result.setIndex(i + startIndex);
        }
        return results;

    }

    /**
     * Keyed by specialHashCode. HashMap.put replaces an earlier entry, so the last result in list
     * order wins. The new list follows map iteration order, not index order.
     */
    private List<FingeringSearchResults> removeDupes(List<FingeringSearchResults> results)
    {
        Map<Object, FingeringSearchResults> map = new HashMap<Object, FingeringSearchResults>();
        if (results == null)
            return null;
        Iterator<FingeringSearchResults> iterator = results.iterator();
        while (iterator.hasNext())
        {
            FingeringSearchResults result = iterator.next();
            map.put(result.specialHashCode(), result);
        }
        Collection<FingeringSearchResults> collection = map.values();
        List<FingeringSearchResults> cleaned_results = new ArrayList<FingeringSearchResults>();
        cleaned_results.addAll(collection);
        return cleaned_results;
    }
}

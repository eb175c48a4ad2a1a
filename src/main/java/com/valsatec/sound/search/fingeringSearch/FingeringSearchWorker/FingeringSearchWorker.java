/*
 * Runs one fingering search for a chord type and root note on a new background thread. It builds a
 * chord in a fixed octave and runs a FingeringFinder over the configured open strings, then hands
 * the indexed results to the host. The finder reports progress back through setProgress, which
 * forwards it to the host. isDone lets a DialogHeartbeat close the waiting dialog. cancel may run
 * on another thread at any time. The volatile m_search and m_cancel let it reach the finder
 * whether or not the finder exists yet. The static search method does the same work on the
 * caller's thread.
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
import java.util.List;

public class FingeringSearchWorker implements FingeringProgressMonitor, WorkerProfile
{
    private FingeringSearchWorkerCallbackHost m_host;
    private String m_chordType;
    private String m_twelveTone;
    /**
     * Written by the search thread and read by cancel on another thread.
     */
    private volatile FingeringFinder m_search;
    /**
     * Set only by searchSlave. A DialogHeartbeat polls it through isDone.
     */
    private volatile boolean m_complete = false;
    private volatile boolean m_cancel = false;

    public void setProgress(double percent)
    {
        // The host may be null here. The cast truncates, so 99.9 is reported as 99.
        if (m_host != null)
            m_host.setProgressPercent((int) percent);
    }

    public boolean isDone()
    {
        return m_complete;
    }

    public FingeringSearchWorker(FingeringSearchWorkerCallbackHost host, String chordType, String twelveTone)
    {
        m_host = host;
        m_chordType = chordType;
        m_twelveTone = twelveTone;
    }

    /**
     * Each call starts a new thread. The host's setFingeringSearchResults is called on that
     * thread, with null if the search was cancelled, and m_host must be non-null by then.
     */
    public void start()
    {
        Runnable runner = new Runnable()
        {

            public void run()
            {
                List<FingeringSearchResults> results = searchSlave(m_chordType, m_twelveTone);
                if (results != null)
                {
                    for (FingeringSearchResults result : results)
                    {
                        // The label is the root's display name followed by the chord type name,
                        // for example "C" + "maj7" gives "Cmaj7".
                        result.setRegularChordName(m_twelveTone + m_chordType);
                    }
                }
                m_host.setFingeringSearchResults(results);
            }
        };
        Thread thread = new Thread(runner);
        thread.start();
    }

    public void cancel()
    {
        // Before searchSlave has created the finder, the flag makes it cancel the finder at once.
        m_cancel = true;
        if (m_search != null)
            m_search.cancel();
    }

    /**
     * Octave passed to createNote for the chord's root note.
     */
    private static final int OCTAVE = 3;

    public static FingeringSearchPreferences getPreferences()
    {
        return MasterPreferences.getInstance().getTopPreferences().getFingeringSearchPreferences();
    }

    /**
     * Maps the chord type name to a ChordType and the displayed note name to a twelve-tone rank.
     * It then builds the chord on that root and hands this worker to the finder as its progress
     * monitor.
     */
    private List<FingeringSearchResults> searchSlave(String chordTypeName, String twelveToneName)
    {
        ChordType chordType = MasterChordType.getInstance().getChordTypeByName(chordTypeName);
        int twelveToneRank = FingeringSearchDisplay.NoteSelection.getByDisplayValue(twelveToneName).getTwelveToneRank();

        TwelveTone twelveTone = MasterNote.getInstance().getTwelveToneByRank(twelveToneRank);

        Note octaveNote = twelveTone.createNote(OCTAVE);

        Chord chord = new Chord();
        chord.setChordType(octaveNote, chordType);

        List<Note> openStrings = MasterPreferences.getInstance().getTopPreferences().getGuitarNeckPreferences().getOpenStrings();
        m_search = new FingeringFinder(openStrings, chord, getPreferences());
        if (m_cancel)
            m_search.cancel();
        List<FingeringSearchResults> results = m_search.getSearchResults(this);
        // A null result without a cancel becomes an empty list, so only cancellation gives the
        // caller null. A cancelled search is done too, so the heartbeat stops.
        if (results == null)
        {
            if (m_search.isCancel())
            {
                m_complete = true;
                return null;
            }
            else
                results = new ArrayList<FingeringSearchResults>();
        }
        // Indexes follow list order from zero, so three results get 0, 1 and 2.
        for (int i = 0; i < results.size(); i++)
        {
            FingeringSearchResults result = results.get(i);
            result.setIndex(i);
        }
        // Set before start's thread passes the results on, so the heartbeat may hide the dialog
        // before the host has them.
        m_complete = true;
        return results;
    }

    // Searches without progress reporting; returns null if the search was cancelled
    public static List<FingeringSearchResults> search(String chordTypeName, String twelveToneName)
    {
        ChordType chordType = MasterChordType.getInstance().getChordTypeByName(chordTypeName);
        int twelveToneRank = FingeringSearchDisplay.NoteSelection.getByDisplayValue(twelveToneName).getTwelveToneRank();

        TwelveTone twelveTone = MasterNote.getInstance().getTwelveToneByRank(twelveToneRank);

        Note octaveNote = twelveTone.createNote(OCTAVE);

        Chord chord = new Chord();
        chord.setChordType(octaveNote, chordType);

        List<Note> openStrings = MasterPreferences.getInstance().getTopPreferences().getGuitarNeckPreferences().getOpenStrings();
        FingeringFinder search = new FingeringFinder(openStrings, chord, getPreferences());
        List<FingeringSearchResults> results = search.getSearchResults(null);
        if (results == null)
        {
            // This finder is local to the method, so a cancel can only come from inside the finder
            // itself.
            if (search.isCancel())
                return null;
            else
                results = new ArrayList<FingeringSearchResults>();
        }
        for (int i = 0; i < results.size(); i++)
        {
            FingeringSearchResults result = results.get(i);
            result.setIndex(i);
        }
        return results;
    }
}

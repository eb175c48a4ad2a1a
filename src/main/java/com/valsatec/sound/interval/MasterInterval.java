package com.valsatec.sound.interval;

import com.valsatec.sound.note.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * Eagerly built singleton table of intervals up to two octaves. Every getter returns clones, so
 * callers cannot alter the table.
 */
public class MasterInterval {

    private List<Interval> m_intervals = new ArrayList<Interval>();
    
    private static MasterInterval m_instance = new MasterInterval();

    private MasterInterval() {
        createIntervals();
    }

    public static MasterInterval getInstance() {
        return m_instance;
    }

    /**
     * Return a new list holding copies of all intervals, including
     * diminished, augmented etc.
     * 
     * @return Returns a list of copies of all intervals.
     * @see com.valsatec.sound.interval.Interval
     */
    public List<Interval> getAllIntervals() {
        List<Interval> newList = new ArrayList<Interval>();
        for (Interval i : m_intervals) {
            newList.add((Interval) i.clone());
        }
        return newList;
    }

    /**
     * Exact, case-sensitive match, so "M3" and "m3" differ. Returns null when no name matches.
     */
    public Interval getIntervalByName(String name) {
        for (Interval interval : m_intervals) {
            if (interval.getName().equals(name)) {
                return (Interval) interval.clone();
            }
        }
        return null;
    }

    /**
     * Returns the first match in table order, or null.
     */
    public Interval getIntervalByHalfstepAndNoteIncrement(int halfstep, int noteIncrement) {
        for (Interval interval : getIntervalsByHalfstep(halfstep)) {
            if (interval.getNoteNameIncrements() == noteIncrement) {
                return (Interval) interval.clone();
            }
        }
        return null;
    }

    public List<Interval> getIntervalsByHalfstep(int halfstep) {
        List<Interval> newList = new ArrayList<Interval>();
        for (Interval interval : m_intervals) {
            if (interval.getHalfSteps() == halfstep) {
                newList.add((Interval) interval.clone());
            }
        }
        return newList;
    }

    public List<Interval> getIntervalsByNoteNameIncrements(int noteIncrement) {
        List<Interval> newList = new ArrayList<Interval>();
        for (Interval interval : m_intervals) {
            if (interval.getNoteNameIncrements() == noteIncrement) {
                newList.add((Interval) interval.clone());
            }
        }
        return newList;
    }
    
    /**
     * Get the interval between two different notes.  Non-enharmonic notes will be
     * differentiated by the number of non-interval steps (the space between the intervals
     * and not actually part of the halfsteps of the interval), think (aug2 and m3 
     * which are the same number of halfsteps
     * apart but different intervals).  If no interval matches the note name
     * increments, the last interval with the matching number of halfsteps is returned.
     * @param fromNote
     * @param toNote
     * @return the interval between the two different notes passed in or <code>null</code>
     * @see Interval
     */
    public Interval getIntervalBetweenNotes(Note fromNote, Note toNote) {
        // Ranks are expected to be 0..6 and 0..11. A seven-tone rank of -1 means no letter name,
        // which skips the letter-step match.
        int fromNoteDisplayRank = fromNote.getSevenToneDisplayRank();
        int fromNoteRank = fromNote.getTwelveToneRank();
        int toNoteDisplayRank = toNote.getSevenToneDisplayRank();
        int toNoteRank = toNote.getTwelveToneRank();
        int noteIncrements = -1;

        if (fromNoteDisplayRank != -1 && toNoteDisplayRank != -1) {
            if (fromNoteDisplayRank > toNoteDisplayRank) {
                // Wraps upward: from 5 to 1 gives 7 - 5 + 1 = 3. The result stays within 0..6, so
                // intervals of an octave or more are never returned. Equal ranks give P1, never
                // P8.
                noteIncrements = 7 - fromNoteDisplayRank + toNoteDisplayRank;
            } else
                noteIncrements = toNoteDisplayRank - fromNoteDisplayRank;
        }
        
        int halfsteps;
        if (fromNoteRank > toNoteRank) {
            // From 10 to 2 gives 12 - 10 + 2 = 4 half-steps.
            halfsteps = 12 - fromNoteRank + toNoteRank;
        } else {
            halfsteps = toNoteRank - fromNoteRank;
        }
        
        List<Interval> intervals = new ArrayList<Interval>();    
        for (Interval interval : m_intervals) {
            if (interval.getHalfSteps() == halfsteps) {
                intervals.add((Interval) interval.clone());
            }
        }
        
        if (noteIncrements != -1) {
            for (Interval interval: intervals){
                if (interval.getNoteNameIncrements() == noteIncrements){
                    return (Interval)interval.clone();
                }
            }
        }
        
        // The fallback is the last table entry with that half-step count. For example, 6
        // half-steps gives dim5 over aug4, and 3 gives m3 over aug2.
        if (intervals.size() > 0){
            return intervals.get(intervals.size()-1);
        }
        // Every count from 0 to 11 has an entry, so null needs a rank outside its range.
        return null;
    }
    
    /**
     * This method creates the intervals up to two octaves, listing augmented,
     * diminished, major, minor and perfect intervals individually.
     */
    private void createIntervals() {
        m_intervals.add(new IntervalImpl("aug1", 1,0));
        m_intervals.add(new IntervalImpl("aug11", 18,10));
        m_intervals.add(new IntervalImpl("aug12", 20,11));
        m_intervals.add(new IntervalImpl("aug13", 22,12));
        m_intervals.add(new IntervalImpl("aug2", 3,1));
        m_intervals.add(new IntervalImpl("aug4", 6,3));
        m_intervals.add(new IntervalImpl("aug5", 8,4));
        m_intervals.add(new IntervalImpl("aug6", 10,5));
        m_intervals.add(new IntervalImpl("aug9", 15,8));
        m_intervals.add(new IntervalImpl("dim12", 18,11));
        m_intervals.add(new IntervalImpl("dim5", 6,4));
        m_intervals.add(new IntervalImpl("dim6", 7,5));
        m_intervals.add(new IntervalImpl("dim7", 9,6));
        m_intervals.add(new IntervalImpl("M10", 16, 9));
        m_intervals.add(new IntervalImpl("M13", 21, 12));
        m_intervals.add(new IntervalImpl("M14", 23, 13));
        m_intervals.add(new IntervalImpl("M2", 2, 1));
        m_intervals.add(new IntervalImpl("M3", 4, 2));
        m_intervals.add(new IntervalImpl("M6", 9, 5));
        m_intervals.add(new IntervalImpl("M7", 11, 6));
        m_intervals.add(new IntervalImpl("M9", 14, 8));
        m_intervals.add(new IntervalImpl("m10", 15, 9));
        m_intervals.add(new IntervalImpl("m13", 20, 12));
        m_intervals.add(new IntervalImpl("m14", 22, 13));
        m_intervals.add(new IntervalImpl("m2", 1, 1));
        m_intervals.add(new IntervalImpl("m3", 3, 2));
        m_intervals.add(new IntervalImpl("m6", 8, 5));
        m_intervals.add(new IntervalImpl("m7", 10,6));
        m_intervals.add(new IntervalImpl("m9", 13, 8));
        m_intervals.add(new IntervalImpl("P1", 0, 0));
        m_intervals.add(new IntervalImpl("P11", 17, 10));
        m_intervals.add(new IntervalImpl("P12", 19, 11));
        m_intervals.add(new IntervalImpl("P15", 24, 14));
        m_intervals.add(new IntervalImpl("P4", 5, 3));
        m_intervals.add(new IntervalImpl("P5", 7, 4));
        m_intervals.add(new IntervalImpl("P8", 12, 7));

    }
    
    

    

}

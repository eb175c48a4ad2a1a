package com.valsatec.sound.fretboard;

import com.valsatec.sound.interval.Interval;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>A metrics class describing the results of a particular query.
 * It allows one to easily determine how complete some set of
 * search results is.</p>
 */
public class QueryMatchStats  implements Cloneable {
    /**
     * These are plain counts and are never checked for range or sign.
     */
    private int numQueryNotes, necessaryIntervals,
            matchedChordNotes, numChordIntervals ;
    /**
     * -1 means setResultCount has not been called. clone also leaves the copy at -1.
     */
    private int resultCount = -1;
    private List<Interval> missingOptionalIntervals =
            new ArrayList<Interval>();
    private List<Interval> missingNecessaryIntervals =
            new ArrayList<Interval>();

    /**
     * Constructor is called with metrics with respect to some known set
     * of search results that match the query.  These are:
     * @param queryNotes the number of notes in the query supplied by the user.
     * @param necessaryIntervals the number of notes in the search result
     * not found in the original query.
     * @param matchChordNotes the number of notes in the search result found
     * to match the original query.
     * @param missingOptIntervals a list of the optional intervals that would
     * need to be matched to be considered a "complete" match.
     * @param missingNecIntervals a list of the necessary intervals that would
     * need to be matched to be considered a "complete" match.
     */
    public QueryMatchStats(int queryNotes, int necessaryIntervals,
                           int matchChordNotes,
                           List<Interval> missingOptIntervals,
                           List<Interval> missingNecIntervals) {
        numQueryNotes = queryNotes ;
        this.necessaryIntervals = necessaryIntervals;
        matchedChordNotes = matchChordNotes;
        // The lists are kept by reference, not copied, so later changes the caller makes show
        // through the name getters. A null list makes the getters and clone throw
        // NullPointerException.
        missingOptionalIntervals = missingOptIntervals;
        missingNecessaryIntervals = missingNecIntervals;
        // Must run after necessaryIntervals is assigned, because the total is computed from it.
        calculateTotalChordItems();
    }

    /**
     * sometimes knowing the result count is useful -- EG, for comparing several matchers.
     * @param results the number of results.
     */
    public void setResultCount(int results) {
        resultCount = results;
    }

    /**
     * sometimes knowing the result count is useful -- EG, for comparing several matchers.
     */
    public int getResultCount() {
        return resultCount;
    }

    /**
     * calculate the total number of notes in a chord.  NOT the
     * total number of matching notes, but the total number of notes that could
     * be part of a particular matching chord.
     */
    private void calculateTotalChordItems() {
        // getAddedMatchCount is fixed at 0, so the total equals necessaryIntervals. For example, 4
        // necessary intervals give a total of 4.
        numChordIntervals = necessaryIntervals + getAddedMatchCount();
    }

    /**
     * get the list of missing necessary intervals for the result.
     * @return a list of interval names.
     */
    public List<String> getUnmatchedNecessaryIntervalNames() {
        // A new list on each call, so editing it leaves the stats unchanged.
        List<String> retList = new ArrayList<String>();
        for (Interval intv: missingNecessaryIntervals) {
            retList.add(intv.getName());
        }
        return retList;
    }

    /**
     * get the list of missing optional intervals for the result.
     * @return a list of interval names.
     */
    public List<String> getUnmatchedOptionalIntervalNames() {
        List<String> retList = new ArrayList<String>();
        for (Interval intv: missingOptionalIntervals) {
            retList.add(intv.getName());
        }
        return retList;
    }

    /**
     * the total note count in the query.
     * @return the note count.
     */
    public int getQueryNoteCount() {
        return numQueryNotes;
    }

    /**
     * match count in the query.
     * @return the matching note count.
     */
    public int getQueryMatchCount() {
        // Same value as getChordMatchCount. With nothing added, 3 matched chord notes give 3.
        return getChordMatchCount();
    }

    /**
     * get the matching note count in a unique chord.
     * @return the note count.
     */
    public int getChordMatchCount() {
        return matchedChordNotes + getAddedMatchCount();
    }

    /**
     * total number of chord intervals that could be a part of an same chord.
     * @return the total from the chord.
     */
    public int getTotalChordNotes() {
        return numChordIntervals;
    }

    /**
     * has no effect -- no additional matches are recorded.
     *
     * @return 0
     */
    private int getAddedMatchCount() {
        return 0;
    }

    /** clone the item; the result count is not copied. */
    public Object clone() {
        // The intervals are cloned one by one, so the copy's lists are independent of this
        // object's lists. Building through the constructor recomputes the total.
        List<Interval> missOpt = new ArrayList<Interval>();
        for (Interval intv: missingOptionalIntervals) {
            missOpt.add((Interval)intv.clone());
        }

        List<Interval> missNec = new ArrayList<Interval>();
        for (Interval intv: missingNecessaryIntervals) {
            missNec.add((Interval)intv.clone());
        }

        QueryMatchStats o =
                new QueryMatchStats(numQueryNotes,
                        necessaryIntervals,
                        matchedChordNotes,
                        missOpt, missNec);
        return (o);
    }
}

package com.valsatec.sound.search.fingeringSearch;

import com.valsatec.sound.chord.Chord;
import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.note.NoteSorter;
import com.valsatec.sound.note.TwelveTone;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class used in mapping a Note or a list of Notes to the neck of an 
 * instrument providing fretted Locations. This is used in conjunction with the 
 * searches for chords not necessarily limited just to fingerings that are 
 * played on the neck.
 * 
 */

public class NoteMapper {
    /**
     * Returns a list of QueryStringHitCombinations which  represent the possible 
     * "locations" on a neck for a chord. The algorithm used to determine these 
     * locations depends on the boolean acrossTheNeck. If this flag is true, then 
     * the root of the chord is tried in every octave that fits on the neck. 
     * If false then just the original chord is used.<br/>
     * <br/>
     * The threshold limits how far apart the notes of a combination may be, 
     * and putStringsInProperOrder strips out combinations that are subsets 
     * of combinations already found.
     * 
     * @param chord the Chord object to use in the search
     * @param openStrings List of Notes that represent the open strings of the 
     * instrument
     * @param threshold the threshold used to map how close together each note
     * can be (comfortably), so it can be fretted correctly
     * @param putStringsInProperOrder boolean indicating whether combinations 
     * that are subsets of already found ones are left out
     * @param acrossTheNeck boolean indicating whether to use the full neck, or
     * just the Chord object's internal notes for the search
     * @return List of QueryStringHitCombinations, that represent the
     * best possible combination of notes that can be constructed out 
     * of the chord and the openStrings.
     */
    public List<QueryStringHitCombination> getChordFingerings(
                                            Chord chord, 
                                            List<Note> openStrings,  
                                            int threshold,
                                            boolean putStringsInProperOrder,
                                            boolean acrossTheNeck) {
        // Without acrossTheNeck, the chord is searched only at the octave it was given in.
        if (!acrossTheNeck) {
            return getChordFingerings(chord, openStrings, threshold, putStringsInProperOrder);
        }
        
        Note rootNote = chord.getRoot();
        int rankTwelveTone = rootNote.getTwelveToneRank();
        
        ChordType chordType = chord.getChordType();
        
        // The range runs from the first root at or above the lowest open string to the last root
        // at or below 24 steps above the highest open string.
        Point octaveRange = this.getNoteRangeOnNeck(openStrings, chord.getRoot());
        
        //index up to go through the range of the octave range
        List<QueryStringHitCombination> combination = new ArrayList<QueryStringHitCombination>();
        
        Note workNote;
        
        //create the root note in each octave from the lowest to the highest 
        //possible octave position
        for (int j = octaveRange.x; j <= octaveRange.y; j++) {
            workNote = new TwelveTone(rankTwelveTone).createNote(j);
            
            Chord testChord = new Chord();
            testChord.setChordType(workNote, chordType);
            
            //perform single Chord search with the new position, then
            //add the fingerings to the overall combination
            List<QueryStringHitCombination> addCombination = 
                getChordFingerings(testChord, openStrings, threshold, putStringsInProperOrder);

            resolveHitCopies(combination, addCombination, putStringsInProperOrder);
        }
        
        return combination;
    }
    
    //gets the octave range available on the neck for the root note
    private Point getNoteRangeOnNeck(List<Note> openStrings, Note rootNote) {
        // Sorting a copy leaves the caller's open string order untouched. An empty openStrings
        // list fails on the index below.
        Note[] sortedOpenStrings = openStrings.toArray(new Note[0]);
        Arrays.sort(sortedOpenStrings, new NoteSorter());
        
        Note startOctaveNote = null;
        Note nextOctaveNote = null;
        
        int startOctave = 0;
        int rankTwelveTone = rootNote.getTwelveToneRank();
        
        //start from the lowest open string
        startOctaveNote = sortedOpenStrings[0];
        
        //work up from the lowest open string until we get a match at twelve-tone rank
        //this is the first octave to search from
        nextOctaveNote = (Note) startOctaveNote.clone();
        boolean foundMatch = false;
        
        // This walks up to 12 steps up from the lowest open string. The first note with the root's
        // rank gives the start octave, and the octave stays 0 if none matches.
        for (int j = 0; !foundMatch && j < 12; j++) {
            if (nextOctaveNote.getTwelveToneRank() == rankTwelveTone) {
                startOctave = nextOctaveNote.getOctave();
                foundMatch = true;
            }
                        
            nextOctaveNote = nextOctaveNote = 
                MasterNote.getInstance().getHigherNote(nextOctaveNote, 1);
        }
        
        // 10 is kept as the end octave only if the downward walk below finds no match.
        int endOctave = 10; 
        
        Note endInstrumentNote = sortedOpenStrings[sortedOpenStrings.length-1];
        
        //get highest note the root note can be played at based on highest open 
        //string on the instrument
        nextOctaveNote = (Note) MasterNote.getInstance().getHigherNote(
                            		endInstrumentNote, 
                            		24).clone();
        
        foundMatch = false;
        
        for (int j = 0; !foundMatch && j < 12; j++) {
            if (nextOctaveNote.getTwelveToneRank() == rankTwelveTone) {
                endOctave = nextOctaveNote.getOctave();
                foundMatch = true;
            }
                        
            nextOctaveNote = nextOctaveNote = 
                MasterNote.getInstance().getLowerNote(nextOctaveNote, 1);
        }
        
        return new Point(startOctave, endOctave);        
    }    
    
    /**
     * Returns a list of QueryStringHitCombinations which  represent the 
     * possible "locations" on a neck for a chord. This method calls the search
     * providing the necessary translation for notes to fretboard location.
     * 
     * @param chord
     *      the ChordType chord to find possible "strings" for
     * @param openStrings
     *      the Notes used in the Instrument search
     * @param threshold
     *      the maximum "string spread", or how far notes in a combination 
     *      can be apart
     * @param putStringsInProperOrder
     *      a boolean indicating whether to leave out combinations that are
     *      subsets of already found ones
     *      
     * @return
     *      List of QueryStringHitCombinations which represent possible 
     *      "locations" on the fretboard for a chord        
     */
    private List<QueryStringHitCombination> getChordFingerings(
                                            Chord chord, 
                                            List<Note> openStrings,  
                                            int threshold,
                                            boolean putStringsInProperOrder) {
        
        List<QueryStringHitCombination> combination = new ArrayList<QueryStringHitCombination>();
        
        // The finder is a shared instance, so its hits are read and then cleared before returning.
        // That way the next search starts empty.
        ChordPlacementFinder finder = ChordPlacementFinder.getInstance();
        finder.generateBestFingering(chord, openStrings, threshold);

        List<QueryStringHitCombination> addCombination = finder.getBestHits();
        
        // The base list is still empty here, so every hit survives. The real effect is that the
        // hits are cloned before the finder's results are cleared.
        resolveHitCopies(combination, addCombination, putStringsInProperOrder);
        finder.clearResults();
        
        return combination;
    }

    /**
     * Appends to combination in place. New hits are checked only against the existing list, not
     * against each other.
     */
    private void resolveHitCopies(
                    List<QueryStringHitCombination> combination,
                    List<QueryStringHitCombination> addCombination,
                    boolean putStringsInProperOrder) {
        
        //remove unwanted dupes
        List<QueryStringHitCombination> nonDupes = getNonDupes(combination, addCombination);
        
        if (!putStringsInProperOrder) { 
            combination.addAll(nonDupes);      
        } else {
            // This drops new hits whose holders are all contained in an existing combination.
            // Existing combinations are never removed, even when a new hit contains them.
            List<QueryStringHitCombination> subsets = stripOutSubsets(combination, nonDupes);
            combination.addAll(subsets);
        }        
    }

    /*
	 * removes combinations that are identical to ones already in the base list
	 */  
	private List<QueryStringHitCombination> getNonDupes(List<QueryStringHitCombination> baseList, 
	        											List<QueryStringHitCombination> nonDups) {
	    // The surviving hits are cloned, so the result shares no objects with the input list.
	    List<QueryStringHitCombination> newList = new ArrayList<QueryStringHitCombination>();
	    
	    //strip dupes out of the newHits
        for (QueryStringHitCombination masterHit : nonDups) {
            boolean matchFound=false;
            
            //compare with each currHit to see if the comboToAdd is a mirror image
            for (QueryStringHitCombination hit : baseList) {
                if (masterHit.equals(hit)) {
                    matchFound = true;
                }
            }
            
            //add only if an exact duplicate is not represented
            if (!matchFound) {
                newList.add((QueryStringHitCombination) masterHit.clone());
            }
        }
        
        return newList;
    }
	
	/*
	 * strips out QueryStringHitCombinations that are subsets of other QueryStringCombinations
	 * 
	 */
	private List<QueryStringHitCombination> stripOutSubsets(List<QueryStringHitCombination> baseList, 
	                                                        List<QueryStringHitCombination> nonDups) {
	    
	    List<QueryStringHitCombination> newList = new ArrayList<QueryStringHitCombination>();
	    
	    //strip subsets out of the newHits
        for (QueryStringHitCombination masterHit : nonDups) {
            boolean matchFound=false;
            
            //compare with each currHit to see if the comboToAdd is a subset somewhere in the list
            for (QueryStringHitCombination hit : baseList) {
                // isSubset is called on the existing hit, so it tests whether masterHit is
                // contained in that hit.
                if (hit.isSubset(masterHit)) {
                    matchFound = true;
                }
            }
            
            //add only if it is not a subset of an existing combination
            if (!matchFound) {
                newList.add((QueryStringHitCombination) masterHit.clone());
            }
        }
        
        return newList;
	}
	
}   //end class

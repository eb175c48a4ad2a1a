/*
 * Decides whether a fingering search result matches any stored chord shape filter. The result's
 * positions are read using the open strings from the guitar neck preferences, and values of zero
 * or less are dropped. The remaining frets are turned into a ChordShape whose elements carry
 * neighbour counts. The match uses ChordShape.equals, so only the relative layout of the frets
 * matters, not their absolute positions.
 */
package com.valsatec.sound.search.fingeringSearch.chordShape;

import com.valsatec.sound.note.Note;
import com.valsatec.sound.preferences.GuitarNeckPreferences;
import com.valsatec.sound.preferences.MasterPreferences;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchResults;
import com.valsatec.sound.search.fingeringSearch.FrettedString;

import java.util.ArrayList;
import java.util.List;

public class SearchResultEvaluator {

    public boolean doesResultFit(List<ChordShape> filters, FingeringSearchResults results) {
        // No filters means no match, even for an empty result.
        if (filters == null || filters.size() == 0) {
            return false;
        }
        if (results == null) {
            return false;
        }
        List<Integer> searchData = getSearchData(results);

        // Compared with each filter in turn; the first equal one ends the search with true.
        ChordShape search = convertSearchResults(searchData);
        for (ChordShape filter : filters) {
            if (search.equals(filter)) {
                return true;
            }
      }
        return false;
    }

    private List<Integer> getSearchData(FingeringSearchResults results) {
        GuitarNeckPreferences pref = MasterPreferences.getInstance().getTopPreferences().getGuitarNeckPreferences();
        List<Note> openNotes = pref.getOpenStrings();

        int[] fingerings = results.getFingerings(openNotes);
        List<Integer> ret = new ArrayList<Integer>();
        for (int i = 0; i < fingerings.length; i++) {
            // Keeps only values above 0, so zeros and negatives are left out; the kept values stay
            // in array order, and that order later becomes the string order.
            if (fingerings[i] > 0) {
                ret.add(fingerings[i]);
            }
        }
        return ret;
    }

    /**
     * Builds elements whose string order is their index after filtering and whose fret order is
     * the value, fills in the counts, then adds them to a shape that sorts them. For frets 2, 2, 1
     * the counts (sameRight, higherRight, higherLeft) come out as (1,0,0), (0,0,0), (0,0,2). After
     * sorting by fret, the shape holds them as (0,0,2), (1,0,0), (0,0,0).
     */
    public static ChordShape convertSearchResults(List<Integer> fingerings) {
        // When this is called directly, zeros are kept, unlike getSearchData, which has already
        // dropped them.
        fingerings = removeInvalidFingerings(fingerings);
        ChordShapeElement[] shapeElements = new ChordShapeElement[fingerings.size()];
        for (int i = 0; i < shapeElements.length; i++) {
            shapeElements[i] = new ChordShapeElement();
            shapeElements[i].setStringOrder(i);
            shapeElements[i].setFretOrder(fingerings.get(i));
        }

        for (int i = 0; i < shapeElements.length; i++) {
            int sameFretRight = 0;
            int higherFretRight = 0;

            int curFret = shapeElements[i].getFretOrder();
            for (int j = i + 1; j < shapeElements.length; j++) {
                int toTestFret = shapeElements[j].getFretOrder();
                // Only elements to the right are counted here, and lower frets to the right add
                // nothing.
                if (toTestFret == curFret) {
                    sameFretRight++;
                } else if (toTestFret > curFret) {
                    higherFretRight++;
                }
            }
            shapeElements[i].setSameFretRightElementExists(sameFretRight);
            shapeElements[i].setHigherFretRightElementExists(higherFretRight);
        }

        for (int i = 0; i < shapeElements.length; i++) {
            int higherFretLeft = 0;
            int curFret = shapeElements[i].getFretOrder();
            // Only higher frets to the left count, and equal frets are ignored. So with frets 2, 2
            // the first element gets sameRight 1, while the second gets higherLeft 0.
            for (int j = 0; j < i; j++) {
                if (shapeElements[j].getFretOrder() > curFret) {
                    higherFretLeft++;
                }
            }
            shapeElements[i].setHigherFretLeftElementExists(higherFretLeft);
        }

        ChordShape ret = new ChordShape();
        for (int i = 0; i < shapeElements.length; i++) {
            ret.addElement(shapeElements[i]);
        }
        return ret;
    }

    private static List<Integer> removeInvalidFingerings(List<Integer> input) {
        List<Integer> output = new ArrayList<Integer>();
        for (Integer value : input) {
            if (value.intValue() >= 0) {
                output.add(value);
            }
        }
        return output;
    }

    public static void main(String[] args) {
        // Touching the singleton here makes it read ChordShapes.xml before the preferences below
        // are set.
        List<ChordShape> shapes = MasterChordShapeFilter.getInstance().getFilters();
        
        GuitarNeckPreferences pref = new GuitarNeckPreferences();
        pref.setOpenStrings(GuitarNeckPreferences.get6StringNotes());
        MasterPreferences.getInstance().getTopPreferences().setGuitarNeckPreferences(pref);

        List<Note> notes = GuitarNeckPreferences.get6StringNotes();
        FingeringSearchResults results = new FingeringSearchResults(notes);

        // Frets 0, 2, 2, 1, 0, 0 on the six open strings; the result is then checked against all
        // loaded filters and the outcome is printed.
        FrettedString fs1 = new FrettedString(notes.get(0), 0);
        FrettedString fs2 = new FrettedString(notes.get(1), 2);
        FrettedString fs3 = new FrettedString(notes.get(2), 2);
        FrettedString fs4 = new FrettedString(notes.get(3), 1);
        FrettedString fs5 = new FrettedString(notes.get(4), 0);
        FrettedString fs6 = new FrettedString(notes.get(5), 0);
        results.addItem(fs1);
        results.addItem(fs2);
        results.addItem(fs3);
        results.addItem(fs4);
        results.addItem(fs5);
        results.addItem(fs6);
        SearchResultEvaluator ev = new SearchResultEvaluator();
        boolean output = ev.doesResultFit(shapes, results);
        System.out.println(" output " + output);
    }
}

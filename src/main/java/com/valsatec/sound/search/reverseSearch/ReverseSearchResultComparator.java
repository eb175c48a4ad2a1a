package com.valsatec.sound.search.reverseSearch;

import java.util.Comparator;

/**
 * Compares reverse search results.  Uses the number of missing chord intervals
 * and the number of missing query matches.  The smaller the total number of
 * missing twelve tones between the root and query, the earlier the result
 * sorts.
 * 
 *
 */
public class ReverseSearchResultComparator implements Comparator<ReverseSearchResult>
{
    /**
     * Standard comparison.
     * @param chord1 The first chord 
     * @param chord2 The second chord
     * @return 1 if chord1 has a worse match to the query than chord2.
     * -1 if chord2 has the worse match and 0 if they match equally.
     */
    public int compare(ReverseSearchResult chord1, ReverseSearchResult chord2)
    {
        // The score is query notes outside the chord plus chord tones not matched. For example, 1
        // stray note plus 2 missing tones scores 3 and sorts ahead of 4. Both lists are rebuilt on
        // every comparison.
        int totalMissingChord1 = chord1.getQueryMissingTwelveTones().size()
            + chord1.getChordMissingTwelveTones().size();
        
        int totalMissingChord2 = chord2.getQueryMissingTwelveTones().size()
                + chord2.getChordMissingTwelveTones().size();
            
        if(totalMissingChord1 < totalMissingChord2)
        {
            return -1;
        }
        if(totalMissingChord1 > totalMissingChord2)
        {
            return 1;
        }
        return 0;
    }
    /**
     * Determines whether what ReverseSearchComparator is equal to.
     * @param object The object to test against.
     * @return True if the object is of type ReverseSearchComparator, false
     * otheriwse.
     */
    public boolean equals(Object object)
    {
        // The comparator has no state, so any two instances are equal.
        if(object instanceof ReverseSearchResultComparator)
        {
            return true;
        }
        return false;
    }    
}

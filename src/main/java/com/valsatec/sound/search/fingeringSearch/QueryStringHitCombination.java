package com.valsatec.sound.search.fingeringSearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Class that holds a possible "location" for a chord on a fretboard. 
 * 
 */

public class QueryStringHitCombination implements Cloneable {
    private List<NoteOnStringLocationHolder> m_holder = new ArrayList<NoteOnStringLocationHolder>();
    
    /**
     * Holders are sorted by open string frequency, lowest first, so stored order does not depend
     * on input order. Arrays.sort on objects is stable, so equal frequencies keep their input
     * order, and the caller's list is not reordered.
     */
    public QueryStringHitCombination(List<NoteOnStringLocationHolder> holder) {
        NoteOnStringLocationHolder[] array = 
            holder.toArray(new NoteOnStringLocationHolder[0]);
        Arrays.sort(array, new OpenStringSorter());
        
        for (int j=0; j < array.length; j++) {
            m_holder.add(array[j]);
        }
    }
    
    public List<NoteOnStringLocationHolder> getCombination() {
        // The live internal list is returned, not a copy.
        return m_holder;
    }
    
    public Object clone() {
        List<NoteOnStringLocationHolder> copy = new ArrayList<NoteOnStringLocationHolder>();
        
        for (NoteOnStringLocationHolder holder : m_holder) {
            copy.add((NoteOnStringLocationHolder) holder.clone());
        }
        
        return new QueryStringHitCombination(copy);
    }
    
    /**
     * Method that dumps important state information about the connection.    
     */
    public String toString() {
        StringBuffer buffer=new StringBuffer();
        
        buffer.append("QueryStringHitCombination");
        buffer.append("\n");
        
        for (NoteOnStringLocationHolder holder : m_holder) {
            buffer.append("     ");
            buffer.append(holder.toString());
            buffer.append("\n");
        }
         
        return buffer.toString();
    }    
    
    /**
     * Returns a hashcode for this object, constructed from the hashcodes of 
     * the held NoteOnStringLocationHolders
     * @return int
     * @see #equals(Object)
     */
    public int hashCode() {
        // The sum does not depend on order, which matches equals ignoring holder order.
        int hash = 0;
        
        for (NoteOnStringLocationHolder holder : m_holder) {
            hash += holder.hashCode() + 1;
        }
        
        return hash;
    }
    
    /**
     * Returns true if every NoteOnStringLocationHolder of hitCombination
     * is also contained in this combination.
     * @param hitCombination the combination to test
     * @return boolean
     */
    public boolean isSubset(QueryStringHitCombination hitCombination) {
        // True when every holder of hitCombination is found in this one. A larger argument can
        // never be contained, so it is rejected early.
        if (hitCombination.getCombination().size() > this.getCombination().size()) {
            return false;
        }
        
        for (NoteOnStringLocationHolder addHolder : hitCombination.getCombination()) {
            boolean subsetFound=false;
            
            for (NoteOnStringLocationHolder currHolder : this.getCombination()) {
                if (addHolder.equals(currHolder)) {
                    subsetFound = true;
                }
            }
            
            if (!subsetFound) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * cast obj to QueryStringHitCombination. Compare open string vs. 
     * open string and fret vs. fret, return true if 
     * both query match values are equal, false if not
     * @param obj Object (presumably a QueryStringHitCombination object)
     * @return boolean
     * @see #hashCode()
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof QueryStringHitCombination)) {
            return false;
        }
        
        QueryStringHitCombination stringCombo = (QueryStringHitCombination) obj;
        
        // Sizes must match, and every holder of the other combination must appear here. Order is
        // ignored.
        if (stringCombo.getCombination().size() != this.getCombination().size()) {
            return false;
        }
        
        for (NoteOnStringLocationHolder addHolder : stringCombo.getCombination()) {
            boolean subsetFound=false;
            
            for (NoteOnStringLocationHolder currHolder : this.getCombination()) {
                if (addHolder.equals(currHolder)) {
                    subsetFound = true;
                }
            }
            
            if (!subsetFound) {
                return false;
            }
        }
        
        return true;
    }    
    
    class OpenStringSorter implements Comparator<NoteOnStringLocationHolder> {   
		public int compare(NoteOnStringLocationHolder hValue1, NoteOnStringLocationHolder hValue2) {
			if (hValue1.getOpenString().getFrequency() <
				    hValue2.getOpenString().getFrequency()) {
				return -1;
			} 
			else if (hValue1.getOpenString().getFrequency() ==
			           hValue2.getOpenString().getFrequency()) {
				return 0;
			} 
			else {
				return 1;
			}
		}
	} //end OpenStringSorter class
}

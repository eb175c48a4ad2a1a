package com.valsatec.sound.search.fingeringSearch;

import com.valsatec.sound.note.Note;

/**
 * holds available query positions and fret matches on the instrument being 
 * searched for a particular query twelve tone object.<br>
 * 
 * <ul>QueryOnStringSection methods:
 * <li>makes requesting the available tones or the list of fret matches 
 * for a particular string a quick lookup<br>
 * <li>used to hold the twelve tones and matching frets used to determine 
 * whether a twelve tone is "hittable" on a particular string
 * </ul>
 * 
 * 
 */

public class QueryOnStringSection implements Cloneable {
	private AvailableTwelveTonesOnString[] m_availableTones;
	private Note m_query;
	private int[][] m_fretMatchOnEachString;
	
	/**
	 * QueryOnStringSection constructor.
	 * 
	 * @param availableTones AvailableTwelveTonesOnString[] each open string 
	 * available on an instrument
	 * @param query Note, the specific twelve tone query
	 * @param fretMatches int[][] the matching frets for a specific query on each and every string 
	 * of an instrument where the search will find a match of the query
	 */
	public QueryOnStringSection(
	        AvailableTwelveTonesOnString[] availableTones, 
	        Note query,
	        int[][] fretMatches) {
		
		// All three arrays are stored by reference. Only clone makes independent copies.
		m_availableTones = availableTones;
		m_query = query;
		m_fretMatchOnEachString = fretMatches;
	}
		
	/**
	 * Returns the count of the available strings.
	 * @return int
	 */
	public int getStringCount() {
		// fretMatches is indexed by the same string order as availableTones, so an index must be
		// valid in both.
		return m_availableTones.length;
	}
	
	/**
	 * Returns the open string value for the string with the requested index.
	 * @param index int
	 */
	public Note getOpenString(int index) {
	    return m_availableTones[index].getOpenString();
	}
	
	/**
	 * Returns the fret matches for a particular string of a particular query 
	 * twelve tone.
	 * @param index the index of the requested string in the array of strings
	 * @return int[] array of fret values
	 */
	public int[] getFretMatchByStringIndex(int index) {
		// The internal array is returned, so changes made by the caller affect this object.
		return m_fretMatchOnEachString[index];
	}
	
	/**
	 * Makes a deep copy of this object.
	 * @return a deep copy of this QueryOnStringSection
	 */
	public Object clone() {
		// This is a deep copy: every tone holder, the query and each fret row are copied.
		AvailableTwelveTonesOnString[] availableTones = 
		    new AvailableTwelveTonesOnString[m_availableTones.length];
		
		for (int j = 0; j < m_availableTones.length; j++) {
			availableTones[j] = (AvailableTwelveTonesOnString) m_availableTones[j].clone();
		}
		
		Note queryTone = (Note) m_query.clone();
		
		int[][] fretOnStrings = new int[m_fretMatchOnEachString.length][];
		
		for (int j=0; j < m_fretMatchOnEachString.length; j++) {
			int[] fretMatches = new int[m_fretMatchOnEachString[j].length];
			
			for (int jj=0; jj < fretMatches.length; jj++) {
				fretMatches[jj] = m_fretMatchOnEachString[j][jj];
			}
			
			fretOnStrings[j] = fretMatches;
		}
		
		return new QueryOnStringSection(availableTones, queryTone, fretOnStrings);
	}	
	
}

/*
 * Gives BaseScale fixed seven-step half-step lists: 2,1,2,2,1,3,1 going up and 1,3,1,2,2,1,2 going
 * down from the octave root. Each sums to 12, and the down list is the up list reversed, so both
 * directions reach the same pitches. All instances share these two static lists.
 */
package com.valsatec.sound.scale;

import com.valsatec.sound.note.Note;

import java.util.ArrayList;
import java.util.List;

public class HarmonicMinorScale extends BaseScale
{
	private static List<Integer> m_ascendingIntervals;
	private static List<Integer> m_descendingIntervals;
	
	///////////////////
	// CONSTRUCTORS
	///////////////////
	
	public HarmonicMinorScale(Note root)
	{
		super(m_ascendingIntervals, m_descendingIntervals, root);
	}
	
	//////////////
	// STATIC
	//////////////
	
	static
	{
		m_ascendingIntervals = new ArrayList<Integer>();
		m_ascendingIntervals.add(new Integer(2));
		m_ascendingIntervals.add(new Integer(1));
		m_ascendingIntervals.add(new Integer(2));
		m_ascendingIntervals.add(new Integer(2));
		m_ascendingIntervals.add(new Integer(1));
		// This 3 puts the sixth entry 11 half steps above the root (2+1+2+2+1+3), one step below
		// the octave.
		m_ascendingIntervals.add(new Integer(3));
		m_ascendingIntervals.add(new Integer(1));
		
		m_descendingIntervals = new ArrayList<Integer>();
		m_descendingIntervals.add(new Integer(1));
		m_descendingIntervals.add(new Integer(3));
		m_descendingIntervals.add(new Integer(1));
		m_descendingIntervals.add(new Integer(2));
		m_descendingIntervals.add(new Integer(2));
		m_descendingIntervals.add(new Integer(1));
		m_descendingIntervals.add(new Integer(2));
	}
	
}

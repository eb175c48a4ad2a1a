/*
 * Gives BaseScale fixed seven-step half-step lists: 2,1,3,1,1,3,1 going up and 1,3,1,1,3,1,2 going
 * down from the octave root. The down list is the up list reversed and each sums to 12, so both
 * directions give the same pitches. All instances share these static lists.
 */
package com.valsatec.sound.scale;

import com.valsatec.sound.note.Note;

import java.util.ArrayList;
import java.util.List;

public class HungarianMinorScale extends BaseScale
{
	private static List<Integer> m_ascendingIntervals;
	private static List<Integer> m_descendingIntervals;
	
	///////////////////
	// CONSTRUCTORS
	///////////////////
	
	public HungarianMinorScale(Note root)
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
		// The two 3s place ascending entries at 6 and 11 half steps above the root (2+1+3 and
		// 2+1+3+1+1+3).
		m_ascendingIntervals.add(new Integer(3));
		m_ascendingIntervals.add(new Integer(1));
		m_ascendingIntervals.add(new Integer(1));
		m_ascendingIntervals.add(new Integer(3));
		m_ascendingIntervals.add(new Integer(1));
		
		m_descendingIntervals = new ArrayList<Integer>();
		m_descendingIntervals.add(new Integer(1));
		m_descendingIntervals.add(new Integer(3));
		m_descendingIntervals.add(new Integer(1));
		m_descendingIntervals.add(new Integer(1));
		m_descendingIntervals.add(new Integer(3));
		m_descendingIntervals.add(new Integer(1));
		m_descendingIntervals.add(new Integer(2));
	}
	
}

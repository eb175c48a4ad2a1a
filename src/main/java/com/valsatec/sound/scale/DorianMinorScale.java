/*
 * Gives BaseScale fixed seven-step half-step lists: 2,1,2,2,2,1,2 going up from the root, and the
 * same order going down from the root an octave higher. Each list sums to 12, so the last step
 * lands on that octave note. The lists are static, so every instance hands the same two list
 * objects to BaseScale.
 */
package com.valsatec.sound.scale;

import com.valsatec.sound.note.Note;

import java.util.ArrayList;
import java.util.List;

public class DorianMinorScale extends BaseScale
{
	private static List<Integer> m_ascendingIntervals;
	private static List<Integer> m_descendingIntervals;
	
	///////////////////
	// CONSTRUCTORS
	///////////////////
	
	public DorianMinorScale(Note root)
	{
		super(m_ascendingIntervals, m_descendingIntervals, root);
	}
	
	//////////////
	// STATIC
	//////////////
	
	static
	{
		// The static block runs at class initialization, before any constructor, so super never
		// receives null lists.
		m_ascendingIntervals = new ArrayList<Integer>();
		m_ascendingIntervals.add(new Integer(2));
		m_ascendingIntervals.add(new Integer(1));
		m_ascendingIntervals.add(new Integer(2));
		m_ascendingIntervals.add(new Integer(2));
		m_ascendingIntervals.add(new Integer(2));
		m_ascendingIntervals.add(new Integer(1));
		m_ascendingIntervals.add(new Integer(2));
		
		m_descendingIntervals = new ArrayList<Integer>();
		m_descendingIntervals.add(new Integer(2));
		m_descendingIntervals.add(new Integer(1));
		m_descendingIntervals.add(new Integer(2));
		m_descendingIntervals.add(new Integer(2));
		m_descendingIntervals.add(new Integer(2));
		m_descendingIntervals.add(new Integer(1));
		m_descendingIntervals.add(new Integer(2));
	}
	
}

/*
 * Gives BaseScale fixed seven-step half-step lists: 2,1,2,2,2,2,1 going up and 2,2,1,2,2,1,2 going
 * down from the octave root. Unlike the other scale files, the down list is not the up list
 * reversed, so the two directions reach different pitches. All instances share these static lists.
 */
package com.valsatec.sound.scale;

import com.valsatec.sound.note.Note;

import java.util.ArrayList;
import java.util.List;

public class MelodicMinorScale extends BaseScale
{
	private static List<Integer> m_ascendingIntervals;
	private static List<Integer> m_descendingIntervals;
	
	///////////////////
	// CONSTRUCTORS
	///////////////////
	
	public MelodicMinorScale(Note root)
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
		m_ascendingIntervals.add(new Integer(2));
		m_ascendingIntervals.add(new Integer(2));
		m_ascendingIntervals.add(new Integer(1));
		
		// Going down from the octave note, these steps land 10, 8, 7, 5, 3, 2 and 0 half steps
		// above the root, where going up reaches 11 and 9.
		m_descendingIntervals = new ArrayList<Integer>();
		m_descendingIntervals.add(new Integer(2));
		m_descendingIntervals.add(new Integer(2));
		m_descendingIntervals.add(new Integer(1));
		m_descendingIntervals.add(new Integer(2));
		m_descendingIntervals.add(new Integer(2));
		m_descendingIntervals.add(new Integer(1));
		m_descendingIntervals.add(new Integer(2));
	}
	
}

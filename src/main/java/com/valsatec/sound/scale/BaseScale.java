package com.valsatec.sound.scale;

import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.note.TwelveTone;

import java.util.ArrayList;
import java.util.List;

/**
 * A scale stored as simple half step intervals.<p>
 *
 * Basically, if a new scale is desired, you can hardcode the 
 * intervals that make the scale, and pass that up to Base Scale.
 */
public class BaseScale
{
	private Note m_firstNote;
	private Note m_lastNote;
	private List<Integer> m_halfStepIntervalsUp;
	private List<Integer> m_halfStepIntervalsDown;

	/**
	 * Basic constructor for a Base Scale.  Scales do not need
	 * to be complete (8 notes), but for larger scales, it will
	 * most likely be the case.  Intervals are mashed up enharmonically,
	 * as in, the root of a scale that starts as with "D##" and has a 3rd 
	 * with "F" will just store the interval as 3 half steps.<p>
	 *
	 * Intervals listed here must not be negative.
	 *
	 * @param halfStepUpIntervals  a collection of intervals such that
	 *     position i represents to the interval between the (i-1)th note and i'th note.
	 * @param halfStepDownIntervals  the same as the above halfStepUpIntervals, but descending.
	 * @param rootIn               the root of the scale.
	 *
	 * @throws IllegalArgumentException  if an argument is null or any interval is negative.
	 */
	public BaseScale(List<Integer> halfStepUpIntervals, 
	                 List<Integer> halfStepDownIntervals, 
	                 Note rootIn
	                )
	{
		// These empty lists are replaced on success. The given lists are then stored without a
		// copy, so each subclass's static lists are held directly.
		m_halfStepIntervalsUp = new ArrayList<Integer>();
		m_halfStepIntervalsDown = new ArrayList<Integer>();
		
		if(!this.validateInputArgs(halfStepUpIntervals,halfStepDownIntervals,rootIn))
		{
			throw new IllegalArgumentException(" input args are bad ");
		}
		
		m_halfStepIntervalsUp = halfStepUpIntervals;
		m_halfStepIntervalsDown = halfStepDownIntervals;
		m_firstNote = rootIn;
		
		// The top note has the root's twelve-tone rank one octave higher. Descending entry 0 is
		// this note, not the root.
		TwelveTone lastNoteRoot = MasterNote.getInstance().
		                     getTwelveToneByRank(m_firstNote.getTwelveToneRank());
		m_lastNote = lastNoteRoot.createNote(m_firstNote.getOctave() + 1);
	}
	
	/**
	 * Called by constructor to make sure no crap data gets in.
	 */
	private boolean validateInputArgs(List<Integer> upIntervals,
	                                  List<Integer> downIntervals,
	                                  Note rootIn)
	{
		if(upIntervals != null && downIntervals != null && rootIn != null)
		{
			// A null element fails with a NullPointerException while unboxing, instead of making
			// this return false.
			for(Integer i : upIntervals)
			{ if(i < 0) { return false; } }
			for(Integer i : downIntervals)
			{ if(i < 0) { return false; } }
			return true;
		}
		else { return false; }
	}
	
	/////////////////
	// GETTERS
	/////////////////
	
	public Note getFirstNote() { return m_firstNote; }
	
	/**
	 * @return the number of entries in the scale.
	 */
	public int getScaleLength()
	{ return (m_halfStepIntervalsUp.size() + 1); }
	
	/**
	 * @return  the nth note (using 0 indexing, 
	 *          0 is the root, 7 is the last ascending note.
	 */
	public Note getAscendingEntryInScale(int n)
	{
		// Valid n runs from 0 through the number of up intervals, and anything else gives null.
		// Entry n sums the first n steps, so steps 2, 2, 1 put entry 3 five halfsteps above the
		// root.
		if(n < 0 || n > m_halfStepIntervalsUp.size()) { return null; }
		else
		{
			int intervalUps = 0;
			for(int i=0; i<n; i++)
			{ intervalUps += m_halfStepIntervalsUp.get(i); }
			return MasterNote.getInstance().getHigherNote(m_firstNote, intervalUps);
		}
	}
	
	/**
	 * @return  the nth note (using 0 indexing, 
	 *          starting from the top and going down).
	 */
	public Note getDescendingEntryInScale(int n)
	{
		// Bounds are checked against the down intervals. Entry n counts down from the top note, so
		// down steps 1, 2 put entry 2 three halfsteps below it.
		if(n < 0 || n > m_halfStepIntervalsDown.size()) { return null; }
		else
		{
			int intervalDowns = 0;
			for(int i=0; i<n; i++)
			{ intervalDowns += m_halfStepIntervalsDown.get(i); }
			return MasterNote.getInstance().getLowerNote(m_lastNote, intervalDowns);
		}
	}
}

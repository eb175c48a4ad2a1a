/*
 * Turns a list of query chords into one ChordRelationship per chord, in the same order, which
 * Generator matches against progression windows through getData. getRoot supplies the first query
 * chord's root, which suggested chords are moved up from. The first entry holds only a chord type
 * and the -1 flag, and each later entry also holds the half steps from the preceding chord's root.
 */
package com.valsatec.sound.progression.suggestor.generator;

import com.valsatec.sound.chord.Chord;
import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.interval.MasterInterval;
import com.valsatec.sound.note.Note;

import java.util.ArrayList;
import java.util.List;

public class QueryEvalHolder
{
	private List<ChordRelationship> m_queryRelationship;
	private List<Chord> m_queryList;
	
	////////////////////
	// CONSTRUCTORS
	////////////////////
	
	public QueryEvalHolder(List<Chord> progression)
	{
		m_queryRelationship = new ArrayList<ChordRelationship>();
		// The caller's list is kept by reference, so later changes to it show up in getRoot.
		m_queryList = progression;

		// An empty input list makes this get(0) throw IndexOutOfBoundsException.
		m_queryRelationship.add(new ChordRelationship(m_queryList.get(0), null));
		for(int i = 1; i < m_queryList.size(); i++)
		{
			// Entry i pairs chord i with chord i-1, so its half steps describe the step into chord
			// i.
			m_queryRelationship.add(new ChordRelationship(m_queryList.get(i), m_queryList.get(i-1)));
		}
	}

	////////////////////
	// GETTERS
	////////////////////
	
	public Note getRoot()
	{
		return m_queryList.get(0).getRoot();
	}
	
	public List<ChordRelationship> getData()
	{
		return m_queryRelationship;
	}
	
	/////////////////////////////////
	// EMBEDDED CLASSES
	/////////////////////////////////
	
	/**
	 * Represents a relationship between two chords.
	 */
	public class ChordRelationship
	{
		private ChordType i_type;
		private int i_halfstepsUpFromPreviousChord;
		
		////////////////////
		// CONSTRUCTORS
		////////////////////
		
		public ChordRelationship(Chord current, Chord previous)
		{
			this.i_halfstepsUpFromPreviousChord = -1;  // used as a flag for no eval possible.
			// A null previous chord leaves the -1 flag in place.
			this.i_type = current.getChordType();
			if(previous != null) { this.createRelationship(current, previous); }
		}
		
		/**
		 * Creates the relationship, in this case, the half steps between roots.
		 */
		private void createRelationship(Chord current, Chord previous)
		{
			Note previousRoot = previous.getRoot();
			Note currentRoot = current.getRoot();
			this.i_halfstepsUpFromPreviousChord = MasterInterval.getInstance().getIntervalBetweenNotes(previousRoot, currentRoot).getHalfSteps();
		}
		
		/////////////////
		// GETTERS
		/////////////////
		
		public ChordType getType() { return this.i_type; }
		
		public int getHalfsteps() { return this.i_halfstepsUpFromPreviousChord; }
	}
}

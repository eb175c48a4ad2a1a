/*
 * Holds a chord shape as a list of intervals, kept free of entries with the same half steps and
 * note name increments, plus flags for which string counts may use it and an optional parent/child
 * grouping. A type with a non-blank parent name stops accepting children and gets the parent name
 * prefixed to its own. Inversion raises the lowest first-octave intervals by an octave, replacing
 * them in the interval list and remembering the originals so resetInversion can swap them back.
 * getIntervals, getChildren and clone hand out copies rather than the stored objects.
 */
package com.valsatec.sound.chord.chordTypes;

import com.valsatec.sound.interval.Interval;
import com.valsatec.sound.interval.IntervalComparator;
import com.valsatec.sound.interval.MasterInterval;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * A named set of intervals that make up a chord, with optional
 * child types and inversions.
 * 
 */
public class ChordType implements Cloneable {

	private String m_name;
	/**
	 * Number of intervals currently raised by an octave; 0 means no inversion is applied.
	 */
	private int m_inversionLevel = 0;
	private List<Interval> m_necessaryIntervals = new ArrayList<Interval>();
	/**
	 * Original intervals that invert replaced with their octave-raised forms; resetInversion
	 * recomputes each raised form from these to find and swap it back.
	 */
	private List<Interval> m_octaveRaisedIntervals = new ArrayList<Interval>();
	private List<ChordType> m_children = new ArrayList<ChordType>();
	private String m_parentName = null;
	/**
	 * Stays true until setParentName gets a non-blank parent name; only parents accept children.
	 */
	private boolean isParent = true;

	private boolean useOn4String = true;
	private boolean useOn5String = true;
	private boolean useOn6String = true;
	private boolean useOn7String = true;

  public ChordType(String name) {
		
	  m_name = name;
	}
  
  public boolean getUseOn4String() {
	  
	  return useOn4String;
  }
  
  public void setUseOn4String(boolean on4) {
	  
	  useOn4String = on4;
  }

  public boolean getUseOn5String() {
	  
	  return useOn5String;
  }
  
  public void setUseOn5String(boolean on5) {
	  
	  useOn5String = on5;
  }
  
  public boolean getUseOn6String() {
	  
	  return useOn6String;
  }
  
  public void setUseOn6String(boolean on6) {
	  
	  useOn6String = on6;
  }

  public boolean getUseOn7String() {
	  
	  return useOn7String;
  }
  
  public void setUseOn7String(boolean on7) {
	  
	  useOn7String = on7;
  }
  
  public boolean getIsParent() {
	  
	  return isParent;
  }
  
  public void setIsParent(boolean parent) {
	  
	  isParent = parent;
  }
  
  public String getParentName() {
	  
	  return m_parentName;
  }
  
  public void setParentName(String name) {
	  
	  m_parentName = name;
	  
	  // A parent name that is null, blank or the text "null" in any letter case counts as no
	  // parent, so the type becomes a parent again.
	  if(m_parentName == null || m_parentName.trim().length() <= 0 || m_parentName.trim().equalsIgnoreCase("null")) {
		  
		  setIsParent(true);
	  } else {
		  
		  setIsParent(false);
		  
		  //to add the parent name this is necessary
		  setName(getName());
	  }
  }

	public void setName(String name) {

		// Null or empty names are ignored and the current name is kept.
		if(name == null || name.length() <= 0) return;

		if(getIsParent() || getParentName() == null) {
			
			m_name = name;
		}
		else {

			String trimmedChildName = name.trim();
			String trimmedName = getParentName().trim();

			// A child name that already starts with the trimmed parent name is stored untrimmed;
			// otherwise both are trimmed and joined by a hyphen, e.g. parent " maj " and child "
			// 9" give "maj-9".
			if(trimmedChildName.startsWith(trimmedName) == false) {
				
				m_name = trimmedName + "-" + trimmedChildName;
			}
			else {
				
				m_name = name;
			}
		}
	}

	public void setChildren(List<ChordType> children) {
		
		// The old list is dropped even when children is null, so passing null clears all children.
		m_children = new ArrayList<ChordType>();
		
		if(children == null) {
			
			return;
		}
		
		for(ChordType type : children) {
			
			addChild(type);
		}
	}

	public void addChild(ChordType type) {
		
		if(type == null) {
			
			return;
		}
		
		// A type that has a parent name silently drops any child it is given.
		if(getIsParent() == false) {
			
			return;
		}

		boolean alreadyInCollection = false;
		
		//do we already have this one?
		for(ChordType compareType: m_children) {
			
			// Duplicates are judged by ChordType.equals, which compares name and intervals.
			if(compareType.equals(type)) {
				
				alreadyInCollection = true;
			}
		}
		
		if(alreadyInCollection == false) {
			
			m_children.add(type);
		}
	}

	public boolean getUseChordByStringCount(int stringCount) {

		// String counts outside 4 to 7 are never usable.
		if(stringCount < 4 || stringCount > 7) return false;

		if(stringCount == 4) {

			return getUseOn4String();
		}
		else if(stringCount == 5) {

			return getUseOn5String();
		}
		else if(stringCount == 6) {

			return getUseOn6String();
		}
		else {

			return getUseOn7String();
		}
	}
		
	public List<ChordType> getChildren() {

		List<ChordType> chordTypes = new ArrayList<ChordType>();

		for(ChordType type : m_children) {

			chordTypes.add((ChordType)type.clone());
		}

		return chordTypes;
	}

	public void clearIntervals() {

		m_necessaryIntervals.clear();
	}
	
	public void addInterval(Interval interval) {

		loadIntervals(interval);
	}
	
	private void loadIntervals(Interval interval) {
		
		if(interval == null) return;
		
		boolean alreadyInCollection = false;
		
		// Two intervals count as the same when both half steps and note name increments match,
		// whatever Interval.equals would say.
		for(Interval compareInterval: m_necessaryIntervals) {
			
			if(compareInterval.getHalfSteps() == interval.getHalfSteps() && 
				compareInterval.getNoteNameIncrements() == interval.getNoteNameIncrements()) {
				
				alreadyInCollection = true;
			}
		}
		
		if(alreadyInCollection != true) {
			
			m_necessaryIntervals.add(interval);
		}
	}
	
	public String getName() {
		
		return m_name;
	}
	
	/**
	 * Returns clones of the intervals, sorted with the IntervalComparator.
	 * 
	 */
	public List<Interval> getIntervals() {
		
		List<Interval> intervals = new ArrayList<Interval>();
		
		for(Interval interval : m_necessaryIntervals) {
			
			intervals.add((Interval)interval.clone());
		}
		
		// Only the copies are sorted; m_necessaryIntervals keeps its own order, which invert and
		// resetInversion change by removing and appending.
		Collections.sort(intervals, new IntervalComparator());
		
		return intervals;
	}
	
	public int getIntervalCount() {
		
		// Counts the stored intervals, octave-raised ones included.
		return m_necessaryIntervals.size();
	}
	
	public int getCurrentInversion() {
		
		return m_inversionLevel;
	}
	
	public boolean isInversionPossible(int inversionLevel) {
		
		// Allowed levels run from 0 to 7, and can be no more than the number of first-octave
		// intervals before any inversion, so those the current inversion raised out count too.
		if(inversionLevel < 0 || inversionLevel > 7) return false;
		
		// Example: increments 1, 3 and 5 after invert(1) leave two first-octave intervals, and the
		// raised one (1 plus 7 is 8) adds one back, so levels up to 3 stay allowed.
		int firstOctaveCount = getOrderedFirstOctaveIntervals().length;
		for(Interval interval : m_octaveRaisedIntervals) {
			
			if(getIntervalRaisedOctave(interval).getNoteNameIncrements() >= 8) firstOctaveCount++;
		}
		
		if(inversionLevel > firstOctaveCount) return false;
		
		return true;
	}
	
	private Interval[] getOrderedFirstOctaveIntervals() {
		
		List<Interval> orderableIntervals = new ArrayList<Interval>();
		
		//get the first octave of intervals
		for(Interval interval : m_necessaryIntervals) {
		
			// Increments below 8 form the first octave; raising adds 7, so every raised interval
			// falls outside this range.
			if(interval.getNoteNameIncrements() < 8) {
				
				orderableIntervals.add((Interval)interval.clone());
			}
		}
		
		//return them lowest to highest.
		Interval[] octaveIntervals = orderableIntervals.toArray(new Interval[0]);
		// Intervals with equal increments keep their list order, since sorting an object array is
		// stable.
		Arrays.sort(octaveIntervals, new NoteNameRank());
		
		return octaveIntervals;
	}
	
	public void resetInversion() {
		
		for(Interval interval : m_octaveRaisedIntervals) {
			
			// Each original is put back in place of its recomputed raised form.
			replaceRaisedIntervalWithLower(interval, getIntervalRaisedOctave(interval), m_necessaryIntervals);
		}

		m_octaveRaisedIntervals.clear();
		m_inversionLevel = 0;
	}
	
	private void replaceRaisedIntervalWithLower(Interval needle, Interval oldIntervalToRemove, List<Interval> intervals) {

		for(Interval chordTypeInterval : intervals) {

			// The loop returns right after changing the list, so the for-each iterator is never
			// advanced past the removal; with no match the list is left unchanged.
			if(oldIntervalToRemove.equals(chordTypeInterval)) {

				intervals.remove(chordTypeInterval);
				intervals.add(needle);
				
				return;
			}
		}
	}
		
	public void invert(int inversionLevel) {
		
		if(isInversionPossible(inversionLevel) == false) return;
		
		// Inversions always start from the unraised intervals, so levels do not stack: invert(2)
		// after invert(1) raises the two lowest, not three.
		if(m_inversionLevel != 0) resetInversion();
		
		m_octaveRaisedIntervals.clear();
		
		//lowest to highest
		Interval[] intervals = getOrderedFirstOctaveIntervals(); 
		
		m_inversionLevel = inversionLevel;
		
		// Each pass raises the next-lowest original, e.g. increments 1, 3, 5 at level 2 become 8,
		// 10, 5.
		for(int index = 0; index < inversionLevel; index++) {
			
			invertIntervals(intervals[index], m_necessaryIntervals);
			m_octaveRaisedIntervals.add(intervals[index]);
		}
	}
	
	private boolean invertIntervals(Interval interval, List<Interval> intervalsOfChord) {
		
		for(Interval inchord : intervalsOfChord) {
			
			//find the requested interval
			if(inchord.getNoteNameIncrements() == interval.getNoteNameIncrements() && inchord.getHalfSteps() == interval.getHalfSteps()) {
				
				//replace the requested interval with the one an octave higher
				intervalsOfChord.add(getIntervalRaisedOctave(inchord));
				// The raised interval is appended before the original is removed, and the method
				// returns at once so iteration does not continue over the changed list.
				intervalsOfChord.remove(inchord);
				
				return true;
			}
		}
		
		return false;
	}
	
	private Interval getIntervalRaisedOctave(Interval intervalToRaise) {
		
		//an octave is 12 half steps and 7 note name increments
		int newHalfStep = intervalToRaise.getHalfSteps() + 12;
		// Example: an interval of 4 half steps and 2 increments is looked up as 16 half steps and
		// 9 increments.
		int newNoteNameIncrement = intervalToRaise.getNoteNameIncrements() + 7;
		
		return MasterInterval.getInstance().getIntervalByHalfstepAndNoteIncrement(newHalfStep, newNoteNameIncrement);
	}
	
	public boolean equals(Object obj) {
		
		if(obj == null || obj instanceof ChordType == false) return false;
		
		ChordType type = (ChordType)obj;
		
		// getIntervals returns sorted copies, so the comparison does not depend on stored order.
		if(getName().equals(type.getName()) == false) return false;
		if(areIntervalListsEqual(getIntervals(), type.getIntervals()) == false) return false;

		return true;
	}
	
	private boolean areIntervalListsEqual(List<Interval> firstList, List<Interval> secondList) {
		
		//every interval of the first list has to be found in the second
		for(Interval fromFirst : firstList) {
			
			boolean foundInSecond = false;
			
			for(Interval fromSecond : secondList) {
				
				// The check runs one way only: each interval of the first list must equal some
				// interval of the second.
				if(fromFirst.equals(fromSecond)) foundInSecond = true;
			}
			
			if(foundInSecond == false) return false;
		}
		
		return true;
	}
	
	public Object clone() {
		
		// The stored name already carries any parent prefix, so setParentName below leaves it as
		// is because it starts with the parent name.
		ChordType chordType = new ChordType(m_name);
		
		for(Interval interval : m_necessaryIntervals) {
			
			chordType.addInterval((Interval)interval.clone());
		}
		
		// The intervals are copied as inverted, so the inversion state is copied, not redone.
		chordType.m_inversionLevel = m_inversionLevel;
		for(Interval interval : m_octaveRaisedIntervals) {
			
			chordType.m_octaveRaisedIntervals.add((Interval)interval.clone());
		}
		
		chordType.setIsParent(this.getIsParent());
		chordType.setUseOn4String(this.getUseOn4String());
		chordType.setUseOn5String(this.getUseOn5String());
		chordType.setUseOn6String(this.getUseOn6String());
		chordType.setUseOn7String(this.getUseOn7String());
		// This recomputes isParent from the parent name, overriding the line above; children are
		// added afterwards and addChild only accepts them when the copy is a parent.
		chordType.setParentName(this.getParentName());

		for(ChordType type : m_children) {
			
			chordType.addChild((ChordType)type.clone());
		}
		
		return chordType;
	}
	
	public String toString() {
		
		StringBuffer buf = new StringBuffer();
		
		buf.append("name ");
		buf.append(m_name);
		buf.append("\n necessary intervals: \n");
		
		for(Interval interval : m_necessaryIntervals) {
			
			buf.append(interval.toString());
		}
		
		buf.append("\n inverted intervals:\n");
		
		for(Interval interval : m_octaveRaisedIntervals) {
			
				buf.append(interval.toString());
		}
		
		buf.append("\nuseOn4String ");
		buf.append(useOn4String);
		buf.append("\nuseOn5String ");
		buf.append(useOn5String);
		buf.append("\nuseOn6String ");
		buf.append(useOn6String);
		buf.append("\nuseOn7String ");
		buf.append(useOn7String);
		buf.append("\nisParent");
		buf.append(isParent);

		for(ChordType type : m_children) {
			
			buf.append("\n child type ");
			buf.append(type.toString());
		}

		return buf.toString();
	}
	
	//orders intervals by note name increments, lowest first
	class NoteNameRank implements Comparator<Interval> {

		/**
		 * Only note name increments are compared; half steps are ignored.
		 */
		public int compare(Interval interval1, Interval interval2) {
			
			if(interval1.getNoteNameIncrements() > interval2.getNoteNameIncrements()) return 1;
			else if(interval1.getNoteNameIncrements() < interval2.getNoteNameIncrements()) return -1;
			else return 0;
		}
	
	}

}

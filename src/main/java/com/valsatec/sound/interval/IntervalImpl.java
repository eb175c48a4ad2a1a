/*
 * Holds one interval as a name, a half-step distance and a seven-tone name step, and derives the
 * note that lies that interval above a starting note. getNextNote takes the pitch from the
 * half-step count, the octave from calculateOctave, and the spelling from the name step.
 * getAccidentalsToResolveName chooses the adjustment passed to the note. Equality compares all
 * three fields against any Interval, while tonal equivalence looks only at half steps.
 */
package com.valsatec.sound.interval;

import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.note.SevenTones;
import com.valsatec.sound.note.TwelveTone;

class IntervalImpl implements Interval {

    private String m_name;
    private int m_halfSteps;
    private int m_noteNameIncrements;
    
    /**
     * Constructs a new instance with the given three object properties.
     * @param name  the name of the interval
     * @param halfSteps the difference between the start and end note 
     * in halfsteps
     * @param noteNameIncrements the increment in terms of seven tones.
     */
    public IntervalImpl(String name, int halfSteps, int  noteNameIncrements){
        m_name = name;
        m_halfSteps = halfSteps;
        m_noteNameIncrements = noteNameIncrements;
    }
    
    /* (non-Javadoc)
     * @see com.valsatec.sound.interval.Interval#getNextNote(com.valsatec.sound.note.Note)
     */
    public Note getNextNote(Note start) throws IllegalStateException{
        
        int id = start.getSevenToneDisplayRank();
        // A rank of -1 means the start has no seven-tone display name, so the lower seven-tone
        // index of its twelve-tone is used instead.
        if (id == -1){
        	id = MasterNote.getInstance().getTwelveToneByRank(start.getTwelveToneRank())
				.getLowerSevenToneIndex();
        }


        // May exceed 6 here; getAccidentalsToResolveName reduces its own copy modulo 7, but the
        // unreduced value goes to setNoteName.
        id = id + m_noteNameIncrements;
		
         
		TwelveTone tone = MasterNote.getInstance().getHigherTwelveTone(start.getTwelveToneRank(),
				getHalfSteps());
		
		int adjustment = getAccidentalsToResolveName(tone, id);
		
		
		Note note = tone.createNote(calculateOctave(start));
		note.setNoteName(id,adjustment);
		
		return note;
    }
    
    
    /**
     * Carries whole octaves crossed: a start of rank 10 in octave 3 plus 7 half steps gives 17/12
     * = 1, so octave 4.
     */
    private int calculateOctave(Note start){
    	return ((m_halfSteps + start.getTwelveToneRank())/12) + start.getOctave();
    }
    
	private int getAccidentalsToResolveName(TwelveTone tone, int sevenToneIndex){
		
		// Only values above 6 are wrapped, so 9 becomes 2; negative indexes pass unchanged.
		if (sevenToneIndex >6){
			sevenToneIndex = sevenToneIndex % 7;
		}
		
		int upperIndex = tone.getUpperSevenToneIndex();
		int lowerIndex = tone.getLowerSevenToneIndex();
		boolean singleAccidentalName =  (upperIndex == lowerIndex);
		// A single-index tone matching the target needs no adjustment; a two-index tone gets 1
		// from its lower index or -1 from its upper one.
		if (lowerIndex == sevenToneIndex){
			if (singleAccidentalName){
				//natural
				return 0;
			}else{
				return 1;
			}
		}else if (upperIndex == sevenToneIndex){
			return -1;
		}else {
			int flats = SevenTones.getInstance().halfStepDownCount(lowerIndex, sevenToneIndex);	
			int sharps = SevenTones.getInstance().halfStepUpCount(upperIndex, sevenToneIndex);
			// Strictly fewer steps from the lower index returns a positive count. Ties and larger
			// counts return a negative count from the upper index. Either count grows by one when
			// the tone has two indexes.
			if (flats < sharps){
			    if (singleAccidentalName){
			        return flats;
			    }else {
			        return ++flats;
			    }
			}else {
			    if (singleAccidentalName){
			        return -1*sharps;
			    }else {
			        return -1*(++sharps);
			    }
			}
		}
	}
    
    /* (non-Javadoc)
     * @see com.valsatec.sound.interval.Interval#getName()
     */
    public String getName() {
        return m_name;
    }
    

    /* (non-Javadoc)
     * @see com.valsatec.sound.interval.Interval#getHalfSteps()
     */
    public int getHalfSteps() {
        return m_halfSteps;
    }
    /* (non-Javadoc)
     * @see com.valsatec.sound.interval.Interval#getNoteNameIncrements()
     */
    public int getNoteNameIncrements() {
        return m_noteNameIncrements;
    }
    /* (non-Javadoc)
     * @see com.valsatec.sound.interval.Interval#isTonalEquivalent(com.valsatec.sound.interval.Interval, com.valsatec.sound.interval.Interval)
     */
    public boolean isTonalEquivalent(Interval i1, Interval i2){
        if (i1.getHalfSteps() == i2.getHalfSteps()){
            return true;
        }else {
            return false;
        }
    } 

    public boolean equals(Object obj){
        if (!(obj instanceof Interval)){
            return false;
        }else {
            Interval other = (Interval)obj;
            if (!other.getName().equals(this.getName())){
                return false;
            }else if(other.getHalfSteps() != this.getHalfSteps()){
                return false;
            }else if (!(other.getNoteNameIncrements() == this.getNoteNameIncrements())){
                return false;
            }  
        }
        return true;
    }
    
    public int hashCode(){
        // Uses only fields that equals compares, so equal intervals hash alike; any zero-half-step
        // interval hashes to 0.
        return this.getName().hashCode() * this.getHalfSteps();
    }
    
    public String toString(){
        StringBuffer buff = new StringBuffer();
        buff.append("name: ");
        buff.append(m_name);
        buff.append(" halfSteps ");
        buff.append(m_halfSteps);
        buff.append(" note increments ");
        buff.append(m_noteNameIncrements);
        return buff.toString();
    }

    /*
     * (non-Javadoc)
     * @see com.valsatec.sound.interval.Interval#clone()
     */
    public Object clone() {
        return new IntervalImpl(m_name, m_halfSteps, m_noteNameIncrements);
    }
}

/*
 * Models one of the twelve chromatic tones by its rank 0 to 11. The constructor checks the rank,
 * then one switch sets the tone's base frequency and the two seven-tone indexes around it. Names
 * come from SevenTones: a natural tone uses its single letter, and any other tone uses the lower
 * letter plus '#' or the upper letter plus 'b'. createNote turns the tone into a Note in a given
 * octave, and getRankByNoteName maps a spelled name back to a rank.
 */
package com.valsatec.sound.note;

//This class is used by the MasterNote singleton.
//It models one of the twelve chromatic tones and creates Notes for it.

public class TwelveTone implements Cloneable {

	/**
	 * Base frequency at octave 0. Frequency doubles it once per octave, so 27.5 at octave 4 gives
	 * 440.
	 */
	private Frequency m_frequency;
	private int m_twelveToneRank;
	/**
	 * SevenTones rank of the letter at or below this tone, used for sharp spellings.
	 */
	private int m_sevenToneLowerIndex;
	/**
	 * SevenTones rank of the letter at or above this tone, used for flat spellings; it equals the
	 * lower index only for natural tones.
	 */
	private int m_sevenToneUpperIndex;
	
	public TwelveTone(int twelveToneRank) {
		// The switch has no default, so this check is what guarantees that every field gets set.
		if (twelveToneRank < 0 || twelveToneRank > 11) {
			throw new IllegalArgumentException("twelveToneRank is out of bounds");
		}
		m_twelveToneRank = twelveToneRank;
		setUpperAndLowerSevenToneIndexes(m_twelveToneRank);
	}
	
	public int getUpperSevenToneIndex() {return m_sevenToneUpperIndex;}
	
	public int getLowerSevenToneIndex() {return m_sevenToneLowerIndex;}
	
	//sets the seven tone indexes above and below this tone and its base frequency (octave 0)
	private void setUpperAndLowerSevenToneIndexes(int twelveToneRank) { 
		
		// Rank 6 gives lower 3 (F) and upper 4 (G), so the tone reads as F# or Gb.
		switch (twelveToneRank) {
			case 0://C
				m_sevenToneUpperIndex = 0;
				m_sevenToneLowerIndex = 0;
				m_frequency = new Frequency(16.35);
				break;
			case 1://Db,C#
				m_sevenToneUpperIndex = 1;
				m_sevenToneLowerIndex = 0;
				m_frequency = new Frequency(17.32);
				break;
			case 2://D
				m_sevenToneUpperIndex = 1;
				m_sevenToneLowerIndex = 1;
				m_frequency = new Frequency(18.35);
				break;
			case 3://Eb,D#
				m_sevenToneUpperIndex = 2;
				m_sevenToneLowerIndex = 1;
				m_frequency = new Frequency(19.45);
				break;
			case 4://E
				m_sevenToneUpperIndex = 2;
				m_sevenToneLowerIndex = 2;
				m_frequency = new Frequency(20.6);
				break;
			case 5://F
				m_sevenToneUpperIndex = 3;
				m_sevenToneLowerIndex = 3;
				m_frequency = new Frequency(21.83);
				break;
			case 6://F#,Gb
				m_sevenToneUpperIndex = 4;
				m_sevenToneLowerIndex = 3;
				m_frequency = new Frequency(23.12);
				break;
			case 7://G
				m_sevenToneUpperIndex = 4;
				m_sevenToneLowerIndex = 4;
				m_frequency = new Frequency(24.5);
				break;
			case 8://Ab,G#
				m_sevenToneUpperIndex = 5;
				m_sevenToneLowerIndex = 4;
				m_frequency = new Frequency(25.96);
				break;
			case 9://A
				m_sevenToneUpperIndex = 5;
				m_sevenToneLowerIndex = 5;
				m_frequency = new Frequency(27.5);
				break;
			case 10://Bb,A#
				m_sevenToneUpperIndex = 6;
				m_sevenToneLowerIndex = 5;
				m_frequency = new Frequency(29.14);
				break;
			case 11://B
				m_sevenToneUpperIndex = 6;
				m_sevenToneLowerIndex = 6;
				m_frequency = new Frequency(30.87);
				break;
		}
	}
	
	public boolean isNaturalTone() {
		if (m_sevenToneUpperIndex == m_sevenToneLowerIndex) {
			return true;
		}
		return false;
	}
	
	public Frequency getFrequency() { return m_frequency;}
	
	public int getTwelveToneRank() { return m_twelveToneRank; }
	
	/**
	 * Passes this tone's own Frequency object to the Note rather than a copy; Frequency offers no
	 * setters.
	 */
	public Note createNote(int octave) { return new Note(octave,m_twelveToneRank,m_frequency);}
	
	public Object clone() {
		// Rebuilding from the rank reruns the switch, so the clone gets its own new Frequency.
		return new TwelveTone(m_twelveToneRank);
	}
	
	//maps a note name to its twelve tone rank, -1 if unknown
	public static int getRankByNoteName(String twelveToneName) {
		// A null name throws NullPointerException here. Only the one-accidental spellings listed
		// are known, so a name such as "E#" or "Cb" returns -1.
		if (twelveToneName.equalsIgnoreCase("C")) {
			return 0;
		} 
		else if (twelveToneName.equalsIgnoreCase("C#") || twelveToneName.equalsIgnoreCase("Db")) {
			return 1;
		} 
		else if (twelveToneName.equalsIgnoreCase("D")) {
			return 2;
		} 
		else if (twelveToneName.equalsIgnoreCase("D#") || twelveToneName.equalsIgnoreCase("Eb")) {
			return 3;
		} 
		else if (twelveToneName.equalsIgnoreCase("E") ) {
			return 4;
		} 
		else if (twelveToneName.equalsIgnoreCase("F") ) {
			return 5;
		} 
		else if (twelveToneName.equalsIgnoreCase("F#") || twelveToneName.equalsIgnoreCase("Gb")) {
			return 6;
		} 
		else if (twelveToneName.equalsIgnoreCase("G") ) {
			return 7;
		} 
		else if (twelveToneName.equalsIgnoreCase("G#") || twelveToneName.equalsIgnoreCase("Ab")) {
			return 8;
		} 
		else if (twelveToneName.equalsIgnoreCase("A") ) {
			return 9;
		} 
		else if (twelveToneName.equalsIgnoreCase("A#") || twelveToneName.equalsIgnoreCase("Bb")) {
			return 10;
		} 
		else if (twelveToneName.equalsIgnoreCase("B") ) {
			return 11;
		} 
		return -1;
	}
	
	public String getTwelveToneName(boolean isSharp) {
		
		String tempName = null;
		
		// For natural tones isSharp is ignored.
		if (getUpperSevenToneIndex() == getLowerSevenToneIndex()) {
			//natural/unflatted/unsharped note
			return SevenTones.getInstance().getSevenToneNameByRank(getLowerSevenToneIndex());
		}
		
		if (isSharp) {
			
			// Rank 10 gives "A#" from lower index 5 when isSharp is true, and "Bb" from upper
			// index 6 when it is false.
			tempName = SevenTones.getInstance().getSevenToneNameByRank(getLowerSevenToneIndex());
			tempName = tempName + '#';
		}
		else {
			tempName = SevenTones.getInstance().getSevenToneNameByRank(getUpperSevenToneIndex());
			tempName = tempName + 'b';
		}
		return tempName;
	}
	
	//defaults to generating a sharped note name
	public String getTwelveToneName() {
		return getTwelveToneName(true);
	}
	
}

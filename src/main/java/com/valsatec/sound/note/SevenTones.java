package com.valsatec.sound.note;

//This singleton provides the names and ranks of the notes in the western 7 tone scale
//C up to B 0..6
//this does not mean the Pitch can be made up from this information without more context

public class SevenTones {
	
	private static SevenTones m_instance = new SevenTones();
	private String[] m_toneNames;
	
	
	private SevenTones() {
		createToneArray();
	}
	
	public static SevenTones getInstance() {
		return m_instance;
	}
	
	private void createToneArray() {
		m_toneNames= new String[7];
		m_toneNames[0] = "C";
		m_toneNames[1] = "D";
		m_toneNames[2] = "E";
		m_toneNames[3] = "F";
		m_toneNames[4] = "G";
		m_toneNames[5] = "A";
		m_toneNames[6] = "B";
	}
	
	public int getSevenToneRank(String toneName) {
		if (null == toneName) {
			return -1;
		}
		for (int i = 0;i<m_toneNames.length;i++) {
			if (m_toneNames[i].equals(toneName)) {
				return i;
			}
		}
		return -1;
	}
	
	public  String getSevenToneNameByRank(final int rank) {
		if (rank >= 0) {
			// Example: rank 9 wraps to 2, which gives "E".
			return m_toneNames[rank % 7];
		}
		//gets the rank counting backwards
		return m_toneNames[(7 + (rank % 7)) % 7];
		
	}
	
	/**
	 * Both ranks are 0..6 with C = 0. Equal ranks give 0. Example: B(6) up to D(1) is 0 + 1 + 2 =
	 * 3.
	 */
	public int halfStepUpCount(int from, int to) {

		int totalHalfStepCount = 0;
		
		if (from > to) {
			//wraps around from B to C
			totalHalfStepCount += upLoop(from,6);
			// The 1 is the B to C half step, which upLoop stops short of.
			totalHalfStepCount += 1 + upLoop(0,to);
		}
		else {
			totalHalfStepCount = upLoop(from,to);
		}
		return totalHalfStepCount;
		
	}
	
	private int upLoop(int startTone, int endTone) {

		int halfStepCount = 0;
		
		// Each pass counts the step from tone i up to tone i + 1.
		for (int i = startTone;i<endTone;i++) {
			//E to F is a half step
			switch (i) {
				case 2:
					halfStepCount += 1;
					break;
				default:
					halfStepCount += 2;
					break;
			}
		}
		return halfStepCount;
		
	}
	
	/**
	 * Example: D(1) down to A(5) is 2 + 1 + 2 = 5.
	 */
	public int halfStepDownCount(int from, int to) {
		
		int totalHalfStepCount = 0;
		
		if (from < to) {
			//wraps around from C to B
			totalHalfStepCount += downLoop(from,0);
			// The 1 is the C to B half step.
			totalHalfStepCount += 1 + downLoop(6,to);
		}
		else {
			totalHalfStepCount = downLoop(from,to);
		}
		return totalHalfStepCount;
	}
	
	private int downLoop(int startTone, int endTone) {
		int halfStepCount = 0;
		for (int i = startTone;i>endTone;i--) {
			//F to E is a half step
			switch (i) {
				case 3:
					halfStepCount += 1;
					break;
				default:
					halfStepCount += 2;
			}
		}
		return halfStepCount;
	}

}

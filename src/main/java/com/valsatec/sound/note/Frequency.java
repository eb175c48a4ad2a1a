package com.valsatec.sound.note;

/**
 * models a base frequency and the frequencies derived from it for each octave.
 * Frequency instances offer no setters and are not changed after creation.
 *
 */
public class Frequency implements Cloneable {
	
	private double m_baseFrequency;

	public Frequency(double baseFrequency) {
		m_baseFrequency = baseFrequency;
	}
	
	public double getBaseFrequency() {
		return m_baseFrequency;
	}
	
	/**
	 * Doubles once per octave, so octave 0 or any negative octave returns the base unchanged.
	 * Example: base 27.5 at octave 4 gives 440.0.
	 */
	public double getFrequencyFromOctave(int octave) {
		double tempFrequency = m_baseFrequency;
		for (int i = 0; i < octave; i++) {
			tempFrequency *= 2;
		}
		return tempFrequency;
	}

	public Object clone() {
		return new Frequency(m_baseFrequency);
	}
	
	public int hashCode() {
		// The cast binds before the multiply, so the fraction is dropped first. Example: 27.5
		// gives 27 * 13 = 351.
		return (int) m_baseFrequency*13;
	}
	
	public String toString() {
		final StringBuffer tempBuffer = new StringBuffer();
		
		tempBuffer.append("base frequency ");
		tempBuffer.append(m_baseFrequency);
		
		return tempBuffer.toString();
	}
	
}

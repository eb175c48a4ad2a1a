package com.valsatec.sound.preferences.dialog.reverseSearch;

/**
 * Enum for the set of possible inversion levels to search for.
 *
 */
public enum InversionLevel {
	ZERO(0),
	ONE(1),
	TWO(2),
	THREE(3);

	/** 
	 * The numeric inversion level for this value.
	 */
	private final int m_value;
	
	
	/**
	 * Constructor.
	 * @param value inversion level associated with this enum value
	 */
	InversionLevel(int value) {
		m_value = value;
	}

	/**
	 * @return the inversion level value
	 */
	public int getLevel() {
		// Ranges from 0 to 3 and matches the constant's name, e.g. TWO gives 2.
		return m_value;
	}

	
	
}

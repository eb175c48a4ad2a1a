package com.valsatec.sound.preferences.dialog.reverseSearch;

/**
 * Enum of padding intervals relative to the original query.
 * 
 */
public enum PaddingIntervals {
	/**
	 * Each constant names an offset from the original query's pitch.
	 */
	OCTAVE_ABOVE,
	OCTAVE_BELOW,
	FIFTH_ABOVE,
	FIFTH_BELOW

}

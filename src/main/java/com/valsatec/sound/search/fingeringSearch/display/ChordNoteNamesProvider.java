package com.valsatec.sound.search.fingeringSearch.display;

/**
 * Holds the note names of the current chord, shared by the display that sets them and the
 * fretboard editors that show them.
 */
public class ChordNoteNamesProvider
{
	private String m_chordNoteNames = "";

	public void setChordNoteNames(String chordNoteNames)
	{
		m_chordNoteNames = chordNoteNames == null ? "" : chordNoteNames;
	}

	/**
	 * @return the note names, never null.
	 */
	public String getChordNoteNames()
	{
		return m_chordNoteNames;
	}
}

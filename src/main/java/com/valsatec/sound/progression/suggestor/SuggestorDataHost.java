/*
 * Callbacks that a file reader and writer use to set and fetch chords.
 */
package com.valsatec.sound.progression.suggestor;

import com.valsatec.sound.chord.Chord;

import java.util.List;

public interface SuggestorDataHost
{
	void setDataFromImport(List<Chord> data);

	List<Chord> getDataForExport();
}

/*
 * Lets file I/O hand imported chord types to a holder and take the export list back.
 */
package com.valsatec.sound.chord.chordTypes.editor;

import com.valsatec.sound.chord.chordTypes.ChordType;

import java.util.List;

public interface ChordTypeDataHost {
    public void setDataFromImport(List <ChordType> imported);
    public List <ChordType> getDataForExport();
}

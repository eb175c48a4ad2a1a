/*
 * Gives shapes out for export and takes imported shapes back in.
 */
package com.valsatec.sound.search.fingeringSearch.chordShape;

import java.util.List;

public interface ChordShapeDataHost {
    public List<ChordShape> getDataForExport();

    public void setDataFromImport(List<ChordShape> data);
}

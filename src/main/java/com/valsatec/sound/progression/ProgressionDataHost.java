/*
 * Contract through which ProgressionFileIO takes progressions to write and hands over the ones it
 * parsed.
 */
package com.valsatec.sound.progression;

import java.util.List;

public interface ProgressionDataHost {
    public List<Progression> getDataForExport();

    public void setDataFromImport(List<Progression> data);

}

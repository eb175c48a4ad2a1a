/*
 * In-memory host used by ProgressionFileIO's main to exercise reading and writing on its own.
 */
package com.valsatec.sound.progression;

import java.util.ArrayList;
import java.util.List;

public class ProgressionTestHost implements ProgressionDataHost {
    private List<Progression> m_data;

    public ProgressionTestHost() {
	m_data = new ArrayList<Progression>();
    }

    public List<Progression> getDataForExport() {
	return m_data;
    }

    public void setDataFromImport(List<Progression> data) {
	// A null import is ignored, and the previous list is kept.
	if (data != null) {
	    m_data = data;
	}

    }

}

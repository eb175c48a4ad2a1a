/*
 * Holds the application's single list of progressions, loaded from Progressions.xml when the class
 * is first used. Its ProgressionFileIO reads that file and calls setDataFromImport with the parsed
 * list, which replaces the empty starting list.
 */
package com.valsatec.sound.progression;

import com.valsatec.sound.fileIO.BaseFileIO;

import java.util.ArrayList;
import java.util.List;

public class MasterProgression implements ProgressionDataHost {
    private static MasterProgression m_instance = new MasterProgression();
    private List<Progression> m_allProgressions = new ArrayList<Progression>();
    private ProgressionFileIO m_io;

    private MasterProgression() {
	// The reader has to exist before loading, because loadStockProgressions goes through it.
	m_io = new ProgressionFileIO(this);
	loadStockProgressions();
    }

    public static MasterProgression getInstance() {
	return m_instance;
    }

    public BaseFileIO getFileIO() {
	return m_io;
    }

    private void loadStockProgressions() {
	m_io.readProgressionFile("Progressions.xml");
    }

    public List<Progression> getDataForExport() {
	return m_allProgressions;
    }

    public void setDataFromImport(List<Progression> allProgressions) {
	m_allProgressions = allProgressions;
    }
}

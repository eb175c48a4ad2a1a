/*
 * Keeps one shared set of chord shape filters, which is created eagerly and filled from
 * ChordShapes.xml during construction. The file reader gets this object as its host, and the
 * reader's createInternalObjects passes what it builds to setDataFromImport, replacing the empty
 * starting list.
 */
package com.valsatec.sound.search.fingeringSearch.chordShape;

import com.valsatec.sound.fileIO.BaseFileIO;

import java.util.ArrayList;
import java.util.List;

/**
 * This class should always be used to access any chord shape filters that have been previously
 * set up.
 */
public class MasterChordShapeFilter implements ChordShapeDataHost {

    private List<ChordShape> m_parents;

    private static MasterChordShapeFilter m_instance = new MasterChordShapeFilter();

    private ChordShapeFileIO m_io;

    private MasterChordShapeFilter() {
        m_parents = new ArrayList<ChordShape>();
        m_io = new ChordShapeFileIO(this);
        loadChordShapes();
    }

    public BaseFileIO getFileIO() {
        return m_io;
    }

    /**
     * Returns deep copies, so callers cannot alter the stored filters, whereas getDataForExport
     * hands out the live list.
     */
    public List<ChordShape> getFilters() {
        List<ChordShape> ret = new ArrayList<ChordShape>();
        for (ChordShape shape : m_parents) {
            ChordShape toAdd = (ChordShape)(shape.clone());
            ret.add(toAdd);
        }
        return ret;
    }

    public List<ChordShape> getDataForExport() {
        return m_parents;
    }

    public void setDataFromImport(List<ChordShape> data) {
        m_parents = data;
    }

    private void loadChordShapes() {
        m_io.loadChordShapes("ChordShapes.xml");        
    }

    public static MasterChordShapeFilter getInstance() {
        return m_instance;
    }
}

/*
 * Lets SequencerFileIO read rows to write out and hand back rows it has read.
 */
package com.valsatec.sound.sequencer;

import java.util.List;

public interface SequencerDataHost
{
    public List<SequencerRow> getDataForExport();
    public void setDataFromImport(List<SequencerRow> data);	
}

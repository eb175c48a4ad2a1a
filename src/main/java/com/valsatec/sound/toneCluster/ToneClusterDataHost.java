/*
 * Interface through which imported clusters are handed in and exportable clusters are taken out.
 */
package com.valsatec.sound.toneCluster;

import java.util.List;

public interface ToneClusterDataHost {
   public void setDataFromImport(List<ToneCluster> list );
   public List<ToneCluster> getDataForExport(); 
}

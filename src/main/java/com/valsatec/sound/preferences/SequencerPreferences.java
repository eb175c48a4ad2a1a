/*
 * Holds one sequencer flag, default true, saved as the addImportedTonesToCluster attribute.
 */
package com.valsatec.sound.preferences;

public class SequencerPreferences
{
   private boolean m_addImportTonesToClusterList = true;
   
   public void setImportTonesToClusterList(boolean value)
   {
      m_addImportTonesToClusterList = value;
   }
   
   public boolean getImportTonesToClusterList()
   {
      return m_addImportTonesToClusterList;
   }
}

package com.valsatec.sound.preferences;

/**
 * Supplies the preferences written on export and receives those read on import.
 */
public interface PreferencesDataHost
{
   public TopPreferences getDataForExport();

   public void setDataFromImport(TopPreferences preferences);
}

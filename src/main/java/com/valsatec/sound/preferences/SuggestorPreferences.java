/*
 * Holds one flag, default true. TopPreferences does not include it, so it is not saved by
 * PreferencesFileIO.
 */
package com.valsatec.sound.preferences;

public class SuggestorPreferences
{
   private boolean m_useOptional = true;
   
   public void setUseOptional(boolean value)
   {
      m_useOptional = value;
   }
   
   public boolean getUseOptional()
   {
      return m_useOptional;
   }
}

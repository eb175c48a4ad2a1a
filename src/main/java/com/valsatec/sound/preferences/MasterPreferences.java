package com.valsatec.sound.preferences;

/**
 * Holds the one TopPreferences of the whole run. Every reader and the Preferences window share it.
 */
public class MasterPreferences
{
   private static MasterPreferences m_instance = new MasterPreferences();

   private TopPreferences m_topPreferences = new TopPreferences();

   private MasterPreferences()
   {
   }

   public static MasterPreferences getInstance()
   {
      return m_instance;
   }

   public TopPreferences getTopPreferences()
   {
      return m_topPreferences;
   }
}

/*
 * Holds the instrument number, default 0, and the tempo, default Tempo.FAST. PreferencesFileIO
 * saves the tempo by its display name.
 */
package com.valsatec.sound.preferences;

import com.valsatec.sound.preferences.dialog.soundGenerator.SoundGeneratorPreferencesPanel.Tempo;

public class SoundGeneratorPreferences
{
   private int m_instrument = 0;
   private Tempo m_tempo = Tempo.FAST;
   
   public int getInstrument()
   {
      return m_instrument;
   }
   
   /**
    * A negative instrument is ignored; for example, setInstrument(-1) keeps the previous value.
    */
   public void setInstrument(int instrument)
   {
      if (instrument < 0)
         return;
      
      m_instrument = instrument;
   }
   
   public Tempo getTempo()
   {
      return m_tempo;
   }
   
   /**
    * Picks the Tempo whose getTempo equals value; if several match, the last one wins, and if none
    * match, the tempo stays as it was.
    */
   public void setTempo(int value)
   {
      for (Tempo one : Tempo.values())
      {
         if (one.getTempo() == value)
         {
            m_tempo = one;
         }
      }
   }
   
   public void setTempo(Tempo tempo)
   {
      m_tempo = tempo;
   }
}

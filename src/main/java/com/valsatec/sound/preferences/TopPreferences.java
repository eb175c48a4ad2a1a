/*
 * Groups the five preference sections. The constructor gives each section a fresh default
 * instance, and each setter replaces the stored reference. Only the fingering-search setter has
 * side effects: it compares the old and new combineVariationSearches flags and notifies the
 * registered listeners when they differ. PreferencesFileIO fills one of these on import and reads
 * one on export.
 */
package com.valsatec.sound.preferences;

import java.util.ArrayList;
import java.util.List;

public class TopPreferences
{
   private GuitarNeckPreferences m_guitarPreferences;
   private ReverseSearchPreferences m_reverseSearchPreferences;
   private FingeringSearchPreferences m_fingeringSearchPreferences;
   private SoundGeneratorPreferences m_soundGeneratorPreferences;
   private SequencerPreferences m_sequencerPreferences;
   
   public TopPreferences()
   {
      m_guitarPreferences = new GuitarNeckPreferences();
      m_reverseSearchPreferences = new ReverseSearchPreferences();
      m_fingeringSearchPreferences = new FingeringSearchPreferences();
      m_soundGeneratorPreferences = new SoundGeneratorPreferences();
      m_sequencerPreferences = new SequencerPreferences();
   }
   public GuitarNeckPreferences getGuitarNeckPreferences()
   {
      return m_guitarPreferences;
   }
   public void setGuitarNeckPreferences(GuitarNeckPreferences p)
   {
      m_guitarPreferences = p;
   }
   public void setReverseSearchPreferences(ReverseSearchPreferences rsp)
   {
      m_reverseSearchPreferences = rsp;
   }
   public ReverseSearchPreferences getReverseSearchPreferences()
   {
      return m_reverseSearchPreferences;
   }
   public FingeringSearchPreferences getFingeringSearchPreferences()
   {
      return m_fingeringSearchPreferences;
   }
   /**
    * Reads the flag from both the new and the current object, so neither may be null. For example,
    * old true and new false notifies the listeners; true and true does not.
    */
   public void setFingeringSearchPreferences(FingeringSearchPreferences fp)
   {
      boolean fireEvent = false;
      
      if (fp.getCombineVariationSearches() != m_fingeringSearchPreferences.getCombineVariationSearches())
      {
         fireEvent = true;
      }
      // The new object is stored before the listeners are notified, so a listener that calls
      // getFingeringSearchPreferences sees the new value.
      m_fingeringSearchPreferences = fp;
      
      if (fireEvent)
      {
         fireCombineSearch();
      }
   }
   /**
    * Listeners are called in the order they were added; a listener added twice is called twice.
    */
   private List<CombineSearchListener> m_combineListeners = new ArrayList<CombineSearchListener>();
   public void addCombineSearchListener(CombineSearchListener toAdd)
   {
      m_combineListeners.add(toAdd);
   }
   private void fireCombineSearch()
   {
      for (CombineSearchListener listener : m_combineListeners)
      {
         listener.combineSearchChange();
      }
   }
   public SoundGeneratorPreferences getSoundGeneratorPreferences()
   {
      return m_soundGeneratorPreferences;
   }
   public void setSoundGeneratorPreferences(SoundGeneratorPreferences p)
   {
      m_soundGeneratorPreferences = p;
   }
   public SequencerPreferences getSequencerPreferences()
   {
      return m_sequencerPreferences;
   }
   public void setSequencerPreferences(SequencerPreferences sequencerPreferences)
   {
      m_sequencerPreferences = sequencerPreferences;
   }
}

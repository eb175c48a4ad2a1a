/*
 * Holds the reverse-search settings. Both match percentages default to 100 and all three flags
 * default to true. PreferencesFileIO saves them in the reverseSearch element, with short rows as
 * halfHeight, showQuery and filterFailingMatches.
 */
package com.valsatec.sound.preferences;

public class ReverseSearchPreferences
{
   /**
    * The percentage setters store any int as given; a value read from the file is used exactly as
    * parsed.
    */
   private int m_queryMatchPercentage = 100;
   private int m_chordMatchPercentage = 100;
   private boolean m_shortRows = true;
   private boolean m_overlayQueryOnFingeringResults = true;
   private boolean m_filterFailedMatchesOnFingeringResults = true;

   public void setShortRows(boolean shortRows){m_shortRows = shortRows;}
   public boolean getShortRows() {return m_shortRows;}

   public int getQueryMatchPercentage()
   {
      return m_queryMatchPercentage;
   }
   public void setQueryMatchPercentage(int matchPercentage)
   {
      m_queryMatchPercentage = matchPercentage;
   }
   public int getChordMatchPercentage()
   {
      return m_chordMatchPercentage;
   }
   public void setChordMatchPercentage(int matchPercentage)
   {
      m_chordMatchPercentage = matchPercentage;
   }
   public boolean getOverlayQueryOnFingeringResults()
   {
      return m_overlayQueryOnFingeringResults;
   }
   public void setOverlayQueryOnFingeringResults(boolean value)
   {
      m_overlayQueryOnFingeringResults = value;
   }
   public boolean getFilterFailedMatchesOnFingeringResults()
   {
      return m_filterFailedMatchesOnFingeringResults;
   }
   public void setFilterFailedMatchesOnFingeringResults(boolean filter)
   {
      m_filterFailedMatchesOnFingeringResults = filter;
   }
}

/*
 * Holds the settings the fingering search reads, each as a plain field with one getter and one
 * setter, and the field initializers are the defaults a new instance starts with. No call order is
 * needed and nothing is fired on change, so readers see a new value only the next time they call
 * the getter. setEditorCount is the one setter that looks at its argument; every other setter
 * stores exactly what it is given.
 */
package com.valsatec.sound.preferences;

import com.valsatec.sound.fretboard.editor.FretboardEditor;

/**
 * Fingering search settings. The setters apply no range check; the preferences panel validates.
 */
public class FingeringSearchPreferences
{
   private int m_fretSpan = 4;
   private boolean m_shortRows = false;
   /**
    * Starts at ONE, and because setEditorCount drops null, getEditorCount never returns null.
    */
   private FretboardEditor.EditorSize m_editorCount = FretboardEditor.EditorSize.ONE;
   private boolean m_useOpenStrings = true;
   private boolean m_combineVariationSearches = false;
   private boolean m_fillInDuplicateChordValues = true;
   private boolean m_filterOutLowerHitCount = false;
   /**
    * The most fretted notes a result may have; -1 turns the filter off.
    */
   private int m_filterOutHighFingeringChords = -1;
   private boolean m_filterKnownShapes = false;
   private boolean m_filterOutInversions = false;
   private boolean m_filterBarreShapes = false;
   /**
    * The first and last searched frets default to 0 and 23; nothing here keeps the first at or
    * below the last, so a reversed pair is stored as given.
    */
   private int m_searchFirstFret = 0;
   private int m_searchLastFret = 23;

   /**
    * Each setter below overwrites its field and tells no listener, so a change to combining
    * variation searches, for one, reaches a CombineSearchListener only if the caller tells it.
    */
   public int getFretSpan() {return m_fretSpan;}
   public void setFretSpan(int fretSpan) {m_fretSpan = fretSpan;}

   public boolean getShortRows() {return m_shortRows;}
   public void setShortRows(boolean shortRows) {m_shortRows = shortRows;}

   public FretboardEditor.EditorSize getEditorCount() {return m_editorCount;}

   /**
    * A null size is ignored and the previous one kept.
    */
   public void setEditorCount(FretboardEditor.EditorSize editorCount)
   {
      if (editorCount != null)
      {
         m_editorCount = editorCount;
      }
   }

   public boolean getUseOpenStrings() {return m_useOpenStrings;}
   public void setUseOpenStrings(boolean useOpenStrings) {m_useOpenStrings = useOpenStrings;}

   public boolean getCombineVariationSearches() {return m_combineVariationSearches;}
   public void setCombineVariationSearches(boolean combine) {m_combineVariationSearches = combine;}

   public boolean getFillInDuplicateChordValues() {return m_fillInDuplicateChordValues;}
   public void setFillInDuplicateChordValues(boolean fill) {m_fillInDuplicateChordValues = fill;}

   public boolean getFilterOutLowerHitCount() {return m_filterOutLowerHitCount;}
   public void setFilterOutLowerHitCount(boolean filter) {m_filterOutLowerHitCount = filter;}

   public int getFilterOutHighFingeringChords() {return m_filterOutHighFingeringChords;}
   /**
    * Any count is stored unchanged: -1 turns the filter off, while 0 or another negative value is
    * kept as it stands.
    */
   public void setFilterOutHighFingeringChords(int count) {m_filterOutHighFingeringChords = count;}

   public boolean getFilterKnownShapes() {return m_filterKnownShapes;}
   public void setFilterKnownShapes(boolean filter) {m_filterKnownShapes = filter;}

   public boolean getFilterOutInversions() {return m_filterOutInversions;}
   public void setFilterOutInversions(boolean filter) {m_filterOutInversions = filter;}

   public boolean getFilterBarreShapes() {return m_filterBarreShapes;}
   public void setFilterBarreShapes(boolean filter) {m_filterBarreShapes = filter;}

   public int getSearchFirstFret() {return m_searchFirstFret;}
   public void setSearchFirstFret(int fret) {m_searchFirstFret = fret;}

   public int getSearchLastFret() {return m_searchLastFret;}
   public void setSearchLastFret(int fret) {m_searchLastFret = fret;}
}

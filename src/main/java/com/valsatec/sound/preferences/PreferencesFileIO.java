/*
 * Turns a TopPreferences snapshot into a small XML document and rebuilds one from a parsed DOM
 * tree. On the write side, writePreferences adds the XML declaration and calls writeInternalData.
 * That method asks the data host for its export data and writes each section's element, in a fixed
 * order, inside the root element. On the read side, createInternalObjects checks the root name and
 * sends each child element to a hydrate method chosen by element name. It then builds a
 * TopPreferences from the results and hands it to the host. Each write and hydrate pair must use
 * the same element and attribute names; for example, the short-rows flags are stored as
 * halfHeight.
 */
package com.valsatec.sound.preferences;

import com.valsatec.sound.fileIO.BaseFileIO;
import com.valsatec.sound.fretboard.editor.FretboardEditor;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.preferences.dialog.soundGenerator.SoundGeneratorPreferencesPanel.Tempo;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PreferencesFileIO extends BaseFileIO
{
   /**
    * Host that supplies the preferences to save on export and receives the rebuilt ones on import.
    */
   private PreferencesDataHost m_data;
   /**
    * Root element name: writeInternalData writes it and createInternalObjects requires it.
    */
   private String m_rootLabel = "preferences";

   public PreferencesFileIO(PreferencesDataHost data)
   {
      m_data = data;
   }
   /**
    * Returns the root element name that wraps every section element.
    */
   public String getRootNodeLabel()
   {
      return m_rootLabel;
   }
   
   /**
    * Appends only the root element and its sections, with no XML declaration. Each section writer
    * returns early on a null section, but the newline after it is still appended. The write order
    * does not matter to the reader, which matches elements by name.
    */
   public void writeInternalData(StringBuffer buff)
   {
      TopPreferences pref = m_data.getDataForExport();
      
      buff.append("<" + getRootNodeLabel() + ">\n");
      
      writeFingeringSearchPreferences(pref.getFingeringSearchPreferences(), buff);
      buff.append("\n");
      writeGuitarNeckPreferences(pref.getGuitarNeckPreferences(), buff);
      buff.append("\n");
      writeReverseSearchPreferences(pref.getReverseSearchPreferences(), buff);
      buff.append("\n");
      writeSequencerPreferences(pref.getSequencerPreferences(), buff);
      buff.append("\n");
      writeSoundGeneratorPreferences(pref.getSoundGeneratorPreferences(), buff);
      buff.append("\n");
      
      buff.append("</" + getRootNodeLabel() + ">");
      
   }
   
   public void createInternalObjects(Node top)
   {
      // A node that is null, unnamed or not the root element is ignored, so the host keeps its
      // current preferences.
      if (top == null || top.getNodeName() == null || !top.getNodeName().equals(m_rootLabel))
         return;

      // The child list also holds text nodes, such as the whitespace between elements; their names
      // match no branch, so they are skipped.
      NodeList children = top.getChildNodes();
      
      // Each section stays null unless its element is found and hydrates fully. If an element
      // appears twice, the later one wins.
      FingeringSearchPreferences fp = null;
      ReverseSearchPreferences rp = null;
      GuitarNeckPreferences gp = null;
      SequencerPreferences sp = null;
      SoundGeneratorPreferences sgp = null;
      
      for (int ix = 0; ix < children.getLength(); ix++)
      {
         Node child =  children.item(ix);
         
         if (child.getNodeName().equals("neck"))
         {
            gp = hydrateGuitarNeckPreferences(child);
         }
         else if (child.getNodeName().equals("reverseSearch"))
         {
            rp = hydrateReverseSearchPreferences(child);
         }
         else if (child.getNodeName().equals("fingeringSearch"))
         {
            fp = hydrateFingeringSearchPreferences(child);
         }
         else if (child.getNodeName().equals("soundGenerator"))
         {
            sgp = hydrateSoundGeneratorPreferences(child);
         }
         else if (child.getNodeName().equals("sequencer"))
         {
            sp = hydrateSequencerPreferences(child);
         }
      }
      
      // Sections that are missing or incomplete arrive here as null and replace the defaults the
      // TopPreferences constructor created.
      TopPreferences pref = createTopPreferences(fp, rp, gp, sp, sgp);
      
      m_data.setDataFromImport(pref);
   }
   
   /**
    * If the file cannot be opened, the stack trace is printed and nothing is written. The whole
    * document is built in memory and written in one call. The finally block closes the writer even
    * when that write fails.
    */
   public void writePreferences(String fileName)
   {
      BufferedWriter writer = null;
      
      try
      {
         writer = new BufferedWriter(new FileWriter(fileName));
      }
      catch (IOException e)
      {
         e.printStackTrace();
         
         return;
      }
      
      StringBuffer buff = new StringBuffer();
      
      buff.append("<?xml version='1.0' encoding='utf-8'?>\n");
      
      writeInternalData(buff);
      
      try
      {
         writer.write(buff.toString());
      }
      catch (IOException e1)
      {
         e1.printStackTrace();
      }
      finally
      {
         try
         {
            writer.close();
         }
         catch (IOException e)
         {
            e.printStackTrace();
         }
      }
   }
   
   /**
    * Writes one fingeringSearch element with thirteen attributes; each value comes from its
    * getter's string form. The short-rows flag goes out as halfHeight, and the editor count goes
    * out as its getValue number, which hydrateFingeringSearchPreferences turns back with
    * EditorSize.valueOf.
    */
   private void writeFingeringSearchPreferences(FingeringSearchPreferences p, StringBuffer buff)
   {
      if (p == null)
         return;

      buff.append(
           "   <fingeringSearch  \n" +
           "     fretSpan=\"" + p.getFretSpan() + "\" \n" +
           "     halfHeight=\"" + p.getShortRows() + "\" \n" +
           "     numberResultsPerRow=\"" + p.getEditorCount().getValue() + "\" \n" +
           "     useOpenStrings=\"" + p.getUseOpenStrings() + "\" \n" +
           "     combineVariationSearches=\"" + p.getCombineVariationSearches() + "\" \n" +
           "     fillDuplicateChords=\"" + p.getFillInDuplicateChordValues() + "\" \n" +
           "     filterLowHits=\"" + p.getFilterOutLowerHitCount() + "\" \n" +
           "     filterOutHighFingerings=\"" + p.getFilterOutHighFingeringChords() + "\" \n" +
           "     filterKnownShapes=\"" + p.getFilterKnownShapes() + "\" \n" +
           "     filterOutInversions=\"" + p.getFilterOutInversions() + "\" \n" +
           "     filterBarreShapes=\"" + p.getFilterBarreShapes() + "\" \n" +
           "     searchFirstFret=\"" + p.getSearchFirstFret() + "\" \n" +
           "     searchLastFret=\"" + p.getSearchLastFret() + "\" />"
      );
   }

   /**
    * All thirteen attributes are required: if any is absent or an integer fails to parse, the
    * whole section becomes null rather than partly filled.
    */
   private FingeringSearchPreferences hydrateFingeringSearchPreferences(Node child)
   {
      NamedNodeMap atts = child.getAttributes();
      
      Integer fretSpan = getIntegerNodeValue(atts, "fretSpan");
      // Boolean attributes never fail to parse: any text other than a case-insensitive "true"
      // reads as false, so only an absent attribute gives null here.
      Boolean halfHeight = getBooleanNodeValue(atts, "halfHeight");
      Integer editorCount = getIntegerNodeValue(atts, "numberResultsPerRow");
      Boolean useOpenStrings = getBooleanNodeValue(atts, "useOpenStrings");
      Boolean fillInDuplicateChords = getBooleanNodeValue(atts, "fillDuplicateChords");
      Boolean combineVariationSearches = getBooleanNodeValue(atts, "combineVariationSearches");
      Boolean filterOutLowerHitCount = getBooleanNodeValue(atts, "filterLowHits");
      Boolean filterInversions = getBooleanNodeValue(atts, "filterOutInversions");
      Integer filterOutHighFingerings = getIntegerNodeValue(atts, "filterOutHighFingerings");
      Boolean filterKnownShapes = getBooleanNodeValue(atts, "filterKnownShapes");
      Boolean filterBarreShapes = getBooleanNodeValue(atts, "filterBarreShapes");
      Integer fretFirst = getIntegerNodeValue(atts, "searchFirstFret");
      Integer fretLast = getIntegerNodeValue(atts, "searchLastFret");
      
      if (halfHeight == null || fretSpan == null || editorCount == null || useOpenStrings == null
            || fillInDuplicateChords == null || combineVariationSearches == null
            || filterOutLowerHitCount == null || filterInversions == null
            || filterOutHighFingerings == null || filterKnownShapes == null
            || fretFirst == null || fretLast == null || filterBarreShapes == null)
         return null;
      
      FingeringSearchPreferences fp = new FingeringSearchPreferences();
      
      fp.setFretSpan(fretSpan);
      // Reverses the getValue number written by writeFingeringSearchPreferences back to an
      // EditorSize.
      fp.setEditorCount(FretboardEditor.EditorSize.valueOf(editorCount.intValue()));
      fp.setShortRows(halfHeight);
      fp.setUseOpenStrings(useOpenStrings);
      fp.setFillInDuplicateChordValues(fillInDuplicateChords);
      fp.setCombineVariationSearches(combineVariationSearches);
      fp.setFilterOutLowerHitCount(filterOutLowerHitCount);
      fp.setFilterOutInversions(filterInversions);
      fp.setFilterOutHighFingeringChords(filterOutHighFingerings);
      fp.setFilterKnownShapes(filterKnownShapes);
      fp.setFilterBarreShapes(filterBarreShapes);
      fp.setSearchFirstFret(fretFirst);
      fp.setSearchLastFret(fretLast);
      
      return fp;
   }
   
   /**
    * Returns null unless all five attributes are present and parse.
    */
   private ReverseSearchPreferences hydrateReverseSearchPreferences(Node child)
   {
      NamedNodeMap atts = child.getAttributes();
      
      Integer queryMatch = getIntegerNodeValue(atts, "queryMatchPercentage");
      Integer chordMatch = getIntegerNodeValue(atts, "chordMatchPercentage");
      Boolean halfHeight = getBooleanNodeValue(atts, "halfHeight");
      Boolean showQuery = getBooleanNodeValue(atts, "showQuery");
      Boolean filterFailingMatches = getBooleanNodeValue(atts, "filterFailingMatches");
      
      if (queryMatch == null || chordMatch == null
       || halfHeight == null || showQuery == null || filterFailingMatches == null)
         return null;
      
      // Maps the file names onto setters: halfHeight to short rows, showQuery to the query
      // overlay, filterFailingMatches to failed-match filtering.
      ReverseSearchPreferences rp = new ReverseSearchPreferences();
      
      rp.setQueryMatchPercentage(queryMatch);
      rp.setChordMatchPercentage(chordMatch);
      rp.setShortRows(halfHeight);
      rp.setOverlayQueryOnFingeringResults(showQuery);
      rp.setFilterFailedMatchesOnFingeringResults(filterFailingMatches);
      
      return rp;
   }

   /**
    * Counterpart of hydrateReverseSearchPreferences; the five attribute names here must stay the
    * same as the ones read there.
    */
   private void writeReverseSearchPreferences(ReverseSearchPreferences p, StringBuffer buff)
   {
      if (p == null)
         return;
      
      buff.append(
           "   <reverseSearch  \n" +
           "     queryMatchPercentage=\"" + p.getQueryMatchPercentage() + "\" \n" + 
           "     chordMatchPercentage=\"" + p.getChordMatchPercentage() + "\" \n" +
           "     halfHeight=\"" + p.getShortRows() + "\" \n" +
           "     showQuery=\"" + p.getOverlayQueryOnFingeringResults() + "\" \n" +
           "     filterFailingMatches=\"" + p.getFilterFailedMatchesOnFingeringResults() + "\" />"
      );
   }
   
   /**
    * Returns null when the map or name is null, the attribute is absent, or its text is not a
    * decimal int. For example, "12" gives 12, while "12a" prints a stack trace and gives null.
    */
   private Integer getIntegerNodeValue(NamedNodeMap map, String name)
   {
      if (map == null || name == null)
         return null;
      
      Node att = map.getNamedItem(name);
      
      Integer val = null;

      if (att != null)
      {
         String vt = att.getNodeValue();
         
         if (vt != null)
         {
            try
            {
               val = Integer.parseInt(vt);
            }
            catch (NumberFormatException e)
            {
               e.printStackTrace();
            }
         }
      }
      
      return val;
   }
   
   /**
    * Uses Boolean.valueOf, so "TRUE" gives true, "yes" gives false, and null is returned only when
    * the attribute or its value is absent.
    */
   private Boolean getBooleanNodeValue(NamedNodeMap map, String name)
   {
      if (map == null || name == null)
         return null;
      
      Boolean val = null;
      
      Node att = map.getNamedItem(name);
      
      if (att != null)
      {
         String vt = att.getNodeValue();
         
         if (vt != null)
         {
            val = Boolean.valueOf(vt);
         }
      }
      
      return val;
   }

   /**
    * Returns the attribute text as stored, with no trimming or checks, or null when it is absent.
    */
   private String getStringNodeValue(NamedNodeMap map, String name)
   {
      if (map == null || name == null)
         return null;
      
      Node att = map.getNamedItem(name);
      
      if (att != null)
      {
         return att.getNodeValue();
      }
      
      return null;
   }
   
   /**
    * Collects the open strings from the note children, in document order. A note missing either
    * attribute, or with one that does not parse, is skipped. The result is null when the element
    * has no children or yields no usable note.
    */
   private GuitarNeckPreferences hydrateGuitarNeckPreferences(Node child)
   {
      NodeList nl = child.getChildNodes();
      
      if (nl == null || nl.getLength() == 0)
      {
         return null;
      }
      
      List<Note> openStrings = new ArrayList<Note>();
      
      for (int ix = 0; ix < nl.getLength(); ix++)
      {
         Node n = nl.item(ix);
         
         // Skips nodes that are not note elements, including whitespace text between notes.
         if (n == null || !n.getNodeName().equals("note"))
            continue;
         
         NamedNodeMap map = n.getAttributes();
         
         Integer twelveToneRank = getIntegerNodeValue(map, "twelvetonerank");
         Integer octave = getIntegerNodeValue(map, "octave");
         
         if (twelveToneRank != null && octave != null)
         {
            // Looks up the twelve-tone entry by its rank, then builds a note in the given octave.
            // For example, twelvetonerank="4" octave="2" becomes rank 4's tone created at octave
            // 2.
            openStrings.add(MasterNote.getInstance().getTwelveToneByRank(twelveToneRank.intValue()).createNote(octave.intValue()));
         }
      }
      
      if (openStrings.size() == 0)
      {
         return null;
      }
      
      GuitarNeckPreferences p = new GuitarNeckPreferences();
      p.setOpenStrings(openStrings);
      
      return p;
   }

   /**
    * Writes one note element per open string, in list order; the hydrate side keeps that order.
    */
   private void writeGuitarNeckPreferences(GuitarNeckPreferences g, StringBuffer buff)
   {
      if (g == null)
         return;

      buff.append("   <neck>\n");
      
      for (Note oneString : g.getOpenStrings())
      {
         buff.append("      <note twelvetonerank=\"" + oneString.getTwelveToneRank() + "\" octave=\"" + oneString.getOctave() + "\" />\n");
      }
      
      buff.append("   </neck>");
   }

   /**
    * Returns null when addImportedTonesToCluster is absent, leaving the sequencer section unset.
    */
   private SequencerPreferences hydrateSequencerPreferences(Node child)
   {
      NamedNodeMap map = child.getAttributes();
      
      Boolean b = getBooleanNodeValue(map, "addImportedTonesToCluster");
      
      if (b != null)
      {
         SequencerPreferences p = new SequencerPreferences();
         p.setImportTonesToClusterList(b);
         return p;
      }
      
      return null;
   }
   
   private void writeSequencerPreferences(SequencerPreferences s, StringBuffer buff)
   {
      if (s == null)
         return;

      buff.append("   <sequencer addImportedTonesToCluster=\"" + s.getImportTonesToClusterList() + "\" />");
   }
   
   /**
    * Tempo is stored by display name and matched against every Tempo's display name; if several
    * match, the last one wins. The section is null if the instrument is missing or not numeric, or
    * if no tempo name matches.
    */
   private SoundGeneratorPreferences hydrateSoundGeneratorPreferences(Node child)
   {
      NamedNodeMap map = child.getAttributes();

      Integer instrument = getIntegerNodeValue(map, "instrument");
      String tempo = getStringNodeValue(map, "tempo");
      
      Tempo t = null;
      
      if (tempo != null)
      {
         for (Tempo one : Tempo.values())
         {
            if (one.getDisplayName().equals(tempo))
            {
               t = one;
            }
         }
      }
      
      if (instrument != null && t != null)
      {
         SoundGeneratorPreferences pref = new SoundGeneratorPreferences();
         
         // setInstrument ignores negative values, so a stored "-1" leaves the default of 0.
         pref.setInstrument(instrument);
         pref.setTempo(t);
         
         return pref;
      }
         
      return null;
   }

   private void writeSoundGeneratorPreferences(SoundGeneratorPreferences g, StringBuffer buff)
   {
      if (g == null)
         return;
      
      // The tempo is written as its display name, not its numeric value, to match the lookup in
      // hydrateSoundGeneratorPreferences.
      buff.append("   <soundGenerator instrument=\"" + g.getInstrument() + "\" tempo=\"" + g.getTempo().getDisplayName() + "\" />");
   }
   
   /**
    * Builds a new TopPreferences and replaces every default, nulls included. The new instance has
    * no combine-search listeners yet, so the fingering setter's change check notifies nobody here.
    */
   private TopPreferences createTopPreferences(FingeringSearchPreferences fp, ReverseSearchPreferences rp,
         GuitarNeckPreferences gp, SequencerPreferences sp, SoundGeneratorPreferences sgp)
   {
      TopPreferences p = new TopPreferences();
      
      p.setFingeringSearchPreferences(fp);
      p.setGuitarNeckPreferences(gp);
      p.setReverseSearchPreferences(rp);
      p.setSequencerPreferences(sp);
      p.setSoundGeneratorPreferences(sgp);
      
      return p;
   }

}

/*
 * Builds a read-only summary of a chord match in a vertical panel wrapped in a scroll pane. The
 * panel shows the result count, the chord name with any optional intervals and the inversion count
 * from the descriptor, and the note match counts and missing interval names from the stats.
 * Everything is built once in the constructor, so later changes to the stats or the descriptor do
 * not appear. Either input may be null, in which case its section is left out.
 */
package com.valsatec.sound.fretboard.editor;

import com.valsatec.sound.fretboard.ContentsDescriptor;
import com.valsatec.sound.fretboard.QueryMatchStats;
import com.valsatec.sound.top.Constants;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MatchDescriptorDisplay {

  private QueryMatchStats m_stats;
  private ContentsDescriptor m_descriptor;
  private JPanel m_display;
  private JScrollPane m_pane;
  /**
   * Stays 0 when no stats are given, so the header then reads "RESULT VALUE 0".
   */
  private int m_count;

  public MatchDescriptorDisplay(QueryMatchStats stats, ContentsDescriptor descriptor) {
    this.m_stats = stats;
    this.m_descriptor = descriptor;
    createDisplay();
  }

  private void createDisplay() {
    m_display = new JPanel();
    m_display.setBackground(Constants.BACKGROUND);
    m_display.setLayout(new BoxLayout(m_display, BoxLayout.Y_AXIS));
    if (m_stats != null) {
      m_count = m_stats.getResultCount();
    }
    JLabel matchPos = new JLabel("RESULT VALUE " + m_count);
    m_display.add(matchPos);
    // A one-space label serves as a blank spacer line between the header and the details.
    JLabel emptyLabel = new JLabel(" ");
    m_display.add(emptyLabel);

    if (m_descriptor != null) {
      JLabel chordName =
          new JLabel("Chord Name: " + m_descriptor.getRootName() + " " + m_descriptor.getChordName());
      m_display.add(chordName);
      // Each optional fifth or octave flag that is set adds its own line, in the order fifth
      // above, fifth below, octave above, octave below.
      if (m_descriptor.getFifthAbove()) {
        JLabel option = new JLabel("Includes optional fifth above value");
        m_display.add(option);
      }
      if (m_descriptor.getFifthBelow()) {
        JLabel option = new JLabel("Includes optional fifth below value");
        m_display.add(option);
      }
      if (m_descriptor.getOctaveAbove()) {
        JLabel option = new JLabel("Includes optional Octave above value");
        m_display.add(option);
      }
      if (m_descriptor.getOctaveBelow()) {
        JLabel option = new JLabel("Includes optional Octave Below value");
        m_display.add(option);
      }

      JLabel invt =
          new JLabel("Number of chord inversions " + m_descriptor.getInversionCount());
      m_display.add(invt);

    }
    if (m_stats != null) {
      JLabel queryMatches =
          new JLabel("Number of query notes/number matched " + m_stats.getQueryNoteCount() + " / "
              + m_stats.getQueryMatchCount());
      m_display.add(queryMatches);
      JLabel chordMatches =
          new JLabel("Number of calc chord notes / number matched " + m_stats.getTotalChordNotes()
              + " / " + m_stats.getChordMatchCount());
      m_display.add(chordMatches);

      // Each unmatched optional interval name gets its own line, and these lines come before the
      // unmatched necessary ones.
      for (String tone : m_stats.getUnmatchedOptionalIntervalNames()) {
        JLabel note = new JLabel("Missing Optional Chord Type " + tone);
        m_display.add(note);
      }
      for (String tone : m_stats.getUnmatchedNecessaryIntervalNames()) {
        JLabel note = new JLabel("Missing Necessary Chord Type " + tone);
        m_display.add(note);
      }

    }
    m_pane = new JScrollPane(m_display);
  }

  public JScrollPane getDisplay() {
    // The minimum size is applied each time this is called, not when the panel is built.
    m_display.setMinimumSize(new Dimension(200, 100));
    return m_pane;
  }

}

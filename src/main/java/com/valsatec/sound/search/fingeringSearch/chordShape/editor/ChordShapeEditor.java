/*
 * Hosts the chord shape editing panel and moves shape lists between it and the shared
 * MasterChordShapeFilter instance. The panel starts from the filter's export data. The commit
 * button writes the panel's list back into the filter, and a file import reloads the panel from
 * the filter afterwards.
 */
package com.valsatec.sound.search.fingeringSearch.chordShape.editor;

import com.valsatec.sound.fileIO.BaseFileIO;
import com.valsatec.sound.preferences.MasterPreferences;
import com.valsatec.sound.search.fingeringSearch.chordShape.ChordShape;
import com.valsatec.sound.search.fingeringSearch.chordShape.MasterChordShapeFilter;
import com.valsatec.sound.top.FrameParentSingleton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;

public class ChordShapeEditor
{
  private Display m_display;
  private BaseFileIO m_io;
  
  public ChordShapeEditor(BaseFileIO io)
  {
    m_io=io;
    // Must run before the listener is added, since m_display is null until then.
    createDisplay();
    m_display.addCommitListener(new CommitListener());
  }
  
  public void createDisplay()
  {
    MasterChordShapeFilter filter=MasterChordShapeFilter.getInstance();
    m_display=new Display(filter.getDataForExport(),
        MasterPreferences.getInstance().getTopPreferences().getGuitarNeckPreferences().getOpenStrings());
  }
  
  public JPanel getDisplay()
  {
    return m_display;
  }

  public void importData()
  {
    m_io.readWithFileChooser("Chord Shape Filter Import",FrameParentSingleton.getInstance());
    // Replaces every table row with the filter's current data, which discards uncommitted edits in
    // the panel.
    m_display.updateData();
  }

  public void exportData()
  {
    m_io.writeWithFileChooser("Chord Shape Filter Export",FrameParentSingleton.getInstance());
  }
  
  private class CommitListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      List<ChordShape> data=m_display.getData();
      MasterChordShapeFilter filter=MasterChordShapeFilter.getInstance();
      filter.setDataFromImport(data);
    }
  }
}

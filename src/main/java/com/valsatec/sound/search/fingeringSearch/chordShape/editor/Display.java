/*
 * Lays out the chord shape editor: a fretboard editor on the left and, on the right, a column
 * holding the shape table, the name-and-save panel and a commit button. The table receives the
 * fretboard editor and the save panel, so picking a row shows that shape on the fretboard and its
 * name in the text box. SaveController goes the other way, turning the fretboard into a new row
 * when the save button fires. The commit button reaches outside code only through listeners added
 * with addCommitListener.
 */
package com.valsatec.sound.search.fingeringSearch.chordShape.editor;

import com.valsatec.sound.fretboard.editor.FretboardEditor;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.preferences.GuitarNeckPreferences;
import com.valsatec.sound.search.fingeringSearch.chordShape.ChordShape;
import com.valsatec.sound.search.fingeringSearch.chordShape.MasterChordShapeFilter;
import com.valsatec.sound.search.fingeringSearch.chordShape.editor.table.TablePanel;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.widgets.OvalSetButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Display extends JPanel
{
  private static final long serialVersionUID = 1L;

  /**
   * Widens the wrapped fretboard by 20 pixels and reports that same size as its minimum, so the
   * horizontal BoxLayout cannot squeeze it below its preferred width.
   */
  private class WideNeck extends JPanel
  {
    private static final long serialVersionUID = 1L;

    public WideNeck(JPanel panelToAdd)
    {
      setLayout(new BorderLayout());
      add(panelToAdd,BorderLayout.CENTER);
    }

    public Dimension getPreferredSize()
    {
      Dimension dim=super.getPreferredSize();
      dim.width+=20;
      return dim;
    }

    public Dimension getMinimumSize()
    {  
      return getPreferredSize();
    }
  }

  private FretboardEditor m_editor;

  /**
   * Created at field initialization, so it already exists when the constructor hands it to the
   * TablePanel.
   */
  private SavePanel m_save=new SavePanel();

  private TablePanel m_table;

  private SaveController m_controller;
  private OvalSetButton m_commit=new OvalSetButton();
  
  public Display(List<ChordShape> chordShapes,List<Note> strings)
  {
    m_editor=new FretboardEditor(strings);
    m_editor.showButtonPanel(false);
    m_editor.setCellHalfHeight(true);
    m_editor.setStringNameVisible(false);
    m_editor.setFretIndexesVisibleSafely(false);
    m_editor.removeUnusedRowsSafely(false);
    m_table=new TablePanel("Chord Shapes",m_editor,m_save);
    m_table.setData(chordShapes);
    m_commit.setToolTipText("Save all values for all chord shapes.");
    
    JPanel savePanel=new JPanel();
    savePanel.setLayout(new BoxLayout(savePanel,BoxLayout.X_AXIS));
    savePanel.setBackground(Constants.BACKGROUND);
    // Glue on both sides centers the save panel horizontally; the commit row below does the same.
    savePanel.add(Box.createHorizontalGlue());
    savePanel.add(m_save);
    savePanel.add(Box.createHorizontalGlue());
    
    JPanel commitPanel=new JPanel();
    commitPanel.setLayout(new BoxLayout(commitPanel,BoxLayout.X_AXIS));
    commitPanel.setBackground(Constants.BACKGROUND);
    commitPanel.add(Box.createHorizontalGlue());
    commitPanel.add(m_commit);
    commitPanel.add(Box.createHorizontalGlue());

    JPanel buttonPanel=new JPanel();
    buttonPanel.setBackground(Constants.BACKGROUND);
    buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.Y_AXIS));
    // Vertical glue at the top and bottom centers the stacked table, save panel and commit button,
    // with 5-pixel struts between them.
    buttonPanel.add(Box.createVerticalGlue());
    buttonPanel.add(m_table);
    buttonPanel.add(Box.createVerticalStrut(5));
    buttonPanel.add(savePanel);
    buttonPanel.add(Box.createVerticalStrut(5));
    buttonPanel.add(commitPanel);
    buttonPanel.add(Box.createVerticalStrut(5));
    buttonPanel.add(Box.createVerticalGlue());

    WideNeck neck=new WideNeck(m_editor.getDisplay());

    JPanel display=new JPanel();
    display.setLayout(new BoxLayout(display,BoxLayout.X_AXIS));
    display.add(neck);
    display.add(Box.createHorizontalStrut(10));
    display.add(buttonPanel);
    display.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
    display.setBackground(Constants.BACKGROUND);

    setLayout(new BorderLayout());
    add(display,BorderLayout.CENTER);
    
    //set up controller listeners
    m_controller=new SaveController(m_editor,m_table,m_save);
    // Each time the save button is pressed, the controller reads the fretboard, names the shape
    // from m_save and adds it to m_table.
    m_save.addButtonListener(m_controller);
  }
  
  public void addCommitListener(ActionListener listener)
  {
    m_commit.addActionListener(listener);
  }
  
  public List<ChordShape> getData()
  {
    // The rows come back through TableModel.getData, which passes each shape through clone().
    return m_table.getData();
  }
  
  public void updateData()
  {
    m_table.updateData();
  }
  
  /**
   * Standalone preview with a six-string neck; closing the window ends the JVM.
   */
  public static void main(String[] args)
  {
    MasterChordShapeFilter filter=MasterChordShapeFilter.getInstance();
    Display display=new Display(filter.getDataForExport(),GuitarNeckPreferences.get6StringNotes());
    JFrame frame=new JFrame();
    frame.setSize(new Dimension(600,400));
    frame.setContentPane(display);
    frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        System.exit(0);
      }
    });
    frame.setVisible(true);
  }
}

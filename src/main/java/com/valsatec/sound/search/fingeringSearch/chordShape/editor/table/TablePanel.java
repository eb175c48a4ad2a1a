/*
 * Shows the chord shape list in a single-selection table with a delete button, and mirrors the
 * selected shape onto a fretboard editor. Selecting a row runs translate to turn the shape's
 * elements into per-string fret orders, loads those into the editor and copies the shape's name
 * into the save panel. Clearing the selection blanks the editor. The editor and save panel may be
 * null, in which case only the table is used.
 */
package com.valsatec.sound.search.fingeringSearch.chordShape.editor.table;

import com.valsatec.sound.fretboard.editor.FretboardEditor;
import com.valsatec.sound.search.fingeringSearch.chordShape.ChordShape;
import com.valsatec.sound.search.fingeringSearch.chordShape.ChordShapeElement;
import com.valsatec.sound.search.fingeringSearch.chordShape.MasterChordShapeFilter;
import com.valsatec.sound.search.fingeringSearch.chordShape.editor.SavePanel;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.widgets.WidgetUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TablePanel extends JPanel
{
  private static final long serialVersionUID = 1L;
  
  private TableModel m_model;

  private JTable m_table;
  
  private String title;
  
  private FretboardEditor m_editor;
  
  private JButton m_delete;
  
  private SavePanel m_save;
  
  public TablePanel(String title,FretboardEditor editor,SavePanel save)
  {
    this.title=title;
    m_editor=editor;
    m_save=save;
    setBackground(Constants.BACKGROUND);
    setLayout(new BorderLayout());
    // createTablePanel creates m_model and m_table, so no data call works before this line.
    add(createTablePanel(),BorderLayout.CENTER);
    add(createDeleteButton(),BorderLayout.SOUTH);
    setBorder(BorderFactory.createEmptyBorder(20,0,5,0));
  }

  public void setData(List<ChordShape> data)
  {
    m_model.setData(data);
    m_table.repaint();
  }
  
  public void addItem(ChordShape chordshape)
  {
    if (chordshape!=null) m_model.addItem(chordshape);
  }

  public List<ChordShape> getData()
  {
    return m_model.getData();
  }
  
  public void deleteSelection()
  {
    int index=m_table.getSelectedRow();
    // getSelectedRow returns -1 when nothing is selected, so this returns without any change.
    if (index<0 || index>=m_model.getRowCount()) return;
    m_model.removeItem(index);    
  }
  
  private JButton createDeleteButton()
  {
    m_delete=new JButton("Delete");
    WidgetUtils.generalButtonDecorator(m_delete);
    m_delete.setToolTipText("Delete a chord shape filter.");
    m_delete.addActionListener(new DeleteListener());
    return m_delete;
  }
  
  private JPanel createTablePanel()
  {
    JPanel panel=new JPanel();
    panel.setLayout(new BorderLayout());
    panel.setBackground(Constants.BACKGROUND);
    
    m_model=new TableModel();    
    m_table=new JTable(m_model);
    m_table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
    m_table.getSelectionModel().addListSelectionListener(new ShapeTableListener());
    m_table.setDefaultRenderer(Object.class,new TableRenderer());
    JScrollPane scroll=new JScrollPane(m_table);
    scroll.getViewport().setBackground(Constants.BACKGROUND);
    panel.add(scroll,BorderLayout.CENTER);
    JLabel label=new JLabel(title);
    label.setBackground(Constants.BACKGROUND);
    panel.add(label, BorderLayout.NORTH);
    return panel;
  }

  private void sendBlankToEditor()
  {
    // Clears the editor: fret order -1 on every open string, and dropdown type 0 for strings
    // numbered from 1. Without an editor there is nothing to clear.
    if (m_editor==null) return;
    int[] fret=new int[m_editor.getOpenStrings().size()];
    for (int i=0; i<fret.length; i++) fret[i]= -1;
    m_editor.setUserFingerings(fret);
    for (int i=1; i<=fret.length; i++)
    {
      m_editor.setUsageDropdownType(i,0);
    }
  }
  
  /**
   * Convert a shape to a fingering
   * 
   * @param shape shape to convert
   * @return fret order per string, -1 where unused
   */
  private int[] translate(ChordShape shape)
  {
    // The result has one slot per element, not one per string; the listener copies it into a
    // string-sized array afterwards.
    List<ChordShapeElement> list=shape.getElements();
    int[] fret=new int[list.size()];
    for (int i=0; i<fret.length; i++) fret[i]= -1;

    // Sorts the list returned by getElements by string order; Collections.sort is stable, so
    // elements on the same string keep their relative order.
    Collections.sort(list,new ShapeComparator());
    
    int previous= -1;
    // adjustTill holds the slot of the last placed element and previousPlaced holds that element;
    // both are used when the next element shares its fret order.
    int adjustTill= -1;
    ChordShapeElement previousPlaced=null;
    for (int i=0; i<list.size(); i++)
    {
      ChordShapeElement element=list.get(i);
      
      int finger=element.getFretOrder();
      // Elements with a negative fret order get no slot and stay -1.
      if (finger>= 0) 
      {
        int nextPosition=element.getHigherFretLeftElementExists();
        if (previous==finger && finger!=-1)
        {
          //If we have clustered notes, and 2-4 is the lowest finger in the cluster,
          //there may be an element at 2-3.  The element at 5 will have a nextPosition of 2,
          //which does not give it enough room for the 2 in the cluster.
          if (adjustTill>-1) nextPosition=adjustTill;
          // Example: the previous element was placed in slot 2 with fret order 1, and the current
          // element also has order 1. The start becomes 2+1=3, then adds the previous right count
          // 1 minus the current right count 0, giving 4.
          nextPosition++;
          //If there is elements to the right of this one, we should move it over to make room for them.
          int previousRightExists=previousPlaced.getHigherFretRightElementExists();
          nextPosition+=previousRightExists-element.getHigherFretRightElementExists();
        }
        boolean set=false;
        // Takes the first free slot at or after nextPosition; if all are taken, the element is
        // left out of the result.
        for (int j=nextPosition; j<fret.length; j++)
        {
          if (!set && fret[j]==-1)
          {
            fret[j]=finger;
            set=true;
            adjustTill=j;
          }
        }
        previous=finger;
        previousPlaced=element;
      }
    }
    //close gaps in the fret orders
    for (int i=22; i>=0; i--)
    {
      // Walks orders 22 down to 0, and each missing order pulls every higher order down by one, so
      // the used orders become consecutive from 0. Example: [-1,1,3,3] has no 2, giving
      // [-1,1,2,2]; it then has no 0, giving [-1,0,1,1]. A -1 never changes.
      boolean fail=true;
      for (int k=0; k<fret.length; k++)
      {
        if (fret[k]==i) fail=false;
      }
      if (fail)
      {
        for (int j=0; j<fret.length; j++)
        {
          if (fret[j]>i) fret[j]--;
        }
      }
    }
    return fret;    
  }
  
  private class ShapeComparator implements Comparator<ChordShapeElement>
  {
    public int compare(ChordShapeElement element1,ChordShapeElement element2)
    {
      if (element1.getStringOrder()<element2.getStringOrder())
      {
        return -1;
      }
      else if (element1.getStringOrder()==element2.getStringOrder())
      {
        return 0;
      }
      else return 1;
    }   
  }
  
  public class ShapeTableListener implements ListSelectionListener
  {
    public void valueChanged(ListSelectionEvent e)
    {
      // Skips intermediate events while a selection is still being dragged, so only the settled
      // selection is applied.
      if (e.getValueIsAdjusting()) return;      
      
      int row=m_table.getSelectedRow();
      
      // A full data change from TableModel clears the selection, which lands here and blanks the
      // editor.
      if (row<0) sendBlankToEditor();
      else
      {
        ChordShape chord=(ChordShape)m_model.getValueAt(row,0);
        
        int[] fretPosition=translate(chord);
        if (m_editor!=null)
        {
          // The shape must have no more elements than the editor has open strings; the remaining
          // strings stay -1.
          int[] fret=new int[m_editor.getOpenStrings().size()];
          for (int i=0; i<fret.length; i++) fret[i]= -1;
  
          for (int i=0; i<fretPosition.length; i++)
          {
            fret[i]=fretPosition[i];
          }
  
          m_editor.setUserFingerings(fret);
          for (int i=1; i<=fret.length; i++)
          {
            // Every string gets dropdown type 2, and strings numbered past the shape's element
            // count also get preset X.
            m_editor.setUsageDropdownType(i,2);
            if (i>fretPosition.length)
            {
              m_editor.setUsageDropdownPreset(i,"X");
            }
          }
        }
        
        //stick name in save text box
        if (m_save!=null) m_save.setName(((ChordShapeElement)chord.getElements().get(0)).getParentElementName());
      }
    }
  }
  
  public void updateData()
  {
    MasterChordShapeFilter filter=MasterChordShapeFilter.getInstance();
    // Replaces every row with the filter's current export data; this is used after an import
    // reloads the filter.
    m_model.setData(filter.getDataForExport());
  }
  
  public static void main(String[] args)
  {
    // Standalone preview with no editor or save panel, so selection changes skip the fretboard and
    // the text box.
    MasterChordShapeFilter filter=MasterChordShapeFilter.getInstance();
    List<ChordShape> chordShapes=filter.getDataForExport();
    TablePanel panel=new TablePanel("Test Table",null,null);
    panel.setData(chordShapes);
    JFrame frame=new JFrame();
    frame.setSize(400,400);
    frame.setContentPane(panel);
    frame.setVisible(true);
  }
  
  private class DeleteListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      deleteSelection();
    }
  }
}

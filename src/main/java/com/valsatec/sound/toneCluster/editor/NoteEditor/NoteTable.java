/*
 * Wraps a JTable around a NoteTableModel, installing a name combo editor on column 0 and an octave
 * editor on column 1. Data, row and listener calls are forwarded to the model. Row deletion first
 * cancels any open edit, then removes indices from highest to lowest.
 */
package com.valsatec.sound.toneCluster.editor.NoteEditor;

import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.toneCluster.editor.AliasEditor.RowCountListener;
import com.valsatec.sound.top.Constants;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumnModel;

public class NoteTable {
  private JTable table = new JTable();
  private NoteTableModel model = new NoteTableModel();
  
  public NoteTable() {
    super();
    initDisplay();
  }
  
  /**
   * The model is set before the column model is read because JTable builds its columns from the
   * model's column count; columns 0 and 1 exist only after this.
   */
  private void initDisplay() {
    if(model != null) {
      table.setModel(model);
    }
    table.setBackground(Constants.BACKGROUND);
    table.getTableHeader();
    TableColumnModel tcm = table.getColumnModel();
    tcm.getColumn(0).setCellEditor(new NoteNameEditor());
    tcm.getColumn(0).setHeaderValue("Name");
    tcm.getColumn(1).setCellEditor(new NoteOctaveEditor());
    tcm.getColumn(1).setHeaderValue("Octave");

  }
  
  /**
   * @param listener
   */
  public void addRowCountListener(RowCountListener listener) {
    model.addRowCountListener(listener);
  }

  /**
   * @param vector
   */
  public void setData(List<Note> vector) {
    model.setData(vector);
  }
  
  /**
   * @return List
   */
  public List<Note> getData() {
    return model.getData();
  }
  
  /**
   * @return List
   */
  public List<Note> getSelectedData() {
    // Returns clones of the notes at the table's selected rows, or an empty list when none is
    // selected.
    List<Note> returnVector = new ArrayList<Note>();
    List<Note> data = model.getData();
    int[] selectedRows = table.getSelectedRows();
    if(selectedRows != null && selectedRows.length > 0) {
      for(int i = 0; i < selectedRows.length; i++) {
        returnVector.add((Note)((Note)data.get(selectedRows[i])).clone());
      }
    }
    return returnVector;
  }  
  
  /**
   * @return NoteTableModel
   */
  public NoteTableModel getModel() {
    return model;
  }
  
  /**
   * @return JTable
   */
  public JTable getDisplay() {
    return table;
  }
  
  public void addRow() {
    model.addRow();
  }
  
  /**
   * @param rows
   */
  public void deleteRow(int[] rows) {
    if(rows == null || rows.length == 0) {
      return;
    }
    //
    // stop the current editor
    //
    ChangeEvent ce = new ChangeEvent(table);
    table.editingCanceled(ce);
    //
    // walk the rows and delete in reverse
    //
    for(int i = rows.length - 1; i >= 0; i--) {
      if(rows[i] >= 0 && rows[i] < table.getRowCount()) {
        model.deleteRow(rows[i]);
      }
    }
  }
  
  /**
   * @param args
   */
  public static void main(String[] args) {
    // Demo showing the bare table with one note.
    List<Note> data = new ArrayList<Note>();
    data.add(MasterNote.getInstance().getTwelveToneByRank(2).createNote(4));
    NoteTable table = new NoteTable();
    table.getModel().setData(data);
    JFrame frame = new JFrame();
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);          
      }
    });
    frame.getContentPane().add(table.getDisplay());
    frame.setSize(new Dimension(400,400));
    frame.setVisible(true);
  }
}

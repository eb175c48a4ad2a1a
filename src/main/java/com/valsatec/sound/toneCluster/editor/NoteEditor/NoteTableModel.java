/*
 * Holds a note list as two parallel string lists, one of note names and one of octave numbers, and
 * every change keeps them the same length. setData converts notes into these strings and getData
 * converts them back into new Note objects, so table edits work on strings only. Each add, delete
 * or reload first tells the row count listeners the new count, then fires a full table data
 * change.
 */
package com.valsatec.sound.toneCluster.editor.NoteEditor;

import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.note.TwelveTone;
import com.valsatec.sound.toneCluster.editor.AliasEditor.RowCountListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class NoteTableModel extends DefaultTableModel {
  private static final long serialVersionUID = 1L;
  private List<String> noteNames = new ArrayList<String>();
  private List<String> noteOctaves = new ArrayList<String>();
  private List<RowCountListener> rowListeners = new ArrayList<RowCountListener>();

  public NoteTableModel() {
    super();
  }

  /**
   * Add a listener to be notified when the table count changes.
   * THis is interested in hearing of row count change events
   * @param listener
   */
  public void addRowCountListener(RowCountListener listener) {
    rowListeners.add(listener);
  }
  
  /**
   * Fire an event to all listeners that the table row count has changed.
   * @param count
   */
  private void fireRowCountChanged(int count) {
    // Listeners are called in registration order with the count after the change.
    for(Iterator<RowCountListener> itt = rowListeners.iterator(); itt.hasNext();) {
      RowCountListener lis = itt.next();
      lis.countChanged(count);
    }
  }
  
  
  /**
   * @param vector
   */
  public void setData(List<Note> vector) {
    // Fresh lists replace the old ones, so a null argument yields an empty table and a count of 0.
    noteNames = new ArrayList<String>();
    noteOctaves = new ArrayList<String>();
    if(vector != null) {
      convertNotesToData(vector);      
    }
    fireRowCountChanged(noteNames.size());
    fireTableDataChanged();
  }
  
  public void addRow() {
    // New rows default to the first name from NoteNames in octave "4".
    noteNames.add(NoteNames.getNoteNames().get(0));
    noteOctaves.add("4");
    fireRowCountChanged(noteNames.size());
    fireTableDataChanged();    
  }
  
  /**
   * @param row
   */
  public void deleteRow(int row) {  
    // Out-of-range rows are ignored and fire no events. Otherwise the same index is removed from
    // both lists to keep them aligned.
    if(row >= 0 && noteNames != null && row < noteNames.size()) {
      noteNames.remove(row);
      noteOctaves.remove(row);
      fireRowCountChanged(noteNames.size());
      fireTableDataChanged();
    }
  }
  
  /**
   * @return List
   */
  public List<Note> getData() {
    return convertDataToNotes(noteNames, noteOctaves);
  }
  
  /**
   * @param vector
   */
  private void convertNotesToData(List<Note> vector) {
    for(Iterator<Note> itt = vector.iterator(); itt.hasNext();) {
      Note note = itt.next();
      int octave = note.getOctave();
      int ttRank = note.getTwelveToneRank();
      String noteName = MasterNote.getInstance().getTwelveToneByRank(ttRank).getTwelveToneName(true); 
      noteNames.add(noteName);
      noteOctaves.add(Integer.toString(octave));
    }
  }
  
  /**
   * @param noteNames
   * @param noteOctaves
   * @return List
   */
  private List<Note> convertDataToNotes(List<String> noteNames, List<String> noteOctaves) {
    List<Note> returnVector = new ArrayList<Note>();
    String noteName = null;
    if(noteNames != null && noteOctaves != null) {
      for(int i = 0; i < noteNames.size(); i++) {
        noteName = noteNames.get(i);
        // Octave strings are trimmed and parsed here, so a non-numeric octave makes getData throw
        // NumberFormatException.
        int octave = Integer.parseInt(noteOctaves.get(i).trim());
        // Each name is turned back into a rank, and a new Note is built for that rank and octave.
        int ttRank = TwelveTone.getRankByNoteName(noteName);
        returnVector.add(MasterNote.getInstance().getTwelveToneByRank(ttRank).createNote(octave));
      }
    }
    return returnVector;
  }
  
  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getRowCount()
   */
  public int getRowCount() {
    // noteNames can still be null if getRowCount runs during the DefaultTableModel constructor,
    // before this class's field initializers.
    if(noteNames == null) {
      return 0;
    }
    return noteNames.size();
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getColumnCount()
   */
  public int getColumnCount() {
    return 2;
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getValueAt(int, int)
   */
  public Object getValueAt(int row, int column) {
    // Only columns 0 (name) and 1 (octave) exist; any other column, or a row past the end, yields
    // null.
    if(column < 0 || column > 1) {
      return null;
    }
    if(column == 0) {
      if(noteNames == null || row >= noteNames.size()) {
        return null;
      }        
      return noteNames.get(row);
    }else{
      if(noteOctaves == null || row >= noteOctaves.size()) {
        return null;
      }
      return (String)noteOctaves.get(row);
    }
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
   */
  public void setValueAt(Object value, int row, int column) {
    // Edits with a null value or a row past the end are dropped. Values are stored as strings, and
    // columns other than 0 and 1 are ignored.
    if(value == null || noteNames == null || row >= noteNames.size()) {
      return;
    }
    
    if(column == 0) {
      noteNames.set(row, (String)value);
    }else if(column == 1) {
      noteOctaves.set(row, (String)value);
    }
  }
}

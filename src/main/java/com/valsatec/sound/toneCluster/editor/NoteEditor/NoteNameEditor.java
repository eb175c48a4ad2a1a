/*
 * Supplies the note name cell editor: a DefaultCellEditor around a combo box whose choices are
 * copied from NoteNames.getNoteNames() when the combo is built.
 */
package com.valsatec.sound.toneCluster.editor.NoteEditor;

import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class NoteNameEditor extends DefaultCellEditor {

  private static final long serialVersionUID = 1L;

  public NoteNameEditor() {

    super(new NoteCombo());
  }
  
  
  public static class NoteCombo extends JComboBox {

    private static final long serialVersionUID = 1L;
    
    public NoteCombo() {
      super();
      Vector<String> noteNames = new Vector<String>();
      noteNames.addAll(NoteNames.getNoteNames());
      setModel(new DefaultComboBoxModel(noteNames));
    }

  }
  
}

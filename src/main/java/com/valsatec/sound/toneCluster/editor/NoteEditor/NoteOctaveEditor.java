package com.valsatec.sound.toneCluster.editor.NoteEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Cell editor for the octave column. It offers the octaves 0 to 8 as the Strings the model stores.
 */
public class NoteOctaveEditor extends DefaultCellEditor {

  private static final long serialVersionUID = 1L;

  private static final String[] OCTAVES = {"0", "1", "2", "3", "4", "5", "6", "7", "8"};

  public NoteOctaveEditor() {

    super(new JComboBox<String>(OCTAVES));
  }

}

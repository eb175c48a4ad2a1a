package com.valsatec.sound.fretboard.editor;

import com.valsatec.sound.toneCluster.editor.NoteEditor.NoteNames;

/**
 * Per-string dropdown naming the open string's note: the twelve tones, sharps, C first, as open
 * strings are named.
 */
public class StringNamingCell extends AbstractDropDownCell {

  private static final long serialVersionUID = 1L;

  public StringNamingCell() {
    super(NoteNames.getNoteNames().toArray(new String[0]));
  }
}

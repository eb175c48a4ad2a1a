package com.valsatec.sound.fretboard.editor;

import com.valsatec.sound.note.MasterNote;

/**
 * Per-string dropdown naming the open string's note: the twelve tones, sharps, C first, as open
 * strings are named.
 */
public class StringNamingCell extends AbstractDropDownCell {

  private static final long serialVersionUID = 1L;

  public StringNamingCell() {
    super(getNames());
  }

  private static String[] getNames() {
    String[] names = new String[12];
    for (int i = 0; i < names.length; i++) {
      names[i] = MasterNote.getInstance().getTwelveToneByRank(i).getTwelveToneName(true);
    }
    return names;
  }
}

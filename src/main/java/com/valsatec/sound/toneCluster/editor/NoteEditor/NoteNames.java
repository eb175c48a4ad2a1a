package com.valsatec.sound.toneCluster.editor.NoteEditor;

import com.valsatec.sound.note.MasterNote;

import java.util.ArrayList;
import java.util.List;

/**
 * The names a note row can take: the twelve tones, sharps, C first.
 */
public class NoteNames {

  public static List<String> getNoteNames() {
    List<String> names = new ArrayList<String>();
    for (int rank = 0; rank < 12; rank++) {
      names.add(MasterNote.getInstance().getTwelveToneByRank(rank).getTwelveToneName(true));
    }
    return names;
  }
}

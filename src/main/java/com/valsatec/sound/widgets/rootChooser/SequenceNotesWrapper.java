package com.valsatec.sound.widgets.rootChooser;

import com.valsatec.sound.note.Note;

import java.util.List;

/**
 * Use this object to wrap a collection of notes that will
 * be sequentially played when the play all button is clicked.
 *
 */
public class SequenceNotesWrapper {

  private List<List<Note>> m_data;
  
  /**
   * Keeps the given list itself, not a copy. getData returns the same list, so changes on either
   * side are shared.
   */
  public SequenceNotesWrapper(List<List<Note>> data) {
    m_data = data;
  }

  /**
   * Returns the data
   * @return the list of note lists
   */
  public List<List<Note>> getData() {
    return m_data;
  }
}

package com.valsatec.sound.widgets.rootChooser;

/**
 * This interface is implemented by classes interested in hosting the
 * RootChooser.
 */
public interface PlayerHost {

  /**
   * Return the single notes to be played, usually
   * one chord.
   * @return the notes
   */
  public PlayerData getSinglePlayNotes();
  
  /**
   * Returns the sequence of notes the host wants
   * played.
   * @return the notes
   */
  public PlayerData getSequencePlayNotes();
  
}

package com.valsatec.sound.widgets.rootChooser;

import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.note.TwelveTone;
import com.valsatec.sound.player.NotePlayer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.swing.JPanel;

/**
 * Lets the user pick a root note and plays the host's notes
 * relative to it.
 */
public class RootChooser implements MetaEventListener {

  private PlayerHost m_host;
  
  private PlayerPanel m_display;
  
  /**
   * Chords waiting to play. Buttons add to the queue on the event thread, and meta takes from it
   * on the player's thread, so it must be a concurrent queue.
   */
  private ConcurrentLinkedQueue<List<Note>> m_playQueue = 
    new ConcurrentLinkedQueue<List<Note>>();
  
  /**
   * Class constructor
   * @param host the host supplying the notes to play
   * @param singleName the name to be used for the play button
   * @param multiName the name to be used for the play all button
   */
  public RootChooser(PlayerHost host, String singleName, String multiName,
      boolean showRootSelector, boolean showVerticalButtons, boolean rightJustified) {
    m_host = host;
    
    m_display = new PlayerPanel(singleName, multiName, 
      showRootSelector, showVerticalButtons, rightJustified);
    
    // Without a host no listeners are attached, so the buttons do nothing.
    if (m_host != null) {
      m_display.addSingleButtonListener(new PlaySingleButtonListener());
      m_display.addMultiButtonListener(new PlayMultiButtonListener());
    }
    
    // Registered even without a host. Every meta event then tries to play the next queued chord.
    NotePlayer.getInstance().addListener(this);
  }
  
  /**
   * Class constructor
   * @param host the host supplying the notes to play
   * @param singleName the name to be used for the play button
   * @param multiName the name to be used for the play all button
   */
  public RootChooser(PlayerHost host, String singleName, String multiName) {
    this(host, singleName, multiName, true, false, false);
  }
  
  /**
   * Return the container
   */
  public JPanel getDisplay() {
    return m_display;
  }
  
  /**
   * Returns the active tonic
   * @return the tonic
   */
  private Note getActiveNote() {
    String stringNote = m_display.getBoxSelection();
    if (stringNote == null) {
      return null;
    }
    
    int rank = TwelveTone.getRankByNoteName(stringNote);
    
    // The tonic is always built in octave 4.
    return MasterNote.getInstance().getTwelveToneByRank(rank).createNote(4);
  }
  
  /**
   * Play the next queued notes if there are any.
   */
  private void playNotes() {
    try {

      // Plays one chord per call. Any remaining chords wait for the next meta event. A single
      // poll, so two threads can't both pass an emptiness check for one chord.
      List<Note> playNotes = m_playQueue.poll();
      if (playNotes != null) {
   
        NotePlayer.getInstance().playNotes(playNotes);        
      }

    } catch (InvalidMidiDataException e) {
      e.printStackTrace();
    } catch (MidiUnavailableException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  
  /* (non-Javadoc)
   * @see javax.sound.midi.MetaEventListener#meta(javax.sound.midi.MetaMessage)
   */
  @Override
  public void meta(MetaMessage message) {
    // This method is called by the note player when its thread
    // terminates.
    // After each chord or arpeggio is played in its own thread.
    // This MetaEventListener method is called.
    // This method plays the next chord in the play queue if there
    // is something to play.
    // This means that the play all and play single methods need to
    // offer their chords to the queue before calling play notes
    // and that the MetaEventListener callback method needs
    // to call the play notes method.
    playNotes();
  }
  
  /**
   * Notifier for play button clicks.
   *
   */
  private class PlaySingleButtonListener implements ActionListener {

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
      Note tonic = getActiveNote();
      if (tonic == null) {
        return;
      }
      
      if (m_host == null) {
        return;
      }
      PlayerData data = m_host.getSinglePlayNotes();
      if (data == null) {
        return;
      }
      List<Note> playNotes = data.getChordNotes(tonic); 
      
      m_playQueue.offer(playNotes);
      
      // Starts playing the queue here. Later chords are played from meta.
      playNotes();
    }
  }
  
  /**
   * Notifier for play all button clicks.
   *
   */
  private class PlayMultiButtonListener implements ActionListener {
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
      Note tonic = getActiveNote();
      if (tonic == null) {
        return;
      }
      
      // m_host cannot be null here, because this listener is attached only when a host exists.
      PlayerData data = m_host.getSequencePlayNotes();
      if (data == null) {
        return;
      }
      List<List<Note>> sequenceNotes = 
        data.getSequenceNotes(tonic);
      
      if (sequenceNotes == null) {
        return;
      }
      // All chords are queued before playback starts, so meta plays them one after another in
      // order.
      for (List<Note> notes : sequenceNotes) { 
        m_playQueue.offer(notes);
      }
      playNotes();
    }
  }
}

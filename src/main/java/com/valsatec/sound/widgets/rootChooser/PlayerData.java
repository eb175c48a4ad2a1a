package com.valsatec.sound.widgets.rootChooser;

import com.valsatec.sound.interval.Interval;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.note.TwelveTone;
import com.valsatec.sound.progression.Progression;
import com.valsatec.sound.progression.editor.singleProgressionElement.ProgressionElement;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains the data that is sent to the PlayerHost to 
 * describe the notes and progression objects to play.
 */
public class PlayerData {

  /**
   * Each mode has two sources: an explicit note list or a progression object. Each setter fills
   * only its own field, so both can be set, and the getters then prefer the explicit list.
   */
  private List<Note> m_chordNotes;
  
  private List<List<Note>> m_sequenceNotes;
  
  private Progression m_progression;
  
  private ProgressionElement m_element;

  /**
   * Set the notes for single playing.
   * @param notes the notes
   */
  public void setChordNotes(List<Note> notes) {
    m_chordNotes = notes;
  }
  
  /**
   * Set the notes for single playing.
   * @param element the single progression element
   */
  public void setChordNotes(ProgressionElement element) {
    m_element = element;
  }
  
  /**
   * Set the notes for multi playing.
   * @param notes the notes
   */
  public void setSequenceNotes(List<List<Note>> notes) {
    m_sequenceNotes = notes;
  }
  
  /**
   * Set the notes for multi playing.
   * @param progression the progression
   */
  public void setSequenceNotes(Progression progression) {
    m_progression = progression;
  }
  
  /**
   * Returns the chord (simultaneous) notes.
   * @return all relevant notes
   */
  public List<Note> getChordNotes(Note tonic) {
    // An explicit list wins over the element, and the tonic is then ignored.
    if (m_chordNotes != null) {
      return m_chordNotes;
    }
    
    if (m_element != null) {
      return getNotesFromProgressionElement(m_element, tonic);
    }
    
    // Null when neither source was set.
    return null;
  }
  
  /**
   * Returns the sequence (adjacent) notes.
   * @return list of chords
   */
  public List<List<Note>> getSequenceNotes(Note tonic) {
    if (m_sequenceNotes != null) {
      return m_sequenceNotes;
    }
    
    if (m_progression != null) {
      // Builds one chord per progression element, in the progression's order.
      List<List<Note>> list = new ArrayList<List<Note>>();
      
      for (ProgressionElement element : m_progression.getData()) {
        list.add(getNotesFromProgressionElement(element, tonic));
      }
      
      return list;
    }

    return null;
  }
  
  /**
   * Convert the passed in element into the notes it represents.
   * @param element the element
   * @param rootNote the root note to apply the progression element to
   * @return the new List<Note>
   */
  private List<Note> getNotesFromProgressionElement(ProgressionElement element, Note rootNote) {
    // Steps the root relationship from the tonic. Only the twelve-tone rank of the result is kept,
    // and the note is rebuilt in rootNote's octave.
    Note ordinalNote = element.getRootRelationShip().getNextNote(rootNote);
    
    TwelveTone twelve = 
      MasterNote.getInstance().getTwelveToneByRank(ordinalNote.getTwelveToneRank());
    
    Note baseNote = twelve.createNote(rootNote.getOctave());
    
    List<Note> list = new ArrayList<Note>();
    // Applies each interval of the chord type to the base note, so the chord's notes follow the
    // chord type's interval order.
    for (Interval interval : element.getChordType().getIntervals()) {
      list.add(interval.getNextNote(baseNote));
    }
    
    return list;
  }
  
  /**
   * Factory creation method
   * @param chordNotes the notes for single playing
   * @return the new PlayerData
   */
  public static PlayerData Create(List<Note> chordNotes) {
    PlayerData data = new PlayerData();
    data.setChordNotes(chordNotes);
    return data;
  }
  
  /**
   * Factory creation method 
   * @param sequenceNotes the notes for multi playing
   * @return the new PlayerData
   */
  public static PlayerData CreateMulti(List<List<Note>> sequenceNotes) {
    PlayerData data = new PlayerData();
    data.setSequenceNotes(sequenceNotes);
    return data;
  }
  
  
  /**
   * Factory creation method 
   * @param progression the progression for multi playing
   * @return the new PlayerData
   */
  public static PlayerData CreateMulti(Progression progression) {
    PlayerData data = new PlayerData();
    data.setSequenceNotes(progression);
    return data;
  }
  
  /**
   * Factory creation method 
   * @param element the element to be played
   * @return the new PlayerData
   */
  public static PlayerData Create(ProgressionElement element) {
    PlayerData data =  new PlayerData();
    data.setChordNotes(element);
    return data;
  }
}

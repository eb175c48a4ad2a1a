/*
 * Builds a vertical strip of fret cells for one instrument string and keeps two markers on it, one
 * the user picks and one set by calculation. The cell type decides whether the cells are
 * interactive fret editors or numbered marker panels. Interactive cells report clicks back to the
 * strip, which toggles the user marker and notifies usage listeners. Both markers are stored as
 * indexes into the current cell array, and each marker change clears every cell before putting
 * both back, so the two can be shown together. setFretBounds can narrow the array, after which a
 * cell's index and its rank differ.
 */
package com.valsatec.sound.fretboard.editor;

import com.valsatec.sound.fretboard.GuitarString;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.note.TwelveTone;
import com.valsatec.sound.top.Constants;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The frets for an instrument string.
 * 
 */
public class FretboardEditorString extends JPanel implements FretSelectionListener,
    UserStringDeselectListener {

  private static final long serialVersionUID = 1L;
  
  /** Show interactive frets */
  public static final int FRET= 1;
  
  /** Show static fret-number indicators for reference */
  public static final int FRET_NUMBER = 2;
  
  /**
   * Index into frets of the cell the user chose, or -1 when none is chosen.
   */
  private int m_userFretted = -1;
  /**
   * Index of the calculated marker, or -1; setCalcFretting resets it to -1 when the target cell
   * does not end up showing the marker.
   */
  private int m_calcFretted = -1;
  private GuitarString m_openString;
  /**
   * Cells in display order from top to bottom; it starts with one cell per fret and may be
   * replaced by a shorter slice in setFretBounds.
   */
  private AbstractFretEditor[] frets = new AbstractFretEditor[GuitarString.NUMBER_OF_FRETS];
  /**
   * Either FRET or FRET_NUMBER; any value other than FRET builds marker panels.
   */
  private int m_localCellType;
  /**
   * Notified only when setUserFretting marks an in-range cell, not when the marker is cleared.
   */
  private List<UserSelectFretListener> m_usageListener = new ArrayList<UserSelectFretListener>();

  /**
   * allowUserTuning only affects FRET cells, because marker panels have no editable state.
   */
  public FretboardEditorString(int cellType, boolean allowUserTuning) {
    this.setBackground(Constants.BACKGROUND);
    m_localCellType = cellType;
    for (int i = 0; i < frets.length; i++){
      if (cellType == FRET) {
        FretEditor fe = new FretEditor();
        fe.setUserEditable(allowUserTuning);
        frets[i] =fe;
      } else {
        frets[i] = new FretboardMarkerPanel();
      }
      // The rank keeps each cell's fret number after setFretBounds narrows the strip.
      frets[i].setRank(i + 1);
      // Marker panels ignore this registration, so only FRET cells call back into
      // userSelectedFret.
      frets[i].addFretSelectionListener(this);
    }
    createDisplay();
    this.setOpaque(true);
    this.setDoubleBuffered(true);
  }

  public void addUsageListener(UserSelectFretListener argListener) {
    m_usageListener.add(argListener);
  }

  /**
    * Clears the user fretting markers when the string is deselected.
    * @see com.valsatec.sound.fretboard.editor.UserStringDeselectListener#stringDeselected()
    */
  @Override
  public void stringDeselected() {
    clearUserMarkersSafely();
  }

  /**
   * Toggles visibility of the fret number labels.
   * 
   * @param argVisible
   * 		True for visible, false for hidden.
   */
  public void setFretIndexesVisible(boolean argVisible) {
    // Interactive cells have no number label, and the cast below holds only for marker panels.
    if (m_localCellType == FRET) {
      return;
    }
    
    for (int i= 0; i < frets.length; i++) {
      ((FretboardMarkerPanel)frets[i]).setLabelVisible(argVisible);
    }
  }

  
  private void clearUserMarkersSafely() {
    // Off the event thread while the panel is showing, the clear is queued onto that thread;
    // otherwise it runs at once, including before the panel is on screen.
    if (!SwingUtilities.isEventDispatchThread() && isShowing()) {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          clearUserMarkers();
        }
      });
    } else {
      clearUserMarkers();
    }
  }
  
  private void clearUserMarkers() {
    for (int i=0; i<frets.length; i++) {
      frets[i].setUserFretted(false);
    }
    m_userFretted = -1;
    this.revalidate();
  }

  private void fireUsageEvent() {
    for (UserSelectFretListener l : m_usageListener) {
      l.userSelectedFret();
    }
  }
  
  public int getFretCount() {
    return frets.length;
  }

  public void setGuitarString(GuitarString string) {
    m_openString = string;
    if ((m_openString != null) && (m_localCellType == FRET)) {
      for (int i = 0; i < frets.length; i++) {
        // The note is read at the cell's own fret, which is i + 1 until the strip is narrowed.
        Note currentNote = string.getNoteAtFret(frets[i].getRank());
        int octave = currentNote.getOctave();
        // When the names returned for true and false differ, the tooltip shows both joined by " |
        // " and then the octave; when they match, one name and the octave are shown.
        TwelveTone currentTone = (MasterNote.getInstance()).getTwelveToneByRank(currentNote.getTwelveToneRank());
        String toneName = currentTone.getTwelveToneName(true);
        String enharmonicName = currentTone.getTwelveToneName(false);
        String displayName;
        if (toneName.equals(enharmonicName)) {
          displayName = toneName;
        } else {
          displayName = toneName + " | " + enharmonicName;
        }
        frets[i].setToolTipText(displayName + " " + octave);
      }
    }
  }

  public void setUserEditable(boolean editable) {
    for (int i=0; i<frets.length; i++) {
      if (frets[i] instanceof FretEditor) {
        ((FretEditor)frets[i]).setUserEditable(editable);
      }
    }
  }

  
  
  /**
   * Keeps only the cells from argBottom through argTop inclusive and silently ignores an invalid
   * range. Example: bounds 3 and 7 keep five cells whose ranks stay 4 through 8, while the indexes
   * used by setUserFretting and setCalcFretting now count from the new first cell.
   */
  public void setFretBounds(int argBottom, int argTop) {
    if ( (argBottom > argTop) 
        || (argBottom >= frets.length) 
        || (argTop >= frets.length) 
        || (argBottom < 0)) {
      return;
    } else {
      AbstractFretEditor[] subFret = new AbstractFretEditor[argTop - argBottom + 1];
      for (int i=0; i<(argTop - argBottom + 1); i++) {
        subFret[i] = frets[i + argBottom];
      }
      frets = subFret;
      // All children are removed and the slice is added again, so the layout matches the new
      // array.
      this.removeAll();
      for (int i=0; i<frets.length; i++){
        add(frets[i]);
      }     
    }
  }

  private void createDisplay(){
    this.setBackground(Constants.BACKGROUND);
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    for (int i=0; i<frets.length; i++){
      add(frets[i]);
    }
  }
  
  /**
   * A width of zero or less leaves the cells unchanged; the flag goes to each cell's
   * setHalfHeight.
   */
  public void resizeFrets(int newWidth, boolean topAndBottomOneHalfWidth) {
    if (newWidth > 0) {
      for (int i=0; i<frets.length; i++) {
          frets[i].setWidth(newWidth);
          frets[i].setHalfHeight(topAndBottomOneHalfWidth);
      }
    }
  }
  
  
  /** Sets the user fretting marker; a negative index clears it.*/
  public void setUserFretting(int argFretIndex) {
    //Clear all prior markers.
    clearFretMarkers();
    // The index is stored even when it is out of range, so getUserFretting returns -1 after a
    // clear; only an in-range index marks a cell and notifies the usage listeners.
    m_userFretted = argFretIndex;
    if ((m_userFretted < 0) || (m_userFretted >= frets.length)) {
    } else {
      frets[m_userFretted].setUserFretted(true);
      fireUsageEvent();
    }
    // Puts back the calculated marker that clearFretMarkers has just removed.
    if (m_calcFretted >= 0) {
      frets[m_calcFretted].setCalcFretted(true);
    }
  }
  public int getUserFretting() {
    return this.m_userFretted;
  }
  
  
  /** Sets the calculated fretting marker; a negative index clears it.*/
  public void setCalcFretting(int argFretIndex) {
    //Clear all prior markers.
    clearFretMarkers();
    //Add new calculated marker.
    if ((argFretIndex >= 0) && (argFretIndex < frets.length)) {
      this.m_calcFretted = argFretIndex;
      frets[m_calcFretted].setCalcFretted(true);
    }
    // Puts back the user marker that clearFretMarkers has just removed, so setting a calculation
    // does not hide the user's choice.
    if ((m_userFretted >= 0) && (m_userFretted < frets.length)) {
      frets[m_userFretted].setUserFretted(true);
    }
    
    //If the CalcFretting marker was not set - reset the internal value here.
    if ((argFretIndex < 0) || (argFretIndex >= frets.length) || !(frets[argFretIndex] instanceof FretEditor)
        || !(((FretEditor)frets[argFretIndex]).isCalcFretted())) {
      // A marker panel ignores setCalcFretted, so on such a strip even an in-range index leaves
      // m_calcFretted at -1.
      this.m_calcFretted = -1;
    }
  }
  public int getCalcFretting() {
    return this.m_calcFretted;
  }

  
  private void clearFretMarkers() {
    for (int i=0; i<frets.length; i++) {
      frets[i].setCalcFretted(false);
      frets[i].setUserFretted(false);
    }    
  }

  /** Handles the user selecting a fret.*/
  @Override
  public void userSelectedFret(FretEditor argSrc) {
    // The clicked cell is found by identity; clicking the cell that is already user-fretted clears
    // the marker instead of setting it again.
    for (int i=0; i<frets.length; i++) {
      if (argSrc == frets[i]) {
        //Handle the user pressing the same position twice - this clears the selection.
        if (m_userFretted == i) {
          setUserFretting(-1);
        }
        else {
          setUserFretting(i);
        }
      }
    }
  }

  
  public static void main(String[] args) {
    JFrame frame = new JFrame();
    frame.setSize(400, 400);
    FretboardEditorString strip = new FretboardEditorString(FretboardEditorString.FRET, true);
    frame.setContentPane(strip);
    frame.setVisible(true);
  }


}

package com.valsatec.sound.fretboard.editor;

/**
 * simple listener that responds only when the user clicks on a fret record in the
 * editor.
 */
public interface FretSelectionListener {
    /**
     * Called only when the user clicks a cell while it is user editable; it receives the clicked
     * cell.
     */
    public void userSelectedFret(FretEditor cell);
}

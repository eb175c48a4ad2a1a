package com.valsatec.sound.fretboard.editor;

/**
 * Interface that listens for reverse search events.
 */
public interface FretboardEditorListener {
    /**
     * signal a reverse search was selected.
     */
    public void reverseSearchSelected();
}

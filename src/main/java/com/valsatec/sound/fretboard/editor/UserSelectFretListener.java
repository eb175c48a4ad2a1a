/*
 * Single no-argument callback; implementers are notified through userSelectedFret.
 */
package com.valsatec.sound.fretboard.editor;

public interface UserSelectFretListener {

    public void userSelectedFret();

}

/*
 * Called after an editor frame or panel finishes each paint.
 */
package com.valsatec.sound.fretboard.editor;

public interface EditorFrameRepaintListener {
	public void repainting();
}

/*
 * Callback that UsageCellWidget invokes when a click switches its selection to X.
 */
package com.valsatec.sound.fretboard.editor;

public interface UserStringDeselectListener {
	
	public void stringDeselected();

}

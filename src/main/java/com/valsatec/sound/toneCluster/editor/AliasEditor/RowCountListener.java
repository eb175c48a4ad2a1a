/*
 * Callback fired when the number of alias rows changes, carrying the new count.
 */
package com.valsatec.sound.toneCluster.editor.AliasEditor;

public interface RowCountListener {
	public void countChanged(int newCount);
}

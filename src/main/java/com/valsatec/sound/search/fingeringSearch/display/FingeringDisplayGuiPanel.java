package com.valsatec.sound.search.fingeringSearch.display;

import javax.swing.JPanel;

/**
 * The panel shown above fingering results: a query input or the query that produced them.
 */
public abstract class FingeringDisplayGuiPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Refreshes the panel's contents.
	 */
	public abstract void updateDisplay();

	/**
	 * @return the provider of the current chord's note names.
	 */
	public abstract ChordNoteNamesProvider getChordNoteNamesProvider();
}

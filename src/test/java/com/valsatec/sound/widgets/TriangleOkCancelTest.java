/*
 * Checks that changing a TriangleOkCancel panel's background requests a repaint, by installing a
 * RepaintManager that records each component passed to addDirtyRegion instead of queuing it.
 */
package com.valsatec.sound.widgets;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

import org.junit.Test;

/**
 * The OK and Cancel panel of the editors' dialogs.
 */
public class TriangleOkCancelTest {

	@Test
	public void aChangedPanelIsRepainted() {
		TriangleOkCancel panel = new TriangleOkCancel();
		List<JComponent> dirty = new ArrayList<JComponent>();
		RepaintManager.setCurrentManager(new RepaintManager() {
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				dirty.add(c);
			}
		});
		try {
			panel.setBackground(Color.RED);
			assertTrue(dirty.contains(panel));
		} finally {
			// Resetting in finally keeps the recording manager from leaking into later tests even
			// when the assert fails.
			RepaintManager.setCurrentManager(null);
		}
	}
}

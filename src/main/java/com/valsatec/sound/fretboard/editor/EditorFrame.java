/*
 * An internal frame that tells each registered repaint listener, in the order added, whenever it
 * is painted.
 */
package com.valsatec.sound.fretboard.editor;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;

public class EditorFrame extends JInternalFrame {
	private static final long serialVersionUID = 1L;
	
	List<EditorFrameRepaintListener> listeners = new ArrayList<EditorFrameRepaintListener>();
	
	public void addRepaintListener(EditorFrameRepaintListener l) {
		listeners.add(l);
	}
	
	@Override
	public void paint(Graphics g) {
		// Listeners run only after the frame and its children have been painted.
		super.paint(g);
		
		for (EditorFrameRepaintListener l: listeners) {
			l.repainting();
		}
	}
}

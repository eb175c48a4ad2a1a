package com.valsatec.sound.fretboard.editor;

import com.valsatec.sound.top.Constants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/**
 * <p>An extremely simple class to display whether a fret is set or not.
 * It presents a listener which gets events when the fret is clicked on.
 * It also allows setting some state, if necessary.  The component
 * makes no sense on its own without some understanding of the fret
 * itself.</p>
 */
public class FretEditor extends AbstractFretEditor {
	private static final long serialVersionUID = 1L;
	
	/**
	 * m_canEditUser is true by default. When it is false, clicks reach no listener.
	 */
	private boolean m_calcFretted = false, m_userFretted = false, m_canEditUser = true ;
	private List<FretSelectionListener> m_listeners = new ArrayList<FretSelectionListener>();
	
	/**
	 * default constructor.
	 */
	public FretEditor() {
		super();
		addMouseListener(new MouseWatcher());
		setOpaque(true);
		setDoubleBuffered(true);
	}
	
	/** allows the user, and only the user, to edit the fret selection. */
	public void setUserEditable(boolean editable) {
		m_canEditUser = editable;
	}
	
	/** add a listener to listen for user clicks. */
	public void addFretSelectionListener(FretSelectionListener listen) {
		m_listeners.add(listen);
	}
	
	/** 
	 * if the calculated fret is not the same as the user fret some visual
	 * indication of this difference will occur.
	 */
	public void setCalcFretted(boolean bool) {
		m_calcFretted = bool;
		repaint();
	}
	
	public void setUserFretted(boolean bool) {
		m_userFretted = bool;
		repaint();
	}
	
	public boolean isCalcFretted() {
		return m_calcFretted;
	}
	
	public boolean isUserFretted() {
		return m_userFretted;
	}
	
    public boolean isOptimizedDrawingEnabled() {
        return true;
    }
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		Color gc = g2.getColor();
		
		Rectangle bounds = getBounds();
		// getBounds is in the parent's coordinates. Zeroing x and y makes the drawing relative to
		// this cell.
		bounds.x = 0; bounds.y = 0;
		
		/*
		 * fill in the background.
		 */
		g2.setColor(Color.black);
		g2.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		
		/*
		 * do the smaller insets background
		 */
		g2.setColor(Constants.BACKGROUND);
		// Leaves a black border of getBorderSize on each side. A border of 1 on a 20x20 cell gives
		// an 18x18 inner area.
		g2.fillRect(bounds.x + getBorderSize(),
				bounds.y + getBorderSize(),
				bounds.width - (2 * getBorderSize()),
				bounds.height - (2 * getBorderSize()));
		
		/*
		 * draw the vertical line.
		 */
		g2.setColor(Color.black);
		g2.drawLine(bounds.width / 2, 0, bounds.width / 2, bounds.height);
		
		if (m_calcFretted || m_userFretted) {
			/*
			 * draw the circle outline.
			 */
			g2.setColor(Color.black);
			// Integer division happens before the widening to double: a 20x20 cell gives a
			// diameter of 40 / 4 = 10.
			double width = (bounds.height + bounds.width) / 4;
			double height = (bounds.height + bounds.width) / 4;
			double x = bounds.x + bounds.width / 2 - width / 2.0;
			double y = bounds.y + bounds.height / 2 - height / 2.0;
			Ellipse2D circle = new Ellipse2D.Double(x,y, width, height);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
					RenderingHints.VALUE_ANTIALIAS_ON);
			// A black disc is drawn first. The colored disc, inset by one pixel, leaves a
			// one-pixel black ring.
			g2.fill(circle);

			/*
			 * fill in the circle with the paint corresponding to its states
			 */
			if (m_calcFretted && m_userFretted) {
				// Green means calculated and user agree, yellow means calculated only, blue means
				// user only.
				g2.setColor(Color.green);
			}
			else if (m_calcFretted) {
				g2.setColor(Color.yellow);
			}
			else {
				g2.setColor(Color.blue);
			}

			/*
			 * draw the inset.
			 */
			circle = new Ellipse2D.Double(x + 1d,y + 1d, width - 2d, height - 2d);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
					RenderingHints.VALUE_ANTIALIAS_ON);	
			g2.fill(circle);
			// Antialiasing is switched back off and the color restored, so later painting with
			// this Graphics is unaffected.
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
					RenderingHints.VALUE_ANTIALIAS_OFF);	
		}
		g2.setColor(gc);
	}
	
	private void fireClickedEvent() {
		for (FretSelectionListener l: m_listeners) {
			// With user editing off, no listener is told of the click.
			if (m_canEditUser) {
				l.userSelectedFret(this);
			}
		}
	}
	
	/** main method just for testing. */
	public static void main(String[] args) {
		JFrame topFrame = new JFrame();
		topFrame.setSize(400,400);
		FretEditor ed = new FretEditor();
		ed.setUserEditable(true);
		ed.setUserFretted(true);
		topFrame.setContentPane(ed);
		topFrame.setVisible(true);
	}
	
	private class MouseWatcher extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			fireClickedEvent();
		}
	}
}

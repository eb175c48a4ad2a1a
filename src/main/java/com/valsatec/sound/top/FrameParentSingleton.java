package com.valsatec.sound.top;

import com.valsatec.sound.util.ImageFileReader;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;

/**
 * Singleton instance serving as the parent frame for displaying forms.
 * 
 * In this scheme, there is just one frame whose content pane contains the desktop
 * pane. Each new form is created in a JInternalFrame and added to the desktop
 * pane.
 */
public class FrameParentSingleton extends JFrame {
	private static final long serialVersionUID = 1L;

	// Panel to hold the image
	private ImagePane m_pane = new ImagePane();

	/**
	 * When null, ImagePane skips drawing and only the default desktop background shows.
	 */
	private Image 			m_background = null;

	/**
	 * Singleton instance
	 */
	private static FrameParentSingleton			m_instance = new FrameParentSingleton();
		
	/**
	 * Default constructor.
	 */
	private FrameParentSingleton()
	{
		// Closing this frame ends the whole JVM, not just the window.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		m_background = ImageFileReader.loadFile("images/fullBackground.jpg");
		// The desktop pane is the content pane itself, so getDesktopPane and getContentPane return
		// the same object.
		this.setContentPane (m_pane);
	}
	
	/**
	 * Retrieve the singular instance of the frame parent.
	 * @return Sole instance of the frame parent.
	 */
	public static FrameParentSingleton getInstance() {
		return m_instance;
	}
	
	/**
	 * @return The desktop pane.
	 */
	public JDesktopPane getDesktopPane() {
		return m_pane;
	}

	/**
	 * Set the cursor for all ui elements to either the waiting cursor or default
	 * @param waitCursor - true to set the waiting cursor
	 */
	public void setWaitCursor (boolean waitCursor) {
		// A child that carries its own cursor overrides the one inherited from the frame, so each
		// pane and layer is set directly rather than relying on inheritance.
		Cursor waitC = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		if (!waitCursor) {
			waitC = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
		}
		setCursor(waitC);
		getDesktopPane().setCursor(waitC);
		getContentPane().setCursor(waitC);
		getGlassPane().setCursor(waitC);
		getRootPane().setCursor(waitC);
		getLayeredPane().setCursor(waitC);
		// The layered pane doesn't seem to ever get set, so I'm trying each layer
		setLayerCursor (JLayeredPane.DEFAULT_LAYER, waitC);
		setLayerCursor (JLayeredPane.DRAG_LAYER, waitC);
		setLayerCursor (JLayeredPane.FRAME_CONTENT_LAYER, waitC);
		setLayerCursor (JLayeredPane.MODAL_LAYER, waitC);
		setLayerCursor (JLayeredPane.PALETTE_LAYER, waitC);
		setLayerCursor (JLayeredPane.POPUP_LAYER, waitC);
		
		// Now force their children
		Component[] children = getDesktopPane().getComponents();
		// Internal frames get their content pane and direct children set; other desktop children
		// are set themselves. Deeper descendants are not visited.
		for (int i = 0; i < children.length; i++) {
			Component child = children[i];
			if (child instanceof JInternalFrame) {
				JInternalFrame frame = (JInternalFrame)child;
				// force the content pane as well, default pane doesn't change
				frame.getContentPane().setCursor(waitC);
				Component[] subchildren = frame.getComponents();
				for (int j = 0; j < subchildren.length; j++) {
					subchildren[j].setCursor(waitC);
				}
			}
			else {
				children[i].setCursor(waitC);
			}
		}
	}
	
	/**
	 * Set the cursor for components in the given layer
	 * @param layer - the layer to process
	 * @param cursor - the cursor to set the components to
	 */
	private void setLayerCursor(Integer layer, Cursor cursor) {
		Component[] components = getLayeredPane().getComponentsInLayer(layer);
		if (components != null) {
			for (int i = 0; i < components.length; i++) {
				components[i].setCursor(cursor);
			}
		}
	}

	/**
	 * Inner class to display the image
	 */
	private class ImagePane extends JDesktopPane {
		private static final long serialVersionUID = 1L;

		/**
		 * Paint the component (just the image)
		 * 
		 * @param graphics Paint context
		 */
        protected void paintComponent (Graphics graphics) {
        	super.paintComponent(graphics);

        	// The image is stretched to the pane's current size, so its aspect ratio follows the
        	// window.
        	if (m_background != null) {
 	            graphics.drawImage (m_background, 0, 0,
	               getWidth(), getHeight(), this);
        	}
        }
    }
}

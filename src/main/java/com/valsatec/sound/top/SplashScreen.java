package com.valsatec.sound.top;

import com.valsatec.sound.util.ImageFileReader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComponentInputMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ActionMapUIResource;

/**
 *  Logo image to be used when starting-up the program
 */
public class SplashScreen extends JDialog
{
	private static final long serialVersionUID = 1L;
	private Color LOCAL_BACKGROUND = new Color (180, 200, 200);
	private Image			m_background;
	private Image 			m_icon;
    /**
     * Must agree with the 40 by 40 drawn in IconPanel; changing only one crops the icon or leaves
     * a gap.
     */
    private Dimension       m_iconSize = new Dimension (40, 40); 

    /**
     * Constructor for the dialog - just create the display
     * 
     * @param parent
     */
    public SplashScreen(Frame parent) 
    {
        // Modal, so setVisible(true) blocks the caller until OK or Enter hides the dialog.
        super(parent, true); 
        createDisplay();
    }
    
    /**
     * Create the display and add the buttons
     */
    private void createDisplay() 
    {
    	// Load the background and the icon
    	m_background = ImageFileReader.loadFile("images/splashBackground.jpg");
    	m_icon = ImageFileReader.loadFile("images/IconOriginal.JPG");
		
		// Add in the button and label
		JButton OK = new JButton (" OK ");
    	// Bound to the button and installed as WHEN_IN_FOCUSED_WINDOW, so Enter fires while any
    	// part of the dialog has focus, not only the button.
    	InputMap im = new ComponentInputMap (OK);
    	im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "action");

    	ActionMap am = new ActionMapUIResource();
	    
    	// Add the listener and install into the button
    	ButtonAction listener = new ButtonAction ("action", null,"action", KeyEvent.VK_ENTER);
    	// The same action serves both the click and the Enter key, and both hide the dialog.
    	OK.addActionListener(listener);
    	am.put("action", listener);
	    
    	// The input map key "action" must equal the action map key, or Enter finds no listener.
    	SwingUtilities.replaceUIActionMap(OK, am);
    	SwingUtilities.replaceUIInputMap(OK, JComponent.WHEN_IN_FOCUSED_WINDOW, im);
    	
	    OK.setBorder (BorderFactory.createLineBorder(Color.black, 1));
	    OK.setBackground(LOCAL_BACKGROUND);
	    
	    // Pad the button with a ton of glue
	    ImagePanel okBox = new ImagePanel();
	    okBox.setLayout (new BoxLayout(okBox, BoxLayout.X_AXIS));
	    okBox.add(Box.createHorizontalGlue());
	    okBox.add(OK);
	    okBox.add(Box.createHorizontalGlue());
	    okBox.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));

	    // Sized title label
	    JLabel dialogTitle = new JLabel ("Chord Chooser");
		dialogTitle.setFont (new Font("Serif", Font.BOLD, 28));
		dialogTitle.setForeground (Color.red);
	    ImagePanel titleBox = new ImagePanel();
	    titleBox.setLayout (new BoxLayout(titleBox, BoxLayout.X_AXIS));
	    titleBox.add(Box.createHorizontalGlue());
	    titleBox.add(dialogTitle);
	    titleBox.add(Box.createHorizontalGlue());
	    
	    // Label copyright
	    JLabel copyright = new JLabel ("Copyright 2008-2022 - Alex Sample");
		copyright.setFont (new Font("Serif", Font.PLAIN, 12));
		copyright.setForeground (Color.black);
	    ImagePanel copyrightBox = new ImagePanel();
	    copyrightBox.setLayout (new BoxLayout (copyrightBox, BoxLayout.X_AXIS));
	    copyrightBox.add(Box.createHorizontalGlue());
	    copyrightBox.add(copyright);
	    copyrightBox.add(Box.createHorizontalGlue());
	    
	    // Create the icon panel and ensure that it is the size of our image.
	    IconPanel iconBox = new IconPanel();
	    // Preferred, minimum and maximum are all set so BoxLayout cannot stretch the icon panel
	    // across the column.
	    iconBox.setPreferredSize(m_iconSize);
	    iconBox.setMinimumSize(m_iconSize);
	    iconBox.setMaximumSize(m_iconSize);
	    iconBox.setSize(m_iconSize);
	    
	    // Combine the pieces to a central panel
	    ImagePanel vCenter = new ImagePanel();
	    vCenter.setLayout (new BoxLayout (vCenter, BoxLayout.Y_AXIS));
	    vCenter.add(Box.createVerticalGlue());
	    vCenter.add(titleBox);
	    vCenter.add(Box.createVerticalStrut(15));
	    vCenter.add(iconBox);
	    vCenter.add(Box.createVerticalStrut(15));
	    vCenter.add(copyrightBox);
	    vCenter.add(Box.createVerticalGlue());

	    // Add the components to content panel
	    ImagePanel cp = new ImagePanel();
	    cp.setBorder(BorderFactory.createLineBorder(Color.black, 3));
	    cp.setLayout(new BorderLayout());	    
	    cp.add(vCenter, BorderLayout.CENTER);
	    cp.add(okBox, BorderLayout.SOUTH);	
	    
	    // Finish setting up the dialog
	    setUndecorated(true);
	    // Every panel here is an ImagePanel; each paints the whole background scaled to its own
	    // bounds, because a plain opaque JPanel would cover its parent's image.
	    setContentPane(cp); 
	    // Fixed 200 by 200; being undecorated there is no title bar, so OK or Enter is the only
	    // way to close it.
	    this.setSize (200, 200);
    }

    /**
     * Listener to handle the keystroke and button press
     */
    class ButtonAction extends AbstractAction 
    {
		private static final long serialVersionUID = 1L;

		public ButtonAction(String text, ImageIcon icon, String desc, Integer mnemonic) 
	 	{
	     	super(text, icon);
	     	putValue(SHORT_DESCRIPTION, desc);
	     	// The accelerator only describes the key; the real Enter binding is the input map
	     	// built in createDisplay.
	     	putValue(ACCELERATOR_KEY,
	                      KeyStroke.getKeyStroke(mnemonic.intValue(),
	                      0));
	 	}
	
	 	public void actionPerformed(ActionEvent e)
	 	{
	 		// Only hides the dialog; it is not disposed.
	 		SplashScreen.this.setVisible(false);
	 	}
    }

	/**
	 * Inner class to display our image
	 */
	private class ImagePanel extends JPanel {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Paint the component (just the image)
		 * 
		 * @param graphics Paint context
		 */
        protected void paintComponent (Graphics graphics) {
        	super.paintComponent(graphics);

        	if (m_background != null) {
 	            graphics.drawImage (m_background, 0, 0,
	               getWidth(), getHeight(), this);
        	}
        }
    }
	
	/**
	 * Inner class to display our icon
	 */
	private class IconPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		/**
		 * Paint the component (just the image), resize it to better fit
		 * our desired format.
		 * 
		 * @param graphics Paint context
		 */
        protected void paintComponent (Graphics graphics) {
        	super.paintComponent(graphics);

        	if (m_icon != null) {
	            // Always drawn at 40 by 40, whatever the image's own size.
	            graphics.drawImage (m_icon, 0, 0, 40, 40, this);
        	}
        }
    }
}

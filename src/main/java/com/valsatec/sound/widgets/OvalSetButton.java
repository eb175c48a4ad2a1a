/*
 * A fixed 80-by-40 white panel holds one button painted as a green oval labelled "Apply". The
 * panel's 10-pixel left and right empty border leaves a 60-by-40 interior, which matches the
 * rectangle RoundButton paints into. setButton's large maximum size lets the X-axis BoxLayout
 * stretch it across that area. Listeners and doClick go straight to the inner button, and repaint
 * keeps the button's preferred size at half the panel's current size.
 */
package com.valsatec.sound.widgets;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Ellipse2D;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Simple Set widget. Nothing special, drawn as an oval.
 * 
 */
public class OvalSetButton extends JPanel
{
	private static final long serialVersionUID = 1L;
	private RoundButton setButton = new RoundButton();
	
	/**
	 * Constructor.
	 */
	public OvalSetButton()
	{
		init();
		setPreferredSize(new Dimension(80,40));
		setMaximumSize(new Dimension(80,40));
		setMinimumSize(new Dimension(80,40));
		this.setBackground(Color.white);
		setBorder(BorderFactory.createEmptyBorder(0,10,0,10));
	}

	/**
	 * Do the action of apply wrapper 
	 */
	public void doClick() { setButton.doClick();}
	
	/**
	 * Add a button listener.
	 * @param listener
	 */
	public void addButtonListener(ActionListener listener)
	{
		// This is the same registration as addActionListener, so a listener given to both runs
		// twice per click.
		setButton.addActionListener(listener);
	}
	
	/**
	 * Add an action listener.
	 * @param listener
	 */
	public void addActionListener(ActionListener listener)
	{
		setButton.addActionListener(listener);
	}

	private void init()
	{
		setButton.setText("Apply");
		// The large maximum lets BoxLayout grow the button past its preferred size to fill the
		// panel.
		setButton.setMaximumSize(new Dimension(9999, 9999));
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.add(setButton);
	}
	
	/**
	 * Sets the button's preferred size to half the panel, then schedules the repaint. setButton is
	 * still null when this runs from the JPanel constructor, before field initializers.
	 */
	public void repaint()
	{
		// For an 80-by-40 panel this asks for 40 by 20; before layout the size is 0 by 0.
		Dimension d = new Dimension(this.getSize().width/2, this.getSize().height/2);
		
		if (setButton != null)
		{
			setButton.setPreferredSize(d);
		}
		super.repaint();
	}
	
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.setSize(200,200);
		frame.setContentPane(new OvalSetButton());
		frame.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					// Ends the program when the demo window is closed.
					System.exit(0);
				}
			});
			
		frame.setVisible(true);
	}

	class RoundButton extends JButton
	{
		private static final long serialVersionUID = 1L;
		
		public RoundButton()
		{
			super();
		}

		/**
		 * Left empty so that no default button border is drawn around the oval.
		 */
		protected void paintBorder(Graphics g)
		{
		}

		public void paintComponent(Graphics g)
		{
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			Rectangle rect = new Rectangle(0, 0, 60, 40);

			int stroke = 2;
			g2.setStroke(new BasicStroke(stroke));
			Color originalColor = g2.getColor();
			Color buttonColor = new Color(0, 240, 0);
			g2.setColor(OvalSetButton.this.getBackground());
			// Clears the 60-by-40 area to the panel's background so the corners outside the oval
			// match the panel.
			g2.fillRect(rect.x, rect.y, rect.width, rect.height);
			int adjustVal = 2;
			
			// When released, the oval is inset 4 pixels, giving (4, 4, 52, 32) in pure green. When
			// pressed, it is inset only 2 pixels, giving (2, 2, 56, 36) in a slightly darker
			// green, so a press looks like the oval swelling.
			if (! getModel().isPressed())
			{
				adjustVal *= 2;
				buttonColor = Color.green;
			}

			rect.x += adjustVal;
			rect.y += adjustVal;
			rect.width -= 2*adjustVal;
			rect.height -= 2*adjustVal;
			
			g2.setColor(buttonColor);
			Ellipse2D.Double circ = new Ellipse2D.Double(rect.x, rect.y, rect.width, rect.height);
			g2.fill(circ);
			g2.setColor(Color.black);

			g2.draw(circ);
						
			g2.setFont(new Font(g2.getFont().getName(),Font.BOLD, 12));
			FontMetrics met = g2.getFontMetrics();
			int wid = met.stringWidth(this.getText());
			
			// Centres the text horizontally: rect.x 4, width 52 and text 30 wide give x 15. The
			// baseline sits a third of the ascent plus one pixel below the vertical middle.
			g2.drawString(this.getText(), rect.x + rect.width/2 - wid/2, rect.y + rect.height/2 + met.getAscent()/3 + 1);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g2.setColor(originalColor);
		}
	}
	
}

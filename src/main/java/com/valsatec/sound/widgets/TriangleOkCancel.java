/*
 * A bordered strip with a red left-pointing "LOSE" triangle, a stretchable spacer and a green
 * right-pointing "USE" triangle, each button fixed at 37 by 37 pixels. Callers attach listeners to
 * each button separately. Each button paints itself and sizes its text with adjustFont from the
 * shared TEST_STRING, so both labels get the same font size for the same clip. repaint recomputes
 * the spacer width from the panel width so the two triangles sit at the edges.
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

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class TriangleOkCancel extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	private OKButton ok = new OKButton();
	private CancelButton cancel = new CancelButton();
	/**
	 * If a label changes but this string does not, the font stays sized for this text.
	 */
	private static final String TEST_STRING = "LOSE";  
	private static final Dimension BUTTON_SIZE = new Dimension(37, 37);
	private static final int BORDER_SIZE = 2;
	private static final int STROKE = 2;
	private JPanel spacer;
	
	/**
	 * Constructor.
	 */
	public TriangleOkCancel()
	{
		init();
	}
	
	/**
	 * Sets the background of this panel and of the spacer between the buttons.
	 */
	public void setBackground(Color color)
	{
		super.setBackground(color);
		
		// spacer stays null until init creates it, so a call that arrives before then sets only
		// this panel's colour.
		if (spacer != null)
		{
			spacer.setBackground(color);
		}
	}
	
	/**
	 * Add a button listener for the OK button.
	 * @param listener
	 */
	public void addOkButtonListener(ActionListener listener)
	{
		ok.addActionListener(listener);
	}
	
	/**
	 * Add a button listener for the cancel button.
	 * @param listener
	 */
	public void addCancelButtonListener(ActionListener listener)
	{
		cancel.addActionListener(listener);
	}

	private void init()
	{
		cancel.setText("LOSE");
		cancel.setPreferredSize(BUTTON_SIZE);
		cancel.setMinimumSize(BUTTON_SIZE);
		cancel.setMaximumSize(BUTTON_SIZE);
		cancel.setToolTipText("Cancel changes");
		
		ok.setText("USE");
		ok.setPreferredSize(BUTTON_SIZE);
		ok.setMinimumSize(BUTTON_SIZE);
		ok.setMaximumSize(BUTTON_SIZE);
		ok.setToolTipText("Accept current settings");
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		// Cancel is added first so it sits on the left, then the spacer, then OK on the right.
		this.add(cancel);
		spacer = createSpacer();
		this.add(spacer);
		this.add(ok);
		Border empty = BorderFactory.createEmptyBorder(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE);
		Border line = BorderFactory.createLineBorder(Color.black, BORDER_SIZE);
		// The 2-pixel black line is outermost, with a 2-pixel empty gap inside it.
		this.setBorder(new CompoundBorder(line, empty));
	}
		
	private JPanel createSpacer()
	{
		JPanel out = new JPanel();
		// The width may grow to 9999 so BoxLayout can stretch the spacer, while the height is
		// capped at 30.
		out.setMaximumSize(new Dimension(9999, 30));
		return out;
	}
	
	public void repaint()
	{
		// Skips the resize while spacer is still null, as it is before init runs.
		if (spacer != null)
		{
			// For example, a 200-wide panel gives a spacer of 200-37-37-2 = 124.
			int width = this.getSize().width - BUTTON_SIZE.width - BUTTON_SIZE.width - BORDER_SIZE;
			Dimension s = new Dimension(width, 30);
			spacer.setPreferredSize(s);
		}
		super.repaint();
	}

	// grows the font from size 5 until the test string no longer fits the triangle
	private static Font adjustFont(Graphics g, String test)
	{
		// Text may take up to 70% of the clip width, e.g. 25.9 pixels for a 37-wide clip.
		double maxWidth = g.getClipBounds().width*0.7;
		Font orig = g.getFont();
		int i = 5;
		Font font = generateFont(orig, i);
		g.setFont(font);
			
		// Each pass tries the next point size, and the loop ends at the first size whose width or
		// ascent is over the limit; that font is returned. isBelowThresholds leaves g set to each
		// font it tests.
		while(isBelowThresholds(g, maxWidth, font, test))
		{
			font = generateFont(orig, ++i);
		}		
		
		return font;
	}
	
	private static boolean isBelowThresholds(Graphics g, double maxWidth, Font font, String test)
	{
		g.setFont(font);
		FontMetrics met = g.getFontMetrics();
		int wid = met.stringWidth(test);
		int ht = met.getAscent();
		double avail = getUsableHeight(g.getClipBounds().width, g.getClipBounds().height, wid);								
		
		// The string must fit the width, and its ascent must leave 4 pixels spare in the usable
		// height.
		if (wid <= maxWidth && ht <= avail - 4)
		{
			return true;
		}
		
		return false;
	}
	
	private static Font generateFont(Font orig, int i)
	{
		// orig is ignored, so every size is bold Verdana.
		return new Font("Verdana",Font.BOLD, i);
	}

	private static double getUsableHeight(int width, int height, int strWidth)
	{
		// For a 37-by-37 clip the tangent is 37 / 18.5 = 2 and cos(atan 2) is about 0.447. A
		// 20-pixel string then gives (37 - 20) * 2 * 0.447, about 15.2, so the ascent must be at
		// most about 11.2.
		double tangent = width/(height/2.);
		double angle = Math.atan(tangent);
		
		return Math.cos(angle)*((double)width - (double)strWidth)*2;		
	}
	
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.setSize(200,200);
		frame.setContentPane(new TriangleOkCancel());
		frame.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					System.exit(0);
				}
			});
			
		frame.setVisible(true);
	}				

	class OKButton extends JButton
	{
		private static final long serialVersionUID = 1L;
		
		public OKButton()
		{
			super();
		}

		protected void paintBorder(Graphics g)
		{
		}

		public void paintComponent(Graphics g)
		{
			Graphics2D g2 = (Graphics2D) g;
			Rectangle rect = this.getBounds();
			Color originalColor = g2.getColor();
			g2.setColor(TriangleOkCancel.this.getBackground());
			// getBounds gives the button's position in the panel, so the origin and size are reset
			// to draw at 0,0 in the button's own space at 37 by 37.
			rect.height = TriangleOkCancel.BUTTON_SIZE.height;
			rect.width = TriangleOkCancel.BUTTON_SIZE.width;
			rect.x = 0;
			rect.y = 0;
			g2.setStroke(new BasicStroke(STROKE));
			g2.fillRect(rect.x, rect.y, rect.width, rect.height);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);			
			Color buttonColor = Color.green;
			
			// When pressed, the triangle shrinks by one pixel and darkens; when released it keeps
			// the full size. CancelButton does the opposite and shrinks when released.
			if (getModel().isPressed())
			{
				rect.width--;
				rect.height--;
				buttonColor = new Color(0, 200, 0);
			}
			
			int[] xCoord = new int[]{rect.x, rect.x, rect.x + rect.width};
			int[] yCoord = new int[]{rect.y, rect.y + rect.height, rect.y + rect.height/2};
			int pts = 3;
			g2.setColor(buttonColor);
			g2.fillPolygon(xCoord, yCoord, pts);
			g2.setColor(Color.black);
			// Outlines all three sides: the two slanted edges and the vertical back edge.
			g2.drawLine(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height/2);
			g2.drawLine(rect.x + rect.width, rect.y + rect.height/2, rect.x, rect.y + rect.height);
			g2.drawLine(rect.x, rect.y, rect.x, rect.y + rect.height);
									
			g2.setFont(adjustFont(g2, TEST_STRING));
			FontMetrics met = g2.getFontMetrics();
			
			// Text starts 4 pixels in from the flat left side, where the triangle is tallest.
			g2.drawString(this.getText(), rect.x + 4, rect.y + rect.height/2 + met.getAscent()/3 + 1);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g2.setColor(originalColor);
		}
	}

	class CancelButton extends JButton
	{
		private static final long serialVersionUID = 1L;
		
		public CancelButton()
		{
			super();
		}

		protected void paintBorder(Graphics g)
		{
		}

		public void paintComponent(Graphics g)
		{
			Graphics2D g2 = (Graphics2D) g;
			Rectangle rect = new Rectangle(0, 0, BUTTON_SIZE.width, BUTTON_SIZE.height);
			g2.setStroke(new BasicStroke(STROKE));
			Color originalColor = g2.getColor();
			
			Color buttonColor = new Color(200, 0, 0);
			
			// When released, the triangle shrinks by one pixel in bright red; when pressed it
			// keeps the full 37-by-37 size in a darker red.
			if (! getModel().isPressed())
			{
				rect.width--;
				rect.height--;
				buttonColor = Color.red;
			}
			
			g2.setColor(TriangleOkCancel.this.getBackground());
			g2.fillRect(rect.x, rect.y, rect.width, rect.height);
			
			int[] xCoord = new int[]{rect.x, rect.x + rect.width, rect.x + rect.width};
			int[] yCoord = new int[]{rect.y + rect.height/2, rect.y, rect.y + rect.height};
			int pts = 3;
			g2.setColor(buttonColor);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.fillPolygon(xCoord, yCoord, pts);
			g2.setColor(Color.black);
			g2.drawLine(rect.x, rect.y + rect.height/2, rect.x + rect.width, rect.y);
			g2.drawLine(rect.x, rect.y + rect.height/2, rect.x + rect.width, rect.y + rect.height);
			g2.drawLine(rect.x + rect.width, rect.y, rect.x + rect.width, rect.y + rect.height);
			g2.setFont(adjustFont(g2, TEST_STRING));
			FontMetrics met = g2.getFontMetrics();
			int wid = met.stringWidth(this.getText());
			
			// Right-aligns the text one pixel inside the flat right side; with a 36-wide rect and
			// 20-pixel text it starts at x 15.
			g2.drawString(this.getText(), rect.x + rect.width - wid - 1, rect.y + rect.height/2 + met.getAscent()/3 + 1);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g2.setColor(originalColor);
		}

	}

}

/*
 * A demo window that places BorderLayout panels inside nested BoxLayouts to show how they share
 * space. Each panel holds a TOP label, a CENTER button and a BOTTOM label. Two columns sit side by
 * side, 5 pixels apart, in a 600-by-800 frame.
 */
package com.valsatec.sound.widgets;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TestBoxBorderLayout
{
	private JFrame frame = new JFrame();
	
	public TestBoxBorderLayout()
	{
		createDisplay();
	}
	
	private void createDisplay()
	{
		JPanel centralPan = new JPanel();
		centralPan.setLayout(new BoxLayout(centralPan, BoxLayout.X_AXIS));
		
		JPanel leftPan = new JPanel();
		leftPan.setLayout(new BoxLayout(leftPan, BoxLayout.Y_AXIS));
		BorderDisplay disBord1 = new BorderDisplay();
		leftPan.add(disBord1);
		leftPan.add(Box.createVerticalStrut(5));
		// Unlike the right column, the left one ends in glue, which shares the spare height with
		// the single panel above it.
		leftPan.add(Box.createVerticalGlue());

		JPanel rightPan = new JPanel();
		rightPan.setLayout(new BoxLayout(rightPan, BoxLayout.Y_AXIS));
		BorderDisplay disBord2 = new BorderDisplay();
		rightPan.add(disBord2);
		rightPan.add(Box.createVerticalStrut(5));
		BorderDisplay disBord4 = new BorderDisplay();
		rightPan.add(disBord4);

		centralPan.add(leftPan);
		centralPan.add(Box.createHorizontalStrut(5));
		centralPan.add(rightPan);
		frame.setSize(new Dimension(600,800));
		frame.setContentPane(centralPan);
		frame.setVisible(true);
		
	}
	
	class BorderDisplay extends JPanel
	{
		private static final long serialVersionUID = 1L;

		public BorderDisplay()
		{
			this.setLayout(new BorderLayout());
			JLabel top = new JLabel("TOP");
			// NORTH and SOUTH take the labels' preferred heights, and CENTER gets the rest.
			add(top, BorderLayout.NORTH);
			JButton center = new JButton("CENTER");
			add(center, BorderLayout.CENTER);
			JLabel bottom = new JLabel("BOTTOM");
			add(bottom, BorderLayout.SOUTH);
		}
	}

	/**
	 * Built like BorderDisplay, but with a blank label in each of the three regions.
	 */
	class DummyDisplay extends JPanel
	{
		private static final long serialVersionUID = 1L;

		public DummyDisplay()
		{
			this.setLayout(new BorderLayout());
			JLabel top = new JLabel(" ");
			add(top, BorderLayout.NORTH);
			JLabel center = new JLabel(" ");
			add(center, BorderLayout.CENTER);
			JLabel bottom = new JLabel(" ");
			add(bottom, BorderLayout.SOUTH);
		}
	}

	
	public static void main(String[] args)
	{
		new TestBoxBorderLayout();
	}
}

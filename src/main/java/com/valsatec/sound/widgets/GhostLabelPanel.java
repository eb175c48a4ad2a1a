package com.valsatec.sound.widgets;

import com.valsatec.sound.top.Constants;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This takes an input component and adds a leading empty label (of the size of the WidgetConstants.LABEL_HEIGHT).
 * This is used to line up elements of different size vertically. With out this, one slider has the potential of bieng smaller
 * than another just because it's underlying label string is smaller than another! 
 */
public class GhostLabelPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Construct from an arbitrary bit of input with the default label height.
	 * @param input the component to wrap. 
	 */
	public GhostLabelPanel(JComponent input)
	{
		this(input, WidgetConstants.LABEL_HEIGHT);
	}
	
	/**
	 * A GhostLabel with an explicit height.
	 * @param input
	 * @param height
	 */
	public GhostLabelPanel(JComponent input, int height)
	{
		JLabel label = new JLabel(" ");
		// Preferred, minimum and maximum sizes are all pinned, so BoxLayout can neither stretch
		// nor shrink the spacer.
		label.setPreferredSize(new Dimension(5, height));
		label.setMinimumSize(new Dimension(5, height));
		label.setMaximumSize(new Dimension(5, height));

		// The fixed-height label is stacked above the input, so the input always starts height
		// pixels lower, whatever its own label holds.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(label);
		this.add(input);
		setBackground(Constants.BACKGROUND);
	}
	
	/**
	 * Unlike the constructor, this puts the spacer in a row followed by glue. It uses the default
	 * height, leaves the background unset and returns a plain JPanel.
	 */
	public static JPanel wrap(JComponent input)
	{
		JLabel label = new JLabel(" ");
		label.setPreferredSize(new Dimension(5, WidgetConstants.LABEL_HEIGHT));
		label.setMinimumSize(new Dimension(5, WidgetConstants.LABEL_HEIGHT));
		label.setMaximumSize(new Dimension(5, WidgetConstants.LABEL_HEIGHT));
		JPanel horiz = new JPanel();
		horiz.setLayout(new BoxLayout(horiz, BoxLayout.X_AXIS));
		horiz.add(label);
		horiz.add(Box.createHorizontalGlue());
		JPanel out = new JPanel();
		out.setLayout(new BoxLayout(out, BoxLayout.Y_AXIS));
		out.add(horiz);
		out.add(input);
		
		return out;
	}
}

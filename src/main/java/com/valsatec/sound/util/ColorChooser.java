/*
 * Shows a window whose upper half is a colour swatch and whose lower half holds red, green and
 * blue sliders, each running 0 to 255 with a text field under it. Moving a slider copies its value
 * into that slider's field, then calcBackground rebuilds the swatch colour from all three fields.
 * The fields, not the sliders, are where the colour is read from. Reset only reruns
 * calcBackground, so it repaints from whatever the fields hold and leaves the sliders where they
 * are.
 */
package com.valsatec.sound.util;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColorChooser
{
	private JFrame frame = new JFrame();
	
	private JSlider redSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, 0);
	private JTextField red = new JTextField();

	private JSlider blueSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, 0);
	private JTextField blue = new JTextField();

	private JSlider greenSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, 0);
	private JTextField green = new JTextField();
	
	private JButton reset = new JButton("Reset");
	
	private JPanel colorPanel = new JPanel();
	
	/**
	 * Creates a new instance of ColorChooser
	 */
	public ColorChooser()
	{
		createDisplay();
	}

	private void createDisplay()
	{
		reset.addActionListener(new ColorListener());
		
		JPanel cent = new JPanel();
		// Two rows of equal height: the swatch on top and the slider column below it.
		cent.setLayout(new GridLayout(2,1));
		cent.add(colorPanel);
		
		JPanel right = new JPanel();
		right.setLayout(new BoxLayout(right, BoxLayout.Y_AXIS));
        right.add(redSlider);
        // The listener only fires on later value changes, so the field stays empty and the swatch
        // keeps its default background until the first move.
        redSlider.addChangeListener(new RedListener());
        
        right.add(wrapPanel(red, "RED"));
        right.add(greenSlider);
        right.add(wrapPanel(green, "GREEN"));
        
        greenSlider.addChangeListener(new GreenListener());        

        right.add(blueSlider);        
        right.add(wrapPanel(blue, "BLUE"));

        blueSlider.addChangeListener(new BlueListener());        

        
        right.add(reset);
        
        
        cent.add(right);
        
        
        frame.setContentPane(cent);
        frame.setSize(400,400);
        frame.setVisible(true);
        
	}
    
    /**
     * Lays out the label, a 5-pixel gap and the input left to right in one row.
     */
    private JPanel wrapPanel(JComponent input, String message)
    {
    	JPanel out = new JPanel();
    	
    	out.setLayout( new BoxLayout(out, BoxLayout.X_AXIS));
    	out.add(new JLabel(message));
    	out.add(Box.createHorizontalStrut(5));
    	out.add(input);
    	
    	return out;
    }
	
	private class ColorListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			calcBackground();
		}
	}
	
	private class RedListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent e)
		{
			// The value is copied before recalculating because calcBackground reads only the text
			// fields.
			red.setText(Integer.toString(redSlider.getValue()));
			calcBackground();
		}
	}

	private class BlueListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent e)
		{
			blue.setText(Integer.toString(blueSlider.getValue()));
			calcBackground();
		}
	}
	
	private class GreenListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent e)
		{
			green.setText(Integer.toString(greenSlider.getValue()));
			calcBackground();
		}
	}
	
	/**
	 * Text typed into a field is picked up on the next slider move or Reset. A typed value outside
	 * 0-255 is taken as the nearest end of that range.
	 */
	private void calcBackground()
	{
		int r = 0;
		int g = 0;
		int b = 0;
		
		// unparsable fields fall back to 0
		try{r = Integer.parseInt(red.getText());}catch(Exception ex){}
		try{g = Integer.parseInt(green.getText());}catch(Exception ex){}
		try{b = Integer.parseInt(blue.getText());}catch(Exception ex){}

		// For example, fields holding "300", "abc" and "-4" give Color(255, 0, 0).
		Color col = new Color(Math.max(0, Math.min(255, r)), Math.max(0, Math.min(255, g)), Math.max(0, Math.min(255, b)));
		colorPanel.setForeground(col);
		colorPanel.setBackground(col);
	}
	
	public static void main(String[] args)
	{
		new ColorChooser();
	}
}

/*
 * Panel that stacks a label, a combo box of note names from FingeringSearchDisplay.NoteSelection,
 * and a Play button. The first note is selected at construction, and callers read the choice as a
 * String through getBoxSelection. Overriding setEnabled carries enable and disable down to all
 * three controls.
 */
package com.valsatec.sound.chord.chordTypes.editor.view;

import com.valsatec.sound.search.fingeringSearch.display.FingeringSearchDisplay;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.widgets.WidgetUtils;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RootChooserPanel 
extends JPanel{

	private static final long serialVersionUID = 1L;
	
	private JComboBox m_box;
	private JButton m_button;
	private JLabel m_label;

    /**
     * Each control is held to 85 × 25 pixels.
     */
    private static final int MAX_HEIGHT = 25;
    private static final int MAX_WIDTH = 85;

	public RootChooserPanel(){
		m_button = new JButton("Play");
		m_label = new JLabel("Root Chooser");
		createDisplay();
		// This must follow createDisplay, where m_box is created. It leaves a note selected from
		// the start, but it throws IllegalArgumentException if the value list is empty.
		m_box.setSelectedIndex(0);
	}
	
	private void createDisplay() {
		
		this.setBackground(Constants.BACKGROUND);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		JPanel label_panel = new JPanel();
		label_panel.setBackground(Constants.BACKGROUND);
		label_panel.setLayout(new BoxLayout(label_panel, BoxLayout.X_AXIS));
		label_panel.add(Box.createHorizontalGlue());
		m_label.setPreferredSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
		m_label.setMaximumSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
		label_panel.add(m_label);
		label_panel.add(Box.createHorizontalGlue());
		this.add(label_panel);

		JPanel fieldPanel = new JPanel();
		fieldPanel.setBackground(Constants.BACKGROUND);
		fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.X_AXIS));
		fieldPanel.add(Box.createHorizontalGlue());
		// The combo box is created here rather than in the constructor, so m_box is null until
		// createDisplay runs.
		m_box = new JComboBox(FingeringSearchDisplay.NoteSelection.getDisplayValues());
		m_box.setToolTipText("Choose a root note for the player.");
		m_box.setBackground(Constants.BACKGROUND);
		m_box.setPreferredSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
		m_box.setMaximumSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
		fieldPanel.add(m_box);
		fieldPanel.add(Box.createHorizontalGlue());
		this.add(fieldPanel);
		this.add(Box.createVerticalStrut(5));

		JPanel buttonPanel = new JPanel();
		buttonPanel.setBackground(Constants.BACKGROUND);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());
		m_button.setPreferredSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
		WidgetUtils.generalButtonDecorator(m_button);
		m_button.setToolTipText("Play the root note");
        m_button.setMaximumSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
		buttonPanel.add(m_button);
		buttonPanel.add(Box.createHorizontalGlue());
		this.add(buttonPanel);
	}

	public void addButtonListener(ActionListener a){
		m_button.addActionListener(a);
	}
	
	public String getBoxSelection(){
		// The cast assumes the display values are Strings.
		return (String)m_box.getSelectedItem();
	}
	@Override
	public void setEnabled(boolean b) {
	    super.setEnabled(b);
	    this.m_box.setEnabled(b);
	    this.m_button.setEnabled(b);
	    this.m_label.setEnabled(b);
	}
	
	public static void main(String[] args) {
		JFrame temp = new JFrame();
		temp.setSize(400, 400);
		temp.setContentPane(new RootChooserPanel());
		temp.setVisible(true);
	}

	
}

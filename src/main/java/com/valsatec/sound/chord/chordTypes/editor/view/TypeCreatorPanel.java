/*
 * Panel for naming a chord type. It stacks a label, a text field, and a row holding "Create New"
 * and "Rename" buttons. Callers attach listeners to the two buttons, read the name with getValue,
 * and reset it with clear or setTextfieldValueSafely.
 */
package com.valsatec.sound.chord.chordTypes.editor.view;

import com.valsatec.sound.top.Constants;
import com.valsatec.sound.widgets.WidgetUtils;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class TypeCreatorPanel 
extends JPanel{

	private static final long serialVersionUID = 1L;
	/**
	 * 205 pixels wide fits both buttons side by side; three 30-pixel rows make the panel 90 tall.
	 */
	private static final int MAX_WIDTH = 205;
	private static final int MAX_HEIGHT = 30;

	private JLabel m_label;
	private JTextField m_field;
	private JButton m_button;
	private JButton m_renameButton;

		
	public TypeCreatorPanel(){
		m_label = new JLabel("Type Name");
		m_field = new JTextField();
		m_button = new JButton("Create New");
		m_renameButton = new JButton("Rename");
		createDisplay();
	}
	
	/**
	 * This clears the field at once on the calling thread, without the event-thread check that
	 * setTextfieldValueSafely applies.
	 */
	public void clear(){
		m_field.setText("");
	}
	
	private void createDisplay() {
		this.setBackground(Constants.BACKGROUND);
		
		JPanel button_panel = new JPanel();
		button_panel.setBackground(Constants.BACKGROUND);
		button_panel.setLayout(new BoxLayout(button_panel, BoxLayout.X_AXIS));
		WidgetUtils.generalButtonDecorator(m_button);
		m_button.setToolTipText("Create a new Chord");

		button_panel.add(m_button);
		button_panel.add(Box.createHorizontalStrut(5));
		WidgetUtils.generalButtonDecorator(m_renameButton);
		m_renameButton.setToolTipText("Rename the selected chord.");
		button_panel.add(m_renameButton);
		
		// Capping the button row and the field at 205 × 30 stops BoxLayout from stretching them to
		// the panel's full height.
		button_panel.setMaximumSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
		button_panel.setPreferredSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));

		JPanel fieldPanel = new JPanel();
		fieldPanel.setBackground(Constants.BACKGROUND);
		fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.X_AXIS));
		fieldPanel.add(Box.createHorizontalGlue());
		fieldPanel.add(m_field);
		fieldPanel.add(Box.createHorizontalGlue());
		m_field.setMaximumSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
		m_field.setPreferredSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));

		JPanel labelPanel = new JPanel();
		labelPanel.setBackground(Constants.BACKGROUND);
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
		// This row has no glue around the label, so it sits left-aligned while the field row is
		// centred between glue.
		labelPanel.add(m_label);
		m_label.setBorder(
			BorderFactory.createEmptyBorder(0,0,0,0));
		labelPanel.setMaximumSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
		labelPanel.setPreferredSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));

		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(Box.createVerticalGlue());
		this.add(labelPanel);
		this.add(fieldPanel);
		this.add(Box.createVerticalStrut(5));
		this.add(button_panel);
		this.add(Box.createVerticalGlue());
		this.setMaximumSize(new Dimension(MAX_WIDTH, 3*MAX_HEIGHT));
		this.setPreferredSize(new Dimension(MAX_WIDTH, 3*MAX_HEIGHT));
	}
	
	/**
	 * Returns the raw text without trimming; a blank field gives the empty string.
	 */
	public String getValue(){
		return m_field.getText();
	}
    
	public void setTextfieldValueSafely(String value){
		setTextfieldValue(value);
	}

	/**
	 * When the update is queued, the text changes after this returns, so an immediate getValue may
	 * still see the old value.
	 */
	private void setTextfieldValue(final String value) {
	    // Off the event thread, a showing field is updated on the event thread.
        if (SwingUtilities.isEventDispatchThread() || !isShowing()){
            m_field.setText(value);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    m_field.setText(value);
                }
            });
        }
    }

    public void addButtonListener(ActionListener a){
		m_button.addActionListener(a);
	}
	
	public void addRenameButtonListener(ActionListener a) {
		m_renameButton.addActionListener(a);
	}	
	
	/**
	 * Shows the panel alone in a 400 × 400 frame for a quick look.
	 */
	public static void main(String[] args) {
		JFrame temp = new JFrame();
		temp.setSize(400, 400);
		temp.setContentPane(new TypeCreatorPanel());
		temp.setVisible(true);
	}

}

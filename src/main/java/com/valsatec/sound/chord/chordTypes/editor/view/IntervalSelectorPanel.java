/*
 * Panel that offers every interval from MasterInterval in a combo box, with a label above it and
 * an "Add Interval" button below. Callers attach a button listener and read getSelection when the
 * button is clicked. Each row is held to fixed sizes by the MAX constants.
 */
package com.valsatec.sound.chord.chordTypes.editor.view;

import com.valsatec.sound.interval.Interval;
import com.valsatec.sound.interval.MasterInterval;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.widgets.WidgetUtils;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IntervalSelectorPanel 
extends JPanel {
    private static final long serialVersionUID = 
        1L;

    /**
     * Pixel sizes shared by the combo box, button and label row; the whole panel is 120 by 3 × 30
     * = 90.
     */
    private static final int MAX_WIDTH = 120;
    private static final int MAX_HEIGHT = 30;

    private JComboBox m_box;

    private JButton m_button;
    private JLabel m_label;


    public IntervalSelectorPanel(){
        m_button = new JButton("Add Interval");
        m_label = new JLabel("Interval Selector");
        createDisplay();
    }


    private void createDisplay() {
        // The combo box is built first because the layout code below adds and sizes m_box.
        createIntervalBox();
        
        JPanel fieldPanel = new JPanel();
        fieldPanel.setBackground(Constants.BACKGROUND);
        fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.X_AXIS));
        fieldPanel.add(Box.createHorizontalGlue());
        fieldPanel.add(m_box);
        fieldPanel.add(Box.createHorizontalGlue());
        fieldPanel.setBorder(
                BorderFactory.createEmptyBorder(0,5,5,5));
        m_box.setToolTipText("Select an interval.");
        // The minimum, maximum and preferred sizes are set equal, so BoxLayout keeps the combo box
        // at 120 × 30 instead of stretching it.
        m_box.setMaximumSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
        m_box.setMinimumSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
        m_box.setPreferredSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBackground(Constants.BACKGROUND);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(m_button);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.setBorder(
                BorderFactory.createEmptyBorder(0,5,5,5));
        WidgetUtils.generalButtonDecorator(m_button);
        m_button.setToolTipText(
            "Add the selected interval.");
        m_button.setMaximumSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
        m_button.setPreferredSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));

        JPanel labelPanel = new JPanel();
        labelPanel.setBackground(Constants.BACKGROUND);
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
        labelPanel.add(Box.createHorizontalGlue());
        labelPanel.add(m_label);
        labelPanel.add(Box.createHorizontalGlue());
        m_label.setBorder(
                BorderFactory.createEmptyBorder(0,5,0,0));
        labelPanel.setMaximumSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
        labelPanel.setPreferredSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBackground(Constants.BACKGROUND);
        add(Box.createVerticalGlue());
        add(labelPanel);
        add(fieldPanel);
        add(Box.createVerticalStrut(5));
        add(buttonPanel);
        add(Box.createVerticalGlue());
        // Three rows of MAX_HEIGHT give a 120 × 90 panel.
        setMaximumSize(new Dimension(MAX_WIDTH, 3*MAX_HEIGHT));
        setPreferredSize(new Dimension(MAX_WIDTH, 3*MAX_HEIGHT));
    }

    public void addButtonListener(ActionListener a){
        m_button.addActionListener(a);
    }
    
    /**
     * The items are IntervalDisplayWrapper objects, so this returns a wrapper rather than the
     * master interval itself, or null when nothing is selected.
     */
    public Interval getSelection(){
        return (Interval)m_box.getSelectedItem();
    }
    
    private void createIntervalBox() {
        Vector<Interval> choices = new Vector<Interval>();
        // One wrapper is made per interval, in the order getAllIntervals returns them.
        for (Interval interval : MasterInterval.getInstance().getAllIntervals()){
            choices.add(new IntervalDisplayWrapper(interval));
        }
        m_box = new JComboBox(choices);
    }

    /**
     * Shows the panel alone in a 400 × 400 frame for a quick look.
     */
    public static void main(String[] args) {
        JFrame temp = new JFrame();
        temp.setSize(400, 400);
        temp.setContentPane(new IntervalSelectorPanel());
        temp.setVisible(true);
    }

}

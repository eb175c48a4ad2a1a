/*
 * Builds a small fixed-width panel with a text field for a shape name above a New/Rename button,
 * and exposes the field's text and the button's action listeners.
 */
package com.valsatec.sound.search.fingeringSearch.chordShape.editor;

import com.valsatec.sound.top.Constants;
import com.valsatec.sound.widgets.WidgetUtils;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SavePanel extends JPanel
{
  private static final long serialVersionUID = 1L;

  private JTextField entry=new JTextField();

  private JPanel entryPanel=new JPanel();
  
  private JButton save=new JButton("New/Rename");

  private JPanel savePanel=new JPanel();
  
  /**
   * Shared by both rows: each row is pinned to exactly 120 by 25 pixels through its minimum,
   * preferred and maximum sizes.
   */
  private Dimension size=new Dimension(120,25);

  public SavePanel()
  {
    createDisplay();
  }
    
  public void addButtonListener(ActionListener listener)
  {
    save.addActionListener(listener);
  }
  
  /**
   * Returns the typed text, which SaveController stamps onto every element of the shape it saves;
   * TablePanel writes into the field through setName when a row is selected.
   */
  public String getName()
  {
    return entry.getText();
  }
  
  public void setName(String name)
  {
    entry.setText(name);
  }
  
  private void createDisplay()
  {
    WidgetUtils.generalButtonDecorator(save);
    save.setToolTipText("Add filter to known chord shapes.");
    savePanel.setLayout(new BoxLayout(savePanel,BoxLayout.X_AXIS));
    savePanel.add(Box.createHorizontalGlue());
    savePanel.add(save);
    savePanel.add(Box.createHorizontalGlue());
    savePanel.setBackground(Constants.BACKGROUND);

    entryPanel.setLayout(new BoxLayout(entryPanel,BoxLayout.X_AXIS));
    entryPanel.add(Box.createHorizontalGlue());
    entryPanel.add(entry);
    entryPanel.add(Box.createHorizontalGlue());
    entryPanel.setBackground(Constants.BACKGROUND);
    
    setBackground(Constants.BACKGROUND);
    setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
    add(Box.createVerticalGlue());
    entryPanel.setMinimumSize(size);
    entryPanel.setPreferredSize(size);
    entryPanel.setMaximumSize(size);
    add(entryPanel);
    savePanel.setMinimumSize(size);
    savePanel.setPreferredSize(size);
    savePanel.setMaximumSize(size);
    add(savePanel);
    add(Box.createVerticalGlue());
    // Caps the panel at 120 pixels wide while letting it grow tall; the vertical glue keeps the
    // two rows centered in the extra height.
    setMaximumSize(new Dimension(120,999));
    setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
  }
  
  /**
   * Standalone preview of the panel alone; closing the window ends the JVM.
   */
  public static void main(String[] args)
  {
    JFrame frame=new JFrame();
    frame.setSize(400,400);
    SavePanel panel=new SavePanel();
    
    frame.setContentPane(panel);
    frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        System.exit(0);
      }
    });
    frame.setVisible(true);
  }
}

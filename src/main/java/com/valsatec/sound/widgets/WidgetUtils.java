package com.valsatec.sound.widgets;

import com.valsatec.sound.top.Constants;
import com.valsatec.sound.util.ImageFileReader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This class provides some of the common utilities used by the
 * GUI elements of the GUI.
 */
public class WidgetUtils {
  
  /**
   * The three images are loaded once, when the class loads, and shared by every decorated button.
   * An image that came back null is skipped, so that button keeps its own icon.
   */
  private static Image mainImage = 
    ImageFileReader.loadFile("images/blueButton.JPG");
  private static Image pressedImage = 
    ImageFileReader.loadFile("images/redPressed.jpg");
  private static Image disabledImage = 
    ImageFileReader.loadFile("images/disabled.jpg");
  
  /**
   * Width used by the one-argument decorator. It equals PlayerPanel's MAX_WIDTH, so buttons there
   * keep a width of 100.
   */
  public static final int STANDARD_BUTTON_WIDTH = 100;

  /**
   * Create a panel with one JLabel.  The text of the label
   * is the passed in parameter and the text is left justified.
   * No other widgets are added.
   * 
   * @param text the text of the label
   * @return the containing panel
   */
  public static JPanel createLeftJustifiedLabelPanel(String text) {
    JLabel label = new JLabel(text);
    label.setHorizontalAlignment(SwingConstants.LEFT);
    
    JPanel panel = new JPanel();
    panel.setBackground(Constants.BACKGROUND);
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.add(label);
    // The glue after the label takes up the spare width, which keeps the label at the left edge.
    panel.add(Box.createHorizontalGlue());
    
    return panel;
  }
  
  /**
   * Wire up all common button settings for the passed in button.  
   * Current common settings configured:
   * 
   * button icon - blue
   * pressed icon - red
   * disabled icon - disabled image
   * preferred size - 100 x 28
   * maximum size - 100 x 28
   * minimum size - 100 x 28
   * foreground - black
   * horizontal text position - CENTER
   * border - black line with thickness 2 
   * @param button the button to decorate
   */
  public static void generalButtonDecorator(JButton button) {
    generalButtonDecorator(button, STANDARD_BUTTON_WIDTH);
  }

  /**
   * Wire up all common button settings for the passed in button.  
   * Current common settings configured:
   * 
   * button icon - blue
   * pressed icon - red
   * disabled icon - disabled image
   * preferred size - <width> x 28
   * maximum size - <width> x 28
   * minimum size - <width> x 28
   * foreground - black
   * horizontal text position - CENTER
   * border - black line with thickness 2 
   * @param button the button to decorate
   * @param width the button width
   */
  public static void generalButtonDecorator(JButton button, int width) {
    // A null button is a no-op, so callers may pass a field that was never built.
    if (button == null) {
      return;
    }
    
    if (mainImage != null) {
      button.setIcon(new ImageIcon(mainImage));
    }
    if (pressedImage != null) {
      button.setPressedIcon(new ImageIcon(pressedImage));
    }
    if (disabledImage != null) {
      button.setDisabledIcon(new ImageIcon(disabledImage));
    }
    
    // Preferred, maximum and minimum are all the same, so BoxLayout neither stretches nor shrinks
    // the button. The height is always 28, whatever the width.
    button.setPreferredSize(new Dimension(width, 28));
    button.setMaximumSize(new Dimension(width, 28));
    button.setMinimumSize(new Dimension(width, 28));
    button.setForeground(Color.black);
    // Centres the text over the icon rather than beside it, so the label sits on the button image.
    button.setHorizontalTextPosition(SwingConstants.CENTER);
    button.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    
  }
}

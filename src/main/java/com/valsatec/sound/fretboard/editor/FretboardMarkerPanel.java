/*
 * A non-interactive cell that shows its fret number in a centered bold label inside a black
 * border. It ignores the fretting markers and selection listeners, so it can stand in for an
 * interactive cell without reacting to clicks or markers.
 */
package com.valsatec.sound.fretboard.editor;

import com.valsatec.sound.top.Constants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class FretboardMarkerPanel extends AbstractFretEditor {

  private static final long serialVersionUID = 1L;
  private JLabel label = new JLabel();

  public FretboardMarkerPanel() {
    this.setBackground(Constants.BACKGROUND);
    setBorder(BorderFactory.createLineBorder(Color.black, getBorderSize()));
    label.setBackground(Constants.BACKGROUND);
    label.setHorizontalAlignment(SwingConstants.CENTER);
    setLayout(new BorderLayout());
    add(label, BorderLayout.CENTER);
  }

  @Override
  public void setWidth(int width) {
    super.setWidth(width);
    // The font size follows the width: a width of 40 gives a 20-point label.
    label.setFont(new Font("SanSerif", Font.BOLD, width / 2));
  }

  @Override
  public void setCalcFretted(boolean argFretted) {
  }

  @Override
  public void setUserFretted(boolean argFretted) {
  }

  @Override
  public void setRank(int rank) {
    super.setRank(rank);
    // The rank becomes the label text, so a cell with rank 5 reads "5".
    this.label.setText(Integer.toString(rank));
    this.repaint();
  }

  @Override
  public void addFretSelectionListener(FretSelectionListener argListener) {
  }

  public void setLabelVisible(boolean argVisible) {
    if (label != null) {
      label.setVisible(argVisible);
    }
  }

}

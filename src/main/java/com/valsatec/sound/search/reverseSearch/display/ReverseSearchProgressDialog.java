/*
 * A modal, undecorated dialog with a title, a progress bar and a Cancel button, used to report on
 * a reverse search and let the user stop it. setTitleText must be called before init, because the
 * label reads the title only once, when createDisplay builds the content. Cancel does not close
 * anything; it only sets a volatile flag that any thread can read through getCancel.
 */
package com.valsatec.sound.search.reverseSearch.display;

import com.valsatec.sound.top.Constants;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ReverseSearchProgressDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Orientation 0 is horizontal, and the bar runs from 0 to 100.
	 */
	private JProgressBar m_progress = new JProgressBar(0,0,100);
	private JButton m_button = new JButton("Cancel");
	/**
	 * Volatile, so a thread other than the event thread sees the flag as soon as the button
	 * handler sets it.
	 */
	private volatile boolean m_cancel = false;
	private String m_titleText = "Reverse Search";

	public ReverseSearchProgressDialog(JFrame frame) {
		super(frame,true);
	}

	public void init () {
		createDisplay();

		// size of dialog
		setSize(200,75);
	}

	public boolean getCancel() {
		return m_cancel;
	}
	
	public void setTitleText(String titleText) {
		m_titleText = titleText;
	}
	
	private void createDisplay() {
		ActionListener cancelListener = new CancelListener();
		m_button.addActionListener(cancelListener);
		
		JPanel buttonLine = new JPanel();
		buttonLine.setBackground(Constants.BACKGROUND);
		buttonLine.setLayout(new BoxLayout(buttonLine,BoxLayout.X_AXIS));
		buttonLine.add(Box.createHorizontalGlue());
		buttonLine.add(m_button);
		buttonLine.add(Box.createHorizontalGlue());
		
		JPanel rootPanel = new JPanel();
		rootPanel.setBorder(BorderFactory.createLineBorder(Color.black,2));
		rootPanel.setBackground(Constants.BACKGROUND);
		JLabel titleLabel = new JLabel(m_titleText);
		titleLabel.setBackground(Constants.BACKGROUND);
		m_progress.setBackground(Constants.BACKGROUND);
		rootPanel.setLayout(new BoxLayout(rootPanel,BoxLayout.Y_AXIS));
		rootPanel.add(titleLabel);
		rootPanel.add(m_progress);
		rootPanel.add(Box.createVerticalStrut(10));
		  rootPanel.add(buttonLine);
		
		setUndecorated(true);
		setContentPane(rootPanel);
	}
	
	
	public void setProgressLevelSafely(final int level) {
		// Off the event thread while the dialog is showing, the update is queued with invokeLater
		// so the Swing component is changed only on the event thread.
		if (SwingUtilities.isEventDispatchThread() || !isShowing()) {
			setProgressLevel(level);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setProgressLevel(level);
				};
			});
		}
	}
	
	private void setProgressLevel(int level) {
		m_progress.setValue(level);
	}
	
	public void cancel() {
		// Goes through the same CancelListener as a real button press.
		m_button.doClick();
	}
	
	private class CancelListener implements ActionListener {
		public CancelListener() {
			
		}
		
		public void actionPerformed(ActionEvent event) {
			m_cancel = true;
		}
	}
	
}

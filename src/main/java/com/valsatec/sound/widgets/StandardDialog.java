package com.valsatec.sound.widgets;

import com.valsatec.sound.top.Constants;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog that places the caller's panel above a LOSE/USE bar. hitOK tells whether USE dismissed
 * it.
 */
public class StandardDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * Only the OK listener sets this, and nothing clears it, so it stays true if the dialog is
	 * shown again.
	 */
	private boolean m_dismissOK = false;
	private TriangleOkCancel m_okCancel = new TriangleOkCancel();
	private JPanel m_mainPanel = new JPanel();
	private JPanel m_displayArgPanel;
	
	/**
	 * Construct from an input owner frame, a boolean indicating whether the dialog is modal, and a display panel argument.
	 * The display panel argument will be placed in the central area of the dialog.
	 * @param owner
	 * @param modal
	 * @param displayArgPanel
	 */
	public StandardDialog(Frame owner, boolean modal, JPanel displayArgPanel)
	{
		// When modal, setVisible(true) blocks until a button hides the dialog, so hitOK can be
		// read right after.
		super(owner, modal);
		m_displayArgPanel = displayArgPanel;
		
		createDisplay();
	}
	
	/**
	 * 
	 * @return whether user hit ok or not.
	 */
	public boolean hitOK(){return m_dismissOK;}
	
	private void createDisplay()
	{
		m_okCancel.addOkButtonListener(new OKListener());
		m_okCancel.addCancelButtonListener(new CancelListener());
		m_okCancel.setBackground(Constants.BACKGROUND);
		m_mainPanel.setLayout(new BorderLayout());
		m_mainPanel.setBackground(Constants.BACKGROUND);
		
		m_mainPanel.add(m_displayArgPanel, BorderLayout.CENTER);
		m_mainPanel.add(m_okCancel, BorderLayout.SOUTH);
		
		this.setContentPane(m_mainPanel);
	}
	
	private class OKListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			m_dismissOK = true;
			setVisible(false);
		}
	}
	
	private class CancelListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Cancel, like closing the window, leaves m_dismissOK unchanged.
			setVisible(false);
		}
	}
}

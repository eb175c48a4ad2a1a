/*
 * Modal dialog for editing the child variations of a chord type. It places a
 * ChordTypeEditorController display, built from the parent's children and intervals, beside a
 * column of string-count checkboxes, with an OK/Cancel control below. Choosing a variation in the
 * controller fills the checkboxes from that variation and enables them. Ticking a checkbox writes
 * straight back to the selected variation. OK or Cancel records the choice for getIsOK and hides
 * the dialog, after which callers read getChordTypes.
 */
package com.valsatec.sound.chord.chordTypes.editor;

import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.top.FrameParentSingleton;
import com.valsatec.sound.widgets.TriangleOkCancel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class VariationCreatorDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private ChordTypeEditorController childController;
	private TriangleOkCancel dismiss = new TriangleOkCancel();
	/**
	 * Only OKListener sets this true, and CancelListener sets it back to false; callers should
	 * check it before using getChordTypes.
	 */
	private boolean m_isOK = false;

	/**
	 * @param parent the chord type whose variations are edited
	 */
	public VariationCreatorDialog(ChordType parent) {
		// The dialog is modal and owned by the shared frame, so setVisible(true) blocks the caller
		// until OK or Cancel hides it.
		super(FrameParentSingleton.getInstance(), true);
		this.setTitle("Edit Chord Variations");
		// The controller holds the list of variations being edited; getChordTypes and the
		// selection listener both read from it.
		childController = new ChordTypeEditorController(parent.getChildren(),
				parent.getIntervals(), false, false);
		childController.addSelectionListener(new ListListener());
		JPanel buttons = createButtonPanel();
		// This must run before enableStringButtonsSafely and before the panel is added, because
		// stringSelectorPanel and stringLabel stay null until it runs.
		createStringSelectorPanel();
		// The checkboxes start disabled because no variation is selected yet; ListListener enables
		// them once one is.
		enableStringButtonsSafely(false);
		JPanel display = new JPanel();
		display.setLayout(new BorderLayout());
		display.add(childController.getDisplay().getDisplay(),
				BorderLayout.CENTER);
		display.add(stringSelectorPanel, BorderLayout.EAST);
		display.add(buttons, BorderLayout.SOUTH);
		this.setContentPane(display);
	}

	private JPanel createButtonPanel() {
		dismiss.setBackground(Constants.BACKGROUND);
		dismiss.addOkButtonListener(new OKListener());
		dismiss.addCancelButtonListener(new CancelListener());
		JPanel button_panel = new JPanel();
		button_panel.setBackground(Constants.BACKGROUND);
		button_panel.setLayout(new BoxLayout(button_panel, BoxLayout.X_AXIS));
		button_panel.add(Box.createHorizontalGlue());
		button_panel.add(dismiss);
		button_panel.add(Box.createHorizontalGlue());
		button_panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0));
		return button_panel;
	}

	/**
	 * Field initialisers run before the constructor body, so these checkboxes already exist when
	 * createStringSelectorPanel attaches their listeners.
	 */
	private JCheckBox fourString = new JCheckBox("4 String");
	private JCheckBox fiveString = new JCheckBox("5 String");
	private JCheckBox sixString = new JCheckBox("6 String");
	private JCheckBox sevenString = new JCheckBox("7 String");
	private JLabel stringLabel;
	private JPanel stringSelectorPanel;

	private void createStringSelectorPanel() {
		fourString.addActionListener(new FourStringListener());
		fourString.setBackground(Constants.BACKGROUND);
		fiveString.addActionListener(new FiveStringListener());
		fiveString.setBackground(Constants.BACKGROUND);
		sixString.addActionListener(new SixStringListener());
		sixString.setBackground(Constants.BACKGROUND);
		sevenString.addActionListener(new SevenStringListener());
		sevenString.setBackground(Constants.BACKGROUND);
		stringLabel = new JLabel("Where to Apply");
		stringSelectorPanel = new JPanel();
		stringSelectorPanel.setBackground(Constants.BACKGROUND);
		stringSelectorPanel.setLayout(new BoxLayout(stringSelectorPanel,
				BoxLayout.Y_AXIS));
		stringSelectorPanel.add(stringLabel);
		stringSelectorPanel.add(fourString);
		stringSelectorPanel.add(fiveString);
		stringSelectorPanel.add(sixString);
		stringSelectorPanel.add(sevenString);
	}

	/**
	 * The change runs at once on the event thread, or while the controller's display is not
	 * visible. Otherwise it is queued with invokeLater, so it may not have happened yet when this
	 * returns.
	 */
	private void enableStringButtonsSafely(final boolean b) {
		if (SwingUtilities.isEventDispatchThread()
				|| !childController.getDisplay().getDisplay().isVisible()) {
			enableStringButtons(b);
		} else {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					enableStringButtons(b);
				}
			});
		}

	}

	/**
	 * JPanel.setEnabled does not reach child components, so the label and each checkbox are set
	 * one by one. The controller display is also told to enable its own dependent parts, and both
	 * panels are revalidated.
	 */
	private void enableStringButtons(boolean b) {
		stringSelectorPanel.setEnabled(b);
		stringLabel.setEnabled(b);
		fourString.setEnabled(b);
		fiveString.setEnabled(b);
		sixString.setEnabled(b);
		sevenString.setEnabled(b);
		childController.getDisplay().enableNecessaryDisplay(b);
		stringSelectorPanel.revalidate();
		childController.getDisplay().getDisplay().revalidate();
	}

	/**
	 * The export comes from the controller's current state, whether the dialog ended with OK or
	 * Cancel.
	 */
	public List<ChordType> getChordTypes() {
		return this.childController.getDataForExport();
	}

	public boolean getIsOK() {
		return m_isOK;
	}

	private class ListListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Intermediate events during a drag are skipped, so the checkboxes are reloaded once
			// for the final selection.
			if (e.getValueIsAdjusting()) {
				return;
			}
			ChordType selected = childController.getSelectedType();
			if (selected == null) {
				// With nothing selected the checkboxes are disabled, because their listeners would
				// have no variation to write to.
				enableStringButtonsSafely(false);
				return;
			}
			enableStringButtonsSafely(true);
			// Calling setSelected in code does not fire ActionEvents, so loading these values does
			// not trigger the string listeners to write back.
			fourString.setSelected(selected.getUseOn4String());
			fiveString.setSelected(selected.getUseOn5String());
			sixString.setSelected(selected.getUseOn6String());
			sevenString.setSelected(selected.getUseOn7String());
		}

	}

	/**
	 * This and the three listeners after it copy one checkbox's state into the selected variation
	 * as soon as it is clicked, and do nothing when no variation is selected.
	 */
	private class FourStringListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			ChordType selected = childController.getSelectedType();
			if (selected == null) {
				return;
			}
			selected.setUseOn4String(fourString.isSelected());
		}

	}

	private class FiveStringListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			ChordType selected = childController.getSelectedType();
			if (selected == null) {
				return;
			}
			selected.setUseOn5String(fiveString.isSelected());
		}

	}

	private class SixStringListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			ChordType selected = childController.getSelectedType();
			if (selected == null) {
				return;
			}
			selected.setUseOn6String(sixString.isSelected());
		}

	}

	private class SevenStringListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			ChordType selected = childController.getSelectedType();
			if (selected == null) {
				return;
			}
			selected.setUseOn7String(sevenString.isSelected());
		}

	}

	private class OKListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// The flag is set before hiding, because hiding ends the modal wait and the caller
			// reads getIsOK right away.
			m_isOK = true;
			setVisible(false);
		}

	}

	private class CancelListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			m_isOK = false;
			setVisible(false);
		}

	}

}

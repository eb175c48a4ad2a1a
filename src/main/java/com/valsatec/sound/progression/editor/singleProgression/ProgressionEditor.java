package com.valsatec.sound.progression.editor.singleProgression;

import com.valsatec.sound.progression.MasterProgression;
import com.valsatec.sound.progression.Progression;
import com.valsatec.sound.progression.editor.singleProgressionElement.ProgressionElement;
import com.valsatec.sound.progression.editor.singleProgressionElement.editor.ProgressionElementEditor;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.top.FrameParentSingleton;
import com.valsatec.sound.widgets.StandardDialog;
import com.valsatec.sound.widgets.WidgetUtils;
import com.valsatec.sound.widgets.rootChooser.PlayerData;
import com.valsatec.sound.widgets.rootChooser.PlayerHost;
import com.valsatec.sound.widgets.rootChooser.RootChooser;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * This class contains an overall user interface for an 'Progression'.
 * This is a compound user interface, and contains the following 2 main components:
 * 1) A JTable with some buttons, allowing
 * adding, editing and deleting of the elements on the 'Progression'.
 * 
 * 2) A RootChooser, allowing the user to play the selected element or the whole 'Progression'.
 * 
 * Exchange of data is in the form of a 'Progression' object.
 */
public class ProgressionEditor implements PlayerHost {

	// The Progression displayed
	private Progression m_data;

	// GUI Elements
	private JPanel m_display;
	private ProgressionOrderTable m_table;
	private RootChooser m_chooser;
	private JButton m_edit;
	private JButton m_delete;
	private JButton m_add;

	/**
	 * Constructor
	 * @param data 'not-null'.
	 * The data for the 'Progression'.
	 */
	public ProgressionEditor(Progression data) {
		// Edited results are read back through m_table.getCurrentProgression(), not from m_data.
		m_data=data;
		createDisplay();
	}

	/**
	 * Returns the display.
	 * @return 'not-null'.
	 */
	public JPanel getDisplay() {

		return m_display;
	}

	/**
	 * Creates the GUI for this component.
	 */
	private void createDisplay() {
		// create the Order Display Table
		m_table=new ProgressionOrderTable(m_data);

		// create the 'chooser'
		m_chooser=new RootChooser(this,"Play Selected","Play All");

		JScrollPane scrollPane=new JScrollPane(m_table.getTable());
		scrollPane.setBackground(Constants.BACKGROUND);
		scrollPane.getViewport().setBackground(Constants.BACKGROUND);
		// Stretches the table to the full viewport height, even with few rows.
		m_table.getTable().setFillsViewportHeight(true);
		// The listener sits on the column header, not the table body. A header double-click
		// triggers Edit for whatever element is currently selected.
		m_table.getTable().getTableHeader().addMouseListener(new DoubleClickChooserListener());
		
		// create the parent display JPanel
		m_display=new JPanel();
		m_display.setBackground(Constants.BACKGROUND);
		m_display.setLayout(new BorderLayout());

		// add each part
		m_display.add(scrollPane,BorderLayout.CENTER);

		// create the buttonPanel and add to m_display
		JPanel buttonPanel=createButtonPanel();
		m_display.add(buttonPanel,BorderLayout.SOUTH);
	}
	
	/**
	 * Forms the overall button panel.
	 * @return The JPanel containing the buttons displayed.
	 */
	private JPanel createButtonPanel() {
		JPanel buttonPanel=new JPanel();
		buttonPanel.setBackground(Constants.BACKGROUND);

		// Lay the buttons out in column order
		buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.Y_AXIS));
		buttonPanel.add(m_chooser.getDisplay());
		buttonPanel.add(Box.createVerticalStrut(10));
		buttonPanel.add(createModButtonPanel());
		
		// done
		return buttonPanel;
	}
	
	/**
	 * helper
	 * @return 'not-null'.
	 */
	private JPanel createModButtonPanel() {
		
		// create the button objects with listeners
		m_edit=new JButton("Edit");
		WidgetUtils.generalButtonDecorator(m_edit);
		m_edit.setToolTipText("Edit selected progression element");
		m_edit.addActionListener(new EditListener());

		m_delete=new JButton("Delete");
		WidgetUtils.generalButtonDecorator(m_delete);
		m_delete.setToolTipText("Delete selected progression element");
		m_delete.addActionListener(new DeleteListener());

		m_add=new JButton("Add");
		WidgetUtils.generalButtonDecorator(m_add);
		m_add.setToolTipText("Create a new progression element");
		m_add.addActionListener(new AddListener());

		
		// lay them out horizontally
		JPanel buttonPanel=new JPanel();
		// Glue on both ends centres Add, Edit and Delete, with 10-pixel gaps between them.
		buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.X_AXIS));
		buttonPanel.setBackground(Constants.BACKGROUND);
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(m_add);
		buttonPanel.add(Box.createHorizontalStrut(10));
		buttonPanel.add(m_edit);
		buttonPanel.add(Box.createHorizontalStrut(10));
		buttonPanel.add(m_delete);
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));
		return buttonPanel;
	}

	/**
	 * @return 'Progression', 'not-null'.
	 * The changed data entered by the user.
	 */
	public Progression getCurrentProgression() {
		return m_table.getCurrentProgression();
	}
	

	@Override
	public PlayerData getSinglePlayNotes() {
		// With nothing selected there is nothing to play.
		ProgressionElement element = m_table.getSelectedElement();
		return element == null ? null : PlayerData.Create(element);
	}

	@Override
	public PlayerData getSequencePlayNotes() {
		return PlayerData.CreateMulti(getCurrentProgression());
	}

	

	/**
	 * @wbp.parser.entryPoint
	 */
	private void clickEditSafely() {
		if (m_edit==null) return;

		// Runs at once on the event thread, or while the display is not showing. Otherwise the
		// click is queued onto the event thread.
		if (SwingUtilities.isEventDispatchThread() || !m_display.isShowing()) {
			m_edit.doClick();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					m_edit.doClick();
				}
			});
		}
	}
	
	//DEBUG
	public static void main(String[] args) {
		// Needs at least one stored progression; get(0) throws on an empty list.
		Progression p=MasterProgression.getInstance().getDataForExport().get(0);
		ProgressionEditor pe=new ProgressionEditor(p);
		JFrame frame=new JFrame();
		frame.setSize(400,400);
		frame.setContentPane(pe.getDisplay());
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.setVisible(true);
	}
	


	/**
	 * Handle the Delete button press.
	 */
	private class DeleteListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			m_table.deleteSelectedElement();
		}
	}

	/**
	 * Handles the Add button press.
	 */
	private class AddListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			m_table.addElement();
		}	
	}

	/**
	 * Handles the Edit button press.
	 */
	private class EditListener implements ActionListener {
		
		/**
		 * With no selected element, nothing happens and no message is shown.
		 */
		public void actionPerformed(ActionEvent e) {
			// ensure a selection exists
			ProgressionElement selected=m_table.getSelectedElement();
			if (selected==null) return;

			// create the editor
			ProgressionElementEditor editor=new ProgressionElementEditor();
			// The editor starts from the selected element. The table changes only if the dialog
			// ends with OK.
			editor.setData(selected);
			
			// add the editor's display to a dialog window,
			// and show the dialog
			JPanel panel=editor.getDisplay();
			panel.setBackground(Constants.BACKGROUND);
			StandardDialog dialog=new StandardDialog(FrameParentSingleton.getInstance(),true,panel);
			dialog.setSize(300,250);
			
			// set the title
			dialog.setTitle("Edit Selected Progression Element");
			

			// show the editor dialog
			dialog.setLocationRelativeTo(FrameParentSingleton.getInstance());
			dialog.setVisible(true);
			
			// if the user cancels, don't update the table
			if (!dialog.hitOK())return;

			// get the updated data from the editor
			ProgressionElement newProgressionElement=editor.getData();
			
			// update the table
			m_table.replaceSelectedElement(newProgressionElement);
		}
		
	}

	private class DoubleClickChooserListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount()==2) {
				clickEditSafely();
			}
		}
	}
}

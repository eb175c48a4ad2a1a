package com.valsatec.sound.progression.editor.allProgressions;

import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.interval.MasterInterval;
import com.valsatec.sound.progression.MasterProgression;
import com.valsatec.sound.progression.Progression;
import com.valsatec.sound.progression.editor.singleProgression.ProgressionEditor;
import com.valsatec.sound.progression.editor.singleProgressionElement.ProgressionElement;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.top.FrameParentSingleton;
import com.valsatec.sound.widgets.StandardDialog;
import com.valsatec.sound.widgets.WidgetUtils;
import com.valsatec.sound.widgets.rootChooser.PlayerData;
import com.valsatec.sound.widgets.rootChooser.PlayerHost;
import com.valsatec.sound.widgets.rootChooser.RootChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Lists every progression in one single-column table, with Edit, Delete and Add buttons below. As
 * a PlayerHost it lets the RootChooser play the selected progression.
 */
public class ProgressionSelectorGui implements PlayerHost {
	// The selection data
	private List<Progression> m_progressions;
	
	// Various GUI elements
	private JPanel m_topPanel=new JPanel();
	private JPanel m_bottomPanel=new JPanel();
	private JTable m_table;
	private SelectorTableModel m_model;
	private JButton m_deleteButton;
	private JButton m_editSelectedAliasButton;
	private StandardDialog m_editorDialog;
	private ProgressionEditor m_editor;
	private JButton m_addButton;
	private JPanel m_display;
	private RootChooser m_player;
	
	// misc constants
	static private final Dimension MIN_SUBPANEL_SIZE=new Dimension(30,60);
	
	public ProgressionSelectorGui() {
		// Delete, Add and Edit change this list directly, by index. updateData swaps in a freshly
		// fetched list.
		m_progressions=MasterProgression.getInstance().getDataForExport();
		// No single-play label is passed, which matches getSinglePlayNotes returning null.
		m_player=new RootChooser(this,null,"Play");
		// Must come after m_player is built, because createTopPanel adds the player's display.
		createDisplay();
	}

	
	public void importData() {
		MasterProgression.getInstance().getFileIO().readWithFileChooser("Import Progressions",FrameParentSingleton.getInstance());
		// Refetches the list so rows loaded by the import show up in the table.
		updateDataSafely();
		
	}

	/**
	 * @wbp.parser.entryPoint
	 */
	public void updateDataSafely() {
		// Runs at once on the event thread, or while the display is not on screen. Otherwise the
		// update is queued onto the event thread. m_display and m_model must already exist, so
		// this is only valid after the constructor.
		if (SwingUtilities.isEventDispatchThread() || !m_display.isShowing()) {
			updateData();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateData();
				}
			});
		}
	}

	private void updateData() {
		m_progressions=MasterProgression.getInstance().getDataForExport();
		// Makes the table re-read getRowCount from the newly assigned list.
		m_model.alertDataChange();
	}

	public void exportData() {
		MasterProgression.getInstance().getFileIO().writeWithFileChooser("Export Progressions",FrameParentSingleton.getInstance());
	}

	/**
	 * create the the main display for the GUI.
	 */
	private void createDisplay() {
		m_display=new JPanel();
		m_display.setLayout(new BorderLayout());
		
		// create the top panel and display it.
		createTopPanel();
		m_display.add(m_topPanel,BorderLayout.CENTER);
		
		// create the bottom panel and display it.
		createBottomPanel();
		m_display.add(m_bottomPanel,BorderLayout.SOUTH);
	}

	public JPanel getDisplay() {
		return m_display;
	}
	
	/**
	 * Gets the selected progression.
	 * 'null' means no selection.
	 */
	public Progression getSelection() {
		// A selected row of -1 means no selection. A row past the end of the list is treated the
		// same way, so callers only get null or a real element.
		if (m_table.getSelectedRow()<0 || m_table.getSelectedRow()>=m_progressions.size()) {
			return null;
		}
		return m_progressions.get(m_table.getSelectedRow());
	}
	
	/**
	 * creates and sets up the top panel.
	 * Contains a table showing the existing progressions,
	 * and the player.
	 */
	private void createTopPanel() {
		// create the table model
		m_model=new SelectorTableModel();
		m_table=new JTable(m_model);
		m_table.getSelectionModel().addListSelectionListener(new SelectionListener());
		m_table.addMouseListener(new DoubleClickChooserListener());
		// Single selection keeps getSelection, Delete and Edit working on exactly one row.
		m_table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.setBackground(Constants.BACKGROUND);
		// Registered for Object.class, which covers the one column, since the model does not
		// override getColumnClass.
		m_table.setDefaultRenderer(Object.class,new ProgressionSelectorGuiTableCellRenderer());
		
		// use a scroller for the table.
		JScrollPane scroller=new JScrollPane(m_table);
		scroller.setBackground(Constants.BACKGROUND);
		scroller.getViewport().setBackground(Constants.BACKGROUND);
		
		// add the table and the player to the top panel
		m_topPanel.setLayout(new BorderLayout());
		m_topPanel.setBackground(Constants.BACKGROUND);
		m_topPanel.add(scroller,BorderLayout.CENTER);
		JPanel display=m_player.getDisplay();
		display.setBorder(BorderFactory.createEmptyBorder(0,0,15,0));
		m_topPanel.add(display,BorderLayout.SOUTH);
		
		m_topPanel.setMinimumSize(MIN_SUBPANEL_SIZE);
	}

	/**
	 * create and set up the bottom panel.
	 * Contains a set of buttons.
	 */
	private void createBottomPanel() {
		// GridLayout with a nonzero row count works out its columns from the number of components
		// added. The three buttons therefore fill one row of three cells, even though buttonCount
		// ends at 4.
		int buttonCount=1;
		
		// create buttons
		
		m_deleteButton=new JButton("Delete");
		m_deleteButton.setToolTipText("Delete selected chord progression");
		WidgetUtils.generalButtonDecorator(m_deleteButton);
		m_deleteButton.addActionListener(new DeleteButtonActionListener());
		++buttonCount;

		m_addButton=new JButton("Add");
		m_addButton.setToolTipText("Create a new chord progression");
		WidgetUtils.generalButtonDecorator(m_addButton);
		m_addButton.addActionListener(new AddButtonActionListener());
		++buttonCount;

		m_editSelectedAliasButton=new JButton("Edit");
		WidgetUtils.generalButtonDecorator(m_editSelectedAliasButton);
		m_editSelectedAliasButton.setToolTipText("Edit selected chord progression");
		m_editSelectedAliasButton.addActionListener(new EditProgressionButtonListener());
		++buttonCount;
		
		
		// put the buttons on the panel
		JPanel buttonPanel=new JPanel();
		buttonPanel.setBackground(Constants.BACKGROUND);
		buttonPanel.setLayout(new GridLayout(1,buttonCount));
		// Add order sets left-to-right order: Edit, Delete, Add.
		buttonPanel.add(m_editSelectedAliasButton);
		buttonPanel.add(m_deleteButton);
		buttonPanel.add(m_addButton);

		
		// add the panel to the main bottom panel
		m_bottomPanel.setLayout(new BorderLayout());
		m_bottomPanel.setBackground(Constants.BACKGROUND);
		m_bottomPanel.add(buttonPanel,BorderLayout.SOUTH);
		
		m_bottomPanel.setMinimumSize(MIN_SUBPANEL_SIZE);
	}
	
	private void clickEditSafely() {
		// Guards calls made before createBottomPanel has built the button.
		if (m_editSelectedAliasButton==null) return;

		// Same threading rule as updateDataSafely.
		if (SwingUtilities.isEventDispatchThread() || !m_display.isShowing()) {
			m_editSelectedAliasButton.doClick();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					m_editSelectedAliasButton.doClick();
				}
			});
		}
	}
	
	private class SelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
		}
	}
	

	/**
	 * Handles the delete button.
	 * Removes the selected progression from the collection.
	 */
	private class DeleteButtonActionListener implements ActionListener {
		/**
		 * Does nothing when no row is selected (-1) or the row is past the end of the list.
		 */
		public void actionPerformed(ActionEvent e) {
			// quick validation
			if (m_table.getSelectedRow()<0 || m_table.getSelectedRow()>=m_progressions.size()) {
				return;
			}

			// delete the progression from the set and refresh the table.
			m_progressions.remove(m_table.getSelectedRow());
			m_model.alertDataChange();
		}
	}
	
	/**
	 * Handles the add button.
	 * Inputs a single defaulted data item.
	 */
	private class AddButtonActionListener implements ActionListener {
		/**
		 * Appends a new progression at the end of the list. It holds one element: the chord type
		 * named "maj" on the interval named "P1".
		 */
		public void actionPerformed(ActionEvent e) {
			List<ProgressionElement> elements=new ArrayList<ProgressionElement>();
			elements.add(new ProgressionElement(MasterChordType.getInstance().getChordTypeByName("maj"),
					MasterInterval.getInstance().getIntervalByName("P1")));
			Progression prog=new Progression(elements);
			m_progressions.add(prog);
			m_model.alertDataChange();
		}
	}
	


	
	/**
	 * One row per progression. The cell value is the Progression itself, and the column index is
	 * ignored. ProgressionSelectorGuiTableCellRenderer turns it into text.
	 */
	private class SelectorTableModel extends AbstractTableModel {
		
		private static final long serialVersionUID = 1L;

		public int getColumnCount() {
			// we only have 1 column
			return 1;
		}
		
		public String getColumnName(int c) {
			// Empty header text, since there is only one column.
			return "";
		}

		public int getRowCount() {
			return m_progressions.size();
		}
		
		public void alertDataChange() {
			fireTableDataChanged();
		}
		
		public Object getValueAt(int row, int col) {
			return m_progressions.get(row);
		}
		
	}
	
	
	/**
	 * Also reached by a double-click on a table row, which goes through clickEditSafely.
	 */
	public class EditProgressionButtonListener implements ActionListener {
		/**
		 * Opens an editor to edit the currently selected 'Progression'.
		 * If the user clicks 'OK', the changes are reflected in the collection and in the 'Table'.
		 * @wbp.parser.entryPoint
		 */
		public void actionPerformed(ActionEvent e) {
			// quick validation
			if (getSelection()==null) {
				JOptionPane.showMessageDialog(FrameParentSingleton.getInstance(),"Please select a progression to edit");
				return;
			}
			
			// get currently selected data
			int row=m_table.getSelectedRow();
			// The row is captured before the dialog opens. The edited progression is later written
			// back at this same index.
			Progression progression=(Progression)m_model.getValueAt(row,m_table.getSelectedColumn());
			
			// create an editor
			m_editor=new ProgressionEditor(progression);
			m_editorDialog=new StandardDialog(FrameParentSingleton.getInstance(),true,m_editor.getDisplay());
			m_editorDialog.setSize(400,250);

			// set the title
			m_editorDialog.setTitle("Edit Selected Progression");
			

			// show the editor dialog
			m_editorDialog.setLocationRelativeTo(FrameParentSingleton.getInstance());
			// Nothing after this changes the list unless hitOK reports that the user confirmed.
			m_editorDialog.setVisible(true);
			
			// if the user cancels, don't update the collection
			if (!m_editorDialog.hitOK()) return;
			
			// user clicked 'OK'.
			// update the collection.
			Progression newProgression=m_editor.getCurrentProgression();
			
			// replace the progression at the given location,
			// and refresh the table model.
			m_progressions.set(row,newProgression);
			m_model.alertDataChange();
		}
	}
	
	private class DoubleClickChooserListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			// Reuses the Edit button, so a double-click gets the same "select a progression"
			// check.
			if (e.getClickCount()==2) {
				clickEditSafely();
			}
		}
	}


	@Override
	public PlayerData getSinglePlayNotes() {
		// This host offers no single-note playback.
		return null;
	}


	@Override
	public PlayerData getSequencePlayNotes() {
		// getSelection returns null when no row is selected, and that null is passed straight to
		// CreateMulti.
		return PlayerData.CreateMulti(getSelection());
	}
	

	// DEBUG
	public static void main(String[] args) {
		ProgressionSelectorGui gui=new ProgressionSelectorGui();
		JFrame frame=new JFrame();
		frame.setTitle("Debug Progression Selector Gui");
		frame.add(gui.getDisplay());
		frame.setSize(400,400);
		frame.setVisible(true);
	}
}

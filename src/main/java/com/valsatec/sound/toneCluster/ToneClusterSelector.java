/*
 * Builds a Swing split pane for browsing tone clusters. The top half is a one-column table of the
 * clusters, each shown by its aliases. The bottom half lists the selected cluster's notes and
 * holds buttons to play, create or edit, delete and, optionally, add to the sequencer. Table rows
 * are read by index straight from m_clusters, and the list is reloaded from the master tone
 * cluster whenever it reports a change. Selection changes refresh the note list and relabel the
 * create/edit button. The editor's result is applied through the master tone cluster when its
 * modal dialog is deactivated.
 */
package com.valsatec.sound.toneCluster;

import com.valsatec.sound.note.Note;
import com.valsatec.sound.player.NotePlayer;
import com.valsatec.sound.toneCluster.editor.ToneClusterEditor;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.top.FrameParentSingleton;
import com.valsatec.sound.widgets.WidgetConstants;
import com.valsatec.sound.widgets.WidgetUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiUnavailableException;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class ToneClusterSelector implements MasterToneClusterChangeListener{
    /**
     * Row i of the table is m_clusters.get(i), so this list and the table rows must stay aligned.
     * It starts as the list passed in and is replaced by the master cluster list in
     * repopulateDisplay.
     */
    private List<ToneCluster> m_clusters;
    
    private JPanel m_topPanel = new JPanel();
    private JPanel m_bottomPanel = new JPanel();

    private DaveSplitPane m_splitPane;
    
    private JTable m_table;
    private SelectorTableModel m_model;
    private JButton m_playButton;
    private JButton m_deleteButton;
    private JButton m_editSelectedAliasButton;
    
    /**
     * Both the dialog and the editor are replaced on each create/edit click. EditorListener reads
     * whichever editor is current when the dialog is deactivated.
     */
    private JDialog m_editorDialog;
	private ToneClusterEditor m_editor;
	
    private JPanel m_noteListPanel;
    private JButton m_selectButton;

    private boolean m_includeSelectButton = false;
    private boolean m_includeDeleteButton = true;
    
    private static final Dimension MIN_SUBPANEL_SIZE = new Dimension(30,60);
    
    private List<ToneClusterSelectorListener> m_listeners = new ArrayList<ToneClusterSelectorListener>();
    
    /**
     * @param clusters List of ToneClusters
     * @param selectButton Whether to include the 'Add To Sequencer' button
     * @param deleteButton Whether to include the 'Delete Selected' button
     */
    public ToneClusterSelector(List<ToneCluster> clusters,
                               boolean selectButton,
                               boolean deleteButton){
        // The button flags must be set before createDisplay, because createBottomPanel reads them.
        this.m_includeSelectButton = selectButton;
        this.m_includeDeleteButton = deleteButton;
        this.m_clusters = clusters;
        // The display is built before registering as a change listener, since toneChanged uses
        // m_model and m_topPanel.
        this.createDisplay();
        
        // Listen for any changes to the master tone cluster
        MasterToneCluster.getInstance().addMasterToneClusterChangeListener(this);
    }

    /**
     * Create a ToneClusterSelector without the select button and with the delete button.
     */
    public ToneClusterSelector(List<ToneCluster> clusters){
        this(clusters, false, true);
    }
    
    public void addToneClusterSelectorListener(ToneClusterSelectorListener l){
        this.m_listeners.add(l);
    }
    
    /**
     * Nothing is sent to listeners when no row is selected; the user gets a message instead.
     * Otherwise each listener receives an event whose source is this selector and can call
     * getSelection.
     */
    private void fireSelectionEvent(){
    	if (this.getSelection() == null){
    		JOptionPane.showMessageDialog(FrameParentSingleton.getInstance(),
    				"Please select a cluster before adding to sequencer.");
    		return;
    	}
    	
        EventObject ev = new EventObject(this);
        for (ToneClusterSelectorListener l : m_listeners){
            l.selectionMade(ev);
        }
    }
    
    private void createDisplay(){
        this.createTopPanel();
        this.createBottomPanel();
        // Both subpanels must already be built here, because the split pane takes them at
        // construction.
        this.m_splitPane = this.new DaveSplitPane(JSplitPane.VERTICAL_SPLIT, this.m_topPanel, this.m_bottomPanel);
        this.m_splitPane.setBackground(Constants.BACKGROUND);
    }
    
    public JSplitPane getDisplay(){
        return this.m_splitPane;
    }
    
    /**
     * JTable reports -1 when nothing is selected, which is mapped to null.
     */
    public ToneCluster getSelection(){
    	if (this.m_table.getSelectedRow() < 0){
    		return null;
    	}
    	
        return this.m_clusters.get(this.m_table.getSelectedRow());
    }
    
    private void createTopPanel(){
        this.m_model = new SelectorTableModel();
        
        // Tweak table selection so that a plain click toggles the clicked row.
        this.m_table = new JTable(this.m_model){
            private static final long serialVersionUID = 1L;

            @Override
            public void changeSelection(int row,
                                        int col,
                                        boolean toggle,
                                        boolean extend){
                // Passing !extend as the toggle flag makes a plain click toggle the row. Clicking
                // the already selected row clears the selection, and clicking another row selects
                // it. A shift-click (extend true) is passed through with toggle false.
                super.changeSelection(row, col, !extend, extend);
            }
        };


        // This listener drives both the note list and the create/edit button label.
        this.m_table.getSelectionModel().addListSelectionListener(new SelectionListener());
        this.m_table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.m_table.setBackground(Constants.BACKGROUND);
        final JScrollPane pane = new JScrollPane(this.m_table);
        pane.setBackground(Constants.BACKGROUND);
        pane.getViewport().setBackground(Constants.BACKGROUND);
        
        this.m_topPanel.setLayout(new BorderLayout());
        this.m_topPanel.setBackground(Constants.BACKGROUND);
        this.m_topPanel.add(pane, BorderLayout.CENTER);
        this.m_topPanel.setMinimumSize(MIN_SUBPANEL_SIZE);
    }
    
    private void createBottomPanel(){
        int buttonCount = 1;
        
        if (this.m_includeDeleteButton){
            this.m_deleteButton = new JButton("Delete Selected");
            WidgetUtils.generalButtonDecorator(this.m_deleteButton);
            this.m_deleteButton.setToolTipText("Delete the selected Tone Cluster");
            this.m_deleteButton.addActionListener(new DeleteButtonActionListener());
            buttonCount++;
        }
        if (this.m_includeSelectButton){
            this.m_selectButton = new JButton("Add To Sequencer");
            WidgetUtils.generalButtonDecorator(this.m_selectButton);
            this.m_selectButton.setPreferredSize(new Dimension(110,28));
            this.m_selectButton.setMaximumSize(new Dimension(110,28));
            this.m_selectButton.setMinimumSize(new Dimension(110,28));
            this.m_selectButton.setToolTipText("Add the selected Tone Cluster to the Sequencer");
            this.m_selectButton.addActionListener(new SelectButtonActionListener());
            buttonCount++;
        }
        

        // The label starts as "Create Cluster" because no row is selected yet. SelectionListener
        // switches it to "Edit Cluster" once a row is chosen.
        this.m_editSelectedAliasButton = new JButton("Create Cluster");
        WidgetUtils.generalButtonDecorator(this.m_editSelectedAliasButton);
        this.m_editSelectedAliasButton.setToolTipText("Edit the alias values on the selected Tone Cluster");
        this.m_editSelectedAliasButton.addActionListener(new EditAliasButtonListener());
        buttonCount++;
        
        this.m_playButton = new JButton("Play Selected");
        WidgetUtils.generalButtonDecorator(this.m_playButton);
        this.m_playButton.setToolTipText("Play selected Tone Cluster");
        this.m_playButton.addActionListener(new PlayButtonActionListener());
        
        
        final JPanel p = new JPanel();
        p.setBackground(Constants.BACKGROUND);
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        // Glue on both ends centres the buttons horizontally.
        p.add(Box.createHorizontalGlue());
        

        // The buttons are laid out left to right as play, create/edit, delete (if enabled) and
        // select (if enabled).
        p.add(this.m_playButton);
        p.add(Box.createHorizontalStrut(5));
        p.add(this.m_editSelectedAliasButton);
        p.add(Box.createHorizontalStrut(5));
        
        if (this.m_includeDeleteButton){
            p.add(this.m_deleteButton);
            p.add(Box.createHorizontalStrut(5));
        }
        if (this.m_includeSelectButton){
            p.add(this.m_selectButton);
        }
        
        p.add(Box.createHorizontalGlue());
        
        p.setBorder(BorderFactory.createEmptyBorder(WidgetConstants.BORDER_SIZE,0,WidgetConstants.BORDER_SIZE,0));

        this.m_bottomPanel.setLayout(new BorderLayout());
        this.m_bottomPanel.setBackground(Constants.BACKGROUND);
        this.m_bottomPanel.add(new JLabel("Child Note Values"), BorderLayout.NORTH);
        this.m_bottomPanel.add(this.createNoteListPanel(), BorderLayout.CENTER);
        this.m_bottomPanel.add(p, BorderLayout.SOUTH);
        this.m_bottomPanel.setMinimumSize(MIN_SUBPANEL_SIZE);
        this.m_bottomPanel.setBorder(BorderFactory.createEmptyBorder(WidgetConstants.BORDER_SIZE,
                                                                         WidgetConstants.BORDER_SIZE,
                                                                         WidgetConstants.BORDER_SIZE,
                                                                         WidgetConstants.BORDER_SIZE));
    }
    
    /**
     * Runs the update directly on the event dispatch thread, or queues it there from any other
     * thread.
     */
    private void setNoteListPanelDataSafely(){
        if (SwingUtilities.isEventDispatchThread()){
            this.setNoteListPanelData();
        }
        else{
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run(){
                    setNoteListPanelData();
                }});
        }
    }
    
    private void setNoteListPanelData(){
        // Labels are cleared first, so an empty selection leaves the panel empty.
        this.m_noteListPanel.removeAll();
        
        final int row = this.m_table.getSelectedRow();
        if (row < 0){
            // After removeAll the panel must be revalidated and repainted, or the old labels stay
            // on screen.
            this.m_noteListPanel.revalidate();
            this.m_bottomPanel.repaint();
            return;
        }
        
        final ToneCluster cluster = this.m_clusters.get(row);
        // Adds one label per note, in the cluster's note order.
        for (Note note : cluster.getNotes()){
            this.m_noteListPanel.add(new JLabel("Name: " + note.getNoteName() + " Octave: " + note.getOctave()
                                                    + " Frequency: " + note.getFrequency()));
        }
        
        this.m_noteListPanel.revalidate();
        this.m_bottomPanel.repaint();
    }
    
    private JScrollPane createNoteListPanel(){
        this.m_noteListPanel = new JPanel();
        this.m_noteListPanel.setBorder(BorderFactory.createEmptyBorder(0,
                                                                       WidgetConstants.BORDER_SIZE,
                                                                       0,
                                                                       WidgetConstants.BORDER_SIZE));
        this.m_noteListPanel.setBackground(Constants.BACKGROUND);
        this.m_noteListPanel.setLayout(new BoxLayout(this.m_noteListPanel, BoxLayout.Y_AXIS));
        
        JScrollPane scrollPane = new JScrollPane(this.m_noteListPanel);
        scrollPane.setBackground(Constants.BACKGROUND);
        return scrollPane;
    }
    
    /**
     * A full data-change event makes JTable drop its selection. SelectionListener then clears the
     * note list and resets the button to "Create Cluster".
     */
    private void repopulateDisplay(){
        this.m_clusters = MasterToneCluster.getInstance().getAllClusters();
        this.m_model.alertDataChange();
        this.m_topPanel.revalidate();
    }

    @Override
    public void toneChanged(){
        this.repopulateDisplay();
    }
    
    public void setEditButtonToCreateSafely(){
    	// The label is set inline on the event dispatch thread, or while the table is not showing
    	// yet. Otherwise the update is queued to that thread.
    	if (SwingUtilities.isEventDispatchThread() || !this.m_table.isShowing()){
    		this.setEditButtonToCreate();
    		return;
    	}
    	
    	SwingUtilities.invokeLater(new Runnable(){

			@Override
			public void run()
			{
				setEditButtonToCreate();
			}});
    }
    
    private void setEditButtonToCreate(){
    	this.m_editSelectedAliasButton.setText("Create Cluster");
    }

    public void setCreateButtonToEditSafely(){
    	// Follows the same threading rule as setEditButtonToCreateSafely.
    	if (SwingUtilities.isEventDispatchThread() || !this.m_table.isShowing()){
    		this.setCreateButtonToEdit();
    		return;
    	}
    	
    	SwingUtilities.invokeLater(new Runnable(){

			@Override
			public void run()
			{
				setCreateButtonToEdit();
			}});
    }
    
    private void setCreateButtonToEdit(){
    	this.m_editSelectedAliasButton.setText("Edit Cluster");
    }
    
    /**
     * The model has a single column with a blank header. Its row count and cell values are read
     * live from m_clusters, so they follow any list swap.
     */
    private class SelectorTableModel extends AbstractTableModel{
        private static final long serialVersionUID = 1L;
        public SelectorTableModel(){
            super();
        }
        
        @Override
        public int getColumnCount(){
            return 1;
        }
        
        @Override
        public String getColumnName(int columnIndex){
            return "";
        }
        
        @Override
        public int getRowCount(){
            return ToneClusterSelector.this.m_clusters.size();
        }
        
        public void alertDataChange(){
            this.fireTableDataChanged();
        }

        @Override
        public Object getValueAt(int rowIndex, 
                                 int columnIndex){
            final ToneCluster tc = ToneClusterSelector.this.m_clusters.get(rowIndex);
            // Each alias is followed by a space. For example, aliases "Cmaj" and "C" give the cell
            // text "Cmaj C ".
            final StringBuffer sb = new StringBuffer();
            
            for (String alias : tc.getAliases()){
                sb.append(alias);
                sb.append(" ");
            }
            
            return sb.toString();
        }
    }
    
    private class SelectionListener implements ListSelectionListener{
        @Override
        public void valueChanged(ListSelectionEvent e){
            // The note list is refreshed on every selection event, before the button label is
            // updated.
            setNoteListPanelDataSafely();
            if (ToneClusterSelector.this.m_table.getSelectedRow() < 0){
            	setEditButtonToCreateSafely();
            }
            else{
            	setCreateButtonToEditSafely();
            }
        }
    }
    
    private class DeleteButtonActionListener implements ActionListener{
        @Override
        public void actionPerformed(ActionEvent e){
            final int row = ToneClusterSelector.this.m_table.getSelectedRow();

            // Returns early when no row is selected, since getSelectedRow() gives -1.
            if (row < 0){ // Invalid row or no rows
                return;
            }
            
            ToneCluster selectedCluster =  ToneClusterSelector.this.m_clusters.get(
                            ToneClusterSelector.this.m_table.getSelectedRow());
            
            // Only the master tone cluster is changed here. The list and table are refreshed
            // through toneChanged if the master reports the removal.
            MasterToneCluster.getInstance().removeCluster(selectedCluster);
        }
    }
    
    private class SelectButtonActionListener implements ActionListener{
        @Override
        public void actionPerformed(ActionEvent e){
            fireSelectionEvent();
        }
    }
    
    private class PlayButtonActionListener implements ActionListener{
        
        @Override
        public void actionPerformed(ActionEvent e){
            if (m_table.getSelectedRow() < 0){
                return;
            }

            // All notes of the selected cluster are passed to the player together. Playback errors
            // are only printed, not shown to the user.
            ToneCluster tc = m_clusters.get(m_table.getSelectedRow());
            try{
                NotePlayer.getInstance().playNotes(tc.getNotes());
            }
            catch (IOException e1){
                e1.printStackTrace();
            }
            catch (MidiUnavailableException e1){
                e1.printStackTrace();
            }
            catch (InvalidMidiDataException e1){
                e1.printStackTrace();
            }
        }
    }
    
    /**
	 * Applies the editor's result once the editor dialog is deactivated.
	 */
	private class EditorListener extends WindowAdapter{
		
		/**
		 * Any deactivation of the dialog lands here, but only an OK result from the editor is
		 * applied.
		 */
		@Override
		public void windowDeactivated(WindowEvent e){
			boolean isNew = false;
			
			if (m_editor != null && m_editor.isHitOK()){
				// The current selection decides the mode: with no row selected the result becomes
				// a new cluster, otherwise it edits the selected one.
				ToneCluster initialCluster = getSelection();
				ToneCluster cluster;
				
				if (initialCluster == null){
					isNew = true;
					cluster = new ToneCluster(new ArrayList<Note>());
				}
				else {
					// Changes go into a clone so initialCluster stays unchanged and can serve as
					// the key for replaceCluster.
					cluster = (ToneCluster)initialCluster.clone();
				}
				
				List<String> aliases = m_editor.getAliases();
				// An empty alias list leaves the existing aliases unchanged. With no notes,
				// nothing is saved at all.
				if (aliases != null && aliases.size() > 0){
					cluster.setAllAliases(aliases);
				}
				
				List<Note> notes = m_editor.getNotes();
				if (notes != null && notes.size() > 0){
					cluster.setNotes(notes);
					
					// Looks for an existing cluster with the same notes, so a new cluster does not
					// duplicate it.
					ToneCluster match = MasterToneCluster.getInstance().getClusterMatchByNotes(notes);
					
					
					// A new cluster whose notes match an existing one is merged instead of added.
					// For example, creating notes C E G with alias "Cmaj" when C E G already
					// exists as "C major" replaces it with a clone carrying both aliases.
					if (isNew){
						if (match != null){
							ToneCluster newCluster = (ToneCluster)match.clone();
							List<String> newAliases = cluster.getAliases();
							for (String s : newAliases){
								newCluster.addAlias(s);
							}
							
							MasterToneCluster.getInstance().replaceCluster(match, newCluster);
						}
						else{
							
							MasterToneCluster.getInstance().addCluster(cluster);
							// Only this branch reloads m_clusters directly; the other branches
							// rely on the table refresh below.
							repopulateDisplay();
						}
					}
					else{
						// An edit always replaces the originally selected cluster, whether or not
						// its new notes match another cluster.
						MasterToneCluster.getInstance().replaceCluster(initialCluster, cluster);
					}
					
					// Fires a table change so the alias text shown for the rows is redrawn.
					m_model.alertDataChange();
				}
			}
		}
	}
    
    public class EditAliasButtonListener implements ActionListener{

 	    public EditAliasButtonListener(){ 
	    }
 	   
 	   @Override
 	   public void actionPerformed(ActionEvent evt){
 		  
 		   // The dialog is modal, so setVisible below blocks until it is closed.
 		   m_editorDialog = new JDialog(FrameParentSingleton.getInstance(), "Tone Cluster Editor", true);
 		   m_editorDialog.setSize(425, 400);
 		   
 		   List<Note> notes = null;
 		   List<String> aliases = null;
 		   
 		   ToneCluster cluster = getSelection();
 		   if (cluster != null){
 			   // With no selection, notes and aliases stay null and the editor opens empty, which
 			   // is the create case.
 			   notes = (List<Note>)cluster.getNotes();
 			   aliases = (List<String>)cluster.getAliases();
 		   }
 	   
 		   m_editor = new ToneClusterEditor(notes, aliases, m_editorDialog); 
 		   m_editorDialog.setContentPane(m_editor.getDisplay());
 		   m_editorDialog.setLocationRelativeTo(FrameParentSingleton.getInstance());
 		   // Registered before the modal dialog shows: it may deactivate before setVisible returns.
 		   m_editorDialog.addWindowListener(new EditorListener());
 		   m_editorDialog.setVisible(true);
 	   }
    }
    
    
    /**
     * A simple extension of JSplitPane that will position the divider at the 50% position
     * on the first call to paint().
     */
    private class DaveSplitPane extends JSplitPane{
        private static final long serialVersionUID = 1L;
        /**
         * This flag ensures the divider is positioned only once.
         */
        private boolean switchFlipped = false;
        
        public DaveSplitPane(int newOrientation,
                             JPanel newLeftComponent,
                             JPanel newRightComponent){
            super(newOrientation, newLeftComponent, newRightComponent);
        }
        
        @Override
        public void paint(Graphics graphics){
            super.paint(graphics);
            if (!this.switchFlipped) {
                this.switchFlipped = true;
                // A proportional divider location depends on the pane's current size, so it is
                // applied after the first paint, when a size exists. Later paints skip it so user
                // drags are kept.
                setDividerLocation(0.5);
            }
        }
    }
}

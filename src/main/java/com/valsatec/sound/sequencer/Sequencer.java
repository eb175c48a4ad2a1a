/*
 * Shows a step sequencer as a Swing panel: a grid of on/off cells with one row per tone cluster
 * and one column per step, a row-header list of each cluster's first alias, and Start, Stop, Add
 * Row and Delete Row buttons. Start plays the first column that has notes through the NotePlayer
 * singleton, and each meta event that NotePlayer then delivers plays the next column, so playback
 * walks the grid one column per event. The model's playing-column index drives the header
 * highlight. m_nextColToPlay is shared by the button handlers and the meta callback, which may run
 * on another thread, so Stop and playNextNote change it under the instance lock. Import and export
 * go through SequencerFileIO, which calls back into getDataForExport and setDataFromImport.
 */
package com.valsatec.sound.sequencer;

import com.valsatec.sound.fileIO.BaseFileIO;
import com.valsatec.sound.fileIO.FileIOHost;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.player.NotePlayer;
import com.valsatec.sound.preferences.MasterPreferences;
import com.valsatec.sound.toneCluster.MasterToneCluster;
import com.valsatec.sound.toneCluster.ToneCluster;
import com.valsatec.sound.toneCluster.ToneClusterSelector;
import com.valsatec.sound.toneCluster.ToneClusterSelectorListener;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.top.FrameParentSingleton;
import com.valsatec.sound.widgets.WidgetUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

/**
 * Serves as its own MetaEventListener to step playback, as the FileIOHost that exposes io, and as
 * the SequencerDataHost that hands rows to SequencerFileIO and takes them back.
 */
public class Sequencer implements MetaEventListener, FileIOHost, SequencerDataHost
{   
    private JTable m_table;
    private SequenceTableModel m_model;
    private JPanel m_display;
    private JButton m_stop;
    private JButton m_start;
    private JButton m_addRow;
    private JButton m_removeRow;
    /**
     * Holds one entry per model row, in the same order, so a selected list index is also the model
     * row index, which is how Delete Row picks its row.
     */
    private JList m_rowHeaders;
    private JScrollPane m_scrollPane;
        
    /**
     * Used for table rows, list cells and the list renderer alike, so each header name stays level
     * with its row.
     */
    private static final int ROW_HEIGHT = 18;
    /**
     * Minimum and maximum are both set to this, so every column is locked to 20 pixels and never
     * stretches with the panel.
     */
    private static final int COL_WIDTH = 20;

    /**
     * Next column for playNextNote. 0 starts a run. -1 means stopped or single-column play, so the
     * next meta event only restores the headers. A new sequencer starts stopped.
     */
    private int m_nextColToPlay = -1;
    
    private SequencerFileIO io;
        
    /**
     * createTableComponent must run before createDisplay, because createDisplay adds m_scrollPane
     * to the panel. Registering with NotePlayer routes every meta event it sends to meta(). The
     * row-header list is built here but only placed in the scroll pane by an import or by adding a
     * row.
     */
    public Sequencer(List<SequencerRow> data)
    {                                   
        this.createTableComponent(data);
        this.createDisplay();     
        
        NotePlayer.getInstance().addListener(this);
        
        //init the FileIO Relationship
        io = new SequencerFileIO(this);        
    }
    
    public JPanel getDisplay()
    {
        return m_display;
    }
    
    /**
     * Counts header list entries rather than model rows, and returns 0 when it is called before
     * the list exists.
     */
    public int getRowCount()
    {
        if (m_rowHeaders == null)        
            return 0;
        
        return m_rowHeaders.getModel().getSize();        
    }
    
    /**
     * Takes the first alias of each row's cluster, in model order, so every cluster must have at
     * least one alias or get(0) throws IndexOutOfBoundsException.
     */
    private Vector<String> createListModel()
    {
        Vector<String> listHeaders = new Vector<String>();
           
        for (SequencerRow row : m_model.getAllData())                
            listHeaders.add(row.getToneCluster().getAliases().get(0));
        
        return listHeaders;
    }
    
    /**
     * Builds the model, table, scroll pane and header list but leaves the header list out of the
     * scroll pane. The table's Boolean cells are drawn by SequencerRenderer and edited by
     * SequencerEditor.
     */
    private void createTableComponent(List<SequencerRow> data)
    {                        
        //create and configure the table
        m_model = new SequenceTableModel(data);

        m_table = new JTable(m_model);

        m_table.setBackground(Constants.BACKGROUND);
        m_table.setRowHeight(ROW_HEIGHT);
        m_table.setDefaultRenderer(Boolean.class, new SequencerRenderer());
        m_table.setDefaultEditor(Boolean.class, new SequencerEditor());
       
        //some event handlers for mouse events
        m_table.getTableHeader().setBackground(Constants.BACKGROUND);                                       
        // Header clicks play a single column on a left double-click, or save a column as a named
        // cluster on a right-click.
        m_table.getTableHeader().addMouseListener(new HeaderClickListener());
        m_table.getTableHeader().setDefaultRenderer(new InvertedColumnRenderer());

        for (int i = 0; i < m_table.getColumnCount(); i++)
        {
            m_table.getColumnModel().getColumn(i).setMinWidth(COL_WIDTH);
            m_table.getColumnModel().getColumn(i).setMaxWidth(COL_WIDTH);
        }
        
        //layout so that the table goes top to bottom in the scrollpane
        JPanel t_panel = new JPanel();
        t_panel.setBackground(Constants.BACKGROUND);
        t_panel.setLayout(new BorderLayout());
        t_panel.add(m_table, BorderLayout.CENTER);
                
        //create the scrollpane and paste the table in
        m_scrollPane = new JScrollPane(t_panel);
        m_scrollPane.setBackground(Constants.BACKGROUND);
               
        //create the list of rowheaders
        Vector<String> listHeaders = this.createListModel();
        
        m_rowHeaders = new JList(listHeaders);
        m_rowHeaders.setFixedCellHeight(ROW_HEIGHT);
        m_rowHeaders.setCellRenderer(new ListRenderer());
        m_rowHeaders.setBackground(Constants.BACKGROUND);
        
        // The viewport shows t_panel, not the table itself, so the table does not put its header
        // into the scroll pane; it has to be set here as the column header.
        m_scrollPane.setColumnHeaderView(m_table.getTableHeader());
        m_scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        m_scrollPane.setBackground(Constants.BACKGROUND);   
    }

    /**
     * Uses m_scrollPane, so it must run after createTableComponent.
     */
    private void createDisplay()
    {
        //create the panel we'll put everything in
        m_display = new JPanel();
        m_display.setBackground(Constants.BACKGROUND);
        m_display.setLayout(new BorderLayout());

        //put the table in the layout
        m_display.add(m_scrollPane, BorderLayout.CENTER);
                
        //and the buttons at the bottom.
        m_start = new JButton("Start");
        WidgetUtils.generalButtonDecorator(m_start);
        m_start.setToolTipText("Play the selected values in the sequencer");
        m_start.addActionListener(new StartButtonAction());

        m_stop = new JButton("Stop");
        WidgetUtils.generalButtonDecorator(m_stop);
        m_stop.setToolTipText("Stop playing.");
        m_stop.addActionListener(new StopButtonAction());
        
        m_addRow = new JButton("Add Row...");
        WidgetUtils.generalButtonDecorator(m_addRow);
        m_addRow.setToolTipText("Add a Tone Cluster to the Sequencer.");
        m_addRow.addActionListener(new AddRowAction());
        
        m_removeRow = new JButton("Delete Row");
        WidgetUtils.generalButtonDecorator(m_removeRow);
        m_removeRow.setToolTipText("Delete the selected Tone Cluster.");
        m_removeRow.addActionListener(new DeleteRowAction());
                        
        JPanel p = new JPanel();
        p.setBackground(Constants.BACKGROUND);
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        p.add(m_start);
        p.add(m_stop);
        p.add(m_addRow);
        p.add(m_removeRow);
        
        m_display.add(p, BorderLayout.SOUTH);
    }   
    
    ///FILE IO Methods/////////////////////////////////////////////////////////
    
    public BaseFileIO getFileIO()
    {
        return io;
    }
    
    public List<SequencerRow> getDataForExport()
    {
        return m_model.getAllData(); 
    }
    
    /**
     * A null list leaves everything as it was. Otherwise the rows are replaced, the header list is
     * rebuilt from them and put back into the scroll pane, which also restores it if it was
     * removed when the last row was deleted.
     */
    public void setDataFromImport(List<SequencerRow> data)
    {
        if (data == null) return;              
        
        // When this preference is on, each imported row's cluster is also added to the shared
        // MasterToneCluster list before the rows are set.
        if (MasterPreferences.getInstance().getTopPreferences().getSequencerPreferences().getImportTonesToClusterList())
        {
            for (SequencerRow row : data)
                MasterToneCluster.getInstance().addCluster(row.getToneCluster());
        }           
                
        m_model.setRows(data);
                
        m_rowHeaders.setListData(this.createListModel());
        m_scrollPane.setRowHeaderView(m_rowHeaders);
    }

    /**
     * called when importing a file loading the data in a table, setting the
     * data in the model and putting the rows in the list.
     */
    public void importData()
    {
        io.readWithFileChooser("Import Sequencer",FrameParentSingleton.getInstance());
    }

    /**
     * called when writing the table data in the model to a file on the local
     * system
     */
    public void exportData()
    {
        io.writeWithFileChooser("Export Sequencer",FrameParentSingleton.getInstance());
    }

    /**
     * -1 means no column is playing; the header is repainted so the highlight goes away.
     */
    private void restoreColumnHeaders()
    {
        m_model.setPlayingColIndex(-1);
        m_table.getTableHeader().repaint();
    }

    /**
     * Out-of-range columns, negative or at or past the table's column count, end the run by only
     * restoring the headers. A column with notes is highlighted and sent to NotePlayer, and a play
     * failure is printed and not passed on. An empty column advances both col and m_nextColToPlay
     * and recurses. Example: with column 0 empty and column 1 holding notes, playNotesAtColumn(0)
     * sets m_nextColToPlay to 1 and plays column 1.
     */
    private void playNotesAtColumn(int col)
    {
        if (col >= m_table.getColumnCount() || col < 0)
        {
            // done with this round of playing.
            restoreColumnHeaders();
        } else
        {
            m_model.setPlayingColIndex(col);
            m_table.getTableHeader().repaint();

            List<Note> notes = m_model.getNotes(col);
            // If every column from here to the end is empty, the recursion reaches the column
            // count and finishes by restoring the headers without playing anything.
            if (notes.size() > 0)
            {
                try
                {                    
                    NotePlayer.getInstance().playNotes(notes);                  
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            } else
            {
                // skip to the next note.
                m_nextColToPlay++;
                col++;
                playNotesAtColumn(col);
            }
        }
    }
    
    /**
     * Any meta message, whatever its type, advances playback by one step.
     */
    public void meta(MetaMessage message)
    {
        this.playNextNote();
    }
 
    // Synchronized with Stop, so a Stop between the check and the increment is not undone.
    private synchronized void playNextNote()
    {
        // A negative index, set by Stop or by a single-column play, only restores the headers.
        // Example: after the last column plays in a 50-column table the index becomes 50, and the
        // next event calls playNotesAtColumn(50), which restores the headers.
        if (m_nextColToPlay < 0
                || m_nextColToPlay > m_model.getColumnCount())
        {
            this.restoreColumnHeaders();
        } else
        {
            this.playNotesAtColumn(m_nextColToPlay);
            // The increment comes after the call because playNotesAtColumn may already have moved
            // the index past skipped empty columns; this moves it past the column that was
            // actually played.
            m_nextColToPlay++;           
        }
    }    
    
    /**
     * Away from the event thread and with the panel on screen, the change is deferred to the Swing
     * event thread. On that thread, or before the panel is shown, it runs at once.
     */
    private void addRowHeaderSafely()
    {
        if (!SwingUtilities.isEventDispatchThread()
                && m_display.isShowing())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    addRowHeader();
                }
            });
        } else
            this.addRowHeader();
    }
    
    private void addRowHeader()
    {
        m_scrollPane.setRowHeaderView(m_rowHeaders);
    }
    
    /**
     * Uses the same thread rule as addRowHeaderSafely.
     */
    private void removeRowHeaderSafely()
    {
        if (!SwingUtilities.isEventDispatchThread()
                && m_display.isShowing())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    removeRowHeader();
                }
            });
        } else
            this.removeRowHeader();
    }
    
    private void removeRowHeader()
    {
        // Dropping the row-header viewport makes getRowHeader() return null, which is what
        // selectionMade checks before putting the header list back. revalidate lets the layout
        // take back the space.
        m_scrollPane.setRowHeader(null);        
        m_scrollPane.revalidate();
    }
      
    /**
     * Fills the sequencer with one row for every cluster in MasterToneCluster and shows it in a
     * bare 400 by 400 frame.
     */
    public static void main(String[] args)
    {
        List<ToneCluster> clist = MasterToneCluster.getInstance().getAllClusters();
        List<SequencerRow> rows = new ArrayList<SequencerRow>();
        for (ToneCluster cluster : clist)            
            rows.add(new SequencerRow(cluster));
        
        Sequencer seq = new Sequencer(rows);

        JFrame f = new JFrame();
        f.setSize(400, 400);
        f.getContentPane().add(seq.getDisplay());
        f.setVisible(true);
    }

    // inner classes//////////////////////////////////////////////////////////

    private class StartButtonAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Restarts from column 0 every time, even in the middle of a run; later columns follow
            // from meta events.
            m_nextColToPlay = 0;

            Sequencer.this.playNextNote();
        }
    }

    private class StopButtonAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Only the index needs the lock, because playNextNote reads and increments it.
            // NotePlayer is not called here, so the next meta event finds -1 and only restores the
            // headers.
            synchronized (Sequencer.this)
            {
                m_nextColToPlay = -1;
            }
            m_model.setPlayingColIndex(-1);
            m_table.getTableHeader().repaint();
        }
    }

    private class AddRowAction implements ActionListener, ToneClusterSelectorListener
    {
        public void actionPerformed(ActionEvent e)
        {  
            // The dialog is modal, so setVisible blocks until it closes; rows are added through
            // selectionMade, which the selector calls while the dialog is open.
            JDialog dlg = new JDialog(FrameParentSingleton.getInstance(), true);
            dlg.setTitle("Sequencer Tone Selector");
            
            List<ToneCluster> toneclusters = MasterToneCluster.getInstance().getAllClusters();
            
            ToneClusterSelector selector = new ToneClusterSelector(toneclusters, true,false);
            selector.addToneClusterSelectorListener(this);
            
            dlg.add(selector.getDisplay());
            dlg.setSize(400, 400);
            dlg.setLocationRelativeTo(FrameParentSingleton.getInstance());
            
            dlg.setVisible(true);                                  
        }
  
        /**
         * Adds the chosen cluster as a new row, rebuilds the header list to match, and puts the
         * header list into the scroll pane when none is there, which is true before the first
         * import or add and after the last row is deleted.
         */
        public void selectionMade(EventObject evt)
        {            
            ToneClusterSelector selector = (ToneClusterSelector)evt.getSource();
            
            ToneCluster selectedTone = selector.getSelection();
            
            m_model.addRow(selectedTone);
            
            m_rowHeaders.setListData(Sequencer.this.createListModel());
                                       
            if (m_scrollPane.getRowHeader() == null)                         
                Sequencer.this.addRowHeaderSafely();       
            
            m_scrollPane.revalidate();
        }
    }
    
    private class DeleteRowAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // -1 means nothing is selected, and the row count stays as it is.
            int index = m_rowHeaders.getSelectedIndex();
            if (index < 0) return;
            
            m_model.removeRow(index);
            m_rowHeaders.setListData(createListModel());
                        
            // With no rows left, the header viewport is removed rather than left holding an empty
            // list.
            if (m_model.getRowCount() == 0)
                Sequencer.this.removeRowHeaderSafely();
        }
    }
    
    /**
     * One label is reused for every list cell: each call resets its text and colors and returns
     * the same object.
     */
    private class ListRenderer extends JLabel implements ListCellRenderer
    {        
        private static final long serialVersionUID = 1L;

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            this.setText((String)value);
            // Opaque, so the selection background is painted.
            this.setOpaque(true);
            this.setSize(50, ROW_HEIGHT);
            
            this.setBorder(BorderFactory.createEmptyBorder(1,5,0,5));
            
            if (isSelected)
            {
                setForeground(Color.CYAN);
                setBackground(Color.blue);
            } else
            {
                setForeground(Color.black);
                setBackground(Constants.BACKGROUND);
            }
            
            return this;
        }
    }
   
    private class HeaderClickListener extends MouseAdapter 
    {
        public void mouseClicked(MouseEvent e)
        {
            // A left double-click plays just that column. Empty columns are ignored, and the index
            // is set to -1 so the meta event that follows only clears the highlight instead of
            // going on to later columns.
            if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1)
            {
                Point pt = e.getPoint();
                
                int column =m_table.getColumnModel().getColumnIndexAtX(pt.x);
                
                if (column < 0) return;
                
                List<Note> notes = m_model.getNotes(column);            
            
                if (notes.size() == 0) return;
            
                m_nextColToPlay = -1;
                m_model.setPlayingColIndex(-1);           
            
                Sequencer.this.playNotesAtColumn(column);                     
            }
            else if (e.getButton() == MouseEvent.BUTTON3)
            {
                // A right-click turns the clicked column's notes into a new cluster, named by the
                // user, and adds it to MasterToneCluster.
                Point pt = e.getPoint();

                int column = m_table.getColumnModel().getColumnIndexAtX(pt.x);

                if (column < 0) return;

                List<Note> notes = m_model.getNotes(column);

                if (notes == null) return;

                // With no selection values given, the dialog shows a free text field; it returns
                // null when cancelled, and then nothing is added.
                String n = (String)JOptionPane.showInputDialog(FrameParentSingleton.getInstance(),
                        "Please create a name for this tone cluster", 
                        "Tone Cluster Naming",
                        JOptionPane.QUESTION_MESSAGE, null, null, null);

                if (n == null) return;

                ToneCluster cluster = new ToneCluster(notes);
                cluster.addAlias(n);
                
                MasterToneCluster.getInstance().addCluster(cluster);               
            }
        }
    }
}

/*
 * Builds a Swing panel for editing a list of notes. It holds a NoteTable in a scroll pane, a JList
 * row header beside it, and Add, Delete, Play Selected and Play All buttons. The table owns the
 * data: callers load it with setData and read it back with getData, calling commitEditorChanges
 * first if a cell may still be open. Rows are picked in the header list, so Delete and Play
 * Selected both read the header's selected indices. The header is attached or removed as the row
 * count moves between zero and nonzero.
 */
package com.valsatec.sound.toneCluster.editor.NoteEditor;

import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.player.NotePlayer;
import com.valsatec.sound.toneCluster.editor.AliasEditor.RowHeaderController;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.widgets.WidgetUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiUnavailableException;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellEditor;

public class NoteEditor {
  private JPanel m_display;
  private NoteTable m_table = new NoteTable();  
  private JScrollPane m_scrollPane;
  private JButton m_add;
  private JButton m_delete;
  private JButton m_playSelected;
  private JButton m_playAll;
  /**
   * Row header list beside the table. Its selection is the only row selection the editor uses,
   * because createDisplay turns off table row and column selection.
   */
  private JList m_rowHeaders;

  /**
   * Used as both the header list's fixed cell height and the table row height, so each header
   * label lines up with its table row. It is read only during construction, so changing it later
   * alters neither.
   */
  public int ROW_HEIGHT = 18;

  public NoteEditor() {
    super();
    createDisplay();
  }

  /**
   * Ends any open cell edit with stopCellEditing, which makes JTable write the edited value into
   * the model. Without this, getData would miss a value still being typed. Does nothing when no
   * cell is being edited.
   */
  public void commitEditorChanges() {
    //
    // stop cell editing
    //
    TableCellEditor editor = m_table.getDisplay().getCellEditor();
    if (editor != null) {
      editor.stopCellEditing();
    }
  }  
  
  /**
   * @param data
   */
  public void setData(List<Note> data) {
    m_table.setData(data);
    // Attaches the row header only when there is at least one note; a null or empty list leaves
    // the header view as it was.
    if(data != null && data.size() > 0) {
      m_scrollPane.setRowHeaderView(m_rowHeaders);
    }
  }
  
  /**
   * @return List
   */
  public List<Note> getData() {
    return m_table.getData();
  }

  /**
   * @return JPanel
   */
  public JPanel getDisplay() {
    return m_display;
  }
  
  private void removeRowHeader() {    
    m_scrollPane.setRowHeader(null);    
    m_scrollPane.revalidate();
  }
  
  private void addRowHeader() {
    m_scrollPane.setRowHeaderView(m_rowHeaders);
    m_scrollPane.revalidate();
  }  
  
  private void createDisplay() {
    m_scrollPane = new JScrollPane(m_table.getDisplay());    
    m_scrollPane.setBackground(Constants.BACKGROUND);
    
    m_scrollPane.setColumnHeaderView(m_table.getDisplay().getTableHeader());
    m_scrollPane.setBackground(Constants.BACKGROUND);
    m_scrollPane.getViewport().setBackground(Constants.BACKGROUND);
    m_scrollPane.getHorizontalScrollBar().setBackground(Constants.BACKGROUND);
    m_scrollPane.getVerticalScrollBar().setBackground(Constants.BACKGROUND);
    m_table.getDisplay().getTableHeader().setBackground(Constants.BACKGROUND);

    m_rowHeaders = new JList();
    m_rowHeaders.setCellRenderer(new ListRenderer());
    m_rowHeaders.setFixedCellHeight(ROW_HEIGHT);        

    // Gives the header list to a RowHeaderController and registers that controller for the model's
    // row count events. This is the only link here between the model's row count and the header
    // list, and the size checks in the Add and Delete listeners read the list after those events.
    RowHeaderController lc = new RowHeaderController();
    lc.setRowHeader(m_rowHeaders);
    m_table.addRowCountListener(lc);
    
    m_table.getDisplay().setRowHeight(ROW_HEIGHT);
    m_table.getDisplay().setRowSelectionAllowed(false);
    m_table.getDisplay().setColumnSelectionAllowed(false);
    m_table.getDisplay().getTableHeader().setBackground(Constants.BACKGROUND);
    
    m_display = new JPanel();
    m_display.setBackground(Constants.BACKGROUND);
    m_display.setLayout(new BorderLayout());
    m_display.add(m_scrollPane, BorderLayout.CENTER);
    m_display.add(createButtonPanel(), BorderLayout.SOUTH);
  } 

  private JPanel createButtonPanel() {
    m_add = new JButton("Add");
    WidgetUtils.generalButtonDecorator(m_add);
    m_add.setToolTipText("Add a note to this tone cluster.");
    m_add.addActionListener(new AddRowListener());
    
    m_delete = new JButton("Delete");    
    m_delete.setToolTipText("Delete the selected note.");
    WidgetUtils.generalButtonDecorator(m_delete);
    m_delete.addActionListener(new DeleteRowListener());
    
    m_playSelected = new JButton("Play Selected");
    m_playSelected.setToolTipText("Play the selected note.");
    WidgetUtils.generalButtonDecorator(m_playSelected);
    m_playSelected.addActionListener(new PlaySelectedListener());
    
    m_playAll = new JButton("Play All");
    m_playAll.setToolTipText("Play all notes in this tone cluster.");
    WidgetUtils.generalButtonDecorator(m_playAll);
    m_playAll.addActionListener(new PlayAllListener());
    
    //
    // Add the buttons to a panel and return it
    //
    JPanel buttonPanel = new JPanel();
    buttonPanel.setBackground(Constants.BACKGROUND);
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(m_add);
    buttonPanel.add(Box.createHorizontalStrut(5));
    buttonPanel.add(m_delete);
    buttonPanel.add(Box.createHorizontalStrut(5));
    buttonPanel.add(m_playSelected);
    buttonPanel.add(Box.createHorizontalStrut(5));
    buttonPanel.add(m_playAll);
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
    return buttonPanel;
  }
  
  /**
   * MIDI and IO failures are printed and swallowed, so they never reach the button's action
   * listener.
   */
  private void playNotes(List<Note> notes) {
    try {
      NotePlayer.getInstance().playNotes(notes);
    }catch(InvalidMidiDataException err) {
      err.printStackTrace();
    }catch(MidiUnavailableException err) {
      err.printStackTrace();
    }catch(IOException err) {
      err.printStackTrace();
    }
  }
  
  /**
   * AddRowListener
   *
   * Adds a row to the table.
   */
  private class AddRowListener implements ActionListener {
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent arg0) {
      //
      // Add a row to the bottom of the table
      //
      m_table.addRow();
      //
      // If a row header isnt showing lets show it
      //
      if(m_rowHeaders.getModel().getSize() == 1) {
        // addRow has already fired its row count event by now. A header size of 1 means the table
        // just went from empty to one row, the only case where the header must be attached.
        addRowHeader();
      }
    }

  }
  
  /**
   * DeleteRowListener
   *
   * Deletes the rows selected in the row header.
   */
  private class DeleteRowListener implements ActionListener {
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent arg0) {
      //
      // Retreive the selected row
      //
      int[] rows = m_rowHeaders.getSelectedIndices();      
      // getSelectedIndices returns indices in increasing order, which NoteTable.deleteRow relies
      // on when it deletes from the end. An empty selection makes the call a no-op.
      m_table.deleteRow(rows);

      // Once the last row is gone the header is detached, mirroring the size-1 check in
      // AddRowListener.
      if(m_rowHeaders.getModel().getSize() == 0) {
        removeRowHeader();
      }
    }
  }  
  
  /**
   * PlaySelectedListener
   *
   * Plays the selected notes.
   */
  private class PlaySelectedListener implements ActionListener {
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent arg0) {
      //
      // Play the rows selected in the row header, as Delete takes them
      //
      List<Note> data = m_table.getData();
      List<Note> selected = new ArrayList<Note>();
      // Indices come from the header list because table row selection is disabled. data is built
      // fresh from the model, so header row i maps to note i. With nothing selected, an empty list
      // is played.
      for(int row : m_rowHeaders.getSelectedIndices()) {
        selected.add(data.get(row));
      }
      playNotes(selected);
    }      
  }

  /**
   * PlayAllListener
   *
   * Plays all notes.
   */
  private class PlayAllListener implements ActionListener {
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent arg0) {
      //
      // Play all rows
      //
      playNotes(m_table.getData());
    }      
  }
  
  /**
   * ListRenderer
   *
   * Renders the row header labels.
   */
  private class ListRenderer extends JLabel  implements ListCellRenderer {
    private static final long serialVersionUID = 1L;
        
    /* (non-Javadoc)
     * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
     */
    public Component getListCellRendererComponent(
        JList jList,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus) {
        
      // This one JLabel is reused for every header cell, so opacity, border and colours are set on
      // each call rather than carried over from the previous cell.
      setOpaque(true);

      // Header values are cast to String, so the header list model must hold only strings;
      // anything else throws ClassCastException.
      setText((String) value);
      
      setBorder(BorderFactory.createEmptyBorder(1, 5, 0, 5));      

      if (isSelected) {
        setForeground(Color.green);
        setBackground(Color.black);        
      } else {
        setForeground(Color.black);
        setBackground(Constants.BACKGROUND);
      }
      
      return this;
    }
    
  }

  /**
   * @param args
   */
  public static void main(String[] args) {
    // Demo: loads notes built from twelve-tone ranks 2 and 5 in octaves 4 and 3, and shows the
    // editor in a 400 by 400 frame that exits the JVM on close.
    List<Note> data = new ArrayList<Note>();
    data.add(MasterNote.getInstance().getTwelveToneByRank(2).createNote(4));
    data.add(MasterNote.getInstance().getTwelveToneByRank(5).createNote(3));

    NoteEditor editor = new NoteEditor();
    editor.setData(data);
    JFrame frame = new JFrame();
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);          
      }
    });
    frame.getContentPane().add(editor.getDisplay());
    frame.setSize(new Dimension(400,400));
    frame.setVisible(true);
  }
}

package com.valsatec.sound.chord.chordTypes.editor.view.editDialog;

import com.valsatec.sound.chord.chordTypes.editor.view.RootChooserPanel;
import com.valsatec.sound.chord.chordTypes.editor.view.table.MultipleSelectionIntervalsTablePanel;
import com.valsatec.sound.interval.Interval;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.note.TwelveTone;
import com.valsatec.sound.player.NotePlayer;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.top.FrameParentSingleton;
import com.valsatec.sound.top.Main;
import com.valsatec.sound.widgets.TriangleOkCancel;
import com.valsatec.sound.widgets.WidgetUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiUnavailableException;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The gui for selecting intervals for chord types.
 * 
 *
 */
public class EditDialog extends JDialog {
    
    private static final long serialVersionUID = 1L;
    private MultipleSelectionIntervalsTablePanel m_source; 
    private MultipleSelectionIntervalsTablePanel m_destination;
    private RootChooserPanel m_rootChooser = new RootChooserPanel();
    private JButton m_copy = new JButton(">");
    private JButton m_delete = new JButton("<");
    private TriangleOkCancel m_okCancel = new TriangleOkCancel();
    /**
     * This stays false unless OK passes the limit check. Cancel or closing the window leaves isOK
     * false.
     */
    private boolean m_userHitok = false;
    // if negative, the limit is ignored.
    private int m_limit = -1;
    
    // the listener for the play oval plays these intervals together with
    // the ones in the destination panel.
    private List<Interval> m_necessaryIntervals; 

    /**
     * Constructor.
     * @param frame
     * @param source
     * @param destination
     * @param necessaryIntervals
     * @param limit
     */
    public EditDialog(Frame frame, List<Interval> source, List<Interval> 
            destination, List<Interval> necessaryIntervals, int limit) {
        // The dialog is modal. setVisible(true) at the end of the constructor blocks until the
        // dialog is hidden, so callers can read isOK and getDestinationData as soon as
        // construction returns.
        super(frame, true);
        this.setTitle("Interval Chooser");
        m_necessaryIntervals = necessaryIntervals;
        m_limit = limit;
        // createDisplay creates m_source and m_destination, so it must run before the setData
        // calls below.
        JPanel display = createDisplay();
        display.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.setContentPane(display);
        this.setSize(Main.SMALL_DIALOG_SIZE);
        m_source.setData(source);
        m_destination.setData(destination);
        // The listeners must be wired before setVisible, because that call blocks and the dialog
        // is already interactive.
        wireButtons();
        // Passing null centers the dialog on the screen rather than over the frame.
        this.setLocationRelativeTo(null);
        this.setVisible(true);
    }    
    
    
    /**
     * @return true if the user hit the OK button.
     */
    public boolean isOK() {
        return m_userHitok;
    }
    
    
    /**
     * @return the list of Intervals in the destination table.
     */
    public List<Interval> getDestinationData() {
        return m_destination.getData();
    }
    
    
    /**
     * Wire copy, delete, root chooser, commit, cancel.
     *
     */
    private void wireButtons() {
        m_copy.addActionListener(new AddIntervalActionListener());
        WidgetUtils.generalButtonDecorator(m_copy);
        m_copy.setToolTipText("Copy selected intervals to the destination " +
                "group.");
        m_delete.addActionListener(new DeleteIntervalActionListener());
        WidgetUtils.generalButtonDecorator(m_delete);
        m_delete.setToolTipText("Remove the selected interval from the " +
                "destination group.");
        m_rootChooser.addButtonListener(new PlayAllButtonListener());
        m_okCancel.addOkButtonListener(new OKButtonListener());
        m_okCancel.addCancelButtonListener(new CancelButtonListener());
        m_okCancel.setBackground(Constants.BACKGROUND);
    }

    
    /**
     * copy/delete, root chooser, commit, cancel
     * @return
     */
    private JPanel createDisplay() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBackground(Constants.BACKGROUND);
        
        JPanel copyDeletePanel = new JPanel();
        copyDeletePanel.setBackground(Constants.BACKGROUND);
        copyDeletePanel.setLayout(new BoxLayout(copyDeletePanel, BoxLayout.Y_AXIS));
        copyDeletePanel.add(Box.createVerticalGlue());
        copyDeletePanel.add(m_copy);
        copyDeletePanel.add(Box.createVerticalStrut(10));
        copyDeletePanel.add(m_delete);
        copyDeletePanel.add(Box.createVerticalGlue());
        
        m_source = new MultipleSelectionIntervalsTablePanel("Source");
        m_destination = new MultipleSelectionIntervalsTablePanel("Destination");

        JPanel tablesPanel = new JPanel();
        tablesPanel.setBackground(Constants.BACKGROUND);
        tablesPanel.setLayout(new BoxLayout(tablesPanel, BoxLayout.X_AXIS));
        tablesPanel.add(m_source);
        tablesPanel.add(Box.createHorizontalStrut(5));
        tablesPanel.add(copyDeletePanel);
        tablesPanel.add(Box.createHorizontalStrut(5));
        tablesPanel.add(Box.createHorizontalGlue());
        tablesPanel.add(m_destination);
        
        JPanel panelSouth = new JPanel();
        panelSouth.setBackground(Constants.BACKGROUND);
        panelSouth.setLayout(new BoxLayout(panelSouth, BoxLayout.X_AXIS));
        panelSouth.add(Box.createHorizontalGlue());
        panelSouth.add(m_rootChooser);
        panelSouth.add(Box.createHorizontalGlue());
        
        JPanel panelSouthTwo = new JPanel();
        panelSouthTwo.setBackground(Constants.BACKGROUND);
        panelSouthTwo.setLayout(new BoxLayout(panelSouthTwo, BoxLayout.Y_AXIS));
        panelSouthTwo.add(panelSouth);
        panelSouthTwo.add(Box.createVerticalStrut(10));
        panelSouthTwo.add(m_okCancel);
        
        panel.add(tablesPanel, BorderLayout.CENTER);
        panel.add(panelSouthTwo, BorderLayout.SOUTH);

        return panel;
    }
    
    
    /**
     * Removing rows here touches only the destination. The source table is left as is.
     */
    private class DeleteIntervalActionListener implements ActionListener {
        /**
         * Delete the interval from the destination panel only.
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent arg0) {
            m_destination.deleteSelections();
        }
    }
    

    private class AddIntervalActionListener implements ActionListener {
        public void actionPerformed(ActionEvent arg0) {
            // Copy leaves the selected rows in the source. If nothing is selected, the loop does
            // nothing.
            List<Interval> data = m_source.getSelectedData();
            for (Interval interval : data) {
                m_destination.addItem(interval);
            }
        }
    }
    
    
    /**
     * @return the active root note selected. Note that the delivered rank will bring with it
     * a default octave of 4 and will therefore need to be transposed by the Interval if necessary.
     */
    private Note getActiveNote() {
        String noteName = m_rootChooser.getBoxSelection(); 
        // With no root chosen there is nothing to transpose from. The play listener then plays
        // nothing.
        if (noteName == null)
            return null;
        int rank = TwelveTone.getRankByNoteName(noteName);
        // The octave is always 4. For example, a root of "C" gives C in octave 4, and each
        // Interval's getNextNote places the other notes relative to it.
        return MasterNote.getInstance().getTwelveToneByRank(rank).createNote(4);
    }

    
    /**
     * Plays as many notes in unison as given.
     * @param notes
     */
    private void playNotes(List<Note> notes) {
        // MIDI and IO failures are only printed. The dialog stays open and simply plays nothing.
        try {
            NotePlayer.getInstance().playNotes(notes);
        } catch (InvalidMidiDataException e) {
            e.printStackTrace();
        } catch (MidiUnavailableException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    
    
    private class PlayAllButtonListener implements ActionListener {

        /**
         * When the play all oval is hit, we want to find out what is both in the 
         * destination panel and the initially passed in intervals (if any) and
         * combine these intervals with the selected root note and play out these
         * notes in unison.
         */
        public void actionPerformed(ActionEvent e) {
            Note rootNote = getActiveNote();
            if (rootNote == null)
                return;
            List<Note> newNotes = new ArrayList<Note>();
            List<Interval> dataList = m_destination.getData();
            // Necessary intervals are optional. When present, they sound together with the
            // destination intervals, so the user hears the full chord.
            if (m_necessaryIntervals != null)
                dataList.addAll(m_necessaryIntervals);
            for (Interval interval : dataList) {
                newNotes.add(interval.getNextNote(rootNote));
            }
            playNotes(newNotes);
        }
    }
    
    
    /**
     * The cancel button just hides the displayed dialog.
     *
     */
    private class CancelButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent arg0) {
            // Hiding the dialog releases the blocked constructor without setting m_userHitok.
            setVisible(false);
        }
    }
    
    
    private class OKButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent arg0) {
            // A negative limit disables the check. With a limit of 3 and 4 destination rows, the
            // message appears and the dialog stays open for further edits.
            if (m_limit >= 0 && m_destination.getData().size() > m_limit) {
                JOptionPane.showOptionDialog(FrameParentSingleton.getInstance(),
                        "You have selected more items than allowed for this " +
                        "panel.", 
                        "Too many entries.", JOptionPane.DEFAULT_OPTION, 
                        JOptionPane.PLAIN_MESSAGE, null, null, null);
                return;
            }            
            m_userHitok = true;
            setVisible(false);
        }
    }
}

/*
 * Panel that lists found chords and lets the user pick one, play it alone or after the query
 * chords, and pass it on through an "Add To Query" button whose listeners are supplied from
 * outside. Callers fill it with setDataSafely for results and setQueryChords for the query
 * sequence, and read the pick with getSelection. As its PlayerHost, the RootChooser player calls
 * getSinglePlayNotes and getSequencePlayNotes. The panel is built once in the constructor and
 * exposed through getDisplay.
 */
package com.valsatec.sound.progression.suggestor.display;

import com.valsatec.sound.chord.Chord;
import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.widgets.WidgetUtils;
import com.valsatec.sound.widgets.rootChooser.PlayerData;
import com.valsatec.sound.widgets.rootChooser.PlayerHost;
import com.valsatec.sound.widgets.rootChooser.RootChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class ResultDisplay implements PlayerHost {
    /**
     * Backing data for m_chooser; setData refills this Vector in place and then hands it back to
     * the list.
     */
    private Vector<Chord> m_chords;
    private JList m_chooser;
    
    /**
     * A list of its own, so setQueryChords copies the caller's entries and later changes to the
     * caller's list do not reach playback.
     */
    private List<Chord> m_queryChords = new ArrayList<Chord>();
    
    private JButton m_addToQuery = new JButton("Add To Query");
    
    private JPanel m_display;
    private RootChooser m_player;
    
    public ResultDisplay() {
        m_chords = new Vector<Chord>();
        createDisplay();
    }
    
    public void setQueryChords(List<Chord> chords) {
        m_queryChords.clear();
        m_queryChords.addAll(chords);
    }
    
    /**
     * The panel attaches no behaviour of its own to the button; only listeners added here respond
     * to a press.
     */
    public void addAddToListener(ActionListener listener) {
        m_addToQuery.addActionListener(listener);
    }
    
    /**
     * A null list is ignored and the current results stay. Off the event thread with the list on
     * screen, the update is queued with invokeLater and this method returns before it runs.
     * Otherwise, including before the panel is shown, the list is updated at once on the calling
     * thread.
     */
    public void setDataSafely(final List<Chord> data) {
        if (data == null) {
            return;
        }
        if (!SwingUtilities.isEventDispatchThread() && m_chooser.isShowing()) {
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    setData(data);
                }
            });
            return;
        }
        setData(data);
    }
    
    /**
     * Clears m_chords and refills it with clones of the given chords instead of the caller's
     * objects, then resets the list data and repaints.
     */
    private void setData(List<Chord> data) {
        m_chords.clear();
        for (Chord c : data) {
            m_chords.add((Chord)c.clone());
        }
        m_chooser.setListData(m_chords);
        m_chooser.revalidate();
        m_chooser.repaint();
    }

    /**
     * Null when nothing is selected, for example right after setData replaces the list data, since
     * setting new list data clears the selection.
     */
    public Chord getSelection() {
        return (Chord)m_chooser.getSelectedValue();
    }

    /**
     * Returns null when no result is selected, so there is nothing to play.
     */
    public PlayerData getSinglePlayNotes() {
        Chord c = (Chord) m_chooser.getSelectedValue();
        
        if (c == null) {
            return null;
        }
        
        return PlayerData.Create(c.getNotes());
    }
    
    /** 
     * This will play the query sequence and the found chord.
     */
    public PlayerData getSequencePlayNotes() {
        // Query chords come first, then the selected result if there is one. With no selection
        // only the query chords play; with neither, the list is empty.
        List<List<Note>> playData = new ArrayList<List<Note>>();
        for (Chord c : m_queryChords) {
            playData.add(c.getNotes());
        }
        
        Chord found = (Chord) m_chooser.getSelectedValue();
        if (found != null) {
            playData.add( found.getNotes() );
        }
        
        return PlayerData.CreateMulti(playData);
    }
    
    private void createDisplay() {
        m_display = new JPanel();
        m_display.setLayout( new BorderLayout() );
        m_display.add( createTopDisplay(), BorderLayout.CENTER);
    }
    
    private JPanel createTopDisplay() {
        // Single selection limits getSelection and both play methods to one chosen chord.
        m_chooser = new JList( m_chords );
        m_chooser.setCellRenderer( new ChordRenderer() );
        m_chooser.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
        
        // Passing this as host makes both play buttons take their notes from this panel's
        // selection and query chords.
        m_player = new RootChooser(this, "Play One", "Play All", false, true, false );
        
        WidgetUtils.generalButtonDecorator(m_addToQuery);
        m_addToQuery.setToolTipText( "Add the selection back to the query." );
        
        JPanel wrappedButton = new JPanel();
        wrappedButton.setLayout( new BoxLayout( wrappedButton, BoxLayout.X_AXIS ));
        wrappedButton.add( Box.createHorizontalStrut(7));
        wrappedButton.add( m_addToQuery);
        wrappedButton.add( Box.createHorizontalGlue() );
        wrappedButton.setBackground( Constants.BACKGROUND);
        wrappedButton.setBorder( 
                BorderFactory.createEmptyBorder(5, 0, 5, 0));
        
        JPanel rootChooserWrapper = new JPanel();
        rootChooserWrapper.setLayout( new BoxLayout( rootChooserWrapper, BoxLayout.Y_AXIS));
        rootChooserWrapper.add( Box.createVerticalGlue() );
        rootChooserWrapper.add( Box.createVerticalStrut(15));
        rootChooserWrapper.add( m_player.getDisplay() );
        rootChooserWrapper.add( Box.createVerticalGlue() );
        rootChooserWrapper.setBackground( Constants.BACKGROUND );
        rootChooserWrapper.setBorder( 
                BorderFactory.createEmptyBorder(0, 0, 0, 5) );
        
        JPanel title = new JPanel();
        title.setLayout( new BoxLayout( title, BoxLayout.X_AXIS));
        title.add(Box.createHorizontalGlue());
        title.add( new JLabel("Search Results"));
        title.add(Box.createHorizontalGlue());
        title.setBackground( Constants.BACKGROUND );
        title.setBorder( 
                BorderFactory.createEmptyBorder(0, 0, 10, 0) );
        
        JScrollPane scroller = new JScrollPane(m_chooser);
        scroller.setBackground( Constants.BACKGROUND );
        // The empty border sits outside the black line, so the list is inset 5 pixels on its left
        // and right.
        EmptyBorder  b = new EmptyBorder(0, 5, 0, 5);
        LineBorder lb = new LineBorder( Color.black );
        CompoundBorder cb = new CompoundBorder(b, lb);
        scroller.setBorder( cb );
        
        // Results go in the centre, the button below, the title above and the player to the right.
        JPanel content = new JPanel();
        content.setLayout( new BorderLayout() );
        content.add( scroller, BorderLayout.CENTER );
        content.add( wrappedButton, BorderLayout.SOUTH );
        content.add( title, BorderLayout.NORTH );
        content.add( rootChooserWrapper, BorderLayout.EAST );
        return content;
    }
    
    public JPanel getDisplay() {
        return m_display;
    }
    
    /**
     * Demo that builds three octave-4 chords of types maj, min and dim from ranks 3, 1 and 5, and
     * shows them in a 400 by 400 frame through a QueryDisplay.
     */
    public static void main( String[] args ) {
        Note note = MasterNote.getInstance().
            getTwelveToneByRank(3).
            createNote( 4 );
        Chord c = new Chord();
        c.setChordType(note, MasterChordType.getInstance().getChordTypeByName("maj"));
        
        Note note2 = MasterNote.getInstance().
            getTwelveToneByRank(1).
            createNote( 4 );
        Chord c2 = new Chord();
        c2.setChordType(note2,  MasterChordType.getInstance().getChordTypeByName("min"));
        
        Note note3 = MasterNote.getInstance().
            getTwelveToneByRank(5).
            createNote( 4 );
        Chord c3 = new Chord();
        c3.setChordType(note3, MasterChordType.getInstance().getChordTypeByName("dim"));
        
        List<Chord> chords = new ArrayList<Chord>();
        chords.add(c);
        chords.add(c2);
        chords.add(c3);
        
        QueryDisplay q = new QueryDisplay();
        q.setDataSafely(chords);
        
        JFrame frame = new JFrame();
        frame.setContentPane( q.getDisplay() );
        frame.setSize(400, 400);
        frame.setVisible(true);
    }
}

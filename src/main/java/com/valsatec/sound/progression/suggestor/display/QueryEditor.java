/*
 * Modal dialog that lets the user pick a chord by type, root note name and octave, and play it
 * alone or after a list of earlier chords. The constructor builds the combo boxes and a
 * RootChooser player, and seeds their selections from an optional default chord. The player calls
 * back through getSinglePlayNotes and getSequencePlayNotes, and both rebuild the chord from the
 * current combo selections via getChord. OK and Cancel only record m_hitOK and hide the dialog. A
 * caller therefore shows the dialog, waits for setVisible(true) to return, checks getHitOK, and
 * then reads getChord.
 */
package com.valsatec.sound.progression.suggestor.display;

import com.valsatec.sound.chord.Chord;
import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.note.TwelveTone;
import com.valsatec.sound.preferences.MasterPreferences;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.top.FrameParentSingleton;
import com.valsatec.sound.top.Main;
import com.valsatec.sound.widgets.TriangleOkCancel;
import com.valsatec.sound.widgets.rootChooser.PlayerData;
import com.valsatec.sound.widgets.rootChooser.PlayerHost;
import com.valsatec.sound.widgets.rootChooser.RootChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class QueryEditor extends JDialog implements PlayerHost {
    
    private static final long serialVersionUID = 1L;
    /**
     * Holds ChordType objects rather than strings; getChord casts the selected item back to
     * ChordType.
     */
    private JComboBox m_chordTypes; 
    private JComboBox m_noteNames;
    /**
     * Offers only the octaves in m_octaves; getChord parses the selected string with
     * Integer.parseInt.
     */
    private JComboBox m_noteOctaves;
    
    private TriangleOkCancel m_okCancel = new TriangleOkCancel();
    /**
     * Set to true only by the OK listener and to false by Cancel; its initial false means a dialog
     * closed by its frame before either button is pressed reports not-OK.
     */
    private boolean m_hitOK = false;
    
    private RootChooser m_rootChooser;
    /**
     * Chords played before the current one in sequence playback; the list is kept by reference, so
     * later changes the caller makes to it show up in playback.
     */
    private List<Chord> m_historyChords;
    
    
    /**
     * Used as both the maximum and the preferred size of the note and octave combos.
     */
    private Dimension COMBO_MAX_SIZE = new Dimension(75, 25); 

    /**
     * The index of each name must equal its twelve-tone rank. The constructor selects a default
     * root with getTwelveToneRank as an index, while getChord turns the name back into a rank with
     * TwelveTone.getRankByNoteName.
     */
    private String[] m_stringNames = {
            "C", 
            "C#", 
            "D", 
            "D#", 
            "E", 
            "F", 
            "F#", 
            "G", 
            "G#", 
            "A", 
            "A#", 
            "B"
    };
    
    /**
     * Kept as strings so they can match Integer.toString of a default chord's octave. A default
     * octave outside 3 to 7 finds no match, so the uneditable combo keeps its first entry.
     */
    private String[] m_octaves = {
            "3",
            "4", 
            "5", 
            "6",
            "7"
            };
    
    private static final Dimension EXTRA_WIDE = new Dimension(200, 25);
    
    public QueryEditor(
            Frame owner, 
            Chord defaultChord, 
            List<Chord> historyChords) {
        
        // Passing true makes the dialog modal, so setVisible(true) blocks the caller until OK or
        // Cancel hides it.
        super(owner, true);
        
        setTitle("Suggestor Chord Editor");
        
        m_historyChords = historyChords;
        
        // Must exist before createDisplay, which places its display panel; passing this makes the
        // dialog the PlayerHost that supplies the notes to play.
        m_rootChooser = new RootChooser(
                this, "Play", "Play Sequence", false, true, false);
        
        createDisplay(defaultChord);
        
        setSize(Main.HALF_SMALL_DIALOG_SIZE);
    }

    public boolean getHitOK() {
        return m_hitOK;
    }
    
    /*
     * (non-Javadoc)
     * @see com.valsatec.sound.widgets.rootChooser.PlayerHost#getSinglePlayNotes()
     */
    public PlayerData getSinglePlayNotes() {
        // Rebuilt from the combo boxes on each call, so it plays whatever is selected at that
        // moment.
        Chord c = getChord();
        
        if (c == null) {
            return null;
        }
        
        return PlayerData.Create(c.getNotes());
    }
    
    /* (non-Javadoc)
     * @see com.valsatec.sound.widgets.rootChooser.PlayerHost#getSequencePlayNotes()
     */
    public PlayerData getSequencePlayNotes() {
        // Plays each history chord in order, then the currently selected chord as the last step;
        // with an empty history only the current chord plays.
        List<List<Note>> playData = new ArrayList<List<Note>>();
        for (Chord c : m_historyChords) {
            playData.add(c.getNotes());
        }
        
        playData.add( getChord().getNotes() );
        
        return PlayerData.CreateMulti(playData);
    }
    
    private void createDisplay(Chord defaultChord) {
        List<ChordType> types = null;
        
        // When variation searches are combined, only parent chord types are offered. Otherwise the
        // list holds the types that fit the number of open strings on the configured neck, for
        // example six for a six-string tuning.
        if (MasterPreferences.getInstance().getTopPreferences().
                getFingeringSearchPreferences().
                getCombineVariationSearches()) {
            
            types = MasterChordType.getInstance().getAllParentTypes();
        }
        else {
            int strings = 
                MasterPreferences.getInstance().getTopPreferences().
                getGuitarNeckPreferences().getOpenStrings().size();
            
            types = MasterChordType.getInstance().getAllChordTypesLimitedByStringCount(strings);
        }
        // Copied into a Vector, which this JComboBox constructor accepts.
        Vector<ChordType> data = new Vector<ChordType>();
        data.addAll(types);
        m_chordTypes = new JComboBox(data);
        m_chordTypes.setRenderer( new ChordTypeRenderer());
        m_chordTypes.setBackground(Constants.BACKGROUND);
        m_chordTypes.setEditable(false);
        m_chordTypes.setMaximumSize(EXTRA_WIDE);
        
        m_noteNames = new JComboBox(m_stringNames);
        m_noteNames.setRenderer( new ComboRenderer() );
        m_noteNames.setBackground(Constants.BACKGROUND);
        m_noteNames.setMaximumSize(COMBO_MAX_SIZE);
        
        m_noteOctaves = new JComboBox(m_octaves);
        m_noteOctaves.setRenderer( new ComboRenderer() );
        m_noteOctaves.setBackground(Constants.BACKGROUND);
        m_noteOctaves.setMaximumSize(COMBO_MAX_SIZE);
        
        // Without a default chord, each combo starts on its first entry.
        if (defaultChord != null) {
            // A type that is missing from the offered list, for example one filtered out by string
            // count, leaves the first type selected.
            m_chordTypes.setSelectedItem( defaultChord.getChordType() );
            m_noteNames.setSelectedIndex( defaultChord.getRoot().getTwelveToneRank());
            m_noteOctaves.setSelectedItem( Integer.toString(defaultChord.getRoot().getOctave()) );
        }
        
        JPanel rootChooserWrapper = new JPanel();
        rootChooserWrapper.setLayout( new BoxLayout(rootChooserWrapper, BoxLayout.X_AXIS));
        rootChooserWrapper.setBackground( Constants.BACKGROUND );
        rootChooserWrapper.add( Box.createHorizontalGlue() );
        rootChooserWrapper.add( m_rootChooser.getDisplay() );
        rootChooserWrapper.add( Box.createHorizontalGlue() );
        
        JPanel display = new JPanel();
        display.setBackground( Constants.BACKGROUND );
        display.setLayout( new BoxLayout( display, BoxLayout.Y_AXIS ));
        
        display.add( Box.createVerticalGlue() );
        
        display.add( createCenteredLabel("Chord Type"));
        display.add( wrapWidget(m_chordTypes, EXTRA_WIDE) );
        display.add( Box.createVerticalStrut(5) );

        display.add( createCenteredLabel("Note Name"));
        display.add( wrapWidget(m_noteNames, COMBO_MAX_SIZE) );
        display.add( Box.createVerticalStrut(5) );
        
        display.add( createCenteredLabel( "Octave"));
        display.add( wrapWidget(m_noteOctaves, COMBO_MAX_SIZE) );
        
        display.add( Box.createVerticalStrut(5) );
        display.add( rootChooserWrapper );

        display.add( Box.createVerticalGlue() );
        
        m_okCancel.addOkButtonListener( new OKButtonListener());
        m_okCancel.addCancelButtonListener( new CancelButtonListener());
        
        m_okCancel.setBackground( Constants.BACKGROUND );
        
        JPanel content = new JPanel();
        content.setBackground( Constants.BACKGROUND );
        content.setLayout( new BorderLayout() );
        content.add( display, BorderLayout.CENTER);
        content.add( m_okCancel, BorderLayout.SOUTH);
        
        setContentPane(content);
    }
    
    /**
     * Gives the widget d as its preferred size and centres it between horizontal glue, so the
     * vertical BoxLayout shows it at that width instead of stretching it.
     */
    private JPanel wrapWidget(Component widget, Dimension d) {
        JPanel wrapper = new JPanel();
        wrapper.setBackground( Constants.BACKGROUND );
        widget.setPreferredSize(d);
        wrapper.setLayout( new BoxLayout(wrapper, BoxLayout.X_AXIS));
        wrapper.add(Box.createHorizontalGlue());
        wrapper.add( widget );
        wrapper.add(Box.createHorizontalGlue());
        
        return wrapper;
    }
    
    private JPanel createCenteredLabel(String labelText) {
        JPanel wrapper = new JPanel();
        wrapper.setBackground( Constants.BACKGROUND );
        wrapper.setLayout( new BoxLayout( wrapper, BoxLayout.X_AXIS));
        wrapper.add( Box.createHorizontalGlue());
        wrapper.add( new JLabel(labelText));
        wrapper.add( Box.createHorizontalGlue());
        return wrapper;
    }
    
    /**
     * Derives a new chord from the three combo selections. The note name becomes a rank, the rank
     * and the parsed octave give the root Note, and Chord.setChordType builds the chord from that
     * root and the selected type.
     */
    public Chord getChord() {
        String noteName = 
            (String) m_noteNames.getSelectedItem();
        
        int noteRank = TwelveTone.getRankByNoteName(noteName);
        int octave = Integer.parseInt( (String) m_noteOctaves.getSelectedItem() );
        
        Note root = 
            MasterNote.getInstance().
            getTwelveToneByRank( noteRank).
            createNote( octave );
        
        ChordType type = (ChordType)m_chordTypes.getSelectedItem();
        
        Chord c = new Chord();
        c.setChordType( root, type);
        return c;
    }
    
    /**
     * Manual test harness: opens the editor on a rank-0 root at octave 4 with the "maj" type, and
     * with a history that holds a clone of that same chord.
     */
    public static void main( String[] args ) {
        Note cRoot = MasterNote.getInstance().
            getTwelveToneByRank(0).
            createNote(4);
        
        Chord c = new Chord();
        c.setChordType( 
                cRoot, 
                MasterChordType.getInstance().getChordTypeByName( "maj" ));
        
        List<Chord> history = new ArrayList<Chord>();
        history.add( (Chord) c.clone());
        
        QueryEditor editor = new QueryEditor(
                FrameParentSingleton.getInstance(), 
                c, 
                history);
        
        editor.setVisible(true);
    }

    private class OKButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            m_hitOK = true;
            setVisible(false);
        }
    }
    
    private class CancelButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            m_hitOK = false;
            setVisible(false);
        }
    }
    
    /**
     * Shows String items on the application background and paints the selected row blue; the same
     * label is reused for every cell.
     */
    private class ComboRenderer extends JLabel implements ListCellRenderer {
        
        private static final long serialVersionUID = 1L;

        public ComboRenderer() {
            setOpaque(true);
            setBackground( Constants.BACKGROUND );
        }

        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            
            if (isSelected) {
                setBackground( Color.blue );
            }
            else {
                setBackground( Constants.BACKGROUND );
            }
            // Every item must be a String, which holds for both the note-name and octave arrays.
            setText( (String) value );
            return this;
        }
    }
    
    /**
     * Shows ChordType items by their getName text rather than the toString text a default renderer
     * would use.
     */
    private class ChordTypeRenderer extends JLabel implements ListCellRenderer {
        
        private static final long serialVersionUID = 1L;

        /**
         * Opacity is required so that the background set for each cell is actually painted.
         */
        public ChordTypeRenderer() {
            setOpaque(true);
        }

        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            
            if (value instanceof ChordType) {
                ChordType type = (ChordType)value;
                setText(type.getName());
            }
            if (isSelected) {
                setBackground( Color.blue );
            }
            else {
                setBackground( Constants.BACKGROUND );
            }
            return this;
        }
    }
}

/*
 * Edits the open-string tuning of a guitar neck: a top combo box picks 4 to 7 strings, and a
 * center panel holds one note/octave column per string. Picking a count rebuilds the center panel
 * with the standard tuning for that count, setPreferences rebuilds it from given preferences, and
 * getPreferences reads every column back into a new GuitarNeckPreferences. The top panel is built
 * once and re-added after each removeAll, while m_centerPanel and m_preferencePanels are replaced
 * on each rebuild. m_stringCountBox must exist before setSelectedString runs, which is why the top
 * panel is created first.
 */
package com.valsatec.sound.preferences.dialog.guitarNeck;

import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.note.TwelveTone;
import com.valsatec.sound.preferences.GuitarNeckPreferences;
import com.valsatec.sound.top.Constants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class GuitarNeckPreferencePanel
extends JPanel {
	
	private static final long serialVersionUID = 1L;

    /**
     * Holds the count shown in the center panel; 6 is used when no preferences are given.
     */
    private int m_stringCount = 6;
    /**
     * One panel per string, in the same order as the open-string notes they are loaded from and
     * read back into.
     */
    private List<NotePreferencePanel> m_preferencePanels;
    private GuitarNeckPreferences m_originalPreferences;
    
    private JPanel m_centerPanel;
    private JPanel m_topPanel;
    
    private JComboBox m_stringCountBox;

    private static final int FOUR = 4;
    private static final int FIVE = 5;
    private static final int SIX = 6;
    private static final int SEVEN = 7;
    
    public GuitarNeckPreferencePanel(GuitarNeckPreferences preferences) {   

    	super();
    	
    	m_originalPreferences = preferences;
    	setLayout(new BorderLayout());
    	this.setBackground(Constants.BACKGROUND);
    	
    	// setup top panel containing string count.
    	m_topPanel = createStringCountPanel();

    	if (m_originalPreferences != null) {  // preferences exist
    		useOriginalPreferences();
    	} else {     // no preferences
        	// setup center panel with default string count selection.
        	setSelectedString(m_stringCount);
    		m_centerPanel = createStringColumnPanel(m_stringCount);
    	}
    	
    	add(m_topPanel, BorderLayout.NORTH);
		add(m_centerPanel, BorderLayout.CENTER);

    }
    
    /**
     * Set preferences for this panel.  If not called
     * from AWT thread, then invoke later.
     * 
     * @param prefs
     */
	public void setPreferencesSafely(final GuitarNeckPreferences prefs) {
		if(!SwingUtilities.isEventDispatchThread() && 
				this.isShowing()) {   // if code not called by AWT Thread, invoke later.
			SwingUtilities.invokeLater(
					new Runnable() {
						public void run() {
							setPreferences(prefs);
						}
					});
			return;
		}
		setPreferences(prefs);
	}
	
    /**
     * Set preferences for this panel.
     * 
     * @param prefs
     */
    private void setPreferences(GuitarNeckPreferences prefs) {
    	// A null argument leaves the panel unchanged, unlike the constructor, which falls back to
    	// the default count on null.
    	if (prefs == null) {
    		return;
    	} 
    	m_originalPreferences = prefs;
    	
    	removeAll();

    	useOriginalPreferences();
    	
    	add(m_topPanel, BorderLayout.NORTH);
		add(m_centerPanel, BorderLayout.CENTER);

    	// The container is emptied and refilled, so layout has to be redone for the new center
    	// panel to be sized and shown.
    	revalidate();
    	repaint();
    	revalidate();
    }
    
    /**
     * Apply original preferences.
     */
    private void useOriginalPreferences() {
    	
    	List<Note> openStrings = m_originalPreferences.getOpenStrings();
    	// The note list decides the column count; a count outside 4 to 7 still gets that many
    	// columns, but the combo box selection is left as it was.
    	m_stringCount = openStrings.size();
    	setSelectedString(m_stringCount);
		m_centerPanel = createStringColumnPanel(m_stringCount);
    	for (int i = 0; i < openStrings.size(); ++i) {
    		Note note = openStrings.get(i);
    		NotePreferencePanel panel = m_preferencePanels.get(i);
    		// Entry i of the notes fills column i, e.g. a note E in octave 2 selects "E" and "2";
    		// a name or octave missing from the column's lists leaves that box as it was.
    		panel.setNoteSelection(note.getNoteName());
    		panel.setOctaveSelection(Integer.toString(note.getOctave()));
    	}
    	
    }
    
    /**
     * Use standard string preferences.
     * 
     * @param stringCount  number of strings
     */
	private void usePresetPreferences(int stringCount) {
		GuitarNeckPreferences.StandardString stdString = null;
		// Takes the first standard tuning whose string count matches.
		for (GuitarNeckPreferences.StandardString str : GuitarNeckPreferences.StandardString.values()) {
			if (str.getStringCount() == stringCount) {
				stdString = str;
				break;
    		}
    	}
		// With no match, nothing is rebuilt, so updateStringDisplay re-adds the existing center
		// panel.
		if (stdString == null) {
			return;
		}
		
		List<Note> standardNotes = GuitarNeckPreferences.getStandardNotes(stdString);
        m_stringCount = standardNotes.size();
    	setSelectedString(m_stringCount);
		m_centerPanel = createStringColumnPanel(m_stringCount);
    	for (int i = 0; i < standardNotes.size(); ++i) {
    		Note note = standardNotes.get(i);
    		NotePreferencePanel panel = m_preferencePanels.get(i);
    		panel.setNoteSelection(note.getNoteName());
    		panel.setOctaveSelection(Integer.toString(note.getOctave()));
    	}		
	}
    
    /**
     * Return current guitar neck preferences reflecting 
     * the current state of this container's widgets.
     * 
     * @return - String guitar neck preferences
     */
    public GuitarNeckPreferences getPreferences() {
    	GuitarNeckPreferences prefs = new GuitarNeckPreferences();
    	List<Note> notes = new ArrayList<Note>();
    	for (NotePreferencePanel panel : m_preferencePanels) {
    		// Each column's note name becomes a rank, the rank gives the twelve-tone entry, and
    		// the octave text gives the octave of the created note; the octave choices are fixed
    		// digit strings, so the parse succeeds.
    		int rank = TwelveTone.getRankByNoteName(panel.getNoteSelection());
    		notes.add(MasterNote.getInstance().getTwelveToneByRank(rank).createNote(Integer.parseInt(panel.getOctaveSelection())));
    	}
    	prefs.setOpenStrings(notes);
    	return prefs;
    }
    
    /**
     * The check reads the field m_stringCount rather than the argument, so callers assign the
     * field first; counts other than 4 to 7 change no selection.
     */
    private void setSelectedString(int stringCount) {
    	if (m_stringCount == FOUR) {
    		// The int is boxed to an Integer, which matches the Integers in the combo box's items
    		// by equality.
    		m_stringCountBox.setSelectedItem(FOUR);
    	}
    	if (m_stringCount == FIVE) {
    		m_stringCountBox.setSelectedItem(FIVE);
    	}
    	if (m_stringCount == SIX) {
    		m_stringCountBox.setSelectedItem(SIX);
    	}
    	if (m_stringCount == SEVEN) {
    		m_stringCountBox.setSelectedItem(SEVEN);
    	}
    }
    
    /**
     * Create panel containing string count selection combo box 
     * and label.
     * 
     * @return JPanel
     */
    private JPanel createStringCountPanel() {
	
		JLabel lbl = new JLabel("String Count: ");
		
		// The items are Integers, which is what StringCountListener casts the selection to.
		Vector<Integer> stringCounts = new Vector<Integer>();
		stringCounts.add(FOUR);
		stringCounts.add(FIVE);
		stringCounts.add(SIX);
		stringCounts.add(SEVEN);
		// set up combo box
		m_stringCountBox = new JComboBox(stringCounts);
		m_stringCountBox.setBackground(Constants.BACKGROUND);
		m_stringCountBox.addActionListener(new StringCountListener());
		m_stringCountBox.setMaximumSize(new Dimension(100, 30));
		
		// create string count panel
		JPanel tabPanel = new JPanel();
		tabPanel.setBackground(Constants.BACKGROUND);
		tabPanel.setLayout(new BoxLayout(tabPanel, BoxLayout.X_AXIS));
		tabPanel.add(Box.createHorizontalGlue());
		tabPanel.add(lbl);
		tabPanel.add(Box.createHorizontalStrut(5));
		tabPanel.add(m_stringCountBox);
		tabPanel.add(Box.createHorizontalStrut(5));
		tabPanel.add(Box.createHorizontalGlue());
		tabPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		
		return tabPanel;
    }
    
    /**
     * Create panel containing string selection boxes.
     * There are $stringCount columns of strings.
     * 
     * @param stringCount
     * @return JPanel
     */
    private JPanel createStringColumnPanel(int stringCount) {

		// A new list drops the panels of the previous layout, so getPreferences sees only the
		// columns built here.
		m_preferencePanels = new ArrayList<NotePreferencePanel>();
		m_stringCount = stringCount;
		JPanel topPanel = new JPanel();
		topPanel.setBackground(Constants.BACKGROUND);
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
		topPanel.add(Box.createHorizontalStrut(5));
	
		// create column for labels.
		JPanel labelPanel = new JPanel();
		labelPanel.setBackground(Constants.BACKGROUND);
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
		labelPanel.add(Box.createVerticalGlue());
		labelPanel.add(new JLabel("String: "));
		// The gap is there to line the "Octave:" label up with the lower box of each note column.
		labelPanel.add(Box.createVerticalStrut(30));
		labelPanel.add(new JLabel("Octave: "));
		labelPanel.add(Box.createVerticalGlue());
		topPanel.add(labelPanel);
		
		// create column per string.
		for (int i = 0; i < stringCount ; ++i) {
			NotePreferencePanel notePanel = new NotePreferencePanel();
			m_preferencePanels.add(notePanel);
			topPanel.add(notePanel);
			topPanel.add(Box.createHorizontalStrut(5));
		}
		topPanel.add(Box.createHorizontalGlue());
		return topPanel;
    }
    
    /**
     * Update dialog to reflect $stringCount strings.
     * @param stringCount
     */
    private void updateStringDisplay(int stringCount) {
	    // The combo box selection is set to the requested count, then the center panel is rebuilt
	    // with the standard tuning for it.
	    m_stringCountBox.setSelectedItem(stringCount);
    	removeAll();
    	usePresetPreferences(stringCount);
    	add(m_topPanel, BorderLayout.NORTH);
    	add(m_centerPanel, BorderLayout.CENTER);
    	revalidate();
    }
    
    
    //Validation
    
    public boolean validateInput() {

        // There is nothing to check here: every box offers only fixed choices.
        return true;
    }
    
    class StringCountListener 
    implements ActionListener {
    	
        
        public void actionPerformed (ActionEvent e)
        {

            // The count is read at once and captured, so a deferred update uses the value picked
            // when the event fired.
            final int count = ((Integer)m_stringCountBox.getSelectedItem()).intValue();
    		if(!SwingUtilities.isEventDispatchThread() && 
    				GuitarNeckPreferencePanel.this.isShowing()) {   // if code not called by AWT Thread, invoke later.
    			SwingUtilities.invokeLater(
    					new Runnable() {
    						public void run() {
    							updateStringDisplay(count);
    						}
    					});
    			return;
    		}
           updateStringDisplay(count);
        }
     }
}

/*
 * Builds a scrollable panel describing one reverse-search result: its number, root and chord name,
 * the query and chord notes with those left unmatched, and optionally a Show Fingerings button.
 * The constructor builds the whole panel at once, so later changes reach the display only through
 * setBackground. The button is added when fingerings are forced or either unmatched list is
 * non-empty, and callers attach its action through addSearchActionListener. clone copies the name
 * lists into new lists and builds a separate panel with its own button, so listeners added to the
 * original do not carry over.
 */
package com.valsatec.sound.search.reverseSearch.singleHit;

import com.valsatec.sound.interval.Interval;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.widgets.WidgetUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MatchDescriptorDisplay {

	private int m_count;
	private String m_rootName;
	private String m_chordName;
	private JPanel m_display = new JPanel();
	private JScrollPane m_pane;
	private List<String> m_queryNames;
	private List<String> m_queryMissingNames;
	private List<String> m_chordNoteNames;
	private List<String> m_chordNoteMissingNames;
	private boolean m_forceShowFingerings = false;
	private List<Interval> missingOptionalIntervals = new ArrayList<Interval>();
	private List<Interval> missingNecessaryIntervals = new ArrayList<Interval>();
	private Color m_background = Constants.BACKGROUND;
	private JButton m_search = new JButton("Show Fingerings");

	public MatchDescriptorDisplay(
	    int count, 
	    String rootName, 
	    String chordName,
	    List<String> queryNames,
	    List<String> queryMissingNames,
	    List<String> chordNoteNames,
	    List<String> chordNoteMissingNames,
	    boolean forceShowFingerings) {
		m_count = count;
		m_rootName = rootName;
		m_chordName = chordName;
		m_queryNames = queryNames;
		m_queryMissingNames = queryMissingNames;
		m_chordNoteNames = chordNoteNames;
		m_chordNoteMissingNames = chordNoteMissingNames;
		m_forceShowFingerings = forceShowFingerings;

		createDisplay();
	}
	
	public void setBackground(Color background) {
		// The colour is kept and applied to the panel and scroll pane that the constructor already
		// built.
		m_background = background;
		if (m_display != null) {
			m_display.setBackground(m_background);
		}
		if (m_pane != null) {
			m_pane.setBackground(m_background);
		}
	}
	
	private void createDisplay() {
		// Replaces the panel made by the field initializer, so the scroll pane built at the end
		// wraps this one.
		m_display = new JPanel();
		m_display.setBackground(Constants.BACKGROUND);
		m_display.setLayout(new BoxLayout(m_display,BoxLayout.Y_AXIS));
		
		// result number
		m_display.add(new JLabel("Result "+m_count));
		m_display.add(new JLabel(" "));

		// show the root and the chord name found
		if ((m_rootName != null) && (m_chordName != null)) {
			JLabel chordNameLabel = new JLabel("Chord Name: "+m_rootName+" "+m_chordName);
			m_display.add(chordNameLabel);
		}
		
		// Both note lines appear only when all four lists are non-null; concatString joins each
		// list, so C, E, G becomes "C E G " with a trailing space.
		if ((m_queryNames != null) && (m_queryMissingNames != null) && (m_chordNoteNames != null) && (m_chordNoteMissingNames != null)) {
			JLabel queryNotes = new JLabel("Query Notes "+concatString(m_queryNames)+" unmatched: " + concatString(m_queryMissingNames));
			JLabel chordNotes = new JLabel("Chord Notes "+concatString(m_chordNoteNames)+" unmatched: " + concatString(m_chordNoteMissingNames));
			m_display.add(queryNotes);
			m_display.add(chordNotes);
		}
		
		// button to show the fingerings for this combination of results
		m_search.setBackground(new Color(250,250,235));
		WidgetUtils.generalButtonDecorator(m_search);
		// Example: with every query note and every chord note matched, both unmatched lists are
		// empty, so the button is shown only if fingerings are forced.
		if (m_forceShowFingerings || m_queryMissingNames.size() > 0 || m_chordNoteMissingNames.size() > 0) {
			m_display.add(Box.createVerticalStrut(10));
			m_display.add(m_search);
		}

		// add a small border
		m_display.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
		// getDisplay hands out this scroll pane, not the inner panel.
		m_pane = new JScrollPane(m_display);
	}
	
	void addSearchActionListener(ActionListener listener) {
		m_search.addActionListener(listener);
	}

	public void displaySearchButton(boolean display) {
		m_search.setEnabled(false);
		m_search.setVisible(false);
	}

	private String concatString(List<String> strings) {
		StringBuffer buffer = new StringBuffer();
		for (Iterator<String> iter = strings.iterator(); iter.hasNext();) {
			buffer.append(iter.next());
			buffer.append(" ");
		}
		
		return buffer.toString();
	}
	
	public JScrollPane getDisplay() {
		// The minimum size is set on the inner panel each time the pane is requested.
		m_display.setMinimumSize(new Dimension(200,100));
		return m_pane;
	}
	
	public String getChordName() {
		return m_chordName;
	}

	public Object clone() {
		List<Interval> newOptional = new ArrayList<Interval>();
		for (Iterator<Interval> iter = missingOptionalIntervals.iterator(); iter.hasNext();) {
			Interval oldInterval = iter.next();
			newOptional.add((Interval)oldInterval.clone());
		}
		
		List<Interval> newNecessary = new ArrayList<Interval>();
		for (Iterator<Interval> iter = missingNecessaryIntervals.iterator(); iter.hasNext();) {
			Interval oldInterval = iter.next();
			newNecessary.add((Interval)oldInterval.clone());
		}
		
		// The new instance runs createDisplay again, so it has its own Swing components and a
		// button with no listeners.
		MatchDescriptorDisplay newMatch = new MatchDescriptorDisplay(
		    m_count,
		    m_rootName,
		    m_chordName,
		    cloneStringList(m_queryNames),
		    cloneStringList(m_queryMissingNames),
		    cloneStringList(m_chordNoteNames),
		    cloneStringList(m_chordNoteMissingNames),
		    m_forceShowFingerings);
		return newMatch;
	}
	
	private static List<String> cloneStringList(List<String> oldNames) {
		List<String> newNames = new ArrayList<String>();
		// Only the references are copied, which is enough because Strings cannot change.
		for (String name: oldNames) {
			newNames.add(name);
		}
		return newNames;
	}

}

/*
 * Drives the Reverse Search and Named Note Search windows through their buttons and checks their
 * chord labels, then tests ReverseSearchCalculator and CalcNeckCreator directly. The window tests
 * share the search helper, which shows the display in a frame, clicks a button and polls for
 * labels starting with "Chord Name: ", because results arrive after the click returns. One test
 * watches the progress dialogs that searches open, tracking windows by identity so that each click
 * must produce a new dialog and then see it closed.
 */
package com.valsatec.sound.search.reverseSearch.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valsatec.sound.SwingTestUtil;
import com.valsatec.sound.fretboard.GuitarNeck;
import com.valsatec.sound.fretboard.GuitarString;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.search.namedNoteSearch.display.NamedNoteSearchDisplay;
import com.valsatec.sound.search.reverseSearch.ReverseSearchCalculator;
import com.valsatec.sound.search.reverseSearch.ReverseSearchResult;
import com.valsatec.sound.search.reverseSearch.ReverseSearchResultComparator;

import java.awt.Window;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.junit.Test;

/**
 * The Reverse Search and Named Note Search windows and the calculator they rest on.
 */
public class ReverseSearchTest {

	/** x32010: low E muted, C on the A string, E on D, open G, C on B, open E. */
	private static ReverseSearchDisplay openC() {
		ReverseSearchDisplay display = new ReverseSearchDisplay();
		// m_input is the display's query fretboard; the fret array and the X preset on string 1
		// together describe the x32010 shape.
		display.m_input.setUserFingerings(new int[] {-1, 2, 1, -1, 0, -1});
		display.m_input.setUsageDropdownPreset(1, "X");
		return display;
	}

	private static String name(ReverseSearchResult result) {
		return result.getRoot().getNoteName() + " " + result.getChordType().getName();
	}

	/** Shows the window, presses its search button and waits for the result labels. */
	private static List<JLabel> search(AbstractReverseSearchDisplay display, String button) throws Exception {
		JFrame frame = new JFrame();
		frame.setContentPane(display.getDisplay());
		frame.setSize(900, 900);
		frame.setVisible(true);
		SwingTestUtil.button(display.getDisplay(), button).doClick();
		// Polls every 100 ms for up to 150 tries, about 15 seconds, flushing the event queue each
		// time; the frame is disposed only after the labels have been collected.
		List<JLabel> names = null;
		for (int i = 0; i < 150 && (names == null || names.isEmpty()); i++) {
			Thread.sleep(100);
			SwingTestUtil.flush();
			names = SwingTestUtil.findAll(display.getDisplay(), JLabel.class, l -> l.getText().startsWith("Chord Name: "));
		}
		frame.dispose();
		return names;
	}

	@Test
	public void reverseSearchListsTheChordsTheMarkedFretsMake() throws Exception {
		List<JLabel> names = search(openC(), "Reverse Search");
		assertEquals("Chord Name: C maj", names.get(0).getText());
	}

	@Test
	public void namedNoteSearchListsTheChordsHoldingTheNotes() throws Exception {
		NamedNoteSearchDisplay display = new NamedNoteSearchDisplay();
		JPanel panel = display.getDisplay();
		@SuppressWarnings("unchecked")
		JComboBox<String> notes = SwingTestUtil.findAll(panel, JComboBox.class, b -> true).get(0);
		JTextArea query = SwingTestUtil.findAll(panel, JTextArea.class, t -> true).get(0);
		for (String note : new String[] {"G", "E", "C", "A"}) {
			notes.setSelectedItem(note);
			SwingTestUtil.button(panel, "add").doClick();
		}
		notes.setSelectedItem("A");
		SwingTestUtil.button(panel, "remove").doClick();
		// The removed note A drops out, and the query text lists C E G in pitch order, not in the
		// order G, E, C in which they were added.
		assertEquals("C E G ", query.getText());
		SwingTestUtil.button(panel, "clear").doClick();
		assertEquals("", query.getText());
		for (String note : new String[] {"E", "G", "C"}) {
			notes.setSelectedItem(note);
			SwingTestUtil.button(panel, "add").doClick();
		}

		List<JLabel> names = search(display, "Query");
		assertTrue(names.stream().anyMatch(l -> l.getText().equals("Chord Name: C maj")));
	}

	@Test
	public void quickSearchesAlwaysCloseTheirProgressDialog() throws Exception {
		ReverseSearchDisplay muted = new ReverseSearchDisplay();
		// Muting every string gives an empty query; the named note display likewise starts with no
		// notes.
		for (int string = 1; string <= 6; string++) {
			muted.m_input.setUsageDropdownPreset(string, "X");
		}
		// An identity-based set of every window seen so far, so a dialog left over from an earlier
		// click is never mistaken for the current one.
		Set<Window> seen = Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>());
		seen.addAll(List.of(Window.getWindows()));
		for (AbstractReverseSearchDisplay display : List.of(muted, new NamedNoteSearchDisplay())) {
			JFrame frame = new JFrame();
			frame.setContentPane(display.getDisplay());
			frame.setSize(900, 900);
			frame.setVisible(true);
			for (int i = 0; i < 8; i++) {
				SwingTestUtil.button(display.getDisplay(), display == muted ? "Reverse Search" : "Query").doClick();
				// Each search's own dialog, once it has been shown, must close again.
				Window progress = null;
				// Waits in 20 ms steps, for up to 10 seconds, first for a new displayable progress
				// dialog to appear and then for it to stop showing.
				for (int wait = 0; wait < 500 && (progress == null || progress.isShowing()); wait++) {
					Thread.sleep(20);
					for (Window window : Window.getWindows()) {
						if (window instanceof ReverseSearchProgressDialog && window.isDisplayable() && seen.add(window)) {
							progress = window;
						}
					}
				}
				assertFalse(progress.isShowing());
			}
			frame.dispose();
		}
	}

	@Test
	public void thresholdsDecideWhichChordsAreListedBestFirst() {
		ReverseSearchCalculator calculator = openC().createReverseSearchCalculator();
		// At 100 and 100 only a full match passes: C maj alone, with no chord interval missing.
		List<ReverseSearchResult> exact = calculator.getResultsAboveThresholdPercentage(100, 100);
		assertEquals(1, exact.size());
		assertEquals("C maj", name(exact.get(0)));
		assertTrue(exact.get(0).getMissingChordTypeIntervals().isEmpty());

		List<ReverseSearchResult> partial = calculator.getResultsAboveThresholdPercentage(60, 60);
		Collections.sort(partial, new ReverseSearchResultComparator());
		assertEquals("C maj", name(partial.get(0)));
		// A minor (A C E) shares C and E with the query, so G is the query's missing tone and the
		// chord lacks A; the comparator sorts A minor after C maj.
		ReverseSearchResult aMinor = partial.stream().filter(r -> name(r).equals("A min")).findFirst().get();
		assertEquals(List.of("G"), aMinor.getQueryMissingTwelveTones());
		assertFalse(aMinor.getChordMissingTwelveTones().isEmpty());
		assertTrue(partial.indexOf(aMinor) > 0);

		// A percentage above 100 yields null rather than a list.
		assertNull(calculator.getResultsAboveThresholdPercentage(101, 50));
	}

	@Test
	public void aStringMatchedByItsOpenNoteIsPlayedOpen() {
		GuitarString low = new GuitarString(MasterNote.getInstance().getTwelveToneByRank(4).createNote(2));
		// The string is set to fret 3, but the requested note E2 is the string's own open note, so
		// the calc neck plays it at fret 0.
		low.setSelectedFret(3);
		GuitarNeck neck = new CalcNeckCreator().getCalcNeck(new GuitarNeck(List.of(low)),
				List.of(MasterNote.getInstance().getTwelveToneByRank(4).createNote(2)));
		assertEquals(0, neck.getOrderedStrings()[0].getSelectedFret());
	}
}

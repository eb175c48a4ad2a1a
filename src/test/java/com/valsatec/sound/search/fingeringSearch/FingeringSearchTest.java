/*
 * Tests the chord fingering search at two levels. One is the search window, driven through its
 * combo boxes and buttons and polled until its background search fills the result cache. The other
 * is FingeringFinder itself, called directly through find with a chord built from a type name and
 * a root rank. The preferences that steer the finder either live in the MasterPreferences
 * singleton or are passed in per call, and restorePreferences puts a fresh
 * FingeringSearchPreferences back after every test so that a changed editor count or combine
 * setting does not leak into the next test. Helpers turn results back into pitch classes and fret
 * lists so assertions can check what a fingering actually sounds.
 */
package com.valsatec.sound.search.fingeringSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valsatec.sound.SwingTestUtil;
import com.valsatec.sound.chord.Chord;
import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.fretboard.editor.FretboardEditor;
import com.valsatec.sound.interval.MasterInterval;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.preferences.FingeringSearchPreferences;
import com.valsatec.sound.preferences.GuitarNeckPreferences;
import com.valsatec.sound.preferences.MasterPreferences;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker.FingeringSearchWorker;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker.FingeringSearchWorkerCallbackHost;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker.MultiSearchWorker;
import com.valsatec.sound.search.fingeringSearch.chordShape.MasterChordShapeFilter;
import com.valsatec.sound.search.fingeringSearch.chordShape.SearchResultEvaluator;
import com.valsatec.sound.search.fingeringSearch.chordShape.editor.ChordShapeEditor;
import com.valsatec.sound.search.fingeringSearch.display.FingeringSearchDisplay;
import com.valsatec.sound.top.Main;
import com.valsatec.sound.widgets.OvalSetButton;

import java.awt.Point;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The chord search window, the chord shape filter and the rules of the fingering finder.
 */
public class FingeringSearchTest {

	/**
	 * Open-string notes of a six-string neck, used both to run searches and to map each result's
	 * frets back to pitches.
	 */
	private static final List<Note> SIX = GuitarNeckPreferences.get6StringNotes();

	@After
	public void restorePreferences() {
		// Runs after each test because several tests replace or change the shared fingering
		// preferences in the singleton, and a new default object undoes that.
		MasterPreferences.getInstance().getTopPreferences().setFingeringSearchPreferences(new FingeringSearchPreferences());
	}

	/**
	 * Builds a note from a twelve-tone rank and an octave; for example, rank 0 at octave 4 is the
	 * C root that find uses.
	 */
	private static Note note(int rank, int octave) {
		return MasterNote.getInstance().getTwelveToneByRank(rank).createNote(octave);
	}

	/** The pitch classes that a result sounds. */
	private static Set<Integer> ranks(FingeringSearchResults result, List<Note> strings) {
		Set<Integer> ranks = new HashSet<Integer>();
		// Holds one fret per string, index-aligned with strings; a negative fret marks a string
		// that is not played, and such a string adds nothing to the set.
		int[] frets = result.getFingerings(strings);
		for (int i = 0; i < frets.length; i++) {
			if (frets[i] >= 0) {
				// The pitch class is the open string's rank plus the fret, wrapped to 0..11: an
				// open E (rank 4) at fret 3 gives 7, and at fret 8 gives 12 % 12 = 0.
				ranks.add((strings.get(i).getTwelveToneRank() + frets[i]) % 12);
			}
		}
		return ranks;
	}

	/**
	 * Runs the finder directly, without the window or its worker, for a chord of the named type
	 * rooted on the given rank at octave 4; the prefs object is passed in rather than read from
	 * MasterPreferences.
	 */
	private static List<FingeringSearchResults> find(String type, int root, List<Note> strings, FingeringSearchPreferences prefs) {
		Chord chord = new Chord();
		chord.setChordType(note(root, 4), MasterChordType.getInstance().getChordTypeByName(type));
		return new FingeringFinder(strings, chord, prefs).getSearchResults(null);
	}

	/**
	 * Converts a label's location from its parent's coordinates into root's coordinates, so labels
	 * that sit in different panels can be compared by x.
	 */
	private static Point at(JLabel label, java.awt.Component root) {
		return SwingUtilities.convertPoint(label.getParent(), label.getLocation(), root);
	}

	@Test
	public void chordSearchShowsTheChordsFingeringsInBuffersLaidOutByThePreferences() throws Exception {
		// Set before the display is built, so the result editors are laid out by the four-editor
		// preference; the x checks further down depend on it.
		MasterPreferences.getInstance().getTopPreferences().getFingeringSearchPreferences().setEditorCount(FretboardEditor.EditorSize.FOUR);
		FingeringSearchDisplay search = new FingeringSearchDisplay();
		JFrame frame = new JFrame();
		frame.setContentPane(search.getDisplay());
		frame.setSize(1600, 1000);
		frame.setVisible(true);
		@SuppressWarnings("unchecked")
		List<JComboBox> boxes = SwingTestUtil.findAll(search.getDisplay(), JComboBox.class, b -> true);
		boxes.get(0).setSelectedItem("C");
		boxes.get(1).setSelectedItem("maj");
		SwingTestUtil.button(search.getDisplay(), "Search").doClick();
		// The search runs off the test thread, so the buffer is polled every 100 ms for up to 100
		// tries, about 10 seconds; flush then lets the display draw the results.
		for (int i = 0; i < 100 && search.getCache().getCurrentBuffer().isEmpty(); i++) {
			Thread.sleep(100);
		}
		SwingTestUtil.flush();

		List<FingeringSearchResults> first = search.getCache().getCurrentBuffer();
		// A full buffer holds 20 fingerings, and every one of them must sound exactly C, E and G,
		// which are the pitch classes 0, 4 and 7 of C major.
		assertEquals(20, first.size());
		for (FingeringSearchResults result : first) {
			assertEquals(Set.of(0, 4, 7), ranks(result, SIX));
		}
		frame.validate();
		JLabel one = SwingTestUtil.findAll(search.getDisplay(), JLabel.class, l -> l.getText().equals("Index 1")).get(0);
		JLabel two = SwingTestUtil.findAll(search.getDisplay(), JLabel.class, l -> l.getText().equals("Index 2")).get(0);
		JLabel five = SwingTestUtil.findAll(search.getDisplay(), JLabel.class, l -> l.getText().equals("Index 5")).get(0);
		// Index 1 and Index 5 share an x position while Index 2 lies to the right of Index 1; a
		// row of four editors gives this layout, with the fifth editor starting the second row.
		assertEquals(at(one, frame).x, at(five, frame).x);
		assertTrue(at(two, frame).x > at(one, frame).x);

		SwingTestUtil.button(search.getDisplay(), "Next >>").doClick();
		SwingTestUtil.flush();
		// Next pages forward by one buffer: the first result on the new page has the zero-based
		// index 20 and is labeled Index 21, while the labels of the first page are gone.
		assertEquals(20, search.getCache().getCurrentBuffer().get(0).getIndex());
		assertEquals(1, SwingTestUtil.findAll(search.getDisplay(), JLabel.class, l -> l.getText().equals("Index 21")).size());
		assertTrue(SwingTestUtil.findAll(search.getDisplay(), JLabel.class, l -> l.getText().equals("Index 1")).isEmpty());
		frame.dispose();
	}

	@Test
	public void theNotesLabelFollowsTheTypeListWhenVariationsAreCombined() throws Exception {
		FingeringSearchDisplay search = new FingeringSearchDisplay();
		JFrame frame = new JFrame();
		frame.setContentPane(search.getDisplay());
		frame.setVisible(true);
		@SuppressWarnings("unchecked")
		List<JComboBox> boxes = SwingTestUtil.findAll(search.getDisplay(), JComboBox.class, b -> true);
		boxes.get(0).setSelectedItem("C");
		boxes.get(1).setSelectedItem("7sus4");
		SwingTestUtil.flush();
		assertEquals(1, SwingTestUtil.findAll(search.getDisplay(), JLabel.class, l -> l.getText().equals("C F G Bb ")).size());

		FingeringSearchPreferences combined = new FingeringSearchPreferences();
		combined.setCombineVariationSearches(true);
		MasterPreferences.getInstance().getTopPreferences().setFingeringSearchPreferences(combined);
		// Flushed twice so that UI updates posted during the first flush, after the preference
		// change, also run before the asserts.
		SwingTestUtil.flush();
		SwingTestUtil.flush();
		// The combined list holds parent types only, 7 first.
		assertEquals("7", boxes.get(1).getSelectedItem());
		// The label now shows the notes of C7, C E G Bb, so it follows the selection that the
		// rebuilt list made.
		assertEquals(1, SwingTestUtil.findAll(search.getDisplay(), JLabel.class, l -> l.getText().equals("C E G Bb ")).size());
		frame.dispose();
	}

	@Test
	public void aSearchCancelledAtItsStartEndsDoneWithNoResults() throws Exception {
		// The worker reports its outcome through the callback host, so a future captures that
		// outcome for the test thread to wait on.
		CompletableFuture<List<FingeringSearchResults>> found = new CompletableFuture<List<FingeringSearchResults>>();
		FingeringSearchWorker worker = new FingeringSearchWorker(new FingeringSearchWorkerCallbackHost() {
			public void setProgressPercent(int percent) {
			}
			public void setFingeringSearchResults(List<FingeringSearchResults> results) {
				found.complete(results);
			}
		}, "maj", "C");
		// Cancelling before start means the search must end at once: the callback receives null
		// rather than a list, and isDone reports true; the 60-second limit only bounds the wait.
		worker.cancel();
		worker.start();
		assertNull(found.get(60, TimeUnit.SECONDS));
		assertTrue(worker.isDone());
	}

	@Test
	public void committedShapesFilterTheChordSearch() throws Exception {
		ChordShapeEditor shapes = new Main().getChordShapeEditor();
		JTable table = SwingTestUtil.findAll(shapes.getDisplay(), JTable.class, t -> true).get(0);
		// Deletes row 1 until only one row is left, so only the first shape remains; selecting row
		// 1 each time works because the rows below move up after each delete.
		while (table.getRowCount() > 1) {
			table.setRowSelectionInterval(1, 1);
			SwingTestUtil.button(shapes.getDisplay(), "Delete").doClick();
		}
		// The first OvalSetButton commits the table to the filter singleton, which then holds the
		// single shape, Open E.
		SwingTestUtil.findAll(shapes.getDisplay(), OvalSetButton.class, b -> true).get(0).doClick();
		assertEquals(1, MasterChordShapeFilter.getInstance().getFilters().size());
		assertEquals("Open E", MasterChordShapeFilter.getInstance().getFilters().get(0).getElements().get(0).getParentElementName());

		FingeringSearchPreferences prefs = new FingeringSearchPreferences();
		// Root rank 4 is E, so the E major search runs once unfiltered and once with known-shape
		// filtering; the filtered list must be non-empty and strictly smaller, and each kept
		// result must fit the committed shapes.
		int all = find("maj", 4, SIX, prefs).size();
		prefs.setFilterKnownShapes(true);
		List<FingeringSearchResults> kept = find("maj", 4, SIX, prefs);
		assertTrue(kept.size() > 0 && kept.size() < all);
		for (FingeringSearchResults result : kept) {
			assertTrue(new SearchResultEvaluator().doesResultFit(MasterChordShapeFilter.getInstance().getFilters(), result));
		}
	}

	@Test
	public void openStringsFretSpanAndBoundsLimitTheSearch() {
		FingeringSearchPreferences prefs = new FingeringSearchPreferences();
		// Turning off open strings, setting a span of 3 and limiting the window to frets 5 to 10
		// together bound every played fret, as the loop below checks.
		prefs.setUseOpenStrings(false);
		prefs.setFretSpan(3);
		prefs.setSearchFirstFret(5);
		prefs.setSearchLastFret(10);
		List<FingeringSearchResults> results = find("maj", 0, SIX, prefs);
		assertFalse(results.isEmpty());
		for (FingeringSearchResults result : results) {
			int low = 99, high = -1;
			for (int fret : result.getFingerings(SIX)) {
				if (fret >= 0) {
					assertNotEquals(0, fret);
					low = Math.min(low, fret);
					high = Math.max(high, fret);
				}
			}
			assertTrue(low >= 5 && high <= 10);
			// A span of 3 allows three adjacent frets, for example 5 to 7, so the highest fret
			// minus the lowest is at most 2.
			assertTrue(high - low < 3);
		}
	}

	@Test
	public void inversionsAndMaxFrettedNotesAreFilteredOut() {
		FingeringSearchPreferences prefs = new FingeringSearchPreferences();
		prefs.setFilterOutInversions(true);
		// At most three strings may be fretted; open strings at fret 0 and muted strings are not
		// counted, as the loop below mirrors.
		prefs.setFilterOutHighFingeringChords(3);
		List<FingeringSearchResults> results = find("maj", 0, SIX, prefs);
		assertFalse(results.isEmpty());
		for (FingeringSearchResults result : results) {
			// With inversions filtered out, the lowest sounding note of every C major result is C,
			// rank 0.
			assertEquals(0, result.getLowestNoteTwelvetone());
			int fretted = 0;
			for (int fret : result.getFingerings(SIX)) {
				fretted += fret > 0 ? 1 : 0;
			}
			assertTrue(fretted <= 3);
		}
	}

	/**
	 * Builds a result with one fretted string per given fret, taken from the front of strings;
	 * strings after the last given fret get no item.
	 */
	private static FingeringSearchResults fretted(List<Note> strings, int... frets) {
		FingeringSearchResults result = new FingeringSearchResults(strings);
		for (int i = 0; i < frets.length; i++) {
			result.addItem(new FrettedString(strings.get(i), frets[i]));
		}
		return result;
	}

	@Test
	public void barresAreCountedOnFourAndSevenStrings() {
		List<Note> four = GuitarNeckPreferences.getStandardNotes(GuitarNeckPreferences.StandardString.FOUR);
		List<Note> seven = GuitarNeckPreferences.getStandardNotes(GuitarNeckPreferences.StandardString.SEVEN);
		// One barre at fret 5 covers all four strings.
		assertTrue(fretted(four, 5, 5, 5, 5).isBelowBarreThreshold(1));
		assertFalse(fretted(four, 5, 7, 7, 6).isBelowBarreThreshold(2));
		// Seven strings: a barre at 3 with fingers at 5, 5 and 4 counts three presses.
		assertTrue(fretted(seven, 3, 5, 5, 4, 3, 3, 3).isBelowBarreThreshold(3));
		// The shape that passes at 3 fails at 2, so a press count equal to the threshold passes
		// and a count one above it fails.
		assertFalse(fretted(seven, 3, 5, 5, 4, 3, 3, 3).isBelowBarreThreshold(2));
		// Unused strings take no finger.
		assertTrue(fretted(SIX, 3, 5, 5).isBelowBarreThreshold(2));
	}

	@Test
	public void combinedVariationSearchesHaveNoDuplicateFingerings() throws Exception {
		// A child type with the same intervals as maj, so a combined search over maj and its
		// children meets every fingering twice.
		ChordType twin = new ChordType("majtwin");
		twin.addInterval(MasterInterval.getInstance().getIntervalByName("P1"));
		twin.addInterval(MasterInterval.getInstance().getIntervalByName("M3"));
		twin.addInterval(MasterInterval.getInstance().getIntervalByName("P5"));
		ChordType parent = MasterChordType.getInstance().getChordTypeByName("maj");
		twin.setParentName("maj");
		parent.addChild(twin);
		CompletableFuture<List<FingeringSearchResults>> found = new CompletableFuture<List<FingeringSearchResults>>();
		ChordType stock = null;
		// Finds the list's own maj entry so it can be swapped for the parent that now holds the
		// twin, and put back in the finally block.
		for (ChordType type : MasterChordType.getInstance().getDataForExport()) {
			stock = type.getName().equals("maj") ? type : stock;
		}
		// Replaces the stock entry with parent for the duration of the test; the finally block
		// restores the stock entry so later tests see the list unchanged.
		MasterChordType.getInstance().getDataForExport().set(MasterChordType.getInstance().getDataForExport().indexOf(stock), parent);
		try {
			new MultiSearchWorker(new FingeringSearchWorkerCallbackHost() {
				public void setProgressPercent(int percent) {
				}
				public void setFingeringSearchResults(List<FingeringSearchResults> results) {
					found.complete(results);
				}
			}, parent, "G").start();
			List<FingeringSearchResults> results = found.get(60, TimeUnit.SECONDS);
			Set<Long> fingerings = new HashSet<Long>();
			for (FingeringSearchResults result : results) {
				// Set.add returns false on a repeated specialHashCode, which would mean the twin's
				// duplicate results were not merged away.
				assertTrue(fingerings.add(result.specialHashCode()));
			}
			// The combined G search (root rank 7) must return exactly as many results as a plain G
			// major search, since the twin adds no new fingerings.
			assertEquals(find("maj", 7, SIX, new FingeringSearchPreferences()).size(), results.size());
		} finally {
			MasterChordType.getInstance().getDataForExport().set(MasterChordType.getInstance().getDataForExport().indexOf(parent), stock);
		}
	}
}

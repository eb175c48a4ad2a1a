/*
 * Checks the chord progression tools: the Suggestor window's search, the Generator that proposes
 * next chords from the progressions held by MasterProgression, the halfstep relations
 * QueryEvalHolder builds, and adding, deleting, exporting and importing in the Progressions
 * window. chord() builds a chord from a twelve-tone rank in octave 4 and a type name, and names()
 * turns chords into strings such as "C maj". The suggestion tests depend on which progressions
 * MasterProgression holds; the comments in those tests say which ones they match.
 */
package com.valsatec.sound.progression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valsatec.sound.SwingTestUtil;
import com.valsatec.sound.chord.Chord;
import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.progression.editor.allProgressions.ProgressionSelectorGui;
import com.valsatec.sound.progression.editor.singleProgression.ProgressionEditor;
import com.valsatec.sound.progression.suggestor.Suggestor;
import com.valsatec.sound.progression.suggestor.generator.Generator;
import com.valsatec.sound.progression.suggestor.generator.QueryEvalHolder;
import com.valsatec.sound.top.Main;
import com.valsatec.sound.util.XMLFileReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListModel;

import org.junit.Test;

/**
 * The Suggestor and Progressions windows and the suggestion rules.
 */
public class SuggestorAndProgressionsTest {

	/** The chord of the twelve-tone rank's note in octave 4 and the named type. */
	public static Chord chord(int rank, String type) {
		Chord chord = new Chord();
		chord.setChordType(MasterNote.getInstance().getTwelveToneByRank(rank).createNote(4),
				MasterChordType.getInstance().getChordTypeByName(type));
		return chord;
	}

	private static List<String> names(List<Chord> chords) {
		List<String> names = new ArrayList<String>();
		for (Chord chord : chords) {
			// The root's name and the type's name with a space between, e.g. "D min".
			names.add(chord.getRoot().getNoteName() + " " + chord.getChordType().getName());
		}
		return names;
	}

	private static String row(JTable table, int row) {
		// The first column holds the Progression itself; its display string reads like "(I)maj,
		// (IV)maj".
		return ((Progression) table.getValueAt(row, 0)).getDisplayString();
	}

	/**
	 * The query is copied into an ArrayList and matched against every progression
	 * MasterProgression holds.
	 */
	private static List<String> suggest(Chord... query) {
		return names(new Generator().generatePossibleNextChords(MasterProgression.getInstance().getDataForExport(),
				new QueryEvalHolder(new ArrayList<Chord>(List.of(query)))));
	}

	@Test
	public void theSuggestorListsTheChordsThatFollowTheQuery() throws Exception {
		Suggestor suggestor = new Main().getSuggestor();
		// The second list under the display is read as the result list.
		JList<?> results = SwingTestUtil.findAll(suggestor.getDisplay(), JList.class, l -> true).get(1);
		// Searching with an empty query is refused with a message that begins "Please specify a
		// query".
		CompletableFuture<String> refusal = SwingTestUtil.answerNextDialog();
		SwingTestUtil.button(suggestor.getDisplay(), "Search").doClick();
		assertTrue(refusal.get(15, TimeUnit.SECONDS).startsWith("Please specify a query"));

		// The query is loaded as an import would load it; flush lets the queued updates finish
		// before Search is clicked.
		suggestor.setDataFromImport(new ArrayList<Chord>(List.of(chord(2, "min"), chord(7, "maj"))));
		SwingTestUtil.flush();
		SwingTestUtil.button(suggestor.getDisplay(), "Search").doClick();
		SwingTestUtil.flush();
		ListModel<?> found = results.getModel();
		List<Chord> chords = new ArrayList<Chord>();
		for (int i = 0; i < found.getSize(); i++) {
			chords.add((Chord) found.getElementAt(i));
		}
		// D min then G maj is the ii-V of ii-V-I, so the only suggestion is C maj.
		assertEquals(List.of("C maj"), names(chords));
	}

	@Test
	public void suggestionsAreRootedFromTheMatchedWindow() {
		// ii-V-I: D min, G maj is followed by C maj.
		assertEquals(List.of("C maj"), suggest(chord(2, "min"), chord(7, "maj")));
		// G maj, D maj as I-V of I-V-vi-IV is followed by E min; as bVI-bIII of i-bVI-bIII-bVII,
		// a window that starts past the progression's I, by A maj.
		assertEquals(List.of("E min", "A maj"), suggest(chord(7, "maj"), chord(2, "maj")));
	}

	@Test
	public void theFirstChordsTypeMustMatchToo() {
		// D min as ii of ii-V-I, and as i of i-bVI-bIII-bVII.
		assertEquals(List.of("G maj", "A# maj"), suggest(chord(2, "min")));
		assertEquals(List.of(), suggest(chord(2, "dim")));
		// The halfsteps between query chords must agree: D min then A maj follows no progression.
		assertEquals(List.of(), suggest(chord(2, "min"), chord(9, "maj")));
	}

	@Test
	public void queryRelationshipsCountHalfstepsUpFromThePreviousChord() {
		QueryEvalHolder holder = new QueryEvalHolder(new ArrayList<Chord>(List.of(chord(2, "min"), chord(7, "maj"), chord(0, "maj"))));
		// The first chord has no chord before it and gets -1.
		assertEquals(-1, holder.getData().get(0).getHalfsteps());
		// Halfsteps are counted upward: D (2) to G (7) is 5, and G (7) to C (0) is 0 - 7 + 12 = 5.
		assertEquals(5, holder.getData().get(1).getHalfsteps());
		assertEquals(5, holder.getData().get(2).getHalfsteps());
		assertEquals("min", holder.getData().get(0).getType().getName());
		// The holder's root is the first chord's root, D, rank 2.
		assertEquals(2, holder.getRoot().getTwelveToneRank());
	}

	@Test
	public void anEditedProgressionComesBackOnImport() throws Exception {
		ProgressionSelectorGui progressions = new Main().getProgressions();
		JTable table = SwingTestUtil.findAll(progressions.getDisplay(), JTable.class, t -> true).get(0);
		int count = table.getRowCount();
		// Add appends one row at the end holding the single chord "(I)maj".
		SwingTestUtil.button(progressions.getDisplay(), "Add").doClick();
		assertEquals(count + 1, table.getRowCount());
		assertEquals("(I)maj", row(table, count));
		File file = File.createTempFile("progressions", ".xml");
		// Written before row 0 is deleted, so the import has to bring that row back.
		MasterProgression.getInstance().getFileIO().performIndependentWrite(file.getPath());
		table.setRowSelectionInterval(0, 0);
		SwingTestUtil.button(progressions.getDisplay(), "Delete").doClick();
		assertEquals(count, table.getRowCount());

		XMLFileReader reader = new XMLFileReader();
		reader.loadFile(file.getPath());
		MasterProgression.getInstance().getFileIO().createInternalObjects(reader.getDocument().getDocumentElement());
		// The table is refreshed from MasterProgression after the import, before its rows are
		// counted.
		progressions.updateDataSafely();
		assertEquals(count + 1, table.getRowCount());
		// The deleted first progression is back at row 0, and the added one is still last.
		assertEquals("(I)maj, (IV)maj, (V)maj, (I)maj", row(table, 0));
		assertEquals("(I)maj", row(table, count));
	}

	@Test
	public void playSelectedWithNoElementSelectedPlaysNothing() {
		// Opens an editor on the first progression; Play Selected with nothing selected must play
		// nothing and not throw.
		ProgressionEditor editor = new ProgressionEditor(MasterProgression.getInstance().getDataForExport().get(0));
		SwingTestUtil.button(editor.getDisplay(), "Play Selected").doClick();
	}
}

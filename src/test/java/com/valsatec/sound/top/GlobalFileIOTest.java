/*
 * Saves every part of the program to one XML file through GlobalFileIO and reads it back. The test
 * first puts a known value into each part: a chord type, a progression that uses it, a tone
 * cluster, a one-shape filter list, the open-strings preference, suggestor chords and a sequencer
 * row. It then writes the file, undoes each change, loads the file and calls showLoadedData. Each
 * part is finally checked against the value set before the write, so a part missing from the file
 * would show up in its undone state.
 */
package com.valsatec.sound.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.valsatec.sound.progression.SuggestorAndProgressionsTest.chord;

import com.valsatec.sound.SwingTestUtil;
import com.valsatec.sound.chord.Chord;
import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.interval.MasterInterval;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.preferences.MasterPreferences;
import com.valsatec.sound.progression.MasterProgression;
import com.valsatec.sound.progression.Progression;
import com.valsatec.sound.progression.editor.singleProgressionElement.ProgressionElement;
import com.valsatec.sound.search.fingeringSearch.chordShape.ChordShape;
import com.valsatec.sound.search.fingeringSearch.chordShape.MasterChordShapeFilter;
import com.valsatec.sound.sequencer.SequencerRow;
import com.valsatec.sound.toneCluster.MasterToneCluster;
import com.valsatec.sound.toneCluster.ToneCluster;
import com.valsatec.sound.util.XMLFileReader;
import com.valsatec.sound.widgets.OvalSetButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

import org.junit.Test;

/**
 * Save All and Open All: one file holding every part.
 */
public class GlobalFileIOTest {

	@Test
	public void saveAllThenOpenAllRestoresEveryPart() throws Exception {
		Main main = new Main();
		// A two-interval type, P1 and P4, so a count of 2 after loading can only come from the
		// file.
		ChordType type = new ChordType("globaltype");
		type.addInterval(MasterInterval.getInstance().getIntervalByName("P1"));
		type.addInterval(MasterInterval.getInstance().getIntervalByName("P4"));
		MasterChordType.getInstance().getDataForExport().add(type);
		// A progression element on globaltype at the interval P5; it displays as (V)globaltype,
		// which is checked after loading.
		Progression progression = new Progression(new ArrayList<ProgressionElement>(List.of(new ProgressionElement(
				MasterChordType.getInstance().getChordTypeByName("globaltype"), MasterInterval.getInstance().getIntervalByName("P5")))));
		MasterProgression.getInstance().getDataForExport().add(progression);
		Note b2 = MasterNote.getInstance().getTwelveToneByRank(11).createNote(2);
		ToneCluster cluster = new ToneCluster(new ArrayList<Note>(List.of(b2)));
		cluster.addAlias("Global low B");
		MasterToneCluster.getInstance().addCluster(cluster);
		List<ChordShape> allShapes = MasterChordShapeFilter.getInstance().getFilters();
		// Keeps only the first chord shape; allShapes holds the full list for the undo step and
		// for the final restore.
		MasterChordShapeFilter.getInstance().setDataFromImport(new ArrayList<ChordShape>(allShapes.subList(0, 1)));
		AbstractButton openStrings = SwingTestUtil.findAll(main.getPreferences().getDisplay(), JCheckBox.class,
				b -> b.getText().equals("Use Open Strings")).get(0);
		// The value expected after loading is the one the click sets, which is the opposite of the
		// current one.
		boolean savedOpenStrings = !openStrings.isSelected();
		openStrings.doClick();
		main.getSuggestor().setDataFromImport(new ArrayList<Chord>(List.of(chord(2, "min"), chord(7, "maj"))));
		SequencerRow row = new SequencerRow(MasterToneCluster.getInstance().getClusterByName("C major triad"));
		row.setSelection(3, true);
		main.getSequencer().setDataFromImport(new ArrayList<SequencerRow>(List.of(row)));
		SwingTestUtil.flush();

		File file = File.createTempFile("all", ".xml");
		new GlobalFileIO(main.getAllFileIO()).performIndependentWrite(file.getPath());

		MasterChordType.getInstance().getDataForExport().remove(type);
		MasterProgression.getInstance().getDataForExport().remove(progression);
		MasterToneCluster.getInstance().removeCluster(MasterToneCluster.getInstance().getClusterByName("Global low B"));
		// Resets every part: the additions are removed, the full shape list and the open-strings
		// toggle are put back, and the suggestor and sequencer are emptied.
		MasterChordShapeFilter.getInstance().setDataFromImport(allShapes);
		openStrings.doClick();
		SwingTestUtil.findAll(main.getPreferences().getDisplay(), OvalSetButton.class, b -> true).get(0).doClick();
		main.getSuggestor().setDataFromImport(new ArrayList<Chord>());
		main.getSequencer().setDataFromImport(new ArrayList<SequencerRow>());
		SwingTestUtil.flush();
		// Confirms the undo took effect, so the later lookup of globaltype proves that the import
		// re-created it.
		assertNull(MasterChordType.getInstance().getChordTypeByName("globaltype"));

		XMLFileReader reader = new XMLFileReader();
		reader.loadFile(file.getPath());
		new GlobalFileIO(main.getAllFileIO()).createInternalObjects(reader.getDocument().getDocumentElement());
		// showLoadedData follows createInternalObjects as part of the load path under test, and
		// the two flushes let any updates it posts run before the checks.
		main.showLoadedData();
		SwingTestUtil.flush();
		SwingTestUtil.flush();

		assertEquals(2, MasterChordType.getInstance().getChordTypeByName("globaltype").getIntervalCount());
		List<Progression> progressions = MasterProgression.getInstance().getDataForExport();
		assertEquals("(V)globaltype", progressions.get(progressions.size() - 1).getDisplayString());
		assertNotNull(MasterToneCluster.getInstance().getClusterByName("Global low B"));
		assertEquals(1, MasterChordShapeFilter.getInstance().getFilters().size());
		assertEquals(savedOpenStrings, MasterPreferences.getInstance().getTopPreferences().getFingeringSearchPreferences().getUseOpenStrings());
		assertEquals(2, main.getSuggestor().getDataForExport().size());
		// The second suggestor chord kept its root, rank 7, and the sequencer row kept column 3
		// set.
		assertEquals(7, main.getSuggestor().getDataForExport().get(1).getRoot().getTwelveToneRank());
		assertEquals(1, main.getSequencer().getDataForExport().size());
		assertEquals(Boolean.TRUE, main.getSequencer().getDataForExport().get(0).getSelection(3));

		// Puts the full shape list back in the shared filter singleton so later tests do not run
		// with only the first shape.
		MasterChordShapeFilter.getInstance().setDataFromImport(allShapes);
	}
}

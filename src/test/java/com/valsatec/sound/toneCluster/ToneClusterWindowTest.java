/*
 * Opens the Tone Clusters window through Main and works its cluster editor dialog, then checks the
 * MasterToneCluster singleton, export and import through its file IO, and the note and alias table
 * models on their own. createCluster registers a dialog handler before clicking Create Cluster on
 * the Swing thread. The handler waits for the editor to become active, fills both tables and
 * presses OK, while the caller waits on the handler's future. Because the editor's result is
 * applied when the dialog deactivates, the tests poll the singleton afterwards instead of reading
 * it at once.
 */
package com.valsatec.sound.toneCluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valsatec.sound.SwingTestUtil;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.toneCluster.editor.AliasEditor.AliasTableModel;
import com.valsatec.sound.toneCluster.editor.NoteEditor.NoteTableModel;
import com.valsatec.sound.top.FrameParentSingleton;
import com.valsatec.sound.top.Main;
import com.valsatec.sound.util.XMLFileReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The Tone Clusters window as Main opens it, and its cluster editor.
 */
public class ToneClusterWindowTest {

	/**
	 * Presses Create Cluster with nothing selected and fills the editor: notes by name and octave,
	 * then aliases; checks the refusal message when one is given, then answers OK.
	 */
	private static void createCluster(String[][] notes, String[] aliases, String refusal) throws Exception {
		ToneClusterSelector selector = new Main().getToneClusterSelector();
		SwingTestUtil.findAll(selector.getDisplay(), JTable.class, t -> true).get(0).clearSelection();
		// The editor's result is taken when its dialog deactivates, so it must get the focus first,
		// as it does over the program's shown frame.
		FrameParentSingleton.getInstance().setVisible(true);
		Consumer<JDialog> fill = dialog -> {
			// Waits up to 100 × 50 ms, about 5 seconds, for the dialog to become active; an
			// interrupt ends the handler without filling anything.
			for (int i = 0; i < 100 && !dialog.isActive(); i++) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
			// The two tables are told apart by column count: two columns for note name and octave,
			// one column for aliases.
			JTable noteTable = SwingTestUtil.findAll(dialog, JTable.class, t -> t.getColumnCount() == 2).get(0);
			for (int i = 0; i < notes.length; i++) {
				// Each Add appends a row, and row i is filled right after, so the rows keep the
				// order of the notes array.
				SwingTestUtil.button(dialog, "Add").doClick();
				noteTable.setValueAt(notes[i][0], i, 0);
				noteTable.setValueAt(notes[i][1], i, 1);
			}
			JTable aliasTable = SwingTestUtil.findAll(dialog, JTable.class, t -> t.getColumnCount() == 1).get(0);
			for (int i = 0; i < aliases.length; i++) {
				SwingTestUtil.button(dialog, "Add Alias").doClick();
				aliasTable.setValueAt(aliases[i], i, 0);
			}
			if (refusal != null) {
				// The message dialog is hooked before OK is pressed, so the refusal message that
				// OK brings up is caught and answered.
				CompletableFuture<String> message = SwingTestUtil.answerNextDialog();
				SwingTestUtil.okButton(dialog).doClick();
				try {
					// Failures are wrapped in AssertionError because the handler is a Consumer and
					// cannot throw checked exceptions; after a refusal the editor is then hidden
					// by hand.
					assertTrue(message.get(15, TimeUnit.SECONDS), message.get().contains(refusal));
				} catch (Exception e) {
					throw new AssertionError(e);
				}
				dialog.setVisible(false);
			} else {
				SwingTestUtil.okButton(dialog).doClick();
			}
		};
		CompletableFuture<Void> editor = SwingTestUtil.onDialog("Tone Cluster Editor", fill);
		// Pressed on the Swing thread, as a click is: the editor's result is taken when its dialog deactivates.
		javax.swing.SwingUtilities.invokeAndWait(() -> SwingTestUtil.button(selector.getDisplay(), "Create Cluster").doClick());
		editor.get(30, TimeUnit.SECONDS);
		SwingTestUtil.flush();
		SwingTestUtil.flush();
	}

	@Test
	public void aClusterCreatedInTheEditorLandsInMasterToneCluster() throws Exception {
		createCluster(new String[][] {{"D", "4"}, {"F#", "4"}, {"A", "5"}}, new String[] {"D major open"}, null);
		// The deactivation that applies the result comes from the window system, after the dialog hides.
		for (int i = 0; i < 100 && MasterToneCluster.getInstance().getClusterByName("D major open") == null; i++) {
			Thread.sleep(50);
			SwingTestUtil.flush();
		}
		ToneCluster cluster = MasterToneCluster.getInstance().getClusterByName("D major open");
		assertNotNull(cluster);
		// D, F# and A are ranks 2, 6 and 9, and the octave typed for A, 5, is kept.
		assertEquals(List.of(2, 6, 9), List.of(cluster.getNotes().get(0).getTwelveToneRank(),
				cluster.getNotes().get(1).getTwelveToneRank(), cluster.getNotes().get(2).getTwelveToneRank()));
		assertEquals(5, cluster.getNotes().get(2).getOctave());
	}

	@Test
	public void theEditorRefusesMissingAndTakenAliases() throws Exception {
		createCluster(new String[][] {{"B", "3"}}, new String[0], "Must have aliases associated with this cluster.");
		// After both refusals, C major triad still has its three notes, so the second cluster did
		// not take over that alias.
		createCluster(new String[][] {{"B", "3"}, {"D", "4"}}, new String[] {"C major triad"},
				"C major triad has already been used in another cluster.");
		assertEquals(3, MasterToneCluster.getInstance().getClusterByName("C major triad").getNotes().size());
	}

	@Test
	public void exportThenImportBringsTheUserClustersBack() throws Exception {
		Note e3 = MasterNote.getInstance().getTwelveToneByRank(4).createNote(3);
		ToneCluster cluster = new ToneCluster(new ArrayList<Note>(List.of(e3)));
		cluster.addAlias("Low E export");
		MasterToneCluster.getInstance().addCluster(cluster);
		File file = File.createTempFile("clusters", ".xml");
		((ToneClusterSelectorFileIO) MasterToneCluster.getInstance().getFileIO()).performIndependentWrite(file.getPath());
		MasterToneCluster.getInstance().removeCluster(MasterToneCluster.getInstance().getClusterByName("Low E export"));
		assertNull(MasterToneCluster.getInstance().getClusterByName("Low E export"));

		XMLFileReader reader = new XMLFileReader();
		reader.loadFile(file.getPath());
		MasterToneCluster.getInstance().getFileIO().createInternalObjects(reader.getDocument().getDocumentElement());
		ToneCluster back = MasterToneCluster.getInstance().getClusterByName("Low E export");
		assertEquals(e3, back.getNotes().get(0));
		// The imported cluster equals E3 and is flagged user-defined, and the written file holds
		// no C major triad, so the export carries user clusters and not that stock one.
		assertTrue(back.getUserDefined());
		assertTrue(!new String(java.nio.file.Files.readAllBytes(file.toPath())).contains("C major triad"));
	}

	@Test
	public void noteRowsTurnIntoNotes() {
		NoteTableModel model = new NoteTableModel();
		model.addRow();
		model.addRow();
		model.setValueAt("G#", 1, 0);
		model.setValueAt(" 2 ", 1, 1);
		List<Note> notes = model.getData();
		// A fresh row defaults to C4 (rank 0, octave 4); G# is rank 8, and octave text with spaces
		// around the 2 still reads as octave 2.
		assertEquals(0, notes.get(0).getTwelveToneRank());
		assertEquals(4, notes.get(0).getOctave());
		assertEquals(8, notes.get(1).getTwelveToneRank());
		assertEquals(2, notes.get(1).getOctave());
	}

	@Test
	public void newAliasesReplaceTheTablesRows() {
		AliasTableModel model = new AliasTableModel();
		JTable table = new JTable(model);
		model.setData(List.of("Power", "Fifth"));
		table.setRowSelectionInterval(1, 1);
		model.setData(List.of("Open"));
		// Replacing the data leaves a single row, so the old selection of row 1 is dropped and
		// getSelectedRow returns -1.
		assertEquals(-1, table.getSelectedRow());
	}
}

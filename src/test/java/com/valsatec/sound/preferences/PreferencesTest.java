/*
 * Exercises the Preferences window that Main builds, the writing and reading of TopPreferences as
 * XML through PreferencesFileIO, and the standard tunings in GuitarNeckPreferences. The window
 * tests change fields, click the first OvalSetButton as the apply button and then read
 * MasterPreferences. A refused value shows a message dialog, which SwingTestUtil.answerNextDialog
 * closes from its own thread and whose text it hands back; the future is always started before the
 * click. writeAndRead follows the export and import path: performIndependentWrite to a temporary
 * file, XMLFileReader to load it, and createInternalObjects, which passes the result to the host's
 * setDataFromImport.
 */
package com.valsatec.sound.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valsatec.sound.SwingTestUtil;
import com.valsatec.sound.fretboard.editor.FretboardEditor;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.preferences.dialog.Preferences;
import com.valsatec.sound.preferences.dialog.soundGenerator.SoundGeneratorPreferencesPanel.Tempo;
import com.valsatec.sound.top.FrameParentSingleton;
import com.valsatec.sound.top.Main;
import com.valsatec.sound.util.XMLFileReader;
import com.valsatec.sound.widgets.OvalSetButton;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Preferences window, its file and the standard tunings.
 */
public class PreferencesTest {

	private static Preferences window() {
		// Each call builds a new Main and takes its Preferences window.
		return new Main().getPreferences();
	}

	/**
	 * Matching on the current span value means this lookup has to run before the field's text is
	 * changed.
	 */
	private static JTextField fretSpanField(Preferences prefs) {
		// The fret span field is the first text field of the Fingering Search tab.
		return SwingTestUtil.findAll(prefs.getDisplay(), JTextField.class,
				f -> f.getText().equals(String.valueOf(MasterPreferences.getInstance().getTopPreferences()
						.getFingeringSearchPreferences().getFretSpan()))).get(0);
	}

	@Test
	public void applyWritesThePanelsIntoMasterPreferences() {
		Preferences prefs = window();
		TopPreferences master = MasterPreferences.getInstance().getTopPreferences();
		// Kept so the toggled check box can be compared after applying.
		boolean openStrings = master.getFingeringSearchPreferences().getUseOpenStrings();
		SwingTestUtil.findAll(prefs.getDisplay(), JCheckBox.class, b -> b.getText().equals("Use Open Strings")).get(0).doClick();
		// The string-count combo is the first combo whose selected item is an Integer; 7 asks for
		// a seven-string neck.
		@SuppressWarnings("unchecked")
		JComboBox<Integer> strings = SwingTestUtil.findAll(prefs.getDisplay(), JComboBox.class,
				b -> b.getSelectedItem() instanceof Integer).get(0);
		strings.setSelectedItem(7);

		SwingTestUtil.findAll(prefs.getDisplay(), OvalSetButton.class, b -> true).get(0).doClick();

		assertNotEquals(openStrings, MasterPreferences.getInstance().getTopPreferences().getFingeringSearchPreferences().getUseOpenStrings());
		assertEquals(7, MasterPreferences.getInstance().getTopPreferences().getGuitarNeckPreferences().getOpenStrings().size());
		// Applying writes into the TopPreferences object already held rather than replacing it, so
		// the earlier reference stays current.
		assertTrue(master == MasterPreferences.getInstance().getTopPreferences());

		// Going back to six strings shows the held reference sees the change, and restores the
		// usual neck.
		strings.setSelectedItem(6);
		SwingTestUtil.findAll(prefs.getDisplay(), OvalSetButton.class, b -> true).get(0).doClick();
		assertEquals(6, master.getGuitarNeckPreferences().getOpenStrings().size());
	}

	@Test
	public void badValuesAreRefusedAndChangeNothing() throws Exception {
		Preferences prefs = window();
		int span = MasterPreferences.getInstance().getTopPreferences().getFingeringSearchPreferences().getFretSpan();
		JTextField field = fretSpanField(prefs);
		// "30" is above 23, "0" is below 1 and "four" is not a number; each gets the same range
		// message and leaves the span unchanged.
		for (String bad : new String[] {"30", "0", "four"}) {
			field.setText(bad);
			// Started before the click, since the click may not return until the message dialog is
			// closed.
			CompletableFuture<String> message = SwingTestUtil.answerNextDialog();
			SwingTestUtil.findAll(prefs.getDisplay(), OvalSetButton.class, b -> true).get(0).doClick();
			assertEquals("Fingering Search Fret Span Value should be [1, 23]", message.get(15, TimeUnit.SECONDS));
			assertEquals(span, MasterPreferences.getInstance().getTopPreferences().getFingeringSearchPreferences().getFretSpan());
		}

		// A valid span is restored so that the next refusal can only come from the fretted-note
		// count.
		field.setText(String.valueOf(span));
		JCheckBox maxFingers = SwingTestUtil.findAll(prefs.getDisplay(), JCheckBox.class,
				b -> b.getText().startsWith("Filter Max fretted notes")).get(0);
		maxFingers.doClick();
		// The count field is the first text field that shares a parent with the check box.
		JTextField count = SwingTestUtil.findAll(maxFingers.getParent(), JTextField.class, f -> true).get(0);
		count.setText("-2");
		CompletableFuture<String> message = SwingTestUtil.answerNextDialog();
		SwingTestUtil.findAll(prefs.getDisplay(), OvalSetButton.class, b -> true).get(0).doClick();
		assertEquals("Fingering Search Preferences - Fingering Fret Count - please specify a non-negative number",
				message.get(15, TimeUnit.SECONDS));
		assertEquals(-1, MasterPreferences.getInstance().getTopPreferences().getFingeringSearchPreferences().getFilterOutHighFingeringChords());
	}

	@Test
	public void exportBeforeApplyWritesTheWindowsPercentages() throws Exception {
		ReverseSearchPreferences reverse = MasterPreferences.getInstance().getTopPreferences().getReverseSearchPreferences();
		// Set before Main is built, so the new window starts out showing 100 for both percentages.
		reverse.setQueryMatchPercentage(100);
		reverse.setChordMatchPercentage(100);
		new Main();
		File file = File.createTempFile("prefs", ".xml");
		// The chooser is driven through invokeLater so it runs on the Swing thread while the
		// dialog is open.
		CompletableFuture<Void> chooser = SwingTestUtil.onDialog("Export Preferences", d -> SwingUtilities.invokeLater(() -> {
			JFileChooser files = SwingTestUtil.findAll(d, JFileChooser.class, c -> true).get(0);
			files.setSelectedFile(file);
			files.approveSelection();
		}));
		// Export is a submenu of the frame's first menu; the items are found in the popup menus,
		// so no menu has to be opened.
		JMenu export = SwingTestUtil.findAll(FrameParentSingleton.getInstance().getJMenuBar().getMenu(0).getPopupMenu(),
				JMenu.class, m -> m.getText().equals("Export")).get(0);
		SwingTestUtil.findAll(export.getPopupMenu(), JMenuItem.class, i -> i.getText().equals("Export Preferences")).get(0).doClick();
		chooser.get(15, TimeUnit.SECONDS);

		// The file must hold both percentages as attributes; on failure the whole file text is the
		// assertion message.
		String written = Files.readString(file.toPath());
		assertTrue(written, written.contains("queryMatchPercentage=\"100\"") && written.contains("chordMatchPercentage=\"100\""));
		// Fetched again rather than reusing the earlier reference, so the check covers whatever
		// object MasterPreferences holds after the export.
		reverse = MasterPreferences.getInstance().getTopPreferences().getReverseSearchPreferences();
		assertEquals(100, reverse.getQueryMatchPercentage());
		assertEquals(100, reverse.getChordMatchPercentage());
	}

	/** Writes the preferences to a file and reads them back, as Export and Import do. */
	private static TopPreferences writeAndRead(TopPreferences out) throws Exception {
		// Collects whatever setDataFromImport receives; if the import delivers nothing, in.get(0)
		// throws.
		final List<TopPreferences> in = new ArrayList<TopPreferences>();
		PreferencesFileIO io = new PreferencesFileIO(new PreferencesDataHost() {
			public TopPreferences getDataForExport() {
				return out;
			}
			public void setDataFromImport(TopPreferences preferences) {
				in.add(preferences);
			}
		});
		File file = File.createTempFile("prefs", ".xml");
		io.performIndependentWrite(file.getPath());
		XMLFileReader reader = new XMLFileReader();
		reader.loadFile(file.getPath());
		io.createInternalObjects(reader.getDocument().getDocumentElement());
		return in.get(0);
	}

	@Test
	public void aMissingNeckIsLeftOutAndAnUnwritableFileIsReported() throws Exception {
		TopPreferences out = new TopPreferences();
		// With no neck section, the file is written without it and reads back as null, while the
		// other sections keep their values.
		out.setGuitarNeckPreferences(null);
		TopPreferences back = writeAndRead(out);
		assertNull(back.getGuitarNeckPreferences());
		assertEquals(out.getFingeringSearchPreferences().getFretSpan(), back.getFingeringSearchPreferences().getFretSpan());

		// A temporary file's name plus ".missing" is used as a directory that does not exist, so
		// writing there fails.
		File missing = new File(File.createTempFile("prefs", "").getPath() + ".missing", "prefs.xml");
		CompletableFuture<String> message = SwingTestUtil.answerNextDialog();
		new Main().getPreferences().getFileIO().performIndependentWrite(missing.getPath());
		// The failure is reported as the path followed by " could not be written".
		assertEquals(missing.getPath() + " could not be written", message.get(15, TimeUnit.SECONDS));
	}

	@Test
	public void exportThenImportKeepsEverySection() throws Exception {
		final TopPreferences out = new TopPreferences();
		// Values are set in every section: fingering search, reverse search, neck, sequencer and
		// sound generator.
		out.getFingeringSearchPreferences().setFretSpan(6);
		out.getFingeringSearchPreferences().setFilterBarreShapes(true);
		out.getFingeringSearchPreferences().setEditorCount(FretboardEditor.EditorSize.FOUR);
		out.getFingeringSearchPreferences().setFilterOutHighFingeringChords(3);
		out.getReverseSearchPreferences().setChordMatchPercentage(60);
		out.getReverseSearchPreferences().setShortRows(false);
		out.setGuitarNeckPreferences(new GuitarNeckPreferences());
		// The four-string standard tuning must read back as four open strings.
		out.getGuitarNeckPreferences().setOpenStrings(GuitarNeckPreferences.getStandardNotes(GuitarNeckPreferences.StandardString.FOUR));
		out.getSequencerPreferences().setImportTonesToClusterList(false);
		out.getSoundGeneratorPreferences().setInstrument(5);
		out.getSoundGeneratorPreferences().setTempo(Tempo.SLOW);
		TopPreferences back = writeAndRead(out);
		assertEquals(6, back.getFingeringSearchPreferences().getFretSpan());
		assertTrue(back.getFingeringSearchPreferences().getFilterBarreShapes());
		assertEquals(FretboardEditor.EditorSize.FOUR, back.getFingeringSearchPreferences().getEditorCount());
		assertEquals(3, back.getFingeringSearchPreferences().getFilterOutHighFingeringChords());
		assertEquals(60, back.getReverseSearchPreferences().getChordMatchPercentage());
		assertFalse(back.getReverseSearchPreferences().getShortRows());
		assertEquals(4, back.getGuitarNeckPreferences().getOpenStrings().size());
		assertFalse(back.getSequencerPreferences().getImportTonesToClusterList());
		assertEquals(5, back.getSoundGeneratorPreferences().getInstrument());
		assertEquals(Tempo.SLOW, back.getSoundGeneratorPreferences().getTempo());
	}

	/**
	 * Note names with octaves joined by spaces, the trailing space trimmed, e.g. "E2 A2 D3 G3 B3
	 * E4".
	 */
	private static String names(List<Note> notes) {
		StringBuilder names = new StringBuilder();
		for (Note note : notes) {
			names.append(note.getNoteName()).append(note.getOctave()).append(' ');
		}
		return names.toString().trim();
	}

	@Test
	public void standardTuningsPerStringCount() {
		assertEquals("E2 A2 D3 G3 B3 E4", names(GuitarNeckPreferences.get6StringNotes()));
		// A new GuitarNeckPreferences starts out in six-string standard tuning.
		assertEquals("E2 A2 D3 G3 B3 E4", names(new GuitarNeckPreferences().getOpenStrings()));
		for (GuitarNeckPreferences.StandardString standard : GuitarNeckPreferences.StandardString.values()) {
			List<Note> notes = GuitarNeckPreferences.getStandardNotes(standard);
			assertEquals(standard.getStringCount(), notes.size());
			// Every string must be higher in frequency than the one before it and lie between
			// octaves 2 and 7.
			for (int i = 1; i < notes.size(); i++) {
				assertTrue(names(notes), notes.get(i).getFrequency() > notes.get(i - 1).getFrequency());
				assertTrue(notes.get(i).getOctave() >= 2 && notes.get(i).getOctave() <= 7);
			}
		}
		// The StandardString values cover four to seven strings.
		assertEquals(List.of(4, 5, 6, 7), List.of(GuitarNeckPreferences.StandardString.FOUR.getStringCount(),
				GuitarNeckPreferences.StandardString.FIVE.getStringCount(), GuitarNeckPreferences.StandardString.SIX.getStringCount(),
				GuitarNeckPreferences.StandardString.SEVEN.getStringCount()));
	}
}

/*
 * Drives the Chord Types editor that Main builds, by typing in its name field and clicking its
 * buttons, then checks MasterChordType and the editor's export data. One test creates a type,
 * fills in its intervals through the Interval Chooser dialog and applies it. Another writes the
 * types to an XML file, deletes a type and reads the file back. A third checks that Create New and
 * Rename turn away a name already in use. The chooser is handled on a thread of its own through
 * SwingTestUtil.onDialog, set up before the Edit click, because that click may not return while
 * the dialog is open.
 */
package com.valsatec.sound.chord.chordTypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valsatec.sound.SwingTestUtil;
import com.valsatec.sound.chord.chordTypes.editor.ChordTypeEditor;
import com.valsatec.sound.interval.Interval;
import com.valsatec.sound.top.Main;
import com.valsatec.sound.util.XMLFileReader;
import com.valsatec.sound.widgets.OvalSetButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The Chord Types window as Main opens it.
 */
public class ChordTypeEditorTest {

	/** The new editor clears its name field through the event queue; that is waited for. */
	private static ChordTypeEditor editor() throws Exception {
		ChordTypeEditor editor = new Main().getChordTypeEditor();
		SwingTestUtil.flush();
		return editor;
	}

	private static JTable typeTable(JPanel display) {
		// The first table under the display is the list of chord types.
		return SwingTestUtil.findAll(display, JTable.class, t -> true).get(0);
	}

	/**
	 * Adds to the selection rather than replacing it, so repeated calls build up a multi-row
	 * selection; a value with no matching row changes nothing.
	 */
	private static void select(JTable table, String value) {
		for (int row = 0; row < table.getRowCount(); row++) {
			if (value.equals(String.valueOf(table.getValueAt(row, 0)))) {
				table.addRowSelectionInterval(row, row);
			}
		}
	}

	/**
	 * Every item is either an Interval or a ChordType; anything else fails the cast.
	 */
	private static List<String> names(List<? extends Object> items) {
		List<String> names = new ArrayList<String>();
		for (Object item : items) {
			names.add(item instanceof Interval ? ((Interval) item).getName() : ((ChordType) item).getName());
		}
		return names;
	}

	@Test
	public void aTypeCreatedGivenIntervalsAndAppliedReachesMasterChordType() throws Exception {
		ChordTypeEditor editor = editor();
		JPanel display = editor.getDisplay().getDisplay();
		// The first text field is the name field, and Create New adds a type with that name.
		SwingTestUtil.findAll(display, JTextField.class, f -> true).get(0).setText("m7b5");
		SwingTestUtil.button(display, "Create New").doClick();
		select(typeTable(display), "m7b5");
		// A selection enables Edit through the event queue.
		SwingTestUtil.flush();

		// Selects five intervals in the source table, moves them across with ">", then moves M9
		// back with "<", so four intervals remain when OK is pressed.
		CompletableFuture<Void> chooser = SwingTestUtil.onDialog("Interval Chooser", dialog -> {
			JTable source = SwingTestUtil.findAll(dialog, JTable.class, t -> true).get(0);
			for (String name : new String[] {"P1", "m3", "dim5", "m7", "M9"}) {
				select(source, name);
			}
			SwingTestUtil.button(dialog, ">").doClick();
			// The second table is the destination; its selection is cleared first so that only M9
			// goes back.
			JTable destination = SwingTestUtil.findAll(dialog, JTable.class, t -> true).get(1);
			destination.clearSelection();
			select(destination, "M9");
			SwingTestUtil.button(dialog, "<").doClick();
			SwingTestUtil.okButton(dialog).doClick();
		});
		SwingTestUtil.button(display, "Edit").doClick();
		// Waits for the dialog handler and rethrows any failure from it, such as the dialog never
		// showing.
		chooser.get(15, TimeUnit.SECONDS);
		// The first OvalSetButton is used as the apply button; the type is then read back from
		// MasterChordType.
		SwingTestUtil.findAll(display, OvalSetButton.class, b -> true).get(0).doClick();

		assertEquals(List.of("P1", "m3", "dim5", "m7"),
				names(MasterChordType.getInstance().getChordTypeByName("m7b5").getIntervals()));
	}

	@Test
	public void exportThenImportGivesTheSameTypes() throws Exception {
		ChordTypeEditor editor = editor();
		JPanel display = editor.getDisplay().getDisplay();
		// The name holds &, quotes and angle brackets, so the XML round trip has to escape and
		// restore them.
		SwingTestUtil.findAll(display, JTextField.class, f -> true).get(0).setText("add9 & \"<b>\"");
		SwingTestUtil.button(display, "Create New").doClick();
		List<String> before = names(editor.getDataForExport());
		File file = File.createTempFile("types", ".xml");
		// The file is written before maj is deleted, so the import has to bring maj back.
		editor.getFileIO().performIndependentWrite(file.getPath());

		select(typeTable(display), "maj");
		SwingTestUtil.button(display, "Delete").doClick();
		XMLFileReader reader = new XMLFileReader();
		reader.loadFile(file.getPath());
		// Reading the root element back replaces the editor's types; the names must match the
		// earlier list in the same order.
		editor.getFileIO().createInternalObjects(reader.getDocument().getDocumentElement());

		assertEquals(before, names(editor.getDataForExport()));
		// The position of "7" in the earlier list locates that type after the import; it must come
		// back with exactly one child.
		assertEquals(1, editor.getDataForExport().get(before.indexOf("7")).getChildren().size());
	}

	@Test
	public void createAndRenameRefuseNamesInUse() throws Exception {
		ChordTypeEditor editor = editor();
		JPanel display = editor.getDisplay().getDisplay();
		int count = editor.getDataForExport().size();
		JTextField name = SwingTestUtil.findAll(display, JTextField.class, f -> true).get(0);
		name.setText("min");
		// "min" already exists, so the count stays the same.
		SwingTestUtil.button(display, "Create New").doClick();
		assertEquals(count, editor.getDataForExport().size());

		select(typeTable(display), "aug");
		name.setText("dim");
		// Renaming aug to the existing name dim is refused, leaving exactly one "dim".
		SwingTestUtil.button(display, "Rename").doClick();
		assertEquals(1, names(editor.getDataForExport()).stream().filter(n -> n.equals("dim")).count());
		// An unknown name gives null rather than an exception.
		assertNull(MasterChordType.getInstance().getChordTypeByName("missing"));
	}
}

/*
 * Checks that constructing Main on the Swing event thread builds the shared frame with its title
 * and menus, that the master singletons load the stock chord types, progressions, tone clusters
 * and chord-shape filters, and that the help page reaches a HelpDocument's editor. menuItems and
 * text are helpers: the first walks the frame's menu bar, and the second reads the editor's
 * content. The menu test relies on state that lives in singletons, so the frame it inspects is
 * whichever one Main last built.
 */
package com.valsatec.sound.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.help.HelpDocument;
import com.valsatec.sound.progression.MasterProgression;
import com.valsatec.sound.search.fingeringSearch.chordShape.MasterChordShapeFilter;
import com.valsatec.sound.toneCluster.MasterToneCluster;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.Test;

/**
 * The program's start, its stock data and its help page.
 */
public class MainTest {

	/** Text of every item of the named menu. */
	static List<String> menuItems(String menuName) {
		// Reads the bar from the frame singleton, so menus are only found after Main has built it;
		// when no menu has the given text the method returns null and a caller's contains call
		// throws.
		JMenuBar bar = FrameParentSingleton.getInstance().getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu menu = bar.getMenu(i);
			if (menu.getText().equals(menuName)) {
				List<String> items = new ArrayList<String>();
				for (int j = 0; j < menu.getItemCount(); j++) {
					// getItem returns null for entries that are not menu items, such as
					// separators, so they are recorded as "-" and the list keeps one entry per
					// position.
					items.add(menu.getItem(j) == null ? "-" : menu.getItem(j).getText());
				}
				return items;
			}
		}
		return null;
	}

	@Test
	public void mainBuildsTheFrameAndItsMenus() throws Exception {
		// invokeAndWait runs the constructor on the event dispatch thread and blocks until it
		// finishes, so the asserts below see the finished frame.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new Main();
			}
		});
		assertEquals("Chord Chooser", FrameParentSingleton.getInstance().getTitle());
		assertTrue(menuItems("File").contains("Exit"));
		assertTrue(menuItems("Help").contains("Help"));
		assertTrue(menuItems("Help").contains("About"));
	}

	@Test
	public void stockFilesLoadThroughTheirMasters() {
		List<String> names = new ArrayList<String>();
		for (ChordType type : MasterChordType.getInstance().getAllChordTypes()) {
			names.add(type.getName());
		}
		assertTrue(names.containsAll(List.of("maj", "min", "dim", "7", "7sus4")));
		// The stock "7" type is expected to carry exactly one child.
		assertEquals(1, MasterChordType.getInstance().getChordTypeByName("7").getChildren().size());
		assertTrue(MasterProgression.getInstance().getDataForExport().size() >= 3);
		assertNotNull(MasterToneCluster.getInstance().getClusterByName("C major triad"));
		assertEquals(3, MasterToneCluster.getInstance().getClusterByName("C major triad").getNotes().size());
		assertTrue(MasterChordShapeFilter.getInstance().getFilters().size() >= 1);
	}

	@Test
	public void helpPageLoadsIntoHelpDocument() throws Exception {
		HelpDocument document = new HelpDocument();
		document.loadData(Main.HELP_PAGE);
		JEditorPane editor = (JEditorPane) document.getDisplay().getViewport().getView();
		// The page loads on a thread of its own, so its text is read under the document's lock.
		for (int i = 0; i < 50 && !text(editor).contains("Reverse Search"); i++) {
			Thread.sleep(100);
		}
		assertTrue(text(editor).contains("Reverse Search"));
	}

	private static String text(JEditorPane editor) {
		Document document = editor.getDocument();
		String[] text = {""};
		// render holds the document's read lock while the lambda runs, so the length and the text
		// come from one state; the one-element array lets the lambda hand its result out.
		document.render(() -> {
			try {
				text[0] = document.getText(0, document.getLength());
			} catch (BadLocationException e) {
				// The Runnable cannot throw a checked exception, so a bad offset is rethrown as an
				// assertion failure.
				throw new AssertionError(e);
			}
		});
		return text[0];
	}
}

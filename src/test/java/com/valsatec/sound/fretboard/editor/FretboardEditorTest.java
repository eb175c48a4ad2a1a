/*
 * Builds fret strips and usage cells on their own, with no window, and checks the fret strip's
 * tooltip and its fretting values, the usage cell's clone, the naming cell's font setter and where
 * the usage widget paints.
 */
package com.valsatec.sound.fretboard.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.valsatec.sound.fretboard.GuitarString;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.top.Constants;

import java.awt.Font;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The fret strips and usage cells that every fretboard in the tools is built from.
 */
public class FretboardEditorTest {

	@Test
	public void fretStripsKeepTheirFretsAndMarkersInRange() {
		FretboardEditorString strip = new FretboardEditorString(FretboardEditorString.FRET, true);
		strip.setFretBounds(3, 7);
		// The open string is E2 (rank 4, octave 2); the first fret component's tooltip names G# |
		// Ab 2, four halfsteps above it.
		strip.setGuitarString(new GuitarString(MasterNote.getInstance().getTwelveToneByRank(4).createNote(2)));
		assertEquals("G# | Ab 2", ((AbstractFretEditor) strip.getComponent(0)).getToolTipText());

		// A user fretting of 30 lies beyond frets 3 to 7 and must not throw.
		strip.setUserFretting(30);
		strip.setCalcFretting(2);
		assertEquals(2, strip.getCalcFretting());
		strip.setCalcFretting(5);
		assertEquals(-1, strip.getCalcFretting());
		// A fret-number strip without the flag must accept setCalcFretting(0) without throwing.
		new FretboardEditorString(FretboardEditorString.FRET_NUMBER, false).setCalcFretting(0);
	}

	@Test
	public void usageCellsCloneTheirOptionsAndPaintInPlace() {
		UsageCell cell = new UsageCell();
		UsageCell copy = (UsageCell) cell.clone();
		// The clone carries over all four options and the NONE_DISPLAY selection.
		assertEquals(4, ((UsageCellWidget) copy.getComponent(0)).getItemCount());
		assertEquals(UsageCell.NONE_DISPLAY, copy.getSelection());
		new StringNamingCell().setNameFontSafely(new Font(Font.SANS_SERIF, Font.BOLD, 12));

		UsageCellWidget widget = new UsageCellWidget(new String[] {UsageCell.NONE_DISPLAY});
		// The widget sits at x 40, yet paint draws from its own origin, so the centre pixel of a
		// 30 by 30 image must differ from the background.
		widget.setBounds(40, 0, 30, 30);
		BufferedImage image = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
		widget.paint(image.getGraphics());
		assertNotEquals(Constants.BACKGROUND.getRGB(), image.getRGB(15, 15));
	}
}

/*
 * Checks the sequencer's playback. A row for the C major triad has columns 2 and 5 set, and each
 * MIDI end-of-track message passed to meta moves the playing column to the next set column, but
 * only between Start and Stop.
 */
package com.valsatec.sound.sequencer;

import static org.junit.Assert.assertEquals;

import com.valsatec.sound.SwingTestUtil;
import com.valsatec.sound.toneCluster.MasterToneCluster;
import com.valsatec.sound.top.Main;

import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MetaMessage;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The Sequencer window: steps play in turn, one per end-of-track event, and only after Start.
 */
public class SequencerTest {

	@Test
	public void setColumnsPlayInOrderOnSuccessiveEndsOfTrackAndNothingBeforeStart() throws Exception {
		Sequencer sequencer = new Main().getSequencer();
		SequencerRow row = new SequencerRow(MasterToneCluster.getInstance().getClusterByName("C major triad"));
		row.setSelection(2, true);
		row.setSelection(5, true);
		sequencer.setDataFromImport(new ArrayList<SequencerRow>(List.of(row)));
		SwingTestUtil.flush();
		JTable table = SwingTestUtil.findAll(sequencer.getDisplay(), JTable.class, t -> t.getModel() instanceof SequenceTableModel).get(0);
		SequenceTableModel model = (SequenceTableModel) table.getModel();
		// Meta type 47 is the MIDI end-of-track event, sent here with no data bytes.
		MetaMessage endOfTrack = new MetaMessage(47, new byte[0], 0);

		// An end of track from any other Play button leaves the sequencer still.
		sequencer.meta(endOfTrack);
		assertEquals(-1, model.getPlayingColIndex());

		SwingTestUtil.button(sequencer.getDisplay(), "Start").doClick();
		// Start plays the first set column at once, before any end of track arrives; after Stop
		// the playing index is -1, and later events do not restart it.
		assertEquals(2, model.getPlayingColIndex());
		sequencer.meta(endOfTrack);
		assertEquals(5, model.getPlayingColIndex());
		SwingTestUtil.button(sequencer.getDisplay(), "Stop").doClick();
		sequencer.meta(endOfTrack);
		assertEquals(-1, model.getPlayingColIndex());
	}
}

/*
 * Combines a note editor and an alias editor in one panel with OK/Cancel buttons for editing a
 * tone cluster inside the given JDialog. OK commits open cell edits, validates the notes and
 * aliases, and shows any errors in a message box. Only when validation passes does OK set the flag
 * and hide the dialog; Cancel hides the dialog without setting the flag. Callers show the dialog,
 * then check isHitOK and read getNotes and getAliases.
 */
package com.valsatec.sound.toneCluster.editor;

import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.toneCluster.MasterToneCluster;
import com.valsatec.sound.toneCluster.editor.AliasEditor.AliasEditor;
import com.valsatec.sound.toneCluster.editor.NoteEditor.NoteEditor;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.top.FrameParentSingleton;
import com.valsatec.sound.widgets.TriangleOkCancel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ToneClusterEditor {

	private JPanel m_display;

	private AliasEditor m_aliases = new AliasEditor();

	private NoteEditor m_notes = new NoteEditor();

	private boolean m_hitOK = false;

	private JDialog m_parent = null;

	/**
	 * Same list object as the one passed in. Aliases found here skip the check against other
	 * clusters, since they already belong to this one.
	 */
	private List<String> originalAliases = null; // these are the previously
													// saved aliases associated
													// with the tonecluster
													// (null for new tone
													// clusters)...

	private TriangleOkCancel m_okCancel = new TriangleOkCancel();

	public ToneClusterEditor(List<Note> pitches, List<String> aliases,
			JDialog parent) {

		// With null aliases, originalAliases stays null and the alias table starts empty, so every
		// alias is checked against other clusters.
		if (aliases != null) {
			originalAliases = aliases;
			m_aliases.setData(aliases);
		}

		if (pitches != null)
			m_notes.setData(pitches);

		m_parent = parent;

		createDisplay();
	}

	public boolean isHitOK() {
		return m_hitOK;
	}

	public List<String> getAliases() {
		return m_aliases.getData();
	}

	public List<Note> getNotes() {
		return m_notes.getData();
	}

	private void createDisplay() {

		m_okCancel.addOkButtonListener(new OKListener());
		m_okCancel.addCancelButtonListener(new CancelListener());

		m_okCancel.setBackground(Constants.BACKGROUND);

		// put all of the editors in place...
		//
		m_display = new JPanel();
		m_display.setBackground(Constants.BACKGROUND);
		m_display.setLayout(new BoxLayout(m_display, BoxLayout.Y_AXIS));

		m_display.add(m_notes.getDisplay());

		m_display.add(Box.createVerticalStrut(25));

		m_display.add(m_aliases.getDisplay());

		m_display.add(Box.createVerticalStrut(10));

		m_display.add(m_okCancel);

	}

	public JPanel getDisplay() {

		return m_display;
	}

	private void commitEditorValues() {
		m_aliases.commitEditorChanges();
		m_notes.commitEditorChanges();
	}

	private String validate() {

		// Committing first makes sure text still being typed in either table is included in what
		// is validated.
		commitEditorValues();

		// look for invalid or missing values
		//
		StringBuffer errors = new StringBuffer();

		// validate the notes...
		List<Note> notes = getNotes();
		if (notes == null || notes.size() == 0) {
			errors.append("Must have notes associated with this cluster.\n");
		}

		// validate the aliases...
		List<String> aliases = getAliases();
		if (aliases == null || aliases.size() == 0) {
			errors.append("Must have aliases associated with this cluster.\n");
		} else {
			// Each duplicate within this list is reported once; for example, [a, b, a] gives one
			// line for a.
			String dupes = isDupeAliasInSameList(aliases);
			if (dupes.trim().length() > 0)
				errors.append(dupes);

			for (Iterator<String> iter = aliases.iterator(); iter.hasNext();) {
				String alias = iter.next();

				// Aliases already on this cluster are skipped. Any other name that
				// MasterToneCluster resolves to a cluster counts as taken.
				if (isPartOfOriginalAliases(alias))
					continue;

				if (MasterToneCluster.getInstance().getClusterByName(alias) != null) {
					errors.append("Please choose unique aliases. "
							+ alias
							+ " has already been used in another cluster.\n");
				}
			}

		}

		// An empty string means the input is valid.
		return errors.toString();
	}

	private boolean isPartOfOriginalAliases(String newAlias) {
		if (originalAliases == null)
			return false;

		for (String alias : originalAliases) {
			if (alias.equals(newAlias))
				return true;
		}

		return false;
	}

	private String isDupeAliasInSameList(List<String> aliases) {
		// Counts each alias against the whole list, which is quadratic in the list size. The table
		// keys drop repeats, so each duplicated name yields one message, in the table's
		// enumeration order rather than list order.
		Hashtable<String, Integer> table = new Hashtable<String, Integer>();
		for (String alias : aliases) {
			int count = 0;
			for (String next : aliases) {
				if (next.equals(alias))
					count++;
			}

			if (count > 1)
				table.put(alias, count);
		}

		// if the hashtable is empty, there's no error...
		StringBuffer buff = new StringBuffer();
		Enumeration<String> keys = table.keys();
		while (keys.hasMoreElements()) {
			String alias = keys.nextElement();
			buff.append(alias + " is used more than once in this cluster.\n");
		}
		return buff.toString();
	}

	// *******************************************
	public static void main(String[] args) {
		// Demo with two notes, two aliases and no parent dialog, so the buttons hide nothing and
		// OK only sets the flag.
		List<Note> pitches = new ArrayList<Note>();
		pitches.add(MasterNote.getInstance().getTwelveToneByRank(2)
				.createNote(4));
		pitches.add(MasterNote.getInstance().getTwelveToneByRank(5)
				.createNote(3));

		List<String> aliases = new ArrayList<String>();
		aliases.add("Eat");
		aliases.add("it");

		ToneClusterEditor editor = new ToneClusterEditor(pitches, aliases, null);

		JFrame frame = new JFrame();

		WindowListener wl = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		};
		frame.addWindowListener(wl);
		frame.getContentPane().add(editor.getDisplay());

		frame.setSize(new Dimension(400, 400));
		frame.setVisible(true);
	}

	private class OKListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			String errors = validate();

			if (errors.length() > 0) {
				// display any errors...
				//
				JOptionPane.showMessageDialog(FrameParentSingleton.getInstance(),
						errors);
				// Returning here leaves m_hitOK false and the dialog open, so the user can correct
				// the input.
				return;
			} else {
				m_hitOK = true;

				if (m_parent != null)
					m_parent.setVisible(false);
			}
		}
	}

	private class CancelListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// m_hitOK is left as it is, so it stays false unless an earlier OK passed validation.
			if (m_parent != null)
				m_parent.setVisible(false);
		}
	}

}

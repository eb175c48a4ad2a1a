/*
 * Builds the menu bar of the shared parent frame, with each item wired to an anonymous listener
 * that opens a tool, imports or exports its data, or reads or writes everything at once. The three
 * search tools and Help open a fresh internal frame on every click, while the other tools are made
 * once by lazy getters, cached in fields, and shown again through one hidden frame kept per title.
 * Open All and Save All hand the file IO of every part, gathered in a fixed order, to one
 * GlobalFileIO. After a read, the tools already built are refreshed from the master data. main
 * builds all of this on the Swing thread, then shows the frame and the splash.
 */
package com.valsatec.sound.top;

import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.chord.chordTypes.editor.ChordTypeEditor;
import com.valsatec.sound.fileIO.BaseFileIO;
import com.valsatec.sound.help.HelpDocument;
import com.valsatec.sound.preferences.MasterPreferences;
import com.valsatec.sound.preferences.dialog.Preferences;
import com.valsatec.sound.progression.MasterProgression;
import com.valsatec.sound.progression.editor.allProgressions.ProgressionSelectorGui;
import com.valsatec.sound.progression.suggestor.Suggestor;
import com.valsatec.sound.search.fingeringSearch.chordShape.MasterChordShapeFilter;
import com.valsatec.sound.search.fingeringSearch.chordShape.editor.ChordShapeEditor;
import com.valsatec.sound.search.fingeringSearch.chordShape.editor.Display;
import com.valsatec.sound.search.fingeringSearch.display.FingeringSearchDisplay;
import com.valsatec.sound.search.namedNoteSearch.display.NamedNoteSearchDisplay;
import com.valsatec.sound.search.reverseSearch.display.ReverseSearchDisplay;
import com.valsatec.sound.sequencer.Sequencer;
import com.valsatec.sound.sequencer.SequencerRow;
import com.valsatec.sound.toneCluster.MasterToneCluster;
import com.valsatec.sound.toneCluster.ToneClusterSelector;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Entry point: shows the parent frame with its menus. Every tool opens as an internal frame on
 * the frame's desktop pane.
 */
public class Main {
	public static final Dimension SMALL_DIALOG_SIZE 			= new Dimension(500, 420);
	public static final Dimension HALF_SMALL_DIALOG_SIZE 		= new Dimension(300, 420);
	/**
	 * openFrame gives every internal frame this size, whichever tool it holds.
	 */
	public static final Dimension FINGERING_SEARCH_DIALOG_SIZE 	= new Dimension(950, 700);

	public static final String HELP_PAGE = "ChordChooserHelp.html";

	/**
	 * The one parent frame: it carries the menu bar and the desktop pane, and it owns the file
	 * choosers and the splash.
	 */
	private FrameParentSingleton 			m_frame = FrameParentSingleton.getInstance();

	/**
	 * Frames of the tools that exist once, by title; closing one only hides it.
	 */
	private Map<String, JInternalFrame> 	m_frames = new HashMap<String, JInternalFrame>();

	/**
	 * Each tool stays null until its getter first runs, and showLoadedData tests these fields so
	 * it skips tools that were never built.
	 */
	private Preferences 					m_preferences = null;
	private ChordTypeEditor 				m_chordTypeEditor = null;
	private ToneClusterSelector 			m_toneClusterSelector = null;
	private ChordShapeEditor 				m_chordShapeEditor = null;
	private ProgressionSelectorGui 			m_progressions = null;
	private Suggestor 						m_suggestor = null;
	private Sequencer 						m_sequencer = null;

	/**
	 * Builds the menus on the parent frame.
	 */
	public Main() {
		JMenuBar menuBar = new JMenuBar();
		JMenu importMenu = new JMenu("Import");
		JMenu exportMenu = new JMenu("Export");
		JMenu toolsMenu = new JMenu("Tools");

		JMenu file = new JMenu("File");
		addItem(file, "Open All", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// showLoadedData runs whether or not the chooser read anything; it only pushes the
				// masters' current data into open editors.
				new GlobalFileIO(getAllFileIO()).readWithFileChooser("Open All", m_frame);
				showLoadedData();
			}
		});
		addItem(file, "Save All", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getPreferences builds the Preferences window if needed, so validation runs even
				// when it was never shown; an invalid input stops the write.
				if (getPreferences().validateInput()) {
					new GlobalFileIO(getAllFileIO()).writeWithFileChooser("Save All", m_frame);
				}
			}
		});
		file.addSeparator();
		file.add(importMenu);
		file.add(exportMenu);
		file.addSeparator();
		addItem(file, "Exit", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Ends the JVM at once; no save prompt is shown.
				System.exit(0);
			}
		});

		JMenu help = new JMenu("Help");
		addItem(help, "Help", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Every click builds a new HelpDocument and frame, so several help frames can be
				// open together.
				HelpDocument document = new HelpDocument();
				document.loadData(HELP_PAGE);
				openFrame("Help", document.getDisplay());
			}
		});
		addItem(help, "About", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showSplash();
			}
		});

		addItem(toolsMenu, "Chord Search", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The search displays are not kept in m_frames, so each click opens another
				// independent frame, and closing one uses the JInternalFrame default of disposing
				// it.
				openFrame("Chord Search", new FingeringSearchDisplay().getDisplay());
			}
		});
		addItem(toolsMenu, "Reverse Search", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openFrame("Reverse Search", new ReverseSearchDisplay().getDisplay());
			}
		});
		addItem(toolsMenu, "Named Note Search", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openFrame("Named Note Search", new NamedNoteSearchDisplay().getDisplay());
			}
		});
		addItem(toolsMenu, "Chord Shapes", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showFrame("Chord Shapes", getChordShapeEditor().getDisplay());
			}
		});
		addItem(importMenu, "Import Chord Shapes", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Import and export use the same lazily made editor as the Chord Shapes window, so
				// importing can build the editor without showing it.
				getChordShapeEditor().importData();
			}
		});
		addItem(exportMenu, "Export Chord Shapes", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getChordShapeEditor().exportData();
			}
		});
		addItem(toolsMenu, "Chord Types", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showFrame("Chord Types", getChordTypeEditor().getDisplay().getDisplay());
			}
		});
		addItem(importMenu, "Import Chord Types", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getChordTypeEditor().importData();
			}
		});
		addItem(exportMenu, "Export Chord Types", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getChordTypeEditor().exportData();
			}
		});
		addItem(toolsMenu, "Tone Clusters", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showFrame("Tone Clusters", getToneClusterSelector().getDisplay());
			}
		});
		addItem(importMenu, "Import Tone Clusters", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Tone clusters are read and written straight through MasterToneCluster, with the
				// parent frame as the dialog owner, and the selector is not built.
				MasterToneCluster.getInstance().importUserClusters(m_frame);
			}
		});
		addItem(exportMenu, "Export Tone Clusters", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MasterToneCluster.getInstance().writeUserClusters(m_frame);
			}
		});
		addItem(toolsMenu, "Progressions", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showFrame("Progressions", getProgressions().getDisplay());
			}
		});
		addItem(importMenu, "Import Progressions", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getProgressions().importData();
			}
		});
		addItem(exportMenu, "Export Progressions", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getProgressions().exportData();
			}
		});
		addItem(toolsMenu, "Suggestor", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showFrame("Suggestor", getSuggestor().getDisplay());
			}
		});
		addItem(importMenu, "Import Suggestor", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getSuggestor().importData();
			}
		});
		addItem(exportMenu, "Export Suggestor", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getSuggestor().exportData();
			}
		});
		addItem(toolsMenu, "Sequencer", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showFrame("Sequencer", getSequencer().getDisplay());
			}
		});
		addItem(importMenu, "Import Sequencer", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getSequencer().importData();
			}
		});
		addItem(exportMenu, "Export Sequencer", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getSequencer().exportData();
			}
		});
		addItem(toolsMenu, "Preferences", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showFrame("Preferences", getPreferences().getDisplay());
			}
		});
		addItem(importMenu, "Import Preferences", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getPreferences().importData();
			}
		});
		addItem(exportMenu, "Export Preferences", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Export validates Preferences first, as Save All does, while Import Preferences
				// runs with no such check.
				if (getPreferences().validateInput()) {
					getPreferences().exportData();
				}
			}
		});

		// Import and Export sit inside File, so the bar holds only File, Tools and Help.
		menuBar.add(file);
		menuBar.add(toolsMenu);
		menuBar.add(help);
		m_frame.setJMenuBar(menuBar);
		m_frame.setTitle("Chord Chooser");
		m_frame.setSize(1100, 800);
	}

	/**
	 * The file IO of every part, each once; chord types first, since progressions and the
	 * suggestor resolve chord-type names while reading.
	 */
	List<BaseFileIO> getAllFileIO() {
		// Each call returns a new list; the calls to getPreferences, getSuggestor and getSequencer
		// build those tools if they do not exist yet, so Open All and Save All always create them.
		List<BaseFileIO> children = new ArrayList<BaseFileIO>();
		children.add(MasterChordType.getInstance().getFileIO());
		children.add(MasterProgression.getInstance().getFileIO());
		children.add(MasterToneCluster.getInstance().getFileIO());
		children.add(MasterChordShapeFilter.getInstance().getFileIO());
		children.add(getPreferences().getFileIO());
		children.add(getSuggestor().getFileIO());
		children.add(getSequencer().getFileIO());
		return children;
	}

	/**
	 * After Open All, the windows that keep their own copy of a master's data show what was loaded.
	 */
	void showLoadedData() {
		if (m_chordTypeEditor != null) {
			m_chordTypeEditor.setDataFromImport(MasterChordType.getInstance().getAllParentTypes());
		}
		if (m_chordShapeEditor != null) {
			((Display) m_chordShapeEditor.getDisplay()).updateData();
		}
		if (m_progressions != null) {
			m_progressions.updateDataSafely();
		}
	}

	/**
	 * The Preferences window, made on first use; its Apply button writes the panels' values into
	 * MasterPreferences once they validate.
	 */
	public Preferences getPreferences() {
		if (m_preferences == null) {
			// The window works on the very TopPreferences object that MasterPreferences holds, not
			// on a copy made here.
			m_preferences = new Preferences(MasterPreferences.getInstance().getTopPreferences());
			m_preferences.addButtonListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// An invalid panel leaves MasterPreferences unchanged, because nothing is
					// written unless validation passes.
					if (m_preferences.validateInput()) {
						m_preferences.getPreferences();
					}
				}
			});
		}
		return m_preferences;
	}

	/**
	 * The chord type editor, made on first use.
	 */
	public ChordTypeEditor getChordTypeEditor() {
		if (m_chordTypeEditor == null) {
			m_chordTypeEditor = new ChordTypeEditor();
		}
		return m_chordTypeEditor;
	}

	/**
	 * The chord shape editor, made on first use.
	 */
	public ChordShapeEditor getChordShapeEditor() {
		if (m_chordShapeEditor == null) {
			m_chordShapeEditor = new ChordShapeEditor(MasterChordShapeFilter.getInstance().getFileIO());
		}
		return m_chordShapeEditor;
	}

	/**
	 * The progression list, made on first use.
	 */
	public ProgressionSelectorGui getProgressions() {
		if (m_progressions == null) {
			m_progressions = new ProgressionSelectorGui();
		}
		return m_progressions;
	}

	/**
	 * The suggestor, made on first use.
	 */
	public Suggestor getSuggestor() {
		if (m_suggestor == null) {
			m_suggestor = new Suggestor();
		}
		return m_suggestor;
	}

	/**
	 * The sequencer, made on first use; it registers itself with NotePlayer once.
	 */
	public Sequencer getSequencer() {
		if (m_sequencer == null) {
			// Starts with an empty row list; rows come from the user or from an import.
			m_sequencer = new Sequencer(new ArrayList<SequencerRow>());
		}
		return m_sequencer;
	}

	/**
	 * The tone cluster window, made on first use.
	 */
	public ToneClusterSelector getToneClusterSelector() {
		if (m_toneClusterSelector == null) {
			// The selector receives the cluster list as it is when the selector is first built.
			m_toneClusterSelector = new ToneClusterSelector(MasterToneCluster.getInstance().getAllClusters());
		}
		return m_toneClusterSelector;
	}

	/**
	 * Adds an item to the menu.
	 */
	private void addItem(JMenu menu, String text, ActionListener listener) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(listener);
		menu.add(item);
	}

	/**
	 * Opens the content in a new internal frame on the desktop pane.
	 */
	JInternalFrame openFrame(String title, Container content) {
		// The four flags make the frame resizable, closable, maximizable and iconifiable, in that
		// order.
		JInternalFrame frame = new JInternalFrame(title, true, true, true, true);
		frame.setFrameIcon(null);
		frame.setContentPane(content);
		frame.setSize(FINGERING_SEARCH_DIALOG_SIZE);
		// The frame must be on the desktop pane before setVisible, or it has no parent to appear
		// in.
		m_frame.getDesktopPane().add(frame);
		frame.setVisible(true);
		frame.toFront();
		return frame;
	}

	/**
	 * Shows the frame of a tool that exists once: made on the first call, shown again after.
	 */
	void showFrame(String title, Container content) {
		// The frame is looked up by title, so on later calls the content argument is ignored and
		// the frame keeps its first content; this holds because each tool getter returns the same
		// object every time.
		JInternalFrame frame = m_frames.get(title);
		if (frame == null) {
			frame = openFrame(title, content);
			// HIDE_ON_CLOSE keeps the cached frame on the desktop pane so setVisible can bring it
			// back; a disposed frame would stay in the map but no longer be shown.
			frame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
			m_frames.put(title, frame);
		}
		frame.setVisible(true);
		frame.toFront();
	}

	/**
	 * Shows the modal splash screen over the frame; OK or Enter closes it.
	 */
	public void showSplash() {
		SplashScreen splash = new SplashScreen(m_frame);
		splash.setLocationRelativeTo(m_frame);
		splash.setVisible(true);
	}

	/**
	 * Starts the program on the Swing thread.
	 * @param args - not used
	 */
	public static void main(String[] args) {
		// Swing components are built and shown on the event dispatch thread, which invokeLater
		// supplies.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Main main = new Main();
				// A null argument centers the frame on the screen; the splash comes after the
				// frame is visible so it can center over it.
				main.m_frame.setLocationRelativeTo(null);
				main.m_frame.setVisible(true);
				main.showSplash();
			}
		});
	}
}

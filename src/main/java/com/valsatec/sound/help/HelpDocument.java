package com.valsatec.sound.help;

import com.valsatec.sound.top.Constants;
import com.valsatec.sound.util.PlainTextFileReader;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/*This class is used to load data from the file name passed in 
 * and create a view.
 * 
 */
public class HelpDocument implements HyperlinkListener {

	private JEditorPane editor = new JEditorPane();
	private JScrollPane pane = new JScrollPane(editor);
	
	
	/**
	 *Constructs a new HelpDocument object with a non-editable
	 * <code>JEditorPane</code> that follows activated hyperlinks.
	 * 
	 */
	public HelpDocument() {
		editor.setEditable(false);
		editor.setBackground(Constants.BACKGROUND);
		editor.addHyperlinkListener(this);

	}

	/**
	 * Returns the object to be displayed for this HelpDocument.
	 * @return the JScrollPane component that will be displaying 
	 * this HelpDocument.
	 */
	public JScrollPane getDisplay() {
		return pane;
	}

	/**
	 * Loads the named file into this document.  Names ending in html or htm
	 * are loaded as pages, from the class path and from the file system;
	 * anything else is loaded as plain text.
	 * 
	 */
	public void loadData(String filename) {
		// The suffix test is case-sensitive, so ".HTML" takes the plain-text path.
		if (filename.endsWith("html") || filename.endsWith("htm")) {
			try {
				URL url = ClassLoader.getSystemClassLoader().getResource(
						filename);
				if (url != null) {

					setPageSafely(url);
				}
				// A name found both on the class path and on disk is loaded twice. The disk copy
				// is loaded second and stays shown.
				File file = new File(filename);
				if (file.exists()) {
					url = file.toURI().toURL();
					if (url != null) {
						setPageSafely(url);
					}
				}
			} catch (Exception e) {
				// Failures are only printed, and the previous content remains.
				e.printStackTrace();
			}
		} else {

			setTextSafely(new PlainTextFileReader().loadFile(filename));
		}
	}
	
	private void setPageSafely(final URL url) {
		// Loads directly on the event thread or while hidden; otherwise the load is queued onto
		// the event thread.
		if (SwingUtilities.isEventDispatchThread() || !editor.isShowing()) {
			setPage(url);
		} else {
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					setPage(url);
				}
			});
		}
	}

	private void setPage(URL url) {
		try {
			editor.setText("");
			// Clearing "stream" makes JEditorPane reload even when the URL equals the current
			// page.
			editor.getDocument().putProperty("stream", null);
			editor.setPage(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void setTextSafely(final String text) {
		if (SwingUtilities.isEventDispatchThread() || !editor.isShowing()) {
			setText(text);
		} else {
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					setText(text);
					editor.repaint();
				}
			});
		}
	}

	private void setText(String text) {

		editor.setText(text);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.HyperlinkListener#hyperlinkUpdate(javax.swing.event
	 * .HyperlinkEvent)
	 */
	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only clicks follow links, not hover events. The target replaces the page in this same
		// pane.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			try {
				editor.setPage(e.getURL());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

}

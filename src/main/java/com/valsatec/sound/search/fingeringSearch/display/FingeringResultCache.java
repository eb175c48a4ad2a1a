package com.valsatec.sound.search.fingeringSearch.display;

import com.valsatec.sound.search.fingeringSearch.FingeringSearchResults;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.widgets.WidgetUtils;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Holds all the results of a search and hands them out one buffer at a time. The buttons on its
 * panel move between buffers and tell the listener.
 */
public class FingeringResultCache {
	public static final int BUFFER_SIZE = 20;

	private CacheChangeListener m_listener;
	private List<FingeringSearchResults> m_results = new ArrayList<FingeringSearchResults>();
	/**
	 * Index of the first result of the current buffer.
	 */
	private int m_start = 0;

	private JPanel m_bufferPanel = new JPanel();
	private JButton m_previous = new JButton("<< Previous");
	private JButton m_next = new JButton("Next >>");
	private JLabel m_label = new JLabel();

	public FingeringResultCache(CacheChangeListener listener) {
		m_listener = listener;
		m_previous.addActionListener(new MoveListener(-BUFFER_SIZE));
		m_previous.setToolTipText("Show the previous results");
		WidgetUtils.generalButtonDecorator(m_previous);
		m_next.addActionListener(new MoveListener(BUFFER_SIZE));
		m_next.setToolTipText("Show the next results");
		WidgetUtils.generalButtonDecorator(m_next);
		m_bufferPanel.setLayout(new BoxLayout(m_bufferPanel, BoxLayout.X_AXIS));
		m_bufferPanel.add(m_previous);
		m_bufferPanel.add(Box.createHorizontalStrut(5));
		m_bufferPanel.add(m_label);
		m_bufferPanel.add(Box.createHorizontalStrut(5));
		m_bufferPanel.add(m_next);
		setBackground(Constants.BACKGROUND);
		updateControls();
	}

	/**
	 * Keeps the results and goes back to their first buffer. The listener is not told.
	 */
	public void setResults(List<FingeringSearchResults> results) {
		m_results = new ArrayList<FingeringSearchResults>(results);
		m_start = 0;
		updateControls();
	}

	/**
	 * @return the results of the current buffer, in search order.
	 */
	public List<FingeringSearchResults> getCurrentBuffer() {
		return new ArrayList<FingeringSearchResults>(
				m_results.subList(m_start, Math.min(m_start + BUFFER_SIZE, m_results.size())));
	}

	public JPanel getBufferPanel() {
		return m_bufferPanel;
	}

	public void setBackground(Color background) {
		m_bufferPanel.setBackground(background);
		m_label.setBackground(background);
	}

	private void updateControls() {
		if (m_results.isEmpty()) {
			m_label.setText("No results");
		} else {
			m_label.setText("Results " + (m_start + 1) + " - "
					+ Math.min(m_start + BUFFER_SIZE, m_results.size()) + " of " + m_results.size());
		}
		m_previous.setEnabled(m_start > 0);
		m_next.setEnabled(m_start + BUFFER_SIZE < m_results.size());
	}

	/**
	 * Moves the buffer by its step and tells the listener.
	 */
	private class MoveListener implements ActionListener {
		private int m_step;

		MoveListener(int step) {
			m_step = step;
		}

		public void actionPerformed(ActionEvent e) {
			int start = m_start + m_step;
			if (start < 0 || start >= m_results.size()) {
				return;
			}
			m_start = start;
			updateControls();
			m_listener.cacheChanged();
		}
	}
}

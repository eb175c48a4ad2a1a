/*
 * Modal dialog, owned by the application frame, that shows a progress bar and a Cancel button
 * while a worker runs. Both the button and closing the window call the worker's cancel. A
 * DialogHeartbeat started by the constructor hides the dialog once the worker is done. Progress
 * may arrive from a worker thread and is moved to the event dispatch thread when the dialog is
 * showing.
 */
package com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker;

import com.valsatec.sound.top.Constants;
import com.valsatec.sound.top.FrameParentSingleton;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class SearchProgressDialog extends JDialog
{
private static final long serialVersionUID = 1L;
    private WorkerProfile m_worker;
    /**
     * Horizontal bar with range 0 to 100, starting at 0.
     */
    private JProgressBar m_progress = new JProgressBar(0, 0, 100);
    private JButton m_cancel = new JButton("Cancel");

    public SearchProgressDialog(WorkerProfile worker)
    {
        super(FrameParentSingleton.getInstance(), true);
        m_worker = worker;
        addWindowListener(new CloseListener());
        createDisplay();
        // Polling begins at construction, before the dialog is shown.
        new DialogHeartbeat(this, m_worker);
    }

    public void setProgressPercent(int percent)
    {
        setProgressLevelSafely(percent);
    }

    private void setProgressLevelSafely(int level)
    {
        // Off the event dispatch thread, the update is queued with invokeLater only while the
        // dialog is showing. Otherwise, as before the first show, the bar is set directly on the
        // calling thread.
        if (!SwingUtilities.isEventDispatchThread() && isShowing())
        {
            final int valueFinal = level;
            Runnable runner = new Runnable()
            {
                public void run()
                {
                    setProgressLevel(valueFinal);
                }
            };
            SwingUtilities.invokeLater(runner);
        }
        else
        {
            setProgressLevel(level);
        }
    }

    private void setProgressLevel(int level)
    {
        m_progress.setValue(level);
    }

    /**
     * Shows or hides as asked. Once that call returns, a worker that reports done makes the dialog
     * hide again.
     */
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if (m_worker.isDone())
            super.setVisible(false);
    }

    private void createDisplay()
    {
        JLabel label = new JLabel("Searching");
        label.setBackground(Constants.BACKGROUND);
        m_cancel.addActionListener(new CancelListener());
        m_cancel.setBackground(Constants.BACKGROUND);
        JPanel panel = new JPanel();
        panel.setBackground(Constants.BACKGROUND);
        panel.setLayout(new BorderLayout());
        panel.add(label, BorderLayout.NORTH);
        panel.add(m_progress, BorderLayout.CENTER);
        panel.add(m_cancel, BorderLayout.SOUTH);
        setContentPane(panel);
        setSize(200, 80);
        // A null argument centres the fixed 200 by 80 dialog on the screen.
        setLocationRelativeTo(null);
    }

    private class CancelListener implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            if (m_worker != null)
                m_worker.cancel();
        }
    }

    private class CloseListener extends WindowAdapter
    {
        public void windowClosing(WindowEvent evt)
        {
            if (m_worker != null)
                m_worker.cancel();
        }
    }
}

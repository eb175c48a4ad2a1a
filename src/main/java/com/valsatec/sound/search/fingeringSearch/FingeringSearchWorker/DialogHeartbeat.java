/*
 * Keeps a dialog open while a worker runs and closes it when the worker finishes. The constructor
 * starts a background thread that checks the worker's isDone about every 500 ms and then hides the
 * dialog. Hiding can therefore lag completion by up to one sleep.
 */
package com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class DialogHeartbeat
{
    /**
     * Read and written only on the polling thread. The loop clears it the first time isDone
     * returns true.
     */
    private boolean alive = true;
    private JDialog m_dialog;
    private WorkerProfile m_worker;

    public DialogHeartbeat(JDialog dialog, WorkerProfile worker)
    {
        m_dialog = dialog;
        m_worker = worker;
        start();
    }

    private void start()
    {
        // Polls the worker and hides the dialog once it reports completion
        Runnable runner = new Runnable()
        {

            public void run()
            {
                while (alive == true)
                {
                    try
                    {
                        Thread.sleep(500L);
                    } catch (InterruptedException e)
                    {
                        // An interrupt does not end polling. The loop goes on until the worker
                        // reports done.
                        e.printStackTrace();
                    }
                    if (m_worker.isDone())
                        alive = false;
                }
                // Hidden on the event dispatch thread, after the dialog's own show.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        m_dialog.setVisible(false);
                    }
                });
            }
        };
        Thread thread = new Thread(runner);
        thread.start();
    }
}

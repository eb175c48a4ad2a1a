/*
 * A 1×1 undecorated modal dialog with no content, so while shown it blocks input to the
 * application frame. Its DialogHeartbeat hides it when the worker reports done.
 */
package com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker;

import com.valsatec.sound.top.FrameParentSingleton;

import javax.swing.JDialog;

public class TinyDialog extends JDialog
{
private static final long serialVersionUID = 1L;
    private WorkerProfile m_worker;

    public TinyDialog(WorkerProfile worker)
    {
        super(FrameParentSingleton.getInstance(), true);
        setSize(1, 1);
        setUndecorated(true);
        m_worker = worker;
        new DialogHeartbeat(this, m_worker);
    }

    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if (m_worker.isDone())
            super.setVisible(false);
    }
}

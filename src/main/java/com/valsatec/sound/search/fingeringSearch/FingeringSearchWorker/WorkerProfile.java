/*
 * What a DialogHeartbeat and the dialogs' cancel controls need from a worker.
 */
package com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker;

public interface WorkerProfile
{
    public boolean isDone();

    public void cancel();
}

/*
 * Callback through which a running search reports its progress as a percentage.
 */
package com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker;

public interface FingeringProgressMonitor
{
    public void setProgress(double percent);
}

/*
 * Receives a worker's progress and its final results, which are null after a cancellation.
 */
package com.valsatec.sound.search.fingeringSearch.FingeringSearchWorker;

import com.valsatec.sound.search.fingeringSearch.FingeringSearchResults;

import java.util.List;

public interface FingeringSearchWorkerCallbackHost
{
    public void setProgressPercent(int percent);

    public void setFingeringSearchResults(List<FingeringSearchResults> results);
}

package com.valsatec.sound.search.fingeringSearch.display;

import com.valsatec.sound.search.fingeringSearch.FingeringSearchResults;

import java.util.List;

/**
 * What a query panel may ask of the display that shows its results.
 */
public interface FingeringDisplayAccess {

	public FingeringResultCache getCache();

	public boolean isDisplayVisible();

	public void displayUpdate();

	/**
	 * Shows the results, from their first buffer.
	 */
	public void search(List<FingeringSearchResults> results);
}

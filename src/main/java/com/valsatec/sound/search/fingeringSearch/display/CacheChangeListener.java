package com.valsatec.sound.search.fingeringSearch.display;

/**
 * Told when the cache moves to another buffer of results.
 */
public interface CacheChangeListener {

	public void cacheChanged();
}

package com.valsatec.sound.preferences;

/**
 * Told when the "combine chord variation searches" preference changes.
 */
public interface CombineSearchListener
{
   public void combineSearchChange();
}

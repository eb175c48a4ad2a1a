/*
 * Callback for code that must react when the shared tone cluster set changes.
 */
package com.valsatec.sound.toneCluster;

public interface MasterToneClusterChangeListener {
    public void toneChanged();
}

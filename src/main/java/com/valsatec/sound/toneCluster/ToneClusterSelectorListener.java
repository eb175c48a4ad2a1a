/*
 * Receives an event when the selector's add-to-sequencer button fires with a cluster selected.
 */
package com.valsatec.sound.toneCluster;

import java.util.EventObject;

public interface ToneClusterSelectorListener{
    public void selectionMade(EventObject ev);
}

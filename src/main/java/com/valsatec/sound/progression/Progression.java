/*
 * Wraps a list of progression elements and gives copied access to them, plus a comma-separated
 * display text.
 */
package com.valsatec.sound.progression;

import com.valsatec.sound.progression.editor.singleProgressionElement.ProgressionElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A progression is just a List of Chord types and the intervals that relate to
 * the chords.
 */
public class Progression {
    private List<ProgressionElement> m_data;

    public Progression(List<ProgressionElement> data) {
	m_data = data;
    }

    public List<ProgressionElement> getData() {
	// Each element is cloned, so changes to the returned list or its elements do not reach the
	// stored data. A null list gives an empty result.
	List<ProgressionElement> returnValue = new ArrayList<ProgressionElement>();
	if (m_data != null) {
	    for (ProgressionElement element : m_data) {
		returnValue.add((ProgressionElement) element.clone());
	    }
	}
	return returnValue;
    }

    public String getDisplayString() {
	StringBuffer display = new StringBuffer();
	for (int i = 0; i < m_data.size(); i++) {
	    ProgressionElement ele = m_data.get(i);
	    display.append(ele.getDisplayString());
	    // The separator is skipped after the last element, so three elements give "A, B, C".
	    if (i + 1 < m_data.size()) {
		display.append(", ");
	    }
	}
	return display.toString();
    }
}

/*
 * A split pane whose divider snaps to whole fret rows, counted from the top component's minimum
 * height.
 */
package com.valsatec.sound.search.reverseSearch.display;

import javax.swing.JSplitPane;

public class DiscreteSplitPane extends JSplitPane {

	private static final long serialVersionUID = 1L;
	private int fretHeight = 50;
	
	public DiscreteSplitPane(int orientation) {
		super(orientation);
	}

	public void setFretHeight(int fretHeight) {
		this.fretHeight = fretHeight;
	}
	
	public void setDividerLocation(int location) {
		// Example: top minimum height 100, divider size 10 and fret height 50 give topHeight 95,
		// so a drag to 230 becomes (135/50)*50+95+1 = 196.
		int topHeight = getTopComponent().getMinimumSize().height - getDividerSize()/2;
		
		// snap the divider to whole fret rows below the top component
		int newLocation = ((location - topHeight)/fretHeight)*fretHeight + topHeight+1;
		
		super.setDividerLocation(newLocation);
	}

}

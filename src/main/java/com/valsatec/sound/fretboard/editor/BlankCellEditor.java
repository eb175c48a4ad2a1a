package com.valsatec.sound.fretboard.editor;

/**
 * <p>An empty cell in the fret editor.</p>
 */
public class BlankCellEditor extends AbstractFretEditor {
    private static final long serialVersionUID = 1L;

    /**
     * default constructor.
     */
    public BlankCellEditor() {
    	super();
    }

    /**
     * just override and do nothing - this is a blank cell.
     */
    public void setCalcFretted(boolean bool) {
    }

    /**
     * just override and do nothing - this is a blank cell.
     */
    public void setUserFretted(boolean bool) {
    }

    /**
     * A blank cell never fires clicks, so a listener added here never hears anything.
     */
    public void addFretSelectionListener(FretSelectionListener listen) {
    }
}

/*
 * A drop-down cell that records how a string is used: none (X), user and calculated (O), user only
 * (U) or calculated only (C). The displayed letter maps to an int type, and the option list can be
 * narrowed to the letters valid for one type. Moving to a new state may first widen the list to
 * the full set before selecting the letter. When the cell is showing, requests from other threads
 * are queued on the Swing event thread. As a usage listener, it switches from X to U when told the
 * user picked a fret.
 */
package com.valsatec.sound.fretboard.editor;

import com.valsatec.sound.top.Constants;

import javax.swing.SwingUtilities;

public class UsageCell extends AbstractDropDownCell implements UserSelectFretListener, Cloneable {

  private static final long serialVersionUID = 1L;

  public static final String NONE_DISPLAY = "X";
  public static final String USER_AND_CALC_DISPLAY = "O";
  public static final String USER_DISPLAY = "U";
  public static final String CALC_DISPLAY = "C";

  public static final int NONE = 0;
  public static final int USER_AND_CALC = 1;
  public static final int USER_ONLY = 2;
  public static final int CALC_ONLY = 3;
  
  /**
   * The full option list, in the same order as the int constants, so each letter's index equals
   * its type.
   */
  private static final String[] m_usage = {NONE_DISPLAY, USER_AND_CALC_DISPLAY, USER_DISPLAY, CALC_DISPLAY};

  /**
   * A cached type that getCurrentUsage refreshes from the visible selection.
   */
  private int m_currentType = USER_AND_CALC;

  public UsageCell() {
    super(m_usage);
    this.setBackground(Constants.BACKGROUND);
  }

  public int getCurrentUsage() {
    updateCurrentTypeToCurrentSelection();
    return m_currentType;
  }

  private void updateCurrentTypeToCurrentSelection() {
    String selection = getSelection();
    // A selection that matches none of X, U or C falls through to USER_AND_CALC.
    if (selection == NONE_DISPLAY) {
      m_currentType = NONE;
    } else if (selection == USER_DISPLAY) {
      m_currentType = USER_ONLY;
    } else if (selection == CALC_DISPLAY) {
      m_currentType = CALC_ONLY;
    } else {
      m_currentType = USER_AND_CALC;
    }

  }

  public void addCalcToExistingStateSafely() {
    if (isShowing() && !SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          addCalcToExistingState();
        }
      });
    } else {
      addCalcToExistingState();
    }
  }

  /**
   * Adds the calculated role and keeps any user role: X or C becomes C, and U or O becomes O.
   * Example: a cell showing U ends at O.
   */
  private void addCalcToExistingState() {
    if (getSelection().equals(NONE_DISPLAY)
        || getSelection().equals(CALC_DISPLAY)) {
      setDropdownValue(CALC_DISPLAY);
    } else if (getSelection().equals(USER_DISPLAY)
        || getSelection().equals(USER_AND_CALC_DISPLAY)) {
      setDropdownValue(USER_AND_CALC_DISPLAY);
    }
    revalidateAll();
  }

  public void setUsageDropdownTypeSafely(int newType) {
    if (isShowing() && !SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          setUsageDropdownType(newType);
        }
      });
    } else {
      setUsageDropdownType(newType);
    }
  }

  /**
   * Narrows the options to the letters valid for the type and selects the type's own letter: index
   * 0 for NONE, whose list holds only X, and index 1 for the others. An unknown type changes
   * nothing.
   */
  private void setUsageDropdownType(int newType) {
    String[] selections = null;
    switch (newType) {
      case NONE:
        m_currentType = NONE;
        selections = new String[] { NONE_DISPLAY };
        setComboBoxOptionsSafely(selections, 0);
        break;
      case USER_AND_CALC:
        m_currentType = USER_AND_CALC;
        selections = new String[] { NONE_DISPLAY, USER_AND_CALC_DISPLAY, USER_DISPLAY, CALC_DISPLAY };
        setComboBoxOptionsSafely(selections, 1);
        break;
      case USER_ONLY:
        m_currentType = USER_ONLY;
        selections = new String[] { NONE_DISPLAY, USER_DISPLAY };
        setComboBoxOptionsSafely(selections, 1);
        break;
      case CALC_ONLY:
        m_currentType = CALC_ONLY;
        selections = new String[] { NONE_DISPLAY, CALC_DISPLAY };
        setComboBoxOptionsSafely(selections, 1);
        break;
      default: 
    }
  }

  private void setDropdownValue(String newSelection) {
    if (newSelection.equals(NONE_DISPLAY)) {
      setDropdownValueSafely(NONE);
    } else if (newSelection.equals(CALC_DISPLAY)) {
      setDropdownValueSafely(CALC_ONLY);
    } else if (newSelection.equals(USER_DISPLAY)) {
      setDropdownValueSafely(USER_ONLY);
    } else if (newSelection.equals(USER_AND_CALC_DISPLAY)) {
      setDropdownValueSafely(USER_AND_CALC);
    }
  }

  private void setDropdownValueSafely(int type) {
    if (isShowing() && !SwingUtilities.isEventDispatchThread()) {
      final int usageType = type;
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          setDropdownValue(usageType);
        }
      });
    } else {
      setDropdownValue(type);
    }
  }

  /**
   * Refreshes m_currentType from the selection first, then widens the option list whenever the
   * letter to show is missing from the current narrowed list. Requesting a role the cell lacks
   * while it holds the other one yields O; for example, current CALC_ONLY with USER_ONLY requested
   * gives the full list with O selected. NONE only selects X, which every list contains.
   */
  private void setDropdownValue(int newState) {
    getCurrentUsage();
    switch (newState) {
      case NONE:
        setPresetSafely(NONE_DISPLAY);
        break;
      case USER_AND_CALC:
        if (m_currentType == CALC_ONLY) {
          setUsageDropdownTypeSafely(USER_AND_CALC);
          setPresetSafely(USER_AND_CALC_DISPLAY);
        } else if (m_currentType == USER_ONLY) {
          setUsageDropdownTypeSafely(USER_AND_CALC);
          setPresetSafely(USER_AND_CALC_DISPLAY);
        } else if (m_currentType == USER_AND_CALC) {
          setPresetSafely(USER_AND_CALC_DISPLAY);
        } else {
          setUsageDropdownTypeSafely(USER_AND_CALC);
          setPresetSafely(USER_AND_CALC_DISPLAY);
        }
        break;
      case USER_ONLY:
        if (m_currentType == CALC_ONLY) {
          setUsageDropdownTypeSafely(USER_AND_CALC);
          setPresetSafely(USER_AND_CALC_DISPLAY);
        } else if (m_currentType == USER_ONLY) {
          setPresetSafely(USER_DISPLAY);
        } else if (m_currentType == USER_AND_CALC) {
          setPresetSafely(USER_AND_CALC_DISPLAY);
        } else {
          setUsageDropdownTypeSafely(USER_ONLY);
          setPresetSafely(USER_DISPLAY);
        }
        break;
      case CALC_ONLY:
        if (m_currentType == CALC_ONLY) {
          setPresetSafely(CALC_DISPLAY);
        } else if (m_currentType == USER_ONLY) {
          setUsageDropdownTypeSafely(USER_AND_CALC);
          setPresetSafely(USER_AND_CALC_DISPLAY);
        } else if (m_currentType == USER_AND_CALC) {
          setPresetSafely(USER_AND_CALC_DISPLAY);
        } else {
          setUsageDropdownTypeSafely(CALC_ONLY);
          setPresetSafely(CALC_DISPLAY);
        }
        break;
      default: 
    }    
  }

  @Override
  public void userSelectedFret() {
    // Only a cell that shows X and whose cached type is not CALC_ONLY switches to U.
    if ( getSelection().equals(NONE_DISPLAY ) && 
             ((m_currentType == USER_AND_CALC) || 
              (m_currentType == USER_ONLY) || 
              (m_currentType == NONE))) {
      setPresetSafely(USER_DISPLAY);
    }
  }

  @Override
  public Object clone() {
    // Builds a new cell instead of using super.clone(). The option list is copied first so the
    // copied selection exists in the new list.
    int currUsage = getCurrentUsage();
    UsageCell clonedUsageCell = new UsageCell();
    clonedUsageCell.setComboBoxOptionsSafely(getOptions(), 0);
    clonedUsageCell.setPresetSafely(this.getSelection());
    // The cached type is copied directly; otherwise the new cell would keep the default
    // USER_AND_CALC until it is next read.
    clonedUsageCell.m_currentType = currUsage;
    return clonedUsageCell;
  }

}

package com.valsatec.sound.interval;

import com.valsatec.sound.note.Note;

/**
 * An interval is a half-step count plus a letter-name step count. For example, m3 and aug2 are
 * both 3 half-steps, with 2 and 1 letter steps. isTonalEquivalent compares only its two arguments
 * by half-steps. Implementations are cloned before being handed out, and equals compares name,
 * half-steps and letter steps.
 */
public interface Interval extends Cloneable {

    /**
     * Get the note that defines the end of the interval.
     * @param startingNote interval start
     * @return the note that defined the end of the interval.
     * @throws IllegalStateException if the end note cannot be created.
     */
    public abstract Note getNextNote(Note startingNote) throws IllegalStateException;

    /**
     * Get the name of the interval.
     * @return the name of the interval
     */
    public abstract String getName();

    /**
     * Get the number of half-steps between start and end of the
     * interval.
     * @return the number of half-steps between start and end of the
     * interval.
     */
    public abstract int getHalfSteps();

    /**
     * Get the number of seven tone note increments between start
     * and end of the interval.
     * @return the number of seven tone note increments between start
     * and end of the interval.
     */
    public int getNoteNameIncrements();

    /**
     * Determines if the first two Intervals are tonally
     * equivalent.  That is, they are the same difference in
     * half steps apart.  They may be the same note apart in the
     * musical scale or they may be different based on
     * sharps and flats.  Both properties are returned by methods in
     * this class.
     * @param i1  the first Interval to compare.
     * @param i2  the second Interval to compare.
     * @return <code>true</code> if i1 and i2 have the same number
     * of halfsteps.  Returns <code>false</code> otherwise.
     */
    public abstract boolean isTonalEquivalent(Interval i1, Interval i2);

    /**
     * Creates and returns a copy of this interval.
     * 
     * @return  a clone of this object.
     * @see java.lang.Cloneable
     */
    public abstract Object clone();

    /**
     * Indicates whether some other object is "equal to" this one.
     *
     * @param   obj   the reference object with which to compare.
     * @return  <code>true</code> if this object is the same as the obj
     *          argument; <code>false</code> otherwise.
     * @see     #hashCode()
     */
    public abstract boolean equals(Object obj);
}

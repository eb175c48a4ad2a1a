/*
 * Wraps an Interval so that toString returns its name, which is the text a combo box shows for it.
 * Every other Interval method passes through to the wrapped instance.
 */
package com.valsatec.sound.chord.chordTypes.editor.view;

import com.valsatec.sound.interval.Interval;
import com.valsatec.sound.note.Note;

public class IntervalDisplayWrapper implements Interval{

    private Interval m_interval;
    
    public IntervalDisplayWrapper(Interval i){
        m_interval = i;
    }

    @Override
    public Note getNextNote(Note note) throws IllegalStateException {
        return m_interval.getNextNote(note);
    }

    @Override
    public String getName() {
        return m_interval.getName();
    }

    @Override
    public int getHalfSteps() {
        return m_interval.getHalfSteps();
    }

    @Override
    public int getNoteNameIncrements() {
        return m_interval.getNoteNameIncrements();
    }

    @Override
    public boolean isTonalEquivalent(Interval i1, Interval i2) {
        return m_interval.isTonalEquivalent(i1, i2);
    }
    
    @Override
    public String toString(){
        return getName();
    }
    
    @Override
    public Object clone() {
        // The clone wraps a clone of the inner interval, so the copy still shows by name.
        return new IntervalDisplayWrapper((Interval)m_interval.clone());
    }
    
    @Override
    public boolean equals(Object o){
       // The wrapped interval's own equals receives the raw argument, so the result is whatever
       // that interval decides for o.
       return m_interval.equals(o);
    }


}

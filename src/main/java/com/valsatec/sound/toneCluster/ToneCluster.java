/*
 * Represents a group of notes under one or more alias names, plus a flag marking whether it is
 * user-defined. Identity rests on the notes alone: equals compares them as an unordered multiset
 * and hashCode sums note hashes, so aliases and the flag never affect equality. Within a cluster,
 * aliases are trimmed, non-blank and unique ignoring case, and getAliases and getNotes hand back
 * copies so callers cannot edit the stored lists.
 */
package com.valsatec.sound.toneCluster;

import com.valsatec.sound.note.Note;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ToneCluster {
    private List<Note> m_notes;
    private List<String> m_aliases;
    private boolean m_userDefined;
    
    /**
     * Copies the list but not the notes in it; a null list gives an empty cluster, and a new
     * cluster counts as user-defined.
     */
    public ToneCluster(List<Note> notes) {
        m_userDefined = true;
        m_notes = new ArrayList<Note>();
        m_aliases = new ArrayList<String>();
        if(notes != null)
            m_notes.addAll(notes);
    }
    public void setUserDefined(boolean b) {
        m_userDefined = b;
    }
    public boolean getUserDefined() {
        return m_userDefined;
    }
    public void addAlias(String alias) {
        addAliasIfNotUsed(alias);
    }
    public void addAliases(List<String> aliasList) {
        if( aliasList == null || aliasList.size() == 0)
               return;
        
        Iterator<String> iter = aliasList.iterator();
        while( iter.hasNext() ) {
            String alias = iter.next();
            
            addAliasIfNotUsed(alias);
        }
    }
    /**
     * Trims the alias and drops blanks, then skips it if it is already present ignoring case;
     * adding " Cmaj " when "CMAJ" is stored changes nothing.
     */
    private void addAliasIfNotUsed(String alias) {
        if( alias == null ) 
            return;
        
        alias = alias.trim();
        
        if( alias.length() == 0 )
            return;
        
        
        Iterator<String> iter = m_aliases.iterator();
        while( iter.hasNext() ) {
            String value =  iter.next();
            
            value = value.trim();
            
            if( value.equalsIgnoreCase(alias))
                return;
        }
        
        m_aliases.add(alias);
    }
    
    /**
     * Replaces all aliases, deduplicated as in addAliasIfNotUsed; a null or empty list keeps the
     * current ones instead of clearing them.
     */
    public void setAllAliases( List<String> alist ) {
        if( alist== null || alist.size() == 0 ) {
            return;
        }
        
        m_aliases = new ArrayList<String>();
        
        Iterator<String> iter = alist.iterator();
        while( iter.hasNext() ) {
            String alias = iter.next();
            
            addAliasIfNotUsed(alias);
        }
    }
    
    public List<String> getAliases() {
        List<String> returnVec = new ArrayList<String>();
        Iterator<String> iter = m_aliases.iterator();
        while( iter.hasNext() ) {
            returnVec.add(iter.next());
        }
          return returnVec;
    }
    /**
     * Trims the query and matches case-insensitively; null or blank is never an alias.
     */
    public boolean isAnAlias(String alias) {
        if( alias == null ) {
            return false;
        }
        
        alias = alias.trim();
        
        if( 0 == alias.length() ) {
            return false;
        }
        
        Iterator<String> iter = m_aliases.iterator();
        while( iter.hasNext() ) {
            String element = iter.next();
            
            if( element.equalsIgnoreCase(alias)) {
                return true;
            }
        }
        
        return false;
    }
    /**
     * Each note is cloned, so editing the result never alters this cluster; equals relies on this
     * to remove items from the copies freely.
     */
    public List<Note> getNotes() {
        List<Note> notelist = new ArrayList<Note>();
        for (Iterator<Note> iter = m_notes.iterator(); iter.hasNext(); ) {
            Note element = iter.next();
            notelist.add((Note)element.clone());
        }

        return notelist;
    }
    /**
     * A null or empty list is ignored rather than clearing the notes; otherwise the stored notes
     * become clones of the given ones.
     */
    public void setNotes(List<Note> list) {
        if( list== null || list.size() == 0 ) {
            return;
        }
        m_notes.clear();
        
        for (Iterator<Note> iter = list.iterator(); iter.hasNext(); ) {
            Note element = iter.next();
            m_notes.add((Note)element.clone());
        }        
    }
    /**
     * Compares notes as a multiset, ignoring order, aliases and the user-defined flag. Each
     * matched note is removed from the copy of the other list, so repeated notes must match in
     * count: [A, A, B] against [A, B, B] fails because the second A finds only B, B left. Both
     * lists are copies, so the removals touch neither cluster.
     */
    public boolean equals(Object o) {
        if( o == null || !(o instanceof ToneCluster) ) {
            return false;
        }
        
        ToneCluster tc = (ToneCluster)o;
        
        List<Note> tclist = tc.getNotes();
        List<Note> notelist = this.getNotes();
        
        if( tclist.size() != notelist.size()) {
            return false;
        }
        
        for (Iterator<Note> iter = notelist.iterator(); iter.hasNext(); ) {
            Note note = iter.next();
            
            boolean found = false;
            Note match = null;
            for (Iterator<Note> iter1 = tclist.iterator(); iter1.hasNext(); ) {
                Note candidate = iter1.next();
                
                if( note.equals(candidate) ) {
                    found = true;
                    match = candidate;
                }
            }
            
            if( !found )
                return false;
            
            tclist.remove(match);
        }
        

        return true;
    }
    /**
     * The multiplier stays at 3, so the hash is three times the sum of note hashes, independent of
     * order like equals; overflow simply wraps.
     */
    public int hashCode() {
        int temp = 0;
        int multiplier = 3;

        Iterator<Note> iter = m_notes.iterator();
        while( iter.hasNext() ) {
            Note element = iter.next();
            
            int t = element.hashCode();
            
            temp += t*multiplier;          
        }
        
        return temp;
    }
    
    /**
     * Makes a deep copy: notes are cloned through getNotes, aliases are copied, and the
     * user-defined flag is carried over, since the constructor alone would reset it to true.
     */
    public Object clone() {
        List<Note> notelist = getNotes();
        List<String> aliases = getAliases();
        
        ToneCluster tc = new ToneCluster(notelist);
        tc.addAliases(aliases);
        tc.setUserDefined(m_userDefined);
        
        return tc;
    }
    
    /**
     * Builds a multi-line text of the flag, then one note per line, then the aliases separated by
     * spaces.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer(); 
        String lineSep = "\n";
        
        buf.append("Tone Cluster: ");
        buf.append(lineSep);
        buf.append(" is user defined ");
        buf.append(m_userDefined);
        buf.append(lineSep);
        buf.append(" Notes: ");
        

        for (Iterator<Note> iter = m_notes.iterator(); iter.hasNext(); ) {
            Note element = iter.next();
            
            buf.append(element.toString());
            buf.append(lineSep);
        }
        
        buf.append(" Aliases: ");        
        for (Iterator<String> iter = m_aliases.iterator(); iter.hasNext(); ) {
            String element = iter.next();
            buf.append(" ");
            buf.append(element);
        }
        

        return buf.toString();
    }
}

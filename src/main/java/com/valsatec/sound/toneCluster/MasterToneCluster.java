/*
 * Holds the single shared in-memory set of tone clusters. The set is filled when the class loads
 * from a preset file, then later by user imports and by direct adds. Clusters are keyed by their
 * notes: addCluster merges a cluster whose notes match a stored one by giving the stored one any
 * new aliases, and aliases stay unique across all clusters, compared case-insensitively. File
 * reading and writing go through a ToneClusterSelectorFileIO built with this object as its host;
 * setDataFromImport and getDataForExport are this class's side of that host interface. Adding,
 * removing and replacing clusters notify the registered listeners.
 */
package com.valsatec.sound.toneCluster;

import com.valsatec.sound.fileIO.BaseFileIO;
import com.valsatec.sound.fileIO.FileIOHost;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MasterToneCluster implements ToneClusterDataHost, FileIOHost {
    /**
     * Created eagerly when the class loads, so the first use of the class also runs the preset
     * read in the constructor.
     */
    private static MasterToneCluster m_instance = new MasterToneCluster();

    /**
     * Every known cluster, in insertion order; replaceCluster swaps an entry in place rather than
     * appending.
     */
    private List<ToneCluster> m_allClusters;
    private ToneClusterSelectorFileIO m_io;
    private List<MasterToneClusterChangeListener> m_listeners;

    private MasterToneCluster() {
        m_allClusters = new ArrayList<ToneCluster>();
        m_listeners = new ArrayList<MasterToneClusterChangeListener>();
        // m_io must exist before loadStockClusters runs, since the preset read goes through it.
        m_io = new ToneClusterSelectorFileIO(this);

        loadStockClusters();
    }

    public BaseFileIO getFileIO() {
        return m_io;
    }

    private void loadStockClusters() {
        m_io.readToneClusterFile("PresetToneCluster.xml");
    }

    public void addMasterToneClusterChangeListener(MasterToneClusterChangeListener listener) {
        m_listeners.add(listener);
    }

    /**
     * Calls toneChanged on every listener in registration order; listeners learn nothing about
     * what changed, and this class offers no way to remove them.
     */
    private void fireEvent() {
      for (Iterator<MasterToneClusterChangeListener> iter = m_listeners.iterator(); iter.hasNext(); ) {
          MasterToneClusterChangeListener element = iter.next();
          element.toneChanged();
      }
    }

    /**
     * Each imported cluster goes through addCluster, so one whose notes match a stored cluster
     * only contributes its free aliases, and one whose aliases are all taken is dropped; the
     * boolean results are ignored. A null list does nothing.
     */
    public void setDataFromImport(List<ToneCluster> list) {
        if (list == null) {
            return;
        }

        for (Iterator<ToneCluster> iter = list.iterator(); iter.hasNext(); ) {
            ToneCluster element = iter.next();
            addCluster(element);
        }
    }

    public void importUserClusters(Component aComponent) {
        m_io.readWithFileChooser("Import Tone Clusters", aComponent);
    }


    /**
     * Equality is by notes as a multiset, so note order in aList does not matter. The first stored
     * match is returned as a clone, so changing it leaves the stored cluster alone; a null list or
     * no match gives null.
     */
    public ToneCluster getClusterMatchByNotes(List<Note> aList) {
        if (aList == null) {
            return null;
        }

        ToneCluster temp = new ToneCluster(aList);

        for (Iterator<ToneCluster> iter = m_allClusters.iterator(); iter.hasNext(); ) {
            ToneCluster element = iter.next();

            if (element.equals(temp)) {
                return (ToneCluster)element.clone();
            }
        }

        return null;
    }
    /**
     * Only clusters flagged user-defined are returned, each as a clone.
     */
    public List<ToneCluster> getDataForExport() {
        List<ToneCluster> vector = new ArrayList<ToneCluster>();

        for (Iterator<ToneCluster> iter = m_allClusters.iterator(); iter.hasNext(); ) {
            ToneCluster element = iter.next();

            if (element.getUserDefined()) {
                vector.add((ToneCluster) element.clone());
            }
        }

        return vector;
    }

    public void writeUserClusters(Component aComponent) {
        m_io.writeWithFileChooser("Export Tone Clusters", aComponent);
    }

    /**
     * Returns true when the cluster was stored or its new aliases merged in, and false for null or
     * when none of its aliases is still free. Example: with a stored cluster aliased "CMaj", a new
     * cluster with the same notes and aliases " cmaj " and "C major" merges only "C major" into
     * the stored one. Had the new one carried only "CMAJ", nothing would change and false would
     * come back.
     */
    public boolean addCluster(ToneCluster aCluster) {
        if (aCluster == null) {
            return false;
        }
        
        boolean found = false;
        
        for (Iterator<ToneCluster> iter = m_allClusters.iterator(); iter.hasNext(); ) {
            ToneCluster element = iter.next();
            if (element.equals(aCluster)) {
                found = true;
                // Only aliases not used by any cluster, including this matching one, are merged;
                // aCluster itself is not stored.
                List<String> newAliases = makeAliasesUnique(aCluster.getAliases());
                if (newAliases == null || newAliases.size() <= 0) {
                    return false;
                }
                
                for (Iterator<String> iter2 = newAliases.iterator(); iter2.hasNext(); ) {
                    String alias = iter2.next();
                    element.addAlias(alias);
                }                
                fireEvent();
            }
        }

        // A cluster with new notes keeps only its free aliases and is stored as the given object
        // itself, not a copy, so later changes the caller makes to it show up in the set.
        if (!found) {
            List<String> newAliases = makeAliasesUnique(aCluster.getAliases());
            if (newAliases == null || newAliases.size() == 0) {
                return false;
            }

            aCluster.setAllAliases(newAliases);
            m_allClusters.add(aCluster);
            fireEvent();
        }

        return true;
    }

    /**
     * List.remove uses ToneCluster.equals, so this drops the first stored cluster with the same
     * notes, which may be a different object. Listeners are notified even when nothing was
     * removed.
     */
    public void removeCluster(ToneCluster aCluster) {
        m_allClusters.remove(aCluster);
        fireEvent();
    }

    /**
     * Finds the stored cluster by aCluster's first alias, compared case-insensitively without
     * trimming, and puts bCluster in its slot without checking bCluster's aliases for clashes. A
     * null or empty alias list on aCluster leaves everything unchanged and fires no event.
     */
    public void replaceCluster(ToneCluster aCluster, ToneCluster bCluster) {
        List<String> alist = aCluster.getAliases();
        
        if (alist == null || alist.size() == 0) {
            return;
        }
        
        String alias = alist.get(0);
        
        int index = -1;

        // The scan does not stop at a hit, so with several matches the last index wins; with none,
        // no slot changes but listeners are still told.
        for (int i = 0; i < m_allClusters.size(); i++) {
            ToneCluster element = m_allClusters.get(i);

            for (Iterator<String> iter = element.getAliases().iterator(); iter.hasNext();) {
                String e = iter.next();
                
                if( e.equalsIgnoreCase(alias)) {
                    index = i;
                }
            }
        }
        
        if( index >= 0 ) {
            m_allClusters.set(index, bCluster);
        }
        
        fireEvent();
    }

    // Returns the trimmed, non-empty aliases not yet used by any known cluster
    private List<String> makeAliasesUnique(List<String> alist) {
        // Besides stored aliases, an alias equal in exact case to one already accepted in this
        // call is rejected; that check runs inside the scan over stored aliases.
        List<String> returnVec = new ArrayList<String>();
        
        for (Iterator<String> iter = alist.iterator(); iter.hasNext(); ) {
            String newalias = iter.next();
            newalias = newalias.trim();
            if (newalias.length() > 0) {
                boolean isUnique = true;

                // The labelled break stops the whole scan at the first clash.
                outerloop:
                    for (Iterator<ToneCluster> iterator = m_allClusters.iterator(); iterator.hasNext(); ) {
                        ToneCluster element = iterator.next();
                        for (Iterator<String> iter2 = element.getAliases().iterator(); iter2.hasNext(); ) {
                            String e = iter2.next();

                            if( newalias.equalsIgnoreCase(e) || returnVec.contains(newalias) ) {
                                isUnique = false;
                                break outerloop;
                            }
                        }
                    }
                if (isUnique) {
                    returnVec.add(newalias);
                }
            }
        }

        return returnVec;
    }

    /**
     * Unlike the other getters, this returns the stored instance rather than a clone, so changes
     * to it alter the shared set without notifying listeners. A null or blank name gives null, and
     * matching is case-insensitive with the given name compared untrimmed.
     */
    public ToneCluster getClusterByName(String alias) {
        if (alias == null) {
            return null;
        }

        if (0 == alias.trim().length()) {
            return null;
        }

        for (Iterator<ToneCluster> iter = m_allClusters.iterator(); iter.hasNext(); ) {
            ToneCluster element = iter.next();

            for (Iterator<String> iter2 = element.getAliases().iterator(); iter2.hasNext(); ) {
                String e = iter2.next();

                if( e.equalsIgnoreCase(alias)) {
                    return element;
                }
            }
        }

        return null;
    }

    /**
     * Each cluster is cloned, so callers may change the list and its clusters without touching the
     * stored set.
     */
    public List<ToneCluster> getAllClusters() {
        List<ToneCluster> vector = new ArrayList<ToneCluster>();

        for (Iterator<ToneCluster> iter = m_allClusters.iterator(); iter.hasNext(); ) {
            ToneCluster element = iter.next();
            vector.add((ToneCluster) element.clone());
        }

        return vector;
    }

    public static MasterToneCluster getInstance() {
        return m_instance;
    }

    /**
     * Demo run: looks up a name, then adds a one-note and a two-note cluster with new aliases and
     * prints whether each is found by name afterwards.
     */
    public static void main( String args[] ) {
        ToneCluster junk = MasterToneCluster.getInstance().getClusterByName("testChord2");
        
        if( junk != null ) {
            System.out.println(" found cluster "+ junk.toString());
        }
        
        Note note = MasterNote.getInstance().getTwelveToneByRank(4).createNote(4);
        List<Note> notes = new ArrayList<Note>();
        notes.add( note );
        List<String> aliases = new ArrayList<String>();
        aliases.add("junkChord");        
        aliases.add("alexChord2");                
        
        ToneCluster cluster = new ToneCluster(notes);
        cluster.addAliases(aliases);
        MasterToneCluster.getInstance().addCluster(cluster);
        
        junk = MasterToneCluster.getInstance().getClusterByName("junkChord");
        
        if( junk != null )
            System.out.println(junk);
        
        
           Note note1 = MasterNote.getInstance().getTwelveToneByRank(2).createNote(5);
           Note note2 = MasterNote.getInstance().getTwelveToneByRank(7).createNote(5);  
           List<Note> notes2 = new ArrayList<Note>();
           notes2.add( note1 );
           notes2.add( note2 );
           List<String> aliases2 = new ArrayList<String>();
           aliases2.add("AlexRocks");        
           aliases2.add("Seriously alex rocks");                
           
           ToneCluster cluster2 = new ToneCluster(notes2);
           cluster2.addAliases(aliases2);
           MasterToneCluster.getInstance().addCluster(cluster2);  
           
           junk = MasterToneCluster.getInstance().getClusterByName("AlexRocks");
           
           if( junk != null )
               System.out.println("DUPE FOUND "+junk);
           else
               System.out.println(" dupe not found ");
    }

}

/*
 * Keeps one shared list of chord types, loaded from "ChordTypes.xml" through ChordTypeEditorFileIO
 * when the instance is first requested, and serves copies found by name or filtered by parent
 * status or string count. The instance is the data host given to that IO object: setDataFromImport
 * replaces the list and sorts it by name, and getDataForExport hands out the live list. Every
 * lookup clones its results, so callers cannot change the stored types through them.
 */
package com.valsatec.sound.chord.chordTypes;

import com.valsatec.sound.chord.chordTypes.editor.ChordTypeDataHost;
import com.valsatec.sound.chord.chordTypes.editor.ChordTypeEditorFileIO;
import com.valsatec.sound.fileIO.FileIOHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MasterChordType implements ChordTypeDataHost, FileIOHost {

  private static MasterChordType m_instance;
  private List<ChordType> m_types = new ArrayList<ChordType>();
  private ChordTypeEditorFileIO m_io;
	
  private MasterChordType() {
		//load the stock chordTypes from file
		
    m_io = new ChordTypeEditorFileIO(this);
    // The IO object must exist before loading, since loading goes through it.
    loadStockChordTypes();
	}
	
	public static MasterChordType getInstance() {
		
		// The first call builds the instance, which also loads the stock chord type file.
		if(m_instance == null) {
			
			m_instance = new MasterChordType();
		}
		
		return m_instance;
	}
	
  public ChordTypeEditorFileIO getFileIO() {

    return m_io;
  }
	
	public ChordType getChordTypeByName(String name) {

		if(name == null) return null;

		for(ChordType type : m_types) {

			String typeName = type.getName();

			// The stored name is trimmed but the argument is not, and case is ignored; a type is
			// checked before its own children and the first match in list order wins.
			if(typeName != null && typeName.trim().equalsIgnoreCase(name)) {
				
				return (ChordType)type.clone();
			}

			//also search the children of parent types
			if(type.getIsParent()) {
				
				for(ChordType childType : type.getChildren()) {
					
					String childTypeName = childType.getName();

					if(childTypeName != null && childTypeName.trim().equalsIgnoreCase(name)) {
						
						return (ChordType)childType.clone();
					}
				}
			}
		}
		
		return null;
	}
	
	public List<ChordType> getAllChordTypes() {
		
		List<ChordType> chordTypes = new ArrayList<ChordType>();
		
		for(ChordType type : m_types) {
			
			// Each parent's children are listed just before the parent itself.
			if(type.getIsParent()) {
				
				for(ChordType childType : type.getChildren()) {
					
					chordTypes.add((ChordType)childType.clone());
				}
			}
			
			chordTypes.add((ChordType)type.clone());
		}
		
		return chordTypes;
	}
	
	public List<ChordType> getAllChordTypesLimitedByStringCount(int stringCount) {
		
		List<ChordType> chordTypes = new ArrayList<ChordType>();
		
		for(ChordType type : m_types) {
			
			if(type.getIsParent()) {
				
				for(ChordType childType : type.getChildren()) {
					
					// A type is kept only when flagged for that string count and having no more
					// intervals than strings, e.g. a type with 5 intervals is left out for 4
					// strings.
					if(childType.getUseChordByStringCount(stringCount) && childType.getIntervalCount() <= stringCount) {
						
						chordTypes.add((ChordType)childType.clone());
					}
				}
			}
			
			if(type.getUseChordByStringCount(stringCount) && type.getIntervalCount() <= stringCount) {
				
				chordTypes.add((ChordType)type.clone());
			}
		}
		
		return chordTypes;
	}
	
	public List<ChordType> getAllParentTypes() {
		
		List<ChordType> chordTypes = new ArrayList<ChordType>();
		
		for(ChordType type : m_types) {
			
			if(type.getIsParent()) {
				
				chordTypes.add((ChordType)type.clone());
			}
		}
		
		return chordTypes;
	}
	
	public void setAllChordTypes(List<ChordType> chordTypes) {
		
		// A null or empty list is ignored; a non-empty one is stored as given and, unlike an
		// import, not sorted.
		if(chordTypes != null && chordTypes.size() > 0) {
			
			m_types = chordTypes;
		}
	}
	
	private void sortChordTypes() {
		
		Collections.sort(m_types, new AlphaChordComparator());
	}
			
	public String toString() {
		
		StringBuffer buf = new StringBuffer();
		buf.append("MasterChordType \n");
		
		for(ChordType type : m_types) {
			
			buf.append(type.toString());
		}
		
		return buf.toString();
	}
	
	
	private void loadStockChordTypes() {
		
		m_io.loadChordTypeFile("ChordTypes.xml");
	}
	
	// ChordTypeDataHost methods
	public void setDataFromImport(List<ChordType> chordTypes) {
		
		if(chordTypes != null) {
			
			// An empty import still replaces the list; the new list is sorted by name, ignoring
			// case.
			m_types = chordTypes;
			sortChordTypes();
		}
	}
	
	public List<ChordType> getDataForExport() {
		
		// The live list is returned, not copies, so changes by the caller reach the stored types.
		return m_types;
	}
	
	private class AlphaChordComparator implements Comparator<ChordType> {

		public int compare(ChordType chordType1, ChordType chordType2) {
			
			return chordType1.getName().compareToIgnoreCase(chordType2.getName());
		}
	}
	
}

/*
 * Reads and writes the suggestor query as XML whose root element is suggestor, holding one chord
 * element per chord. On reading, createInternalObjects turns each child node into a Chord and
 * passes the list to the host's setDataFromImport. On writing, writeInternalData emits the same
 * layout from the host's getDataForExport list. Each chord carries a chordtype element with a name
 * and a note element with twelvetonerank and octave.
 */
package com.valsatec.sound.progression.suggestor;

import com.valsatec.sound.chord.Chord;
import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.fileIO.BaseFileIO;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.progression.ProgressionFileIO;
import com.valsatec.sound.progression.ProgressionTestHost;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SuggestorFileIO extends BaseFileIO
{
	private SuggestorDataHost m_data;
	/**
	 * The same label is returned by getRootNodeLabel and is used for the opening and closing tags
	 * in writeInternalData.
	 */
	private String			  m_rootName = "suggestor";

	public SuggestorFileIO(SuggestorDataHost dataHost)
	{
		m_data = dataHost;
	}

	public void readSuggestorFile( String sName )
	{
		loadDocument( sName );
	}

	@Override
	public String getRootNodeLabel()
	{
		return m_rootName;
	}


	@Override
	public void createInternalObjects(Node inputNode)
	{
		// Get the result set node list
		NodeList resultList = inputNode.getChildNodes();

		// Sweep through and parse out the single chords representing the suggestor query
		List<Chord> importList = new ArrayList<Chord>();
		// Children can include whitespace text nodes; these have no children of their own, so
		// hydrateSingleChord returns null for them and they are skipped.
		for( int i = 0; i < resultList.getLength(); i++ )
		{
			Node oneChord = resultList.item(i);
			Chord newChord = hydrateSingleChord( oneChord );
			if( newChord != null )
			{
				importList.add( newChord );
			}
		}

		// Set the data
		m_data.setDataFromImport( importList );
	}

	@Override
	public void writeInternalData(StringBuffer buf)
	{
		List<Chord> exportList = m_data.getDataForExport();

		// For a C-style entry of type maj with rank 3 and octave 4, this writes a suggestor
		// element containing a chord element with chordtype name="maj" and note twelvetonerank="3"
		// octave="4".
		buf.append("<" + getRootNodeLabel() + ">\n");

		for( Chord exportChord : exportList )
		{
			buf.append("   "+"<chord>\n");

			String sChordName = exportChord.getChordType().getName();

			Note root = exportChord.getRoot();

			buf.append("      "+"<chordtype name=\""+sChordName+"\""+"/>\n");

			buf.append("      "+ "<note twelvetonerank=\"" + root.getTwelveToneRank()
				+ "\""+ " octave=\"" + root.getOctave() + "\" />\n");

			buf.append("   "+"</chord>");
			buf.append("\n");
		}

		buf.append("\n");
		buf.append("</" + getRootNodeLabel() + ">");
	}

	private Chord hydrateSingleChord(Node inputNode)
	{
		// Get the child nodes of a single chord and process them
		NodeList progList = inputNode.getChildNodes();
		Note root = null;
		ChordType type = null;

		for( int j = 0; j < progList.getLength(); j++ )
		{
			if( progList != null )
			{
				Node progNode = progList.item(j);
				if( progNode != null )
				{
					String sNodeName = progNode.getNodeName();
					NamedNodeMap secondaryAttrMap = progNode.getAttributes();
					// Under the DOM standard, only element nodes have attributes, so text and
					// comment children inside a chord are ignored here.
					if( secondaryAttrMap != null )
					{
						if( sNodeName.equals("chordtype") )
						{
							// If a chord holds more than one chordtype or note element, the last
							// one read overwrites the earlier ones.
							Node chordTypeNode = secondaryAttrMap.getNamedItem("name");
							String sChordTypeName = chordTypeNode.getNodeValue();
							type = MasterChordType.getInstance().getChordTypeByName( sChordTypeName );
						}
						else if( sNodeName.equals("note") )
						{
							Node octaveNode = secondaryAttrMap.getNamedItem("octave");
							String sOctave = octaveNode.getNodeValue();
							Node twtRankNode = secondaryAttrMap.getNamedItem("twelvetonerank");
							String sTwtRank = twtRankNode.getNodeValue();
							if( sOctave != null && sTwtRank != null )
							{
								// Get the root note
								int octave = Integer.parseInt(sOctave);
								int twelveToneRank = Integer.parseInt(sTwtRank);
								root = MasterNote.getInstance()
									.getTwelveToneByRank( twelveToneRank ).createNote(octave);
							}
						}
					}
				}
			}
		}

		// Build the chord only if both its type and root were found
		if( type != null && root != null )
		{
			Chord returnChord = new Chord();
			returnChord.setChordType( root, type );
			return returnChord;
		}
		else
		{
			// A null result tells createInternalObjects to drop this node instead of adding a
			// partial chord.
			return null;
		}
	}


	public static void main(String[] args)
	{
		// This main exercises ProgressionFileIO rather than this class. It reads
		// "Progressions.xml" into a test host and then writes it through a file chooser with no
		// parent frame.
		ProgressionTestHost host = new ProgressionTestHost();
		ProgressionFileIO progIO = new ProgressionFileIO( host );
		progIO.readProgressionFile("Progressions.xml");

		progIO.writeWithFileChooser("Blat", null);
	}

}

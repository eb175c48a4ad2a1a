/*
 * Turns sequencer rows into XML text and back. On write, each row gets a sequencerRow element
 * holding its cluster (userdefined flag, aliases, notes) and one column element for each selected
 * step. On read, each sequencerRow child of the root node is rebuilt into a row, rows that cannot
 * be rebuilt are dropped, and the list is handed to the host, which replaces its rows. Paths, file
 * choosers and parsing are handled by BaseFileIO; this class only supplies the root label and the
 * two conversions.
 */
package com.valsatec.sound.sequencer;

import com.valsatec.sound.fileIO.BaseFileIO;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.toneCluster.ToneCluster;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SequencerFileIO extends BaseFileIO
{
    private SequencerDataHost m_host;
    /**
     * Used both as the outer element name when writing and as the value getRootNodeLabel returns.
     */
    private String m_rootLabel = "sequencer";

    public SequencerFileIO(SequencerDataHost host)
    {
        m_host = host;
    }

    public String getRootNodeLabel()
    {
        return m_rootLabel;
    }
    
    /**
     * Only true cells are written, as column elements such as name="3" value="true" for step 3.
     * False cells are left out because a new SequencerRow starts with every step false. A row
     * whose cluster is null is written with no tonecluster element.
     */
    public void writeInternalData(StringBuffer sb)
    {
        sb.append("<" + m_rootLabel + ">\n");

        List<SequencerRow> data = m_host.getDataForExport();

        for (SequencerRow row : data)
        {
            sb.append("   <sequencerRow>\n");

            ToneCluster cluster = row.getToneCluster();
            if (cluster != null)
            {
                sb.append("      <tonecluster userdefined=\"" + cluster.getUserDefined() + "\">\n");
                
                for (String alias : cluster.getAliases())                
                {
                    // Aliases are the only free text written here, so they are the only values
                    // escaped; the flag and note numbers are written as they come.
                    sb.append("         <alias name=\"" + escapeAttribute(alias) + "\" />\n");
                }

                for (Note note : cluster.getNotes())
                {
                    sb.append("         <note twelvetonerank=\"" + note.getTwelveToneRank() + "\" octave=\"" + note.getOctave() + "\" />\n");
                }

                sb.append("      </tonecluster>");
                sb.append("\n");
            }
                        
            for (int i = 0; i < row.getSelectionColumnCount(); i++)
            {
                Boolean val = row.getSelection(i);
                if (val != null && val)
                {
                    sb.append("      <column name=\"");
                    sb.append(i);
                    sb.append("\" value=\"");
                    sb.append(val);
                    sb.append("\" />");
                    sb.append("\n");
                }
            }
            
            sb.append("   </sequencerRow>\n");
        }
        
        sb.append("\n");
        sb.append("</" + m_rootLabel + ">");
    }

    /**
     * Only children named sequencerRow are used, so whitespace text nodes and other elements
     * between rows are skipped. The host gets the list even when it is empty, and that clears its
     * rows.
     */
    public void createInternalObjects(Node sequencerNode)
    {
        if (sequencerNode == null) return;
        
        NodeList seqChildren = sequencerNode.getChildNodes();
        
        List<SequencerRow> newData = new ArrayList<SequencerRow>();
        for (int i=0; i<seqChildren.getLength(); i++)
        {
            Node scratch = seqChildren.item(i);
            String name = scratch.getNodeName();
            
            if (name.equals("sequencerRow"))
            {
                SequencerRow row = this.hydrateSingleRow(scratch);
                if (row != null)
                    newData.add(row);                
            }
        }
        
        m_host.setDataFromImport(newData);
    }

    //private methods/////////////////////////////////////////////////////////

    // escapes characters that would break an XML attribute value
    private static String escapeAttribute(String s)
    {
        if (s == null)
            return null;

        // & is replaced first so the entities added by the later replacements are not escaped
        // again: a"b becomes a&quot;b, not a&amp;quot;b.
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
    
    /**
     * Returns null when the row has no children or no usable tonecluster child, so the caller
     * drops the row. If there are several tonecluster elements, the last one read is used.
     */
    private SequencerRow hydrateSingleRow(Node rowNode)
    {
        NodeList rowChildren = rowNode.getChildNodes();
        
        if (rowChildren == null || rowChildren.getLength() == 0)
            return null;
        
        ToneCluster cluster = null;
        for (int i=0; i<rowChildren.getLength(); i++)
        {            
            Node scratch = rowChildren.item(i);
            String name = scratch.getNodeName();
            if (name.equals("tonecluster"))
                cluster = this.hydrateSingleCluster(rowChildren.item(i));
        }

        if (cluster == null) return null;
        
        SequencerRow row = new SequencerRow(cluster);
        
        // Any child that carries both a name and a value attribute is applied as a step selection.
        // Text nodes have no attributes and are skipped, and a tonecluster element lacks those
        // attributes. A name that is not a number is printed and the child is ignored.
        for (int i=1; i<rowChildren.getLength(); i++)
        {            
            NamedNodeMap attrMap = rowChildren.item(i).getAttributes();
            Integer column = null;
            Boolean value = null;
            
            if (attrMap != null)
            {
                Node attrNode = attrMap.getNamedItem("name");
                if (attrNode != null)
                {
                    String val = attrNode.getNodeValue();
                    if (val != null)
                    {
                        try
                        {
                            column = Integer.parseInt(val);
                        } catch (NumberFormatException ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }

                attrNode = attrMap.getNamedItem("value");
                if (attrNode != null)
                {
                    String val = attrNode.getNodeValue();
                    // Boolean.valueOf gives true only for "true" in any letter case; anything else
                    // sets the step to false.
                    if (val != null)
                        value = Boolean.valueOf(val);
                }
            }
            
            // setSelection ignores column numbers outside the row's range, so a file with more
            // steps than the row holds loses the extra ones.
            if (column != null && value != null)
                row.setSelection(column, value);
        }
        
        return row;
    }
    
    /**
     * Builds a cluster from alias and note child elements. userdefined is false only when its
     * trimmed text is exactly "false"; otherwise it stays true.
     */
    private ToneCluster hydrateSingleCluster(Node clusterNode)
    {
        NodeList clusterChildren = clusterNode.getChildNodes();
        
        boolean userDefined = true;
        
        NamedNodeMap attrMap = clusterNode.getAttributes();
        if (attrMap != null)
        {
            Node userDefinedNode = attrMap.getNamedItem("userdefined");
                        
            String val = userDefinedNode.getNodeValue();
            if (val != null && val.trim().equals("false"))
                userDefined = false;
        }
        
        List<String> aliases = new ArrayList<String>();
        List<Note> notes = new ArrayList<Note>();
        
        if (clusterChildren != null)
        {
            for (int i=0; i<clusterChildren.getLength(); i++)
            {            
                Node scratch = clusterChildren.item(i);
                if (scratch == null) continue;
                              
                String nodeName = scratch.getNodeName();
                
                attrMap = scratch.getAttributes();
                if (attrMap == null)
                    continue;
                            

                Node attrNode;
                if (nodeName.equals("alias"))
                {
                    attrNode = attrMap.getNamedItem("name");
                    String val = attrNode.getNodeValue();
                    if (val != null && val.length() > 0)
                    aliases.add(val);
                }
                else if (nodeName.equals("note"))
                {
                    // -10 marks a value that was never parsed, so a bad twelvetonerank or octave
                    // leaves the note out instead of creating one.
                    int twelveTone = -10;
                    attrNode = attrMap.getNamedItem("twelvetonerank");
                    String val = attrNode.getNodeValue();
                    try
                    {
                        twelveTone = Integer.parseInt(val);
                    }catch (NumberFormatException exc)
                    {
                        exc.printStackTrace();
                    }              
                    
                    int octave = -10;
                    attrNode = attrMap.getNamedItem("octave");
                    val = attrNode.getNodeValue();
                    try
                    {
                        octave = Integer.parseInt(val);
                    }catch (NumberFormatException exc)
                    {
                        exc.printStackTrace();
                    }              
                    
                    if (twelveTone > -10 && octave > -10)
                    {
                        // The rank is looked up in MasterNote to get a twelve-tone entry, which
                        // then creates the note at the given octave.
                        notes.add(MasterNote.getInstance().getTwelveToneByRank(twelveTone).createNote(octave));
                    }           
                }
            }
        }
        
        // A cluster needs at least one alias and one note; otherwise null is returned and the row
        // holding it is dropped.
        if (aliases.size() > 0 && notes.size() > 0)
        {
            ToneCluster tc = new ToneCluster(notes);
            tc.addAliases(aliases);
            tc.setUserDefined(userDefined);
            return tc;
        }        
        
        return null;
    }
}

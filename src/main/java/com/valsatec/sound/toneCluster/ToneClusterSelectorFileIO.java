package com.valsatec.sound.toneCluster;

import com.valsatec.sound.fileIO.BaseFileIO;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ToneClusterSelectorFileIO extends BaseFileIO{
    
    private ToneClusterDataHost m_data;
    private String m_rootName = "allclusters";

    public ToneClusterSelectorFileIO(ToneClusterDataHost data){
        this.m_data = data;
    }
    
    /**
     * Given a filePath to the tone cluster file, read it in and pass the clusters to the data host.
     * @param filePath path of the tone cluster file
     */
    public void readToneClusterFile(String filePath){
        super.loadDocument(filePath);
    }
    
    /*
     * @see com.valsatec.sound.fileIO.BaseFileIO#getRootNodeLabel()
     */
    @Override
    public String getRootNodeLabel(){
        return m_rootName;
    }

    /*
     * @see com.valsatec.sound.fileIO.BaseFileIO#createInternalObjects(org.w3c.dom.Node)
     */
    @Override
    public void createInternalObjects(Node rootNode){
        // Go serially through tonecluster tags
        final NodeList children = rootNode.getChildNodes();
        final List<ToneCluster> clusters = new ArrayList<ToneCluster>();
        
        for (int n = 0; n < children.getLength(); n++){
            final ToneCluster tc = hydrateSingleCluster(children.item(n));
            // Whitespace text nodes between tags have no attributes or children, so they hydrate
            // to null and are skipped here.
            if (tc != null && tc.getNotes().size() > 0){
                clusters.add(tc);
            }
        }
        
        // The whole list is handed over in one call, even when it is empty.
        this.m_data.setDataFromImport(clusters);
    }

    /*
     * @see com.valsatec.sound.fileIO.BaseFileIO#writeInternalData(java.lang.StringBuffer)
     */
    @Override
    public void writeInternalData(StringBuffer sb){
        final List<ToneCluster> clusters = this.m_data.getDataForExport();
        final String indent = "   ";
        final String subIndent = indent + indent;
        
        sb.append("<" + this.getRootNodeLabel() + ">\n");
        
        for (ToneCluster cluster : clusters){
            sb.append(indent + "<" + "tonecluster userdefined=\"" + cluster.getUserDefined() + "\">\n");
            
            for (String alias : cluster.getAliases()){
                // Alias text sits inside a double-quoted attribute, so it is escaped. For example,
                // a"b is written as a&quot;b.
                sb.append(subIndent + "<" + "alias name=\"" + escapeXml(alias) + "\" />" + "\n");
            }
            
            for (Note note : cluster.getNotes()){
                // Rank and octave are written as plain numbers, because they are read back with
                // Integer.parseInt.
                sb.append(subIndent 
                            + "<" + "note twelvetonerank=\"" + note.getTwelveToneRank() 
                            + "\" octave=\"" + note.getOctave() + "\" />" + "\n");
            }
            
            sb.append(indent + "</" + "tonecluster" + ">");
            
            sb.append("\n");
        }
        
        sb.append("\n");
        sb.append("</" + this.getRootNodeLabel() + ">");
    }
    
    /**
     * Escape characters that are not allowed inside an XML attribute value.
     */
    private static String escapeXml(String value){
        // Null passes through unchanged, and string concatenation would then write the text
        // "null".
        if (value == null){
            return null;
        }
        // "&" is replaced first so entities added by later replacements are not escaped twice. For
        // example, "<" becomes "&lt;" and not "&amp;lt;".
        return value.replace("&", "&amp;")
                    .replace("<", "&lt;")
                    .replace(">", "&gt;")
                    .replace("\"", "&quot;")
                    .replace("'", "&apos;");
    }
    
    /**
     * Hydrate a single cluster node from the XML file into a ToneCluster object.
     * @param singleClusterNode the tonecluster node
     * @return new ToneCluster object, or null if there was a problem with the data.
     */
    private ToneCluster hydrateSingleCluster(Node singleClusterNode){
        final NodeList children = singleClusterNode.getChildNodes();
        boolean toAdd = true;
        final NamedNodeMap attrs = singleClusterNode.getAttributes();
        if (attrs != null){
            // The 'userdefined' attribute is false for clusters that were not defined by the user.
            final Node toAddNode = attrs.getNamedItem("userdefined");
            final String nodeValue = toAddNode == null ? null : toAddNode.getNodeValue();
            // Only the trimmed value "false" marks a cluster as not user-defined. Any other value,
            // or none, counts as user-defined.
            if (nodeValue != null && nodeValue.trim().equals("false")){
                toAdd = false;
            }
        }
        
        final List<String> aliases = new ArrayList<String>();
        final List<Note> notes = new ArrayList<Note>();

        if (children != null){
            for (int n = 0; n < children.getLength(); n++){
                final Node node = children.item(n);
                
                if (node != null){
                    final String nodeName = node.getNodeName();
                    final NamedNodeMap attributes = node.getAttributes();
                    
                    if (attributes != null){
                        // Elements other than alias and note are ignored.
                        if (nodeName.equals("alias")){
                            final Node attr = attributes.getNamedItem("name");
                            final String nodeValue = attr.getNodeValue();
                            
                            if (nodeValue != null && nodeValue.length() > 0){
                                aliases.add(nodeValue);
                            }
                        }
                        else if (nodeName.equals("note")){
                            // -10 is a sentinel. An unparsable value leaves it in place, and that
                            // note is skipped at the check below.
                            int twelveToneRank = -10;
                            final Node nodeRank = attributes.getNamedItem("twelvetonerank");
                            final String twelveToneValue = nodeRank.getNodeValue();

                            try{
                                twelveToneRank = Integer.parseInt(twelveToneValue);
                            }
                            catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                            
                            int octave = -10;
                            final Node nodeOctave = attributes.getNamedItem("octave");
                            final String octaveValue = nodeOctave.getNodeValue();
                            
                            try{
                                octave = Integer.parseInt(octaveValue);
                            }
                            catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                            
                            // Notes with a rank or octave of -10 or lower are dropped. For
                            // example, octave="x" drops the note.
                            if (twelveToneRank > -10 && octave > -10){
                                final Note note = MasterNote.getInstance().getTwelveToneByRank(twelveToneRank)
                                                                           .createNote(octave);
                                notes.add(note);
                            }
                        }
                    }
                }
            }
        }
        
        // A cluster needs at least one alias and one note, otherwise the node yields null.
        if (aliases.size() > 0 && notes.size() > 0){
            final ToneCluster cluster = new ToneCluster(notes);
            cluster.addAliases(aliases);
            cluster.setUserDefined(toAdd);
            return cluster;
        }
        
        return null;
    }
}

/*
 * Draws a panel filled with the background color and a centered circle whose color shows the
 * selected option string, and lets mouse releases toggle that selection between paired states: X
 * and U swap, as do C and O. The selection is an index into the options array given to the
 * constructor. clickedPanel sets the tooltip, then asks setInternalSelected to switch to the
 * paired option, and the tooltip is restored when the options lack that option. Moving to X
 * notifies every registered deselect listener, and each accepted change repaints.
 */
package com.valsatec.sound.fretboard.editor;

import com.valsatec.sound.top.Constants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class UsageCellWidget extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * When false, clicks are ignored, but setSelectedIndex still changes the selection.
     */
    private boolean m_editable = true;
    private String[] m_options;
    private int m_selectedIndex = 0;
    /**
     * Notified in registration order each time a click selects X.
     */
    private List<UserStringDeselectListener> m_deselectListener = new ArrayList<UserStringDeselectListener>();
   
    /**
     * Keeps the caller's array itself; getSelectedItem needs at least one entry because the index
     * starts at 0.
     */
    public UsageCellWidget(String[] values){
        m_options = values;
        this.addMouseListener(new ClickListener());
        setBackground(Constants.BACKGROUND);
    }

    public Object getSelectedItem(){
        return m_options[m_selectedIndex];
    }
    
    /**
     * Hands out the live list, so callers can add or remove listeners directly.
     */
    public List<UserStringDeselectListener> getListeners(){
        return m_deselectListener;
    }
    
    private void fireDeselectEvent(){
        for (UserStringDeselectListener listener :m_deselectListener ){
            listener.stringDeselected();
        }
    }
    public void addDeselectListener(UserStringDeselectListener listener){
        m_deselectListener.add(listener);
    }
    
    public int getItemCount(){
        return m_options.length;
    }
    
    public Object getItemAt(int index){
        return m_options[index];
    }
    /**
     * Out-of-range indices are ignored, leaving the selection and tooltip as they were; this path
     * neither repaints nor fires listeners.
     */
    public void setSelectedIndex(int i){
        if ((i >= 0) && (i < m_options.length)){
        setToolTipByType(m_options[i]);
        m_selectedIndex = i;
        }
    }

    /**
     * Comparisons are case-sensitive, so any selected string other than X, U, C or O leaves the
     * state untouched.
     */
    private void clickedPanel(){
        if (!m_editable){
            return;
        }
        String s = (String)getSelectedItem();
        if (s.equals("X")){
            setToolTipText("Part of User Chord");
            setInternalSelected("U");
        }else if (s.equals("U")){
            setToolTipText("Muted");
            setInternalSelected("X");
        }else if (s.equals("C")){
            setToolTipText("Part of User and Calc Chords");
            setInternalSelected("O");
        }else if (s.equals("O")){
            setToolTipText("Part of Calc Chord");
            setInternalSelected("C");
        }
    }
    /**
     * Each check is independent and case-insensitive, so x and X both give the muted text; unknown
     * strings leave the tooltip alone.
     */
    private void setToolTipByType(String t){
        if (t.equalsIgnoreCase("X")){
            setToolTipText("Muted");
        }
        if (t.equalsIgnoreCase("U")){
            setToolTipText("Part of User Chord");
        }
        if (t.equalsIgnoreCase("O")){
            setToolTipText("Part of User and Calc Chords");
        }
        if (t.equalsIgnoreCase("C")){
            setToolTipText("Part of Calc Chord");
        }
    }
    
    /**
     * If the option occurs more than once, the last matching index wins; only a switch to X fires
     * the deselect event.
     */
    private void setInternalSelected(String s){
        int value = -1;
        for (int t =0 ; t < m_options.length; t++){
            if (m_options[t].equals(s)){
                value = t;
            }
        }
        if (value > -1){
            m_selectedIndex = value;
            if (s.equals("X")){
                fireDeselectEvent();
            }
            repaint();
        }
        else {
            // The click's tooltip is put back to the unchanged selection's text.
            setToolTipByType((String)getSelectedItem());
        }
    }
    
    /**
     * Any string but X, U or O, including C, draws yellow.
     */
    private Color getCircleColor(){
        String s = (String)getSelectedItem();
        if (s.equals("X")){
            return Color.black;
        }else if(s.equals("U")){
            return Color.blue;
        }else if(s.equals("O")){
            return Color.green;
        }else {
            return Color.yellow;
        }
    }
    
    /**
     * Overrides the component's setEnabled with an empty body, so calls have no effect on this
     * panel.
     */
    public void setEnabled(boolean b){
        //overriden method
    }
    public void setEditable(boolean b){
        m_editable = b;
    }
    
    public void paint(Graphics g){
        super.paint(g);
        Graphics2D g2 = (Graphics2D)g;
        // Painted in the widget's own coordinates, whatever its position in the parent.
        Rectangle area = new Rectangle(0, 0, getWidth(), getHeight());
        Color oldColor = g2.getColor();
        
        //paint square
        g2.setColor(Color.black);
        g2.fillRect(area.x, area.y, area.width, area.height);
        g2.setColor(Constants.BACKGROUND);
        g2.fillRect(area.x, area.y, area.width, area.height);
        
        g2.setColor(Color.black);
        // Integer division happens before widening: a 100 by 60 panel gives a 20-pixel circle at x
        // 40, y 20.
        double width = Math.min(area.height, area.width)/3 ;
        double height =  Math.min(area.height, area.width)/3 ;
        double x = (area.x + (area.width / 2) - (width/2));
        double y =  (area.y + (area.height / 2) - (height/2));
        Shape elipse = new Ellipse2D.Double(x, y , width, height);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.fill(elipse);
        g2.setColor(getCircleColor());
        // Inset by one pixel on each side, so the black fill shows as a thin outline around the
        // colored circle.
        elipse = new Ellipse2D.Double(x +1, y +1, width-2, height-2);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.fill(elipse);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g2.setColor(oldColor);
    }

    /**
     * Acts on button release, so each release of a click toggles the state once.
     */
    private class ClickListener extends MouseAdapter{
        public void mouseReleased(MouseEvent e){
            clickedPanel();
        }
    }

    /**
     * Demo with one widget starting on X; each click toggles it between X and U.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        String[] options = {"X","U"};
        UsageCellWidget widget = new UsageCellWidget(options);
        frame.setSize(200,200);
        frame.setContentPane(widget);
        widget.setSelectedIndex(0);
        frame.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e) {
                System.exit(0);
                }	
	    });
        frame.setVisible(true);

    }
    
  

}

package com.valsatec.sound.search.fingeringSearch.chordShape.editor;

import com.valsatec.sound.fretboard.GuitarString;
import com.valsatec.sound.fretboard.editor.FretboardEditor;
import com.valsatec.sound.search.fingeringSearch.chordShape.ChordShape;
import com.valsatec.sound.search.fingeringSearch.chordShape.ChordShapeElement;
import com.valsatec.sound.search.fingeringSearch.chordShape.SearchResultEvaluator;
import com.valsatec.sound.search.fingeringSearch.chordShape.editor.table.TablePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SaveController links the Fretboard editor with the Save table. When the save button is pressed,
 * the current state of the Fretboard display is grabbed from the editor, passess it along to the save
 * table which stores that particular fingering with a user assigned name.
 * 
 */
public class SaveController implements ActionListener
{
  private FretboardEditor m_editor;

  private TablePanel m_table;

  private SavePanel m_save;

  /**
   * Constructor
   * 
   * @param editor FretBoardEditor the fingering is read from
   * @param table table the named shape is added to
   * @param save panel holding the shape name
   */
  public SaveController(FretboardEditor editor,TablePanel table,SavePanel save)
  {
    m_editor=editor;
    m_table=table;
    m_save=save;
  }

  /**
   * Save button has been pushed.  We have to convert the fingering recieved from the editor's
   * usage dropdown to fingering indexes.
   */
  public void actionPerformed(ActionEvent e)
  {
    GuitarString[] strings=m_editor.getUserNeck(true).getOrderedStrings();
    
    List<Integer> fingering=new ArrayList<Integer>();
    // One entry per string, in neck order. Example: a selected fret of 3 becomes index 2.
    for (int i=0; i<strings.length; i++)
    {
      //The Fret editors carry around selected frets, but everywhere else, there is
      //only fret indexes.
      fingering.add(Integer.valueOf(strings[i].getSelectedFret()-1));
    }
    ChordShape shape=SearchResultEvaluator.convertSearchResults(fingering);
    //Name it.
    String name=m_save.getName();
    
    ChordShape saveShape=new ChordShape();
    // A fingering that converts to no elements adds nothing, so the table is left untouched.
    if (shape.getElements().size()==0) return;
    Iterator<ChordShapeElement> iter=shape.getElements().iterator();
    while (iter.hasNext())
    {
      ChordShapeElement element=iter.next();
      // The table labels a shape by the name on its first element, so every element is stamped
      // with the entered name.
      element.setParentElementName(name);
      saveShape.addElement(element);
    }
    // addItem may prompt before replacing an equal or same-named shape.
    m_table.addItem(saveShape);
  }
}

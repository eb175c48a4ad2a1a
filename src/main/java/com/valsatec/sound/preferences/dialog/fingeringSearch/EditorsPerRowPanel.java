/*
 * Radio-button row choosing how many fretboard editor results appear per row, with one button per
 * FretboardEditor.EditorSize constant. A button's label is exactly the constant's name, and that
 * name is how values map in both directions: setPreferences selects the button whose text equals
 * the stored constant's name, and getValue turns the selected button's text back into a constant
 * with valueOf. A ButtonGroup keeps at most one button selected.
 */
package com.valsatec.sound.preferences.dialog.fingeringSearch;

import com.valsatec.sound.fretboard.editor.FretboardEditor;
import com.valsatec.sound.preferences.FingeringSearchPreferences;
import com.valsatec.sound.top.Constants;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class EditorsPerRowPanel extends JPanel
{
   private static final long serialVersionUID = 1L;
   
   private List<JRadioButton> m_buttons = new ArrayList<JRadioButton>();
      
   /**
    * setPreferences runs before createDisplay, while m_buttons is still empty, so nothing is
    * selected yet; the visible selection comes from the later setPreferences call that
    * FingeringSearchPreferencesPanel makes when it commits preferences to its widgets.
    */
   public EditorsPerRowPanel( FingeringSearchPreferences prefs )
   {
      setPreferences( prefs );
      
      createDisplay();
   }
   
   private void createDisplay()
   {
      setLayout( new BorderLayout() );
      setBackground( Constants.BACKGROUND );
      
      JLabel label = new JLabel( "Number of Results per Row" );
      
      add( label, BorderLayout.NORTH );
      
      JPanel buttons = new JPanel();
      buttons.setBackground( Constants.BACKGROUND );
      buttons.setLayout( new BoxLayout( buttons, BoxLayout.X_AXIS ) );
      
      ButtonGroup group = new ButtonGroup();
      
      for ( FretboardEditor.EditorSize size : FretboardEditor.EditorSize.values() ) 
      {
         // The label must stay the raw enum name; friendlier text would match nothing in
         // setPreferences and make valueOf throw IllegalArgumentException in getValue.
         JRadioButton button = new JRadioButton( size.name() );
         button.setBackground( Constants.BACKGROUND );
         m_buttons.add( button );
         buttons.add( button );
         group.add( button );
         // The 5-pixel strut follows each button, including the last one.
         buttons.add( Box.createHorizontalStrut( 5 ) );
      }
      
      add( buttons, BorderLayout.CENTER );
   }
   
   /**
    * Stops at the first button whose text matches. If no button matches, the previous selection
    * stays. prefs must be non-null.
    */
   void setPreferences( FingeringSearchPreferences prefs )
   {
      FretboardEditor.EditorSize editorCount = prefs.getEditorCount();
      
      for ( JRadioButton button : m_buttons ) 
      {
         if ( button.getText().equals( editorCount.name() ) ) 
         {
            button.setSelected( true );
            return;
         }
      }
   }

   /**
    * Falls back to ONE when no button is selected, for example before any setPreferences call has
    * matched a button.
    */
   public FretboardEditor.EditorSize getValue()
   {
      for ( JRadioButton button : m_buttons ) 
         if ( button.isSelected() )
            return FretboardEditor.EditorSize.valueOf( button.getText() );
      
      // Default
      return FretboardEditor.EditorSize.ONE;
   }

   /**
    * A radio choice cannot be invalid, so this always passes; it exists so the parent panel can
    * check its sub-panels uniformly.
    */
   public boolean validateInput()
   {
      return true;
   }
}

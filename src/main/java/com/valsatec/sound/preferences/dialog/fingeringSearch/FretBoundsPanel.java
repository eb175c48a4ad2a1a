/*
 * Checkbox with two text fields that limit the fingering search to a fret range. When the box is
 * unchecked the full range 0 to 23 applies: getFirstFret and getLastFret return those numbers
 * without reading the fields, and validateInput passes. ButtonListener enables the fields when the
 * user ticks the box. setPreferences sets the enabled state itself and ticks the box when the
 * stored range is narrower than 0 to 23.
 */
package com.valsatec.sound.preferences.dialog.fingeringSearch;

import com.valsatec.sound.preferences.FingeringSearchPreferences;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.top.FrameParentSingleton;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FretBoundsPanel extends JPanel
{
   private static final long serialVersionUID = 1L;
   
   private JCheckBox m_box = new JCheckBox( "Specify Fret Bounds" );
   private JTextField m_first = new JTextField();
   private JTextField m_last = new JTextField();

   /**
    * m_box is created in its field initializer, so setPreferences can tick it before createDisplay
    * lays it out.
    */
   public FretBoundsPanel( FingeringSearchPreferences prefs )
   {
      setPreferences( prefs );
      createDisplay();
   }
   
   /**
    * The fields stay disabled only when both ends match the full range. For example, 0 to 23
    * disables them, while 0 to 12 or 3 to 23 enables them and ticks the box.
    */
   void setPreferences( FingeringSearchPreferences prefs )
   {
      m_first.setText( Integer.toString( prefs.getSearchFirstFret() ) );
      m_last.setText( Integer.toString( prefs.getSearchLastFret() ) );
      
      if ( prefs.getSearchFirstFret() == 0 && prefs.getSearchLastFret() == 23 ) 
      {
         m_first.setEnabled( false );
         m_last.setEnabled( false );
      }
      else 
      {
         m_first.setEnabled( true );
         m_last.setEnabled( true );
         
         if ( m_box != null )
            m_box.setSelected( true );
      }
   }

   /**
    * With the box ticked, this parses the field and throws NumberFormatException on non-integer
    * text, so validateInput should pass first.
    */
   public int getFirstFret()
   {
      if ( !m_box.isSelected() )
         return 0;
      
      return Integer.parseInt( m_first.getText() );
   }

   public int getLastFret()
   {
      if ( !m_box.isSelected() )
         return 23;
      
      return Integer.parseInt( m_last.getText() );
   }
   
   /**
    * Accepts two integers with first at least 0, last at most 23 and first not above last. For
    * example, 5 to 5 passes, while 7 to 3 and -1 to 10 fail. A negative last always fails, because
    * first must be at least 0 and no greater than last.
    */
   public boolean validateInput()
   {
      if ( !m_box.isSelected() )
         return true;
      
      int first;
      
      try
      {
         first = Integer.parseInt( m_first.getText() );
      }
      catch ( NumberFormatException nfe )
      {
         JOptionPane.showMessageDialog( FrameParentSingleton.getInstance(), "Please Enter an integer between 0 and " + 23 );
         return false;
      }
      
      int last;
      try 
      {
         last = Integer.parseInt( m_last.getText() );
      }
		catch ( NumberFormatException nfe )
      {
			JOptionPane.showMessageDialog( FrameParentSingleton.getInstance(), "Please Enter an integer between 0 and " + 23 );
			return false;
		}
      
      if ( first < 0 || last > 23 || first > last )
      {
         JOptionPane.showMessageDialog( FrameParentSingleton.getInstance(), "Please Enter an integer between 0 and " + 23 );
         return false;
      }
      
      return true;
   }

   private void createDisplay()
   {
      this.setBackground( Constants.BACKGROUND );
      
      m_box.setBackground( Constants.BACKGROUND );
      
      m_box.addActionListener( new ButtonListener() );
      
      setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );
      add( m_box );
      add( Box.createHorizontalStrut( 5 ) );
      add( m_first );
      add( Box.createHorizontalStrut( 5 ) );
      add( m_last );
      add( Box.createHorizontalGlue() );
      
      // The 30-pixel maximum height stops the row from stretching in the parent's vertical box;
      // 999 leaves its width effectively free.
      setMaximumSize( new Dimension( 999, 30 ) );
      
      m_first.setPreferredSize( FingeringSearchPreferencesPanel.TEXT_FIELD_SIZE );
      m_first.setMaximumSize( FingeringSearchPreferencesPanel.TEXT_FIELD_SIZE );
      
      m_last.setPreferredSize( FingeringSearchPreferencesPanel.TEXT_FIELD_SIZE );
      m_last.setMaximumSize( FingeringSearchPreferencesPanel.TEXT_FIELD_SIZE );
   }
   
   /**
    * Runs only on action events such as user clicks; setSelected in setPreferences fires none,
    * which is why setPreferences sets the fields' enabled state itself.
    */
   private class ButtonListener implements ActionListener 
   {
      public void actionPerformed( ActionEvent ev )
      {
         if ( m_box.isSelected() ) 
         {
            m_first.setEnabled( true );
            m_last.setEnabled( true );
         }
         else 
         {
            m_first.setEnabled(  false );
            m_last.setEnabled( false );
         }
      }
   }
}

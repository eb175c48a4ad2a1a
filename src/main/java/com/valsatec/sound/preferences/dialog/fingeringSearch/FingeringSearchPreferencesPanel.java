/*
 * Fingering-search tab: a fret-span text field, a column of checkboxes, and three sub-panels for
 * results per row, fret bounds and multi-finger filtering. The held FingeringSearchPreferences is
 * copied into all widgets by commitPreferencesToWidgets, once during construction and again
 * whenever setPreferencesSafely supplies a new object. getPreferences does the reverse and builds
 * a fresh FingeringSearchPreferences from the widgets. It parses text fields, so validateInput
 * must succeed first.
 */
package com.valsatec.sound.preferences.dialog.fingeringSearch;

import com.valsatec.sound.preferences.FingeringSearchPreferences;
import com.valsatec.sound.top.Constants;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class FingeringSearchPreferencesPanel extends JPanel
{
   private static final long serialVersionUID = 1L;
   
   /**
    * Also used by FretBoundsPanel, so every numeric field in this tab has the same 40 by 20 size.
    */
   protected static Dimension TEXT_FIELD_SIZE = new Dimension( 40, 20 );
   
   private FingeringSearchPreferences m_preferences;
   private JTextField m_data;
   private int m_default = 4;
   private JCheckBox m_shortRowButton = new JCheckBox( "Use half-height frets" );
   private JCheckBox m_useOpenStrings = new JCheckBox( "Use Open Strings" );
   
   private EditorsPerRowPanel m_editorCount;
   private JCheckBox m_fillChords = new JCheckBox( "Fill In Duplicate Chord Values" );
   private JCheckBox m_filterSmallResults = new JCheckBox( "Filter out lower hit counts" );
   private MultiFingerPreferencePanel m_filterOutHighFingeringChords;
   
   private JCheckBox m_filterKnownShapes = new JCheckBox( "Filter out unrecognized chord shapes" );
   private JCheckBox m_filterBarre = new JCheckBox( "Filter Barre Shapes" );
   private JCheckBox m_filterOutInversions = new JCheckBox( "Filter out inverted results" );
   
   private JCheckBox m_combineSearch = new JCheckBox( "Combine chord variation searches" );
   
   private FretBoundsPanel m_bounds;
   
   public FingeringSearchPreferencesPanel( FingeringSearchPreferences prefs )
   {
      m_preferences = prefs;
      
      createDisplay();
   }
   
   /**
    * Applies at once when already on the event dispatch thread or when the panel is not on screen;
    * otherwise the update is queued on the event thread and the widgets change after this returns.
    */
   public void setPreferencesSafely( final FingeringSearchPreferences prefs )
   {
      if ( SwingUtilities.isEventDispatchThread() || isShowing() == false )
         setPreferences( prefs );
      else 
      {
         SwingUtilities.invokeLater( new Runnable() {
            public void run()
            {
               setPreferences( prefs );
            }
         } );
      }
   }
   
   /**
    * A null argument is ignored, and the previously held preferences stay in the widgets.
    */
   private void setPreferences( FingeringSearchPreferences prefs )
   {
      if ( prefs == null )
         return;
      
      m_preferences = prefs;
      
      commitPreferencesToWidgets();
   }
   
   /**
    * Needs every widget and sub-panel to exist, so it can run only after createDisplay has built
    * them; the first call is made from there.
    */
   private void commitPreferencesToWidgets()
   {
      if ( m_preferences == null )
         return;
      
      m_data.setText( Integer.toString( m_preferences.getFretSpan() ) );
      m_shortRowButton.setSelected( m_preferences.getShortRows() );
      m_shortRowButton.setBackground( Constants.BACKGROUND );
      
      m_useOpenStrings.setSelected( m_preferences.getUseOpenStrings() );
      m_useOpenStrings.setBackground( Constants.BACKGROUND );
      
      m_fillChords.setSelected( m_preferences.getFillInDuplicateChordValues() );
      m_fillChords.setBackground( Constants.BACKGROUND );
      
      m_filterSmallResults.setSelected( m_preferences.getFilterOutLowerHitCount() );
      m_filterSmallResults.setBackground( Constants.BACKGROUND );
      
      m_filterBarre.setSelected( m_preferences.getFilterBarreShapes() );
      m_filterBarre.setBackground( Constants.BACKGROUND );
      
      m_filterKnownShapes.setSelected( m_preferences.getFilterKnownShapes() );
      m_filterKnownShapes.setBackground( Constants.BACKGROUND );
      
      m_filterOutInversions.setSelected( m_preferences.getFilterOutInversions() );
      m_filterOutInversions.setBackground( Constants.BACKGROUND );
      
      m_combineSearch.setSelected( m_preferences.getCombineVariationSearches() );
      m_combineSearch.setBackground( Constants.BACKGROUND );
      
      m_editorCount.setPreferences( m_preferences );
      
      m_bounds.setPreferences( m_preferences );
      
      m_filterOutHighFingeringChords.setPreferencesSafely( m_preferences );
   }

   /**
    * Builds a new object instead of updating m_preferences, so any setting without a widget here
    * gets the FingeringSearchPreferences defaults. parseInt throws NumberFormatException on text
    * such as "abc" or " 4".
    */
   public FingeringSearchPreferences getPreferences()
   {
      FingeringSearchPreferences prefs = new FingeringSearchPreferences();
      prefs.setFretSpan( Integer.parseInt( m_data.getText() ) );
      prefs.setShortRows( this.m_shortRowButton.isSelected() );
      prefs.setUseOpenStrings( this.m_useOpenStrings.isSelected() );
      prefs.setCombineVariationSearches( this.m_combineSearch.isSelected() );
      prefs.setFillInDuplicateChordValues( m_fillChords.isSelected() );
      prefs.setEditorCount( m_editorCount.getValue() );
      prefs.setFilterOutLowerHitCount( m_filterSmallResults.isSelected() );
      prefs.setFilterOutInversions( m_filterOutInversions.isSelected() );
      prefs.setFilterOutHighFingeringChords( m_filterOutHighFingeringChords.getValue() );
      prefs.setEditorCount( m_editorCount.getValue() );
      
      // A disabled checkbox stores false even when it is ticked, so a filter that cannot be
      // changed is never applied.
      if ( !m_filterBarre.isEnabled() )
         prefs.setFilterBarreShapes( false );
      else 
         prefs.setFilterBarreShapes( m_filterBarre.isSelected() );
      
      if ( !m_filterKnownShapes.isEnabled() )
         prefs.setFilterKnownShapes( false );
      else 
         prefs.setFilterKnownShapes( m_filterKnownShapes.isSelected() );
      
      // When the bounds box is unchecked these are 0 and 23, the full range.
      prefs.setSearchFirstFret( m_bounds.getFirstFret() );
      prefs.setSearchLastFret( m_bounds.getLastFret() );
      
      return prefs;
   }

   /**
    * Empty or null text asks the user for a value. Text that is not an integer, or is outside 1 to
    * 23, is rejected: "0" and "24" fail and "4" passes. Then fret bounds, multi-finger and per-row
    * panels are checked in that order. Each check stops at its first failure and shows one
    * message.
    */
   public boolean validateInput()
   {
      String valueText = m_data.getText();
      
      if ( valueText != null && valueText.length() != 0 )
      {
         int value;
         
         try
         {
            value = Integer.parseInt( valueText );
         }
         catch ( NumberFormatException nfe )
         {
            JOptionPane.showMessageDialog( this, "Fingering Search Fret Span Value should be [1, 23]" );
            return false;
         }
         
         if ( value < 1 || value > 23 )
         {
            JOptionPane.showMessageDialog( this, "Fingering Search Fret Span Value should be [1, 23]" );
            return false;
         }
         
         boolean r = true;
         
         r &= m_bounds.validateInput();
         if ( !r )
            return false;
         
         r &= m_filterOutHighFingeringChords.validateInput();
         if ( !r )
            return false;   
         
         r &= m_editorCount.validateInput();
         if ( !r )
            return false;
         
         return true;
      }
      else
      {
         JOptionPane.showMessageDialog( this, "Please add a Fingering Search Fret Span value" );
      }
      
      return false;
   }
   
   private void createDisplay()
   {
      setLayout( new BorderLayout() );
      setBackground( Constants.BACKGROUND );
      
      m_data = new JTextField();
      m_data.setPreferredSize( TEXT_FIELD_SIZE );
      m_data.setMaximumSize( TEXT_FIELD_SIZE );
      
      // The three sub-panels are created before commitPreferencesToWidgets, which calls into each
      // of them.
      m_bounds = new FretBoundsPanel( m_preferences );
      
      m_filterOutHighFingeringChords = new MultiFingerPreferencePanel( m_preferences );
      
      m_editorCount = new EditorsPerRowPanel( m_preferences );
      
      commitPreferencesToWidgets();

      JLabel topLabel = new JLabel( "Maximum fret span for each result " );
      
      JPanel top = new JPanel();
      top.setBackground( Constants.BACKGROUND );
      top.setLayout( new BoxLayout( top, BoxLayout.X_AXIS ) );
      top.add( topLabel );
      top.add( m_data );
      top.add( Box.createHorizontalGlue() );
      
      JPanel topBox = new JPanel();
      topBox.setBackground( Constants.BACKGROUND );
      topBox.setLayout( new BoxLayout( topBox, BoxLayout.Y_AXIS ) );
      // Glue above the rows and at the bottom centres the column vertically when the tab is taller
      // than its content.
      topBox.add( Box.createVerticalGlue() );
      topBox.add( top );
      topBox.add( Box.createVerticalStrut( 10 ) );
      topBox.add( wrap( m_shortRowButton ) );
      topBox.add( wrap( m_editorCount ) );
      topBox.add( wrap( m_useOpenStrings ) );
      topBox.add( wrap( m_combineSearch ) );
      topBox.add( wrap( m_fillChords ) );
      topBox.add( wrap( m_filterSmallResults ) );
      topBox.add( wrap( m_filterOutInversions ) );
      topBox.add( wrap( m_filterOutHighFingeringChords ) );
      topBox.add( wrap( m_filterBarre ) );
      topBox.add( wrap( m_filterKnownShapes ) );
      topBox.add( m_bounds );
      
      topBox.add( Box.createVerticalGlue() );

      topBox.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
      
      add( topBox, BorderLayout.CENTER );
   }

   /**
    * The horizontal glue pushes the element to the left edge, so the rows line up on the left.
    */
   private JPanel wrap( JComponent elem )
   {
      JPanel p = new JPanel();
      p.setBackground( Constants.BACKGROUND );
      p.setLayout( new BoxLayout( p, BoxLayout.X_AXIS ) );
      p.add( elem );
      p.add( Box.createHorizontalGlue() );
      return p;
   }
}

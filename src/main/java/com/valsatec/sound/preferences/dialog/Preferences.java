/*
 * Builds the preferences display: a tab pane with four editing panels (neck, reverse search,
 * fingering search, sound generator) above one apply button, each panel seeded from the
 * TopPreferences given to the constructor. Sequencer preferences have no panel; they are held in a
 * field and passed through unchanged. Imported data reaches setDataFromImport, which updates every
 * panel on the event thread and then clicks the apply button, so listeners added with
 * addButtonListener react to imports as they do to user clicks. getPreferences copies the panels'
 * current values into the TopPreferences held by MasterPreferences, and validateInput should pass
 * first because panels parse their text fields when read.
 */
package com.valsatec.sound.preferences.dialog;

import com.valsatec.sound.fileIO.BaseFileIO;
import com.valsatec.sound.fileIO.FileIOHost;
import com.valsatec.sound.preferences.FingeringSearchPreferences;
import com.valsatec.sound.preferences.GuitarNeckPreferences;
import com.valsatec.sound.preferences.MasterPreferences;
import com.valsatec.sound.preferences.PreferencesDataHost;
import com.valsatec.sound.preferences.PreferencesFileIO;
import com.valsatec.sound.preferences.ReverseSearchPreferences;
import com.valsatec.sound.preferences.SequencerPreferences;
import com.valsatec.sound.preferences.SoundGeneratorPreferences;
import com.valsatec.sound.preferences.TopPreferences;
import com.valsatec.sound.preferences.dialog.fingeringSearch.FingeringSearchPreferencesPanel;
import com.valsatec.sound.preferences.dialog.guitarNeck.GuitarNeckPreferencePanel;
import com.valsatec.sound.preferences.dialog.reverseSearch.ReverseSearchPreferencesPanel;
import com.valsatec.sound.preferences.dialog.soundGenerator.SoundGeneratorPreferencesPanel;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.top.FrameParentSingleton;
import com.valsatec.sound.widgets.OvalSetButton;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Sub-Dialog that handle preference changes.
 */
public class Preferences implements PreferencesDataHost, FileIOHost
{
   private static final long serialVersionUID = 1L;

   /**
    * The tab order set in createDisplay fixes the tab indices that the mnemonics refer to.
    */
   private JTabbedPane m_pane = new JTabbedPane(JTabbedPane.BOTTOM);
   
   private GuitarNeckPreferences m_guitarPrefs;
   private GuitarNeckPreferencePanel m_neckPanel;
   
   private SoundGeneratorPreferences m_soundGeneratorPrefs;
   private SoundGeneratorPreferencesPanel m_soundGeneratorPanel;
         
   private FingeringSearchPreferences m_fingerPrefs;
   private FingeringSearchPreferencesPanel m_fingeringSearch;
   
   private ReverseSearchPreferencesPanel m_reverseSearch;
   private ReverseSearchPreferences m_reversePrefs;
   
   /**
    * Replaced on import and written back in getPreferences, so sequencer settings survive an
    * import or export cycle without being edited here.
    */
   private SequencerPreferences m_sequencerPrefs;
   
   /**
    * Clicked by the code after an import as well as by the user; both paths fire the listeners
    * added through addButtonListener.
    */
   private OvalSetButton m_applyButton = new OvalSetButton();
   
   private JPanel m_display;
   
   private PreferencesFileIO m_io;
   
   public Preferences( TopPreferences preferences )
   {      
      m_guitarPrefs = preferences.getGuitarNeckPreferences();
      m_reversePrefs = preferences.getReverseSearchPreferences();
      m_fingerPrefs = preferences.getFingeringSearchPreferences();
      m_soundGeneratorPrefs = preferences.getSoundGeneratorPreferences();
      m_sequencerPrefs = preferences.getSequencerPreferences();
      
      createDisplay();
      
      m_io = new PreferencesFileIO( this );
   }
   
   public JPanel getDisplay()
   {
      return m_display;
   }
   
   /**
    * The whole update is queued with invokeLater even when called on the event thread, so the
    * panels change after this method returns. The panels' own setPreferencesSafely then run on the
    * event thread and apply at once. doClick comes last, so apply listeners read the imported
    * values. Until the runnable runs, getPreferences still returns the old sequencer preferences.
    */
   private void setPreferences( final TopPreferences prefs )
   {
      SwingUtilities.invokeLater( new Runnable() {
         public void run()
         {
            m_neckPanel.setPreferencesSafely( prefs.getGuitarNeckPreferences() );
            m_reverseSearch.setPreferencesSafely( prefs.getReverseSearchPreferences() );
            m_fingeringSearch.setPreferencesSafely( prefs.getFingeringSearchPreferences() );
            m_soundGeneratorPanel.setPreferencesSafely( prefs.getSoundGeneratorPreferences() );
            
            m_sequencerPrefs = prefs.getSequencerPreferences();
            
            m_applyButton.doClick();
         }
      } );
   }
   
   public BaseFileIO getFileIO()
   {
      return m_io;
   }
      
   /**
    * A null import is ignored and leaves every panel as it was.
    */
   public void setDataFromImport( TopPreferences preferences )
   {
      if ( preferences == null )
         return;
      
      setPreferences( preferences );
   }

   public void importData()
   {
      m_io.readWithFileChooser( "Import Preferences", FrameParentSingleton.getInstance() );
   }
   
   /**
    * Export writes whatever the panels currently hold, through getPreferences, and not the values
    * last applied.
    */
   public TopPreferences getDataForExport()
   {
      return getPreferences();
   }

   public void exportData()
   {
      m_io.writeWithFileChooser( "Export Preferences", FrameParentSingleton.getInstance() );
   }

   /**
    * setMnemonicAt takes the index of a tab already added, so indices 0 to 3 must follow the
    * addTab order; inserting or reordering a tab means renumbering these calls, or Swing throws
    * IndexOutOfBoundsException.
    */
   private void createDisplay()
   {
      m_neckPanel = new GuitarNeckPreferencePanel( m_guitarPrefs );
      m_pane.addTab( "Neck", m_neckPanel );
      m_pane.setMnemonicAt( 0, KeyEvent.VK_N );
      m_pane.setBackground( Constants.BACKGROUND );
      
      m_reverseSearch = new ReverseSearchPreferencesPanel( m_reversePrefs );
      m_pane.addTab( "Reverse Search", m_reverseSearch );
      m_pane.setMnemonicAt( 1, KeyEvent.VK_R );
      
      m_fingeringSearch = new FingeringSearchPreferencesPanel( m_fingerPrefs );
      m_pane.addTab( "Fingering Search", m_fingeringSearch );
      m_pane.setMnemonicAt( 2, KeyEvent.VK_F );
            
      m_soundGeneratorPanel = new SoundGeneratorPreferencesPanel( m_soundGeneratorPrefs );
      m_pane.addTab( "Sound Generator", m_soundGeneratorPanel );
      m_pane.setMnemonicAt( 3, KeyEvent.VK_G );

      // build button panel
      JPanel buttonBox = new JPanel();
      buttonBox.setBackground( Constants.BACKGROUND );
      buttonBox.setLayout( new BoxLayout( buttonBox, BoxLayout.X_AXIS ) );
      buttonBox.add( Box.createHorizontalGlue() );
      buttonBox.add( m_applyButton );
      buttonBox.add( Box.createHorizontalGlue() ) ;

      m_display = new JPanel();
      m_display.setBackground( Constants.BACKGROUND );
      m_display.setLayout( new BorderLayout() );
      m_display.add( m_pane, BorderLayout.CENTER );
      m_display.add( buttonBox, BorderLayout.SOUTH );
      
      m_applyButton.setToolTipText( "Apply all preferences." );
   }

   /**
    * Sets each section on the object returned by MasterPreferences and returns that same object,
    * not a new one. The fingering panel parses its text fields here and throws
    * NumberFormatException on bad text, so call validateInput first.
    */
   public TopPreferences getPreferences()
   {
      TopPreferences prefs = MasterPreferences.getInstance().getTopPreferences();
      prefs.setGuitarNeckPreferences( m_neckPanel.getPreferences() );
      prefs.setReverseSearchPreferences( m_reverseSearch.getPreferences() );
      prefs.setFingeringSearchPreferences( m_fingeringSearch.getPreferences() );
      
      prefs.setSoundGeneratorPreferences( m_soundGeneratorPanel.getPreferences() );
      prefs.setSequencerPreferences( m_sequencerPrefs );

      return prefs;
   }

   /**
    * Panels are checked in the order reverse search, neck, fingering search, sound generator,
    * which is not the tab order. The method returns at the first failure, so the user sees at most
    * one panel's error message per attempt.
    */
   public boolean validateInput()
   {
      boolean r = true;
      
      r &= m_reverseSearch.validateInput();
      if ( !r )
         return false;
      
      r &= m_neckPanel.validateInput();
      if ( !r )
         return false;
      
      r &= m_fingeringSearch.validateInput();
      if ( !r )
         return false;
   
      r &= m_soundGeneratorPanel.validateInput();
      if ( !r )
         return false;
   
      return true;
   }

   /**
    * Listeners run for real clicks and for the programmatic doClick in setPreferences.
    */
   public void addButtonListener( ActionListener listener )
   {
      m_applyButton.addActionListener( listener );
   }
}

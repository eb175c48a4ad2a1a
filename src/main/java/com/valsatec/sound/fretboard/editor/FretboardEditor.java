/*
 * Builds a Swing fretboard editor: a scroll pane of string columns (a fret-number column plus one
 * column per open string, sorted with NoteSorter), with a usage row and a string-name row above
 * it, an optional match descriptor panel on top and a row of play, save and undock buttons below.
 * Each string column holds a user fretting and a calculated fretting, where -1 means none, and the
 * usage cells decide whether an unfretted string counts as open or unused. These frettings and
 * selections become note lists, which are played or saved as tone clusters, or GuitarNeck objects.
 * A method ending in "Safely" queues its Swing work on the event dispatch thread when it is called
 * from another thread while the display is showing. Undocking clones the editor into an internal
 * frame.
 */
package com.valsatec.sound.fretboard.editor;

import com.valsatec.sound.fretboard.GuitarNeck;
import com.valsatec.sound.fretboard.GuitarString;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.note.NoteSorter;
import com.valsatec.sound.player.NotePlayer;
import com.valsatec.sound.preferences.GuitarNeckPreferences;
import com.valsatec.sound.preferences.MasterPreferences;
import com.valsatec.sound.search.fingeringSearch.display.ChordNoteNamesProvider;
import com.valsatec.sound.search.reverseSearch.singleHit.MatchDescriptorDisplay;
import com.valsatec.sound.toneCluster.MasterToneCluster;
import com.valsatec.sound.toneCluster.ToneCluster;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.top.FrameParentSingleton;
import com.valsatec.sound.util.ImageFileReader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiUnavailableException;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * A tool that displays a set of strings and their frets. Frets can be
 * added or removed. User and calculated fingerings can be created
 * and modified.
 */
public class FretboardEditor implements AdjustmentListener, Cloneable
{
	/**
	 * Horizontal box that holds every string column; the scroll pane m_display wraps it.
	 */
	private JPanel m_fretboard;
	/**
	 * Outer panel returned by getDisplay; assembleMainDisplay stacks the match display,
	 * m_centerPanel and, optionally, m_buttonPanel in it.
	 */
	private JPanel m_mainDisplay;
	/**
	 * Holds the usage and name rows above the fret scroll pane; its width gates resizeChildren,
	 * and its resize events trigger that method.
	 */
	private JPanel m_centerPanel = new JPanel();
	private JPanel m_buttonPanel;
	private JPanel m_northCentralPanel;
	private JButton m_userButton = new JButton(">");
	private JButton m_calcButton = new JButton(">");
	private JButton m_addUserTonesButton = new JButton("S");
	private JButton m_addCalcTonesButton = new JButton("S");
	private JButton m_undockButton = new JButton("U");
	
	private boolean m_saveUserNotes = true;
	private boolean m_editable = true;
	private JScrollPane m_display;
	/**
	 * Index 0 is the fret-number column; each index i from 1 up matches m_openStrings[i - 1] and
	 * usage cell i.
	 */
	private FretboardEditorString[] m_strings;
	private StringRow m_usageRow;
	private StringRow m_stringNameRow;
	/**
	 * Open-string notes in NoteSorter order, set once by the constructor.
	 */
	private Note[] m_openStrings;
	/**
	 * Pixel size of a fret cell, 50 by default; it is also the full fret height unless
	 * m_cellHalfHeight is set.
	 */
	private int m_cellWidth = 50;
	private boolean m_cellHalfHeight = false;
	private MatchDescriptorDisplay m_matchDisplay;
	private boolean m_usageEditable = true;
	private Font m_buttonFont = new Font("Dialog", Font.BOLD, 12);
	private boolean m_showButtonPanel = true;
	private Color m_background = Constants.BACKGROUND;
	private String m_chordName = null;
	private ChordNoteNamesProvider m_chordNoteNamesProvider = null;
	/**
	 * Panel handed to setDescriptorDisplay and waiting for createMatchPanel to move it into
	 * m_matchDisplay.
	 */
	private MatchDescriptorDisplay m_tempMatchPanel;

	/**
	 * Fret window computed by establishPreferredFretBounds and pushed to the columns by
	 * applyFretBounds; it starts at frets 0 to 23.
	 */
	int fretStart = 0;
	int fretStop = 23;
	
	/**
	 * @param chordName The chord name to set.
	 */
	public void setChordName(String chordName)
	{
		// Becomes the undocked frame's title and the default tone cluster name.
		m_chordName = chordName;
	}
	
	/**
	 * @param chordNoteNamesProvider The chord note names provider to set.
	 */
	public void setChordNoteNamesProvider(ChordNoteNamesProvider chordNoteNamesProvider)
	{
		// Supplies the note names appended to the undocked frame's title.
		m_chordNoteNamesProvider = chordNoteNamesProvider;
	}
	
	/**
	 * @param background The background color to set.
	 */
	public void setBackground(Color background)
	{
		// Read when panels are built and each time assembleMainDisplay runs; rows and columns that
		// are already built keep their current color.
		m_background = background;
	}
	
	/**
	 * Creates an fretboard display.
	 * 
	 * @param openStrings List of open string notes.
	 */
	public FretboardEditor( List<Note> openStrings )
	{
		// Sorting here fixes the order of the columns, the usage cells and the names below, so
		// index i in each refers to the same open string; createDisplay reads m_openStrings, so it
		// must come after this line.
		m_openStrings = openStrings.toArray( new Note[0] );
		Arrays.sort( m_openStrings, new NoteSorter() );
        
		createDisplay(openStrings.size());
        
		m_mainDisplay = new JPanel();
		m_mainDisplay.setBackground( m_background );
		m_usageRow = new StringRow( m_openStrings.length, StringRow.USAGE_CELL, null, true );
		m_usageRow.setBackground( m_background );
        
		/*
         * Set up the listeners between the cells.
         */
		for ( int i = 1; i < m_strings.length; i++ )
		{
			// Each string column reports usage changes to its usage cell, and the next loop has
			// that cell send deselections back; both loops start at 1 because column 0 is the
			// fret-number column.
			m_strings[i].addUsageListener( (UsageCell)m_usageRow.getCell( i ) );
		}
		for ( int i = 1; i < m_strings.length; i++ )
		{
			( (UsageCell)m_usageRow.getCell( i ) )
			.addDeselectListener( m_strings[i] );
		}
        
		// The name row labels use the sorted notes' names, one per string.
		String[] names = new String[m_openStrings.length];
		for ( int i = 0; i < names.length; i++ )
		{
			names[i] = m_openStrings[i].getNoteName();
		}
		m_stringNameRow = new StringRow(m_openStrings.length, StringRow.NAMING_CELL, names, false);
		m_stringNameRow.setBackground( m_background );
		
		m_userButton.addActionListener( new UsageButtonListener() );
		m_userButton.setFont( m_buttonFont );
		m_userButton.setBackground( Color.white );
		m_userButton.setToolTipText("Play User chord");
		
		m_calcButton.addActionListener( new CalcButtonListener() );
		m_calcButton.setFont( m_buttonFont );
		m_calcButton.setBackground( Color.white );
		m_calcButton.setToolTipText("Play Calculated chord");
		
		m_addUserTonesButton.addActionListener( new SaveToneButtonListener( true ) );
		m_addUserTonesButton.setFont( m_buttonFont );
		m_addUserTonesButton.setBackground( Color.white );
		m_addUserTonesButton.setToolTipText("Create a Tone Cluster from User chord");
		
		m_addCalcTonesButton.addActionListener( new SaveToneButtonListener( false ) );
		m_addCalcTonesButton.setFont( m_buttonFont );
		m_addCalcTonesButton.setBackground( Color.white );
		m_addCalcTonesButton.setToolTipText("Create a Tone Cluster from Calculated chord");
		
		m_undockButton.addActionListener( new UndockButtonListener() );
		m_undockButton.setFont( m_buttonFont );
		m_undockButton.setBackground( Color.white );
		m_undockButton.setBorder(null);
		m_undockButton.setToolTipText("Undock this editor");
		// This runs before the panel is on screen, so the wrapper calls setButtonLogoSize
		// directly; m_display must already exist because the wrapper checks whether it is showing.
		setButtonLogoSizeSafely( EditorSize.ONE );
        
		m_northCentralPanel = new JPanel();
		m_northCentralPanel.setBackground (m_background );
		m_northCentralPanel.setLayout( new GridLayout( 2, 1 ) );
		m_northCentralPanel.add( m_usageRow );
		m_northCentralPanel.add( m_stringNameRow);
		m_centerPanel.setLayout( new BoxLayout( m_centerPanel, BoxLayout.Y_AXIS ) );
		m_centerPanel.setBackground( m_background );
		m_centerPanel.add( m_northCentralPanel );
		m_centerPanel.add( m_display );
		// Recomputes cell sizes whenever the center panel is resized.
		m_centerPanel.addComponentListener( new FrameSizeListener() );
        
		m_buttonPanel = new JPanel();
		m_buttonPanel.setBackground( m_background );
		m_buttonPanel.setLayout( new BoxLayout( m_buttonPanel, BoxLayout.X_AXIS ) );
		m_buttonPanel.add( m_userButton );
		m_buttonPanel.add( m_addUserTonesButton );
		m_buttonPanel.add( m_calcButton);
		m_buttonPanel.add( m_addCalcTonesButton );
		m_buttonPanel.add( m_undockButton );
		m_buttonPanel.add( Box.createHorizontalGlue() );
		// Button sizing reads the string count from the preferences rather than from this editor,
		// so the preferences must already hold the open strings, as main arranges.
		setButtonSizeSafely( EditorSize.ONE.getCellSize() );

		// Initial stack: no match display yet, buttons shown.
		assembleMainDisplaySafely(true);

		m_mainDisplay.addComponentListener( new FrameMovementListener() );
		m_display.getVerticalScrollBar().addAdjustmentListener( this );
		// The vertical scrollbar takes width from the view when it appears, so cell sizes are
		// recomputed.
		m_display.getVerticalScrollBar().addComponentListener( new ScrollbarVisibleListener() );

		// Before layout the center panel has zero width, so this call only repaints.
		resizeChildren();
		m_mainDisplay.repaint();
		repaintAll();
	}
	
	/**
	 * @param visible
	 */
	public void setStringNameVisible(boolean visible)
	{
		// Does nothing when the name row has not been built.
		if (m_stringNameRow != null) m_stringNameRow.setVisible( visible );
	}
	
	/**
	 * @param fretIndexesVisible
	 */
	public void setFretIndexesVisibleSafely(final boolean fretIndexesVisible)
	{
		// Off the event thread, the change is queued only when the display is visible; otherwise
		// it runs at once on the calling thread.
		if ( !SwingUtilities.isEventDispatchThread() && m_mainDisplay.isVisible() )
		{
			SwingUtilities.invokeLater( new Runnable() {

				public void run()
				{
					setFretIndexesVisible(fretIndexesVisible);
				}});
			return;
		}
		setFretIndexesVisible( fretIndexesVisible );
	}
	
	private void setFretIndexesVisible(boolean visible)
	{
		// Only the fret-number column shows fret indexes.
		m_strings[0].setFretIndexesVisible( visible );
	}
	
	/**
	 * @param panel
	 */
	public void setDescriptorDisplay(MatchDescriptorDisplay panel)
	{
		// The panel is stored first, so createMatchPanel can remove the old match panel before
		// swapping in this one; a null panel leaves the current one in place.
		m_tempMatchPanel = panel;
		createMatchPanelSafely();
	}
	
	private void createMatchPanel()
	{
		if ( m_tempMatchPanel == null )
			return;
		// Removal must happen while m_matchDisplay still refers to the old panel, because
		// breakDownMainDisplay removes whatever panel that field holds.
		breakDownMainDisplaySafely();
		m_matchDisplay = m_tempMatchPanel;
		assembleMainDisplaySafely(m_showButtonPanel);
	}
	
	public MatchDescriptorDisplay getMatchDisplay()
	{
		return m_matchDisplay;
	}
	
	private void createMatchPanelSafely()
	{
		// Unlike the other wrappers, this one also defers when the scroll pane does not exist yet.
		if ( !SwingUtilities.isEventDispatchThread() && (m_display == null || m_display.isShowing()) )
		{
			SwingUtilities.invokeLater( new Runnable() {

				public void run()
				{
					createMatchPanel();
				}});
			return;
		}
		createMatchPanel();
	}
	
	/**
	 * Returns the panel displaying frets, etc.
	 * 
	 * @return Panel.
	 */
	public JPanel getDisplay()
	{
		return m_mainDisplay;
	}

	/**
	 * @return Returns Fret Height.
	 */
	public int getFretHeight()
	{
		// Example: with a 50-pixel cell and half height on, the fret height is 25.
		int height = m_cellWidth;
		if ( getCellHalfHeight() )
		{
			height = height / 2;
		}
		return height;
	}
	/**
	 * @return Returns Cell Half Height setting.
	 */
	public boolean getCellHalfHeight()
	{
		return m_cellHalfHeight;
	}
	
	/**
	 * @param halfHeight Cell Height boolean.
	 */
	public void setCellHalfHeight( boolean halfHeight )
	{
		// Only a true argument changes the flag; false leaves it as it was.
		if ( halfHeight )
		{
			m_cellHalfHeight = halfHeight;
		}
	}

	/**
	 * @param size Cell Size to set a fret width.
	 */
	public void setCellSize( EditorSize size )
	{
		// The cell width comes from the enum constant, and the button font is 12 for ONE and 9 for
		// the other sizes. The cell resize is always queued, so it runs after this method returns,
		// while the icon and button sizing may run at once.
		m_cellWidth = size.getCellSize();
		switch ( size )
		{
		case ONE:
			setButtonFontSafely(12);
			break;
		case TWO:
			setButtonFontSafely(9);
			break;
		case FOUR:
			setButtonFontSafely(9);
			break;
		case FIVE:
			setButtonFontSafely(9);
			break;
		}
		resizeChildrenSafely();
		setButtonLogoSizeSafely(size);
		setButtonSizeSafely(m_cellWidth);
	}

	private void setButtonLogoSizeSafely(final EditorSize size)
	{
		if ( !SwingUtilities.isEventDispatchThread() && m_display.isShowing() )
		{
			SwingUtilities.invokeLater( new Runnable() {

				public void run()
				{
					setButtonLogoSize(size);
				}});
			return;
		}
		setButtonLogoSize(size);
	}
	
	private void setButtonLogoSize(EditorSize size)
	{
		// Every button shows this image when it is disabled.
		ImageIcon icon = new ImageIcon(ImageFileReader.loadFile("images/transportBlank.JPG"));
		Image userPlayImage = null;
		Image calcPlayImage = null;
		Image userSaveImage = null;
		Image calcSaveImage = null;
		Image undockImage = null;
		
		// ONE, the 50-pixel size, gets the medium images; all smaller sizes share the small ones.
		if (size == EditorSize.ONE)
		{
			calcPlayImage = ImageFileReader.loadFile("images/mediumYellow.JPG");
			calcSaveImage = ImageFileReader.loadFile("images/mediumYellowSave.JPG");
			userPlayImage = ImageFileReader.loadFile("images/mediumBlue.JPG");
			userSaveImage = ImageFileReader.loadFile("images/mediumBlueSave.JPG");
			undockImage = ImageFileReader.loadFile("images/mediumUndock.JPG");
		}
		else
		{
			calcPlayImage = ImageFileReader.loadFile("images/smallYellow.JPG");
			calcSaveImage = ImageFileReader.loadFile("images/smallYellowSave.JPG");
			userPlayImage = ImageFileReader.loadFile("images/smallBlue.JPG");
			userSaveImage = ImageFileReader.loadFile("images/smallBlueSave.JPG");
			undockImage = ImageFileReader.loadFile("images/smallUndock.JPG");
		}
		// A button keeps its text label when loadFile returns null for its image, because the text
		// is cleared only when an icon is set.
		if ( userPlayImage != null )
		{
			m_userButton.setIcon( new ImageIcon(userPlayImage) );
			m_userButton.setText("");
			m_userButton.setDisabledIcon(icon);
		}
		if ( userSaveImage != null )
		{
			m_addUserTonesButton.setIcon( new ImageIcon(userSaveImage) );
			m_addUserTonesButton.setText("");
			m_addUserTonesButton.setDisabledIcon(icon);
		}
		if ( calcPlayImage != null )
		{
			m_calcButton.setIcon( new ImageIcon(calcPlayImage) );
			m_calcButton.setText("");
			m_calcButton.setDisabledIcon(icon);
		}
		if ( calcSaveImage != null )
		{
			m_addCalcTonesButton.setIcon( new ImageIcon(calcSaveImage) );
			m_addCalcTonesButton.setText("");
			m_addCalcTonesButton.setDisabledIcon(icon);
		}
		if ( undockImage != null)
		{
			m_undockButton.setIcon( new ImageIcon(undockImage) );
			m_undockButton.setText("");
			m_undockButton.setDisabledIcon(icon);
		}
	}
	
	private void setButtonFontSafely(final int size)
	{
		if ( !SwingUtilities.isEventDispatchThread() && m_display.isShowing() )
		{
			SwingUtilities.invokeLater( new Runnable() {

				public void run()
				{
					setButtonFont(size);
				}});
			return;
		}
		setButtonFont(size);
	}
	
	private void setButtonFont(int size)
	{
		// Keeps the current font family and changes only the size, always bold; the string-name
		// row takes the same font so its labels match the buttons.
		String name = m_userButton.getFont().getName();
		Font font = new Font(name, Font.BOLD, size);
		m_buttonFont = font;
		m_userButton.setFont(font);
		m_calcButton.setFont(font);
		m_addUserTonesButton.setFont(font);
		m_addCalcTonesButton.setFont(font);
		m_undockButton.setFont(font);
		m_stringNameRow.setNameFont(font);
	}
	
	public Font getButtonFont()
	{
		return m_buttonFont;
	}
	
	private void setButtonSizeSafely(final int cellSize)
	{
		if ( !SwingUtilities.isEventDispatchThread() && m_mainDisplay.isShowing() )
		{
			SwingUtilities.invokeLater( new Runnable() {

				public void run()
				{
					setButtonSize(cellSize);
				}});
			return;
		}
		setButtonSize(cellSize);
	}

	private void setButtonSize(int cellSize)
	{
		//height is based on cell width (== cell height)
		//width is constant and is based on the number of guitar strings
		int width = (MasterPreferences.getInstance().getTopPreferences().getGuitarNeckPreferences().getOpenStrings().size() + 1) * cellSize / 5;
		int height = cellSize/2;
		Dimension buttonSize = new Dimension(width, height);
		setSingleButtonSizeParams(m_userButton, buttonSize);
		setSingleButtonSizeParams(m_calcButton, buttonSize);
		setSingleButtonSizeParams(m_addUserTonesButton, buttonSize);
		setSingleButtonSizeParams(m_addCalcTonesButton, buttonSize);
		setSingleButtonSizeParams(m_undockButton, buttonSize);
	}

	private void setSingleButtonSizeParams(JButton button, Dimension size)
	{
		// Setting preferred, minimum and maximum to one size stops BoxLayout from stretching the
		// buttons across the panel.
		button.setPreferredSize(size);
		button.setMinimumSize(size);
		button.setMaximumSize(size);
		// Replaces any earlier border, including the null border the constructor gives the undock
		// button.
		setButtonBorder(button);
	}
	
	private void setButtonBorder(JButton button)
	{
		Border buttonBorder = BorderFactory.createLineBorder(Color.black, 1);
		button.setBorder(buttonBorder);
	}
	
	/**
	 * If true, then can move notes on fretboard.
	 * 
	 * @return boolean.
	 */
	public boolean isFretboardEditable()
	{
		return m_editable;
	}

	/**
	 * If true, then can move notes on fretboard.
	 * 
	 * @param editable Sets notes editable state.
	 */
	public void setFretboardEditable( boolean editable )
	{
		// Includes column 0, the fret-number column.
		for ( int i = 0; i < m_strings.length; i++ )
		{
			m_strings[i].setUserEditable( editable );
		}
		m_editable = editable;
	}

	/**
	 * If true, then can change values on the usage row.
	 * 
	 * @return boolean.
	 */
	public boolean isUsageValuesEditable()
	{
		return m_usageEditable;
	}

	/**
	 * If true, then can change values on the usage row.
	 * 
	 * @param editable Sets string name usage editable state.
	 */
	public void setUsageValuesEditable( boolean editable )
	{
		// Walks indexes 0 through getNumberOfCells and skips any index that yields no cell.
		for ( int i = 0; i <= m_usageRow.getNumberOfCells(); i++ )
		{
			AbstractFretEditor cell = m_usageRow.getCell(i);
			if (cell == null) continue;
			cell.setEnabled( editable );
		}
		m_usageEditable = editable;
	}

	/**
	 * Makes sure fret widths are sufficient.
	 */
	public void resizeChildrenSafely()
	{
		// Always queued, even when already on the event thread, so the resize runs after the
		// current event finishes.
		SwingUtilities.invokeLater( new Runnable()
		{

			public void run()
			{
				resizeChildren();
			}
		} );
	}

	private void resizeChildren()
	{
		// The panel has zero width until it is laid out, and then only a repaint is done.
		Dimension size = m_centerPanel.getSize();
		if ( size == null || size.width <= 0 )
		{
			repaintAll();
			return;
		}
		int deductions = m_centerPanel.getInsets().left;
		deductions += m_centerPanel.getInsets().right;
		deductions += m_display.getViewport().getInsets().left;
		deductions += m_display.getViewport().getInsets().right;
		int availableDisplayWidth = m_centerPanel.getSize().width - deductions;
		
		if ( m_display.getVerticalScrollBar().isVisible() )
		{
			availableDisplayWidth -= m_display.getVerticalScrollBar().getSize().width;
		}
		// Change the fret sizes after all recalculations have occurred.
		for ( int i = 0; i < m_strings.length; i++ )
		{
			// String columns take both the width and the half-height flag; the usage and name rows
			// below take only the width.
			m_strings[i].resizeFrets( m_cellWidth, m_cellHalfHeight );
			m_strings[i].revalidate();
		}
		m_usageRow.revalidate();
		m_usageRow.resizeFrets( m_cellWidth );
		m_usageRow.revalidate();
		m_stringNameRow.resizeFrets( m_cellWidth );
		m_stringNameRow.revalidate();
		repaintAll();
	}

	/**
	 * Removes rows that are not being used.
	 */
	public void removeUnusedRowsSafely(final boolean useFretSpan)
	{
		// Always queued, so a call from the event thread still defers the bound change to a later
		// event.
		SwingUtilities.invokeLater( new Runnable() {

			public void run()
			{
				removeUnusedRows(useFretSpan);
			}});
	}
	
	private void removeUnusedRows(boolean useFretSpan)
	{
		establishPreferredFretBounds(useFretSpan);
		applyFretBounds();
	}

	/**
	 * @param useUserSpanInfo
	 */
	public void establishPreferredFretBounds(boolean useUserSpanInfo)
	{
		// Each string adds a span: when both frettings are present, (smaller, larger); when only
		// one is present, (fret, fret); -1 means no fretting and adds nothing.
		List<Point> fretSpans = new ArrayList<Point>();
		for ( int i = 1; i < m_strings.length; i++ )
		{
			int calc = m_strings[i].getCalcFretting();
			int user = m_strings[i].getUserFretting();
			if ( calc > -1 && user > -1 )
			{
				Point point;
				if ( calc < user )
				{
					point = new Point( calc, user );
				}
				else
				{
					point = new Point( user, calc );
				}
				fretSpans.add( point );
			}
			else
			{
				if ( calc > -1 )
				{
					Point point = new Point( calc, calc );
					fretSpans.add( point );
				}
				if ( user > -1 )
				{
					Point point = new Point( user, user );
					fretSpans.add( point );
				}
			}
		}
		// Starting at the opposite extremes lets any span tighten the bounds. Example: spans (3,5)
		// and (7,7) give frets 3 to 7. When no string has a fretting, minFret stays 23 and maxFret
		// stays 0.
		int minFret = 23;
		int maxFret = 0;
		for (Point fret : fretSpans)
		{
			if (fret.x < minFret) minFret = fret.x;
			if (fret.y > maxFret) maxFret = fret.y;
		}
		if (useUserSpanInfo)
		{
			// The window then starts at the lowest fret and covers the preferred fret span.
			// Example: a lowest fret of 3 and a span of 4 give frets 3 to 6, whatever the highest
			// fretting was.
			maxFret = minFret + MasterPreferences.getInstance().getTopPreferences().getFingeringSearchPreferences().getFretSpan() - 1;
		}
		fretStart = minFret;
		fretStop = maxFret;
	}
	
	private void applyFretBounds()
	{
		for ( int i = 0; i < m_strings.length; i++ )
		{
			// The fret-number column gets the same bounds, so its numbers stay aligned with the
			// frets.
			m_strings[i].setFretBounds(fretStart, fretStop);
		}
		m_centerPanel.revalidate();
		m_centerPanel.repaint();
	}
	
	/**
	 * @return int.
	 */
	public int getStringFretSpan()
	{
		// Example: bounds 3 to 7 give 4.
		return fretStop - fretStart;
	}
	
	/**
	 * @param numCells
	 */
	public void setRowCountSafely(final int numCells)
	{
		if ( !SwingUtilities.isEventDispatchThread() && m_display.isShowing() )
		{
			SwingUtilities.invokeLater( new Runnable() {

				public void run()
				{
					setRowCount(numCells);
				}});
			return;
		}
		setRowCount(numCells);
	}
	
	private void setRowCount( int numCells )
	{
		for ( int i = 0; i < m_strings.length; i++ )
		{
			// Shows frets 0 to numCells - 1 and clears the borders on every layer.
			m_strings[i].setFretBounds(0, numCells-1);
			m_strings[i].setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
		}
		m_display.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
		m_fretboard.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
		m_mainDisplay.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
		m_centerPanel.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
		m_centerPanel.revalidate();
		m_centerPanel.repaint();
	}
	
	/**
	 * @param numCells
	 */
	public void setRowCountAfterEstablishingBoundsSafely( final int numCells )
	{
		if ( !SwingUtilities.isEventDispatchThread() && m_display.isShowing() )
		{
			SwingUtilities.invokeLater( new Runnable() {

				public void run()
				{
					setRowCountAfterEstablishingBounds(numCells);
				}});
			return;
		}
		setRowCountAfterEstablishingBounds(numCells);
	}
		
	private void setRowCountAfterEstablishingBounds( int numCells )
	{
		int maxFrets = 0;
		// The fret-number column's fret count serves as the total number of frets; the count stays
		// 0 when that column is missing.
		if ( m_strings != null && m_strings[0] != null ) maxFrets = m_strings[0].getFretCount();
		
		for ( int i = 0; i < m_strings.length; i++ )
		{
			// If the window would run past the last fret, fretStart moves back so the window ends
			// at maxFrets - 1. Example: with 24 frets, fretStart 20 and numCells 5, 25 >= 24 and
			// 24 - 1 - 5 = 18 > 0, so the bounds become 18 to 23. From then on the condition is
			// false, so every column gets the same bounds.
			if ( (fretStart + numCells) >= maxFrets && (maxFrets - 1 - numCells) > 0 )
			{
				fretStart = maxFrets - 1 - numCells;
			}
			m_strings[i].setFretBounds(fretStart, fretStart + numCells);
			m_strings[i].setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
		}
		m_display.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
		m_fretboard.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
		m_mainDisplay.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
		m_centerPanel.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
		m_centerPanel.revalidate();
		m_centerPanel.repaint();
	}
	
	/**
	 * @param show
	 */
	public void showButtonPanel(final boolean show)
	{
		if ( !SwingUtilities.isEventDispatchThread() && m_display.isShowing() )
		{
			SwingUtilities.invokeLater( new Runnable() {

				public void run()
				{
					showButtonPanelSlave( show );
				}
			} );
			return;
		}
		showButtonPanelSlave( show );
	}
	
	private void showButtonPanelSlave(boolean showButtonPanel)
	{
		// The flag is updated between breakdown and reassembly; createMatchPanel reuses it, so a
		// match panel added later keeps the chosen button state.
		breakDownMainDisplaySafely();
		m_showButtonPanel = showButtonPanel;
		assembleMainDisplaySafely(m_showButtonPanel);
	}

	private void assembleMainDisplaySafely(final boolean showButtonPanel)
	{
		if ( m_mainDisplay == null ) return;
		if ( !SwingUtilities.isEventDispatchThread() && m_mainDisplay.isShowing() )
		{
			SwingUtilities.invokeLater( new Runnable() {

				public void run()
				{
					assembleMainDisplay( showButtonPanel );
				}
			} );
			return;
		}
		assembleMainDisplay( showButtonPanel );
	}

	private void assembleMainDisplay( boolean showButtonPanel )
	{
		// BoxLayout on the Y axis stacks components top to bottom in the order they are added.
		m_mainDisplay.setLayout( new BoxLayout( m_mainDisplay, BoxLayout.Y_AXIS ) );
		m_mainDisplay.setBackground( m_background );
		// must be in this order
		if ( m_matchDisplay != null && m_matchDisplay.getDisplay() != null )
			m_mainDisplay.add( m_matchDisplay.getDisplay() );
		if ( m_centerPanel != null )
		{
			m_centerPanel.setBackground( m_background );
			m_mainDisplay.add( m_centerPanel );
		}
		if ( showButtonPanel )
			m_mainDisplay.add( m_buttonPanel );
	}
	
	private void breakDownMainDisplaySafely()
	{
		if ( m_mainDisplay == null ) return;
		if ( !SwingUtilities.isEventDispatchThread() && m_mainDisplay.isShowing() )
		{
			SwingUtilities.invokeLater( new Runnable() {

				public void run()
				{
					breakDownMainDisplay();
				}
			} );
			return;
		}
		breakDownMainDisplay();
	}
	
	private void breakDownMainDisplay()
	{
		if ( m_mainDisplay == null ) return;
		// All three parts are removed, so the next assembleMainDisplay rebuilds the stack in its
		// fixed order without leftovers.
		if ( m_matchDisplay != null && m_matchDisplay.getDisplay() != null )
			m_mainDisplay.remove( m_matchDisplay.getDisplay() );
		if ( m_centerPanel != null )
			m_mainDisplay.remove( m_centerPanel );
		if ( m_buttonPanel != null )
			m_mainDisplay.remove( m_buttonPanel );
	}
	
	private void createDisplay( int numStrings )
	{
		m_fretboard = new JPanel();
		m_fretboard.setBackground( m_background );
		m_fretboard.setLayout( new BoxLayout( m_fretboard, BoxLayout.X_AXIS ) );

		// One extra slot holds the fret-number column at index 0.
		m_strings = new FretboardEditorString[numStrings + 1];
		m_strings[0] = new FretboardEditorString( FretboardEditorString.FRET_NUMBER, false );
		m_fretboard.add( m_strings[0] );
		for ( int i = 1; i < m_strings.length; i++ )
		{
			m_strings[i] = new FretboardEditorString( FretboardEditorString.FRET, true );
			// Column i plays the sorted open string i - 1.
			GuitarString string = new GuitarString( m_openStrings[i - 1] );
			m_strings[i].setGuitarString( string );
			m_fretboard.add( m_strings[i] );
		}
		// Only a vertical scrollbar is ever shown, and only when the frets overflow the view.
		m_display = new JScrollPane( m_fretboard, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		m_display.setBackground( m_background );
		m_display.getVerticalScrollBar().setBlockIncrement( 35 );
		m_display.getVerticalScrollBar().setUnitIncrement( 15 );
	}

	/**
	 * @param userSource
	 */
	public void setUserAsSourceForNoteSave( boolean userSource )
	{
		m_saveUserNotes = userSource;
	}

	private void repaintAll()
	{
		for ( int i = 0; i < m_strings.length; i++ )
		{
			m_strings[i].repaint();
		}
		m_usageRow.repaint();
	}

	private int[] getUserFingerings()
	{
		// Entry i is the user fretting of open string i, read from column i + 1; -1 marks no
		// fretting.
		int[] userFingerings = new int[m_strings.length - 1];
		for ( int i = 0; i < userFingerings.length; i++ )
		{
			userFingerings[i] = m_strings[i + 1].getUserFretting();
		}
		return userFingerings;
	}

	/**
	 * @param userFingerings
	 */
	public void setUserFingerings( int[] userFingerings )
	{
		// An array of the wrong length is ignored, because one value is needed for each open
		// string.
		if ( userFingerings.length + 1 != m_strings.length )
			return;

		for ( int i = 0; i < userFingerings.length; i++ )
		{
			int fretting = userFingerings[i];
			m_strings[i + 1].setUserFretting( fretting );
			// A negative fretting presets the usage cell to "U"; any fret presets it to "X".
			if (fretting < 0)
			{
				((AbstractDropDownCell)m_usageRow.getCell(i+1)).setPresetSafely("U");
			}
			else
			{
				((AbstractDropDownCell)m_usageRow.getCell(i+1)).setPresetSafely("X");
			}
		}
		repaintAll();
	}
	
	/**
	 * @return List<Note>.
	 */
	public List<Note> getOpenStrings()
	{
		// Each note is passed through clone() into a new list, in sorted order.
		List<Note> stringNotes = new ArrayList<Note>();
		for ( int i = 0; i < m_openStrings.length; i++ )
		{
			stringNotes.add((Note)m_openStrings[i].clone());
		}
		return stringNotes;
	}

	private int[] getCalculatedFingerings()
	{
		int[] calculatedFingerings = new int[m_strings.length - 1];
		for ( int i = 1; i < m_strings.length; i++ )
		{
			calculatedFingerings[i - 1] = m_strings[i].getCalcFretting();
		}
		return calculatedFingerings;
	}

	/**
	 * @param calculatedFingerings
	 */
	public void setCalculatedFingerings( int[] calculatedFingerings )
	{
		if ( calculatedFingerings.length + 1 != m_strings.length )
			return;

		for ( int i = 0; i < calculatedFingerings.length; i++ )
		{
			int fretting = calculatedFingerings[i];
			m_strings[i + 1].setCalcFretting( fretting );
			// Only strings with a calculated fret update their usage cell; unfretted strings keep
			// their current usage.
			if ( fretting >= 0 )
			{
				((UsageCell)m_usageRow.getCell( i + 1 ))
				.addCalcToExistingStateSafely();
			}
		}
		repaintAll();
	}

	/**
	 * @param offset 
	 * @return GuitarNeck.
	 */
	public GuitarNeck getUserNeck( boolean offset )
	{
		List<GuitarString> guitarStrings = new ArrayList<GuitarString>();

		for ( int i = 1; i < m_strings.length; i++ )
		{
			GuitarString string = new GuitarString( m_openStrings[i - 1] );
			int userFretting = m_strings[i].getUserFretting();
			// The usage cell's selection decides what an unfretted string contributes.
			String selection = ((UsageCell)m_usageRow.getCell( i )).getSelection();
			if ( userFretting == -1 )
			{
				// An unfretted string is added only when offset is set or its cell selects "O" or
				// "U"; it is then marked unused if the selection is "X" (which can happen only
				// through offset) and open otherwise.
				if ( (offset || (selection != null && (selection.equals("O") || selection.equals("U")))) )
				{
					GuitarString open = (GuitarString)string.clone();
					if ( "X".equals(selection) )
					{
						open.setSelectedFret( GuitarString.UNUSED_STRING_FRET_VALUE );
					}
					else
					{
						open.setSelectedFret( GuitarString.OPEN_STRING_FRET_VALUE );
					}
					guitarStrings.add( open );
				}
			}
			else
			{
				// Stored frettings are 0-based, so they are shifted by one. Example: fretting 2
				// selects fret 3.
				string.setSelectedFret( userFretting+1);
				guitarStrings.add( (GuitarString)string.clone() );
			}
		}
		return new GuitarNeck( guitarStrings );
	}

	/**
	 * @param offset 
	 * @return GuitarNeck.
	 */
	public GuitarNeck getCalcNeck( boolean offset )
	{
		List<GuitarString> guitarStrings = new ArrayList<GuitarString>();

		for ( int i = 1; i < m_strings.length; i++ )
		{
			GuitarString string = new GuitarString( m_openStrings[i - 1] );
			int calcFretting = m_strings[i].getCalcFretting();
			String selection = ((UsageCell)m_usageRow.getCell( i )).getSelection();
			if ( calcFretting == -1 )
			{
				// Same rules as getUserNeck, with "C" in place of "U" and calculated frettings in
				// place of user ones.
				if ( (offset || (selection != null && (selection.equals("O") || selection.equals("C")))) )
				{
					GuitarString open = (GuitarString)string.clone();
					if ( "X".equals(selection) )
					{
						open.setSelectedFret( GuitarString.UNUSED_STRING_FRET_VALUE );
					}
					else
					{
						open.setSelectedFret( GuitarString.OPEN_STRING_FRET_VALUE );
					}
					guitarStrings.add( open );
				}
			}
			else
			{
				string.setSelectedFret( calcFretting+1);
				guitarStrings.add( (GuitarString)string.clone() );
			}
		}
		return new GuitarNeck( guitarStrings );
	}
	
	private List<Note> getNotes(boolean user)
	{
		List<Note> notes = new ArrayList<Note>();
		for ( int i = 1; i < m_strings.length; i++ )
		{
			GuitarString string = new GuitarString( m_openStrings[i - 1] );
			int fretting;
			if (user)
			{
				fretting = m_strings[i].getUserFretting();
			}
			else
			{
				fretting = m_strings[i].getCalcFretting();
			}
			String selection = ((UsageCell)m_usageRow.getCell( i )).getSelection();
			// An unfretted string adds its open note when the selection is "O", or "U" for user
			// notes, or "C" for calculated notes; otherwise it is left out, so the list can be
			// shorter than the string count.
			if ( fretting == -1 )
			{
				if (selection != null && selection.equals("O"))
				{
					notes.add( m_openStrings[i-1] );
				}
				else if (user && "U".equals(selection))
				{
					notes.add( m_openStrings[i-1] );
				}
				else if (!user && "C".equals(selection))
				{
					notes.add( m_openStrings[i-1] );
				}
			}
			else
			{
				// Frettings are shifted by one, as in getUserNeck, and a null note from the string
				// is skipped.
				Note note = string.getNoteAtFret( fretting + 1 );
				if (note != null)
				{
					notes.add( note );
				}
			}
		}
		return notes;
	}

	/**
	 * @param calc
	 */
	public void setCalcPlayButtonEnabled(boolean calc)
	{
		m_calcButton.setEnabled( calc );
	}
	
	/**
	 * @param user
	 */
	public void setUserPlayButtonEnabled(boolean user)
	{
		m_userButton.setEnabled( user );
	}
	
	/**
	 * @param enabled
	 */
	public void setUserSaveNotesButtonEnabled(boolean enabled)
	{
		m_addUserTonesButton.setEnabled( enabled );
	}
	
	/**
	 * @param enabled
	 */
	public void setCalcSaveNotesButtonEnabled(boolean enabled)
	{
		m_addCalcTonesButton.setEnabled( enabled );
	}
	
	/**
	 * @param startString
	 * @param types
	 */
	public void setUsageDropdownType( int startString, int types )
	{
		// The cell index is 1-based, matching the string columns.
		if ( m_usageRow.getCell( startString ) != null
				&& m_usageRow.getCell( startString ) instanceof UsageCell )
			( (UsageCell)m_usageRow.getCell( startString ) ).setUsageDropdownTypeSafely( types );
		// Runs synchronously, unlike resizeChildrenSafely.
		resizeChildren();
		repaintAll();
	}
	
	/**
	 * @param startString
	 * @param preset
	 */
	public void setUsageDropdownPreset( int startString, String preset )
	{
		if ( m_usageRow.getCell( startString ) != null
				&& m_usageRow.getCell( startString ) instanceof UsageCell )
			( (UsageCell)m_usageRow.getCell( startString ) ).setPresetSafely( preset );
		resizeChildren();
		repaintAll();
	}
	
	/**
	 * @param types
	 */
	public void setUsageDropdownTypeAllStrings( int types )
	{
		// Each call below already resizes and repaints; the final pass repeats both once.
		for ( int i = 1; i <= m_usageRow.getNumberOfCells(); i++ )
		{
			setUsageDropdownType( i, types );
		}
		resizeChildren();
		repaintAll();
	}

	/**
	 * @param openStringIndex
	 */
	public void setCalcOpenStringDropdown( int openStringIndex )
	{
		// Takes a 0-based open-string index and adds one to reach its usage cell.
		if ( m_usageRow.getCell( openStringIndex+1 ) != null &&
				m_usageRow.getCell( openStringIndex+1 ) instanceof UsageCell )
		{
			( (UsageCell)m_usageRow.getCell( openStringIndex+1 ) ).addCalcToExistingStateSafely();
		}
		resizeChildren();
		repaintAll();
	}
	
	/**
	 * @return int.
	 */
	int getUsageDropdownType()
	{
		// Reports the usage of the first usage cell found, or 1 when there is none.
		for ( int i = 1; i <= m_usageRow.getNumberOfCells(); i++)
		{
			if ( m_usageRow.getCell( i ) != null
					&& m_usageRow.getCell( i ) instanceof UsageCell )
				return ( (UsageCell)m_usageRow.getCell( i ) ).getCurrentUsage();
		}
		return 1;
	}
	
	/**
	 * @param i 
	 * @return int.
	 */
	int getUsageDropdownType(int i)
	{
		// Returns 1 when index i holds no usage cell.
		if ( m_usageRow.getCell( i ) != null
				&& m_usageRow.getCell( i ) instanceof UsageCell )
			return ( (UsageCell)m_usageRow.getCell( i ) ).getCurrentUsage();
		return 1;
	}
	
	/**
	 * @param undockEnabled
	 */
	void setUndockEnabled(boolean undockEnabled)
	{
		m_undockButton.setEnabled( undockEnabled );
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.AdjustmentListener#adjustmentValueChanged(java.awt.event.AdjustmentEvent)
	 */
	public void adjustmentValueChanged( AdjustmentEvent e )
	{
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone()
	{
        // Builds a fresh editor from the cloned open notes, then copies the button states,
        // frettings, usage types, editability, a clone of the match display and the half-height
        // flag. Cell width, fret bounds, background and chord naming are not copied, so the new
        // editor starts at the 50-pixel size.
        List<Note> openStrings = getOpenStrings();
        FretboardEditor newEditor = new FretboardEditor( openStrings );
        newEditor.setCalcPlayButtonEnabled( m_calcButton.isEnabled() );
        newEditor.setUserSaveNotesButtonEnabled( m_addUserTonesButton.isEnabled() );
        newEditor.setCalcSaveNotesButtonEnabled( m_addCalcTonesButton.isEnabled() );
        newEditor.setUserPlayButtonEnabled( m_userButton.isEnabled() );
        newEditor.setUserFingerings( getUserFingerings() );
        newEditor.setCalculatedFingerings( getCalculatedFingerings() );
        newEditor.setUserAsSourceForNoteSave( m_saveUserNotes );
        // Usage cells are 1-based, so index i + 1 is copied for each cell.
        for (int i = 0; i < m_usageRow.getNumberOfCells(); i++)
        {
            newEditor.setUsageDropdownType( i+1, getUsageDropdownType(i+1) );
        }

        newEditor.setUsageValuesEditable( isUsageValuesEditable() );
        MatchDescriptorDisplay display = null;
        if ( m_matchDisplay != null )
        	display = (MatchDescriptorDisplay)m_matchDisplay.clone();
        // A null display leaves the new editor without a match panel.
        newEditor.setDescriptorDisplay( display );
        newEditor.setFretboardEditable( isFretboardEditable() );
        newEditor.setCellHalfHeight( getCellHalfHeight() );
		return newEditor;
	}
	
	/**
	 * @param args
	 */
	public static void main( String[] args )
	{
		// The open strings go into the preferences first, because button sizing reads the string
		// count from there.
		MasterPreferences.getInstance().getTopPreferences().getGuitarNeckPreferences().setOpenStrings(GuitarNeckPreferences.get6StringNotes());
		FretboardEditor display = new FretboardEditor( GuitarNeckPreferences.get6StringNotes() );
        JFrame frame = new JFrame();
        frame.addWindowListener( new WindowAdapter()
        {
        	public void windowClosing( WindowEvent event )
			{
                System.exit( 0 );
            }
        } );

        frame.setContentPane( display.getDisplay() );
        frame.setSize( 200, 600 );
        frame.setVisible( true );
	}
	
	public enum EditorSize
	{
		/**
		 * Each constant pairs a numeric value, matched by valueOf(int), with a cell size in
		 * pixels.
		 */
		ONE(1, 50),
		TWO(2, 30),
		FOUR(4, 30),
		FIVE(5, 30);
		
		private int m_value;
		private int m_cellSize;
		
		public int getValue()
		{
			return m_value;
		}
		
		public int getCellSize()
		{
			return m_cellSize;
		}

		private EditorSize(int value, int cellSize)
		{
			this.m_value = value;
			m_cellSize = cellSize;
		}
		
		/**
		 * @param value
		 * @return EditorSize.
		 */
		public static EditorSize valueOf( int value )
		{
			// Unknown values fall back to ONE. Example: 3 matches no constant and yields ONE.
			EditorSize size = ONE;

			for ( EditorSize s : EditorSize.values() )
			{
				if ( s.getValue() == value )
					size = s;
			}

			return size;
		}
	}
	
	private class CalcButtonListener implements ActionListener
	{
		public void actionPerformed( ActionEvent arg0 )
		{
			// Plays the calculated frettings; any IO or MIDI failure during playback is printed
			// and otherwise ignored.
			List<Note> calcNotes = getNotes(false);
			if ( calcNotes != null )
			{
				NotePlayer player = NotePlayer.getInstance();
				try
				{
					player.playNotes( calcNotes );
				}
				catch ( IOException e )
				{
					e.printStackTrace();
				}
				catch ( MidiUnavailableException e )
				{
					e.printStackTrace();
				}
				catch ( InvalidMidiDataException e )
				{
					e.printStackTrace();
				}
			}
		}
	}

	private class UsageButtonListener implements ActionListener
	{
		public void actionPerformed( ActionEvent arg0 )
		{
			// Plays the user frettings, with the same error handling as CalcButtonListener.
			List<Note> userNotes = getNotes(true);
			if ( userNotes != null )
			{
				NotePlayer player = NotePlayer.getInstance();
				try
				{
					player.playNotes( userNotes );
				}
				catch ( IOException e )
				{
					e.printStackTrace();
				}
				catch ( MidiUnavailableException e )
				{
					e.printStackTrace();
				}
				catch ( InvalidMidiDataException e )
				{
					e.printStackTrace();
				}
			}
		}
	}

	private class ScrollbarVisibleListener extends ComponentAdapter
	{
		public void componentShown( ComponentEvent e )
		{
			// A newly shown scrollbar narrows the view, so the cells are resized.
			resizeChildren();
		}
	}

	private class FrameMovementListener extends ComponentAdapter
	{
		public void componentMoved( ComponentEvent e )
		{
		}
	}

	private class FrameSizeListener extends ComponentAdapter
	{
		public void componentResized( ComponentEvent e )
		{
			resizeChildren();
		}
	}
	
	private class UndockButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// The clone builds its own columns and rows, so edits in the undocked frame stay in
			// that frame.
			FretboardEditor editor = (FretboardEditor)FretboardEditor.this.clone();
			editor.setUndockEnabled(false);//don't allow multiple undocking
			// Narrows the clone's frets to the span actually fretted, ignoring the preferred span;
			// both calls are queued and run after this handler.
			editor.removeUnusedRowsSafely(false);
			editor.resizeChildrenSafely();
			JInternalFrame frame = new JInternalFrame();
			frame.setContentPane(editor.getDisplay());
			// A non-blank chord name becomes the title, followed by the chord's note names when
			// the provider supplies any; otherwise the user is asked for a name, and cancelling
			// gives a default title.
			if ( m_chordName != null && m_chordName.trim().length() > 0 )
			{
				String name = m_chordName;
				if ( m_chordNoteNamesProvider != null && m_chordNoteNamesProvider.getChordNoteNames().trim().length() > 0 )
				{
					name += ":   " + m_chordNoteNamesProvider.getChordNoteNames();
				}
				frame.setTitle(name);
			}
			else
			{
				String input = (String)JOptionPane.showInputDialog(
						FrameParentSingleton.getInstance(),
						"Please create a name for this Editor",
						"Editor Name",
						JOptionPane.QUESTION_MESSAGE,
						null,
						null,
						"");
				if ( input != null )
				{
					frame.setTitle(input);
				}
				else
				{
					frame.setTitle("Undocked Editor");
				}
			}
			// The clone draws at the 50-pixel cell size, so this editor's size is scaled up from
			// its own cell width. Example: 120 by 400 at 30 pixels gives 120 * 50 / 30 + 10 = 210
			// wide and 400 * 50 / 30 + 50 = 716 high after truncation; at 50 pixels only 50 is
			// added to the height.
			Dimension size = new Dimension(m_mainDisplay.getSize());
			double x, y;
			// scale the frame size back up to the default cell size
			if (m_cellWidth == EditorSize.ONE.getCellSize())
			{
				size.height += 50;
			}
			else
			{
				double cellFrom = EditorSize.ONE.getCellSize();
				double cellTo = m_cellWidth;
				y = size.height * cellFrom / cellTo + 50;
				x = size.width * cellFrom / cellTo + 10;
				size.setSize(new Dimension((int)x, (int)y));
			}
			frame.setSize(size);
			frame.setFrameIcon(null);
			frame.setVisible(true);
			frame.setResizable(true);
			frame.setClosable(true);
			// The frame joins the application's desktop pane and is brought in front of the other
			// frames there.
			FrameParentSingleton.getInstance().getDesktopPane().add(frame);
			frame.toFront();
		}
	}
	
	private class SaveToneButtonListener implements ActionListener
	{
		/**
		 * True selects the user frettings; false selects the calculated ones.
		 */
		private boolean isUser = true;
		
		/**
		 * @param isUser
		 */
		public SaveToneButtonListener(boolean isUser)
		{
			this.isUser = isUser;
		}

		public void actionPerformed( ActionEvent arg0 )
		{
			String name = null;
			if ( m_chordName != null )
				name = m_chordName;
			// The dialog starts with the chord name, if there is one; cancelling returns null and
			// saves nothing, while an empty entry is still saved as the alias.
			String input = (String)JOptionPane.showInputDialog(
					FrameParentSingleton.getInstance(),
					"Please create a name for this tone cluster",
					"Tone Cluster Naming",
					JOptionPane.QUESTION_MESSAGE,
					null,
					null,
					name);
			if ( input != null )
			{
				List<Note> notes = getNotes(isUser);
				ToneCluster tc = new ToneCluster( notes );
				tc.addAlias( input );
				// A false result from addCluster is treated as a name clash and reported to the
				// user.
				if ( !MasterToneCluster.getInstance().addCluster( tc ) )
					JOptionPane.showMessageDialog(
						FrameParentSingleton.getInstance(),
						"The given name matches an existing one. Please choose a unique name.",
						"Tone Cluster Save Failure",
						JOptionPane.PLAIN_MESSAGE);
			}
		}
	}
}

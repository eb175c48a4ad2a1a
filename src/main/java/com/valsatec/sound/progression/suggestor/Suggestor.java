/*
 * Builds the suggestor panel, a vertical split with an editable query chord list on top and a
 * result chord list below. Pressing search matches the query against every progression held by
 * MasterProgression and shows the possible next chords in the result list. Pressing add-to appends
 * the selected result chord to the end of the query. Import and export go through a
 * SuggestorFileIO whose host is this object, so file data lands in, and is taken from, the query
 * list.
 */
package com.valsatec.sound.progression.suggestor;

import com.valsatec.sound.chord.Chord;
import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.fileIO.BaseFileIO;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.progression.MasterProgression;
import com.valsatec.sound.progression.Progression;
import com.valsatec.sound.progression.suggestor.display.QueryDisplay;
import com.valsatec.sound.progression.suggestor.display.ResultDisplay;
import com.valsatec.sound.progression.suggestor.generator.Generator;
import com.valsatec.sound.progression.suggestor.generator.QueryEvalHolder;
import com.valsatec.sound.top.FrameParentSingleton;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class Suggestor implements SuggestorDataHost
{
	/**
	 * Both displays are built at field initialisation, so they already exist when the constructor
	 * attaches listeners and builds the split pane.
	 */
	private QueryDisplay 	m_query = new QueryDisplay();
	private ResultDisplay 	m_result = new ResultDisplay();

	private JSplitPane		m_pane;
	private JPanel 			m_display;

	private SuggestorFileIO m_fileIO;


	public Suggestor()
	{
		// The listeners are inner classes that read m_query and m_result directly, so they act on
		// whatever those displays hold when the button is pressed.
		m_query.addSearchListener( new SearchListener() );
		m_result.addAddToListener( new AddToListener() );
		createDisplay();

		// Passing this as the host routes imported chords to setDataFromImport and exported chords
		// from getDataForExport.
		m_fileIO = new SuggestorFileIO(this);
	}

	public BaseFileIO getFileIO()
	{
		return m_fileIO;
	}

	public int getRowCount()
	{
		if( m_query == null )
		{
			return 0;
		}
		// The row count is the number of chords in the query, not in the results.
		return m_query.getData().size();
	}

	public void importData()
	{
		m_fileIO.readWithFileChooser("Suggestor Import",
				FrameParentSingleton.getInstance() );
	}

	public void exportData()
	{
		m_fileIO.writeWithFileChooser("Suggestor Export",
				FrameParentSingleton.getInstance() );
	}

	/**
	 * This method is the callback for importing data into the suggestor from a file.
	 */
	@Override
	public void setDataFromImport(List<Chord> data)
	{
		// An import replaces the whole query and leaves the result list as it was.
		m_query.setDataSafely(data);
	}

	/**
	 * This method is the callback for exporting data from the suggestor to a file.
	 */
	@Override
	public List<Chord> getDataForExport()
	{
		return m_query.getData();
	}




	/**
	 * Package-private, and called by main to seed the query before the frame is shown.
	 */
	void setQueryData(List<Chord> data)
	{
		m_query.setDataSafely(data);
	}


	private void createDisplay()
	{
		// The query display goes in the top half and the results in the bottom half.
		m_pane = new JSplitPane( JSplitPane.VERTICAL_SPLIT );
		m_pane.setTopComponent( m_query.getDisplay() );
		m_pane.setBottomComponent( m_result.getDisplay() );

		m_display = new JPanel();
		m_display.setLayout( new BorderLayout() );
		m_display.add(m_pane,BorderLayout.CENTER);
	}

	public JPanel getDisplay()
	{
		return m_display;
	}

	public static void main(String[] args)
	{
		// The demo query is three chords in octave 4 on twelve-tone ranks 3, 1 and 5, typed maj,
		// min and dim.
		Note rootOne = MasterNote.getInstance().getTwelveToneByRank( 3 ).createNote( 4 );
		Chord one = new Chord();
		one.setChordType( rootOne,
			MasterChordType.getInstance().getChordTypeByName("maj") );

		Note rootTwo = MasterNote.getInstance().getTwelveToneByRank( 1 ).createNote( 4 );
		Chord two = new Chord();
		two.setChordType( rootTwo,
			MasterChordType.getInstance().getChordTypeByName("min") );

		Note rootThree = MasterNote.getInstance().getTwelveToneByRank( 5 ).createNote( 4 );
		Chord three = new Chord();
		three.setChordType( rootThree,
			MasterChordType.getInstance().getChordTypeByName("dim") );

		List<Chord> data = new ArrayList<Chord>();
		data.add( one );
		data.add( two );
		data.add( three );

		Suggestor suggestor = new Suggestor();
		suggestor.setQueryData( data );

		JFrame frame = new JFrame();
		frame.setContentPane( suggestor.getDisplay() );
		frame.setSize( 400, 400 );
		frame.setVisible( true );
	}

	private class SearchListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent arg0)
		{
			List<Chord> queryChords = m_query.getData();

			// With an empty or null query, a dialog is shown and the method returns early, so the
			// previous results stay on screen.
			if( queryChords == null || queryChords.size() == 0 )
			{
				JOptionPane.showOptionDialog(
					FrameParentSingleton.getInstance(),
					"Please specify a query before doing a search.",
					"No search query.",
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.PLAIN_MESSAGE,
					null,
					null,
					null);

				return;
			}

			// Create an eval for the query
			QueryEvalHolder qeval = new QueryEvalHolder(queryChords);


			// Get the progressions from the master progression
			List<Progression> progressions = MasterProgression.getInstance().
					getDataForExport();

			// Perform the search
			Generator generator = new Generator();

			List<Chord> chordPossibilities =
					generator.generatePossibleNextChords( progressions, qeval );

			// The query chords are handed over with the results, so the result display gets both
			// lists.
			m_result.setQueryChords(queryChords);
			m_result.setDataSafely(chordPossibilities);
		}
	}

	private class AddToListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent arg0)
		{
			Chord possibleEntry = m_result.getSelection();
			List<Chord> data = m_query.getData();

			// A chord is appended only when the query already has at least one chord and a result
			// is selected. The extended list is then passed back through setDataSafely.
			if( data != null && data.size() != 0 && possibleEntry != null )
			{
				data.add( possibleEntry );

				m_query.setDataSafely( data );
			}
		}
	}
}

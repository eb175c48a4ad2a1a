package com.valsatec.sound.search.reverseSearch.display;

import com.valsatec.sound.fretboard.editor.FretboardEditor;
import com.valsatec.sound.preferences.MasterPreferences;
import com.valsatec.sound.search.fingeringSearch.FingeringSearchResults;
import com.valsatec.sound.search.reverseSearch.ReverseSearchCalculator;
import com.valsatec.sound.search.reverseSearch.ReverseSearchResult;
import com.valsatec.sound.search.reverseSearch.ReverseSearchResultComparator;
import com.valsatec.sound.search.reverseSearch.singleHit.SingleHitController;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.top.FrameParentSingleton;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The base class listener for managing creation of a reverse search.
 * The listener creates the search calculator, creates the results based
 * upon the threshold percentages and creates the visual data upon completion.
 * The user inputs the query and hits the go button, this listener creates
 * all the data behind the results.
 * 
 *
 */
public class AbstractReverseSearchListener implements ActionListener
{            
	private AbstractReverseSearchDisplay m_host = null;
	private String m_searchDialogTitle = "Reverse Search";
	private boolean m_forceShowFingeringsButton = false;
	
	//
	//	The dialog that shows the percent completed and allows cancellation of the search.
	//
	private ReverseSearchProgressDialog m_progress = null; 
	
	/**
	 * Constructor
	 * @param host The frame that created this listener.
	 */
	public AbstractReverseSearchListener(AbstractReverseSearchDisplay host)
	{
	    m_host = host;
	}
		
	/**
	 * Pass in your own title for the progress dialog
	 * 
	 * @param title The text to display
	 */
	public void setSearchDialogTitle(String title)
	{
		m_searchDialogTitle = title;
	}
	
	/**
	 * Set the forceShowFingerings parameter passed into the SingleHitController
	 * 
	 * @param value
	 */
	public void forceShowFingerings(boolean value)
	{
		m_forceShowFingeringsButton = value;
	}
	
	/**
	 * 	Will propagate the reverse search
	 */
	public void actionPerformed(ActionEvent event)
	{
		// The search runs on its own thread, so the listener returns to its caller at once.
		Runnable manageSearch = new Runnable()
		{
			public void run()
			{
				//
				//	If just exited, clean up the old one.
				//
				if(m_progress != null)
				{
					hideDialog();
					m_progress = null;
				}				
				m_progress = new ReverseSearchProgressDialog(FrameParentSingleton.getInstance());
				m_progress.setTitleText(m_searchDialogTitle);
				m_progress.init();
				// The dialog is shown from the event thread, so this thread continues straight
				// into the search.
				spawnDialog();
				
				ReverseSearchCalculator calculator = 
					m_host.createReverseSearchCalculator();
						
				int queryMatchPercentage = getQueryMatchPercentage();
				int chordMatchPercentage = getChordMatchPercentage();
				// Preference percentages are passed as they are; the calculator accepts only 0 to
				// 100.
				List<ReverseSearchResult> results = calculator.getResultsAboveThresholdPercentage(queryMatchPercentage, chordMatchPercentage);
				//	Number of controllers created so far.
				int matchCount = 0;
				//	Controllers for the results that are displayed.
				List<SingleHitController> createdResults = new ArrayList<SingleHitController>();
				int lastProgress = 0;
                double progressDouble = 0.0;
                double resultsDouble = 0.0;                
                // The size is held as a double so the progress ratio is computed in floating
                // point.
                resultsDouble = results.size();
                
                // Sorting best first means the MAX_RESULTS cap keeps the closest matches.
                Collections.sort(results, new ReverseSearchResultComparator());
                
				Iterator<ReverseSearchResult> resultsIt = results.iterator();			
				while(resultsIt.hasNext())
				{
				    progressDouble += 1.0;
					ReverseSearchResult result = resultsIt.next();				
					
					// Once the cap is reached, the remaining results only advance progress, so
					// cancellation is still checked.
					if(matchCount < AbstractReverseSearchDisplay.MAX_RESULTS)
					 {
					    boolean filterBadMatches = MasterPreferences.getInstance().getTopPreferences()
					        .getReverseSearchPreferences().getFilterFailedMatchesOnFingeringResults();
					    
					    if(filterBadMatches)
					    {
					    	List<FingeringSearchResults> filteredResults = 
							    m_host.getCheckedResults(result, chordMatchPercentage);
							if(filteredResults == null)
							{
							    // A failed fingering search raises the cancel flag; the loop stops
							    // where the flag is next read below.
							    m_progress.cancel();
							}
							else if(filteredResults.size() <= 0)
							{
							    // A skipped result neither creates a controller nor reaches the
							    // progress update for this step.
							    continue;
							}
					    }
						SingleHitController controller = 
							createSingleHitController(m_host.getFretboardEditor(), result, matchCount, chordMatchPercentage, m_forceShowFingeringsButton);
						if(controller != null)
						{
						    createdResults.add(controller);
						    // matchCount counts created controllers and is also passed to each new
						    // controller as its index.
						    matchCount++;
						}
					}
					
					
					
					// The dialog and the cancel flag are only consulted when the computed
					// percentage exceeds the last stored whole percentage.
					if(((progressDouble / resultsDouble) * 100.0) > lastProgress)
					{                        
						lastProgress = (int)((progressDouble / resultsDouble) * 100.0);
						if(m_progress != null)
						{
						    m_progress.setProgressLevelSafely(lastProgress);
						    if(m_progress.getCancel())
						    {
						        JOptionPane.showMessageDialog(FrameParentSingleton.getInstance(), "Search Canceled");
						        hideDialog();
						        // Canceling returns before any display is built, so controllers
						        // created so far are discarded.
						        return;
						    }						    
						}
					}
				}
				createDisplaySafely(createdResults);
				//
				//	We're done.  Time to make the dialog go away.
				//
				if(m_progress != null)
				{
					hideDialog();
				}
			}
		};
		Thread searchThread = new Thread(manageSearch);
		searchThread.start();		
	}
	/**
	 * Creates a single hit controller for display once the results have been
	 * filtered for threshold viability.
	 * 
	 * @param fretboardEditor
	 * @param result
	 * @param matchCount
	 * @param chordMatchPercentage 
	 * @param forceShowFingeringsButton 
	 * 
	 * @return The display for the single hit.
	 */
	protected SingleHitController createSingleHitController(
		FretboardEditor fretboardEditor,
		ReverseSearchResult result,
		int matchCount, int chordMatchPercentage, boolean forceShowFingeringsButton)
	{
		return
		new SingleHitController(fretboardEditor, result, matchCount, 
				            	chordMatchPercentage, forceShowFingeringsButton); 		
	}
	
	public int getQueryMatchPercentage()
	{
		int queryMatchPercentage = MasterPreferences.getInstance().getTopPreferences()
			.getReverseSearchPreferences().getQueryMatchPercentage();
		return queryMatchPercentage;
	}

	public int getChordMatchPercentage()
	{
		int chordTwelveToneMatchPercentage = MasterPreferences.getInstance().getTopPreferences()
			.getReverseSearchPreferences().getChordMatchPercentage();	
		return chordTwelveToneMatchPercentage;
	}
	
	private void spawnDialog()
	{
		final ReverseSearchProgressDialog progress = m_progress;
		Runnable spawner = new Runnable()
		{
			public void run()
			{
				//
				//	Centers the dialog in the center of the current window.
				//
				progress.setLocationRelativeTo(FrameParentSingleton.getInstance());
				progress.setVisible(true);		
			}
		};
		// Queued on the event thread, so the hide queued by hideDialog always comes after it.
		SwingUtilities.invokeLater(spawner);
		
	}	
	
	private void hideDialog()
	{
		final ReverseSearchProgressDialog progress = m_progress;
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				progress.setVisible(false);
			}
		});
	}
	
	private void createDisplaySafely(final List<SingleHitController> results)
	{
		// Off the event thread, the display is queued with invokeLater only while the host panel
		// is showing. Otherwise it is built directly on the calling thread.
		if(!SwingUtilities.isEventDispatchThread())
		{
			if(m_host.getDisplay() != null && m_host.getDisplay().isShowing())
			{
				SwingUtilities.invokeLater(new Runnable()
	            {
	            	public void run()
	            	{
	            		createDisplay(results);
	            	}
	            });	
				return;
			}
		}
		createDisplay(results);
	}		
	
	private void createDisplay(List<SingleHitController> results)
	{				
		List<JPanel> displays = new ArrayList<JPanel>();
		// The background colors alternate. The index advances only for controllers that produce a
		// panel, so visible rows always alternate.
		Color[] resultColors = new Color[]{
			new Color(200,200,175) ,
			new Color(220,220,150) };
		int displayIndex = 0;
		Iterator displayIt = results.iterator();
		while(displayIt.hasNext())
		{
        	SingleHitController controller = (SingleHitController)displayIt.next();
        	controller.setBackground(resultColors[displayIndex %2]);
        	JPanel currentDisplay = controller.getDisplay();
        	if(currentDisplay != null)
        	{
        		displays.add(currentDisplay);
                displayIndex++;        		
        	}
        }
		//
		//	This methodology of using splitPane should be abstracted to allow
		//	other displays to easily use the splitPane properties.
		//
		if(m_host.getResultsPane() != null)
		{
			// The old results pane is removed before any new one is added, so the split pane holds
			// at most one.
			m_host.getSplitPane().remove(m_host.getResultsPane());
		}
		
		// With no panels, the old results stay removed and the bottom is left empty.
		if(displays.size() > 0)
		{
			JPanel bottomPanel = new JPanel();
            bottomPanel.setBackground(Constants.BACKGROUND);
			bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
		
	        displayIt = displays.iterator();
			while(displayIt.hasNext())
			{
				JPanel display = (JPanel)displayIt.next();
				bottomPanel.add(display);
	        }
			m_host.setResultsPane(new JScrollPane(bottomPanel));
			m_host.getSplitPane().setBottomComponent(m_host.getResultsPane());
			
			// This places the divider at 60% of the split pane, leaving the top panel the larger
			// share.
			m_host.getSplitPane().setDividerLocation((double).6);
			m_host.getResultsPane().getVerticalScrollBar().setUnitIncrement(50);
			m_host.getResultsPane().getHorizontalScrollBar().setUnitIncrement(20000);
			m_host.getResultsPane().getHorizontalScrollBar().setBlockIncrement(100);
			m_host.getDisplay().revalidate();
			m_host.getDisplay().repaint();			
		}
		// Revalidating outside the branch ensures that a removal with no new results is still
		// redrawn.
		m_host.getDisplay().revalidate();
		m_host.getDisplay().repaint();	
	}
	
}

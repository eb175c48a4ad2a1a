package com.valsatec.sound.chord.chordTypes.editor.view;

import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.chord.chordTypes.editor.view.table.IntervalsTablePanel;
import com.valsatec.sound.chord.chordTypes.editor.view.table.TypeTablePanel;
import com.valsatec.sound.interval.Interval;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.widgets.OvalSetButton;
import com.valsatec.sound.widgets.WidgetUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionListener;

/**
 * The complete GUI for the chord types GUI. It allows the user to manage
 * chord types and the necessary intervals that compose them.
 *
 */
public class TypeDisplay {
    
    private JPanel m_display = new JPanel();
    
//-----------------------------------------------------------------------------
// chord type related fields and objects
//-----------------------------------------------------------------------------    
    private JPanel m_typeDisplay = new JPanel();
    private TypeTablePanel m_typeTable;
    private JButton m_delete = new JButton("Delete");
    private TypeCreatorPanel m_typeCreator = new TypeCreatorPanel();
//-----------------------------------------------------------------------------
//necessary interval related fields and objects
//-----------------------------------------------------------------------------    
    private JPanel m_necessaryIntervalDisplay = new JPanel();
    private IntervalsTablePanel m_necessaryIntervalTable = 
        new IntervalsTablePanel("Intervals");
    private JButton m_edit = new JButton("Edit");
    private IntervalSelectorPanel m_necessaryIntervalCreator = 
        new IntervalSelectorPanel();
//-----------------------------------------------------------------------------
    private RootChooserPanel m_rootChooser = new RootChooserPanel();
    private OvalSetButton    m_commit = new OvalSetButton();
    private JButton          m_editVariations = new JButton("Edit Variations");
    private boolean          m_includeCommitButton;
    private boolean          m_includeEditVariationsButton;

    
    
    /**
     * Constructor. Creates the panel filled with the given chord types.
     *
     */
    public TypeDisplay(List<ChordType> chordTypes, boolean includeCommit,
            boolean includeEditVariations) {
        // Both flags must be stored before createMainDisplay runs. That method reads them once, so
        // changing them afterwards has no effect on the layout.
        m_includeCommitButton = includeCommit;
        m_includeEditVariationsButton = includeEditVariations;
        // The table must exist before createTypeDisplay, which adds it to m_typeDisplay.
        m_typeTable = new TypeTablePanel("Chord Type", chordTypes);
        // This keeps the type table at least 205 by 50 pixels when the BoxLayout row shrinks, so
        // the interval panel cannot squeeze it away.
        m_typeTable.setMinimumSize(new Dimension(205, 50));
        // The order matters. Both sub-displays must be built before createMainDisplay places them
        // into the main panel.
        createTypeDisplay();
        createNecessaryIntervalDisplay();
        createMainDisplay();
    }



    /**
     * @return the root chooser subpanel.
     */
    public RootChooserPanel getRootChooser() {
        return m_rootChooser;
    }
    
    
    /**
     * @return the main panel for this GUI.
     */
    public JPanel getDisplay() {
        return m_display;
    }
    
    
    /**
     * A listener that should implement the loading of the intervals
     * for the selected chord type.
     * 
     * @param listener
     */
    public void addTypeTableSelectionListener(ListSelectionListener listener) {
        m_typeTable.addTableSelectionListener(listener);
    }


    /**
     * @return the currently selected ChordType (which could be null if there
     *         is no selection).
     */
    public ChordType getSelectedType() {
        // Callers must handle null when no row is selected.
        return m_typeTable.getSelection();
    }
    
    
    /**
     * Deletes the current ChordType selection.
     *
     */
    public void deleteTypeSelection() {
        m_typeTable.deleteSelection();
    }
    

    /**
     * Sets the intervals list for the current ChordType selection.
     * 
     * @param intervals
     */
    public void setIntervalsOnType(List<Interval> intervals) {
        m_typeTable.setSelectionIntervalData(intervals);
    }

    
    /**
     * Set the data in the necessary intervals panel. 
     * @param data
     */
    public void setIntervalData(List<Interval> data) {
       m_necessaryIntervalTable.setData(data); 
    }
        

    
    /**
     * Rename the current selected type.
     * @param newName
     */
    public void renameSelectedType(String newName) {
        m_typeTable.renameSelection(newName);
    }

    
    /**
     * Creates a new type of the given name.
     *
     */
    public void createType(String tempName) {
        m_typeTable.createType(tempName);
    }


    /**
     * @return the chord type creator subpanel.
     */
    public TypeCreatorPanel getTypeCreator() {
        return m_typeCreator;
    }


    /**
     * Set the name of the incoming ChordType into the text field in the top
     * panel.
     * 
     * @param string
     */
    public void setTypeNameField(String string) {
       // An empty string clears the field. enableNecessaryDisplay does this when disabling.
       m_typeCreator.setTextfieldValueSafely(string); 
    }


    /**
     * Add a listener for the delete button in this GUI. This button's
     * purpose is to delete a ChordType from the master list.
     * 
     * @param listener
     */
    public void addDeleteButtonActionListener(ActionListener listener) {
        m_delete.addActionListener(listener);
    }
    

    /**
     *
     * @return the data currently in the interval selection list.
     */
    public List<Interval> getIntervalData() {
        return m_necessaryIntervalTable.getData();
    }
    
    
    /**
     * Add the given Interval to the necessary Interval
     * List for the chord.
     * 
     * @param interval
     */
    public void addInterval(Interval interval) {
        m_necessaryIntervalTable.addItem(interval);
    }


    /**
     * The custom interval creator panel.
     * 
     * @return
     */
    public IntervalSelectorPanel getIntervalSelector() {
       return m_necessaryIntervalCreator;
    }
    
    /**
     * Add a listener for the edit button in this GUI. This button's
     * purpose is to edit the necessary intervals.
     * 
     * @param listener
     */
    public void addEditButtonActionListener(ActionListener listener) {
        m_edit.addActionListener(listener);
    }


    
    /**
     * Add a listener for the commit button.
     *
     */
    public void addCommitButtonActionListener(ActionListener listener) {
        m_commit.addActionListener(listener);
    }
    
    
    /**
     * Add a listener for the edit variations button.
     * @param listener
     */
    public void addEditVariationsActionListener(ActionListener listener) {
        m_editVariations.addActionListener(listener);
    }


    /**
     * @return the list of all chord types.
     *
     */
    public List<ChordType> getAllChordTypes() {
        return m_typeTable.getData();
    }
    
    
    /**
     * Set the list of chord types to the incoming list.
     * 
     * @param chordTypes
     */
    public void setAllChordTypes(List<ChordType> chordTypes) {
        m_typeTable.setData(chordTypes);
    }
 
    
    /**
     * Create the panel including all subpanels and configuration.
     *
     */
    private void createMainDisplay() {
        // Every nested panel sets the same background so the composite looks like one surface.
        m_display.setBackground(Constants.BACKGROUND);
        

        // The tables row goes on top, a 5 pixel gap follows, and the controller row sits beneath
        // it.
        m_display.setLayout(new BoxLayout(m_display, BoxLayout.Y_AXIS));

        JPanel rowTables = new JPanel();
        rowTables.setBackground(Constants.BACKGROUND);
        rowTables.setLayout(new BoxLayout(rowTables, BoxLayout.X_AXIS));
        rowTables.add(m_typeDisplay);
        // This puts a fixed 5 pixel gap between the type table and the interval table.
        rowTables.add(Box.createHorizontalStrut(5));
        rowTables.add(m_necessaryIntervalDisplay);
        
        JPanel commitPane = new JPanel();
        commitPane.setBackground(Constants.BACKGROUND);
        commitPane.setLayout(new BoxLayout(commitPane, BoxLayout.Y_AXIS));
        // The glue above the button takes the extra height, so the button sits at the bottom of
        // its pane, in line with the other controls.
        commitPane.add(Box.createVerticalGlue());
        commitPane.add(m_commit);

        JPanel editVariationsPane = new JPanel();
        editVariationsPane.setBackground(Constants.BACKGROUND);
        editVariationsPane.setLayout(new BoxLayout(editVariationsPane, 
                BoxLayout.Y_AXIS));
        editVariationsPane.add(Box.createVerticalGlue());
        editVariationsPane.add(m_editVariations);
        // The 5 pixel bottom padding matches the type creator and the root chooser, so all
        // controls in the row share the same baseline.
        editVariationsPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

        JPanel rowController = new JPanel();
        rowController.setBackground(Constants.BACKGROUND);
        rowController.setLayout(new BoxLayout(rowController, BoxLayout.X_AXIS));
        // This replaces the top-padding border set in createTypeDisplay, because the constructor
        // calls this method last.
        m_typeCreator.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        rowController.add(m_typeCreator);
        rowController.add(Box.createHorizontalStrut(5));
        // This glue pushes the root chooser, and any optional buttons, away from the type creator
        // when the row has spare width.
        rowController.add(Box.createHorizontalGlue());
        m_rootChooser.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        rowController.add(m_rootChooser);
        // The edit variations button is decorated, tooltipped and added only when requested.
        // Otherwise it stays undecorated and is never shown.
        if (m_includeEditVariationsButton) {
            rowController.add(Box.createHorizontalStrut(5));
            WidgetUtils.generalButtonDecorator(m_editVariations);
            m_editVariations.setToolTipText("Add, delete, edit variations on " +
                    "this chord");
            rowController.add(editVariationsPane);
        }
        // The commit button is added only when requested. Its listener can still be registered but
        // will never fire while the button is absent.
        if (m_includeCommitButton) {
            rowController.add(Box.createHorizontalGlue());
            m_commit.setToolTipText("Accept all changes.");
            rowController.add(commitPane);
        }
        // The trailing glue keeps the last control off the right edge and shares spare width with
        // the earlier glue.
        rowController.add(Box.createHorizontalGlue());
        
        
        m_display.add(rowTables);
        m_display.add(Box.createVerticalStrut(5));
        m_display.add(rowController);
        // This gives 5 pixels of padding on the left and right only. The rows supply their own
        // vertical spacing.
        m_display.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
    }


    /**
     * The panel containing the type delete button.
     * 
     * @return
     */
    private JPanel createDeleteButtonPanel() {
        WidgetUtils.generalButtonDecorator(m_delete, 50);
        m_delete.setToolTipText("Delete selection.");
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setBackground(Constants.BACKGROUND);
        // Glue on both sides centers the button horizontally in its strip.
        panel.add(Box.createHorizontalGlue());
        panel.add(m_delete);
        panel.add(Box.createHorizontalGlue());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        return panel;
    }
    
    
    /**
     * The panel containing the necessary interval edit button.
     * @return
     */
    private JPanel createEditButtonPanel() {
        WidgetUtils.generalButtonDecorator(m_edit, 50);
        m_edit.setToolTipText("Delete selection.");
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setBackground(Constants.BACKGROUND);
        panel.add(Box.createHorizontalGlue());
        panel.add(m_edit);
        panel.add(Box.createHorizontalGlue());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        return panel;
    }
    
    


    /**
     * The ChordType GUI panel: the type table with the delete button
     * beneath it.
     * 
     */
    private void createTypeDisplay() {
        // createMainDisplay overwrites this border later with a bottom-only one.
        m_typeCreator.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        m_typeDisplay.setLayout(new BorderLayout());
        m_typeDisplay.setBackground(Constants.BACKGROUND);
        // In BorderLayout, CENTER gives the table all the space the button strip does not need.
        m_typeDisplay.add(m_typeTable, BorderLayout.CENTER);
        m_typeDisplay.add(createDeleteButtonPanel(), BorderLayout.SOUTH);
    }
    
    
    /**
     * The panel following the type selectable panel with another table panel
     * and the edit button beneath it.
     * 
     */
    private void createNecessaryIntervalDisplay() {
        m_necessaryIntervalCreator.setBorder(
                BorderFactory.createEmptyBorder(5, 0, 0, 0));
        m_necessaryIntervalDisplay.setLayout(new BorderLayout());
        m_necessaryIntervalDisplay.setBackground(Constants.BACKGROUND);
        m_necessaryIntervalDisplay.add(m_necessaryIntervalTable,
            BorderLayout.CENTER);
        m_necessaryIntervalDisplay.add(createEditButtonPanel(), 
            BorderLayout.SOUTH);
    }


    public void enableNecessaryDisplay(boolean enable) {
        // setEnabled on a container does not propagate to its children in Swing. That is why the
        // table and each button are toggled individually below.
        m_necessaryIntervalDisplay.setEnabled(enable);
        m_necessaryIntervalTable.setEnabled(enable);
        m_edit.setEnabled(enable);
        // The type delete button is tied to the same state even though it lives in the type panel.
        m_delete.setEnabled(enable);
        m_rootChooser.setEnabled(enable);
        // The edit variations button is only toggled when it was included at construction.
        if (m_includeEditVariationsButton) m_editVariations.setEnabled(enable);
        // Disabling also clears the type name field, so no stale name remains while nothing is
        // editable.
        if (!enable)
            m_typeCreator.setTextfieldValueSafely("");
    }


    public boolean validateUserFields() {
        return true;
    }




    /**
     * The main method uses the full extent of the master ChordType list
     * to populate the typeTable display.
     * 
     * @param args NA
     */
    public static void main(String[] args) {
        // This demo populates the table with every entry of the master list and shows both
        // optional buttons.
        TypeDisplay disp = new TypeDisplay(
                MasterChordType.getInstance().getAllChordTypes(), true, true);
        JFrame frame = new JFrame();
        frame.setSize(400, 400);
        frame.setContentPane(disp.getDisplay());
        frame.setVisible(true);
    }

}

/*
 * Builds a modal form for creating or editing a Station, loads the station's values into it, and
 * on OK copies the fields back into that same Station and validates it. The constructor first
 * builds every component through lazily creating getters. It then loads the station's values and
 * refreshes the filename preview and the filter match label. Key and focus listeners on the name,
 * pattern and sequence fields rebuild the preview from a throwaway Station, and listeners on the
 * filter list and the tester field rerun the regex check. Callers show the dialog, which blocks
 * because it is modal, then read getResult.
 */
package com.zenmevan.blockparty.ui;

import com.zenmevan.blockparty.FilenameGenerator;
import com.zenmevan.blockparty.Settings;
import com.zenmevan.blockparty.Station;
import com.zenmevan.blockparty.Stations;
import com.zenmevan.shared.swing.AutoCompleteDocument;
import com.zenmevan.shared.swing.DialogUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.util.Collections;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Dialog for editing station information.
 *
 */
public class StationEditorDialog extends JDialog {

    /**
     * Used only by testRegex, to record a filter line that cannot be compiled as a pattern.
     */
    private static Logger log = Logger.getLogger(StationEditorDialog.class.getName());

    private static final long serialVersionUID = 1L;

    private JPanel jContentPane = null;

    private JPanel jPanel = null;

    private JPanel jPanel1 = null;

    private JButton okButton = null;

    private JTextField nameTextField = null;

    private JLabel jLabel3 = null;

    private JLabel jLabel2 = null;

    private JLabel jLabel = null;

    private JTextField descriptionTextField = null;

    private JButton cancelButton = null;

    private JTextField patternTextField = null;

    private JLabel jLabel4 = null;

    private JTextField sequenceTextField = null;

    private JScrollPane jScrollPane = null;

    private JLabel jLabel5 = null;

    /**
     * Holds one URL per line; the constructor joins the station's URLs into it and fillStation
     * splits them back out.
     */
    private JTextArea urlsTextArea = null;

    private JCheckBox subfolderCheckBox = null;

    /**
     * Shows the match or no-match text set by testRegex; it is created in getJPanel but placed in
     * the tag filter panel.
     */
    private JLabel regexMatchLabel = null;

    /**
     * Holds one regular expression per line; fillStation and testRegex both split it on runs of CR
     * and LF.
     */
    private JTextArea metaDataFiltersTextArea = null;

    private JScrollPane jScrollPane2 = null;

    private JScrollPane jScrollPane1 = null;

    private JPanel jPanel3 = null;

    private JPanel jPanel2 = null;

    private JLabel jLabel8 = null;

    private JLabel jLabel7 = null;

    private JLabel jLabel6 = null;

    private JLabel jLabel1 = null;

    private JButton helpButton = null;

    /**
     * Editable genre list whose model is set by the constructor, not by getGenreComboBox.
     */
    private JComboBox genreComboBox = null;

    private JTextField filterTesterTextField = null;

    private JCheckBox favoriteCheckBox = null;

    /**
     * Read-only preview of three sample filenames, rewritten by generateExampleFilenames after
     * each relevant edit.
     */
    private JTextArea exampleFilenamesTextArea = null;

    private JButton defaultPatternButton = null;

    private JCheckBox autoTagCheckBox = null;

    /**
     * Stays null until an OK press passes validation, and then refers to the same object as
     * station; a refused OK sets it back to null.
     */
    private Station result;

    /**
     * The object passed in, or a fresh Station for a new entry; OK writes the form into this
     * instance itself.
     */
    private Station station;

    /**
     * Create dialog for a new station.
     * 
     * @param owner
     *            Owner frame
     */
    public StationEditorDialog(Frame owner) {
        // Passes a fresh Station so that a new entry goes through the same loading path as an
        // existing one, starting from whatever values Station's no-argument constructor sets.
        this(owner, new Station());
    }

    /**
     * Create dialog for an existing station.
     * 
     * @param owner
     *            Owner frame
     * @param station
     *            Station
     */
    public StationEditorDialog(Frame owner, Station station) {
        super(owner);

        this.station = station;

        // Must run before any field access below, because the text fields, check boxes and combo
        // box are created lazily by the getters that initialize reaches through getJContentPane,
        // and until then they are null.
        initialize();
        // setText fires no key events, so the listeners that refresh the preview and the match
        // label stay quiet while loading; the explicit calls at the end make up for that.
        this.nameTextField.setText(station.getName());
        this.descriptionTextField.setText(station.getDescription());
        this.patternTextField.setText(station.getFilePattern());
        // The sequence is shown as decimal text, e.g. 42 becomes "42", and fillStation parses it
        // back.
        this.sequenceTextField.setText(Integer.toString(station
                .getCurrentSequence()));

        // The flag puts the separator only between entries, so URLs a and b become "a", separator,
        // "b" with no trailing line break; an empty list leaves the area empty.
        boolean first = true;
        String lineSeparator = System.getProperty("line.separator");
        for (String url : station.getUrls()) {
            if (first) {
                first = false;
            } else {
                this.urlsTextArea.append(lineSeparator);
            }
            this.urlsTextArea.append(url);
        }

        first = true;
        // Same join as for the URLs; the text must stay one filter per line because fillStation
        // and testRegex split it on line breaks.
        for (String filter : station.getMetaDataFilters()) {
            if (first) {
                first = false;
            } else {
                this.metaDataFiltersTextArea.append(lineSeparator);
            }
            this.metaDataFiltersTextArea.append(filter);
        }

        Vector<String> genres = Stations.getInstance().getGenres();
        String genre = station.getGenre();
        // A genre that is not among the known ones is appended and the list is sorted again, so
        // the station's own genre is offered and can be selected below.
        if (!genres.contains(genre)) {
            genres.add(genre);
            Collections.sort(genres);
        }
        // The model is built over this vector, so the vector's sorted order is the order the list
        // shows.
        this.genreComboBox.setModel(new DefaultComboBoxModel<String>(genres));
        // The editor field's document is replaced with one tied to this combo box; the cast relies
        // on the editor component being a JTextField, which holds for the editable combo box made
        // in getGenreComboBox.
        AutoCompleteDocument genreDocument = new AutoCompleteDocument(
                this.genreComboBox);
        JTextField genreTextField = (JTextField) this.genreComboBox.getEditor()
                .getEditorComponent();
        genreTextField.setDocument(genreDocument);
        // After the insert above the station's genre is normally present; when the index is -1 the
        // selection and editor text are left as the model sets them.
        int index = genres.indexOf(genre);
        if (index != -1) {
            this.genreComboBox.setSelectedIndex(index);
            // The text is set from the vector entry as well as the selection, so the editor field,
            // whose document was just replaced, shows the same string as the selected item.
            String selectedGenre = genres.elementAt(index);
            genreTextField.setText(selectedGenre);
        }

        this.favoriteCheckBox.setSelected(station.isFavorite());
        this.autoTagCheckBox.setSelected(station.isAutoTagEnabled());
        this.subfolderCheckBox.setSelected(station.isSubfolderOutputEnabled());
        // Both refreshes run last, after every field is loaded, so the preview and the match label
        // reflect the station's stored values rather than empty fields.
        generateExampleFilenames();
        testRegex();

        UserGuide.getInstance().enableHelpOnButton(this.helpButton,
                "stationEditorDialog");

        DialogUtil.standardize(this, owner, this.okButton);
    }

    /**
     * Copies every form field into the given station, trimming the name, description and pattern.
     * It is used on OK with the edited station and by generateExampleFilenames with a throwaway
     * one, so a field added to the form must be copied here to appear in both.
     */
    protected void fillStation(Station station) {
        station.setName(this.nameTextField.getText().trim());
        station.setDescription(this.descriptionTextField.getText().trim());
        station.setFilePattern(this.patternTextField.getText().trim());

        // A sequence that is not a whole int falls back to 0: "12a", "" and "99999999999", which
        // is past the int range, all store 0, while " 7 " stores 7 because of the trim.
        try {
            station.setCurrentSequence(new Integer(this.sequenceTextField
                    .getText().trim()));
        } catch (NumberFormatException e) {
            station.setCurrentSequence(0);
        }

        // Splitting on runs of CR and LF accepts Windows, Unix and old Mac line ends and swallows
        // blank lines between entries, e.g. "a\r\n\r\nb" yields a and b. Text that starts with a
        // line break still yields an empty first element, which the check below drops. Lines are
        // not trimmed, so spaces around a URL are kept.
        String[] splitUrls = this.urlsTextArea.getText().split("[\\r\\n]+");
        Vector<String> urls = new Vector<String>();
        for (int i = 0; i < splitUrls.length; i++) {
            if (!"".equals(splitUrls[i])) {
                urls.add(splitUrls[i]);
            }
        }

        station.setUrls(urls);

        // Same split and empty-line filter as for the URLs, so the stored filters match what
        // testRegex tries.
        String[] splitMetaDataFilters = this.metaDataFiltersTextArea.getText()
                .split("[\\r\\n]+");
        Vector<String> metaDataFilters = new Vector<String>();
        for (int i = 0; i < splitMetaDataFilters.length; i++) {
            if (!"".equals(splitMetaDataFilters[i])) {
                metaDataFilters.add(splitMetaDataFilters[i]);
            }
        }

        station.setMetaDataFilters(metaDataFilters);

        // With an editable combo box the selected item can be text the user typed rather than one
        // of the listed genres.
        station.setGenre((String) this.genreComboBox.getSelectedItem());
        station.setFavorite(this.favoriteCheckBox.isSelected());
        station.setAutoTagEnabled(this.autoTagCheckBox.isSelected());
        station.setSubfolderOutputEnabled(this.subfolderCheckBox.isSelected());
    }

    /**
     * Generate example filenames to give user an idea how filenames will be
     * produced.
     */
    protected void generateExampleFilenames() {
        // Cleared first because the loop below only appends.
        this.exampleFilenamesTextArea.setText("");

        // A throwaway Station lets the preview use unsaved edits without writing them into the
        // station being edited.
        Station tempStation = new Station();
        fillStation(tempStation);

        FilenameGenerator filenameGenerator = new FilenameGenerator();
        // Asks for three samples, using the output directory from the recordings.output.directory
        // setting; each result is treated as a path, and only its last part is shown.
        String[] filenames = filenameGenerator.generateSampleFilenames(
                tempStation, 3, new File(Settings
                        .getSetting("recordings.output.directory")));

        String lineSeparator = System.getProperty("line.separator");

        // Separators go only between names, so three results give three lines with no trailing
        // break.
        for (int i = 0; i < filenames.length; i++) {
            if (i > 0) {
                this.exampleFilenamesTextArea.append(lineSeparator);
            }

            // Show user just the filename without the directory
            this.exampleFilenamesTextArea.append(new File(filenames[i])
                    .getName());
        }
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        // Fixed starting size in pixels; the weights in the GridBag constraints decide how extra
        // space is shared when the user resizes.
        this.setSize(657, 542);
        // Modal, so setVisible(true) in the caller blocks until OK or Cancel hides the dialog,
        // after which getResult can be read.
        this.setModal(true);
        this.setTitle(Messages.getString("title.station.editor"));
        this.setContentPane(getJContentPane());
    }

    /**
     * Shows match when the tester text wholly matches at least one filter line, because
     * Pattern.matches needs the whole text to match and not just a part; e.g. filter "Ad.*"
     * matches "Advert" but filter "Ad" does not. Empty tester text always shows no match without
     * trying any filter.
     */
    protected void testRegex() {
        String[] splitMetaDataFilters = this.metaDataFiltersTextArea.getText()
                .split("[\\r\\n]+");

        String testText = this.filterTesterTextField.getText();

        boolean match = false;
        if (!"".equals(testText)) {
            for (int i = 0; i < splitMetaDataFilters.length; i++) {
                // An invalid pattern throws; the catch logs it and goes on to the next line, so
                // one bad filter does not hide a match by a later one.
                try {
                    if (Pattern.matches(splitMetaDataFilters[i], testText)) {
                        match = true;
                        break;
                    }
                } catch (Exception e) {
                    log.log(Level.SEVERE, "Unable to test regex", e);
                }
            }
        }

        if (match) {
            this.regexMatchLabel.setText(Messages.getString("label.match"));
        } else {
            this.regexMatchLabel
                    .setText(Messages.getString("label.no.match"));
        }
    }

    /**
     * This method initializes autoTagCheckBox
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getAutoTagCheckBox() {
        if (this.autoTagCheckBox == null) {
            this.autoTagCheckBox = new JCheckBox();
            this.autoTagCheckBox
                    .setText(Messages.getString("label.use.auto.tagging"));
        }
        return this.autoTagCheckBox;
    }

    /**
     * This method initializes cancelButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getCancelButton() {
        // Hiding leaves result as it is, which is null here because an accepted OK hides the
        // dialog at once and a refused one clears result.
        if (this.cancelButton == null) {
            this.cancelButton = new JButton();
            this.cancelButton.setText(Messages.getString("button.cancel"));
            this.cancelButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    setVisible(false);
                }
            });
        }
        return this.cancelButton;
    }

    /**
     * This method initializes defaultPatternButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getDefaultPatternButton() {
        if (this.defaultPatternButton == null) {
            this.defaultPatternButton = new JButton();
            this.defaultPatternButton.setText(Messages.getString("button.reset"));
            this.defaultPatternButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Restores a fixed default pattern and rebuilds the preview directly, since
                    // setText fires none of the key events that would otherwise do it.
                    patternTextField.setText("$N_$S");
                    generateExampleFilenames();
                }
            });
        }
        return this.defaultPatternButton;
    }

    /**
     * This method initializes descriptionTextField
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getDescriptionTextField() {
        if (this.descriptionTextField == null) {
            this.descriptionTextField = new JTextField();
        }
        return this.descriptionTextField;
    }

    /**
     * This method initializes exampleFilenamesTextArea
     * 
     * @return javax.swing.JTextArea
     */
    private JTextArea getExampleFilenamesTextArea() {
        if (this.exampleFilenamesTextArea == null) {
            this.exampleFilenamesTextArea = new JTextArea();
            this.exampleFilenamesTextArea.setRows(4);
            // Read-only because it only mirrors generated output, which is overwritten on the next
            // edit.
            this.exampleFilenamesTextArea.setEditable(false);
        }
        return this.exampleFilenamesTextArea;
    }

    /**
     * This method initializes favoriteCheckBox
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getFavoriteCheckBox() {
        if (this.favoriteCheckBox == null) {
            this.favoriteCheckBox = new JCheckBox();
            this.favoriteCheckBox.setText(Messages.getString("label.favorite"));
        }
        return this.favoriteCheckBox;
    }

    /**
     * This method initializes filterTesterTextField
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getFilterTesterTextField() {
        if (this.filterTesterTextField == null) {
            this.filterTesterTextField = new JTextField();
            // keyReleased comes after the typed character has reached the document, so testRegex
            // sees the current text.
            this.filterTesterTextField.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyReleased(java.awt.event.KeyEvent e) {
                    testRegex();
                }
            });
        }
        return this.filterTesterTextField;
    }

    /**
     * This method initializes genreComboBox
     * 
     * @return javax.swing.JComboBox
     */
    private JComboBox getGenreComboBox() {
        if (this.genreComboBox == null) {
            this.genreComboBox = new JComboBox();
            // Editable so that a genre not yet in the list can be typed; the constructor relies on
            // this when it casts the editor component to a text field.
            this.genreComboBox.setEditable(true);
        }
        return this.genreComboBox;
    }

    /**
     * This method initializes helpButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getHelpButton() {
        if (this.helpButton == null) {
            this.helpButton = new JButton();
            this.helpButton.setText(Messages.getString("button.help"));
        }
        return this.helpButton;
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        // Stacks four panels in one column: station info on row 0, the only one with vertical
        // weight, so it takes extra height; file operations on row 1; tag filters on row 2, filled
        // horizontally only; and the buttons on row 3, with 10 pixels above them.
        if (this.jContentPane == null) {
            GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
            gridBagConstraints11.gridx = 0;
            gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints11.weightx = 1.0D;
            gridBagConstraints11.gridy = 2;

            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.fill = GridBagConstraints.BOTH;
            gridBagConstraints2.weightx = 1.0D;
            gridBagConstraints2.gridy = 1;

            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.insets = new Insets(10, 0, 0, 0);
            gridBagConstraints1.gridy = 3;

            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 1.0D;
            gridBagConstraints.weighty = 1.0D;
            gridBagConstraints.gridy = 0;

            this.jContentPane = new JPanel();
            this.jContentPane.setLayout(new GridBagLayout());
            this.jContentPane.setBorder(BorderFactory.createEmptyBorder(10, 10,
                    10, 10));
            // getJPanel has to be called before getJPanel2 and getJPanel3, because it creates the
            // labels those panels add (jLabel1, jLabel3, jLabel4, jLabel7, jLabel8 and
            // regexMatchLabel); adding a label that is still null would throw.
            this.jContentPane.add(getJPanel(), gridBagConstraints);
            this.jContentPane.add(getJPanel2(), gridBagConstraints2);
            this.jContentPane.add(getJPanel3(), gridBagConstraints11);
            this.jContentPane.add(getJPanel1(), gridBagConstraints1);
        }
        return this.jContentPane;
    }

    /**
     * This method initializes jPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        // Builds the station info panel and also creates labels that the other panels use. Rows:
        // name on the first row, description on row 1, URLs on row 5, genre on row 8 and favorite
        // on row 9; GridBagLayout gives empty rows no height, so the gaps in numbering add no
        // space.
        if (this.jPanel == null) {
            this.regexMatchLabel = new JLabel();
            this.regexMatchLabel.setText("");
            // A fixed preferred size keeps the label's width from following its text, so switching
            // between match and no match does not resize the tester row.
            this.regexMatchLabel.setPreferredSize(new Dimension(75, 15));

            this.jLabel8 = new JLabel();
            this.jLabel8.setText(Messages.getString("label.regex.filter.tester"));

            this.jLabel1 = new JLabel();
            this.jLabel1.setText(Messages.getString("label.regex.meta.data.filters"));

            this.jLabel7 = new JLabel();
            this.jLabel7.setText(Messages.getString("label.filename.preview"));

            GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
            gridBagConstraints13.gridx = 0;
            gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints13.insets = new Insets(2, 0, 0, 0);
            gridBagConstraints13.gridy = 8;

            GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
            gridBagConstraints12.fill = GridBagConstraints.BOTH;
            gridBagConstraints12.gridx = 1;
            gridBagConstraints12.gridy = 8;
            gridBagConstraints12.insets = new Insets(2, 6, 0, 0);
            gridBagConstraints12.gridwidth = 2;
            gridBagConstraints12.weightx = 1.0D;

            this.jLabel6 = new JLabel();
            this.jLabel6.setText(Messages.getString("label.genre"));

            GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
            gridBagConstraints9.gridx = 1;
            gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints9.insets = new Insets(2, 6, 0, 0);
            gridBagConstraints9.gridwidth = 2;
            gridBagConstraints9.gridy = 9;
            // The URL area's constraints are the only ones in this panel with vertical weight, so
            // the URL list takes the panel's extra height.
            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            gridBagConstraints6.fill = GridBagConstraints.BOTH;
            gridBagConstraints6.gridy = 5;
            gridBagConstraints6.weightx = 1.0;
            gridBagConstraints6.weighty = 1.0;
            gridBagConstraints6.insets = new Insets(2, 6, 0, 0);
            gridBagConstraints6.gridwidth = 2;
            gridBagConstraints6.gridx = 1;
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.gridx = 0;
            gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints5.insets = new Insets(2, 0, 0, 0);
            gridBagConstraints5.gridy = 5;
            this.jLabel5 = new JLabel();
            this.jLabel5.setText(Messages.getString("label.urls"));

            this.jLabel4 = new JLabel();
            this.jLabel4.setText(Messages.getString("label.sequence.no"));

            this.jLabel3 = new JLabel();
            this.jLabel3.setText(Messages.getString("label.filename.pattern"));

            // With no gridx or gridy set, both stay RELATIVE: the name label lands in the first
            // cell and gridBagConstraints3 places the name field right after it on the same row,
            // spanning two columns.
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints4.anchor = GridBagConstraints.WEST;

            GridBagConstraints nameTextLayoutConstraints = new GridBagConstraints();
            nameTextLayoutConstraints.fill = GridBagConstraints.BOTH;
            nameTextLayoutConstraints.gridy = 1;
            nameTextLayoutConstraints.weightx = 1.0;
            nameTextLayoutConstraints.insets = new Insets(2, 6, 0, 0);
            nameTextLayoutConstraints.gridwidth = 2;
            nameTextLayoutConstraints.gridx = 1;
            GridBagConstraints nameLabelLayoutConstraints = new GridBagConstraints();
            nameLabelLayoutConstraints.gridx = 0;
            nameLabelLayoutConstraints.fill = GridBagConstraints.HORIZONTAL;
            nameLabelLayoutConstraints.anchor = GridBagConstraints.WEST;
            nameLabelLayoutConstraints.insets = new Insets(2, 0, 0, 0);
            nameLabelLayoutConstraints.gridy = 1;
            this.jLabel2 = new JLabel();
            this.jLabel2.setText(Messages.getString("label.description"));

            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.fill = GridBagConstraints.BOTH;
            gridBagConstraints3.insets = new Insets(0, 6, 0, 0);
            gridBagConstraints3.gridwidth = 2;
            gridBagConstraints3.weightx = 1.0;
            this.jLabel = new JLabel();
            this.jLabel.setText(Messages.getString("label.station.name"));

            this.jPanel = new JPanel();
            this.jPanel.setLayout(new GridBagLayout());
            this.jPanel.setBorder(BorderFactory
                    .createTitledBorder(null, Messages.getString("label.station.info"),
                            TitledBorder.DEFAULT_JUSTIFICATION,
                            TitledBorder.DEFAULT_POSITION, null, null));
            this.jPanel.add(this.jLabel, gridBagConstraints4);
            this.jPanel.add(getNameTextField(), gridBagConstraints3);
            this.jPanel.add(this.jLabel2, nameLabelLayoutConstraints);
            this.jPanel.add(getDescriptionTextField(),
                    nameTextLayoutConstraints);
            this.jPanel.add(this.jLabel5, gridBagConstraints5);
            this.jPanel.add(getJScrollPane(), gridBagConstraints6);
            this.jPanel.add(this.jLabel6, gridBagConstraints13);
            this.jPanel.add(getGenreComboBox(), gridBagConstraints12);
            this.jPanel.add(getFavoriteCheckBox(), gridBagConstraints9);
        }
        return this.jPanel;
    }

    /**
     * This method initializes jPanel1
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel1() {
        if (this.jPanel1 == null) {
            // One row of equal-width cells with 4-pixel gaps, so OK, Cancel and Help come out the
            // same size.
            GridLayout gridLayout1 = new GridLayout();
            gridLayout1.setRows(1);
            gridLayout1.setHgap(4);
            this.jPanel1 = new JPanel();
            this.jPanel1.setLayout(gridLayout1);
            this.jPanel1.add(getOkButton(), null);
            this.jPanel1.add(getCancelButton(), null);
            this.jPanel1.add(getHelpButton(), null);
        }
        return this.jPanel1;
    }

    /**
     * This method initializes jPanel2
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel2() {
        // Rows: sequence, with the field spanning columns 1 to 3; pattern, with the field in
        // column 2 and the reset button in column 4; preview; subfolder; auto-tag. The preview
        // pane has no vertical weight, so this panel keeps its height when the dialog grows.
        if (this.jPanel2 == null) {
            GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
            gridBagConstraints10.gridx = 2;
            gridBagConstraints10.anchor = GridBagConstraints.WEST;
            gridBagConstraints10.gridwidth = 2;
            gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints10.gridy = 4;
            GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
            gridBagConstraints8.gridx = 2;
            gridBagConstraints8.anchor = GridBagConstraints.WEST;
            gridBagConstraints8.gridwidth = 2;
            gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints8.gridy = 3;
            GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
            gridBagConstraints7.fill = GridBagConstraints.BOTH;
            gridBagConstraints7.gridwidth = 3;
            gridBagConstraints7.gridx = 1;
            gridBagConstraints7.gridy = 0;
            gridBagConstraints7.weightx = 1.0;
            gridBagConstraints7.insets = new Insets(2, 6, 0, 0);
            GridBagConstraints sequenceNoLayoutConstraints = new GridBagConstraints();
            sequenceNoLayoutConstraints.anchor = GridBagConstraints.NORTHWEST;
            sequenceNoLayoutConstraints.insets = new Insets(2, 0, 0, 0);
            sequenceNoLayoutConstraints.gridx = 0;
            sequenceNoLayoutConstraints.gridy = 0;
            sequenceNoLayoutConstraints.fill = GridBagConstraints.HORIZONTAL;
            GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
            gridBagConstraints14.fill = GridBagConstraints.BOTH;
            gridBagConstraints14.gridwidth = 2;
            gridBagConstraints14.gridx = 2;
            gridBagConstraints14.gridy = 2;
            gridBagConstraints14.weightx = 1.0;
            gridBagConstraints14.weighty = 0.0;
            gridBagConstraints14.insets = new Insets(2, 6, 0, 0);
            GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
            gridBagConstraints17.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints17.gridx = 0;
            gridBagConstraints17.gridy = 2;
            gridBagConstraints17.insets = new Insets(2, 0, 0, 0);
            GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
            gridBagConstraints16.gridx = 4;
            gridBagConstraints16.gridy = 1;
            GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
            gridBagConstraints15.fill = GridBagConstraints.BOTH;
            gridBagConstraints15.gridx = 2;
            gridBagConstraints15.gridy = 1;
            gridBagConstraints15.weightx = 1.0;
            gridBagConstraints15.insets = new Insets(2, 6, 0, 0);
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.gridy = 1;
            gridBagConstraints3.insets = new Insets(2, 0, 0, 0);

            this.jPanel2 = new JPanel();
            this.jPanel2.setLayout(new GridBagLayout());
            this.jPanel2.setBorder(BorderFactory.createTitledBorder(null,
                    Messages.getString("label.file.operations"),
                    TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, null, null));
            this.jPanel2.add(this.jLabel4, sequenceNoLayoutConstraints);
            this.jPanel2.add(getSequenceTextField(), gridBagConstraints7);
            this.jPanel2.add(this.jLabel3, gridBagConstraints3);
            this.jPanel2.add(getPatternTextField(), gridBagConstraints15);
            this.jPanel2.add(getDefaultPatternButton(), gridBagConstraints16);
            this.jPanel2.add(this.jLabel7, gridBagConstraints17);
            this.jPanel2.add(getJScrollPane1(), gridBagConstraints14);
            this.jPanel2.add(getSubfolderCheckBox(), gridBagConstraints8);
            this.jPanel2.add(getAutoTagCheckBox(), gridBagConstraints10);
        }
        return this.jPanel2;
    }

    /**
     * This method initializes jPanel3
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel3() {
        // The filter list on row 0 takes extra space both ways; row 1 holds the tester label, the
        // tester field and the match label, the last two sharing extra width equally since both
        // have weightx 1.
        if (this.jPanel3 == null) {
            GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
            gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints14.gridx = 2;
            gridBagConstraints14.gridy = 1;
            gridBagConstraints14.weightx = 1.0;
            gridBagConstraints14.insets = new Insets(2, 6, 0, 0);
            GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
            gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints13.gridx = 1;
            gridBagConstraints13.gridy = 1;
            gridBagConstraints13.weightx = 1.0;
            gridBagConstraints13.gridwidth = 1;
            gridBagConstraints13.insets = new Insets(2, 6, 0, 0);
            GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
            gridBagConstraints12.anchor = GridBagConstraints.WEST;
            gridBagConstraints12.insets = new Insets(2, 0, 0, 0);
            gridBagConstraints12.gridx = 0;
            gridBagConstraints12.gridy = 1;
            gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
            GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
            gridBagConstraints10.fill = GridBagConstraints.BOTH;
            gridBagConstraints10.gridwidth = 2;
            gridBagConstraints10.gridx = 1;
            gridBagConstraints10.gridy = 0;
            gridBagConstraints10.weightx = 1.0D;
            gridBagConstraints10.weighty = 1.0D;
            gridBagConstraints10.insets = new Insets(2, 6, 0, 0);
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.insets = new Insets(2, 0, 0, 0);
            this.jPanel3 = new JPanel();
            this.jPanel3.setLayout(new GridBagLayout());
            this.jPanel3.setBorder(BorderFactory.createTitledBorder(null,
                    Messages.getString("label.tag.filters"), TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, null, null));
            this.jPanel3
                    .add(this.jLabel1, gridBagConstraints);
            this.jPanel3.add(getJScrollPane2(), gridBagConstraints10);
            this.jPanel3.add(this.jLabel8, gridBagConstraints12);
            this.jPanel3.add(getFilterTesterTextField(), gridBagConstraints13);
            this.jPanel3.add(this.regexMatchLabel, gridBagConstraints14);
        }
        return this.jPanel3;
    }

    /**
     * This method initializes jScrollPane
     * 
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPane() {
        if (this.jScrollPane == null) {
            this.jScrollPane = new JScrollPane();
            // A minimum height of 83 pixels keeps the URL area from shrinking below a few lines
            // when the dialog is small; the fill in the panel's constraints still stretches the
            // pane across its cell.
            this.jScrollPane.setMinimumSize(new Dimension(3, 83));
            this.jScrollPane.setMaximumSize(new Dimension(3, 83));
            this.jScrollPane.setViewportView(getUrlsTextArea());
        }
        return this.jScrollPane;
    }

    /**
     * This method initializes jScrollPane1
     * 
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPane1() {
        if (this.jScrollPane1 == null) {
            this.jScrollPane1 = new JScrollPane();
            // Same approach as the URL pane, with a 67-pixel minimum height for the preview.
            this.jScrollPane1.setMinimumSize(new Dimension(3, 67));
            this.jScrollPane1.setViewportView(getExampleFilenamesTextArea());
            this.jScrollPane1.setMaximumSize(new Dimension(3, 67));
        }
        return this.jScrollPane1;
    }

    /**
     * This method initializes jScrollPane2
     * 
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPane2() {
        if (this.jScrollPane2 == null) {
            this.jScrollPane2 = new JScrollPane();
            // An 83-pixel minimum height keeps several filter lines visible; this pane has no
            // maximum size set.
            this.jScrollPane2.setMinimumSize(new Dimension(8, 83));
            this.jScrollPane2.setViewportView(getMetaDataFiltersTextArea());
        }
        return this.jScrollPane2;
    }

    /**
     * This method initializes metaDataFiltersTextArea
     * 
     * @return javax.swing.JTextArea
     */
    private JTextArea getMetaDataFiltersTextArea() {
        if (this.metaDataFiltersTextArea == null) {
            this.metaDataFiltersTextArea = new JTextArea();
            this.metaDataFiltersTextArea.setRows(5);
            // Rechecks the tester text on every key, so the match label follows edits to the
            // filters as well as to the test text.
            this.metaDataFiltersTextArea.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyReleased(java.awt.event.KeyEvent e) {
                    testRegex();
                }
            });
        }
        return this.metaDataFiltersTextArea;
    }

    /**
     * This method initializes nameTextField
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getNameTextField() {
        if (this.nameTextField == null) {
            this.nameTextField = new JTextField();
            // Name edits rebuild the preview; the description field has no such listener, so its
            // edits leave the preview as it is.
            this.nameTextField.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyReleased(java.awt.event.KeyEvent e) {
                    generateExampleFilenames();
                }
            });
        }
        return this.nameTextField;
    }

    /**
     * This method initializes okButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getOkButton() {
        if (this.okButton == null) {
            this.okButton = new JButton();
            this.okButton.setText(Messages.getString("button.ok"));
            this.okButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    // result points at the very station given to the constructor, so fillStation
                    // writes the form into that object before validation runs, and after a refused
                    // OK the object keeps those values while result is cleared.
                    result = station;
                    fillStation(result);

                    Vector<String> reasons = new Vector<String>();
                    // validate adds one message per problem to reasons, and an empty vector counts
                    // as acceptance.
                    result.validate(reasons);

                    if (reasons.size() == 0) {
                        setVisible(false);
                    } else {
                        // A refused station is no result, so a later Cancel adds nothing.
                        result = null;
                        String lineSeparator = System
                                .getProperty("line.separator");
                        // Joins the reasons one per line with no leading or trailing separator,
                        // e.g. two reasons give "r1", separator, "r2".
                        StringBuffer sb = new StringBuffer();
                        for (String reason : reasons) {
                            if (sb.length() != 0) {
                                sb.append(lineSeparator);
                            }
                            sb.append(reason);
                        }

                        // Beeps and shows a modal error box while this dialog stays open, so the
                        // user can fix the fields and press OK again.
                        Toolkit.getDefaultToolkit().beep();
                        JOptionPane.showMessageDialog(StationEditorDialog.this,
                                sb.toString(), Messages.getString("title.error"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                }
            });
        }
        return this.okButton;
    }

    /**
     * This method initializes patternTextField
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getPatternTextField() {
        if (this.patternTextField == null) {
            this.patternTextField = new JTextField();
            // A preferred size of 200 by 20 pixels gives the field a usable width instead of one
            // taken from its text.
            this.patternTextField.setPreferredSize(new Dimension(200, 20));
            this.patternTextField.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyReleased(java.awt.event.KeyEvent e) {
                    generateExampleFilenames();
                }
            });
        }
        return this.patternTextField;
    }

    /**
     * Returns the edited Station after an accepted OK, and null after Cancel or a refused OK.
     */
    public Station getResult() {
        return this.result;
    }

    /**
     * This method initializes sequenceTextField
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getSequenceTextField() {
        if (this.sequenceTextField == null) {
            this.sequenceTextField = new JTextField();
            this.sequenceTextField.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusLost(java.awt.event.FocusEvent e) {
                    // On leaving the field, the text is normalised through Integer, e.g. "007"
                    // becomes "7". Text that is not an int, such as "abc" or a value past the int
                    // range, beeps and becomes "0", and the finally rebuilds the preview in both
                    // cases.
                    try {
                        sequenceTextField.setText(new Integer(
                                sequenceTextField.getText()).toString());
                    } catch (NumberFormatException x) {
                        Toolkit.getDefaultToolkit().beep();
                        sequenceTextField.setText("0");
                    } finally {
                        generateExampleFilenames();
                    }
                }
            });
            // Each key also rebuilds the preview through fillStation's parse, so partly typed text
            // such as "12a" previews with sequence 0 until focus leaves and the text is
            // normalised.
            this.sequenceTextField.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyReleased(java.awt.event.KeyEvent e) {
                    generateExampleFilenames();
                }
            });
        }
        return this.sequenceTextField;
    }

    /**
     * This method initializes subfolderCheckBox
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getSubfolderCheckBox() {
        if (this.subfolderCheckBox == null) {
            this.subfolderCheckBox = new JCheckBox();
            this.subfolderCheckBox.setText(Messages.getString("label.use.station.subfolder"));
        }
        return this.subfolderCheckBox;
    }

    /**
     * This method initializes urlsTextArea
     * 
     * @return javax.swing.JTextArea
     */
    private JTextArea getUrlsTextArea() {
        if (this.urlsTextArea == null) {
            this.urlsTextArea = new JTextArea();
            this.urlsTextArea.setRows(5);
        }
        return this.urlsTextArea;
    }

}

/*
 * Implements a modal dialog for searching files by their ID3 tags. It shows eight criteria rows,
 * each with an operator combo box and a value text field, and lists the matching files below them.
 * buildParameters turns each filled-in row into a SearchParameter. findFiles then tests every file
 * the main frame offers for searching against all of those parameters, and setResults shows the
 * matches as Result entries in the list. The parallel arrays combobox, textfield and tag tie each
 * row to its tag, and they only exist once the constructor has run. Every activation of the dialog
 * and every press of Find reruns the whole path through refreshFiles. Selecting a result selects
 * that file in the main frame, and double-clicking it opens the tag editor.
 */
package com.zenmevan.blockparty.ui;

import com.zenmevan.blockparty.ID3Tags;
import com.zenmevan.blockparty.SearchParameter;
import com.zenmevan.blockparty.Settings;
import com.zenmevan.shared.FileUtil;
import com.zenmevan.shared.swing.DialogUtil;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The find files dialog.
 */
public class FindFilesDialog extends JDialog {

  private static final long serialVersionUID = 1L;
  private JPanel jContentPane = null;
  private JPanel jPanel = null;
  private JPanel jPanel1 = null;
  private JLabel jLabel = null;
  private JComboBox lyricsOperatorComboBox = null;
  private JTextField lyricsValueTextField = null;
  private JLabel jLabel3 = null;
  private JLabel jLabel2 = null;
  private JLabel jLabel1 = null;
  private JButton findButton = null;
  private JButton closeButton = null;
  private JTextField artistValueTextField = null;
  private JComboBox artistOperatorComboBox = null;
  private JComboBox titleOperatorComboBox = null;
  private JTextField titleValueTextField = null;
  private JLabel jLabel5 = null;
  private JLabel jLabel4 = null;
  private JTextField albumValueTextField = null;
  private JComboBox albumOperatorComboBox = null;
  private JComboBox yearOperatorComboBox = null;
  private JTextField yearValueTextField = null;
  private JTextField trackNoValueTextField = null;
  private JComboBox trackNoOperatorComboBox = null;
  
  /**
   * Value fields by row. Index i lines up with combobox[i] and tag[i], so all three arrays must
   * keep the same order. The constructor fills this array after initialize has created the
   * components.
   */
  private JTextField[] textfield = null;
  /**
   * ID3 tag keys by row, in the same order as combobox and textfield. buildParameters reads the
   * key for row i from here.
   */
  private String[] tag = null;
  private JButton resetButton = null;
  /**
   * Criteria that buildParameters rebuilds from the rows and that findFiles reads. An empty vector
   * means nothing is searched.
   */
  private Vector<SearchParameter> parameters = new Vector<SearchParameter>();
  private JScrollPane jScrollPane = null;
  private JLabel jLabel8 = null;
  private JLabel jLabel7 = null;
  private JLabel jLabel6 = null;
  private JButton helpButton = null;
  private JTextField genreValueTextField = null;
  private JComboBox genreOperatorComboBox = null;
  private JList fileList = null;
  private JTextField commentsValueTextField = null;
  private JComboBox commentsOperatorComboBox = null;
  /**
   * Operator combo boxes by row, aligned with textfield and tag. In each one, index 0 means no
   * operator, 1 means contains and 2 means equals.
   */
  private JComboBox[] combobox = null;

  /**
   * Creates a new find files dialog.
   *
   * @param frame the parent frame
   */
  public FindFilesDialog(Frame frame) {
    super(frame);
    
    // initialize must run first. It builds the content pane, and the lazy getters inside it create
    // every combo box and text field, so the arrays below would otherwise hold nulls.
    initialize();
    // The order must match the textfield and tag arrays: title, artist, album, year, track number,
    // genre, lyrics, comments.
    combobox = new JComboBox[]{
      titleOperatorComboBox, artistOperatorComboBox, albumOperatorComboBox,
      yearOperatorComboBox, trackNoOperatorComboBox, genreOperatorComboBox,
      lyricsOperatorComboBox, commentsOperatorComboBox
    };
    textfield = new JTextField[]{
      titleValueTextField, artistValueTextField, albumValueTextField,
      yearValueTextField, trackNoValueTextField, genreValueTextField,
      lyricsValueTextField, commentsValueTextField
    };
    tag = new String[]{
      ID3Tags.TITLE, ID3Tags.ARTIST, ID3Tags.ALBUM, ID3Tags.YEAR, ID3Tags.TRACK_NO,
      ID3Tags.GENRE, ID3Tags.LYRICS, ID3Tags.COMMENTS
    };

    // The item positions carry meaning. buildParameters maps index 1 to CONTAINS and index 2 to
    // EQUALS and ignores index 0, so inserting or reordering items changes how searches are built.
    Vector<String> items = new Vector<String>();
    items.add("");  //$NON-NLS-1$
    items.add(Messages.getString("label.contains")); //$NON-NLS-1$
    items.add(Messages.getString("label.equals")); //$NON-NLS-1$
    // Each combo box gets its own model because a DefaultComboBoxModel holds the selected item. A
    // shared model would make all rows switch operator together.
    titleOperatorComboBox.setModel(new DefaultComboBoxModel(items));
    artistOperatorComboBox.setModel(new DefaultComboBoxModel(items));
    albumOperatorComboBox.setModel(new DefaultComboBoxModel(items));
    yearOperatorComboBox.setModel(new DefaultComboBoxModel(items));
    trackNoOperatorComboBox.setModel(new DefaultComboBoxModel(items));
    genreOperatorComboBox.setModel(new DefaultComboBoxModel(items));
    lyricsOperatorComboBox.setModel(new DefaultComboBoxModel(items));
    commentsOperatorComboBox.setModel(new DefaultComboBoxModel(items));

    // Connects the Help button to the user guide topic for this dialog.
    UserGuide.getInstance().enableHelpOnButton(helpButton, "findFilesDialog"); //$NON-NLS-1$
    // findButton is passed along with this dialog and its parent frame.
    DialogUtil.standardize(this, frame, findButton);
  }

  /**
   * Finds files based on user specified parameters.
   */
  private Vector<Result> findFiles() {
    // With no parameters, the main frame is never asked for files and an empty result is returned.
    Vector<Result> results = new Vector<Result>();

    if (parameters.size() != 0) {
      Vector<File> files = BlockPartyFrame.getInstance().getSearchFiles();
      // The output directory is used only as the base that FileUtil.whereIs measures each match
      // against to build its display text.
      File outputDirectory = new File(Settings.getSetting("recordings.output.directory")); //$NON-NLS-1$
      for (File file : files) {
        // A file is kept only if every parameter matches it. See match.
        if (match(file, parameters)) {
          Result r = new Result();
          r.file = file;
          // This text is what the result list displays, because Result.toString returns it.
          r.text = FileUtil.whereIs(outputDirectory, file);
          results.add(r);
        }
      }
    }

    return results;
  }

  /**
   * Initializes the dialog and refreshes the results whenever the dialog is
   * activated.
   */
  private void initialize() {
    // This starting size lasts only until the first refreshFiles, which calls pack and resizes the
    // dialog to fit its contents.
    this.setSize(472, 508);
    this.setModal(true);
    this.setTitle(Messages.getString("title.find.files")); //$NON-NLS-1$
    this.setContentPane(getJContentPane());
    // windowActivated fires each time the dialog becomes the active window, including after a
    // message box opened over it closes. The search therefore reruns with the current field values
    // every time focus returns.
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowActivated(java.awt.event.WindowEvent e) {
        refreshFiles();
      }
    });
  }

  private void buildParameters() {
    // Clearing first matters because the vector is shared with findFiles. Without it, criteria
    // from earlier searches would pile up.
    parameters.clear();

    for (int i = 0; i < combobox.length; i++) {
      int index = combobox[i].getSelectedIndex();
      String value = textfield[i].getText().trim();

      // Rows whose value is blank after trimming add no criterion, whatever operator they show.
      if (value.length() == 0) {
        continue;
      }

      // Index 0 has no case, so a row with text but a blank operator is dropped. For example,
      // title "love" with Contains becomes CONTAINS "love" on TITLE, while year "1999" with a
      // blank operator adds nothing.
      switch (index) {
      case 1:
        parameters.add(new SearchParameter(tag[i], SearchParameter.Operator.CONTAINS, value));
        break;
      case 2:
        parameters.add(new SearchParameter(tag[i], SearchParameter.Operator.EQUALS, value));
        break;
      }
    }
  }

  private void limitActions() {
    // enable the find button if something has been entered in one of the value text fields
    boolean b = false;
    for (int i = 0; i < textfield.length; i++) {
      if (textfield[i].getText().trim().length() > 0) {
        b = true;
        break;
      }
    }
    findButton.setEnabled(b);

    // The results area is shown only when the list holds at least one entry. Callers pack
    // afterwards so the dialog grows or shrinks to fit.
    jScrollPane.setVisible(fileList.getModel().getSize() > 0);
  }

  /**
   * Checks if a specified file's ID3 tags match the specified parameters.
   *
   * @param file the file to check
   * @param parameters the parameters to match against the file
   * @return true if the file matches, otherwise false
   */
  private boolean match(File file, Vector<SearchParameter> parameters) {
    int total, success;
    // total counts every parameter and success counts only the hits, so a single miss makes the
    // result false. Together the parameters act as a logical AND.
    total = success = 0;

    // The tags are read from the file once per call, then reused for every parameter.
    Properties props = ID3Tags.getTags(file);
    for (SearchParameter p : parameters) {
      total++;
      // Both the tag value and the search value are upper-cased, so matching ignores case.
      String value = props.getProperty(p.getTag()).toUpperCase();
      switch (p.getOperator()) {
      // Substring test. A title "Love Song" contains "love", because "LOVE SONG" contains "LOVE".
      case CONTAINS:
        if (value.contains(p.getValue().toUpperCase())) {
          success++;
        }
        break;
      // Whole-value test. "Love Song" does not equal "love".
      case EQUALS:
        if (value.equals(p.getValue().toUpperCase())) {
          success++;
        }
        break;
      }
    }

    // With no parameters both counts stay 0 and the result is true. findFiles avoids that case by
    // not calling match at all.
    return success == total;
  }

  /**
   * Rebuilds the search parameters and refreshes the results.
   */
  private void refreshFiles() {
    // The order matters. findFiles reads the parameters built here. limitActions checks the list
    // size that setResults has just set. pack comes last so the dialog resizes around the results
    // area after it is shown or hidden.
    buildParameters();

    setResults(findFiles());
    limitActions();
    
    this.pack();
  }

  /**
   * This method initializes albumOperatorComboBox
   *
   * @return javax.swing.JComboBox
   */
  private JComboBox getAlbumOperatorComboBox() {
    if (albumOperatorComboBox == null) {
      albumOperatorComboBox = new JComboBox();
    }

    return albumOperatorComboBox;
  }

  /**
   * This method initializes albumValueTextField
   *
   * @return javax.swing.JTextField
   */
  private JTextField getAlbumValueTextField() {
    if (albumValueTextField == null) {
      albumValueTextField = new JTextField();
      // Typing into a row whose operator is blank switches it to Contains, so the entered value is
      // not silently ignored by buildParameters. limitActions then enables or disables Find.
      albumValueTextField.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyReleased(java.awt.event.KeyEvent e) {
          if (albumOperatorComboBox.getSelectedIndex() == 0) {
            albumOperatorComboBox.setSelectedIndex(1);
          }
          limitActions();
        }
      });
    }

    return albumValueTextField;
  }

  /**
   * This method initializes artistOperatorComboBox
   *
   * @return javax.swing.JComboBox
   */
  private JComboBox getArtistOperatorComboBox() {
    if (artistOperatorComboBox == null) {
      artistOperatorComboBox = new JComboBox();
    }

    return artistOperatorComboBox;
  }

  /**
   * This method initializes artistValueTextField
   *
   * @return javax.swing.JTextField
   */
  private JTextField getArtistValueTextField() {
    if (artistValueTextField == null) {
      artistValueTextField = new JTextField();
      // Same rule as the album row. Typing picks Contains if no operator is chosen, then refreshes
      // the Find button.
      artistValueTextField.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyReleased(java.awt.event.KeyEvent e) {
          if (artistOperatorComboBox.getSelectedIndex() == 0) {
            artistOperatorComboBox.setSelectedIndex(1);
          }
          limitActions();
        }
      });
    }

    return artistValueTextField;
  }

  /**
   * This method initializes closeButton
   *
   * @return javax.swing.JButton
   */
  private JButton getCloseButton() {
    if (closeButton == null) {
      closeButton = new JButton();
      closeButton.setText(Messages.getString("button.close")); //$NON-NLS-1$
      closeButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // The dialog is hidden, not disposed, so its field values survive. Showing it again
          // fires windowActivated and reruns the search.
          FindFilesDialog.this.setVisible(false);
        }
      });
    }

    return closeButton;
  }

  /**
   * This method initializes commentsOperatorComboBox
   *
   * @return javax.swing.JComboBox
   */
  private JComboBox getCommentsOperatorComboBox() {
    if (commentsOperatorComboBox == null) {
      commentsOperatorComboBox = new JComboBox();
    }

    return commentsOperatorComboBox;
  }

  /**
   * This method initializes commentsValueTextField
   *
   * @return javax.swing.JTextField
   */
  private JTextField getCommentsValueTextField() {
    if (commentsValueTextField == null) {
      commentsValueTextField = new JTextField();
      // Same rule as the album row. Typing picks Contains if no operator is chosen, then refreshes
      // the Find button.
      commentsValueTextField.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyReleased(java.awt.event.KeyEvent e) {
          if (commentsOperatorComboBox.getSelectedIndex() == 0) {
            commentsOperatorComboBox.setSelectedIndex(1);
          }
          limitActions();
        }
      });
    }

    return commentsValueTextField;
  }

  /**
   * This method initializes fileList
   *
   * @return javax.swing.JList
   */
  private JList getFileList() {
    if (fileList == null) {
      fileList = new JList();
      // Only settled selections are handled. Events fired while the selection is still adjusting
      // are skipped, so the main frame is told once per change.
      fileList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
        public void valueChanged(javax.swing.event.ListSelectionEvent e) {
          if (!e.getValueIsAdjusting()) {
            // The cast holds because setResults only ever fills the list with Result objects.
            Result r = (Result)fileList.getSelectedValue();
            if (r != null) {
              BlockPartyFrame.getInstance().selectFile(r.file);
            }
          }
        }
      });
      // A left-button double-click opens the tag editor for just the clicked result. The first
      // click of the pair has already selected it through the listener above.
      fileList.addMouseListener(new java.awt.event.MouseAdapter() {
        public void mouseClicked(java.awt.event.MouseEvent e) {
          if (e.getButton() == java.awt.event.MouseEvent.BUTTON1) {
            if (e.getClickCount() == 2) {
              Result r = (Result)fileList.getSelectedValue();
              if (r != null) {
                BlockPartyFrame.getInstance().editSelectedFileTags(new File[]{r.file});
              }
            }
          }
        }
      });
    }

    return fileList;
  }

  /**
   * This method initializes findButton
   *
   * @return javax.swing.JButton
   */
  private JButton getFindButton() {
    if (findButton == null) {
      findButton = new JButton();
      findButton.setText(Messages.getString("button.find")); //$NON-NLS-1$
      // Starts disabled. Only limitActions enables it, once any value field has text.
      findButton.setEnabled(false);
      findButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // The search runs first, then an empty list triggers a not-found message. Closing that
          // message reactivates the dialog, which reruns the search once more.
          refreshFiles();
          if (fileList.getModel().getSize() == 0) {
            JOptionPane.showMessageDialog(FindFilesDialog.this, Messages.getString("message.tag.not.found")); //$NON-NLS-1$
          }
        }
      });
    }

    return findButton;
  }

  /**
   * This method initializes genreOperatorComboBox
   *
   * @return javax.swing.JComboBox
   */
  private JComboBox getGenreOperatorComboBox() {
    if (genreOperatorComboBox == null) {
      genreOperatorComboBox = new JComboBox();
    }

    return genreOperatorComboBox;
  }

  /**
   * This method initializes genreValueTextField
   *
   * @return javax.swing.JTextField
   */
  private JTextField getGenreValueTextField() {
    // Same rule as the album row. Typing picks Contains if no operator is chosen, then refreshes
    // the Find button.
    if (genreValueTextField == null) {
      genreValueTextField = new JTextField();
      genreValueTextField.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyReleased(java.awt.event.KeyEvent e) {
          if (genreOperatorComboBox.getSelectedIndex() == 0) {
            genreOperatorComboBox.setSelectedIndex(1);
          }
          limitActions();
        }
      });
    }

    return genreValueTextField;
  }

  /**
   * This method initializes helpButton
   *
   * @return javax.swing.JButton
   */
  private JButton getHelpButton() {
    if (helpButton == null) {
      helpButton = new JButton();
      // Clicking opens help through the user guide hook set up in the constructor.
      helpButton.setText(Messages.getString("button.help")); //$NON-NLS-1$
    }

    return helpButton;
  }

  /**
   * This method initializes jContentPane
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJContentPane() {
    if (jContentPane == null) {
      GridBagConstraints gridBagConstraints11;
      gridBagConstraints11 = new GridBagConstraints();
      // The results row, row 2, is the only one with weights and BOTH fill, so it takes all extra
      // space when the dialog is resized.
      gridBagConstraints11.fill = GridBagConstraints.BOTH;
      gridBagConstraints11.gridy = 2;
      gridBagConstraints11.weightx = 1.0;
      gridBagConstraints11.weighty = 1.0;
      gridBagConstraints11.insets = new Insets(10, 0, 0, 0);
      gridBagConstraints11.gridx = 0;
      GridBagConstraints gridBagConstraints2;
      gridBagConstraints2 = new GridBagConstraints();
      // The button row sits at row 1, below the criteria and 10 pixels from them.
      gridBagConstraints2.gridx = 0;
      gridBagConstraints2.insets = new Insets(10, 0, 0, 0);
      gridBagConstraints2.gridy = 1;
      GridBagConstraints gridBagConstraints1;
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridheight = 1;
      gridBagConstraints1.gridy = 0;
      // Adds 272 pixels of internal padding to the width of the criteria panel, which makes the
      // dialog wider than the panel's own preferred size.
      gridBagConstraints1.ipadx = 272;
      gridBagConstraints1.fill = GridBagConstraints.NONE;
      gridBagConstraints1.weightx = 0.0;
      gridBagConstraints1.weighty = 0.0;
      gridBagConstraints1.gridx = 0;
      jContentPane = new JPanel();
      jContentPane.setLayout(new GridBagLayout());
      // Gives a 10 pixel empty margin on all four sides of the dialog contents.
      jContentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      jContentPane.add(getJPanel(), gridBagConstraints1);
      jContentPane.add(getJPanel1(), gridBagConstraints2);
      jContentPane.add(getJScrollPane(), gridBagConstraints11);
    }

    return jContentPane;
  }

  /**
   * This method initializes jPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel() {
    if (jPanel == null) {
      GridBagConstraints gridBagConstraints30;
      // This set of constraints is built here but not passed to any component below.
      gridBagConstraints30 = new GridBagConstraints();
      gridBagConstraints30.insets = new Insets(10, 0, 0, 0);
      gridBagConstraints30.gridy = 1;
      gridBagConstraints30.gridx = 0;
      GridBagConstraints gridBagConstraints29;
      gridBagConstraints29 = new GridBagConstraints();
      gridBagConstraints29.fill = GridBagConstraints.HORIZONTAL;
      // Comments row. The label is in column 0, the operator in column 1 and the value in column
      // 2. Only the value has weightx 1, so the value fields take all extra width.
      gridBagConstraints29.gridy = 8;
      gridBagConstraints29.weightx = 1.0;
      gridBagConstraints29.insets = new Insets(2, 6, 0, 0);
      gridBagConstraints29.gridx = 2;
      GridBagConstraints gridBagConstraints28;
      gridBagConstraints28 = new GridBagConstraints();
      gridBagConstraints28.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints28.gridy = 8;
      gridBagConstraints28.weightx = 0.0;
      gridBagConstraints28.insets = new Insets(2, 6, 0, 0);
      gridBagConstraints28.gridx = 1;
      GridBagConstraints gridBagConstraints27;
      gridBagConstraints27 = new GridBagConstraints();
      gridBagConstraints27.gridx = 0;
      gridBagConstraints27.anchor = GridBagConstraints.WEST;
      gridBagConstraints27.insets = new Insets(2, 0, 0, 0);
      gridBagConstraints27.gridy = 8;
      // The labels are created between the constraint blocks, and each one is placed in column 0
      // and anchored to the west.
      jLabel8 = new JLabel();
      jLabel8.setText(Messages.getString("label.comments2")); //$NON-NLS-1$
      GridBagConstraints gridBagConstraints26;
      gridBagConstraints26 = new GridBagConstraints();
      gridBagConstraints26.fill = GridBagConstraints.HORIZONTAL;
      // Genre sits on row 6, after track number on row 5, because the lyrics row uses row 7.
      gridBagConstraints26.gridy = 6;
      gridBagConstraints26.weightx = 1.0;
      gridBagConstraints26.insets = new Insets(2, 6, 0, 0);
      gridBagConstraints26.gridx = 2;
      GridBagConstraints gridBagConstraints25;
      gridBagConstraints25 = new GridBagConstraints();
      gridBagConstraints25.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints25.gridy = 6;
      gridBagConstraints25.weightx = 0.0;
      gridBagConstraints25.insets = new Insets(2, 6, 0, 0);
      gridBagConstraints25.gridx = 1;
      GridBagConstraints gridBagConstraints24;
      gridBagConstraints24 = new GridBagConstraints();
      gridBagConstraints24.gridx = 0;
      gridBagConstraints24.anchor = GridBagConstraints.WEST;
      gridBagConstraints24.insets = new Insets(2, 0, 0, 0);
      gridBagConstraints24.gridy = 6;
      jLabel7 = new JLabel();
      jLabel7.setText(Messages.getString("label.genre2")); //$NON-NLS-1$
      GridBagConstraints gridBagConstraints23;
      gridBagConstraints23 = new GridBagConstraints();
      gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints23.gridx = 2;
      gridBagConstraints23.gridy = 5;
      gridBagConstraints23.insets = new Insets(2, 6, 0, 0);
      gridBagConstraints23.weightx = 1.0;
      GridBagConstraints gridBagConstraints22;
      gridBagConstraints22 = new GridBagConstraints();
      gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints22.gridy = 5;
      gridBagConstraints22.weightx = 0.0;
      gridBagConstraints22.insets = new Insets(2, 6, 0, 0);
      gridBagConstraints22.gridx = 1;
      GridBagConstraints gridBagConstraints21;
      gridBagConstraints21 = new GridBagConstraints();
      gridBagConstraints21.gridx = 0;
      gridBagConstraints21.anchor = GridBagConstraints.WEST;
      gridBagConstraints21.insets = new Insets(2, 0, 0, 0);
      gridBagConstraints21.gridy = 5;
      jLabel6 = new JLabel();
      jLabel6.setText(Messages.getString("label.track.no2")); //$NON-NLS-1$
      GridBagConstraints gridBagConstraints20;
      gridBagConstraints20 = new GridBagConstraints();
      gridBagConstraints20.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints20.gridy = 4;
      gridBagConstraints20.weightx = 1.0;
      gridBagConstraints20.insets = new Insets(2, 6, 0, 0);
      gridBagConstraints20.gridx = 2;
      GridBagConstraints gridBagConstraints19;
      gridBagConstraints19 = new GridBagConstraints();
      gridBagConstraints19.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints19.gridy = 4;
      gridBagConstraints19.weightx = 0.0;
      gridBagConstraints19.insets = new Insets(2, 6, 0, 0);
      gridBagConstraints19.gridx = 1;
      GridBagConstraints gridBagConstraints18;
      gridBagConstraints18 = new GridBagConstraints();
      gridBagConstraints18.gridx = 0;
      gridBagConstraints18.anchor = GridBagConstraints.WEST;
      gridBagConstraints18.insets = new Insets(2, 0, 0, 0);
      gridBagConstraints18.gridy = 4;
      jLabel5 = new JLabel();
      jLabel5.setText(Messages.getString("label.year2")); //$NON-NLS-1$
      GridBagConstraints gridBagConstraints17;
      gridBagConstraints17 = new GridBagConstraints();
      gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints17.gridy = 3;
      gridBagConstraints17.weightx = 1.0;
      gridBagConstraints17.insets = new Insets(2, 6, 0, 0);
      gridBagConstraints17.gridx = 2;
      GridBagConstraints gridBagConstraints16;
      gridBagConstraints16 = new GridBagConstraints();
      gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints16.gridy = 3;
      gridBagConstraints16.weightx = 0.0;
      gridBagConstraints16.anchor = GridBagConstraints.WEST;
      gridBagConstraints16.insets = new Insets(2, 6, 0, 0);
      gridBagConstraints16.gridx = 1;
      GridBagConstraints gridBagConstraints15;
      gridBagConstraints15 = new GridBagConstraints();
      gridBagConstraints15.gridx = 0;
      gridBagConstraints15.anchor = GridBagConstraints.WEST;
      gridBagConstraints15.insets = new Insets(2, 0, 0, 0);
      gridBagConstraints15.gridy = 3;
      jLabel4 = new JLabel();
      jLabel4.setText(Messages.getString("label.album2")); //$NON-NLS-1$
      GridBagConstraints gridBagConstraints14;
      gridBagConstraints14 = new GridBagConstraints();
      gridBagConstraints14.gridx = 0;
      gridBagConstraints14.anchor = GridBagConstraints.WEST;
      gridBagConstraints14.gridy = 1;
      GridBagConstraints gridBagConstraints13;
      gridBagConstraints13 = new GridBagConstraints();
      gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints13.gridx = 2;
      gridBagConstraints13.gridy = 1;
      gridBagConstraints13.insets = new Insets(0, 6, 0, 0);
      gridBagConstraints13.weightx = 1.0;
      GridBagConstraints gridBagConstraints12;
      gridBagConstraints12 = new GridBagConstraints();
      gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints12.gridx = 1;
      gridBagConstraints12.gridy = 1;
      gridBagConstraints12.insets = new Insets(0, 6, 0, 0);
      gridBagConstraints12.weightx = 0.0;
      jLabel3 = new JLabel();
      jLabel3.setText(Messages.getString("label.title2")); //$NON-NLS-1$
      GridBagConstraints gridBagConstraints10;
      gridBagConstraints10 = new GridBagConstraints();
      gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints10.gridy = 2;
      gridBagConstraints10.weightx = 1.0;
      gridBagConstraints10.insets = new Insets(2, 6, 0, 0);
      gridBagConstraints10.gridx = 2;
      GridBagConstraints gridBagConstraints9;
      gridBagConstraints9 = new GridBagConstraints();
      gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints9.gridy = 2;
      gridBagConstraints9.weightx = 0.0;
      gridBagConstraints9.insets = new Insets(2, 6, 0, 0);
      gridBagConstraints9.gridx = 1;
      GridBagConstraints gridBagConstraints8;
      gridBagConstraints8 = new GridBagConstraints();
      gridBagConstraints8.gridx = 0;
      gridBagConstraints8.anchor = GridBagConstraints.WEST;
      gridBagConstraints8.insets = new Insets(2, 0, 0, 0);
      gridBagConstraints8.gridy = 2;
      jLabel2 = new JLabel();
      jLabel2.setText(Messages.getString("label.artist2")); //$NON-NLS-1$
      GridBagConstraints gridBagConstraints5;
      gridBagConstraints5 = new GridBagConstraints();
      gridBagConstraints5.gridx = 0;
      // The heading spans all three columns of row 0, above the criteria rows.
      gridBagConstraints5.gridwidth = 3;
      gridBagConstraints5.anchor = GridBagConstraints.WEST;
      gridBagConstraints5.gridy = 0;
      jLabel1 = new JLabel();
      jLabel1.setText(Messages.getString("label.find.files.where")); //$NON-NLS-1$
      GridBagConstraints gridBagConstraints4;
      gridBagConstraints4 = new GridBagConstraints();
      gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints4.insets = new Insets(2, 0, 0, 0);
      gridBagConstraints4.anchor = GridBagConstraints.WEST;
      // None of the lyrics-row constraints set gridx, so they leave column placement to
      // GridBagLayout. The row depends on its label, operator and value being added in that order.
      gridBagConstraints4.gridy = 7;
      GridBagConstraints gridBagConstraints3;
      gridBagConstraints3 = new GridBagConstraints();
      gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints3.insets = new Insets(2, 6, 0, 0);
      gridBagConstraints3.gridy = 7;
      gridBagConstraints3.weightx = 1.0;
      GridBagConstraints gridBagConstraints;
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new Insets(2, 6, 0, 0);
      gridBagConstraints.gridy = 7;
      gridBagConstraints.weightx = 0.0;
      jLabel = new JLabel();
      jLabel.setText(Messages.getString("label.lyrics2")); //$NON-NLS-1$
      jPanel = new JPanel();
      // Rows 1 to 8 hold title, artist, album, year, track number, genre, lyrics and comments,
      // which is the same order as the combobox, textfield and tag arrays.
      jPanel.setLayout(new GridBagLayout());
      // Calling the getters here is what creates the operator combo boxes and value fields that
      // the constructor later gathers into arrays.
      jPanel.add(jLabel1, gridBagConstraints5);
      jPanel.add(jLabel3, gridBagConstraints14);
      jPanel.add(getTitleOperatorComboBox(), gridBagConstraints12);
      jPanel.add(getTitleValueTextField(), gridBagConstraints13);
      jPanel.add(jLabel2, gridBagConstraints8);
      jPanel.add(getArtistOperatorComboBox(), gridBagConstraints9);
      jPanel.add(getArtistValueTextField(), gridBagConstraints10);
      jPanel.add(jLabel4, gridBagConstraints15);
      jPanel.add(getAlbumOperatorComboBox(), gridBagConstraints16);
      jPanel.add(getAlbumValueTextField(), gridBagConstraints17);
      jPanel.add(jLabel5, gridBagConstraints18);
      jPanel.add(getYearOperatorComboBox(), gridBagConstraints19);
      jPanel.add(getYearValueTextField(), gridBagConstraints20);
      jPanel.add(jLabel6, gridBagConstraints21);
      jPanel.add(getTrackNoOperatorComboBox(), gridBagConstraints22);
      jPanel.add(getTrackNoValueTextField(), gridBagConstraints23);
      jPanel.add(jLabel7, gridBagConstraints24);
      jPanel.add(getGenreOperatorComboBox(), gridBagConstraints25);
      jPanel.add(getGenreValueTextField(), gridBagConstraints26);
      // The lyrics row is added in label, operator, value order so that its default column
      // placement lines the three up under the other rows.
      jPanel.add(jLabel, gridBagConstraints4);
      jPanel.add(getLyricsOperatorComboBox(), gridBagConstraints);
      jPanel.add(getLyricsValueTextField(), gridBagConstraints3);
      jPanel.add(jLabel8, gridBagConstraints27);
      jPanel.add(getCommentsOperatorComboBox(), gridBagConstraints28);
      jPanel.add(getCommentsValueTextField(), gridBagConstraints29);
    }

    return jPanel;
  }

  /**
   * This method initializes jPanel1
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel1() {
    if (jPanel1 == null) {
      // A single-row GridLayout gives all four buttons equal width, with a 4 pixel gap between
      // them.
      GridLayout gridLayout = new GridLayout();
      gridLayout.setRows(1);
      gridLayout.setHgap(4);
      jPanel1 = new JPanel();
      jPanel1.setLayout(gridLayout);
      // The buttons appear left to right as Find, Reset, Close, Help.
      jPanel1.add(getFindButton(), null);
      jPanel1.add(getResetButton(), null);
      jPanel1.add(getCloseButton(), null);
      jPanel1.add(getHelpButton(), null);
    }

    return jPanel1;
  }

  /**
   * This method initializes jScrollPane
   *
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getJScrollPane() {
    if (jScrollPane == null) {
      jScrollPane = new JScrollPane();
      // Starts hidden. limitActions shows it once the list has results.
      jScrollPane.setVisible(false);
      jScrollPane.setViewportView(getFileList());
    }

    return jScrollPane;
  }

  /**
   * This method initializes lyricsOperatorComboBox
   *
   * @return javax.swing.JComboBox
   */
  private JComboBox getLyricsOperatorComboBox() {
    if (lyricsOperatorComboBox == null) {
      lyricsOperatorComboBox = new JComboBox();
    }

    return lyricsOperatorComboBox;
  }

  /**
   * This method initializes lyricsValueTextField
   *
   * @return javax.swing.JTextField
   */
  private JTextField getLyricsValueTextField() {
    if (lyricsValueTextField == null) {
      lyricsValueTextField = new JTextField();
      // Same rule as the album row. Typing picks Contains if no operator is chosen, then refreshes
      // the Find button.
      lyricsValueTextField.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyReleased(java.awt.event.KeyEvent e) {
          if (lyricsOperatorComboBox.getSelectedIndex() == 0) {
            lyricsOperatorComboBox.setSelectedIndex(1);
          }
          limitActions();
        }
      });
    }

    return lyricsValueTextField;
  }

  /**
   * This method initializes resetButton
   *
   * @return javax.swing.JButton
   */
  private JButton getResetButton() {
    if (resetButton == null) {
      resetButton = new JButton();
      resetButton.setText(Messages.getString("button.reset")); //$NON-NLS-1$
      resetButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // Returns every row to a blank operator and empty text.
          for (int i = 0; i < combobox.length; i++) {
            combobox[i].setSelectedIndex(0);
            textfield[i].setText(""); //$NON-NLS-1$
          }

          // Clears the results, then rebuilds the now-empty parameters. limitActions then disables
          // Find and hides the list, and pack shrinks the dialog to fit what remains.
          setResults(null);
          buildParameters();
          limitActions();
          
          pack();
        }
      });
    }

    return resetButton;
  }

  /**
   * This method initializes titleOperatorComboBox
   *
   * @return javax.swing.JComboBox
   */
  private JComboBox getTitleOperatorComboBox() {
    if (titleOperatorComboBox == null) {
      titleOperatorComboBox = new JComboBox();
    }

    return titleOperatorComboBox;
  }

  /**
   * This method initializes titleValueTextField
   *
   * @return javax.swing.JTextField
   */
  private JTextField getTitleValueTextField() {
    if (titleValueTextField == null) {
      titleValueTextField = new JTextField();
      // Same rule as the album row. Typing picks Contains if no operator is chosen, then refreshes
      // the Find button.
      titleValueTextField.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyReleased(java.awt.event.KeyEvent e) {
          if (titleOperatorComboBox.getSelectedIndex() == 0) {
            titleOperatorComboBox.setSelectedIndex(1);
          }
          limitActions();
        }
      });
    }

    return titleValueTextField;
  }

  /**
   * This method initializes trackNoOperatorComboBox
   *
   * @return javax.swing.JComboBox
   */
  private JComboBox getTrackNoOperatorComboBox() {
    if (trackNoOperatorComboBox == null) {
      trackNoOperatorComboBox = new JComboBox();
    }

    return trackNoOperatorComboBox;
  }

  /**
   * This method initializes trackNoValueTextField
   *
   * @return javax.swing.JTextField
   */
  private JTextField getTrackNoValueTextField() {
    if (trackNoValueTextField == null) {
      trackNoValueTextField = new JTextField();
      // Same rule as the album row. Typing picks Contains if no operator is chosen, then refreshes
      // the Find button.
      trackNoValueTextField.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyReleased(java.awt.event.KeyEvent e) {
          if (trackNoOperatorComboBox.getSelectedIndex() == 0) {
            trackNoOperatorComboBox.setSelectedIndex(1);
          }
          limitActions();
        }
      });
    }

    return trackNoValueTextField;
  }

  /**
   * This method initializes yearOperatorComboBox
   *
   * @return javax.swing.JComboBox
   */
  private JComboBox getYearOperatorComboBox() {
    if (yearOperatorComboBox == null) {
      yearOperatorComboBox = new JComboBox();
    }

    return yearOperatorComboBox;
  }

  /**
   * This method initializes yearValueTextField
   *
   * @return javax.swing.JTextField
   */
  private JTextField getYearValueTextField() {
    if (yearValueTextField == null) {
      yearValueTextField = new JTextField();
      // Same rule as the album row. Typing picks Contains if no operator is chosen, then refreshes
      // the Find button.
      yearValueTextField.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyReleased(java.awt.event.KeyEvent e) {
          if (yearOperatorComboBox.getSelectedIndex() == 0) {
            yearOperatorComboBox.setSelectedIndex(1);
          }
          limitActions();
        }
      });
    }

    return yearValueTextField;
  }

  /**
   * Replaces the whole list model, which drops any current selection. A null argument gives an
   * empty list, as Reset uses.
   */
  private void setResults(Vector<Result> results) {
    if (results == null) {
      fileList.setModel(new DefaultComboBoxModel());
    } else {
      // DefaultComboBoxModel also implements ListModel, so the JList can use it directly. The
      // entries are the Result objects in search order.
      fileList.setModel(new DefaultComboBoxModel(results));
    }
  }

  /**
   * The object used to wrap find files results.
   */
  class Result {

    File file;
    String text;

    /**
     * The JList renders each entry with this, so it shows the whereIs text rather than the file
     * path.
     */
    public String toString() {
      return text;
    }
  }
}

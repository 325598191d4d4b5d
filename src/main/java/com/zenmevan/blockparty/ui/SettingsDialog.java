/*
 * Shows a modal dialog for editing the recordings output directory, four confirmation flags and
 * the look-and-feel. It loads each value from Settings when constructed and writes them back only
 * when OK passes its check. The constructor snapshots the installed look-and-feels into skin and
 * calls initialize, whose getJContentPane call builds the whole control tree through lazy getters;
 * only then does it fill the controls with stored values. The caller shows the dialog, which
 * blocks until OK or Cancel hides it, then reads getResult. Combo index i and skin[i] always name
 * the same look-and-feel, since the combo model is built from skin in order.
 */
package com.zenmevan.blockparty.ui;

import com.zenmevan.blockparty.Settings;
import com.zenmevan.shared.FileUtil;
import com.zenmevan.shared.swing.DialogUtil;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class SettingsDialog extends JDialog {

  private static final long serialVersionUID = 1L;
  
  /**
   * Boolean.FALSE from construction. Only the OK handler sets TRUE, and only after saving; Cancel
   * sets it back to FALSE.
   */
  private Boolean result;

  private JButton pathLookupButton;

  private JTextField outputPathTextField;

  private JButton okButton;

  private JPanel jPanel4;

  private JPanel jPanel3;

  private JPanel jPanel2;

  private JPanel jPanel1;

  private JPanel jPanel;

  private JLabel jLabel1;

  private JLabel jLabel;

  private JPanel jContentPane;

  private JButton helpButton;

  private JButton defaultButton;

  private JCheckBox confirmStationRemovalCheckBox;

  private JCheckBox confirmRecordingCancellationCheckBox;

  private JCheckBox confirmFileRemovalCheckBox;

  private JCheckBox confirmExitCheckBox;

  private JButton cancelButton;

  private JComboBox skinComboBox;

  /**
   * Installed look-and-feels, read once in the constructor. The constructor, Default and OK
   * handlers all index into it with combo indices, so it must not be replaced while the dialog
   * lives.
   */
  private UIManager.LookAndFeelInfo[] skin;

  /**
   * Creates the settings dialog and fills it with the current settings.
   */
  public SettingsDialog(Frame parent) {
    super(parent);
    result = Boolean.FALSE;
    skin = UIManager.getInstalledLookAndFeels();

    // Must come before the lines below, because the control fields stay null until the getters
    // called from getJContentPane create them.
    initialize();
    // Needs helpButton, which exists only after initialize.
    UserGuide.getInstance().enableHelpOnButton(helpButton,
        "settingsDialog");

    outputPathTextField.setText(Settings
        .getSetting("recordings.output.directory"));
    // A box is ticked only when the stored text is exactly "true"; "TRUE" or "yes" leaves it
    // unticked.
    confirmExitCheckBox.setSelected(Settings.getSetting("confirm.exit")
        .equals("true"));
    confirmRecordingCancellationCheckBox
        .setSelected(Settings
            .getSetting("confirm.recording.cancellation").equals("true"));
    confirmStationRemovalCheckBox.setSelected(Settings
        .getSetting("confirm.station.removal").equals("true"));
    confirmFileRemovalCheckBox.setSelected(Settings
        .getSetting("confirm.file.removal").equals("true"));
    // skinNames runs parallel to skin, so the combo shows display names while its indices still
    // map back to class names. -1 marks that no stored look-and-feel matched.
    String[] skinNames = new String[skin.length];
    int currentlySelectedIndex = -1;
    String skinClassName = Settings.getSetting("look.and.feel");
    for (int i = 0; i < skin.length; i++) {
      skinNames[i] = skin[i].getName();
      // The setting holds a class name, not a display name, so the match is on getClassName, and a
      // null setting matches nothing. There is no break, so a class listed twice selects its last
      // entry.
      if ((skinClassName != null) && (skinClassName.equals(skin[i].getClassName()))) {
        currentlySelectedIndex = i;
      }
    }
    DefaultComboBoxModel skinComboBoxModel = new DefaultComboBoxModel(skinNames);
    skinComboBox.setModel(skinComboBoxModel);
    // A DefaultComboBoxModel built from a non-empty array already selects item 0. On no match the
    // first installed look-and-feel therefore stays selected, and OK would store it.
    if (currentlySelectedIndex != -1) {
      skinComboBox.setSelectedIndex(currentlySelectedIndex);
    }

    // Runs last, once every control, including okButton, exists and holds its value.
    DialogUtil.standardize(this, parent, okButton);
  }

  /**
   * This method initializes this
   */
  private void initialize() {
    this.setSize(640, 391);
    // Modal, so the caller's setVisible(true) blocks until a handler hides the dialog. Closing the
    // window disposes it and leaves result at FALSE.
    this.setModal(true);
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    this.setTitle(Messages.getString("title.settings"));
    this.setContentPane(getJContentPane());
  }

  /**
   * This method initializes cancelButton
   * 
   * @return javax.swing.JButton
   */
  private JButton getCancelButton() {
    // Like each getter below, this creates the control on the first call and returns the cached
    // one afterwards, so initialize builds the tree only once.
    if (cancelButton == null) {
      cancelButton = new javax.swing.JButton();
      cancelButton.setText(Messages.getString("button.cancel"));
      cancelButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // Hiding rather than disposing keeps the dialog readable through getResult. Edits in the
          // controls are dropped, since nothing is written to Settings.
          result = Boolean.FALSE;
          setVisible(false);
        }
      });
    }
    return cancelButton;
  }

  /**
   * This method initializes confirmExitCheckBox
   * 
   * @return javax.swing.JCheckBox
   */
  private JCheckBox getConfirmExitCheckBox() {
    if (confirmExitCheckBox == null) {
      confirmExitCheckBox = new javax.swing.JCheckBox();
      confirmExitCheckBox.setText(Messages.getString("label.confirm.exit"));
    }
    return confirmExitCheckBox;
  }

  /**
   * This method initializes confirmFileRemovalCheckBox
   * 
   * @return javax.swing.JCheckBox
   */
  private JCheckBox getConfirmFileRemovalCheckBox() {
    if (confirmFileRemovalCheckBox == null) {
      confirmFileRemovalCheckBox = new javax.swing.JCheckBox();
      confirmFileRemovalCheckBox
          .setText(Messages.getString("label.confirm.file.removal"));
    }
    return confirmFileRemovalCheckBox;
  }

  /**
   * This method initializes confirmRecordingCancellationCheckBox
   * 
   * @return javax.swing.JCheckBox
   */
  private JCheckBox getConfirmRecordingCancellationCheckBox() {
    if (confirmRecordingCancellationCheckBox == null) {
      confirmRecordingCancellationCheckBox = new javax.swing.JCheckBox();
      confirmRecordingCancellationCheckBox
          .setText(Messages.getString("label.confirm.recording.cancellation"));
    }
    return confirmRecordingCancellationCheckBox;
  }

  /**
   * This method initializes confirmStationRemovalCheckBox
   * 
   * @return javax.swing.JCheckBox
   */
  private JCheckBox getConfirmStationRemovalCheckBox() {
    if (confirmStationRemovalCheckBox == null) {
      confirmStationRemovalCheckBox = new javax.swing.JCheckBox();
      confirmStationRemovalCheckBox
          .setText(Messages.getString("label.confirm.station.removal"));
    }
    return confirmStationRemovalCheckBox;
  }

  /**
   * This method initializes defaultButton
   * 
   * @return javax.swing.JButton
   */
  private JButton getDefaultButton() {
    if (defaultButton == null) {
      defaultButton = new javax.swing.JButton();
      defaultButton.setText(Messages.getString("button.default"));
      defaultButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // Resets only the controls, not Settings; the defaults are saved only if the user then
          // presses OK. The default path comes from the message bundle.
          outputPathTextField.setText(Messages.getString("default.output.path"));
          confirmExitCheckBox.setSelected(true);
          confirmRecordingCancellationCheckBox.setSelected(true);
          confirmStationRemovalCheckBox.setSelected(true);
          confirmFileRemovalCheckBox.setSelected(true);
          // If the system look-and-feel is not among the installed entries, the combo keeps its
          // current selection. The break takes the first matching entry.
          String defaultLookAndFeel = UIManager.getSystemLookAndFeelClassName();
          int currentlySelectedIndex = -1;
          for (int i = 0; i < skin.length; i++) {
            if (skin[i].getClassName().equals(defaultLookAndFeel)) {
              currentlySelectedIndex = i;
              break;
            }
          }
          if (currentlySelectedIndex != -1) {
            skinComboBox.setSelectedIndex(currentlySelectedIndex);
          }
        }
      });
    }
    return defaultButton;
  }

  /**
   * This method initializes helpButton
   * 
   * @return javax.swing.JButton
   */
  private JButton getHelpButton() {
    if (helpButton == null) {
      helpButton = new javax.swing.JButton();
      helpButton.setText(Messages.getString("button.help"));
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
      // The options panel fills all spare space. The button row sits below it in row 1 with a
      // 10-pixel gap above and keeps its preferred size.
      GridBagConstraints consGridBagConstraints26 = new GridBagConstraints();
      consGridBagConstraints26.fill = GridBagConstraints.BOTH;
      consGridBagConstraints26.weighty = 1.0D;
      consGridBagConstraints26.weightx = 1.0D;
      GridBagConstraints consGridBagConstraints21 = new GridBagConstraints();
      consGridBagConstraints21.gridx = 0;
      consGridBagConstraints21.insets = new java.awt.Insets(10, 0, 0, 0);
      consGridBagConstraints21.gridy = 1;
      jContentPane = new JPanel();
      jContentPane.setLayout(new GridBagLayout());
      jContentPane
          .setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
      jContentPane.add(getJPanel(), consGridBagConstraints26);
      jContentPane.add(getJPanel1(), consGridBagConstraints21);
    }
    return jContentPane;
  }

  /**
   * This method initializes jPanel
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel() {
    // Stacks the three titled groups: output settings first, confirmations in row 1 and
    // miscellaneous in row 2, each stretched to full width. None has vertical weight, so the stack
    // keeps its preferred height and is centred vertically.
    if (jPanel == null) {
      GridBagConstraints consGridBagConstraints31 = new GridBagConstraints();
      consGridBagConstraints31.gridx = 0;
      consGridBagConstraints31.weightx = 1.0D;
      consGridBagConstraints31.fill = GridBagConstraints.HORIZONTAL;
      consGridBagConstraints31.gridy = 2;
      GridBagConstraints consGridBagConstraints30 = new GridBagConstraints();
      consGridBagConstraints30.gridx = 0;
      consGridBagConstraints30.fill = GridBagConstraints.HORIZONTAL;
      consGridBagConstraints30.weightx = 1.0D;
      consGridBagConstraints30.gridy = 1;
      GridBagConstraints consGridBagConstraints29 = new GridBagConstraints();
      consGridBagConstraints29.weightx = 1.0D;
      consGridBagConstraints29.fill = GridBagConstraints.HORIZONTAL;
      consGridBagConstraints29.weighty = 0.0D;
      GridBagConstraints consGridBagConstraints28 = new GridBagConstraints();
      consGridBagConstraints28.gridx = 0;
      consGridBagConstraints28.anchor = GridBagConstraints.CENTER;
      consGridBagConstraints28.gridy = -1;
      jPanel = new JPanel();
      jPanel.setLayout(new GridBagLayout());
      jPanel.add(getJPanel2(), consGridBagConstraints29);
      jPanel.add(getJPanel3(), consGridBagConstraints30);
      jPanel.add(getJPanel4(), consGridBagConstraints31);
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
      GridLayout consGridLayout1 = new GridLayout();
      consGridLayout1.setRows(1);
      consGridLayout1.setHgap(4);
      GridLayout consGridLayout = new GridLayout();
      consGridLayout.setRows(2);
      consGridLayout.setHgap(4);
      jPanel1 = new JPanel();
      // One row of equal-size cells, so the four buttons share the width equally in the order OK,
      // Cancel, Default, Help.
      jPanel1.setLayout(consGridLayout1);
      jPanel1.add(getOkButton(), null);
      jPanel1.add(getCancelButton(), null);
      jPanel1.add(getDefaultButton(), null);
      jPanel1.add(getHelpButton(), null);
    }
    return jPanel1;
  }

  /**
   * This method initializes jPanel2
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel2() {
    if (jPanel2 == null) {
      // The label goes in column 0, the path field in column 1 taking all extra width, and the
      // lookup button in column 2. The field and the button each get a 6-pixel left gap.
      GridBagConstraints consGridBagConstraints25 = new GridBagConstraints();
      consGridBagConstraints25.gridx = 2;
      consGridBagConstraints25.insets = new java.awt.Insets(0, 6, 0, 0);
      consGridBagConstraints25.gridy = 0;
      GridBagConstraints consGridBagConstraints24 = new GridBagConstraints();
      consGridBagConstraints24.fill = GridBagConstraints.BOTH;
      consGridBagConstraints24.gridy = 0;
      consGridBagConstraints24.weightx = 1.0D;
      consGridBagConstraints24.anchor = GridBagConstraints.CENTER;
      consGridBagConstraints24.insets = new java.awt.Insets(0, 6, 0, 0);
      consGridBagConstraints24.gridx = 1;
      GridBagConstraints consGridBagConstraints23 = new GridBagConstraints();
      consGridBagConstraints23.gridx = 0;
      consGridBagConstraints23.anchor = GridBagConstraints.WEST;
      consGridBagConstraints23.gridy = 0;
      jLabel = new JLabel();
      jLabel.setText(Messages.getString("label.recording.output.path"));
      jPanel2 = new JPanel();
      jPanel2.setLayout(new GridBagLayout());
      jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(null,
          Messages.getString("label.output.settings"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
          javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog",
              java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
      jPanel2.add(jLabel, consGridBagConstraints23);
      jPanel2.add(getOutputPathTextField(), consGridBagConstraints24);
      jPanel2.add(getPathLookupButton(), consGridBagConstraints25);
    }
    return jPanel2;
  }

  /**
   * This method initializes jPanel3
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel3() {
    if (jPanel3 == null) {
      javax.swing.border.TitledBorder consTitledBorder = javax.swing.BorderFactory
          .createTitledBorder(null, Messages.getString("label.confirmations"),
              javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
              javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(
                  "Dialog", java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51));
      consTitledBorder.setTitleFont(new java.awt.Font("Dialog", java.awt.Font.BOLD,
          12));
      // The exit box takes the first free cell, row 0, and the other three take rows 1 to 3 with a
      // 2-pixel top gap. All four are left-aligned and stretched across the panel.
      GridBagConstraints consGridBagConstraints2 = new GridBagConstraints();
      consGridBagConstraints2.anchor = GridBagConstraints.WEST;
      consGridBagConstraints2.weightx = 1.0D;
      consGridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
      GridBagConstraints consGridBagConstraints1 = new GridBagConstraints();
      consGridBagConstraints1.gridx = 0;
      consGridBagConstraints1.anchor = GridBagConstraints.WEST;
      consGridBagConstraints1.insets = new java.awt.Insets(2, 0, 0, 0);
      consGridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      consGridBagConstraints1.weightx = 1.0D;
      consGridBagConstraints1.gridy = 3;
      GridBagConstraints consGridBagConstraints0 = new GridBagConstraints();
      consGridBagConstraints0.gridx = 0;
      consGridBagConstraints0.anchor = GridBagConstraints.WEST;
      consGridBagConstraints0.insets = new java.awt.Insets(2, 0, 0, 0);
      consGridBagConstraints0.fill = GridBagConstraints.HORIZONTAL;
      consGridBagConstraints0.weightx = 1.0D;
      consGridBagConstraints0.gridy = 2;
      GridBagConstraints consGridBagConstraints = new GridBagConstraints();
      consGridBagConstraints.gridx = 0;
      consGridBagConstraints.anchor = GridBagConstraints.WEST;
      consGridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
      consGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      consGridBagConstraints.weightx = 1.0D;
      consGridBagConstraints.gridy = 1;
      jPanel3 = new JPanel();
      jPanel3.setLayout(new GridBagLayout());
      jPanel3.setBorder(consTitledBorder);
      jPanel3.add(getConfirmExitCheckBox(), consGridBagConstraints2);
      jPanel3.add(getConfirmRecordingCancellationCheckBox(),
          consGridBagConstraints);
      jPanel3.add(getConfirmStationRemovalCheckBox(), consGridBagConstraints0);
      jPanel3.add(getConfirmFileRemovalCheckBox(), consGridBagConstraints1);
    }
    return jPanel3;
  }

  /**
   * This method initializes jPanel4
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel4() {
    if (jPanel4 == null) {
      // Label and combo both have zero horizontal weight, so the pair keeps its preferred width
      // and sits centred in the panel. The combo gets a 6-pixel left gap.
      GridBagConstraints consGridBagConstraints5 = new GridBagConstraints();
      consGridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
      consGridBagConstraints5.insets = new java.awt.Insets(2, 0, 0, 0);
      GridBagConstraints consGridBagConstraints4 = new GridBagConstraints();
      consGridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
      consGridBagConstraints4.anchor = GridBagConstraints.WEST;
      consGridBagConstraints4.insets = new java.awt.Insets(2, 6, 0, 0);
      consGridBagConstraints4.weightx = 0.0D;
      jLabel1 = new JLabel();
      jLabel1.setText(Messages.getString("label.skin"));
      jPanel4 = new JPanel();
      jPanel4.setLayout(new GridBagLayout());
      jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(null,
          Messages.getString("label.miscellaneous"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
          javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog",
              java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
      jPanel4.add(jLabel1, consGridBagConstraints5);
      jPanel4.add(getSkinComboBox(), consGridBagConstraints4);
    }
    return jPanel4;
  }

  /**
   * This method initializes okButton
   * 
   * @return javax.swing.JButton
   */
  private JButton getOkButton() {
    if (okButton == null) {
      okButton = new javax.swing.JButton();
      okButton.setText(Messages.getString("button.ok"));
      okButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // Whitespace is trimmed, so a blank or spaces-only path is refused: an error box shows,
          // nothing is saved, and the dialog stays open with result unchanged. No other check is
          // made on the path.
          String outputPath = outputPathTextField.getText().trim();
          if (outputPath.length() == 0) {
            JOptionPane.showMessageDialog(SettingsDialog.this, Messages
                .getString("message.output.path.is.required"), Messages
                .getString("title.error"), JOptionPane.ERROR_MESSAGE);
          } else {
            // Values are written one by one before result turns TRUE. Flags are stored as the
            // strings "true" and "false", the same form the constructor reads back.
            Settings.putSetting("recordings.output.directory", outputPath);
            Settings.putSetting("confirm.exit",
                (confirmExitCheckBox.isSelected() ? "true" : "false"));
            Settings.putSetting("confirm.recording.cancellation",
                (confirmRecordingCancellationCheckBox.isSelected() ? "true"
                    : "false"));
            Settings.putSetting("confirm.station.removal",
                (confirmStationRemovalCheckBox.isSelected() ? "true" : "false"));
            Settings.putSetting("confirm.file.removal",
                (confirmFileRemovalCheckBox.isSelected() ? "true" : "false"));
            // With no selection the look-and-feel setting is removed. Otherwise the class name of
            // the skin entry at the same index is stored, not the display name.
            if (skinComboBox.getSelectedIndex() == -1) {
              Settings.removeSetting("look.and.feel");
            } else {
              Settings.putSetting("look.and.feel", skin[skinComboBox
                  .getSelectedIndex()].getClassName());
            }
            result = Boolean.TRUE;
            // Hides instead of disposing, so the blocked caller resumes and can still read
            // getResult.
            setVisible(false);
          }
        }
      });
    }
    return okButton;
  }

  /**
   * This method initializes outputPathTextField
   * 
   * @return javax.swing.JTextField
   */
  private JTextField getOutputPathTextField() {
    if (outputPathTextField == null) {
      outputPathTextField = new javax.swing.JTextField();
      // Preferred size is 300 by 20 pixels; the GridBag fill still widens the field to the panel.
      outputPathTextField.setPreferredSize(new java.awt.Dimension(300, 20));
    }
    return outputPathTextField;
  }

  /**
   * This method initializes pathLookupButton
   * 
   * @return javax.swing.JButton
   */
  private JButton getPathLookupButton() {
    if (pathLookupButton == null) {
      pathLookupButton = new javax.swing.JButton();
      pathLookupButton.setText("...");
      pathLookupButton.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(java.awt.event.ActionEvent e) {
          // The chooser opens at the directory saved in Settings, not at the text currently in the
          // field, so an unsaved edit does not change where browsing starts.
          JFileChooser jFileChooser = new JFileChooser(new File(Settings
              .getSetting("recordings.output.directory")));
          // Only directories can be picked.
          jFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
          if (jFileChooser.showOpenDialog(SettingsDialog.this) == JFileChooser.APPROVE_OPTION) {
            File selectedFile = jFileChooser.getSelectedFile();
            if (selectedFile != null) {
              // The chosen directory, passed through FileUtil.whereIs, only replaces the field
              // text. Settings is written later, by OK.
              outputPathTextField.setText(FileUtil.whereIs(selectedFile));
            }
          }
        }

      });
    }
    return pathLookupButton;
  }

  /**
   * TRUE only after OK has saved the settings; FALSE after Cancel, after a window close, or before
   * the dialog is shown. Read it once the modal setVisible(true) returns.
   */
  public Boolean getResult() {
    return result;
  }

  /**
   * This method initializes skinComboBox
   * 
   * @return javax.swing.JComboBox
   */
  private JComboBox getSkinComboBox() {
    // Starts with no names. The constructor installs the look-and-feel names once initialize has
    // created the combo.
    if (skinComboBox == null) {
      skinComboBox = new javax.swing.JComboBox();
    }
    return skinComboBox;
  }

}

/*
 * A modal Swing dialog that shows a directory's current name, takes a new name from the user and
 * renames the directory on disk when Rename is pressed. The constructor first builds the component
 * tree through the lazily creating getters. It then fills the current-name label and the text
 * field and hands the dialog, its parent and the Rename button to DialogUtil.standardize.
 * Characters listed in the "invalid.filename.characters" setting are checked twice: on every key
 * release and again on Rename. The result field stays empty unless the rename succeeds, and
 * callers read it through getResult once the modal dialog has closed.
 */
package com.zenmevan.blockparty.ui;

import com.zenmevan.blockparty.Settings;
import com.zenmevan.shared.StringUtil;
import com.zenmevan.shared.swing.DialogUtil;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A dialog for prompting the user to rename a directory.
 *
 */
public class RenameDirectoryDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	
	private JPanel jContentPane = null;
	private JPanel jPanel = null;
	private JPanel jPanel1 = null;
	private JButton renameButton = null;
	private JTextField newFilenameTextField = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel = null;
	private JLabel currentFilenameLabel = null;
	private JButton cancelButton = null;
	/**
	 * Stays "" on Cancel or when the window is closed. It is set only after renameTo returns true,
	 * and it holds the full new path (parent path plus trimmed name), not just the name.
	 */
	private String result = ""; // by default, the user canceled
	private JButton helpButton = null;
	
	/**
	 * Read for its name and absolute path. It is never reassigned, so after a successful rename it
	 * still names the old path.
	 */
	private File dir;

	/**
	 * Creates a new rename directory dialog.
	 */
	public RenameDirectoryDialog(Frame parent, File dir) {
		super(parent);
		this.dir = dir;
		// Must run before the setText calls below, because getJContentPane is what creates
		// currentFilenameLabel and newFilenameTextField. Calling setText earlier would throw a
		// NullPointerException.
		initialize();
		currentFilenameLabel.setText(dir.getName());
		newFilenameTextField.setText(dir.getName());
		// Selecting the whole prefilled name means the first keystroke replaces it outright.
		newFilenameTextField.selectAll();
		// helpButton is non-null here only because initialize already created it through
		// getJPanel1.
		UserGuide.getInstance().enableHelpOnButton(helpButton, "renameDirectoryDialog");
		DialogUtil.standardize(this, parent, renameButton);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		setSize(434, 332);
		// Being modal, setVisible(true) blocks the caller until a button hides the dialog, so
		// getResult can be read right after it returns.
		setModal(true);
		setTitle(Messages.getString("title.rename.directory"));  //$NON-NLS-1$
		setContentPane(getJContentPane());
	}

	/**
	 * This method initializes cancelButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setText(Messages.getString("button.cancel"));  //$NON-NLS-1$
			cancelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog, so result keeps its empty default.
					RenameDirectoryDialog.this.setVisible(false);
				}
			});
		}
		return cancelButton;
	}
	
	/**
	 * This method initializes helpButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getHelpButton() {
		if (helpButton == null) {
			helpButton = new JButton();
			helpButton.setText(Messages.getString("button.help"));  //$NON-NLS-1$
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
			// The form panel spans the whole row and grows in both directions through its weights
			// of 1.0. constraints1 keeps all defaults, so the button panel stays at its preferred
			// size, centered.
			GridBagConstraints constraints = new GridBagConstraints();  //  @jve:decl-index=0:
			GridBagConstraints constraints1 = new GridBagConstraints();  //  @jve:decl-index=0:
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.gridy = 1;
			constraints.ipady = 0;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.weightx = 1.0D;
			constraints.weighty = 1.0;
			constraints.gridx = 0;
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,
					10));
			jContentPane.add(getJPanel(), constraints);
			jContentPane.add(getJPanel1(), constraints1);
						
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
			// Builds a two-row grid: row 0 holds the current-name label and value, row 1 holds the
			// new-name label and text field. Column 1 cells get a 6 px left inset, and only the
			// text field has weightx, so it alone takes any extra width.
			GridBagConstraints constraints8 = new GridBagConstraints();
			constraints8.anchor = java.awt.GridBagConstraints.WEST;
			constraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.insets = new java.awt.Insets(2,6,0,0);
			gridBagConstraints.gridx = 1;
			GridBagConstraints constraints7 = new GridBagConstraints();
			constraints7.gridx = 0;
			constraints7.insets = new java.awt.Insets(2,0,0,0);
			constraints7.anchor = java.awt.GridBagConstraints.WEST;
			constraints7.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraints7.gridy = 1;
			jLabel1 = new JLabel();
			jLabel1.setText(Messages.getString("label.new.folder.name"));  //$NON-NLS-1$
			GridBagConstraints constraints6 = new GridBagConstraints();
			constraints6.gridx = 1;
			constraints6.anchor = java.awt.GridBagConstraints.WEST;
			constraints6.insets = new java.awt.Insets(0,6,0,0);
			constraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraints6.gridy = 0;
			currentFilenameLabel = new JLabel();
			currentFilenameLabel.setText(""); 
			jLabel = new JLabel();
			jLabel.setText(Messages.getString("label.current.folder.name"));  //$NON-NLS-1$
			GridBagConstraints constraints3 = new GridBagConstraints();
			constraints3.gridx = GridBagConstraints.RELATIVE;
			constraints3.ipadx = 0;
			constraints3.insets = new java.awt.Insets(10,0,0,0);
			constraints3.fill = java.awt.GridBagConstraints.NONE;
			constraints3.ipady = 0;
			constraints3.gridy = GridBagConstraints.RELATIVE;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.add(jLabel, constraints8);
			jPanel.add(currentFilenameLabel, constraints6);
			jPanel.add(jLabel1, constraints7);
			jPanel.add(getNewFilenameTextField(), gridBagConstraints);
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
			// With one row and no fixed column count, the three buttons share the width equally,
			// with a 4 px gap between them.
			GridLayout gridLayout1 = new GridLayout();
			gridLayout1.setRows(1);
			gridLayout1.setHgap(4);
			jPanel1 = new JPanel();
			jPanel1.setLayout(gridLayout1);
			jPanel1.add(getRenameButton(), null);
			jPanel1.add(getCancelButton(), null);
			jPanel1.add(getHelpButton(), null);
		}
		return jPanel1;
	}

	/**
	 * This method initializes newFilenameTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getNewFilenameTextField() {
		if (newFilenameTextField == null) {
			newFilenameTextField = new JTextField();
			// Sets the field's preferred width, which drives the panel's layout size.
			newFilenameTextField.setColumns(25);
			
			// warn as soon as an invalid character is typed
			newFilenameTextField.addKeyListener(new java.awt.event.KeyAdapter() { 
				public void keyReleased(java.awt.event.KeyEvent e) {    
					// Runs after each key release and checks the whole trimmed text. The error box
					// therefore reappears on every key released while a barred character remains.
					String newName = newFilenameTextField.getText().trim();
					String invalidCharacters = Settings.getSetting("invalid.filename.characters");
					if (StringUtil.indexOfAny(newName, invalidCharacters) != -1) {
						// The barred characters are appended to the message so the user can see
						// which ones to avoid.
						String evenlySpaced = StringUtil.evenlySpace(invalidCharacters);
						JOptionPane.showMessageDialog(RenameDirectoryDialog.this, Messages.getString("message.invalid.characters")+evenlySpaced, Messages.getString("title.error"), JOptionPane.ERROR_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			});
		}
		return newFilenameTextField;
	}

	/**
	 * This method initializes renameButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getRenameButton() {
		if (renameButton == null) {
			renameButton = new JButton();
			renameButton.setText(Messages.getString("button.rename"));  //$NON-NLS-1$
			renameButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					String newName = newFilenameTextField.getText().trim();
					// Both an empty name (after trimming) and an unchanged name get the same
					// error. The comparison is case-sensitive, so a change of case alone passes on
					// to the rename.
					if (newName.length() == 0 || newName.equals(dir.getName())) {
						JOptionPane.showMessageDialog(RenameDirectoryDialog.this, Messages.getString("message.new.folder.name.required"), Messages.getString("title.error"), JOptionPane.ERROR_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
					} else {
						String invalidCharacters = Settings.getSetting("invalid.filename.characters");
						// The key-release warning only informs the user and does not block input,
						// so the check is repeated here before the disk is touched.
						if (StringUtil.indexOfAny(newName, invalidCharacters) != -1) {
							JOptionPane.showMessageDialog(RenameDirectoryDialog.this, Messages.getString("message.filename.contains.invalid.characters"), Messages.getString("title.error"), JOptionPane.ERROR_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
						} else {
							String absolutePath = dir.getAbsolutePath();
							// get the parent path, then add the new filename
							String parentPath = absolutePath.substring(0, absolutePath.lastIndexOf(dir.getName()));
							String newPath = parentPath + newName;
							
							// File.renameTo reports failure by returning false, not by throwing.
							// On false the dialog stays open so the user can try another name.
							boolean renamed = dir.renameTo(new File(newPath));
							if (renamed) {
								result = newPath;
								RenameDirectoryDialog.this.setVisible(false);
							} else {
								JOptionPane.showMessageDialog(RenameDirectoryDialog.this, Messages.getString("message.unable.to.rename.folder"), Messages.getString("title.error"), JOptionPane.ERROR_MESSAGE);  //$NON-NLS-1$ //$NON-NLS-2$
							}
						}
					}
				}
			});
		}
		return renameButton;
	}
	
	/**
	 * If the dialog was canceled, returns an empty string.
	 * If the dialog was not canceled, returns the new filename.
	 * 
	 * @return the new filename or an empty string if canceled
	 */
	public String getResult() {
		// A non-empty value is the new absolute path, not only the folder name. An empty string
		// means nothing was renamed.
		return result;
	}

}  //  @jve:decl-index=0:visual-constraint="10,10"

package com.zenmevan.shared.swing;

import com.zenmevan.shared.Messages;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * LicenseAgreementDialog presents a modal dialog displaying a license agreement
 * to the user.  It is used in cases where the program requires a user to read and
 * agree to the terms of a license agreement.
 * 
 * <p>An inputstream needs to be passed into the constructor for the license agreement.
 * This will be viewed by the specified parent and placed in the center.  The user will
 * have the options of accepting or declining the license agreement. This dialog
 * is guaranteed to block the ability to continue the application when the window as
 * having left a license agreement closed. This is because closing the window will
 * be considered a "decline", and the application will be able to detect this.</p>
 * 
 * <p>To use, create a LicenseAgreementDialog instance and then call
 * setVisible(true). The status of the user's choice can be received by calling
 * getResult. This is guaranteed to return a value.</p>
 */
public class LicenseAgreementDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JLabel jLabel = null;
	private JScrollPane jScrollPane = null;
	private JTextArea licenseTextArea = null;
	private JPanel jPanel = null;
	private JButton declineButton = null;
	private JButton acceptButton = null;
	/**
	 * Starts as FALSE, so closing the window without choosing counts as a decline.
	 */
	private Boolean result = Boolean.FALSE;

	/**
	 * Construct the dialog, reading the agreement from the given stream.
	 * The dialog must be displayed using setVisible(true); the result
	 * should then be received by calling getResult().
	 * 
	 * @param parent the parent from which to anchor the dialog's position and
	 *					modality.
	 * @param licenseFile the stream that contains the license text
	 *					to be read.
	 * @throws IOException if there is a problem with the specified stream
	 */
	public LicenseAgreementDialog(Frame parent, InputStream licenseFile) throws IOException {
		super(parent);
		// initialize builds licenseTextArea through getJContentPane, so it must run before
		// loadAgreement fills that area.
		initialize();
		loadAgreement(licenseFile);
		
		// Enter accepts; Escape only hides the dialog and leaves result unchanged.
		DialogUtil.standardize(this, parent, acceptButton);
	}
	
	/**
	 * Construct the dialog, specifying the location of the file that contains
	 * the agreement.  The dialog must be displayed using setVisible(true);
	 * the result should then be received by calling getResult().
	 * 
	 * @param parent the parent from which to anchor the dialog's position and
	 *					modality.
	 * @param licenseFile the path to the file that contains the license text
	 *					to be read.
	 * @throws IOException if there is a problem with the specified file
	 */
	public LicenseAgreementDialog(Frame parent, String licenseFile) throws IOException {
		// A missing file throws FileNotFoundException here, before any dialog is built.
		this(parent, new FileInputStream(licenseFile));
	}

	/**
	 * This method initializes this dialog
	 */
	private void initialize() {
        this.setSize(652,471);
        this.setModal(true);
        this.setTitle(Messages.getString("title.license.agreement"));
        this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes the licenseAgreement
	 * @param input the stream that contains the agreement.
	 * @throws IOException if there is a problem reading the agreement
	 */
	protected final void loadAgreement(InputStream input) throws IOException {
		if (input != null) {
			// InputStreamReader decodes with the platform default charset.
			BufferedReader fileReader = new BufferedReader(new InputStreamReader(input));
	
			String line = "";
			StringBuffer text = new StringBuffer();
			String lineSeparator = System.getProperty("line.separator");
			
			// readLine drops line terminators and each line is trimmed, so indentation and
			// trailing spaces are lost.
			while ((line=fileReader.readLine()) != null) {
				// The separator goes only between lines, with none at the end. Blank lines at the
				// start leave the text empty and are dropped, so "", "", "Terms" becomes "Terms".
				if (text.length() != 0) {
					text.append(lineSeparator);
				}
				text.append(line.trim());
			}
	
			licenseTextArea.setText(text.toString());
			//Make certain the scroll bar starts at the top
			licenseTextArea.setCaretPosition(0);
		} else {
			// A null stream is reported as FileNotFoundException to fit the IOException contract.
			throw new FileNotFoundException("The license agreement file could not be found.");
		}
	}

	/**
	 * This method initializes acceptButton
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getAcceptButton() {
		if (acceptButton == null) {
			acceptButton = new JButton();
			acceptButton.setText(Messages.getString("button.accept"));

			acceptButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Set before hiding, so the caller sees the choice as soon as setVisible(true)
					// returns.
					result = Boolean.TRUE;
					LicenseAgreementDialog.this.setVisible(false);
				}
			});
		}
		return acceptButton;
	}

	/**
	 * This method initializes declineButton
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getDeclineButton() {
		if (declineButton == null) {
			declineButton = new JButton();
			declineButton.setText(Messages.getString("button.decline"));

			declineButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Set explicitly so a decline overrides an earlier setResult(TRUE).
					result = Boolean.FALSE;
					LicenseAgreementDialog.this.setVisible(false);
				}
			});
		}
		return declineButton;
	}

	/**
	 * This method initializes jContentPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			// Placed first, so the label takes row 0; the scroll pane then goes in row 1.
			gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			// gridx 0 with a relative gridy puts the buttons in the row below the scroll pane.
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.insets = new Insets(10, 0, 0, 0);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			// Only the text area's scroll pane has weight, so it gets all the extra space when the
			// dialog grows.
			gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.insets = new Insets(2, 0, 0, 0);
			gridBagConstraints.gridx = 0;
			jLabel = new JLabel();
			jLabel.setText(Messages.getString("label.license.agreement.most.be.accepted"));
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			jContentPane.add(jLabel, gridBagConstraints2);
			jContentPane.add(getJScrollPane(), gridBagConstraints);
			jContentPane.add(getJPanel(), gridBagConstraints1);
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
			GridLayout gridLayout = new GridLayout();
			// A single row gives both buttons equal width, with a 4 pixel gap.
			gridLayout.setRows(1);
			gridLayout.setHgap(4);
			jPanel = new JPanel();
			jPanel.setLayout(gridLayout);
			jPanel.add(getAcceptButton(), null);
			jPanel.add(getDeclineButton(), null);
		}
		return jPanel;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getLicenseTextArea());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes licenseTextArea
	 * 	
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getLicenseTextArea() {
		if (licenseTextArea == null) {
			licenseTextArea = new JTextArea();
			licenseTextArea.setEditable(false);
			// Thirty rows set the preferred height used by the pack in standardize, which replaces
			// the setSize above.
			licenseTextArea.setRows(30);
		}
		return licenseTextArea;
	}

	/**
	 * Returns the results of whether the user accepted or declined the license.
	 * @return TRUE if user accepted the license agreement.
	 */
	public final Boolean getResult() {
		// Null only if setResult(null) was called.
		return result;
	}

	/**
	 * Sets the result of whether the user accepted or declined the license.
	 * @param result the value for result indicating whether license was accepted.
	 */
	public final void setResult(Boolean result) {
		this.result = result;
	}
}

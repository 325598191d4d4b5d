package com.zenmevan.shared.swing;

import com.zenmevan.shared.Messages;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * AboutDialog presents a dialog to share standard application specific
 * information to the user.  The dialog is modal and centered.
 */
public class AboutDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jPanel = null;
	private JLabel versionLabel = null;
	private JLabel releaseDateLabel = null;
	private JPanel jPanel1 = null;
	private JLabel jLabel = null;
	private JButton closeButton = null;
	private JLabel byLabel = null;
	private JLabel appNameLabel = null;
	
	/**
	 * Construct the AboutDialog.  The dialog will be positioned in the
	 * center of the parent frame.
	 * @param parent the parent from which to anchor the dialog's position.
	 * @param icon the Icon to use as an identifying graphic for the application.
	 * @param title the title to be displayed for the dialog's title bar.
	 * @param appName the name of the application being presented.
	 * @param by the string to display "by" ...
	 * @param releaseDate the date the application was released for use.
	 * @param version the version of the application (such as "1.0 beta").
	 */
	public AboutDialog(Frame parent, Icon icon, String title, String appName,
		String by, String releaseDate, String version) {
		super(parent);
		// Must run before the setters below, because it creates the labels they use; those fields
		// are null until then.
		initialize();
		setTitle(title);
		jLabel.setIcon(icon);
		appNameLabel.setText(appName);
		byLabel.setText(by);
		releaseDateLabel.setText(releaseDate);
		versionLabel.setText(version);
		
		// Runs last, because standardize packs the dialog and the pack has to see the final texts
		// and icon.
		DialogUtil.standardize(this, parent, closeButton);
	}
	
	/**
	 * This method initializes this dialog
	 */
	private void initialize() {
        // This size is replaced when DialogUtil.standardize calls pack().
        this.setSize(386, 206);
        this.setResizable(false);
        // The title bar close disposes the dialog, while the close button and Escape only hide it.
        this.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
        // Being modal, setVisible(true) blocks the caller until the dialog is hidden.
        this.setModal(true);
        this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes closeButton
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getCloseButton() {
		if (closeButton == null) {
			closeButton = new JButton();
			closeButton.setText(Messages.getString("button.close"));

			closeButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hiding ends the caller's blocking setVisible(true) call.
					AboutDialog.this.setVisible(false);
				}
			});
		}
		return closeButton;
	}

	/**
	 * This method initializes jContentPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			// ipadx adds 291 pixels to the minimum width of the button row.
			gridBagConstraints3.ipadx = 291;
			gridBagConstraints3.insets = new Insets(10, 0, 0, 0);
			gridBagConstraints3.gridy = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			// Pads the text panel by 205 pixels across and 31 down beyond its own size.
			gridBagConstraints.ipadx = 205;
			gridBagConstraints.ipady = 31;
			gridBagConstraints.gridy = 0;
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			jContentPane.add(getJPanel(), gridBagConstraints);
			jContentPane.add(getJPanel1(), gridBagConstraints3);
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
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			// Added first with relative placement, so the icon takes column 0 and spans the four
			// text rows, pinned top-left without stretching.
			gridBagConstraints13.gridheight = 4;
			gridBagConstraints13.fill = java.awt.GridBagConstraints.NONE;
			gridBagConstraints13.anchor = java.awt.GridBagConstraints.NORTHWEST;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 1;
			gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.insets = new Insets(0, 6, 0, 0);
			gridBagConstraints5.gridy = 3;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 1;
			gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints4.insets = new Insets(0, 6, 0, 0);
			gridBagConstraints4.gridy = 2;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.weightx = 0.0D;
			gridBagConstraints2.insets = new Insets(0, 6, 0, 0);
			gridBagConstraints2.gridy = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.insets = new Insets(0, 6, 0, 0);
			gridBagConstraints1.gridy = 1;
			versionLabel = new JLabel();
			releaseDateLabel = new JLabel();
			byLabel = new JLabel();
			appNameLabel = new JLabel();
			appNameLabel.setFont(new Font("Dialog", Font.BOLD, 18));
			jLabel = new JLabel();
			// This label carries only the icon; its text stays empty.
			jLabel.setText("");
			jLabel.setFont(new Font("Dialog", Font.BOLD, 12));
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.add(jLabel, gridBagConstraints13);
			jPanel.add(appNameLabel, gridBagConstraints2);
			jPanel.add(byLabel, gridBagConstraints1);
			jPanel.add(releaseDateLabel, gridBagConstraints4);
			jPanel.add(versionLabel, gridBagConstraints5);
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
			FlowLayout flowLayout = new FlowLayout();
			// Zero gaps keep the button panel as small as the button.
			flowLayout.setHgap(0);
			flowLayout.setVgap(0);
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = -1;
			gridBagConstraints11.gridy = -1;
			jPanel1 = new JPanel();
			jPanel1.setLayout(flowLayout);
			jPanel1.add(getCloseButton(), null);
		}
		return jPanel1;
	}
}

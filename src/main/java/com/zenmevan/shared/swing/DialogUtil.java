package com.zenmevan.shared.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * This class contains a static method for standardizing how all dialogs in Swing
 * behave.
 */
public final class DialogUtil {

	/**
	 * The convenience method will ensure some standards with the dialog's
	 * behavior, including:
	 * 
	 * <ul>
	 * <li>that the dialog will be closed when focus is in the dialog and the
	 * Escape key is pressed</li>
	 * <li>that a default button is specified so that the enter/return
	 * will result in the same behavior as clicking the default button</li>
	 * <li>that the dialog is positioned relative to some parent component.</li>
	 * </ul>
	 * @param dialog the dialog instance whose behaviors are being standardized.
	 * @param parentComponent the parent component relative to which this dialog
	 * should be positioned.
	 * @param defaultButton that default button to used, such as the cancel or
	 * "Ok" button.
	 */
	public static final void standardize(final JDialog dialog, Component parentComponent,
		JButton defaultButton) {

		// WHEN_IN_FOCUSED_WINDOW makes Escape work wherever focus is inside the dialog; it only
		// hides the dialog.
		dialog.getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
			JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Enter triggers this button; a null button leaves the dialog without a default.
		dialog.getRootPane().setDefaultButton(defaultButton);
		
		// Pack comes before positioning so that centering uses the final size.
		dialog.pack();
		dialog.setLocationRelativeTo(parentComponent);
	}
}

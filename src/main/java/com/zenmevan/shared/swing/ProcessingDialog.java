package com.zenmevan.shared.swing;

import com.zenmevan.shared.Messages;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * ProcessingDialog is a modal dialog that runs a ProcessingThread while
 * showing its message and progress. Cancel interrupts the thread. The dialog
 * closes when the thread ends and then shows the thread's final message, if
 * it has one.
 */
public class ProcessingDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private ProcessingThread thread;
	private JLabel messageLabel = new JLabel();
	private JProgressBar progressBar = new JProgressBar();
	private JButton cancelButton = new JButton(Messages.getString("button.cancel"));
	private Timer timer;

	/**
	 * Construct the dialog for the given thread, which is started when the
	 * dialog is shown.
	 * @param owner the parent frame.
	 * @param title the dialog's title.
	 * @param thread the thread doing the work.
	 */
	public ProcessingDialog(Frame owner, String title, ProcessingThread thread) {
		super(owner, title, true);
		this.thread = thread;
		JPanel panel = new JPanel(new BorderLayout(0, 6));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(messageLabel, BorderLayout.NORTH);
		panel.add(progressBar, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(cancelButton);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(panel);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ProcessingDialog.this.thread.interrupt();
			}
		});
		timer = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				update();
			}
		});
		update();
		DialogUtil.standardize(this, owner, cancelButton);
	}

	/**
	 * Shows the progress, and closes the dialog once the thread has ended.
	 */
	protected void update() {
		messageLabel.setText(thread.getMessage());
		progressBar.setMinimum(thread.getMinProgress());
		progressBar.setMaximum(thread.getMaxProgress());
		progressBar.setValue(thread.getProgress());
		if (timer.isRunning() && !thread.isAlive()) {
			timer.stop();
			setVisible(false);
			String finalMessage = thread.getFinalMessage();
			if (finalMessage != null && finalMessage.length() > 0) {
				JOptionPane.showMessageDialog(getOwner(), finalMessage, getTitle(),
						thread.getFinalMessageOptionPaneType());
			}
		}
	}

	/**
	 * Showing the dialog the first time starts the thread.
	 */
	public void setVisible(boolean b) {
		if (b && thread.getState() == Thread.State.NEW) {
			thread.start();
			timer.start();
		}
		super.setVisible(b);
	}
}

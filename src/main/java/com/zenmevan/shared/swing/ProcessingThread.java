package com.zenmevan.shared.swing;

/**
 * A thread doing work that a ProcessingDialog shows the progress of.
 * Subclasses stop working when interrupt() is called.
 */
public abstract class ProcessingThread extends Thread {

	/**
	 * @return the message describing the work.
	 */
	public abstract String getMessage();

	/**
	 * @return the lowest progress value.
	 */
	public abstract int getMinProgress();

	/**
	 * @return the highest progress value.
	 */
	public abstract int getMaxProgress();

	/**
	 * @return the current progress value.
	 */
	public abstract int getProgress();

	/**
	 * @return the message shown when the work is done, or an empty string for none.
	 */
	public abstract String getFinalMessage();

	/**
	 * @return the JOptionPane message type of the final message.
	 */
	public abstract int getFinalMessageOptionPaneType();
}

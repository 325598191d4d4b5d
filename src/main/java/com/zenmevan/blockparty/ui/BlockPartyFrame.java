/*
 * Runs the application's main window, with a stations tab and a files tab, and the worker threads
 * that play or record radio streams and play MP3 files. A StationPlayerThread pipes stream bytes
 * into a JLayer Player, a RecorderThread splits a stream into temp files and then names, moves and
 * tags them, and a FilePlayerThread plays one file. The worker threads and the event thread share
 * stationPlayerThread, filePlayerThread and recorderMap, and workers post tree and table updates
 * back with SwingUtilities. limitActions enables each control from that shared state, and timers
 * repaint the tables and rotate the status text. Closing stops every recorder, waits for each one
 * to finish its file, saves stations and settings, and then exits.
 */
package com.zenmevan.blockparty.ui;

import com.zenmevan.blockparty.FilenameGenerator;
import com.zenmevan.blockparty.ID3Tags;
import com.zenmevan.blockparty.InputStreamFactory;
import com.zenmevan.blockparty.PlaylistImporter;
import com.zenmevan.blockparty.RecorderOptions;
import com.zenmevan.blockparty.SearchParameter;
import com.zenmevan.blockparty.Settings;
import com.zenmevan.blockparty.Station;
import com.zenmevan.blockparty.Stations;
import com.zenmevan.blockparty.StationsListener;
import com.zenmevan.radioclient.MetaDataListener;
import com.zenmevan.radioclient.RadioInputStream;
import com.zenmevan.shared.ExampleFileFilter;
import com.zenmevan.shared.FileUtil;
import com.zenmevan.shared.swing.AboutDialog;
import com.zenmevan.shared.swing.ChooserFileFilter;
import com.zenmevan.shared.swing.DirectoryNode;
import com.zenmevan.shared.swing.DirectoryTreeModel;
import com.zenmevan.shared.swing.ProcessingDialog;
import com.zenmevan.shared.swing.ProcessingThread;
import com.zenmevan.shared.swing.SortableTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.Player;

import org.blinkenlights.jid3.ID3Exception;

/**
 * Main application frame.
 * 
 */
public final class BlockPartyFrame extends JFrame implements MetaDataListener,
		StationsListener {

	/**
	 * The stream types.
	 */
	public static enum StreamType {
		PLAYER, RECORDER
	}

	/**
	 * Consumes {@code RadioInputStream}s from a {@code Station}.
	 * 
	 */
	abstract class ConsumerThread extends Thread {

		/**
		 * Ends the read loop in run. It is set at end of stream, when no output stream can be had,
		 * by interrupt, and by the recorder once it has written its last block.
		 */
		protected boolean done;
		protected RadioInputStream in;
		/**
		 * Set only by interrupt. It tells a stop by the user apart from a natural end, so run's
		 * finally calls aborted() just for user stops.
		 */
		protected boolean interrupted;
		/**
		 * Opened lazily by run on the first non-empty read. The recorder closes it and sets it to
		 * null at each file boundary, and write then opens the next one.
		 */
		protected OutputStream out;
		protected Station station;

		/**
		 * Create a consumer thread for a station.
		 * 
		 * @param station
		 *            the station being consumed
		 */
		public ConsumerThread(final Station station) {
			// The radio stream is obtained here, before the thread starts, so the subclass
			// constructors can register metadata listeners on in before any data is read.
			super();
			this.station = station;
			in = InputStreamFactory.getRadioInputStream(station);
		}

		/**
		 * Peform when aborted. Default does nothing.
		 */
		protected void aborted() {
			// does nothing
		}

		/**
		 * Perform at the end of the run.
		 */
		protected void endOfRun() {
			// does nothing
		}

		/**
		 * Interrupt the thread.
		 */
		@Override
		public void interrupt() {
			// Stops the thread through the done flag, which run checks between reads, and not
			// through Thread.interrupt. A stream that is still connecting is disconnected here.
			done = true;
			interrupted = true;
			if (in.isConnecting()) {
				in.disconnect();
			}
			// endOfRun runs here on the caller's thread and again in run's finally block, so every
			// override must tolerate being called twice.
			endOfRun();
		}

		/**
		 * Do the consuming thing.
		 */
		@Override
		public void run() {
			startOfRun();
			int read;
			// The read buffer size comes from the consumer.buffer.size setting and is parsed as a
			// decimal integer.
			byte buf[] = new byte[new Integer(
					Settings.getSetting("consumer.buffer.size")).intValue()];
			try {
				while (!done) {
					try {
						// A return of -1 means end of stream, and the loop ends without aborted()
						// being called.
						if ((read = in.read(buf)) == -1) {
							done = true;
							continue;
						}
						// Zero-length reads write nothing and open no output. A station that
						// connects but never sends data therefore produces no output file and
						// starts no player.
						if (read > 0) {
							if (out == null) {
								out = getOutputStream();
							}
							// getOutputStream may return null, for example when the recorder
							// reached its block quantity or could not create a temp file.
							// Consumption then stops.
							if (out == null) {
								done = true;
								continue;
							}
							// Goes through the overridable write so that RecorderThread can count
							// bytes or check time and split the output into several files.
							write(out, buf, 0, read);
						}
					} catch (IOException e) {
						// A read error is only logged and the loop keeps reading until done is set
						// by some other path.
						log.log(Level.SEVERE, "Read error", e);
					}
				}
			} finally {
				// aborted runs before the streams are closed, so a recorder can still finish and
				// keep the partly written file. It also sets out to null, so the close below is
				// then skipped.
				if (interrupted) {
					aborted();
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						log.log(Level.SEVERE, "Error closing input stream", e);
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						log.log(Level.SEVERE, "Error closing output stream", e);
					}
				}
				// This second endOfRun call happens on the consumer thread itself, after the
				// streams are closed.
				endOfRun();
			}
		}

		/**
		 * Perform at the beginning of the run.
		 */
		protected void startOfRun() {
			// does nothing
		}

		/**
		 * Write the data. Default implememtation just writes the data into the
		 * stream.
		 * 
		 * @param stream
		 *            the output stream
		 * @param buf
		 *            the data buffer
		 * @param offset
		 *            the start position in the buffer
		 * @param length
		 *            the amount of data to write
		 * @throws IOException
		 */
		protected void write(final OutputStream stream, final byte[] buf,
				final int offset, final int length) throws IOException {
			stream.write(buf, 0, length);
		}

		/**
		 * Get the output stream that receives data. May be null.
		 * 
		 * @return the output stream that receives data.
		 */
		protected abstract OutputStream getOutputStream();

		/**
		 * Get the station.
		 * 
		 * @return the station
		 */
		public final Station getStation() {
			return station;
		}

		/**
		 * Set the station.
		 * 
		 * @param station
		 *            the station to set
		 */
		public final void setStation(final Station station) {
			this.station = station;
		}

	}

	/**
	 * Plays back files.
	 * 
	 */
	class FilePlayerThread extends Thread {

		private File file;
		private InputStream in;

		/**
		 * Create a file player thread for a file.
		 * 
		 * @param file
		 *            file being played
		 */
		public FilePlayerThread(final File file) {
			super();
			this.file = file;
		}

		/**
		 * Interrupt the thread.
		 */
		@Override
		public void interrupt() {
			// Stops playback by closing the stream the Player reads from. in is assigned at the
			// start of run.
			try {
				in.close();
			} catch (IOException e) {
				log.log(Level.SEVERE, "Interrupt error", e);
			}
		}

		/**
		 * Do the playing thing.
		 */
		@Override
		public void run() {
			try {
				in = new FileInputStream(file);
				// Player.play blocks this thread until the file ends or its stream is closed by
				// interrupt.
				new Player(in).play();
			} catch (Exception e) {
				log.log(Level.SEVERE, "Error playing file.", e);
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e1) {
					log.log(Level.SEVERE, "Error closing file.", e1);
				}
			} finally {
				// Clears the frame's reference on a normal end and on an error alike, so the
				// refresh timer's limitActions call enables the play buttons again.
				filePlayerThread = null;
			}
		}

		/**
		 * Get the file that is playing.
		 * 
		 * @return file being played
		 */
		public File getFile() {
			return file;
		}

	}

	/**
	 * Plays back stations.
	 * 
	 */
	class StationPlayerThread extends ConsumerThread {

		/**
		 * This field shadows ConsumerThread.out. run stores the returned pipe in the inherited
		 * field and closes it from there, and closing it ends the player thread's input.
		 */
		private PipedOutputStream out;

		/**
		 * Create a player thread for a station.
		 * 
		 * @param station
		 *            the station to play
		 */
		public StationPlayerThread(final Station station) {
			super(station);
			// The frame itself receives this stream's metadata, so stream titles and URLs appear
			// in the rotating status text.
			in.addMetaDataListener(BlockPartyFrame.this);
		}

		/**
		 * Perform when the thread terminates.
		 */
		@Override
		protected void endOfRun() {
			super.endOfRun();
			// The field is cleared only if it still refers to this thread, because a newer player
			// may already have been started and stored there.
			if (stationPlayerThread == this) {
				stationPlayerThread = null;
			}
			// Tree nodes are changed on the event thread, because this method is reached from both
			// the consumer thread and the stopping thread.
			SwingUtilities.invokeLater(new Thread() {
				@Override
				public void run() {
					StationNavigatorTreeModel treeModel = (StationNavigatorTreeModel) stationNavigatorTree
							.getModel();
					NowPlayingMutableTreeNode nowPlayingNode = treeModel
							.getNowPlayingNode();
					// This guard matters because endOfRun runs twice per thread and the station
					// must be removed only once.
					if (nowPlayingNode.containsStation(station)) {
						nowPlayingNode.removeStation(getStation());
					}
					// When no station is left playing, the now-playing node is removed from its
					// parent, and listeners are notified with the old child index.
					if (nowPlayingNode.getStations().size() == 0) {
						DefaultMutableTreeNode parent = (DefaultMutableTreeNode) nowPlayingNode
								.getParent();
						if (parent != null) {
							int index = parent.getIndex(nowPlayingNode);
							parent.remove(index);
							treeModel.nodesWereRemoved(parent,
									new int[] { index },
									new Object[] { nowPlayingNode });
						}
					}
				}
			});
		}

		/**
		 * Perform at the start of the thread.
		 */
		@Override
		protected void startOfRun() {
			// The station is added to the node on the consumer thread. Only inserting the node
			// into the tree is posted to the event thread.
			StationNavigatorTreeModel treeModel = (StationNavigatorTreeModel) stationNavigatorTree
					.getModel();
			NowPlayingMutableTreeNode nowPlayingNode = treeModel
					.getNowPlayingNode();
			nowPlayingNode.addStation(getStation());
			SwingUtilities.invokeLater(new Thread() {
				@Override
				public void run() {
					StationNavigatorTreeModel treeModel = (StationNavigatorTreeModel) stationNavigatorTree
							.getModel();
					// A result of -1 means the node is already in the tree, so nothing is inserted
					// twice when playback restarts.
					int index = getNowPlayingNodeInsertPosition();
					if (index != -1) {
						treeModel.insertNodeInto(treeModel.getNowPlayingNode(),
								(MutableTreeNode) treeModel.getRoot(), index);
					}
				}
			});
		}

		/**
		 * Get the position to insert the now playing node into the tree. Favor
		 * inserting above the now recording node. Return -1 if the now playing
		 * node already exists.
		 * 
		 * @return insert position, -1 if already exists
		 */
		protected int getNowPlayingNodeInsertPosition() {
			// Places the now-playing node just above the now-recording node. For example, with
			// root children [A, B, NowRecording] the result is 2, so NowRecording moves to 3. With
			// no recording node, the result is the child count, which appends the node.
			int index = -1;
			StationNavigatorTreeModel treeModel = (StationNavigatorTreeModel) stationNavigatorTree
					.getModel();
			MutableTreeNode root = (MutableTreeNode) treeModel.getRoot();
			if (root.getIndex(treeModel.getNowPlayingNode()) == -1) {
				index = root.getIndex(treeModel.getNowRecordingNode());
				if (index == -1) {
					index = root.getChildCount();
				}
			}
			return index;
		}

		/**
		 * Get the position to insert the now recording into the tree. Return -1
		 * if the now recording node already exists.
		 * 
		 * @return insert position, -1 if already exists
		 */
		protected int getNowRecordingNodeInsertPosition() {
			// Appends the now-recording node after every existing child, or returns -1 when it is
			// already present.
			int index = -1;
			StationNavigatorTreeModel treeModel = (StationNavigatorTreeModel) stationNavigatorTree
					.getModel();
			MutableTreeNode root = (MutableTreeNode) treeModel.getRoot();
			if (root.getIndex(treeModel.getNowRecordingNode()) == -1) {
				index = root.getChildCount();
			}
			return index;
		}

		/**
		 * Get the output stream for the player.
		 * 
		 * @return piped output stream
		 */
		@Override
		protected OutputStream getOutputStream() {
			// Builds a pipe. The consumer thread writes stream bytes into out, and a separate
			// thread decodes them from the connected PipedInputStream with a JLayer Player.
			out = new PipedOutputStream();
			PipedInputStream in;
			try {
				in = new PipedInputStream(out);

				// Start the player thread.
				new Thread() {
					public void run() {
						try {
							// play blocks until the pipe is closed in run's finally block or the
							// data ends, so this player thread ends together with the consumer.
							new Player(in).play();
						} catch (JavaLayerException e) {
							log.log(Level.SEVERE, "Unable to play stream.", e);
						}
					}
				}.start();
			} catch (IOException e) {
				log.log(Level.SEVERE, "Error in player.", e);
			}
			return out;
		}
	}

	/**
	 * Records streams to files.
	 * 
	 */
	class RecorderThread extends ConsumerThread implements MetaDataListener {

		/**
		 * Stream titles collected for the current file, without consecutive repeats. endOfFile
		 * joins them into the lyrics tag.
		 */
		private Vector<String> lyrics = new Vector<String>();
		/**
		 * The temp file that receives the current block. endOfFile renames or copies it to its
		 * generated name.
		 */
		private File file;
		/**
		 * The limit of the current block, taken from progress. In time units it is compared with
		 * System.currentTimeMillis, and in megabytes with the byte count totalRead.
		 */
		private long max;
		private long now;
		private RecorderOptions options;
		private Progress progress;

		/**
		 * Bytes written to the current block. It is only used when the duration units are
		 * megabytes.
		 */
		private long totalRead;

		/**
		 * Create a recorder thread for a station.
		 * 
		 * @param station
		 *            station to record
		 * @param options
		 *            recording options
		 * @param progress
		 *            recording progress
		 */
		public RecorderThread(final Station station, final Progress progress,
				final RecorderOptions options) {
			super(station);
			// The recorder listens to its own stream's metadata so that the titles end up in its
			// files' tags.
			in.addMetaDataListener(this);
			this.progress = progress;
			this.options = options;
			// Resets the shared Progress object that the station table renders in column 1, using
			// these options.
			progress.reset(options);
		}

		/**
		 * Perform when aborted.
		 */
		@Override
		protected void aborted() {
			// A stopped recording still gets its partial file closed, named, moved and tagged
			// instead of staying in the temp directory.
			endOfFile();
		}

		/**
		 * Perform at the end of the file.
		 */
		protected void endOfFile() {
			// Closes the current block and sets out to null, so the next write opens a new temp
			// file. It then generates the final name, moves the file there, tags it, and refreshes
			// the file table.
			try {
				out.close();
				out = null;

				// Rename.
				String name = new FilenameGenerator().generateFilename(station);
				// The generator advanced the station's sequence number, which is stored at exit.
				Stations.getInstance().stationChanged();
				// With no generated name, the user is told and the temp file stays where it is.
				// invokeAndWait holds the recorder until the dialog is closed.
				if (name == null) {
					SwingUtilities.invokeAndWait(new Thread() {
						public void run() {
							JOptionPane
									.showMessageDialog(
											BlockPartyFrame.this,
											Messages.getString("message.unable.to.generate.filename"),
											Messages.getString("title.error"),
											JOptionPane.ERROR_MESSAGE);
						}
					});
				} else {
					// Need directory.
					File targetFile = new File(name);
					File targetFolder = targetFile.getParentFile();
					if (!targetFolder.exists()) {
						if (!targetFolder.mkdirs()) {
							SwingUtilities
									.invokeAndWait(new Thread() {
										public void run() {
											JOptionPane
													.showMessageDialog(
															BlockPartyFrame.this,
															Messages.getString("message.unable.to.create.station.subfolder"),
															Messages.getString("title.error"),
															JOptionPane.ERROR_MESSAGE);
										}
									});
						}
					}

					// Moving, tagging and refreshing are done only when the target folder exists,
					// either already or after mkdirs succeeded.
					if (targetFolder.exists()) {
						// renameTo can fail, for example when the temp directory and the target
						// are on different file systems. The temp file is then copied to the
						// target and deleted; only when that fails too is it marked for deletion
						// when the JVM exits.
						if (!file.renameTo(targetFile)
								&& !(FileUtil.extractFile(new FileInputStream(file), name) && file.delete())) {
							file.deleteOnExit();
							SwingUtilities.invokeAndWait(new Thread() {
								public void run() {
									JOptionPane
											.showMessageDialog(
													BlockPartyFrame.this,
													Messages.getString("message.unable.to.rename.file"),
													Messages.getString("title.error"),
													JOptionPane.ERROR_MESSAGE);
								}
							});
						}

						// Tag.
						if (station.isAutoTagEnabled()) {
							// Joins the collected titles with the platform line separator. For
							// example, [A, B] becomes "A", a newline, then "B".
							StringBuffer lyricsBuf = new StringBuffer();
							String cr = System.getProperty("line.separator");
							for (String lyric : lyrics) {
								if (lyricsBuf.length() > 0) {
									lyricsBuf.append(cr);
								}
								lyricsBuf.append(lyric);
							}
							// The tags are fixed values: the application title as artist, the
							// station name as album, the station genre, and the current calendar
							// year as year.
							Properties newTags = new Properties();
							newTags.put(ID3Tags.ARTIST,
									Messages.getString("title.app"));
							newTags.put(ID3Tags.ALBUM, station.getName());
							newTags.put(ID3Tags.GENRE, station.getGenre());
							Calendar calendar = Calendar.getInstance();
							newTags.put(ID3Tags.YEAR,
									Integer.toString(calendar
											.get(Calendar.YEAR)));
							if (lyricsBuf.length() > 0) {
								newTags.put(ID3Tags.LYRICS,
										lyricsBuf.toString());
							}
							// The comment tag is written only when the default comment message is
							// not empty.
							String comment = Messages
									.getString("default.comment.tag");
							if (!"".equals(comment)) {
								newTags.put(ID3Tags.COMMENTS, comment);
							}
							try {
								// The tags are written to targetFile. If the move failed above,
								// the file is not there and the error is only logged.
								ID3Tags.saveTags(targetFile, newTags);
							} catch (Exception e) {
								log.log(Level.SEVERE, "Unable to save tags.", e);
							} finally {
								// Keeps the last title, so the next file starts with the song that
								// is still playing when the split happens.
								if (lyrics.size() > 0) {
									String lastLyric = lyrics.lastElement();
									lyrics.clear();
									lyrics.add(lastLyric);
								}
							}
						}

						// Refresh, on the event thread.
						SwingUtilities.invokeLater(new Thread() {
							@Override
							public void run() {
								refreshFiles();
							}
						});
					}
				}
			} catch (Exception e) {
				log.log(Level.SEVERE, "Error closing output stream.", e);
			}
		}

		/**
		 * Perform at the end of the run.
		 */
		@Override
		protected void endOfRun() {
			super.endOfRun();
			// Resets the progress, so the station's progress cell goes back to its idle state.
			progress.reset();
			SwingUtilities.invokeLater(new Thread() {
				@Override
				public void run() {
					// The map is changed on the event thread only. stopRecorder has usually
					// removed the entry already, and a newer recorder of the station keeps its own.
					recorderMap.remove(station, RecorderThread.this);
					StationNavigatorTreeModel treeModel = (StationNavigatorTreeModel) stationNavigatorTree
							.getModel();
					NowRecordingMutableTreeNode nowRecordingNode = treeModel
							.getNowRecordingNode();
					// Removes the station from the now-recording node. When the node becomes empty
					// it is taken out of the tree, in the same way as the now-playing node.
					nowRecordingNode.removeStation(getStation());
					if (nowRecordingNode.getStations().size() == 0) {
						DefaultMutableTreeNode parent = (DefaultMutableTreeNode) nowRecordingNode
								.getParent();
						if (parent != null) {
							int index = parent.getIndex(nowRecordingNode);
							parent.remove(index);
							treeModel.nodesWereRemoved(parent,
									new int[] { index },
									new Object[] { nowRecordingNode });
						}
					}
				}
			});
		}

		/**
		 * Called when metadata is received.
		 * 
		 * @param metaData
		 *            meta data properties
		 */
		@Override
		public void metaDataReceived(final Properties metaData) {
			// Only StreamTitle is used. A null or empty title is ignored, as is a title equal to
			// the last one stored. For example, A, A, B stores [A, B].
			String newLyric = metaData.getProperty("StreamTitle");
			if (newLyric != null && !"".equals(newLyric)) {
				if (lyrics.size() > 0) {
					if (lyrics.get(lyrics.size() - 1).equals(newLyric)) {
						return;
					}
				}
				lyrics.add(newLyric);
			}
		}

		/**
		 * Perform at the beginning of the run.
		 */
		@Override
		protected void startOfRun() {

			StationNavigatorTreeModel treeModel = (StationNavigatorTreeModel) stationNavigatorTree
					.getModel();
			NowRecordingMutableTreeNode nowRecordingNode = treeModel
					.getNowRecordingNode();
			// The station is added to the node on this thread. refreshStationNavigator on the
			// event thread then rebuilds the tree and restores the selection.
			nowRecordingNode.addStation(getStation());
			SwingUtilities.invokeLater(new Thread() {
				@Override
				public void run() {
					refreshStationNavigator();
				}
			});
		}

		/**
		 * Write into the file.
		 * 
		 * @param stream
		 *            output stream
		 * @param buf
		 *            input buffer
		 * @param offset
		 *            start position in buffer
		 * @param length
		 *            amount to save
		 * @throws IOException
		 */
		@Override
		protected void write(OutputStream stream, final byte[] buf,
				int offset, int length) throws IOException {
			// In time units, a block ends when the current time passes max. The buffer that
			// crosses the limit is then written whole into the next file.
			now = System.currentTimeMillis();
			switch (options.getDurationUnits()) {
			case HOURS:
			case MINUTES:
			case SECONDS:
				if (now > max) {
					// Puts the progress at its maximum before the file is closed, so the cell
					// shows 100%.
					progress.setPosition(max); // shows 100%
					endOfFile();
				} else {
					progress.setPosition(now);
				}
				break;
			case MEGABYTES:
				// A byte limit is split exactly inside the buffer. For example, with max
				// 1,000,000, totalRead 999,000 and length 4096, rest is 1000. Those 1000 bytes go
				// to the old file, offset becomes 1000, length becomes 3096, and totalRead
				// restarts at 3096 for the new file.
				if (totalRead + length > max) {
					progress.setPosition(max); // shows 100%
					// The cast fits because rest is smaller than length, an int, in this branch.
					int rest = (int) (max - totalRead);
					stream.write(buf, offset, rest);
					endOfFile();
					offset += rest;
					length -= rest;
					totalRead = 0;
				} else {
					progress.setPosition(totalRead + length);
				}
				// What is left of the buffer is counted in the block it goes to.
				totalRead += length;
				break;
			// Other units never split, so everything goes into one file until the stream ends or
			// is stopped.
			default:
				break;
			}

			// Open a new file if there is no current output stream.
			if (out == null) {
				out = getOutputStream();
				// stream is pointed at the new file, so the rest of the buffer lands there and not
				// in the closed one.
				stream = out;
			}
			// stream is null when the block quantity was reached or the temp file failed. The
			// remaining bytes are then dropped, and done is already set in the first case.
			if (stream != null) {
				stream.write(buf, offset, length);
			}
		}

		/**
		 * Get the output stream.
		 * 
		 * @return output stream; null on error
		 */
		@Override
		protected OutputStream getOutputStream() {
			try {
				// No new block is opened once getBlock()+1 reaches the requested quantity. Setting
				// done ends run's loop after this write.
				if (progress.getBlock() + 1 >= options.getQuantity()) {
					done = true;
					return null;
				}
				// nextBlock advances the progress before max is read, so max comes from the block
				// just opened.
				progress.nextBlock();
				// Each block goes to its own temp file with the prefix blockparty in the default
				// temp directory. It is renamed only in endOfFile.
				file = File.createTempFile("blockparty", ".tmp");
				out = new FileOutputStream(file);
				max = progress.getMaximum();
				return out;
			} catch (IOException e) {
				log.log(Level.SEVERE, "Unable to create temp file.", e);
				SwingUtilities.invokeLater(new Thread() {
					@Override
					public void run() {
						JOptionPane
								.showMessageDialog(
										BlockPartyFrame.this,
										Messages.getString("message.unable.to.create.temp.file"),
										Messages.getString("title.error"),
										JOptionPane.ERROR_MESSAGE);
					}
				});
				// A null return also ends recording. The error dialog is posted to the event
				// thread and does not block this thread.
				return null;
			}
		}

	}

	private static final long serialVersionUID = 1L;

	/**
	 * The single frame is created eagerly, when the class is initialized, and getInstance returns
	 * it.
	 */
	private static BlockPartyFrame instance = new BlockPartyFrame();

	/**
	 * Return the singleton instance.
	 * 
	 * @return the frame
	 */
	public static BlockPartyFrame getInstance()
	{
		return instance;
	}

	private Logger log = Logger.getLogger(BlockPartyFrame.class.getName());
	private JTabbedPane jTabbedPane = null;
	private JPanel jPanel = null;
	private JMenuBar jJMenuBar = null;
	private JPanel jContentPane = null;
	private JMenu helpMenu = null;
	private JMenu fileMenu = null;
	private JMenuItem exitMenuItem = null;
	private JMenuItem aboutMenuItem = null;
	private JLabel statusLabel = null;
	private JTable stationTable = null;
	private JPanel stationPanel = null;
	private JTree stationNavigatorTree = null;
	private JButton recordStationButton = null;
	private JToolBar jToolBar = null;
	private JButton stopStationButton = null;
	private JButton stopFileButton = null;
	/**
	 * Three rotating status entries: [0] the stream title, [1] the stream URL, [2] what is
	 * playing, or the ready text. statusTimer shows the non-empty ones in turn.
	 */
	private String[] statusText = { "", "", "" };
	/**
	 * Index of the entry statusTimer shows next. It wraps modulo statusText.length.
	 */
	private int statusIndex = 0;
	/**
	 * At most one station player. It is set by playSelectedStation and cleared by the thread's own
	 * endOfRun.
	 */
	private StationPlayerThread stationPlayerThread = null;
	private JMenuItem settingsMenuItem = null;
	private JMenuItem modifyFilePopupMenuItem = null;
	private JMenuItem renameFilePopupMenuItem = null;
	private JMenuItem renameDirPopupMenuItem = null;
	private JMenuItem removeStationPopupMenuItem = null;
	private JButton removeStationButton = null;
	private JMenuItem removeFilePopupMenuItem = null;
	private JButton removeFileButton = null;
	private JMenuItem removeDirPopupMenuItem = null;
	private JButton refreshFilesButton = null;
	/**
	 * One recorder per station. Entries are added by the record button, removed by
	 * stopRecorder(Station), and removed by endOfRun on the event thread when the mapped value is
	 * that same recorder.
	 */
	private HashMap<Station, RecorderThread> recorderMap = new HashMap<Station, RecorderThread>();
	private JButton playStationButton = null;
	private JButton playFileButton = null;
	private JMenuItem newDirPopupMenuItem = null;
	/**
	 * Restricts the directory tree model to mp3 files.
	 */
	private ExampleFileFilter mp3Filter = new ExampleFileFilter("mp3");
	private JMenuItem moveFilePopupMenuItem = null;
	private JButton modifyTagsButton = null;
	private JMenuItem modifyStationPopupMenuItem = null;
	private JButton modifyStationButton = null;
	private JMenuItem licenseAgreementMenuItem = null;
	private JSplitPane jSplitPane1 = null;
	private JSplitPane jSplitPane = null;
	private JSeparator jSeparator5 = null;
	private JSeparator jSeparator4 = null;
	private JSeparator jSeparator3 = null;
	private JSeparator jSeparator2 = null;
	private JSeparator jSeparator = null;
	private JScrollPane jScrollPane3 = null;
	private JScrollPane jScrollPane2 = null;
	private JScrollPane jScrollPane1 = null;
	private JScrollPane jScrollPane = null;
	private JPanel jPanel2 = null;
	private JPanel jPanel1 = null;
	private JToolBar jJToolBarBar = null;
	private JMenuItem importPlaylistMenuItem = null;
	private JMenuItem importMultiplePlaylistsMenuItem = null;
	private FindFilesDialog findFileDialog = null;
	private JButton findFileButton = null;
	private JTable fileTable = null;
	private FilePlayerThread filePlayerThread = null;
	private JPanel filePanel = null;
	private JTree directoryNavigatorTree = null;
	/**
	 * Folder where file choosers open. It is updated to the last folder chosen for moving or
	 * importing.
	 */
	private File currentDir = new File(Settings
			.getSetting("recordings.output.directory"));
	private JMenuItem contentsMenuItem = null;
	private JButton addStationButton = null;
	/**
	 * Orders files by absolute path, so that find-next walks the files in a stable order.
	 */
	private Comparator<File> fileComparator;

	// Timers.
	private Timer lastModifiedTimer;

	/**
	 * Used to track find file operations.
	 */
	private Vector<SearchParameter> lastSearchParameters;

	/**
	 * Fires every second. It repaints the station table so progress cells advance, and
	 * re-evaluates the enabled controls.
	 */
	private Timer refreshTimer;

	/**
	 * Fires every three seconds and shows the next non-empty status entry.
	 */
	private Timer statusTimer;

	/**
	 * This method initializes this
	 * 
	 */
	public BlockPartyFrame() {
		super();

		// initialize builds every component through the lazy getters, so the tables, trees and
		// buttons used below are non-null.
		initialize();

		// Sets the tooltip background to white in the UIManager defaults.
		UIManager.put("ToolTip.background", Color.white);

		// Set up the station table popup menu.
		setupStationTablePopupMenu();

		// Set up the file table popup menu.
		setupFileTablePopupMenu();

		// Set up the file navigator popup menu.
		setupFileNavigatorPopupMenu();

		// Set up the station table.
		stationTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					public void valueChanged(final ListSelectionEvent e) {
						// Waits for the selection to settle, so limitActions does not run for
						// every step of a drag.
						if (!e.getValueIsAdjusting()) {
							limitActions();
						}
					}

				});
		stationTable.getColumnModel().getColumn(0).setPreferredWidth(300);
		stationTable.getColumnModel().getColumn(0)
				.setCellRenderer(new StationNameRenderer());
		stationTable.getColumnModel().getColumn(1)
				.setCellRenderer(new ProgressRenderer());
		SortableTableModel stationTableModel = (SortableTableModel) stationTable
				.getModel();
		stationTableModel.setTableHeader(stationTable.getTableHeader());
		stationTableModel.setSortingStatus(0, 1);
		stationTableModel.setColumnComparator(0, new Comparator<Station>() {
			public int compare(final Station station1, final Station station2) {
				return station1.getName().compareTo(station2.getName());
			}
		});
		stationTableModel.setColumnComparator(1, new Comparator<Progress>() {
			public int compare(final Progress p1, final Progress p2) {
				int percent1 = p1.getPercentComplete();
				int percent2 = p2.getPercentComplete();
				// Sorts by percent descending. For example, p1 at 80 and p2 at 20 gives -1, so the
				// station that is further along comes first.
				return percent1 < percent2 ? 1 : percent1 > percent2 ? -1 : 0;
			}
		});

		// Set up the station navigator tree.
		stationNavigatorTree
				.setCellRenderer(new StationNavigatorTreeCellRenderer());

		// Set up the directory navigator tree.
		File outputDir = new File(Settings
				.getSetting("recordings.output.directory"));
		DirectoryTreeModel treeModel = (DirectoryTreeModel) directoryNavigatorTree
				.getModel();
		treeModel.setFileFilter(mp3Filter);
		// Loads the tree from the configured output directory and selects row 0. Selecting the
		// root fills the file table through directorySelectionChanged.
		treeModel.refresh(outputDir);
		directoryNavigatorTree.setSelectionPath(directoryNavigatorTree
				.getPathForRow(0));

		// Set up the file table.
		fileTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					public void valueChanged(final ListSelectionEvent e) {
						if (!e.getValueIsAdjusting()) {
							limitActions();
						}
					}

				});
		fileTable.getColumnModel().getColumn(0)
				.setCellRenderer(new FileNameRenderer());
		fileTable.getColumnModel().getColumn(0).setPreferredWidth(300);
		fileTable.getColumnModel().getColumn(1)
				.setCellRenderer(new FileSizeRenderer());
		fileTable.getColumnModel().getColumn(2).setPreferredWidth(100);
		fileTable.getColumnModel().getColumn(2)
				.setCellRenderer(new FileLastModifiedRenderer());

		// Set up sortable table model.
		final SortableTableModel fileTableModel = (SortableTableModel) fileTable
				.getModel();
		fileTableModel.setTableHeader(fileTable.getTableHeader());
		fileTableModel.setSortingStatus(0, 1);

		// Set up comparators.
		fileTableModel.setColumnComparator(1, new Comparator<File>() {
			public int compare(final File file1, final File file2) {
				if (file2.length() > file1.length()) {
					return -1;
				} else if (file1.length() > file2.length()) {
					// Ascending by length: a larger file1 returns 1 and sorts after file2.
					return 1;
				}
				return 0;
			}
		});
		fileTableModel.setColumnComparator(2, new Comparator<File>() {
			public int compare(final File file1, final File file2) {
				if (file2.lastModified() > file1.lastModified()) {
					return -1;
				} else if (file1.lastModified() > file2.lastModified()) {
					return 1;
				}
				return 0;
			}
		});

		// Limit actions.
		limitActions();

		// Set up status text.
		resetStatusText();

		// Set up timers.
		statusTimer = new Timer(3000, new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				assert statusText[2] != null && !"".equals(statusText[2]);
				// Skips empty entries. For example, with {"", "", "Now playing X"} and the index
				// at 0, the index moves to 2. Entry 2 is never empty, so the loop ends.
				while (statusText[statusIndex] == null
						|| "".equals(statusText[statusIndex])) {
					statusIndex = (statusIndex + 1) % statusText.length;
				}
				statusLabel.setText(statusText[statusIndex]);
				statusIndex = (statusIndex + 1) % statusText.length;
			}
		});
		// An initial delay of 0 shows the first entry at once instead of after three seconds.
		statusTimer.setInitialDelay(0);
		statusTimer.start();
		refreshTimer = new Timer(1000, new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				stationTable.repaint();
				limitActions();
			}
		});
		refreshTimer.setInitialDelay(0);
		refreshTimer.start();
		lastModifiedTimer = new Timer(1000, new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				// Repaints the file table every second, so the last-modified cells keep changing
				// while files are being written.
				fileTable.repaint();
			}
		});
		lastModifiedTimer.setInitialDelay(0);
		lastModifiedTimer.start();

		// Register application singleton station listener.
		Stations.getInstance().addStationsListener(BlockPartyFrame.this);

		// Set up the file comparator.
		fileComparator = new Comparator<File>() {

			public int compare(final File file1, final File file2) {
				return file1.getAbsolutePath()
						.compareTo(file2.getAbsolutePath());
			}

		};
	}

	protected void confirmClose() {
		// ok becomes false when the user declines to exit, or declines to continue after a failed
		// save.
		boolean ok = true;
		if ("true".equals(Settings.getSetting("confirm.exit"))) {
			int result = JOptionPane.showConfirmDialog(BlockPartyFrame.this,
					Messages.getString("question.confirm.exit"));
			ok = result == JOptionPane.OK_OPTION;
		}
		if (ok) {
			// The recorders are copied before being stopped, because each one's endOfRun removes
			// its map entry on the event thread while the secondary loop below is dispatching
			// events.
			final Vector<RecorderThread> recorders = new Vector<RecorderThread>(recorderMap.values());
			stopAllRecorders();
			// Each recorder then finishes, names and tags its last file, which advances its
			// station's sequence number, before the stations are stored and the program exits.
			// Events are dispatched meanwhile, so a recorder's messages can show.
			final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue()
					.createSecondaryLoop();
			// A helper thread joins every recorder and then ends the secondary loop. A join on the
			// event thread could never return, because recorders post refresh calls and
			// invokeAndWait dialogs to that thread.
			new Thread() {
				@Override
				public void run() {
					for (RecorderThread recorder : recorders) {
						try {
							recorder.join();
						} catch (InterruptedException e) {
							log.log(Level.SEVERE, "Interrupted while waiting for a recorder.", e);
						}
					}
					loop.exit();
				}
			}.start();
			// enter blocks this handler but keeps dispatching events until loop.exit is called.
			loop.enter();
			// Stations are saved only when marked dirty. The sequence numbers advanced during the
			// final renames make them dirty.
			if (Stations.getInstance().isDirty()) {
				try {
					Stations.getInstance().storeStations(
							new File(Settings.getSetting("stations.file")));
				} catch (IOException e) {
					int result = JOptionPane
							.showConfirmDialog(
									BlockPartyFrame.this,
									Messages.getString("message.confirm.close.stations.not.saved"));
					// If saving the stations fails, the user decides whether to exit anyway.
					ok = result == JOptionPane.OK_OPTION;
				}
			}
			if (Settings.isDirty()) {
				try {
					Settings.storeSettings(new File(Settings
							.getSetting("settings.properties.filename")));
				} catch (IOException e) {
					int result = JOptionPane
							.showConfirmDialog(
									BlockPartyFrame.this,
									Messages.getString("message.confirm.close.settings.not.saved"));
					// A refusal at either prompt keeps the application running.
					ok = ok && result == JOptionPane.OK_OPTION;
				}
			}
			// When ok is false the window stays open, but the recorders stopped above are not
			// restarted.
			if (ok) {
				System.exit(0);
			}
		}
	}

	/**
	 * Respond to a directory selection change.
	 */
	protected void directorySelectionChanged() {
		DirectoryTreeModel treeModel = (DirectoryTreeModel) directoryNavigatorTree
				.getModel();
		TreePath selectionPath = directoryNavigatorTree.getSelectionPath();
		SortableTableModel tableModel = (SortableTableModel) fileTable
				.getModel();
		FileTableModel fileTableModel = (FileTableModel) tableModel
				.getTableModel();
		// With nothing selected, the table is given null files. Otherwise it gets the files the
		// model holds for the selected directory node.
		if (selectionPath == null) {
			fileTableModel.setFiles(null);
		} else {
			DirectoryNode node = (DirectoryNode) selectionPath
					.getLastPathComponent();
			fileTableModel.setFiles(treeModel.getFilesForNode(node));
		}
		limitActions();
	}

	/**
	 * Display a dialog that allows editing of the ID3 tags on selected files.
	 * 
	 * @param files
	 *            selected files
	 */
	public void editSelectedFileTags(final File[] files) {
		assert files != null;

		// Check for valid files.
		StringBuffer sb = new StringBuffer();
		int errorCount = 0;
		String cr = System.getProperty("line.separator");
		// Each file is checked for read access, then for write access, and at most one message is
		// added per file.
		for (int i = 0; i < files.length; i++) {
			if (!files[i].canRead()) {
				if (sb.length() != 0) {
					sb.append(cr);
				}
				sb.append(MessageFormat.format(Messages
						.getString("message.file.not.readable"), files[i]));
				errorCount++;
			} else if (!files[i].canWrite()) {
				if (sb.length() != 0) {
					sb.append(cr);
				}
				sb.append(MessageFormat.format(Messages
						.getString("message.file.not.writable"), files[i]));
				errorCount++;
			}
		}
		if (errorCount > 0) {
			String msg = sb.toString();
			String title;
			int messageType;
			// When every file failed, the message is shown as an error. When only some failed, it
			// is a warning and editing continues.
			if (errorCount == files.length) {
				title = Messages.getString("title.error");
				messageType = JOptionPane.ERROR_MESSAGE;
			} else {
				title = Messages.getString("title.warning");
				messageType = JOptionPane.WARNING_MESSAGE;
			}
			JOptionPane.showMessageDialog(BlockPartyFrame.this, msg, title,
					messageType);
		}

		// Edit tags.
		if (errorCount < files.length) {
			TagEditorDialog editDialog = new TagEditorDialog(
					BlockPartyFrame.this, files);
			editDialog.setVisible(true);
			final Properties newTags = editDialog.getResult();
			// A null result means the editor was cancelled, and nothing is written.
			if (newTags != null) {
				ProcessingThread processingThread = new ProcessingThread() {

					private String msg = Messages
							.getString("message.processing.modify.tags");
					private StringBuffer finalMsgBuf = new StringBuffer();
					private int index = 0;
					private boolean done;

					@Override
					public int getFinalMessageOptionPaneType() {
						return JOptionPane.ERROR_MESSAGE;
					}

					@Override
					public int getMaxProgress() {
						return files.length;
					}

					@Override
					public String getMessage() {
						return msg;
					}

					@Override
					public int getMinProgress() {
						return 0;
					}

					@Override
					public int getProgress() {
						// Progress is 1-based. After the loop index equals files.length, so the
						// value reported is files.length+1.
						return index + 1;
					}

					@Override
					public String getFinalMessage() {
						return finalMsgBuf.toString();
					}

					@Override
					public void interrupt() {
						// Cancelling sets done, and the loop stops before the next file. The file
						// being written is finished first.
						done = true;
					}

					@Override
					public void run() {
						for (index = 0; !done && index < files.length; index++) {
							// A file removed since it was selected adds a message and is skipped.
							if (!files[index].exists()) {
								if (finalMsgBuf.length() > 0) {
									finalMsgBuf.append(System
											.getProperty("line.separator"));
								}
								finalMsgBuf
										.append(Messages
												.getString("message.file.not.available"));
							} else {
								try {
									// Tags are written only when they differ from those already in
									// the file, which avoids rewriting unchanged files.
									if (ID3Tags.isModified(ID3Tags
											.getTags(files[index]), newTags)) {
										ID3Tags.saveTags(files[index], newTags);
									}
								} catch (ID3Exception e) {
									log.log(Level.SEVERE, Messages
											.getString("message.tags.not.saved"),
											e);
									if (finalMsgBuf.length() > 0) {
										finalMsgBuf.append(System
												.getProperty("line.separator"));
									}
									finalMsgBuf
											.append(Messages
													.getString("message.tags.not.saved"));
								}
							}
						}
						// Cached tooltips may show the old tags, so they are cleared once all
						// files are processed.
						ToolTips.clearFileToolTips();
					}

				};
				// ProcessingDialog receives the thread. The overrides above report the range 0 to
				// files.length, the current step, and the collected error text.
				ProcessingDialog processingDialog = new ProcessingDialog(this,
						Messages.getString("title.processing.modify.tags"),
						processingThread);
				processingDialog.setVisible(true);
			}
		}
	}

	/**
	 * Find a file.
	 * 
	 * @param searchParameters
	 *            search parameters
	 * @param startNew
	 *            start over
	 * @return true if found; false otherwise
	 */
	public boolean findFile(final Vector<SearchParameter> searchParameters,
			final boolean startNew) {
		boolean foundFile = false;
		DirectoryTreeModel treeModel = (DirectoryTreeModel) directoryNavigatorTree
				.getModel();
		Vector<File> files = treeModel.getFiles();
		// The files are sorted by absolute path, so repeated searches move forward in a stable
		// order.
		Collections.sort(files, fileComparator);

		// Get the current file, if there is one.
		File currentFile;
		// startNew ignores the table selection and searches from the first file.
		if (startNew) {
			currentFile = null;
		} else {
			int selectedRow = fileTable.getSelectedRow();
			if (selectedRow == -1) {
				currentFile = null;
			} else {
				SortableTableModel tableModel = (SortableTableModel) fileTable
						.getModel();
				currentFile = (File) tableModel.getValueAt(selectedRow, 0);
			}
		}

		// Get the starting index.
		int startIndex;
		if (currentFile == null) {
			startIndex = 0;
		} else {
			// A repeated search starts after the selected file. A changed search starts at that
			// file, so the file can match again. For example, with the selection at index 4, the
			// next search with the same parameters starts at 5.
			if (lastSearchParameters != null
					&& lastSearchParameters.equals(searchParameters)) {
				startIndex = files.indexOf(currentFile) + 1;
			} else {
				startIndex = files.indexOf(currentFile);
			}
		}
		lastSearchParameters = searchParameters;

		// Look for files that match.
		for (int i = startIndex; i < files.size(); i++) {
			File file = files.elementAt(i);
			int searchSize = 0;
			int matchCount = 0;
			Properties props = ID3Tags.getTags(file);
			// Every parameter must match. Values are compared in upper case, so both CONTAINS and
			// EQUALS ignore case.
			for (SearchParameter searchParam : searchParameters) {
				searchSize++;
				String propValue = props.getProperty(searchParam.getTag())
						.toUpperCase();
				switch (searchParam.getOperator()) {
				case CONTAINS:
					if (propValue
							.contains(searchParam.getValue().toUpperCase())) {
						matchCount++;
					}
					break;
				case EQUALS:
					if (propValue.equals(searchParam.getValue().toUpperCase())) {
						matchCount++;
					}
					break;
				}
			}
			// A file counts as a match only when all parameters matched. With an empty parameter
			// list, 0 == 0, so the first file at the start index matches.
			if (matchCount == searchSize) {
				// Selecting the folder reloads the file table through directorySelectionChanged,
				// so the row scan below searches that folder's files.
				TreePath path = treeModel.findPathToDirectory(file.getParentFile());
				if (path != null) {
					directoryNavigatorTree.setSelectionPath(path);
					SortableTableModel stm = (SortableTableModel) fileTable
							.getModel();
					boolean found = false;
					synchronized (stm) {
						for (int row = 0; row < stm.getRowCount(); row++) {
							File rowFile = (File) stm.getValueAt(row, 0);
							if (rowFile.equals(file)) {
								fileTable.setRowSelectionInterval(row, row);
								found = true;
								break;
							}
						}
					}
					// If the file is not among the table's rows, the search goes on with the next
					// matching file.
					if (found) {
						return true;
					}
				}
			}
		}
		return foundFile;
	}

	/**
	 * Respond to genres changed.
	 */
	public void genresChanged() {
		// do nothing
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(684, 633);
		this.setIconImage(Toolkit
				.getDefaultToolkit()
				.getImage(
						BlockPartyFrame.class
								.getResource("/com/zenmevan/blockparty/ui/blockparty16.png")));
		// The window does not close itself. windowClosing calls confirmClose, which may keep the
		// window open or exit the process.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.setJMenuBar(getJJMenuBar());
		this.setContentPane(getJContentPane());
		this.setTitle(Messages.getString("title.app"));
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent e) {
				confirmClose();
			}
		});
	}

	/**
	 * Limit available actions based on selected stations' states and the
	 * currently selected tab.
	 */
	protected void limitActions() {

		// Get information.
		int[] stations = stationTable.getSelectedRows();
		// Selections from both tables are read whatever tab is shown. The played and recorded
		// counts below come only from the visible tab.
		int[] files = fileTable.getSelectedRows();
		boolean nodesSelected = directoryNavigatorTree.getSelectionPath() != null;

		// Play and record count limits make this kind of crazy.
		int playerCount = 0;
		int recordingCount = 0;
		int nodesPlayed = 0;
		int nodesRecorded = 0;
		int filesPlayed = 0;

		// playerCount counts the station player and the file player together, and any player at
		// all blocks starting another.
		if (stationPlayerThread != null) {
			playerCount++;
		}
		if (filePlayerThread != null) {
			playerCount++;
		}

		if (jTabbedPane.getSelectedComponent() == stationPanel) {
			int[] selectedRows = stationTable.getSelectedRows();
			SortableTableModel tableModel = (SortableTableModel) stationTable
					.getModel();
			if (selectedRows.length != 0) {
				for (int i = 0; i < selectedRows.length; i++) {
					Station station = (Station) tableModel.getValueAt(
							selectedRows[i], 0);
					// Compared by identity against the station the player thread holds.
					if (stationPlayerThread != null
							&& stationPlayerThread.getStation() == station) {
						nodesPlayed++;
					}
					if (recorderMap.containsKey(station)) {
						nodesRecorded++;
					}
				}
			}
		} else if (jTabbedPane.getSelectedComponent() == filePanel) {
			int[] selectedRows = fileTable.getSelectedRows();
			SortableTableModel tableModel = (SortableTableModel) fileTable
					.getModel();
			if (selectedRows.length != 0) {
				for (int i = 0; i < selectedRows.length; i++) {
					File file = (File) tableModel.getValueAt(selectedRows[i], 0);
					if (filePlayerThread != null
							&& filePlayerThread.getFile() == file) {
						filesPlayed++;
					}
				}
			}
		}

		// Set station enable flags.
		recordStationButton.setEnabled(filePlayerThread == null
				&& stations.length > 0 && stations.length > nodesRecorded);
		// Play needs exactly one selected station and no player of either kind running.
		playStationButton.setEnabled(playerCount == 0
				&& stationPlayerThread == null && stations.length == 1);
		stopStationButton.setEnabled(playerCount > 0 || nodesRecorded > 0
				|| stationPlayerThread != null);
		// Removing or editing stations is blocked while any selected station is playing or
		// recording.
		removeStationPopupMenuItem.setEnabled(stations.length > 0
				&& nodesPlayed == 0 && nodesRecorded == 0);
		removeStationButton.setEnabled(stations.length > 0 && nodesPlayed == 0
				&& nodesRecorded == 0);
		modifyStationButton.setEnabled(stations.length == 1 && nodesPlayed == 0
				&& nodesRecorded == 0);
		modifyStationPopupMenuItem.setEnabled(stations.length == 1
				&& nodesPlayed == 0 && nodesRecorded == 0);

		// Set file flags.
		playFileButton.setEnabled(playerCount == 0 && filePlayerThread == null
				&& files.length == 1);
		stopFileButton.setEnabled(playerCount > 0
				|| filePlayerThread != null);
		// File operations are blocked while one of the selected files is being played.
		moveFilePopupMenuItem.setEnabled(filesPlayed == 0 && files.length > 0);
		removeFileButton.setEnabled(filesPlayed == 0 && files.length > 0);
		removeFilePopupMenuItem.setEnabled(filesPlayed == 0 && files.length > 0);
		renameFilePopupMenuItem.setEnabled(filesPlayed == 0
				&& files.length > 0);
		modifyFilePopupMenuItem.setEnabled(filesPlayed == 0
				&& files.length > 0);
		modifyTagsButton.setEnabled(filesPlayed == 0 && files.length > 0);

		// Set directory navigator flags.
		renameDirPopupMenuItem.setEnabled(nodesSelected);
		removeDirPopupMenuItem.setEnabled(nodesSelected);
		newDirPopupMenuItem.setEnabled(nodesSelected);
	}

	/**
	 * Respond to meta data received.
	 * 
	 * @param metaData
	 *            meta data
	 */
	public void metaDataReceived(final Properties metaData) {
		assert metaData != null;
		// Only non-empty values replace entries [0] and [1]. A stream without a URL leaves entry
		// [1] at its last value.
		String metaValue = metaData.getProperty("StreamTitle");
		if (metaValue != null && !"".equals(metaValue)) {
			statusText[0] = MessageFormat.format(Messages
					.getString("label.now.playing"), metaValue);
		}
		metaValue = metaData.getProperty("StreamUrl");
		if (metaValue != null && !"".equals(metaValue)) {
			statusText[1] = MessageFormat.format(Messages
					.getString("label.now.playing"), metaValue);
		}
	}

	/**
	 * Modify selected files.
	 */
	protected void modifySelectedFiles() {
		int[] selectedRows = fileTable.getSelectedRows();
		// Tag editing needs at least one selected row.
		if (selectedRows != null && selectedRows.length > 0) {
			File[] files = new File[selectedRows.length];
			SortableTableModel tableModel = (SortableTableModel) fileTable
					.getModel();
			for (int i = 0; i < selectedRows.length; i++) {
				files[i] = (File) tableModel.getValueAt(selectedRows[i], 0);
			}
			editSelectedFileTags(files);
		}
	}

	/**
	 * Modify the selected station.
	 */
	protected void modifySelectedStation() {
		int row = stationTable.getSelectedRow();
		SortableTableModel model = (SortableTableModel) stationTable.getModel();
		Station station = (Station) model.getValueAt(row, 0);
		// The dialog edits a copy, and only an accepted result is copied back into the existing
		// Station object, so tables and threads that hold that object see the change.
		StationEditorDialog dialog = new StationEditorDialog(
				BlockPartyFrame.this, new Station(station));
		dialog.setVisible(true);
		Station result = dialog.getResult();
		if (result != null) {
			station.copy(result);
			refreshStationNavigator();
			try {
				// The stations file is written immediately. A failure is reported, but the change
				// stays in memory.
				Stations.getInstance().storeStations(
						new File(Settings.getSetting("stations.file")));
			} catch (IOException e) {
				JOptionPane.showMessageDialog(BlockPartyFrame.this, Messages
						.getString("message.unable.to.save.stations"),
						Messages.getString("title.error"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Move the currently selected files selected in the file table to a
	 * specified folder.
	 */
	private final void moveSelectedFiles() {
		int[] selectedRows = fileTable.getSelectedRows();
		File[] sourceFiles = new File[selectedRows.length];
		for (int i = 0; i < selectedRows.length; i++) {
			File file = (File) fileTable.getModel().getValueAt(selectedRows[i],
					0);
			sourceFiles[i] = file;
		}
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setCurrentDirectory(currentDir);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setDialogTitle(Messages.getString("title.move.files"));
		int returnVal = fileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File destDir = fileChooser.getSelectedFile();
			// Remembers the chosen folder for the next file chooser.
			currentDir = destDir;
			int renameCount = 0;
			for (int i = 0; i < sourceFiles.length; i++) {
				String filename = destDir.getAbsolutePath()
						+ System.getProperty("file.separator")
						+ sourceFiles[i].getName();
				File destFile = new File(filename);
				// A file already in the chosen folder is skipped and is not counted, and the count
				// decides whether the error below appears.
				if (!sourceFiles[i].equals(destFile)) {
					if (sourceFiles[i].renameTo(destFile)) {
						renameCount++;
					}
				}
			}
			if (renameCount != sourceFiles.length) {
				JOptionPane.showMessageDialog(this, Messages
						.getString("message.unable.to.move.files"),
						Messages.getString("title.error"),
						JOptionPane.ERROR_MESSAGE);
			}
			// The table is refreshed after any move attempt, so moved files disappear from the
			// current folder's view.
			refreshFiles();
		}
	}

	/**
	 * Play the currently selected file in the file table.
	 */
	protected void playSelectedFile() {
		int row = fileTable.getSelectedRow();
		assert row != -1;
		SortableTableModel model = (SortableTableModel) fileTable.getModel();
		File file = (File) model.getValueAt(row, 0);
		// Entries [0] and [1] are cleared, so the timer shows only the file name in entry [2].
		statusText[0] = "";
		statusText[1] = "";
		statusText[2] = MessageFormat.format(Messages
				.getString("label.now.playing"), file.getName());
		assert filePlayerThread == null;
		filePlayerThread = new FilePlayerThread(file);
		filePlayerThread.start();
		// restart applies the initial delay of 0, so the new status shows at once.
		statusTimer.restart();
		// Called right away, so the play button is disabled before the player thread could finish.
		limitActions();
	}

	/**
	 * Play the currently selected station in the station table.
	 */
	protected void playSelectedStation() {
		int row = stationTable.getSelectedRow();
		assert row != -1;
		SortableTableModel model = (SortableTableModel) stationTable.getModel();
		Station station = (Station) model.getValueAt(row, 0);
		// The stream's metadata later fills entries [0] and [1] through metaDataReceived.
		statusText[0] = "";
		statusText[1] = "";
		statusText[2] = MessageFormat.format(Messages
				.getString("label.now.playing"), station.getName());
		assert stationPlayerThread == null;
		stationPlayerThread = new StationPlayerThread(station);
		stationPlayerThread.start();
		statusTimer.restart();
		limitActions();
	}

	/**
	 * Refresh the file table list of files.
	 */
	protected void refreshFiles() {

		// Clear cached file tool tips.
		ToolTips.clearFileToolTips();

		DirectoryTreeModel treeModel = (DirectoryTreeModel) directoryNavigatorTree
				.getModel();
		SortableTableModel tableModel = (SortableTableModel) fileTable
				.getModel();
		// Captures the selected folder and files first, because refreshing the tree model loses
		// the selection.
		TreePath path = directoryNavigatorTree.getSelectionPath();
		File directory = null;
		File[] selectedFiles = null;
		if (path != null) {
			DirectoryNode node = (DirectoryNode) path.getLastPathComponent();
			directory = node.getFile();
			int[] selectedRows = fileTable.getSelectedRows();
			selectedFiles = new File[selectedRows.length];
			for (int i = 0; i < selectedRows.length; i++) {
				selectedFiles[i] = (File) tableModel.getValueAt(selectedRows[i],
						0);
			}
		}
		treeModel.refresh(new File(Settings
				.getSetting("recordings.output.directory")));
		// When nothing was selected, the root row is selected, which loads the root's files.
		if (directory == null) {
			directoryNavigatorTree.setSelectionPath(directoryNavigatorTree
					.getPathForRow(0));
		} else {
			// Folders are matched by File, and the path is null if the folder has gone. Files are
			// reselected by equality, because the table was reloaded when the path was selected.
			path = treeModel.findPathToDirectory(directory);
			if (path != null) {
				directoryNavigatorTree.setSelectionPath(path);
				if (selectedFiles != null) {
					ListSelectionModel selectionModel = fileTable
							.getSelectionModel();
					for (int row = 0; row < tableModel.getRowCount(); row++) {
						File file = (File) tableModel.getValueAt(row, 0);
						for (int i = 0; i < selectedFiles.length; i++) {
							if (file.equals(selectedFiles[i])) {
								selectionModel.addSelectionInterval(row, row);
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Refresh the station navigator tree.
	 */
	protected void refreshStationNavigator() {
		StationNavigatorTreeModel treeModel = (StationNavigatorTreeModel) stationNavigatorTree
				.getModel();
		SortableTableModel tableModel = (SortableTableModel) stationTable
				.getModel();
		TreePath path = stationNavigatorTree.getSelectionPath();
		TreeNode selection = null;
		Station[] selectedStations = null;
		if (path != null) {
			selection = (TreeNode) path.getLastPathComponent();
			// Station rows are remembered only when a node other than the root was selected.
			if (selection != treeModel.getRoot()) {
				int[] selectedRows = stationTable.getSelectedRows();
				selectedStations = new Station[selectedRows.length];
				for (int i = 0; i < selectedRows.length; i++) {
					selectedStations[i] = (Station) tableModel.getValueAt(
							selectedRows[i], 0);
				}
			}
		}
		treeModel.refresh();
		if (selection != null) {
			// The node is found again by its user object, read as a String, since the rebuilt tree
			// has new node objects.
			path = treeModel
					.findPathToNode((String) ((DefaultMutableTreeNode) selection)
							.getUserObject());
			if (path != null) {
				stationNavigatorTree.setSelectionPath(path);
				if (selectedStations != null) {
					ListSelectionModel selectionModel = stationTable
							.getSelectionModel();
					// The selection is cleared because selecting the path reloads the table and
					// selects the first row, and only the remembered stations should stay
					// selected.
					selectionModel.clearSelection();
					for (int row = 0; row < tableModel.getRowCount(); row++) {
						Station station = (Station) tableModel.getValueAt(row,
								0);
						for (int i = 0; i < selectedStations.length; i++) {
							if (station.equals(selectedStations[i])) {
								selectionModel.addSelectionInterval(row, row);
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Respond to a stations tree node selection change.
	 */
	protected void refreshStationTable() {
		SortableTableModel tableModel = (SortableTableModel) stationTable
				.getModel();
		StationTableModel stationTableModel = (StationTableModel) tableModel
				.getTableModel();
		TreePath path = stationNavigatorTree.getSelectionPath();
		if (path != null) {
			TreeNode selection = (TreeNode) path.getLastPathComponent();
			assert selection != null;

			// Change the stations in the table model.
			if (selection instanceof StationsTreeNode) {
				StationsTreeNode node = (StationsTreeNode) selection;
				stationTableModel.setStations(node.getStations());
			} else {
				stationTableModel.setStations(null);
			}

			// Select the first row.
			if (tableModel.getRowCount() > 0) {
				ListSelectionModel listSelectionModel = stationTable
						.getSelectionModel();
				listSelectionModel.setSelectionInterval(0, 0);
			}
		} else {
			stationTableModel.setStations(null);
		}
		limitActions();
	}

	/**
	 * Remove selected files from the file list in the file list table.
	 */
	private void removeSelectedFiles() {
		int[] selectedRows = fileTable.getSelectedRows();
		assert selectedRows.length > 0;
		boolean remove = true;
		// Deletion asks first only when the confirm.file.removal setting is "true".
		if ("true".equals(Settings.getSetting("confirm.file.removal"))) {
			int result = JOptionPane.showConfirmDialog(this, Messages
					.getString("question.confirm.file.removal"));
			remove = result == JOptionPane.OK_OPTION;
		}
		if (remove) {
			SortableTableModel tableModel = (SortableTableModel) fileTable
					.getModel();
			int cnt = 0;
			for (int i = 0; i < selectedRows.length; i++) {
				File file = (File) tableModel.getValueAt(selectedRows[i], 0);
				if (file.delete()) {
					cnt++;
				}
			}
			// The table is refreshed before the error message, so it already shows which files are
			// still there.
			refreshFiles();
			if (cnt != selectedRows.length) {
				JOptionPane.showMessageDialog(this, Messages
						.getString("message.some.files.not.deleted"),
						Messages.getString("title.error"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Remove selected stations from the station list in the station list table.
	 */
	protected void removeSelectedStations() {
		int[] selectedRows = stationTable.getSelectedRows();
		assert selectedRows.length > 0;
		boolean remove = true;
		if ("true".equals(Settings.getSetting("confirm.station.removal"))) {
			int result = JOptionPane.showConfirmDialog(this, Messages
					.getString("question.confirm.station.removal"));
			remove = result == JOptionPane.OK_OPTION;
		}
		if (remove) {
			SortableTableModel tableModel = (SortableTableModel) stationTable
					.getModel();
			// Stations are collected before anything is stopped or removed, because those steps
			// may change the table rows.
			Station[] stations = new Station[selectedRows.length];
			for (int i = 0; i < stations.length; i++) {
				stations[i] = (Station) tableModel.getValueAt(selectedRows[i],
						0);
			}
			// A playing or recording station is stopped before removal, so no thread keeps
			// consuming a station that is gone.
			for (int i = 0; i < stations.length; i++) {
				if (stationPlayerThread != null
						&& stationPlayerThread.getStation() == stations[i]) {
					stopPlayer();
				}
				if (recorderMap.containsKey(stations[i])) {
					stopRecorder(stations[i]);
				}
			}
			Stations.getInstance().removeStations(stations);
		}
	}

	private final void renameSelectedFiles() {
		int[] selectedRows = fileTable.getSelectedRows();
		if (selectedRows != null && selectedRows.length > 0) {
			File[] files = new File[selectedRows.length];
			SortableTableModel tableModel = (SortableTableModel) fileTable
					.getModel();
			for (int i = 0; i < selectedRows.length; i++) {
				files[i] = (File) tableModel.getValueAt(selectedRows[i], 0);
			}
			RenameFilesDialog dialog = new RenameFilesDialog(this, files);
			dialog.setVisible(true);
			// The table is refreshed only when the dialog reports Boolean.TRUE.
			if (dialog.getResult() == Boolean.TRUE) {
				refreshFiles();
			}
		}
	}

	/**
	 * Reset the status text.
	 */
	protected void resetStatusText() {
		// Entry [2] must stay non-empty for the status timer's skip loop, and the ready text keeps
		// it that way.
		statusText[0] = Messages.getString("label.ready");
		statusText[1] = Messages.getString("label.ready");
		statusText[2] = Messages.getString("label.ready");
	}

	/**
	 * Select the specified file in the file table.
	 * 
	 * @param file
	 *            file to select
	 */
	public void selectFile(final File file) {
		DirectoryTreeModel treeModel = (DirectoryTreeModel) directoryNavigatorTree
				.getModel();
		// Selecting the folder reloads the table, and the row of the equal file is then selected.
		TreePath path = treeModel.findPathToDirectory(file.getParentFile());
		if (path != null) {
			directoryNavigatorTree.setSelectionPath(path);
			SortableTableModel tableModel = (SortableTableModel) fileTable
					.getModel();
			// The row scan holds the table model's monitor, just as findFile does.
			synchronized (tableModel) {
				for (int row = 0; row < tableModel.getRowCount(); row++) {
					File rowFile = (File) tableModel.getValueAt(row, 0);
					if (file.equals(rowFile)) {
						ListSelectionModel selectionModel = fileTable
								.getSelectionModel();
						selectionModel.setSelectionInterval(row, row);
						break;
					}
				}
			}
		}
	}

	/**
	 * Set up the file navigator popup menu.
	 */
	private final void setupFileNavigatorPopupMenu() {
		JPopupMenu popupMenu = new JPopupMenu("");
		// The items are kept in fields so that limitActions can enable them from the tree
		// selection.
		renameDirPopupMenuItem = new JMenuItem(Messages
				.getString("menuitem.rename"));
		removeDirPopupMenuItem = new JMenuItem(Messages
				.getString("menuitem.remove"));
		newDirPopupMenuItem = new JMenuItem(Messages
				.getString("menuitum.new.directory"));
		renameDirPopupMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				DirectoryNode node = (DirectoryNode) directoryNavigatorTree
						.getSelectionPath().getLastPathComponent();
				RenameDirectoryDialog dialog = new RenameDirectoryDialog(
						BlockPartyFrame.this, node.getFile());
				dialog.setVisible(true);
				String newName = dialog.getResult();
				// An empty result means nothing was renamed.
				if (newName.length() > 0) {
					DirectoryTreeModel treeModel = (DirectoryTreeModel) directoryNavigatorTree
							.getModel();
					// Renaming the root moves the recordings folder, so the output directory
					// setting is updated to the new folder before the refresh reloads the tree
					// from it.
					if (node == treeModel.getRoot()) {
						File dir = new File(newName);
						Settings.putSetting("recordings.output.directory",
								FileUtil.whereIs(dir));
					}
					refreshFiles();
					if (node == treeModel.getRoot()) {
						JOptionPane
								.showMessageDialog(
										BlockPartyFrame.this,
										Messages
												.getString("message.output.folder.modified"));
					}
				}
			}

		});
		removeDirPopupMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				TreePath path = directoryNavigatorTree.getSelectionPath();
				assert path != null;
				DirectoryNode node = (DirectoryNode) path
						.getLastPathComponent();
				boolean doIt = true;
				if ("true".equals(Settings.getSetting("confirm.file.removal"))) {
					doIt = false;
					int option = JOptionPane
							.showConfirmDialog(
									BlockPartyFrame.this,
									Messages
											.getString("message.confirm.remove.folder"));
					if (option == JOptionPane.OK_OPTION) {
						doIt = true;
					}
				}
				if (doIt) {
					// The folder comes from the node's user object, not from getFile as in the
					// other actions.
					File dir = (File) node.getUserObject();

					// Need to delete any files in the folder first.
					File[] files = dir.listFiles();
					if (files != null && files.length > 0) {
						for (int i = 0; i < files.length; i++) {
							files[i].delete();
						}
					}

					// Delete the folder.
					if (!dir.delete()) {
						JOptionPane
								.showMessageDialog(
										BlockPartyFrame.this,
										Messages
												.getString("message.folder.not.removed"),
										Messages.getString("title.error"),
										JOptionPane.ERROR_MESSAGE);
					}
					refreshFiles();
				}
			}
		});
		newDirPopupMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				DirectoryNode parent = (DirectoryNode) directoryNavigatorTree
						.getSelectionPath().getLastPathComponent();
				NewDirectoryDialog dialog = new NewDirectoryDialog(
						BlockPartyFrame.this, parent.getFile());
				dialog.setVisible(true);
				// An empty result from the dialog means no folder was created, so no refresh is
				// needed.
				if (dialog.getResult().length() > 0) {
					refreshFiles();
				}
			}
		});
		popupMenu.add(newDirPopupMenuItem);
		popupMenu.add(renameDirPopupMenuItem);
		popupMenu.add(removeDirPopupMenuItem);
		directoryNavigatorTree.setComponentPopupMenu(popupMenu);
	}

	/**
	 * Add an additional popup menu to the file table that appears when the
	 * right mouse button is clicked.
	 */
	private final void setupFileTablePopupMenu() {
		JPopupMenu popupMenu = new JPopupMenu();
		modifyFilePopupMenuItem = new JMenuItem(Messages
				.getString("menuitem.modify.file"));
		modifyFilePopupMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				modifySelectedFiles();
			}
		});
		moveFilePopupMenuItem = new JMenuItem(Messages
				.getString("menuitem.move"));
		moveFilePopupMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				moveSelectedFiles();
			}
		});
		renameFilePopupMenuItem = new JMenuItem(Messages
				.getString("menuitem.rename"));
		renameFilePopupMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				renameSelectedFiles();
			}
		});
		removeFilePopupMenuItem = new JMenuItem(Messages
				.getString("menuitem.remove"));
		removeFilePopupMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				removeSelectedFiles();
			}
		});
		popupMenu.add(modifyFilePopupMenuItem);
		popupMenu.add(new JSeparator());
		popupMenu.add(renameFilePopupMenuItem);
		popupMenu.add(moveFilePopupMenuItem);
		popupMenu.add(removeFilePopupMenuItem);
		// setComponentPopupMenu shows the menu on the platform's popup gesture.
		fileTable.setComponentPopupMenu(popupMenu);
	}

	private final void setupStationTablePopupMenu() {
		JPopupMenu popupMenu = new JPopupMenu();
		modifyStationPopupMenuItem = new JMenuItem(Messages
				.getString("menuitem.modify"));
		modifyStationPopupMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				modifySelectedStation();
			}
		});
		removeStationPopupMenuItem = new JMenuItem(Messages
				.getString("menuitem.remove"));
		removeStationPopupMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				removeSelectedStations();
			}
		});
		popupMenu.add(modifyStationPopupMenuItem);
		popupMenu.add(removeStationPopupMenuItem);
		// The station popup offers only modify and remove. Both are enabled by limitActions.
		stationTable.setComponentPopupMenu(popupMenu);
	}

	/**
	 * Respond to stations changed.
	 */
	public void stationsChanged() {
		// Any change to the station list reloads the table from the selected tree node.
		refreshStationTable();
	}

	/**
	 * Stop all recording streams.
	 */
	protected void stopAllRecorders() {
		// Iterate over a copy, since stopping a recorder removes it from the map.
		Iterator<Station> stations = new Vector<Station>(recorderMap.keySet())
				.iterator();
		while (stations.hasNext()) {
			// Only interrupt is called here. The map entries are removed later by each recorder's
			// endOfRun on the event thread.
			Station station = stations.next();
			RecorderThread recorderThread = recorderMap.get(station);
			if (recorderThread != null) {
				recorderThread.interrupt();
			}
		}
	}

	/**
	 * Stop all playing streams.
	 */
	protected void stopPlayer() {
		// Stops the station player and the file player alike, whichever is running, and resets the
		// status text.
		if (stationPlayerThread != null) {
			stationPlayerThread.interrupt();
		}
		if (filePlayerThread != null) {
			filePlayerThread.interrupt();
		}
		resetStatusText();
		statusTimer.restart();
	}

	/**
	 * Stop recording a stream that is currently playing.
	 */
	protected void stopRecorder() {
		// Stops recorders only while the stations tab is shown. From the files tab this does
		// nothing.
		if (jTabbedPane.getSelectedComponent() == stationPanel) {
			int[] selectedRows = stationTable.getSelectedRows();
			SortableTableModel stm = (SortableTableModel) stationTable
					.getModel();
			if (selectedRows.length > 0) {
				boolean recording = false;
				for (int i = 0; i < selectedRows.length; i++) {
					// Checks whether any selected station is recording, so the confirmation is
					// asked only when there is something to cancel.
					recording |= recorderMap.containsKey(stm.getValueAt(selectedRows[i], 0));
				}
				if (recording
						&& "true".equals(Settings.getSetting("confirm.recording.cancellation"))
						&& JOptionPane.showConfirmDialog(this, Messages
								.getString("question.confirm.recording.cancellation")) != JOptionPane.YES_OPTION) {
					// Anything but YES leaves all recorders running.
					return;
				}
				for (int i = 0; i < selectedRows.length; i++) {
					Station station = (Station) stm.getValueAt(
							selectedRows[i], 0);
					stopRecorder(station);
				}
				// The table is refreshed at once. Each finished file schedules another refresh
				// from endOfFile.
				refreshFiles();
			}
		}
	}

	/**
	 * Stop a recorder for a specified station.
	 * 
	 * @param station
	 *            station to stop recording
	 */
	protected void stopRecorder(final Station station) {
		if (recorderMap.containsKey(station)) {
			RecorderThread recorderThread = recorderMap.get(station);
			// The entry is removed before interrupting, so limitActions at once treats the station
			// as not recording. The two-argument remove in endOfRun then finds nothing.
			recorderMap.remove(station);
			recorderThread.interrupt();
		}
	}

	private JMenuItem getAboutMenuItem() {
		if (aboutMenuItem == null) {
			aboutMenuItem = new JMenuItem();
			aboutMenuItem.setText(Messages.getString("menuitem.about"));
			aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(final java.awt.event.ActionEvent e) {
					try {
						ImageIcon icon = new ImageIcon(this.getClass()
								.getResource(
										"/com/zenmevan/blockparty/ui/blockparty32.png"));
						// The release date setting is parsed as yyyy-MM-dd and shown in the
						// locale's long date format. If parsing fails, the error is logged and no
						// dialog appears.
						Date releaseDate = new SimpleDateFormat("yyyy-MM-dd")
								.parse(Settings.getSetting("release.date"));
						String releaseDateText = DateFormat.getDateInstance(
								DateFormat.LONG).format(releaseDate);
						String versionText = MessageFormat.format(Messages
								.getString("label.version"), Settings
								.getSetting("version"));
						AboutDialog aboutDialog = new AboutDialog(
								BlockPartyFrame.this,
								icon,
								Messages.getString("title.app.about"),
								Messages.getString("title.app"),
								Messages.getString("label.app.by"),
								releaseDateText, versionText);
						aboutDialog.setVisible(true);
					} catch (ParseException e1) {
						log.log(Level.SEVERE, Messages
								.getString("message.unable.to.show.dialog"),
								e1);
					}
				}
			});
		}
		return aboutMenuItem;
	}

	private JButton getAddStationButton() {
		if (addStationButton == null) {
			addStationButton = new JButton();
			addStationButton
					.setIcon(new ImageIcon(
							getClass()
									.getResource(
											"/com/zenmevan/blockparty/ui/addStation32.png")));
			addStationButton.addActionListener(new ActionListener() {
				// A new station is added only when the editor returns a result.
				public void actionPerformed(final ActionEvent e) {
					StationEditorDialog dialog = new StationEditorDialog(
							BlockPartyFrame.this);
					dialog.setVisible(true);
					Station station = dialog.getResult();
					if (station != null) {
						Stations.getInstance().addStation(station);
					}
				}
			});
		}
		return addStationButton;
	}

	private JMenuItem getContentsMenuItem() {
		if (contentsMenuItem == null) {
			contentsMenuItem = new JMenuItem();
			contentsMenuItem.setText(Messages
					.getString("menuitem.help.contents"));
			contentsMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								final java.awt.event.ActionEvent e) {
							// Open user guide window.
							UserGuide.getInstance().openTopic("userGuide");
						}
					});
		}
		return contentsMenuItem;
	}

	/**
	 * This method initializes directoryNavigatorTree
	 * 
	 * @return javax.swing.JTree
	 */
	private JTree getDirectoryNavigatorTree() {
		if (directoryNavigatorTree == null) {
			directoryNavigatorTree = new JTree();
			// Every selection change in this tree reloads the file table through
			// directorySelectionChanged.
			directoryNavigatorTree.setModel(new DirectoryTreeModel());
			directoryNavigatorTree
					.addTreeSelectionListener(new TreeSelectionListener() {
						public void valueChanged(final TreeSelectionEvent e) {
							directorySelectionChanged();
						}
					});
		}
		return directoryNavigatorTree;
	}

	private JMenuItem getExitMenuItem() {
		if (exitMenuItem == null) {
			exitMenuItem = new JMenuItem();
			exitMenuItem.setText(Messages.getString("menuitem.exit"));
			exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(final java.awt.event.ActionEvent e) {
					// Goes through the same exit path as closing the window.
					confirmClose();
				}
			});
		}
		return exitMenuItem;
	}

	/**
	 * This method initializes fileMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getFileMenu() {
		if (fileMenu == null) {
			fileMenu = new JMenu();
			fileMenu.setText(Messages.getString("menu.file"));
			fileMenu.add(getSettingsMenuItem());
			fileMenu.add(getImportPlaylistMenuItem());
			fileMenu.add(getImportMultiplePlaylistsMenuItem());
			fileMenu.add(getJSeparator4());
			fileMenu.add(getExitMenuItem());
		}
		return fileMenu;
	}

	/**
	 * This method initializes filePanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getFilePanel() {
		if (filePanel == null) {
			// The toolbar sits in row 0 and fills horizontally. The split pane sits in row 1 and
			// takes all extra space in both directions.
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.fill = GridBagConstraints.BOTH;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.gridy = 1;
			GridBagConstraints c1 = new GridBagConstraints();
			c1.fill = GridBagConstraints.HORIZONTAL;
			c1.gridx = 0;
			c1.gridy = 0;
			c1.anchor = GridBagConstraints.WEST;
			c1.weightx = 1.0;
			filePanel = new JPanel();
			filePanel.setLayout(new GridBagLayout());
			filePanel.add(getJToolBar(), c1);
			filePanel.add(getJPanel2(), c);
		}
		return filePanel;
	}

	/**
	 * This method initializes fileTable
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getFileTable() {
		if (fileTable == null) {
			fileTable = new JTable();
			fileTable.setModel(new SortableTableModel(new FileTableModel()));
			fileTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(final MouseEvent e) {
					// A double-click edits tags only when the tag button is enabled, so the same
					// limitActions rules apply.
					if (e.getButton() == MouseEvent.BUTTON1
							&& e.getClickCount() == 2
							&& modifyTagsButton.isEnabled()) {
						modifySelectedFiles();
					}
				}
			});
			fileTable.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(final KeyEvent e) {
					// The Delete key removes selected files after the same optional confirmation
					// as the button.
					if (e.getKeyCode() == KeyEvent.VK_DELETE) {
						removeSelectedFiles();
					}
				}

			});
		}
		return fileTable;
	}

	private JButton getFindFileButton() {
		if (findFileButton == null) {
			findFileButton = new JButton();
			findFileButton
					.setIcon(new ImageIcon(
							getClass()
									.getResource(
											"/com/zenmevan/blockparty/ui/magnifier32.png")));
			findFileButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// The find dialog is created on first use and the same instance is reused
					// afterwards.
					if (findFileDialog == null) {
						findFileDialog = new FindFilesDialog(
								BlockPartyFrame.this);
					}
					findFileDialog.setVisible(true);
				}
			});
		}
		return findFileButton;
	}

	/**
	 * This method initializes helpMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getHelpMenu() {
		if (helpMenu == null) {
			helpMenu = new JMenu();
			helpMenu.setText(Messages.getString("menu.help"));
			helpMenu.add(getContentsMenuItem());
			helpMenu.add(getLicenseAgreementMenuItem());
			helpMenu.add(getJSeparator5());
			helpMenu.add(getAboutMenuItem());
		}
		return helpMenu;
	}

	private JMenuItem getImportMultiplePlaylistsMenuItem() {
		if (importMultiplePlaylistsMenuItem == null) {
			importMultiplePlaylistsMenuItem = new JMenuItem();
			importMultiplePlaylistsMenuItem.setText(Messages
					.getString("menuitem.import.playlists"));
			importMultiplePlaylistsMenuItem
					.addActionListener(new ActionListener() {
						public void actionPerformed(final ActionEvent arg0) {
							JFileChooser fileChooser = new JFileChooser();
							fileChooser.setCurrentDirectory(currentDir);
							fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
							fileChooser.setMultiSelectionEnabled(true);
							ChooserFileFilter plsFilter = new ChooserFileFilter();
							plsFilter.addExtension("pls");
							plsFilter
									.setDescription(Messages
											.getString("label.playlist.files"));
							fileChooser.setFileFilter(plsFilter);
							int returnVal = fileChooser
									.showOpenDialog(BlockPartyFrame.this);
							if (returnVal == JFileChooser.APPROVE_OPTION) {
								File[] files = fileChooser.getSelectedFiles();
								if (files != null && files.length > 0) {
									// The first file's folder becomes the starting folder for the
									// next chooser.
									currentDir = files[0].getParentFile();
									int count = 0;
									for (int i = 0; i < files.length; i++) {
										try {
											// Playlists are imported without the editor. A failure
											// is logged, the loop goes on, and one message at the
											// end covers all failures.
											Station station = PlaylistImporter
													.importPlaylist(files[i]);
											Stations.getInstance().addStation(
													station);
											count++;
										} catch (Exception e) {
											log.log(Level.SEVERE,
													"Unable to import playlist.",
													e);
										}
									}
									if (count != files.length) {
										JOptionPane
												.showMessageDialog(
														BlockPartyFrame.this,
														Messages
																.getString("message.unable.to.import.playlists"),
														Messages
																.getString("title.error"),
														JOptionPane.ERROR_MESSAGE);
									}
									// The navigator is rebuilt once after all imports, so the new
									// stations appear.
									refreshStationNavigator();
								}
							}
						}
					});
		}
		return importMultiplePlaylistsMenuItem;
	}

	private JMenuItem getImportPlaylistMenuItem() {
		if (importPlaylistMenuItem == null) {
			importPlaylistMenuItem = new JMenuItem();
			importPlaylistMenuItem.setText(Messages
					.getString("menuitem.import.playlist"));
			importPlaylistMenuItem.addActionListener(new ActionListener() {

				public void actionPerformed(final ActionEvent e) {
					JFileChooser fileChooser = new JFileChooser();
					fileChooser.setCurrentDirectory(currentDir);
					fileChooser
							.setFileSelectionMode(JFileChooser.FILES_ONLY);
					ChooserFileFilter plsFilter = new ChooserFileFilter();
					plsFilter.addExtension("pls");
					plsFilter.setDescription(Messages.getString("label.playlist.files"));
					fileChooser.setFileFilter(plsFilter);
					int returnVal = fileChooser
							.showOpenDialog(BlockPartyFrame.this);
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File file = fileChooser.getSelectedFile();
						assert file != null;
						currentDir = file.getParentFile();
						try {
							// A single playlist goes through the station editor before it is
							// added. Cancelling the editor adds nothing.
							Station station = PlaylistImporter
									.importPlaylist(file);
							StationEditorDialog dialog = new StationEditorDialog(
									BlockPartyFrame.this, station);
							dialog.setVisible(true);
							station = dialog.getResult();
							if (station != null) {
								Stations.getInstance().addStation(station);
								refreshStationNavigator();
							}
						} catch (Exception e1) {
							log.log(Level.SEVERE,
									"Problem importing playlist.", e1);
							JOptionPane
									.showMessageDialog(
											BlockPartyFrame.this,
											Messages
													.getString("message.unable.to.import.playlist"),
											Messages.getString("title.error"),
											JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			});
		}
		return importPlaylistMenuItem;
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJTabbedPane(), BorderLayout.CENTER);
			jContentPane.add(getJPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jJMenuBar
	 * 
	 * @return javax.swing.JMenuBar
	 */
	private JMenuBar getJJMenuBar() {
		if (jJMenuBar == null) {
			jJMenuBar = new JMenuBar();
			jJMenuBar.add(getFileMenu());
			jJMenuBar.add(getHelpMenu());
		}
		return jJMenuBar;
	}

	/**
	 * This method initializes jJToolBarBar
	 * 
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getJJToolBarBar() {
		if (jJToolBarBar == null) {
			jJToolBarBar = new JToolBar();
			jJToolBarBar.setFloatable(false);
			jJToolBarBar.add(getRecordStationButton());
			jJToolBarBar.add(getPlayStationButton());
			jJToolBarBar.add(getStopStationButton());
			jJToolBarBar.add(getJSeparator());
			jJToolBarBar.add(getAddStationButton());
			jJToolBarBar.add(getModifyStationButton());
			jJToolBarBar.add(getRemoveStationButton());
		}
		return jJToolBarBar;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			GridBagConstraints c1 = new GridBagConstraints();
			c1.fill = GridBagConstraints.HORIZONTAL;
			c1.weightx = 1.0;
			c1.anchor = GridBagConstraints.WEST;
			// The status label is filled in by statusTimer. It starts with the ready text until
			// the timer's first tick.
			statusLabel = new JLabel();
			statusLabel.setText(Messages.getString("label.ready"));
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.add(statusLabel, c1);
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
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.BOTH;
			c.weighty = 1.0;
			c.weightx = 1.0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.add(getJSplitPane(), c);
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
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.BOTH;
			c.weighty = 1.0;
			c.weightx = 1.0;
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.add(getJSplitPane1(), c);
		}
		return jPanel2;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getStationNavigatorTree());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jScrollPane1
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setViewportView(getStationTable());
		}
		return jScrollPane1;
	}

	/**
	 * This method initializes jScrollPane2
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane();
			jScrollPane2.setViewportView(getDirectoryNavigatorTree());
		}
		return jScrollPane2;
	}

	/**
	 * This method initializes jScrollPane3
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane3() {
		if (jScrollPane3 == null) {
			jScrollPane3 = new JScrollPane();
			jScrollPane3.setViewportView(getFileTable());
		}
		return jScrollPane3;
	}

	/**
	 * This method initializes jSeparator
	 * 
	 * @return javax.swing.JSeparator
	 */
	private JSeparator getJSeparator() {
		if (jSeparator == null) {
			jSeparator = new JSeparator();
			// Vertical separators are fixed at 10 pixels wide in the toolbars.
			jSeparator.setOrientation(SwingConstants.VERTICAL);
			jSeparator.setMaximumSize(new Dimension(10, 0));
			jSeparator.setMinimumSize(new Dimension(10, 0));
			jSeparator.setPreferredSize(new Dimension(10, 0));
		}
		return jSeparator;
	}

	/**
	 * This method initializes jSeparator2
	 * 
	 * @return javax.swing.JSeparator
	 */
	private JSeparator getJSeparator2() {
		if (jSeparator2 == null) {
			jSeparator2 = new JSeparator();
			jSeparator2.setOrientation(SwingConstants.VERTICAL);
			jSeparator2.setMinimumSize(new Dimension(10, 0));
			jSeparator2.setPreferredSize(new Dimension(10, 0));
			jSeparator2.setMaximumSize(new Dimension(10, 0));
		}
		return jSeparator2;
	}

	/**
	 * This method initializes jSeparator3
	 * 
	 * @return javax.swing.JSeparator
	 */
	private JSeparator getJSeparator3() {
		if (jSeparator3 == null) {
			jSeparator3 = new JSeparator();
			jSeparator3.setPreferredSize(new Dimension(10, 0));
			jSeparator3.setMaximumSize(new Dimension(10, 0));
			jSeparator3.setMinimumSize(new Dimension(10, 0));
			jSeparator3.setOrientation(SwingConstants.VERTICAL);
		}
		return jSeparator3;
	}

	/**
	 * This method initializes jSeparator4
	 * 
	 * @return javax.swing.JSeparator
	 */
	private JSeparator getJSeparator4() {
		if (jSeparator4 == null) {
			jSeparator4 = new JSeparator();
		}
		return jSeparator4;
	}

	/**
	 * This method initializes jSeparator5
	 * 
	 * @return javax.swing.JSeparator
	 */
	private JSeparator getJSeparator5() {
		if (jSeparator5 == null) {
			jSeparator5 = new JSeparator();
		}
		return jSeparator5;
	}

	/**
	 * This method initializes jSplitPane
	 * 
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			// The navigator tree pane starts at 150 pixels, and the table takes the rest.
			jSplitPane.setDividerLocation(150);
			jSplitPane.setLeftComponent(getJScrollPane());
			jSplitPane.setRightComponent(getJScrollPane1());
		}
		return jSplitPane;
	}

	/**
	 * This method initializes jSplitPane1
	 * 
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getJSplitPane1() {
		if (jSplitPane1 == null) {
			jSplitPane1 = new JSplitPane();
			jSplitPane1.setDividerLocation(150);
			jSplitPane1.setLeftComponent(getJScrollPane2());
			jSplitPane1.setRightComponent(getJScrollPane3());
		}
		return jSplitPane1;
	}

	/**
	 * This method initializes jTabbedPane
	 * 
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getJTabbedPane() {
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			jTabbedPane.addTab(Messages.getString("tab.stations"), null,
					getStationPanel(), null);
			jTabbedPane.addTab(Messages.getString("tab.files"), null,
					getFilePanel(), null);
			jTabbedPane.addChangeListener(new ChangeListener() {

				public void stateChanged(final ChangeEvent e) {
					// Changing tabs re-evaluates the buttons, because limitActions counts played
					// and recorded items only for the visible tab.
					limitActions();
				}

			});
		}
		return jTabbedPane;
	}

	/**
	 * This method initializes jToolBar
	 * 
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getJToolBar() {
		if (jToolBar == null) {
			jToolBar = new JToolBar();
			jToolBar.setFloatable(false);
			jToolBar.add(getRefreshFilesButton());
			jToolBar.add(getPlayFileButton());
			jToolBar.add(getStopFileButton());
			jToolBar.add(getJSeparator2());
			jToolBar.add(getRemoveFileButton());
			jToolBar.add(getJSeparator3());
			jToolBar.add(getModifyTagsButton());
			jToolBar.add(getFindFileButton());
		}
		return jToolBar;
	}

	/**
	 * This method initializes licenseAgreementMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getLicenseAgreementMenuItem() {
		if (licenseAgreementMenuItem == null) {
			licenseAgreementMenuItem = new JMenuItem();
			licenseAgreementMenuItem.setText(Messages
					.getString("menuitem.license.agreement"));
			licenseAgreementMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								final java.awt.event.ActionEvent e) {
							// Open user guide window.
							UserGuide.getInstance().openTopic("license");
						}
					});
		}
		return licenseAgreementMenuItem;
	}

	/**
	 * This method initializes modifyStationButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getModifyStationButton() {
		if (modifyStationButton == null) {
			modifyStationButton = new JButton();
			modifyStationButton
					.setIcon(new ImageIcon(
							getClass()
									.getResource(
											"/com/zenmevan/blockparty/ui/modifyStation32.png")));
			modifyStationButton.setEnabled(false);
			modifyStationButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					modifySelectedStation();
				}
			});
		}
		return modifyStationButton;
	}

	private JButton getModifyTagsButton() {
		if (modifyTagsButton == null) {
			modifyTagsButton = new JButton();
			modifyTagsButton.setIcon(new ImageIcon(getClass().getResource(
					"/com/zenmevan/blockparty/ui/tag32.png")));
			modifyTagsButton.setEnabled(false);
			modifyTagsButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent arg0) {
					modifySelectedFiles();
				}
			});
		}
		return modifyTagsButton;
	}

	/**
	 * This method initializes playFileButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getPlayFileButton() {
		if (playFileButton == null) {
			playFileButton = new JButton();
			playFileButton.setIcon(new ImageIcon(getClass().getResource(
					"/com/zenmevan/blockparty/ui/play32.png")));
			playFileButton.setEnabled(false);
			playFileButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					playSelectedFile();
				}
			});
		}
		return playFileButton;
	}

	/**
	 * This method initializes playStationButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getPlayStationButton() {
		if (playStationButton == null) {
			playStationButton = new JButton();
			playStationButton.setIcon(new ImageIcon(getClass().getResource(
					"/com/zenmevan/blockparty/ui/play32.png")));
			playStationButton.setEnabled(false);
			playStationButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					playSelectedStation();
				}
			});
		}
		return playStationButton;
	}

	/**
	 * This method initializes recordStationButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getRecordStationButton() {
		if (recordStationButton == null) {
			recordStationButton = new JButton();
			recordStationButton.setIcon(new ImageIcon(getClass().getResource(
					"/com/zenmevan/blockparty/ui/record32.png")));
			recordStationButton.setEnabled(false);
			recordStationButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// Get selected station(s).
					SortableTableModel stm = (SortableTableModel) stationTable
							.getModel();
					int[] selectedRows = stationTable.getSelectedRows();
					assert selectedRows.length != 0;

					// Verify that the output directory exists.
					File outputDirectory = new File(Settings
							.getSetting("recordings.output.directory"));
					// A missing output folder is created only after confirmation. mkdir creates a
					// single level, so a missing parent makes it fail.
					if (!outputDirectory.exists()) {
						int result = JOptionPane
								.showConfirmDialog(
										BlockPartyFrame.this,
										Messages
												.getString("message.confirm.output.directory.creation"));
						if (result == JOptionPane.OK_OPTION) {
							if (!outputDirectory.mkdir()) {
								JOptionPane
										.showMessageDialog(
												BlockPartyFrame.this,
												Messages
														.getString("message.unable.to.create.output.directory"),
												Messages
														.getString("title.error"),
												JOptionPane.ERROR_MESSAGE);
							}
						}
					}
					// Recorders start only when the folder exists by this point.
					if (outputDirectory.exists()) {
						// Get the stations and progresses.
						Station[] stations = new Station[selectedRows.length];
						Progress[] progresses = new Progress[selectedRows.length];
						for (int i = 0; i < selectedRows.length; i++) {
							stations[i] = (Station) stm.getValueAt(
									selectedRows[i], 0);
							// Each recorder is given the Progress object from the table's column
							// 1, the same object ProgressRenderer draws, so the table shows the
							// recorder's state.
							progresses[i] = (Progress) stm.getValueAt(
									selectedRows[i], 1);
						}

						// Show options dialog.
						SchedulerDialog scheduleDialog = new SchedulerDialog(
								BlockPartyFrame.this, stations);
						scheduleDialog.setVisible(true);
						// A null result means the scheduling dialog was cancelled, and no recorder
						// starts.
						RecorderOptions options = scheduleDialog.getResult();

						// Start the recorders.
						if (options != null) {
							for (int i = 0; i < selectedRows.length; i++) {
								// A station that is already recording keeps its recorder.
								if (recorderMap.containsKey(stations[i])) {
									continue;
								}
								RecorderThread recorderThread = new RecorderThread(
										stations[i], progresses[i], options);
								// Stored before start, so the two-argument remove in endOfRun
								// finds this exact recorder, even if the thread ends at once.
								recorderMap.put(stations[i], recorderThread);
								recorderThread.start();
								limitActions();
							}
						}
					}
				}
			});
		}
		return recordStationButton;
	}

	/**
	 * This method initializes refreshFilesButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getRefreshFilesButton() {
		if (refreshFilesButton == null) {
			refreshFilesButton = new JButton();
			refreshFilesButton
					.setIcon(new ImageIcon(
							getClass()
									.getResource(
											"/com/zenmevan/blockparty/ui/refresh32.png")));
			refreshFilesButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					refreshFiles();
				}
			});
		}
		return refreshFilesButton;
	}

	/**
	 * This method initializes removeFileButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getRemoveFileButton() {
		if (removeFileButton == null) {
			removeFileButton = new JButton();
			removeFileButton
					.setIcon(new ImageIcon(
							getClass()
									.getResource(
											"/com/zenmevan/blockparty/ui/removeFile32.png")));
			removeFileButton.setEnabled(false);
			removeFileButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					removeSelectedFiles();
				}
			});
		}
		return removeFileButton;
	}

	/**
	 * This method initializes removeStationButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getRemoveStationButton() {
		if (removeStationButton == null) {
			removeStationButton = new JButton();
			removeStationButton
					.setIcon(new ImageIcon(
							getClass()
									.getResource(
											"/com/zenmevan/blockparty/ui/removeStation32.png")));
			removeStationButton.setEnabled(false);
			removeStationButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					removeSelectedStations();
				}
			});
		}
		return removeStationButton;
	}

	/**
	 * Return the files of the directory tree, sorted by path.
	 */
	public Vector<File> getSearchFiles() {
		DirectoryTreeModel treeModel = (DirectoryTreeModel) directoryNavigatorTree
				.getModel();
		Vector<File> files = treeModel.getFiles();
		// The shared path comparator makes the order match the one findFile uses.
		Collections.sort(files, fileComparator);
		return files;
	}

	/**
	 * This method initializes settingsMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getSettingsMenuItem() {
		if (settingsMenuItem == null) {
			settingsMenuItem = new JMenuItem();
			settingsMenuItem.setText(Messages.getString("menuitem.settings"));
			settingsMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								final java.awt.event.ActionEvent e) {
							// Both values are read before the dialog, so the code can tell
							// afterwards what the dialog changed.
							String lookAndFeel = Settings
									.getSetting("look.and.feel");
							String dir = Settings
									.getSetting("recordings.output.directory");
							SettingsDialog settingsDialog = new SettingsDialog(
									BlockPartyFrame.this);
							settingsDialog.setVisible(true);
							// A new look and feel takes effect only after a restart, so the user
							// is told.
							if (!lookAndFeel
									.equals(Settings.getSetting("look.and.feel"))) {
								JOptionPane
										.showMessageDialog(
												BlockPartyFrame.this,
												Messages
														.getString("message.blockparty.restart.required"));
							}
							// A new output folder reloads the directory tree from it.
							if (!dir
									.equals(Settings
											.getSetting("recordings.output.directory"))) {
								refreshFiles();
							}
						}
					});
		}
		return settingsMenuItem;
	}

	/**
	 * This method initializes stationNavigatorTree
	 * 
	 * @return javax.swing.JTree
	 */
	private JTree getStationNavigatorTree() {
		if (stationNavigatorTree == null) {
			stationNavigatorTree = new JTree();
			StationNavigatorTreeModel treeModel = new StationNavigatorTreeModel();
			// The tree model listens to the station list itself, apart from the frame's own
			// listener.
			Stations.getInstance().addStationsListener(treeModel);
			stationNavigatorTree.setModel(treeModel);
			// The root is hidden, so its children appear as the top-level nodes.
			stationNavigatorTree.setRootVisible(false);
			stationNavigatorTree
					.addTreeSelectionListener(new TreeSelectionListener() {
						public void valueChanged(final TreeSelectionEvent e) {
							refreshStationTable();
						}
					});
		}
		return stationNavigatorTree;
	}

	/**
	 * This method initializes stationPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getStationPanel() {
		if (stationPanel == null) {
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.BOTH;
			c.gridy = 1;
			GridBagConstraints c1 = new GridBagConstraints();
			c1.fill = GridBagConstraints.HORIZONTAL;
			c1.gridx = 0;
			c1.gridy = 0;
			c1.ipadx = 1;
			c1.anchor = GridBagConstraints.WEST;
			c1.weightx = 1.0;
			stationPanel = new JPanel();
			stationPanel.setLayout(new GridBagLayout());
			stationPanel.add(getJJToolBarBar(), c1);
			stationPanel.add(getJPanel1(), c);
		}
		return stationPanel;
	}

	/**
	 * This method initializes stationTable
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getStationTable() {
		if (stationTable == null) {
			stationTable = new JTable();
			stationTable.setModel(new SortableTableModel(
					new StationTableModel()));
			stationTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(final MouseEvent e) {
					if (e.getButton() == MouseEvent.BUTTON1
							&& e.getClickCount() == 2
							&& modifyStationButton.isEnabled()) {
						modifySelectedStation();
					}
				}
			});
			stationTable.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(final KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_DELETE) {
						// The Delete key removes stations after the same optional confirmation,
						// even when the remove button is disabled.
						removeSelectedStations();
					}
				}

			});
		}
		return stationTable;
	}

	/**
	 * This method initializes stopFileButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getStopFileButton() {
		if (stopFileButton == null) {
			stopFileButton = new JButton();
			stopFileButton.setIcon(new ImageIcon(getClass().getResource(
					"/com/zenmevan/blockparty/ui/stop32.png")));
			stopFileButton.setEnabled(false);
			stopFileButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// Both stop buttons share this handler. Recorders are stopped only while the
					// stations tab is shown, so this button mainly stops the players.
					stopPlayer();
					stopRecorder();
				}
			});
		}
		return stopFileButton;
	}

	/**
	 * This method initializes stopStationButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getStopStationButton() {
		if (stopStationButton == null) {
			stopStationButton = new JButton();
			stopStationButton.setIcon(new ImageIcon(getClass().getResource(
					"/com/zenmevan/blockparty/ui/stop32.png")));
			stopStationButton.setEnabled(false);
			stopStationButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// Stops any player first, then asks about and stops the recorders of the
					// selected stations.
					stopPlayer();
					stopRecorder();
				}
			});
		}
		return stopStationButton;
	}
}

package com.zenmevan.shared;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A static utility class to help in dealing with local files.
 */
public final class FileUtil {
	
	private static Logger log = Logger.getLogger(FileUtil.class.getName());

	/**
	 * This method extracts a file from an InputStream and writes the file to
	 * the output file passed in.  The InputStream and output stream will be
	 * closed when the method exits.
	 * @param is the InputStream to the file.
	 * @param fileName the full path to the file name (including file name).
	 * @return true if the file was extracted.
	 */
	public static boolean extractFile(InputStream is, String fileName) {
		boolean fileExtracted = false;
		
		OutputStream os = null;
		
		try {
			// FileOutputStream truncates any existing file at this path before the copy starts.
			File outputFile = new File(fileName);
			os = new BufferedOutputStream(new FileOutputStream(outputFile));
			
			byte buffer[] = new byte[1024];
			int bytesRead;
			while (true) {
				// read may fill only part of the buffer, so only bytesRead bytes are written
				// below.
				bytesRead = is.read(buffer);
				// -1 is the end of the stream; a read of 0 bytes just loops again.
				if (bytesRead == -1) {
					break;
				}
				os.write(buffer, 0, bytesRead);
			}
			
			// Reached only after the whole stream has been copied; any exception leaves the result
			// false.
			fileExtracted = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed here on every path, so the caller's stream is unusable after
			// this call.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					log.log(Level.SEVERE, "Unable to close input stream.", e);
				}
			}
			if (os != null) {
				try {
					// Closing the buffered stream flushes its last bytes; a failure here is only
					// logged and does not change the returned value.
					os.close();
				} catch (IOException e) {
					log.log(Level.SEVERE, "Unable to close output stream.", e);
				}
			}
		}
		
		return fileExtracted;
	}

	/**
	 * Returns a relative path of the passed in file based on the "user.dir"
	 * system property.  This is the same functionality as using whereIs(File,
	 * File) and passing in the value for "user.dir" for the first argument.
	 * 
	 * <p>Given a file located at "c:\program files\sandbox\eclipse\file.txt"
	 * and a system property for "user.dir" of
	 * "c:\program files\sandbox\eclipse", this method will return a relative
	 * location of "file.txt".</p>
	 * @param relativeTo the file to be returned as a relative path.
	 * @return the relative path of the specified file.
	 * @see FileUtil#whereIs(File, File)
	 */
	public static String whereIs(File relativeTo) {
		File userDir = new File(System.getProperty("user.dir"));
		return whereIs(userDir, relativeTo);
	}
	
	/**
	 * Returns a relative path of the "filePath". Like a relative URL, the
	 * concept here is that you want to simplify displaying or referencing to a
	 * root file location when you know a "source" location that is
	 * "rootDir". If for example, you want to display file "file.txt" that is
	 * located at "c:\program files\sandbox\eclipse\file.txt", but you know
	 * your source, rootDir, is "c:\program files\sandbox\eclipse", then you can
	 * display the target, filePath simply as "file.txt".  This is the
	 * same way relative URL/URIs work for html and navigating web pages.
	 * 
	 * <p>Use whereIs(File) when you want to return the relative path based
	 * on the system property, "user.dir".</p>
	 * 
	 * <p>Given a file located at "c:\program files\sandbox\eclipse\file.txt"
	 * and a rootDir of "c:\program files\sandbox", this method will return a
	 * reference relative to the rootDir of "eclipse\file.txt".</p>
	 * @param rootDir - the root directory to reference relative to.
	 * @param filePath - the file path to be returned as a relative path.
	 * @return the relative path of the file.
	 * @see FileUtil#whereIs(File)
	 */
	public static String whereIs(File rootDir, File filePath) {
		String target = filePath.getAbsolutePath();

		// When rootDir is not an existing directory, the full absolute path is returned unchanged.
		if (rootDir.isDirectory()) {
			String source = rootDir.getAbsolutePath();
			// The root is matched with its separator, so only paths below it are shortened: the
			// root itself and a sibling such as "c:\program files\sandbox2" stay absolute.
			if (!source.endsWith(File.separator)) {
				source = source + File.separator;
			}
			if (target.startsWith(source)) {
				// A root of "c:\program files\sandbox" turns
				// "c:\program files\sandbox\eclipse\file.txt" into "eclipse\file.txt".
				target = target.substring(source.length());
			}
		}

		return target;
	}

	/**
	 * Returns a FileFilter that accepts readable directories.
	 * @return the FileFilter for directories.
	 */
	public static FileFilter getDirectoryFileFilter() {
		FileFilter dirFilter = new FileFilter() {
			public boolean accept(File file) {
				boolean accept = false;
				// Unreadable directories are left out, so tree loading never tries to list them.
				if (file.isDirectory() && file.canRead()) {
					accept = true;
				}
				return accept;
			}
		};
		return dirFilter;
	}
}

package com.zenmevan.blockparty;

import com.zenmevan.shared.StringUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Generates filenames and alternates for stations. Automatically determines if a file already
 * exists.
 * 
 * The following substitutions are currently supported:
 * <ul>
 * <li>$D - Day of month
 * <li>$h - Hour of day (00-23)
 * <li>$m - Minute of hour
 * <li>$M - Month
 * <li>$N - Station name
 * <li>$C - Station name (compacted - no spaces)
 * <li>$s - Second of minute
 * <li>$S - Sequence number
 * <li>$Y - Four digit year
 * </ul>
 */
public class FilenameGenerator {
	
	// The current station name to substitute into the filenames
	private String stationName = "";
	
	//Current sequence number - used to substitute into the filenames
	private int seq = 0;
	
	/**
	 * Replace all occurrences of "$D" with the current day in the user supplied filename.
	 * 
	 * @param filename the filename
	 * 
	 * @return the finished filename
	 * 
	 * @throws NumberFormatException
	 */
	protected String daySubstitution(String filename) throws NumberFormatException {
		// The brackets make "$" match literally instead of acting as the end-of-input anchor.
		// After each replaceFirst, reset rescans the new string from the start until no token
		// remains.
		Matcher m = Pattern.compile("[$][D]").matcher(filename); //$NON-NLS-1$

		while (m.find()) {
			// Pads to two digits, so day 5 becomes "05".
			final DecimalFormat df = new DecimalFormat("00"); //$NON-NLS-1$
			final String newPart = df.format(Calendar.getInstance().get(
					Calendar.DAY_OF_MONTH));
			filename = m.replaceFirst(newPart);
			m.reset(filename);
		}
		return filename;
	}

	/**
	 * Generate a filename for the given station based on the station's file name pattern.
	 * 
	 * @param station the given station
	 * 
	 * @return an automatically generated filename that meets the user's specifications
	 */
	public String generateFilename(Station station) {
		// These fields are read by the substitution methods, so they must be set before the
		// pattern is expanded.
		stationName = station.getName();
		seq = station.getCurrentSequence();

		// Base names for the entire file or specified sub-folder
		String baseName = Settings.getSetting("recordings.output.directory");

		// Check if a sub-folder was requested
		if (station.isSubfolderOutputEnabled() == true) {
			// The sub-folder uses the station name as is. Invalid characters are removed only from
			// the file part below.
			baseName = baseName + System.getProperty("file.separator") + stationName;
		}

		// sequenceSubstitution advances seq once for each "$S". The result is written back so the
		// next recording continues from there.
		String filename = generateFilename(station.getFilePattern(), new File(baseName));
		
		//Update the station's sequence number based on how many files were generated
		station.setCurrentSequence(seq);
		
		return filename;
	}

	/**
	 * Generate filename automatically based on user's choice and the contents of the
	 * specified folder.
	 * 
	 * @param pattern requested file name pattern
	 * @param targetFolder recording folder
	 * 
	 * @return the automatically generated filename
	 */
	protected String generateFilename(final String pattern, final File targetFolder) {
		// The names are substituted first, so any tokens inside a station name are expanded by the
		// later steps. Invalid characters are removed only after every substitution, which
		// includes those in the station name.
		String preCleaned = pattern;
		
		// Start with the user's filename selection
		preCleaned = compactNameSubstitution(preCleaned);
		preCleaned = fullNameSubstitution(preCleaned);
		preCleaned = yearSubstitution(preCleaned);
		preCleaned = daySubstitution(preCleaned);
		preCleaned = monthSubstitution(preCleaned);
		preCleaned = hourSubstitution(preCleaned);
		preCleaned = minuteSubstitution(preCleaned);
		preCleaned = secondSubstitution(preCleaned);
		preCleaned = sequenceSubstitution(preCleaned);
		
		// Remove any invalid characters from the filename
		String cleaned = StringUtil.removeAny(preCleaned, 
				Settings.getSetting("invalid.filename.characters")); //$NON-NLS-1$
		
		// ".mp3" is always appended here. generateVariant relies on this four-character suffix.
		String sep = System.getProperty("file.separator");
		StringBuffer pathName = new StringBuffer();
		pathName.append(targetFolder.getPath());
		pathName.append(sep).append(cleaned).append(".mp3"); //$NON-NLS-1$

		final File tmpFile = new File(pathName.toString());
		String filename = tmpFile.getPath();
		
		if (tmpFile.exists() == true) {
			// If the file already exists, this returns a numbered variant instead of overwriting
			// it.
			filename = generateVariant(filename);
		}
		
		if (filename.length() == 0) {
			return null;
		}
		return filename;
	}
	
	/**
	 * Returns an array of filenames for sample generation using the specified parameters.
	 * 
	 * @param filenameFilter filename filter template
	 * @param stationSeq sequence number
	 * @param sampleQty sample quantity
	 * @param targetFolder target folder
	 * 
	 * @return array of sample filenames
	 */
	public String[] generateFilenames(final String filenameFilter, final int stationSeq, final int sampleQty, 
			final File targetFolder) {
		// Starts from the given sequence, and each name advances it. With seq 7 and three samples
		// of "$S", the names are 0007, 0008 and 0009. Nothing is written back to a station. Names
		// are checked only against files on disk, so without "$S" or a changing time part the
		// samples can repeat. A negative sampleQty throws NegativeArraySizeException.
		seq = stationSeq;
		String[] filenames = new String[sampleQty];
		for (int i = 0; i < sampleQty; i++) {
			filenames[i] = generateFilename(filenameFilter, targetFolder);
		}
		
		return filenames;
	}
	
	/**
	 * Return names of files from a sample generation.
	 * 
	 * @param station station to generate a sample for
	 * @param numSamples number of samples to generate
	 * @param targetFolder target folder
	 * 
	 * @return the array of file names for a sample generation
	 */
	public String[] generateSampleFilenames(final Station station, final int numSamples, final File targetFolder) {
		stationName = station.getName();
		
		// Generate the filenames
		return generateFilenames(station.getFilePattern(), station.getCurrentSequence(), numSamples, 
				targetFolder);
	}

	/**
	 * Generate a filename variant. The variant has an underscore and a number appended to
	 * the filename, right before the ".mp3" suffix. For example, if the filename is
	 * "test.mp3", then the variant would be "test_1.mp3". The number is incremented
	 * until a non-existing filename is found. If no valid variant can be found, null is 
	 * returned.
	 * 
	 * @param filename the filename to find some variant of
	 * 
	 * @return a variant filename
	 * 
	 */
	protected String generateVariant(String filename) {
		// Drops the last four characters, which are assumed to be ".mp3". For example
		// "rec/test.mp3" becomes "rec/test_1.mp3", then "rec/test_2.mp3", and so on.
		String basicFilename = filename.substring(0, (filename.length() - 4));
		int baseSeqno = 1;
		StringBuffer newFilename = new StringBuffer();
		
		newFilename.append(basicFilename);
		newFilename.append("_");
		newFilename.append(baseSeqno);
		newFilename.append(".mp3");

		File tmpFile = new File(newFilename.toString());
		
		// If the new basic filename already exists, increment the sequence number until
		// an unused one is found
		while (tmpFile.exists() == true) {
			// Stops before the counter would wrap past Integer.MAX_VALUE and returns null.
			if (baseSeqno == Integer.MAX_VALUE) {
				return null;
			}
			
			baseSeqno++;
			
			newFilename.setLength(0);
			newFilename.append(basicFilename);
			newFilename.append("_");
			newFilename.append(baseSeqno);
			newFilename.append(".mp3");

			tmpFile = new File(newFilename.toString());
		}
		
        return newFilename.toString();
	}

	/**
	 * Replace all occurrences of "$h" with the hour of the current day in the user supplied filename.
	 * 
	 * @param filename the filename
	 * 
	 * @return the finished filename
	 * 
	 * @throws NumberFormatException
	 */
	protected String hourSubstitution(String filename) throws NumberFormatException {
		Matcher m = Pattern.compile("[$][h]").matcher(filename); //$NON-NLS-1$

		while (m.find()) {
			final DecimalFormat df = new DecimalFormat("00"); //$NON-NLS-1$
			final String newPart = df.format(Calendar.getInstance().get(
					Calendar.HOUR_OF_DAY));
			filename = m.replaceFirst(newPart);
			m.reset(filename);
		}
		return filename;
	}

	/**
	 * Replace all occurrences of "$m" with the minute of the hour in the user supplied filename.
	 * 
	 * @param filename the filename
	 * 
	 * @return the finished filename
	 * 
	 * @throws NumberFormatException
	 */
	protected String minuteSubstitution(String filename) throws NumberFormatException {
		Matcher m = Pattern.compile("[$][m]").matcher(filename); //$NON-NLS-1$

		while (m.find()) {
			final DecimalFormat df = new DecimalFormat("00"); //$NON-NLS-1$
			final String newPart = df.format(Calendar.getInstance()
					.get(Calendar.MINUTE));
			filename = m.replaceFirst(newPart);
			m.reset(filename);
		}
		return filename;
	}

	/**
	 * Replace all occurrences of "$M" with the current month in the user supplied filename.
	 * 
	 * @param filename the filename
	 * 
	 * @return the finished filename
	 * 
	 * @throws NumberFormatException
	 */
	protected String monthSubstitution(String filename) throws NumberFormatException {
		Matcher m = Pattern.compile("[$][M]").matcher(filename); //$NON-NLS-1$

		while (m.find()) {
			final DecimalFormat df = new DecimalFormat("00"); //$NON-NLS-1$
			// MONTH starts at zero, so January becomes "01".
			final String newPart = df.format(Calendar.getInstance().get(
					Calendar.MONTH) + 1);
			filename = m.replaceFirst(newPart);
			m.reset(filename);
		}
		return filename;
	}

	/**
	 * Replace all occurrences of "$N" with the full name of the station in the user supplied filename.
	 * 
	 * @param filename the filename
	 * 
	 * @return the finished filename
	 * 
	 * @throws NumberFormatException
	 */
	protected String fullNameSubstitution(String filename) throws NumberFormatException {
		Matcher m = Pattern.compile("[$][N]").matcher(filename); //$NON-NLS-1$
		// The name is inserted as it is, dollar signs and backslashes included, in one pass, so a
		// "$N" inside the name is not replaced again.
		return m.replaceAll(Matcher.quoteReplacement(stationName));
	}
	
	/**
	 * Replace all occurrences of "$C" with the compacted name of the station in the user supplied filename.
	 * 
	 * @param filename the filename
	 * 
	 * @return the finished filename
	 * 
	 * @throws NumberFormatException
	 */
	protected String compactNameSubstitution(String filename) throws NumberFormatException {
		Matcher m = Pattern.compile("[$][C]").matcher(filename); //$NON-NLS-1$
		final StringBuffer sb = new StringBuffer();
		
		// The name is split on single whitespace characters. Runs of spaces produce empty pieces
		// that add nothing, so "Radio  One" becomes "RadioOne".
		String[] nameWords = stationName.split("\\s");
		for (int i = 0; i < nameWords.length; i++)
		{
			sb.append(nameWords[i]);
		}
		
		// As with the full name, the compacted name is inserted as it is, in one pass.
		return m.replaceAll(Matcher.quoteReplacement(sb.toString()));
	}
	
	/**
	 * Replace all occurrences of "$s" with the second of the minute in the user supplied filename.
	 * 
	 * @param filename the filename
	 * 
	 * @return the finished filename
	 * 
	 * @throws NumberFormatException
	 */
	protected String secondSubstitution(String filename) throws NumberFormatException {
		Matcher m = Pattern.compile("[$][s]").matcher(filename); //$NON-NLS-1$

		while (m.find()) {
			final DecimalFormat df = new DecimalFormat("00"); //$NON-NLS-1$
			final String newPart = df.format(Calendar.getInstance()
					.get(Calendar.SECOND));
			filename = m.replaceFirst(newPart);
			m.reset(filename);
		}
		return filename;
	}
	
	/**
	 * Replace all occurrences of "$S" with a sequential number in the user supplied filename.
	 * 
	 * @param filename the filename
	 * 
	 * @return the finished filename
	 * 
	 * @throws NumberFormatException
	 */
	protected String sequenceSubstitution(String filename) {
		Matcher m = Pattern.compile("[$][S]").matcher(filename); //$NON-NLS-1$
		// newPart is formatted only once, but seq advances for every match. With seq 7, "A_$S_$S"
		// becomes "A_0007_0007" and leaves seq at 9.
		String newPart = "";

		// Iterate over each substitution
		while (m.find()) {
			
			// Calculate next sequence number on first replacement
			if (newPart == "")
			{
				StringBuffer seqPattern = new StringBuffer();
				// Builds "0000", a four-digit minimum. 42 becomes "0042", while 12345 stays
				// "12345".
				while (seqPattern.length() < 4) {
					seqPattern.append("0");
				}
				final DecimalFormat df = new DecimalFormat(seqPattern.toString());
				newPart = df.format(seq);
			}
				
			filename = m.replaceFirst(newPart);
			m.reset(filename);
			
			// Increment for each replacement
			++seq;
		}
		return filename;
	}
	
	/**
	 * Replace all occurrences of "$Y" with the current year in the user supplied filename.
	 * 
	 * @param filename the filename
	 * 
	 * @return the finished filename
	 * 
	 * @throws NumberFormatException
	 */
	protected String yearSubstitution(String filename) throws NumberFormatException {
		Matcher m = Pattern.compile("[$][Y]").matcher(filename); //$NON-NLS-1$

		while (m.find()) {
			// The year is not padded.
			final String newPart = Integer.toString(Calendar.getInstance().get(
					Calendar.YEAR));
			filename = m.replaceFirst(newPart);
			m.reset(filename);
		}
		return filename;
	}
}

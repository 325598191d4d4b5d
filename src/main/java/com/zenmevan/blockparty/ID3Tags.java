package com.zenmevan.blockparty;

import java.io.File;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.blinkenlights.jid3.ID3Exception;
import org.blinkenlights.jid3.MP3File;
import org.blinkenlights.jid3.MediaFile;
import org.blinkenlights.jid3.v2.ID3V2Tag;
import org.blinkenlights.jid3.v2.ID3V2_3_0Tag;
import org.blinkenlights.jid3.v2.USLTID3V2Frame;

/**
 * Class to read and write MP3 ID3 tags.
 */
public class ID3Tags
{
    private static Logger log = Logger.getLogger(ID3Tags.class.getName());
    
    /**
     * Key for year.
     */
    public static final String YEAR = "year";
    
    /**
     * Key for track number.
     */
    public static final String TRACK_NO = "trackNo";
    
    /**
     * Key for title.
     */
    public static final String TITLE = "title";
    
    /**
     * Key for lyrics.
     */
    public static final String LYRICS = "lyrics";
    
    /**
     * Key for genre.
     */
    public static final String GENRE = "genre";
    
    /**
     * Key for comments.
     */
    public static final String COMMENTS = "comments";
    
    /**
     * Key for artist.
     */
    public static final String ARTIST = "artist";
    
    /**
     * Key for album.
     */
    public static final String ALBUM = "album";
    
    /**
     * Save the given MP3 tags to the given file.
     * 
     * @param mp3File MP3 file
     * @param tags ID3 tags
     * @throws ID3Exception
     */
    public static void saveTags(final File mp3File, final Properties tags) throws ID3Exception 
    {
        // A new 2.3.0 tag is built, so only the eight fields handled below end up in it.
        MediaFile mediaFile = new MP3File(mp3File);
        ID3V2_3_0Tag tag = new ID3V2_3_0Tag();

        // First load the existing tags
        Properties tempTags = getTags(mp3File);
        
        // Setup the existing tags for quick updating. They will be replaced by the given tags.
        String album = tempTags.getProperty(ALBUM);
        // getTags always fills all eight keys, with "" when a field is absent.
        String artist = tempTags.getProperty(ARTIST);
        String comments = tempTags.getProperty(COMMENTS);
        String genre = tempTags.getProperty(GENRE);
        String title = tempTags.getProperty(TITLE);
        String trackNo = tempTags.getProperty(TRACK_NO);
        String year = tempTags.getProperty(YEAR);
        String lyrics = tempTags.getProperty(LYRICS);
        
        // Replace the changed tags
        if (tags.containsKey(ALBUM)) {
            // A key that is present but empty clears the field, because empty values are skipped
            // when writing.
            album = tags.getProperty(ALBUM);
        }
        if (tags.containsKey(ARTIST)) {
            artist = tags.getProperty(ARTIST);
        }
        if (tags.containsKey(COMMENTS)) {
            comments = tags.getProperty(COMMENTS);
        }
        if (tags.containsKey(GENRE)) {
            genre = tags.getProperty(GENRE);
        }
        if (tags.containsKey(TITLE)) {
            title = tags.getProperty(TITLE);
        }
        if (tags.containsKey(TRACK_NO)) {
            trackNo = tags.getProperty(TRACK_NO);
        }
        if (tags.containsKey(YEAR)) {
            year = tags.getProperty(YEAR);
        }
        if (tags.containsKey(LYRICS)) {
            lyrics = tags.getProperty(LYRICS);
        }
        
        // Now write out the updated tags
        if (album != null && album.length() > 0)
            tag.setAlbum(album);
        if (artist != null && artist.length() > 0)
            tag.setArtist(artist);
        if (comments != null && comments.length() > 0)
            tag.setComment(comments);
        if (genre != null && genre.length() > 0)
            tag.setGenre(genre);
        if (title != null && title.length() > 0)
            tag.setTitle(title);
        if (trackNo != null && trackNo.length() > 0) {
            try {
                // A non-numeric track number is logged and left out, and the other fields are
                // still written.
                tag.setTrackNumber(Integer.parseInt(trackNo));
            } catch (NumberFormatException e) {
                log.log(Level.SEVERE, "Bad track number.", e);
            }
        }
        if (year != null && year.length() > 0) {
            try {
                tag.setYear(Integer.parseInt(year));
            } catch (NumberFormatException e) {
                log.log(Level.SEVERE, "Bad year.", e);
            }
        }
        if (lyrics != null && lyrics.length() > 0) {
            // Lyrics are stored with the language "eng" and the description "Lyrics".
            tag.addUSLTFrame(new USLTID3V2Frame("eng", "Lyrics", lyrics));
        }
        
        mediaFile.setID3Tag(tag);
        // Writes the tag to the file. Any ID3Exception propagates to the caller.
        mediaFile.sync();
    }
    
    /**
     * Reads ID3 tags from an MP3 file.
     * 
     * @param mp3File the MP3 file
     * @return ID3 tags
     */
    public static Properties getTags(final File mp3File) {
        // All eight keys are preset to "", so callers always find them, even when there is no
        // ID3v2 tag or reading fails.
        Properties info = new Properties();
        try {
            info.put(ALBUM, "");
            info.put(ARTIST, "");
            info.put(COMMENTS, "");
            info.put(GENRE, "");
            info.put(LYRICS, "");
            info.put(TITLE, "");
            info.put(TRACK_NO, "");
            info.put(YEAR, "");
            MediaFile file = new MP3File(mp3File);
            ID3V2Tag tag = file.getID3V2Tag();
            if (tag != null) {
                String album = tag.getAlbum();
                String artist = tag.getArtist();
                String comment = tag.getComment();
                String genre = tag.getGenre();
                String title = tag.getTitle();
                if (album != null) {
                    info.put(ALBUM, album);
                }
                if (artist != null) {
                    info.put(ARTIST, artist);
                }
                if (comment != null) {
                    info.put(COMMENTS, comment);
                }
                if (genre != null) {
                    info.put(GENRE, genre);
                }
                if (title != null) {
                    info.put(TITLE, title);
                }
                try {
                    // getYear throws ID3Exception when the field is absent, which leaves it empty.
                    info.put(YEAR, Integer.toString(tag.getYear()));
                } catch (ID3Exception e) {
                    info.put(YEAR, "");
                }
                try {
                    info.put(TRACK_NO, Integer.toString(tag.getTrackNumber()));
                } catch (ID3Exception e) {
                    info.put(TRACK_NO, "");
                }
                
                // Support for lyrics is currently only implemented in the ID3 2.3.0 tag.
                // First check the tag type.
                if (tag instanceof ID3V2_3_0Tag) {
                    ID3V2_3_0Tag casted = (ID3V2_3_0Tag)tag;
                    USLTID3V2Frame[] usltFrames = casted.getUSLTFrames();
                    
                    // Get the first valid lyrics frame
                    for (int i = 0; i < usltFrames.length; i++) {
                        // The first frame with non-null lyrics wins, and later ones are ignored.
                        String lyrics = usltFrames[i].getLyrics();
                        if (lyrics != null) {
                            info.put(LYRICS, lyrics);
                            break;
                        }
                    }
                }
            }
        } catch (ID3Exception e) {
            // A read failure is logged at INFO, and the preset empty values are returned.
            log.log(Level.INFO, "Unable to read MP3 ID3v2 tags.", e);
        }
        return info;
    }
    
    /**
     * Returns true if the two properties objects are different.
     * 
     * @param orig original properties object
     * @param given properties object to compare to original
     * @return true if the properties objects are different
     */
    public static boolean isModified(final Properties orig, final Properties given) {
        // Only keys in given are checked, so a key that appears only in orig never counts as a
        // change. Hashtable does not allow null values, so origValue is non-null once containsKey
        // passes.
        boolean modified = false;
        
        Iterator i = given.keySet().iterator();
        while (i.hasNext()) {
            String key = (String)i.next();
            if (!orig.containsKey(key)) {
                modified = true;
                break;
            } else {
                Object origValue = orig.get(key);
                Object givenValue = given.get(key);
                if (origValue.equals(givenValue) == false) {
                    modified = true;
                    break;
                }
            }
        }
        
        return modified;
    }	
}

/*
 * Builds HTML tooltip text for Swing components: one for an audio file from its ID3 tags, and one
 * for a station from its name and description. File tooltips are cached per File in a static map
 * until clearFileToolTips empties it, while station tooltips are rebuilt on every call. Both
 * methods put an html table around rows made of a bold, localized label from Messages and a
 * 300-wide value cell. They skip any field equal to the empty string, and every value passes
 * through escapeHtml so tag text cannot inject markup.
 */
package com.zenmevan.blockparty.ui;

import com.zenmevan.blockparty.ID3Tags;
import com.zenmevan.blockparty.Station;

import java.io.File;
import java.util.HashMap;
import java.util.Properties;

/**
 * Utility class for displaying tooltips 
 *
 */
public class ToolTips {
    
    /**
     * Cache of finished tooltip HTML keyed by File, shared by all callers; an entry stays until
     * clearFileToolTips, so tags changed on disk show only after a clear.
     */
    private static HashMap<File, String> fileMap = new HashMap<File, String>(); 
    
    /**
     * Empties the cache so the next getFileToolTip for each file rereads its tags and rebuilds the
     * HTML.
     */
    public static void clearFileToolTips() {
        fileMap.clear();
    }
    
    /**
     * Gets the tool tip for an MP3 file.
     */
    public static String getFileToolTip(File file) {
        // Tags are read and HTML built only on a cache miss; a hit skips straight to returning the
        // stored string.
        if (!fileMap.containsKey(file)) {
            Properties tags = ID3Tags.getTags(file);
            StringBuffer toolTip = new StringBuffer();
            String title = tags.getProperty(ID3Tags.TITLE);
            String artist = tags.getProperty(ID3Tags.ARTIST);
            String album = tags.getProperty(ID3Tags.ALBUM);
            String year = tags.getProperty(ID3Tags.YEAR);
            String trackNo = tags.getProperty(ID3Tags.TRACK_NO);
            String genre = tags.getProperty(ID3Tags.GENRE);
            String lyrics = tags.getProperty(ID3Tags.LYRICS);
            String comments = tags.getProperty(ID3Tags.COMMENTS);
            // Splits on any run of CR and LF characters, so "a\r\n\r\nb" gives ["a", "b"]; blank
            // lines collapse and each remaining piece gets its own <br> below.
            String lines[] = lyrics.split("[\\r\\n]+");
            String commentLines[] = comments.split("[\\r\\n]+");

            toolTip.append("<html><table cellspacing=0 cellpadding=0>");
            if (!"".equals(title)) {
                toolTip.append("<tr><td valign=\"top\"><b>").append(Messages.getString("tooltips.title")).append("</b></td><td width=\"300\">").append(escapeHtml(title))
                        .append("</td></tr>");
            }
            if (!"".equals(artist)) {
                toolTip.append("<tr><td valign=\"top\"><b>").append(Messages.getString("tooltips.artist")).append("</b></td><td width=\"300\">").append(escapeHtml(artist))
                        .append("</td></tr>");
            }
            if (!"".equals(album)) {
                toolTip.append("<tr><td valign=\"top\"><b>").append(Messages.getString("tooltips.album")).append("</b></td><td width=\"300\">").append(escapeHtml(album))
                        .append("</td></tr>");
            }
            if (!"".equals(year)) {
                toolTip.append("<tr><td valign=\"top\"><b>").append(Messages.getString("tooltips.year")).append("</b></td><td width=\"300\">").append(escapeHtml(year)).append(
                        "</td></tr>");
            }
            if (!"".equals(trackNo)) {
                toolTip.append("<tr><td valign=\"top\"><b>").append(Messages.getString("tooltips.track.no")).append("</b></td><td width=\"300\">").append(escapeHtml(trackNo))
                        .append("</td></tr>");
            }
            if (!"".equals(genre)) {
                toolTip.append("<tr><td valign=\"top\"><b>").append(Messages.getString("tooltips.genre")).append("</b></td><td width=\"300\">").append(escapeHtml(genre))
                        .append("</td></tr>");
            }
            // Lyrics and comments are multi-line, so each split line is escaped separately and
            // followed by <br> inside one value cell.
            if (!"".equals(lyrics)) {
                toolTip.append("<tr><td valign=\"top\"><b>").append(Messages.getString("tooltips.lyrics")).append("</b></td><td width=\"300\">");
                for (int i = 0; i < lines.length; i++)
                    toolTip.append(escapeHtml(lines[i])).append("<br>");
                toolTip.append("</td></tr>");
            }
            if (!"".equals(comments)) {
                toolTip.append("<tr><td valign=\"top\"><b>").append(Messages.getString("tooltips.comments")).append("</b></td><td width=\"300\">");
                for (int i = 0; i < commentLines.length; i++)
                    toolTip.append(escapeHtml(commentLines[i])).append("<br>");
                toolTip.append("</td></tr>");
            }
            toolTip.append("</table></html>");

            // Stored under the same File key so later calls return this exact string without
            // touching the file again.
            fileMap.put(file, toolTip.toString());
        }
        return fileMap.get(file);
    }

    /**
     * Gets the tool tip for a station.
     */
    public static String getStationToolTip(Station station) {
        // Unlike file tooltips, nothing here is cached; a renamed station shows its new name on
        // the next call.
        StringBuffer toolTip = new StringBuffer();
        String name = station.getName();
        String description = station.getDescription();
        
        toolTip.append("<html><table cellspacing=0 cellpadding=0>");
        if (!"".equals(name)) {
            toolTip.append("<tr><td valign=\"top\"><b>").append(Messages.getString("tooltips.name")).append("</b></td><td width=\"300\">").append(escapeHtml(name)).append(
                    "</td></tr>");
        }
        if (!"".equals(description)) {
            toolTip.append("<tr><td valign=\"top\"><b>").append(Messages.getString("tooltips.description")).append("</b></td><td width=\"300\">").append(
                    escapeHtml(description)).append("</td></tr>");
        }
        toolTip.append("</table></html>");
        
        return toolTip.toString();
    }

    /**
     * Replaces the five HTML-special characters with entities, so "Tom & Jerry" becomes "Tom &amp;
     * Jerry". A null input is returned as null.
     */
    private static String escapeHtml(String text) {
        if (text == null)
            return text;
        // The initial capacity is only a starting size; the builder grows as entities replace
        // single characters.
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each special character becomes its entity, for example "a<b" becomes "a&lt;b"; all
            // other characters are copied unchanged.
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
    
}

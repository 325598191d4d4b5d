package com.zenmevan.radioclient;

import java.util.Properties;

/**
 * This class implements the algorithm for parsing the metadata tags returned by shoutcast.
 * The metadata returned from shoutcast consists of key/value pairs delimited by a semi colon ';'.
 * Each key/value pair is of the format name='value'.  The end of the field is marked with
 * either a NUL character  (\000) or a semi-colon (;), depending on the stream.
 *
 */
class ShoutcastMetaDataParser {

    private byte[] data;
    private int offset;
    /**
     * Kept between getLine calls. Each call empties it when it returns a line.
     */
    StringBuffer buf = new StringBuffer(); 

    private ShoutcastMetaDataParser(byte[] data) {
        this.data = data;
    }

    /**
     * "StreamTitle='Song';StreamUrl='';" yields only StreamTitle=Song, because empty values are
     * not stored.
     */
    public static Properties parse(byte[] data) {
        ShoutcastMetaDataParser smdp = new ShoutcastMetaDataParser(data);
        Properties meta = new Properties();
        String line;
        
        //Read each line from the byte stream and add it to the Properties object
        while (!(line = smdp.getLine()).equals("")) {
            //Find equal sign
            int index = line.indexOf('=');
            // Requires a non-empty name before the '='.
            if (index > 0) {
                String name, value = "";
                name = line.substring(0, index);
                
                //If there is a value
                if (line.length() - index > 3)
                    value = line.substring(index + 2, line.length() - 1);
                
                //If the value is something we want to record
                if (value != null && !"".equals(value))
                    meta.put(name, value);
            }
        }
        
        return meta;
    }
    
    /**
     * Gets a single line from a shoutcast data block.  Handles Shoutcast eol character.
     * @return Line (with eol characters removed) or an empty string if the block has no more data
     */
    protected String getLine() {
        String line = null; //Return value
        boolean nulFound = false;
        
        // Keep reading from the block until we have the entire line
        while (line == null) {
            
            //Try to read a character
            if (offset < data.length) {
                char c = (char)data[offset++];
                // The block's final byte ends the line and is never appended, whatever it is.
                if (offset >= data.length) {
                    line = buf.toString();
                    buf.setLength(0);
                    continue;
                }
                
                
                //If the next character is a NUL, record that fact
                if (c == '\000') {
                    // NULs are never appended. The first non-NUL after one starts a new line.
                    nulFound = true;
                }
                
                //Else if the next character is ";", return what we have so far (without the eol char)
                else if (c == ';') {
                    line = buf.toString();
                    buf.setLength(0);
                }
                
                //Else if the next character is non-eol, append buffer and return what we have so far
                //if a NUL preceded it
                else {
                    if (nulFound) {
                        line = buf.toString();
                        buf.setLength(0);
                    }
                    buf.append(c);
                }
            }
            else {
                line = buf.toString();
                buf.setLength(0);
            }
        }

        // Trimmed. An empty result tells parse() that the block is finished.
        return line.trim();
    }
    
}

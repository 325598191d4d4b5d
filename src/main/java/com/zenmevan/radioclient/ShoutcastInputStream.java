package com.zenmevan.radioclient;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/** 
 * Maintains a connection to a Shoutcast radio stream.  Propagates all audio contents
 * and returns metadata via MetaDataListener interface.  This class uses Winamp
 * specific protocol which includes interpreting Winamp's tags
 */
public class ShoutcastInputStream extends RadioInputStream {
    private static Logger log = Logger.getLogger(ShoutcastInputStream.class.getName());

    //Shoutcast meta data members
    private int metaDataInterval;
    /**
     * Counts down the audio bytes. The meta data block is read when the count reaches 0, and the
     * count is then reset to metaDataInterval.
     */
    private int bytesToGo;   //Audio bytes left before the next meta data block

    public ShoutcastInputStream(URLIterator ui) {
        super(ui);
    }
    
    /**
     * Reads data from the stream into the buffer.  If meta data is due, 
     * it will be parsed from the stream before the audio data is read.
     * The number of bytes read into the buffer can be less than len if stream or meta data block is exhausted.
     * @param buf     Buffer
     * @param offset  Offset in buffer at which to place data
     * @param len     Number of bytes to read into the buffer
     * @return Number of bytes placed in the buffer
     * @throws IOException
     * 
     */
    protected int fillBuffer(InputStream in, byte[] buf, int offset, int len) throws IOException {
        int rc = 0;
        
        //If stream doesn't have meta data
        if (metaDataInterval == 0) {
            // An interval of 0 means no icy-metaint header was seen, so bytes pass straight
            // through.
            rc = in.read(buf, offset, len);
        }
        
        //Else this stream has meta data
        else {
            
            // A negative count means the audio and meta data positions have drifted apart. It is
            // only logged here.
            if (bytesToGo  < 0) 
                log.severe("BytesToGo=" + bytesToGo);
            
            //If it's time to read meta data
            if (bytesToGo == 0) {
                //Reads the length byte and the meta data block that follows it
                Properties meta = parseMetaData(in);
                if (meta != null && meta.size() > 0)
                    fireMetaDataReceived(meta);
            }
            // The clamp keeps an audio read from running into the meta data block. With 100 bytes
            // to go and len 4096, at most 100 bytes are read.
            rc = in.read(buf, offset, Math.min(bytesToGo, len));
            bytesToGo -= rc;
        } 
        return rc;
    }    
    
    /**
     * Handles the Shoutcast "icy-metaint" tag.
     */
    protected void handleHeaderTags(Properties tags) {
        //If the stream provides meta data
        if (tags.containsKey("icy-metaint")) {
            //Set the number of bytes between meta data packets
            metaDataInterval = Integer.parseInt((String)tags.get("icy-metaint"));
            // The header is followed directly by audio, so counting starts at a full interval. A
            // non-numeric value throws, and connect treats that as a failed URL.
            bytesToGo = metaDataInterval;
        }
    }
    
    /**
     * Reads shoutcast meta data packet from the input stream. Returns the meta data
     * or null if no meta data was made available by the stream. Sets bytesToGo to the 
     * next value.  If this class has no meta data listeners, the data block will be 
     * read off the stream and discarded and null will be returned.
     * @param in
     * @return  Properties object containing key/value pairs (can be empty) or null if no
     *          meta data block was retrieved from stream.
     * @throws IOException
     */
    protected Properties parseMetaData(InputStream in) throws IOException {
        Properties meta = null;
        // Counts 16-byte units, so a value of 2 means a 32-byte block. At end of stream read()
        // returns -1, which reaches the invalid-size branch.
        int lenByte = in.read(); //the length of the prefix is 1 byte
        
        if (lenByte > 0 && lenByte < 256) {
            
            // At most 255 * 16 = 4080 bytes.
            int blockSize = 16 * lenByte;
            byte[] metaDataBlock = new byte[blockSize];
            int numBytesRead = 0;
            int totalBytesRead = 0;
            
            // Keep reading from the stream until we have the entire meta data packet
            while (totalBytesRead < blockSize) {
                // A single read may return part of the block, so reading continues until the whole
                // block is in.
                numBytesRead = in.read(metaDataBlock, totalBytesRead, blockSize - totalBytesRead);
                if (numBytesRead == -1)
                    throw new IOException("End of stream");
                totalBytesRead += numBytesRead;
            }
            
            // If anyone's listening, decipher this metadata
            if (getMetaDataListenerCount() > 0) {
                // Parsed only when someone is listening. The bytes are consumed either way so the
                // audio stays aligned.
                meta = ShoutcastMetaDataParser.parse(metaDataBlock);
                //If nothing was parsed from the meta data packet, report no meta data
                if (meta.keySet().size() == 0)
                    meta = null;
            }
    
        }
        else if (lenByte == 0) {
            //No metadata was read from the stream but the stream advertised the interval, so that is fine
        }
        else {
            // Also reached at end of stream, where read() returned -1.
            log.severe("Invalid meta data block size byte=" + lenByte);
            throw new IOException("Invalid meta data block size");
        }
        //Reset bytes to go for the next interval
        bytesToGo = metaDataInterval;
        
        //Filter the meta data if it matches any filter patterns
        Vector<String> filters = getMetaDataFilters();
        // Filters look only at StreamTitle. Pattern.matches needs the whole title to match, so
        // "abc" needs "abc" or ".*b.*", not "b".
        if (meta != null && meta.size() > 0 && filters.size() > 0) {
            String title = meta.getProperty("StreamTitle");
            // When filters are set, a block with no title is suppressed. The emptied map is then
            // not passed on to listeners.
            if (title == null || "".equals(title))
                meta.clear();
            else {
                //Check for a filter match
                for (String filter : filters) {
                    if (Pattern.matches(filter, title)) {
                        //Filter out the metadata because a filter pattern matched
                        log.info("Meta data filtered:  " + title + " matches " + filter);
                        meta.clear();
                        break;
                    }
                }
            }
        }
        
        // Returns null, an empty map (suppressed), or the parsed pairs.
        return meta;
    }
    
    /**
     * Parses the Winamp/shoutcast stream header, adding the meta data tags to the
     * specified properties. Returns the HTTP response code. 
     * @param in
     * @param tags
     * @throws IOException
     */
    protected int parseStreamHeader(InputStream in, Properties tags) throws IOException {
        String line = null;
        int code = 0; //No response code
        
        //Get header and any shoutcast tags
        while (!(line = getHeaderLine(in)).equals("")) {
            // "Found" status line
            if (line.matches("HTTP/.*\\s.*\\sFound")) {
                //Get response code
                int start = line.indexOf(" ") + 1;
                // For "HTTP/1.1 302 Found" the code is the text between the first two spaces, 302.
                // Only 200 is accepted, so such a URL is treated as failed.
                int end = line.indexOf(" ", start);
                String strCode = line.substring(start, end);
                try {
                    code = Integer.parseInt(strCode);
                }
                catch (NumberFormatException ex) {
                    // A non-numeric code becomes 0, which also counts as a failure.
                    code = 0;
                }
            }
            else if (line.matches(".*\\s200\\sOK")) {
                // Matches both "HTTP/1.0 200 OK" and "ICY 200 OK".
                code = 200;
            }
            else {
                // Splits at the first colon, so "icy-metaint: 8192" stores icy-metaint=8192. A
                // repeated key keeps its last value.
                int ix = line.indexOf(":");
                if (ix != -1) {
                    tags.put(line.substring(0, ix).trim(), line.substring(ix + 1).trim());
                }
            }
        }
        
        return code;
    }
    
    /**
     * Gets a single line from an HTTP header.  Handles HTTP and Shoutcast eol characters.
     * @return Line (with eol characters removed)
     * @throws IOException if the stream ends before a line is complete
     */
    protected String getHeaderLine(InputStream in) throws IOException {
        String line = null; //Return value
        // A CR that is not followed by LF also ends a line.
        boolean crFound = false;
        StringBuffer buf = new StringBuffer();
        
        // Keep reading from the stream until we have the entire header line
        while (line == null) {
            
            //Try to read a character
            int ic = in.read();
            
            //If we're at EOF, stop reading
            if (ic == -1) {
                // At end of stream any partial line is dropped, and the exception below is thrown.
                break;
            }
            
            // Each byte becomes one char with the same value, so the header is read as single-byte
            // text.
            char c = (char)ic;
            
            //If the next character is CR, record that fact
            if (c == '\r') {
                // The CR is never appended. For CR LF, the LF is what ends the line. After a lone CR
                // the next character goes back to the stream to begin the next line, which needs
                // the mark that getInputStream's buffered stream supports.
                if (crFound) {
                    line = buf.toString();
                    in.reset();
                }
                crFound = true;
                in.mark(1);
            }
            
            //Else if the next character is LF, return what we have so far (without the eol chars)
            else if (c == '\n') {
                line = buf.toString();
                buf.setLength(0);
            }
            
            //Else if the next character is non-eol, append buffer and return what we have so far;
            //discard the CR since there is no LF
            else {
                if (crFound) {
                    line = buf.toString();
                    buf.setLength(0);
                    in.reset();
                }
                buf.append(c);
            }
        }
        
        if (line == null) {
            throw new IOException("Unexpected end of file");
        }
        
        // Trimmed, so a whitespace-only line counts as the blank line that ends the header.
        return line.trim();
    }
    
    /**
     * Returns the input stream for this Shoutcast stream. The response is returned as it comes,
     * status line and header included, for parseStreamHeader to read; Shoutcast servers answer
     * "ICY 200 OK", which HttpURLConnection refuses.
     */
    InputStream getInputStream(URL url, int connectTimeout, int readTimeout, boolean requestMetaData) throws IOException {
        int port = (url.getPort() == -1) ? url.getDefaultPort() : url.getPort();
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(url.getHost(), port), connectTimeout);
        socket.setSoTimeout(readTimeout);
        String path = "".equals(url.getFile()) ? "/" : url.getFile();
        StringBuffer request = new StringBuffer("GET " + path + " HTTP/1.0\r\n");
        request.append("Host: " + url.getHost() + "\r\n");
        if (requestMetaData) {
            // Asks the server to interleave meta data blocks. Servers that do this announce the
            // spacing in icy-metaint.
            request.append("Icy-Metadata: 1\r\n");
        }
        request.append("User-Agent: WinampMPEG/5.0\r\n");
        request.append("Accept: audio/mpeg\r\n\r\n");
        socket.getOutputStream().write(request.toString().getBytes("ISO-8859-1"));
        // Closing the stream closes the socket.
        return new BufferedInputStream(socket.getInputStream());
    }
    
    /**
     * Returns whether this Shoutcast stream code is a successful one.
     * @param code
     */
    protected boolean isSuccessfulCode(int code) {
        // Only exactly 200 counts. Other 2xx codes are failures.
        return (code == 200);
    }
    
}

package com.zenmevan.radioclient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides a generic InputStream class to connect to radio streams.
 * Supports multiple URLs for the same stream and automatic reconnection
 * between URLs when a URL is not available.
 */
public abstract class RadioInputStream extends InputStream {
    private static Logger log = Logger.getLogger(RadioInputStream.class.getName());
    
    private URLIterator urlIterator;
    private URL currentUrl;
    private InputStream in;
    private int connectTimeout = 10 * 1000; // milliseconds; this is how long each url should wait for connection 
    private int readTimeout = 10 * 1000; // milliseconds;
    /**
     * Reused by read(), so a single-byte read does not allocate an array.
     */
    private byte[] onebyte = new byte[1];
    /**
     * Set only after a success code. Cleared by disconnect(), which makes the next read reconnect.
     */
    private volatile boolean connected; //Connection established
    private Vector<MetaDataListener> metaListeners = new Vector<MetaDataListener>();
    private boolean requestMetaData = true; 
    /**
     * The connect loop runs only while this is true, so disconnect() clearing it stops further URL
     * attempts.
     */
    private volatile boolean connecting = false; //connection attempt in progress
    private Properties tags;
    private Vector<String> metaDataFilters = new Vector<String>(); //meta data will be filtered if it matches any regex pattern in this list
   
    public RadioInputStream(URLIterator ui) {
        urlIterator = ui;  
    }
    
    public final void addMetaDataListener(MetaDataListener listener) { 
        // Only checked when assertions are enabled. Otherwise a duplicate is added and notified
        // twice.
        assert (!metaListeners.contains(listener));
        metaListeners.add(listener);
    }
    
    /**
     * Closes only the underlying stream. Unlike disconnect(), it leaves connected and in as they
     * are.
     */
    public final void close() throws IOException {
        if (in != null)
            in.close();
    }
    
    /**
     * Connects to the stream, trying each URL in succession. Returns current input stream. 
     * @throws IllegalArgumentException 
     */
    protected final InputStream connect() throws IllegalArgumentException {
        // Loops over URLs until one succeeds or connecting is cleared. A failure of any kind,
        // including a null URL, is logged and the next URL is tried.
        try {
            connecting = true;
            //Close the existing connection
            if (in != null)
                disconnect();
    
            //Try to connect with each URL in succession
            while (!connected && connecting) {
                // The retry and rotation order is entirely up to the iterator.
                currentUrl = urlIterator.getNextURL();
                try {
                    in = getInputStream(currentUrl, connectTimeout, readTimeout, requestMetaData); 
                    
                    //Parse the header
                    tags = new Properties();
                    // The header is consumed here, so fillBuffer starts at the first audio byte.
                    int code = parseStreamHeader(in, tags);
                    if (isSuccessfulCode(code)) {
                        connected = true;
                        // Runs only after a success code. Subclasses set their per-connection
                        // state here, and an exception from it counts as a failed URL.
                        handleHeaderTags(tags);
                    }
                    else {
                        // A non-success code is treated like a connection error, so the next URL
                        // is tried.
                        throw new IOException("Error code: " + code);
                    }
                } catch (Exception ex) {
                    log.log(Level.SEVERE, "Unable to connect.", ex);
                    connected = false;
                    // The failed URL's stream is closed before the next URL is tried. As in
                    // disconnect(), close errors are ignored.
                    try {
                        if (in != null)
                            in.close();
                    }
                    catch (Exception e) {
                        
                    }
                    in = null;
                }
            }
        }
        finally {
            // Cleared on every exit, so isConnecting() is false once this returns.
            connecting = false;
        }
        
        // Null if the attempt was cancelled before any stream was opened.
        return in;
    }    
    
    /**
     * Disconnects from the stream.
     */
    public final void disconnect() {
        // Close errors are ignored. The state is reset regardless, so the next read reconnects.
        try {
            if (in != null)
                in.close();
        }
        catch (Exception e) {
            
        }
        finally {
            in = null;
            connected = false;
            connecting = false;
        }
    }
    
    /**
     * Reads data from the stream into the buffer. 
     * @param in       Input stream
     * @param buf      Buffer
     * @param offset   Offset in buffer at which to place data
     * @param count    Number of bytes to read into the buffer
     * @return Number of bytes placed in the buffer (can be less than count if stream or meta data block is exhausted)
     * @throws IOException
     */
    protected abstract int fillBuffer(InputStream in, byte[] buf, int offset, int count) throws IOException;

    /**
     * Propagates the meta data to all listeners.
     * @param meta
     */
    protected final void fireMetaDataReceived(Properties meta) {
        for (MetaDataListener listener : metaListeners) {
            listener.metaDataReceived(meta);
        }
    }
    
    /**
     * Handles non-radio-specific header tags.
     */
    protected abstract void handleHeaderTags(Properties tags);
    
    /**
     * Parses the stream header, adding the tags to the specified map. Returns the
     * HTTP response code.
     */
    protected abstract int parseStreamHeader(InputStream in, Properties tags) throws IOException;
    
    /**
     * Reads the next byte of data from the input stream.
     */
    public final int read() throws IOException {
        // Connects lazily, on the first read or on the first read after a disconnect.
        if (!connected)
            connect();

        // Reports end of stream when no connection could be made, for example after a cancelled
        // attempt.
        if (!connected)
            return -1;  //If the stream could not be opened, stop trying to read

        try {
            int b = fillBuffer(in, onebyte, 0, 1);
            if (b == -1)
                return -1;
            else
                return onebyte[0] & 0xFF;
        }
        catch (IOException ex) {
            // Drops the connection so the next read reconnects, then passes the error on.
            disconnect();
            throw ex;
        }
    }
    
    /**
     * Reads data from the input stream into an array of bytes.
     *  An attempt is made to read as many as <code>b.length</code> bytes,
     * but a smaller number may be read, possibly zero.
     */
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    /**
     * Reads data from the input stream into an array of bytes, starting at offset <code>off</code>.
     * An attempt is made to read as many as <code>len</code> bytes,
     * but a smaller number may be read, possibly zero.
     */
    public int read(byte[] buf, int off, int len) throws IOException {
        if (!connected)
            connect();

        if (!connected)
            return -1;  //If the stream could not be opened, stop trying to read

        try {
            // May return fewer than len bytes, for example when the read stops at a meta data
            // boundary.
            return fillBuffer(in, buf, off, len);
        }
        catch (IOException ex) {
            disconnect();
            throw ex;
        }
    }    
    
    public final void removeMetaDataListener(MetaDataListener l) {
        assert (metaListeners.contains(l));
        metaListeners.remove(l);
    }
    
    public final int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Gets a single line from an input header.
     */
    protected abstract String getHeaderLine(InputStream in) throws IOException;
    
    /**
     * Returns the input stream for the specified URL.
     */
    abstract InputStream getInputStream(URL url, int connectTimeout, int readTimeout, boolean requestMetaData) throws IOException;
    
    /**
     * Returns the live vector. Changes apply to the next meta data block that is parsed.
     */
    public final Vector<String> getMetaDataFilters() {
        return metaDataFilters;
    }
    
    protected final int getMetaDataListenerCount() {
        return metaListeners.size();
    }
    
    public final int getReadTimeout() {
        return readTimeout;
    }
    
    /**
     * Gets whether a connection to the stream is currently established.
     */
    public final boolean isConnected() {
        return connected;
    }
    
    /**
     * Gets whether a connection is currently being established. The connection attempt 
     * may or may not be completed in this state.
     */
    public final boolean isConnecting() {
        return connecting;
    }

    public final boolean isRequestMetaData() {
        return requestMetaData;
    }
    
    /**
     * Returns whether this HTTP code should be treated as successful.
     * @param code  HTTP code
     * @return true if code is not an error
     */
    protected abstract boolean isSuccessfulCode(int code);

    /**
     * Takes effect on the next connection attempt. An open connection is not affected.
     */
    public final void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }
    
    public final void setMetaDataFilters(Vector<String> metaDataFilters) {
        this.metaDataFilters = metaDataFilters;
    }

    public final void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public final void setRequestMetaData(boolean requestMetaData) {
        this.requestMetaData = requestMetaData;
    }
    
}

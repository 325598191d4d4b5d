package com.zenmevan.radioclient;

import java.util.Properties;

/**
 * Receives parsed stream meta data. It is called synchronously from inside the stream's read
 * calls.
 */
public interface MetaDataListener {

    /**
     * Called when meta data has been received.
     * @param tags  Key/values
     */
    public void metaDataReceived(Properties tags);
    
}

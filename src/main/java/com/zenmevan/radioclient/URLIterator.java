package com.zenmevan.radioclient;

import java.net.URL;

/**
 * Provides an iterator interface for a stream of URLs.
 *
 */
public interface URLIterator {

    /**
     * Returns the next URL, starting from the first, which should 
     * be returned on the first call.
     * @return  Next URL
     */
    public URL getNextURL();
    
}

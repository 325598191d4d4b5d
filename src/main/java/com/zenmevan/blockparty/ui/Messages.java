package com.zenmevan.blockparty.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utility class that loads resource messages for localization.
 * 
 */
public class Messages
{
    
    private static final String BUNDLE_NAME = "com.zenmevan.blockparty.ui.messages"; //$NON-NLS-1$

    /**
     * Loaded when the class initializes; if the bundle cannot be found, class initialization
     * fails.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = 
            ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages()
    {
    }
    
    /**
     * Returns the message in the resource bundle that corresponds to
     * a key.
     *
     * @param key The name of the resource bundle entry.
     * @return The message.
     */
    public static String getString(String key)
    {
        try
        {
            return RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e)
        {
            // A missing key returns the key wrapped in '!' instead of throwing, so the gap shows
            // up in the UI.
            return '!' + key + '!';
        }
    }
}

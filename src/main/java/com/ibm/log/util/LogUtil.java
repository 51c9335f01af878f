package com.ibm.log.util;

import java.util.Locale;

/** Messages and error reporting of the logging library itself
  * <p>
  * The library's own messages are kept in the LogMessages properties
  * file beside this class.
  */

public class LogUtil {
    
    /** Get one of the library's messages with its inserts filled in
      * <p>
      * @param key String containing the message key
      * @param inserts inserts for the message
      * @return String containing the formatted message
      */
    public static String getLogMsg(String key, Object... inserts)
    {
        // With no inserts the array is empty and the message is returned unformatted. Each call
        // counts a hit on this catalog.
        return logMsgs.getMessage(key, inserts);
        
    } // getLogMsg(String, Object...)
    
    /** Report an error message on standard error
      * <p>
      * @param message String containing the message to print
      */
    public static void errorMsg(String message)
    {
        System.err.println(message);
        
    } // errorMsg(String)
    
    // Class Constants
    
    private static final String LOG_MESSAGES = "com.ibm.log.util.LogMessages";
    
    /**
     * The bundle is loaded once, when the class is initialised, in the default Locale of that
     * moment. Without it, class initialisation fails.
     */
    private static MessageCatalog logMsgs =
        new MessageCatalog(LOG_MESSAGES, Locale.getDefault());
    
} // LogUtil

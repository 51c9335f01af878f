package com.ibm.log.util;

/** Constants shared by the classes of the logging library
  */

public interface LogConstants {
    
    /** Tag that stands in configuration for a date or time format
      * taken from the current Locale instead of a fixed pattern */
    public static final String LOCALIZED_DATE_TIME = "LocalizedDateTime";
    
} // LogConstants

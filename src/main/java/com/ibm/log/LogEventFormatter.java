package com.ibm.log;

/** Interprets and formats the raw data in a LogEvent as text records
  * <p>
  * A LogEventFormatter may also supply a header and a trailer to be
  * written once when a log is opened and closed.
  * 
  * @see Formatter
  * @see LogEvent
  */

public interface LogEventFormatter {
    
    /** Format the LogEvent as a text record
      * <p>
      * @param event LogEvent to format
      * @return String containing the formatted event
      */
    public String format(LogEvent event);
    
    /** Get a string representing the header to output to a log
      * <p>
      * @return String containing the header, or null for none
      */
    public String getHeader();
    
    /** Get a string representing the trailer to output to a log
      * <p>
      * @return String containing the trailer, or null for none
      */
    public String getTrailer();
    
} // LogEventFormatter

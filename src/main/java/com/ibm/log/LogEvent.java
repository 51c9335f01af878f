package com.ibm.log;

import java.io.PrintWriter;
import java.io.StringWriter;

/** The data of one logged occurrence, as handed to a LogEventFormatter
  * <p>
  * A caller fills the fields it knows through the setters; fields that
  * are never set stay null and are left out of the formatted record.
  * The message is either literal text or a message key looked up in a
  * message file (the base name of a ResourceBundle), in both cases
  * with optional inserts.  An exception may be attached; its stack
  * trace follows the message.
  * 
  * @see LogEventFormatter
  */

public class LogEvent {
    
    /** Create an empty LogEvent stamped with the current time. */
    public LogEvent()
    {
        super();
        
    } // LogEvent()
    
    /** Get the time of the event, in milliseconds since the epoch */
    public long getTimeStamp() {return timeStamp;}
    /**
     * The constructor stamps the current time; setting a fixed time gives repeatable output.
     */
    public void setTimeStamp(long timeStamp) {this.timeStamp = timeStamp;}
    
    /** Get the name of the class that logged the event */
    public String getLoggingClass() {return loggingClass;}
    public void setLoggingClass(String loggingClass) {this.loggingClass = loggingClass;}
    
    /** Get the name of the method that logged the event */
    public String getLoggingMethod() {return loggingMethod;}
    public void setLoggingMethod(String loggingMethod) {this.loggingMethod = loggingMethod;}
    
    /** Get the organization of the product */
    public String getOrganization() {return organization;}
    public void setOrganization(String organization) {this.organization = organization;}
    
    /** Get the product that logged the event */
    public String getProduct() {return product;}
    public void setProduct(String product) {this.product = product;}
    
    /** Get the instance of the product */
    public String getProductInstance() {return productInstance;}
    public void setProductInstance(String productInstance) {this.productInstance = productInstance;}
    
    /** Get the component of the product */
    public String getComponent() {return component;}
    public void setComponent(String component) {this.component = component;}
    
    /** Get the client involved in the event */
    public String getClient() {return client;}
    public void setClient(String client) {this.client = client;}
    
    /** Get the server involved in the event */
    public String getServer() {return server;}
    public void setServer(String server) {this.server = server;}
    
    /** Get the format of the server */
    public String getServerFormat() {return serverFormat;}
    public void setServerFormat(String serverFormat) {this.serverFormat = serverFormat;}
    
    /** Get the id that correlates this event with others */
    public String getCorrelationId() {return correlationId;}
    public void setCorrelationId(String correlationId) {this.correlationId = correlationId;}
    
    /** Get the literal message text; it takes precedence over a message key */
    public String getText() {return text;}
    public void setText(String text) {this.text = text;}
    
    /** Get the inserts for {0}, {1}, ... in the message */
    public Object[] getInserts() {return inserts;}
    /**
     * The array is kept as given, not copied, so later changes to its elements show up in records
     * formatted afterwards.
     */
    public void setInserts(Object[] inserts) {this.inserts = inserts;}
    
    /** Get the key of the message in the message file */
    public String getMessageKey() {return messageKey;}
    public void setMessageKey(String messageKey) {this.messageKey = messageKey;}
    
    /** Get the message file, the base name of a ResourceBundle */
    public String getMessageFile() {return messageFile;}
    public void setMessageFile(String messageFile) {this.messageFile = messageFile;}
    
    /** Attach an exception to this event
      * <p>
      * @param exception Throwable whose stack trace follows the message
      */
    public void setException(Throwable exception) {this.exception = exception;}
    
    /** Get the stack trace of the attached exception
      * <p>
      * @return String containing the stack trace as printed by
      *         Throwable.printStackTrace, or null when no exception is
      *         attached
      */
    public String getStackTrace()
    {
        // Null tells the formatter that no trace follows the message.
        if (exception == null) {
            return null;
        }
        // The trace goes into a StringWriter so it can be returned as text; flush makes sure
        // everything printed reaches it before it is read.
        StringWriter trace = new StringWriter();
        PrintWriter writer = new PrintWriter(trace);
        // Each line of the trace, causes included, ends with the platform line separator.
        exception.printStackTrace(writer);
        writer.flush();
        return trace.toString();
        
    } // getStackTrace()
    
    // Instance fields
    
    private long timeStamp = System.currentTimeMillis();
    
    private String loggingClass;
    
    private String loggingMethod;
    
    private String organization;
    
    private String product;
    
    private String productInstance;
    
    private String component;
    
    private String client;
    
    private String server;
    
    private String serverFormat;
    
    private String correlationId;
    
    private String text;
    
    /**
     * Null and an empty array both mean no inserts, so the text is returned unchanged: a literal
     * {0} stays in the message.
     */
    private Object[] inserts;
    
    private String messageKey;
    
    private String messageFile;
    
    /**
     * The Throwable is kept rather than its trace, so the trace text is built again on every call
     * to getStackTrace.
     */
    private Throwable exception;
    
} // LogEvent

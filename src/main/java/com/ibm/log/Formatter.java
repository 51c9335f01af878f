package com.ibm.log;

import com.ibm.log.util.LogConstants;
import com.ibm.log.util.LogUtil;
import com.ibm.log.util.MessageCatalog;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;

// +----
// | public class Formatter extends LogNode implements LogEventFormatter {
// |
// | Fields:
// |
// | (private instance)  boolean     localizedDate  flag to use
// |                                                LocalizedDateTime
// |                                                for default date format <p>
// | (private instance)  boolean     localizedTime  flag to use
// |                                                LocalizedDateTime
// |                                                for default time format <p>
// | (private instance)  Date        date           for date
// |                                                formatting <p>
// | (private instance)  Date        time           for time
// |                                                formatting <p>
// | (private instance)  FieldPosition dateField      for SimpleDateFormat.format
// |                                                 <p>
// | (private instance)  FieldPosition timeField      for SimpleDateFormat.format
// |                                                 <p>
// | (protected instance) Hashtable    msgCats        MessageCatalogs to
// |                                                  allow message inserts
// |                                                  <p>
// | (private instance)  int         maxMessageCatalogs cache size to limit use
// | (private instance)  Locale      locale         used to select
// |                                                MessageCatalogs
// |                                                & localized Date/Time
// |                                                formats <p>
// | (private instance)  String      localeCodes    used to create locale
// | (private instance)  MessageCatalog textCat     used to format
// |                                                text-centric
// |                                                messages <p>
// | (private instance)  Object      dateLock       lock for SimpleDateFormat.format
// |                                                call <p>
// | (private instance)  Object      timeLock       lock for SimpleDateFormat.format
// |                                                call <p>
// | (private instance)  SimpleDateFormat dateFormat     used to format
// |                                                date stamps <p>
// | (private instance)  SimpleDateFormat timeFormat     used to format
// |                                                time stamps <p>
// | (private instance)  String      separator      between LogEvent
// |                                                fields <p>
// | (protected instance) String      lineSep        used to delimit
// |                                                new
// |                                                lines <p>
// | (private instance)  StringBuffer dateBuffer     used to hold date
// |                                                for SimpleDateFormat <p>
// | (private instance)  StringBuffer timeBuffer     used to hold time
// |                                                for SimpleDateFormat <p>
// | (private instance)  String      formattedDate  formatted date string
// |                                                value <p>
// |
// | Constructors:
// |
// | public          Formatter((no args))
// | public          Formatter(String  name)
// |
// | Methods:
// |
// | (public instance)   Properties  getConfig((no args))
// | (public instance)   String      getDate(long      date)
// | (public instance)   Locale      getLocale((no args))
// | (public instance)   String      getLocaleCodes((no args))
// | protected (instance)   MessageCatalog getMessageCatalog(String  messageFile)
// | (public instance)   int         getMaxMessageCatalogs((no args))
// | (public instance)   String      getMessage(LogEvent event)
// | (public instance)   long        getToday(long      time)
// | (public instance)   SimpleDateFormat getDateFormat(no args)
// | (public instance)   SimpleDateFormat getTimeFormat(no args)
// | (public instance)   String      getTime(long      time)
// | (public instance)   String      getIso8601TimeZone(no args)
// | (public instance)   String      getIso8601TimeZone(Date      gmt)
// | (public instance)   boolean     isDaylightTime(long      time)
// | static (instance)   Class       loadClass(String  className)
// | (public instance)   String      format(LogEvent event)
// | (public instance)   String      getHeader((no args))
// | (protected instance) String     getText(LogEvent  event)
// | (public instance)   String      getSeparator((no args))
// | (public instance)   String      getTrailer((no args))
// | (private instance)  void        init((no args))
// | (public instance)   void        setConfig(Properties  config)
// | (public instance)   void        setDateFormat((no args))
// | (public instance)   void        setDateFormat(SimpleDateFormat  dateFormat)
// | (public instance)   void        setDateFormat(String    dateFormat)
// | (public instance)   void        setTimeFormat((no args))
// | (public instance)   void        setTimeFormat(SimpleDateFormat  timeFormat)
// | (public instance)   void        setTimeFormat(String    timeFormat)
// | (public instance)   void        setSeparator(String    separator)
// | (public instance)   void        setLocale(Locale    locale)
// | (public instance)   void        setLocaleCodes(String    localeCodes)
// | (public instance)   void        setMaxMessageCatalogs(int      maxMessageCatalogs)
// |
// +----
/** Formats LogEvents for emission by a LogAdapter
  * <p>
  * LogManagers process LogEvents from Products by generating Foundation
  * LogEvents; these events are ultimately emitted as text by one or
  * more LogAdapters during Log processing.  The LogAdapters in turn
  * rely upon LogEventFormatters to interpret and format the raw data
  * in a LogEvent in a human readable form (text records).  One
  * Formatter is typically associated with a LogAdapter during Log
  * initialization or configuration; Formatters provide for the
  * insertion of data fields (if any), date and timestamp fields etc.
  * plus formatted text and associated data in a consistent manner.
  * <p>
  * Note: localized date and time formats are selected using the
  * Java Locale given by the locale configuration property.
  * 
  * @see LogNode
  * @see LogEventFormatter
  */

public class Formatter extends LogNode implements LogEventFormatter {
    
    private static final String CR =
        "(C) Copyright Sample Works 2001.";
    
    /**
     * Create an unnamed Formatter with default settings.
     */
    public Formatter()
    {
        super();
        
        init();
        
    } // Formatter()
    
    /** Create a named Formatter; use default settings.
      * <p>
      * A Formatter has many default settings as described below.
      * @param  name Name to assign to this Formatter
      */
    public Formatter(String name)
    {
        super(name);
        
        init();
        
    } // Formatter(String)
    
    /** Initialize Formatter; keeps constructors simple & uniform */
    private void init()
    {
        TimeZone timeZone = TimeZone.getDefault();
        // Applies the default patterns to the SimpleDateFormat instances created by the field
        // initializers, which have already run when this constructor body executes.
        setDateFormat(DEFAULT_DATE_FORMAT);
        dateFormat.setTimeZone(timeZone);
        // Applying the default time pattern also sets wantIso8601TimeZone, so times carry an ISO
        // 8601 zone suffix by default.
        setTimeFormat(DEFAULT_TIME_FORMAT);
        timeFormat.setTimeZone(timeZone);
        
        // Initialize today's date for DST tracking ...
        long now = System.currentTimeMillis();
        // daylightTime must be set before getToday, which reads it to compute the local day
        // number. formattedDate then holds the string getDate returns until the day changes.
        daylightTime = isDaylightTime(now);
        today        = getToday(now);
        formattedDate = formatDate(now);
        
    } // init()
    
    /** Encode Formatter configuration as a Properties object
      * <p>
      * Allows an application to retrieve all configurable settings for
      * this Formatter at one time.  The reflective Bean API can be
      * used to retrieve individual configuration settings also.
      * <p>
      * This implementation adds the following properties to the set
      * provided by the superclass:
      * <dl>
      * <dd>dateFormat  - date format used on output records</dd>
      * <dd>timeFormat  - time format used on output records</dd>
      * <dd>separator   - separator between LogEvent fields</dd>
      * <dd>maxMsgCats  - maximum number of MessageCatalogs to cache</dd>
      * <dd>locale      - Locale for message catalogs and for localized
      * date and time formats</dd>
      * </dl>
      * <p>
      * @return properties Properties object to encode configuration
      */
    public Properties getConfig()
    {
        Properties config = super.getConfig();
        
        // The tag is stored instead of a pattern so that setConfig re-derives the format from the
        // locale rather than fixing a locale-specific pattern.
        if (localizedDate) {
            // Indicate localized date format w/ special tag
            config.put("dateFormat", LogConstants.LOCALIZED_DATE_TIME);
        } else {
            config.put("dateFormat", getDateFormat().toPattern());
        }
        
        if (localizedTime) {
            // Indicate localized time format w/ special tag
            config.put("timeFormat", LogConstants.LOCALIZED_DATE_TIME);
        } else {
            config.put("timeFormat", getTimeFormat().toPattern());
        }
        
        config.put("separator",  getSeparator());
        // Properties values are strings; setConfig parses this back into an int.
        config.put("maxMsgCats", Integer.toString(getMaxMessageCatalogs()));
        config.put("locale", getLocaleCodes());
        
        return config;
        
    } // getConfig()
    
    /** Set configuration from Properties; all default settings
      * overridden
      * <p>
      * This interface is present primarily for persistence purposes
      * (safeguarded Log settings); it allows a Formatter to reconstruct
      * itself given a Properties object previously returned from
      * getConfig.
      * <p>
      * This implementation supports all the property values provided by
      * getConfig in addition to the values supplied by the superclass.
      * <p>
      * A configured locale code (if present) is used for message
      * catalog selection and for localized date & time format selection.
      * <p>
      * @param config Properties object containing configuration data
      */
    public void setConfig(Properties config)
    {
        // Superclass settings are applied first. Each property below is changed only if present,
        // so absent keys keep their current values.
        super.setConfig(config);
        
        String value;
        
        // The locale comes first, so that localized date and time formats follow it.
        if ((value = config.getProperty("locale")) != null) {
            setLocaleCodes(value);
        }
        
        if ((value = config.getProperty("dateFormat")) != null) {
            
            // The special localized date string allows the current locale to
            // be used to supply the default date format.  Otherwise, use
            // the date string as a date format.
            
            if (value.equals(LogConstants.LOCALIZED_DATE_TIME)) {
                localizedDate = true;
                setDateFormat();
            } else {
                localizedDate = false;
                setDateFormat(value);
            }
        }
        
        if ((value = config.getProperty("timeFormat")) != null) {
            
            // The special localized time string allows the current locale to
            // be used to supply the default time format.  Otherwise, use
            // the time string as a time format.
            
            if (value.equals(LogConstants.LOCALIZED_DATE_TIME)) {
                localizedTime = true;
                setTimeFormat();
            } else {
                localizedTime = false;
                setTimeFormat(value);
            }
        }
        
        if ((value = config.getProperty("separator")) != null) {
            setSeparator(value);
        }
        
        if ((value = config.getProperty("maxMsgCats")) != null) {
            // A value that is not a decimal integer throws NumberFormatException out of setConfig,
            // after the properties above have already been applied.
            setMaxMessageCatalogs(new Integer(value).intValue());
        }
        
    } // setConfig(Properties)
    
    /** Get the Locale currently defined for message catalogs
      * <p>
      * @return Locale in effect for this object
      */
    public Locale getLocale() {return locale;}
    
    /** Set the Locale to use for message catalogs
      * <p>
      * @param locale Locale to use with Formatter
      */
    public void setLocale(Locale locale)
    {
        if (locale != null) {
            this.locale = locale;
            // Kept in step so that getConfig records the locale however it was set
            this.localeCodes = locale.toString();
        } else {
            LogUtil.errorMsg(LogUtil.getLogMsg("ERR_NULL_PARM",
                getClass().getName()+".setLocale"));
        }
    } // setLocale(Locale)
    
    /** Get the Locale codes object held within this Formatter
      * <p>
      * @return String containing Locale codes
      */
    public String getLocaleCodes() {return localeCodes;}
    
    /** Set the Locale codes to use for this Formatter
      * <p>
      * This variant sets the Locale based on a Locale codes string,
      * such as one used within a config file.  It is also the setter
      * method peered with the getLocaleCodes() accessor for use with
      * configuration file management.
      * <p>
      * @param localeCodes String containing Locale codes to use.  These
      *        currently must be in either language_country_variant,
      *        language_country or language form and are not checked
      *        for correctness.
      */
    public void setLocaleCodes (String localeCodes) 
    {
        if (localeCodes != null)  
        {
            // The string is stored as given even when it yields no Locale, so getLocaleCodes can
            // disagree with getLocale.
            this.localeCodes = localeCodes;
            // Splits on underscores; for example, "en_US" gives two tokens and Locale("en", "US").
            // One to three tokens are accepted.
            StringTokenizer st = new StringTokenizer(localeCodes, "_");
            int num = st.countTokens();
            String codes[] = new String[num];
            for (int i=0; i<num; i++) {
                codes[i] = st.nextToken();
            }
            Locale locale = null;
            
            // Create Locale using components of requested locale
            switch (num) {
                case 1:
                    locale = new Locale(codes[0], "");
                    break;
                case 2:
                    locale = new Locale(codes[0], codes[1]);
                    break;
                case 3:
                    locale = new Locale(codes[0], codes[1], codes[2]);
                    break;
                // Zero tokens (an empty string) or more than three leave the current locale in
                // place.
                default:
                    // Ignore all other cases; don't change locale
                    break;
            }
            if (locale != null) {
                setLocale(locale);
            }
        }
        else 
        {
            LogUtil.errorMsg(LogUtil.getLogMsg("ERR_NULL_PARM",
                getClass().getName()+".setLocaleCodes"));
        }
    } // setLocaleCodes(String)
    
    /** Determine the maximum number of MessageCatalogs this Formatter
      * will cache before deleting less frequently used ones.
      * <p>
      * @return int the maximum number of cached MessageCatalogs
      */
    public int getMaxMessageCatalogs() 
    { 
        return maxMessageCatalogs;
    }
    
    /** Set the maximum number of MessageCatalogs this Formatter should
      * cache before deleting less frequently used ones.
      * <p>
      * @param max int containing the maximum entry count
      */
    public void setMaxMessageCatalogs(int max) 
    { 
        if (max > 0) {
            // Replacing the table discards every cached catalog; they are rebuilt on demand. A
            // limit of zero or less is reported and leaves both the current limit and the cache
            // unchanged.
            maxMessageCatalogs = max;
            msgCats = new Hashtable(maxMessageCatalogs);
        } else { 
            LogUtil.errorMsg(LogUtil.getLogMsg("ERR_BAD_PARM", 
                new Integer(max),
                getClass().getName()+".setMaxMessageCatalogs"));
        }
        
    } // setMaxMessageCatalogs(int)
    
    /** Get the current value of the field separator used in message
      * formatting
      * <p>
      * Note: this method never returns a null.
      * <p>
      * @return String containing value of field separator
      */
    public String getSeparator() {return separator;} 
    
    /** Set the current value of the field separator used in message
      * formatting
      * <p>
      * @param sep String containing field separator
      */
    public void setSeparator(String sep) 
    {
        if (sep != null) {
            separator = sep;
        } else {
            LogUtil.errorMsg(LogUtil.getLogMsg("ERR_NULL_PARM",
                getClass().getName()+".setSeparator"));
        }
    } // setSeparator(String)
    
    /** Get the SimpleDateFormat object used to format dates
      * <p>
      * Note: this method never returns a null.
      * <p>
      * @return SimpleDateFormat object used to format dates
      */
    public SimpleDateFormat getDateFormat() { return dateFormat; } 
    
    /** Set the date format to the short localized date format of the
      * current Locale; falls back to the default date format on failure.
      */
    public void setDateFormat ()
    {
        // The cast throws ClassCastException if the locale supplies a DateFormat that is not a
        // SimpleDateFormat. That falls into the catch, and the default pattern is used.
        try {
            // Try to get localized date format
            dateFormat = (SimpleDateFormat)
                DateFormat.getDateInstance(DateFormat.SHORT, 
                    getLocale());
        } catch (Exception e) {
            // Something went wrong, using default date format
            dateFormat = new SimpleDateFormat();
            // Applies DEFAULT_DATE_FORMAT and recomputes formattedDate on the fresh instance.
            setDateFormat(DEFAULT_DATE_FORMAT);
        }
        // The chosen instance is set to the JVM default zone. The cached date string is recomputed
        // afterwards so it reflects both that zone and the new pattern.
        dateFormat.setTimeZone(TimeZone.getDefault());
        today = getToday(System.currentTimeMillis());
        formattedDate = formatDate(System.currentTimeMillis());
    } // setDateFormat()
    
    /** Set the SimpleDateFormat object used for date formats.
     * <p>
     * @param date SimpleDateFormat to use for date formatting
     */
    public void setDateFormat(SimpleDateFormat date) 
    { 
        // The given object is stored as is, without applying the default time zone, so later
        // changes the caller makes to it affect output.
        if (date != null) {
            dateFormat = date;  
            today = getToday(System.currentTimeMillis());
            formattedDate = formatDate(System.currentTimeMillis());  
        } else {
            LogUtil.errorMsg(LogUtil.getLogMsg("ERR_NULL_PARM",
                getClass().getName()+".setDateFormat(SimpleDateFormat)"));
        }
    }  // setDateFormat(SimpleDateFormat)
    
    /** Set the pattern used for date formats.
      * <p>
      * @param dateFormat String to use for date formatting; typically "yyyy-MM-dd"
      */
    public void setDateFormat(String dateFormat) 
    { 
        if (dateFormat != null) {
            this.dateFormat.applyPattern(dateFormat); 
            today = getToday(System.currentTimeMillis());
            formattedDate = formatDate(System.currentTimeMillis());  
        } else {
            LogUtil.errorMsg(LogUtil.getLogMsg("ERR_NULL_PARM",
                getClass().getName()+".setDateFormat(String)"));
        }
    }  // setDateFormat(String)
    
    /** Get the SimpleDateFormat object used to format times
     * <p>
     * Note: this method never returns a null.
     * <p>
     * @return SimpleDateFormat object used to format times
     */
    public SimpleDateFormat getTimeFormat() { return timeFormat; }
    
    /** Set the time format to the short localized time format of the
      * current Locale; falls back to the default time format on failure.
      */
    public void setTimeFormat ()
    {
        // Uses the same fallback as setDateFormat(): a DateFormat that is not a SimpleDateFormat
        // fails the cast, and the default pattern is used. There is no cached time string to
        // refresh.
        try {
            timeFormat = (SimpleDateFormat)
                DateFormat.getTimeInstance(DateFormat.SHORT,
                    getLocale());
        } catch (Exception e) {
            // Something went wrong, using default time format
            timeFormat = new SimpleDateFormat();
            // Also sets wantIso8601TimeZone to true, because this applies the default pattern.
            setTimeFormat(DEFAULT_TIME_FORMAT);
        }
        timeFormat.setTimeZone(TimeZone.getDefault());
    } // setTimeFormat()
    
    /** Set the SimpleDateFormat object used for time formats
      * <p>
      * @param time SimpleDateFormat to use for time formatting
      */
    public void setTimeFormat(SimpleDateFormat time) 
    { 
        // The ISO 8601 flag is left as it was, so the zone suffix still follows the last String
        // pattern applied.
        if (time != null) {
            timeFormat = time;
        } else {
            LogUtil.errorMsg(LogUtil.getLogMsg("ERR_NULL_PARM",
                getClass().getName()+".setTimeFormat(SimpleDateFormat)"));
        }
    } // setTimeFormat(SimpleDateFormat)
    
    /** Set the pattern used for time formats; an ISO 8601 time zone is
      * appended only when the default time format is used
      * <p>
      * @param timeFormat String with format of times; typically "HH:mm:ss.SSS"
      */
    public void setTimeFormat(String timeFormat)
    {
        if (timeFormat != null) {
            this.timeFormat.applyPattern(timeFormat);
            wantIso8601TimeZone =
                timeFormat.equals(DEFAULT_TIME_FORMAT);
        } else {
            LogUtil.errorMsg(LogUtil.getLogMsg("ERR_NULL_PARM",
                getClass().getName()+".setTimeFormat(String)"));
        }
    } // setTimeFormat(String)
    
    /** Get the formatted date stamp for the given time; the date is
      * only reformatted when the day changes
      * <P>
      * @param time long containing time to format the date for
      * @return String containing formatted date
      */
    public String getDate(long time)
    {
        // The day check and the cached string change together under dateLock, so no thread sees
        // the new day with the previous day's string.
        synchronized (dateLock) {
            // newToday is computed with the previous daylightTime value; daylightTime is refreshed
            // only once the day number changes.
            long newToday = getToday(time);
            if (today != newToday) {
                // Date has changed
                today = newToday;
                // The DST state is refreshed before formatting so that later getToday calls use the
                // new day's state.
                daylightTime = isDaylightTime(time);
                formattedDate = formatDate(time);
            }
            
            // Within one day every call returns the same cached string without formatting again.
            return formattedDate;
        }
        
    } //getDate(long)
    
    /** Get a time string formatted according to the selected
      * SimpleDateFormat instance
      *
      * @param time long containing timestamp to format
      * @return String containing formatted time
      */
    public String getTime (long time)
    {
        StringBuffer timeStamp;
        
        // The Date, buffer and FieldPosition are single shared instances, so formatting and
        // reading the buffer must both happen under timeLock. toString copies the text before the
        // lock is released and the buffer is reused.
        synchronized (timeLock) {
            this.time.setTime(time); // Reload time object
            timeBuffer.setLength(0); // Reset timeBuffer for reuse
            // Format the time and obtain the buffer for more processing
            timeStamp = timeFormat.format(this.time, timeBuffer, timeField);
            
            // The flag is set only when a String pattern equal to DEFAULT_TIME_FORMAT is applied.
            // A SimpleDateFormat set directly, or a localized format, keeps whatever value the
            // flag already had.
            if (wantIso8601TimeZone) {
                // Append a time zone according to ISO 8601 rules
                timeStamp.append(getIso8601TimeZone(this.time));
            }   
            return timeStamp.toString();
        }
    } // getTime(long)
    
    /** Get the time zone for the current date
      * <p>
      * @return Time zone
      */
    public String getIso8601TimeZone ()
    {
        // The current time matters only on the first call, when the result is cached.
        return getIso8601TimeZone(new Date(System.currentTimeMillis()));
    } // getIso8601TimeZone()
    
    /** Get the time zone for a given date GMT; the result is computed
      * once and cached
      * <p>
      * @param gmt a Date (GMT) to use for initialization of the time
      *            zone calculation; the time zone may vary depending
      *            on daylight savings.
      * @return Time zone
      */
    public String getIso8601TimeZone (Date gmt)
    {
        // The result is cached in iso8601TimeZone on the first call and is never cleared in this
        // class. Later calls therefore ignore gmt, any DST change, and any new zone on timeFormat,
        // and return the offset that was in effect at the first call.
        if (iso8601TimeZone == null) {
            // Get the TimeZone object from this object's timeFormat
            TimeZone tz = timeFormat.getTimeZone();
            int offset = tz.getRawOffset();
            boolean dst = tz.inDaylightTime (gmt);
            if (dst)
            {
                // Adds the zone's actual DST shift for gmt rather than a fixed hour.
                Calendar cal = new GregorianCalendar(tz);
                cal.setTime(gmt);
                offset += cal.get(Calendar.DST_OFFSET);
            }
            
            // Calculate the seconds, hours, minutes fields.
            int seconds = offset / 1000;
            int hours = seconds / (60 * 60);
            int minutes = (seconds / 60) % 60;
            // Make mins positive, if necessary
            if (minutes < 0) {
                minutes = -minutes;
            }
            // Build time zone String; should follow GMT +/- 
            // number scheme according to ISO 8601.
            iso8601TimeZone = new DecimalFormat("+00;-00").format(hours);
            iso8601TimeZone = iso8601TimeZone + ":";
            iso8601TimeZone = iso8601TimeZone + 
                new DecimalFormat("00;00").format(minutes);
            
        }
        return iso8601TimeZone;
        
    } // getIso8601TimeZone(Date)
    
    /** Format the LogEvent according to certain LogEventFormatter
      * rules
      * <p>
      * This default implementation provides a textual representation
      * of certain the LogEvent fields on a single line.
      * <p>
      * @param event LogEvent to format
      * @return String containing the formatted event
      * @see LogEventFormatter
      */
    public String format(LogEvent event)
    {
        // Date and time are always written. Each optional field below is appended with its
        // separator only when it is non-null, so absent fields leave no empty slot. The last
        // separator written comes before the message text.
        String sep = getSeparator(); 
        StringBuffer format = new StringBuffer(256);
        
        long timeStamp = event.getTimeStamp (); 
        format.append(getDate(timeStamp));
        format.append(sep);
        
        format.append(getTime(timeStamp));
        format.append(sep);
        
        String loggingClass = event.getLoggingClass();
        if (loggingClass != null) {
            format.append(loggingClass);
            format.append(sep);
        }
        
        String loggingMethod = event.getLoggingMethod();
        if (loggingMethod != null) {
            format.append(loggingMethod);
            format.append(sep);
        }
        
        String organization = event.getOrganization();
        if (organization != null) {
            format.append(organization);
            format.append(sep);
        }
        
        String product = event.getProduct();
        if (product != null) {
            format.append(product);
            format.append(sep);
        }
        
        String prodId = event.getProductInstance();
        if (prodId != null) {
            format.append(prodId);
            format.append(sep);
        }
        
        String component = event.getComponent();
        if (component != null) {
            format.append(component);
            format.append(sep);
        }
        
        String client = event.getClient();
        if (client != null) {
            format.append(client);
            format.append(sep);
        }
        
        String server = event.getServer();
        if (server != null) {
            format.append(server);
            format.append(sep);
        }
        
        String serverVer = event.getServerFormat();
        if (serverVer != null) {
            format.append(serverVer);
            format.append(sep);
        }
        
        String corrId = event.getCorrelationId();
        if (corrId != null) {
            format.append(corrId);
            format.append(sep);
        }
        
        format.append(getText(event));
        
        return format.toString();
        
    } // format(LogEvent)
    
    /** Get a string representing the header to output to a log
      * <p>
      * This method allows applications (or a LogAdapter) to display
      * appropriate header information for each log's contents once at
      * open time.  The default implementation returns null for the
      * header.
      */
    public String getHeader() {return null;}
    
    /** Get a String representing the trailer to 
      * output to a log
      * <p>
      * This method allows applications (or a LogAdapter) to display
      * appropriate trailer information for each log's contents once at
      * close time.  The default implementation returns null for the
      * trailer.
      */
    public String getTrailer() {return null;}
    
    /** Get the text fields from the supplied LogEvent plus related
      * stack trace (if any)
      */
    protected String getText(LogEvent event)
    {
        StringBuffer format = new StringBuffer(256);
        
        // Extract the message
        String message = getMessage(event);
        format.append(message);
        
        // Any attached Exception is as follows
        String trace = event.getStackTrace();
        // The record ends with lineSep only when there is no trace; with a trace, the trace text
        // comes last.
        if (trace != null) {
            // With an empty message, the trace starts right after it, with no line break.
            if (message.length() > 0) {
                // Message present; start the trace on a new, indented line
                format.append(lineSep);
                format.append(INDENT);
            }
            format.append(trace);
        } else { // no trace; still need to end the message
            format.append(lineSep);
        }
        
        
        return format.toString();
        
    } // getText(LogEvent)
    
    /** Format a message (from within a LogEvent) given possibly null
      * message text, msg key and message File
      * <p>
      * Successive messages involving the same messages files are
      * accelerated by maintaining a cache of message catalogs already
      * opened in the msgCats Hashtable.  See the getMessageCatalog
      * method for more information.
      * 
      */
    public String getMessage(LogEvent event)
    {
        StringBuffer format = new StringBuffer(256);
        
        String msgText = event.getText();
        Object[] inserts = event.getInserts();
        
        // Literal text takes precedence over a message key. With neither, the message is empty.
        if (msgText != null) {
            // Process a one-off message here via the common text message
            // catalog ...
            
            format.append(textCat.formatMessage(msgText, inserts));
            
        } else { // See if a real message key is present w/ valid message file
            String msgKey = event.getMessageKey();
            if (msgKey != null) {
                
                // Use message text insertion on supplied key from the
                // event's message file ...
                
                String msgFile = event.getMessageFile();
                
                // The catalog's locale is set to this Formatter's locale before the key is looked
                // up.
                MessageCatalog msgcat = getMessageCatalog(msgFile);
                format.append(msgcat.getMessage(msgKey, inserts));
            }
        }
        return format.toString();
        
    } // getMessage(LogEvent)
    
    /** Obtain a reference to a message catalog (ResourceBundle) given
      * the message file name, Locale etc.
      * <p>
      * Note that this method is protected so subclasses may make use
      * (like this one) of the localized, cached message catalog
      * mechanisms.
      */
    protected MessageCatalog getMessageCatalog(String msgFile)
    {
        
        MessageCatalog msgcat;
        Locale locale = getLocale();
        
        // Try to retrieve cached message catalog
        
        msgcat = (MessageCatalog) msgCats.get(msgFile);
        if (msgcat != null) {
            // Tweak locale before returning, if necessary
            if (!locale.equals(msgcat.getLocale())) {
                msgcat.setLocale(locale);
            }
        } else {
            // Create a new message catalog
            msgcat = new MessageCatalog(msgFile, locale);
            // Ensure only one entry is added at a time ...
            synchronized (formatterClass != null ? formatterClass :
            (formatterClass = loadClass("com.ibm.log.Formatter")))
            {
                // Now add this error message catalog (Hashtable)
                int size = msgCats.size();
                // Evicts one entry before adding, so an insertion here does not push the size past
                // the limit. setMaxMessageCatalogs accepts only values above zero, so the table is
                // non-empty at this point and nextElement cannot fail.
                if (size >= getMaxMessageCatalogs()) {
                    // too big, need to delete someone in the cache to 
                    // make room 
                    
                    // Now connect the Hashtable enumerator & remove least used msgcat...
                    Enumeration msgEnum = msgCats.keys();
                    String leastUsedCatKey = (String) msgEnum.nextElement();
                    int hitCount = ((MessageCatalog) 
                        msgCats.get(leastUsedCatKey)).getHitCount();
                    int catHitCount;
                    
                    while (msgEnum.hasMoreElements()) {
                        // Assuming lock on Formatter class
                        
                        String catKey = (String) msgEnum.nextElement();
                        catHitCount = ((MessageCatalog) msgCats.get(catKey)).getHitCount();
                        // Strict less-than keeps the first-enumerated entry when hit counts are
                        // equal. Hashtable enumeration order is unspecified, so which entry that
                        // is cannot be relied on.
                        if (catHitCount < hitCount) {
                            leastUsedCatKey = catKey;
                            hitCount = catHitCount;
                        }
                    } // while
                    
                    // Now remove least used entry from cache
                    msgCats.remove(leastUsedCatKey);
                }
                msgCats.put(msgFile, msgcat);
            }
        }
        return msgcat;
        
    } // getMessageCatalog(String)
    
    /** Get "today" I.E. the number of days since the epoch (GMT)
      * adjusted for time zone
      * <p>
      * @return long containing number of days since epoch (00:00:00
      * GMT, 1 January 1970) 
      */
    public long getToday(long time)
    {
        // Day boundaries use the JVM default time zone, not the zone set on dateFormat.
        int offset = TimeZone.getDefault().getRawOffset();
        // Daylight time is treated as a fixed one-hour shift. The flag used is the one stored at
        // the last day change, not the DST state of time itself.
        if (daylightTime) offset += MS_IN_HOUR;
        
        // Shifting by the offset before dividing puts the day boundary at local midnight. Example:
        // with an offset of -18000000 (UTC-5, no DST) and a time of 86400000, (86400000 -
        // 18000000) / 86400000 = 0, so it is still day 0 locally.
        return (time + offset) / MS_IN_DAY;
        
    } // getToday(long)
    
    /** Get Daylight time indicator
      * <p>
      * @return boolean true iff DST in effect
      */
    public boolean isDaylightTime(long time) 
    { 
        // Uses the JVM default zone, matching getToday rather than the zone set on the time
        // format.
        return TimeZone.getDefault().inDaylightTime(new Date(time));
    }
    
    // Private methods
    
    /** Format date using the more efficient method of storing locally
      * the date and formatting buffer.
      * <P>
      * @param  now long containing value to use for date
      * @return String containing formatted date value
      */
    private String formatDate(long now)
    {
        // Uses the same pattern of one reused Date, buffer and FieldPosition as getTime, guarded
        // by dateLock.
        synchronized (dateLock) {
            date.setTime(now);
            dateBuffer.setLength(0);
            return dateFormat.format(date, dateBuffer, dateField).toString();
        }
    } // formatDate(long)
    
    
    /** Load a class by name<p>
      * @param  className String containing name of class to load into JVM 
      * @return Class object loaded
      */ 
    static Class
        loadClass(String className)
    {
        try {
            // ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked Error, so
            // callers such as the lock expression in getMessageCatalog need no throws clause.
            return Class.forName(className);
        } catch (ClassNotFoundException notFound) {
            throw new NoClassDefFoundError(notFound.getMessage());
        }
        
    } // loadClass(String)
    
    
    // Class Constants
    
    static final long serialVersionUID = 4124205104283541665L;
    
    /**
     * Default limit on cached message catalogs; setMaxMessageCatalogs accepts only values above
     * zero.
     */
    protected static final int DEFAULT_MSG_CATS = 10;
    
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
    
    public static final String DEFAULT_TIME_FORMAT = "HH:mm:ss.SSS";
    
    public static final String DEFAULT_SEPARATOR = " ";
    
    protected static final String INDENT = "  ";
    
    // Instance fields
    
    private boolean localizedDate = false;
    
    private boolean localizedTime = false;
    
    private transient Date date = new Date();
    
    private transient Date time = new Date();
    
    private transient FieldPosition dateField = new FieldPosition(0);
    
    private transient FieldPosition timeField = new FieldPosition(0);
    
    protected transient Hashtable msgCats = new Hashtable();
    
    private int maxMessageCatalogs = DEFAULT_MSG_CATS;
    
    private Locale locale = Locale.getDefault();
    
    private String localeCodes = locale.toString();
    
    private transient MessageCatalog textCat = new MessageCatalog((ResourceBundle)null);
    
    private final transient Object dateLock = new Object();
    
    private final transient Object timeLock = new Object();
    
    private SimpleDateFormat dateFormat = new SimpleDateFormat();
    
    private SimpleDateFormat timeFormat = new SimpleDateFormat();
    
    private String separator = DEFAULT_SEPARATOR;
    
    protected transient String lineSep = System.getProperty("line.separator");
    
    private transient StringBuffer dateBuffer = new StringBuffer();
    
    private transient String formattedDate;
    
    private transient StringBuffer timeBuffer = new StringBuffer();
    
    private static final long MS_IN_HOUR = 3600000L;
    
    /**
     * 86,400,000 ms per day, the divisor for day numbers.
     */
    public static final long MS_IN_DAY = 24L * MS_IN_HOUR;
    
    private transient boolean daylightTime = false;
    
    /**
     * Placeholder until init recomputes it with the time zone offset.
     */
    private transient long today = System.currentTimeMillis() / MS_IN_DAY;
    
    /**
     * True matches the default time pattern that init applies.
     */
    private boolean wantIso8601TimeZone = true;
    
    private transient String iso8601TimeZone = null;
    
    static Class formatterClass;
    
} // Formatter

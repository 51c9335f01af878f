/*
 * Tests drive Formatter only through its public setters and format, getMessage, getDate, getTime
 * and getConfig, with the package-visible msgCats map read directly for the catalog cache. Every
 * event carries the fixed TIME, so the expected records are constant strings built from STAMP and
 * NL. The message files named here are ResourceBundles resolved by base name, which is how
 * MessageCatalog loads them. A test that swaps System.err puts the original back before it checks
 * anything.
 */
package com.ibm.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.log.util.LogConstants;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Properties;

import org.junit.Test;

/** Tests of Formatter as a caller uses it; the build runs them in the
  * Asia/Kolkata time zone and the en_US locale.
  */
public class FormatterTest {
    
    /** 2025-12-12 13:30:00.000 in Asia/Kolkata */
    private static final long TIME = 1765526400000L;
    
    private static final String NL = System.getProperty("line.separator");
    
    /**
     * Default record prefix: date and time joined by a space, then a trailing space before the
     * message.
     */
    private static final String STAMP = "2025-12-12 13:30:00.000+05:30 ";
    
    private static final String MESSAGES = "com.ibm.log.TestMessages";
    
    /**
     * Pins the time stamp so that date and time output match the constants above.
     */
    private static LogEvent event(String text)
    {
        LogEvent event = new LogEvent();
        event.setTimeStamp(TIME);
        event.setText(text);
        return event;
    }
    
    private static LogEvent keyed(String messageFile, String key)
    {
        // Null text so that the message key, not literal text, supplies the message.
        LogEvent event = event(null);
        event.setMessageFile(messageFile);
        event.setMessageKey(key);
        event.setInserts(new Object[] {"A-1", "Nice"});
        return event;
    }
    
    @Test
    public void formatWritesSetFieldsOnly()
    {
        LogEvent event = event("Started");
        event.setLoggingClass("Shop");
        event.setLoggingMethod("ship");
        event.setOrganization("Org");
        event.setProduct("Prod");
        event.setProductInstance("P1");
        event.setComponent("Comp");
        event.setClient("Cli");
        event.setServer("Srv");
        event.setServerFormat("v1");
        event.setCorrelationId("C-9");
        Formatter formatter = new Formatter();
        formatter.setSeparator("|");
        // With every field set, the expected order runs date, time, class, method, organization,
        // product, instance, component, client, server, server format and correlation id, then the
        // message, each separated by "|".
        assertEquals("2025-12-12|13:30:00.000+05:30|Shop|ship|Org|Prod|P1|Comp|Cli|Srv|v1|C-9|Started" + NL,
            formatter.format(event));
        // Fields left null are expected to be dropped from the record, not written as empty slots
        // between separators.
        assertEquals(STAMP + "Started" + NL, new Formatter().format(event("Started")));
    }
    
    @Test
    public void messageIsLiteralTextOrKeyedOrEmpty()
    {
        Formatter formatter = new Formatter();
        LogEvent literal = event("Order {0} left '{1}'");
        literal.setInserts(new Object[] {"A-1", "Nice"});
        // MessageFormat quoting at work: the quoted '{1}' stays literal with its quotes removed,
        // so only {0} takes "A-1".
        assertEquals("Order A-1 left {1}", formatter.getMessage(literal));
        // With no inserts the text comes back unchanged, braces and all, because no MessageFormat
        // is applied.
        assertEquals("Half {0}", formatter.getMessage(event("Half {0}")));
        assertEquals("Order A-1 shipped to Nice",
            formatter.getMessage(keyed(MESSAGES, "ORDER_SHIPPED")));
        // No text and no key is expected to give an empty message rather than null.
        assertEquals("", formatter.getMessage(event(null)));
    }
    
    @Test
    public void fullCatalogCacheDropsLeastUsed()
    {
        Formatter formatter = new Formatter();
        // A cap of two catalogs: MESSAGES gets two hits and OtherMessages one, so loading
        // LogMessages third is expected to evict OtherMessages, the catalog with the lowest hit
        // count.
        formatter.setMaxMessageCatalogs(2);
        formatter.getMessage(keyed(MESSAGES, "ORDER_SHIPPED"));
        formatter.getMessage(keyed(MESSAGES, "ORDER_SHIPPED"));
        formatter.getMessage(keyed("com.ibm.log.OtherMessages", "ORDER_SHIPPED"));
        formatter.getMessage(keyed("com.ibm.log.util.LogMessages", "ERR_NULL_PARM"));
        assertEquals(2, formatter.msgCats.size());
        assertTrue(formatter.msgCats.containsKey(MESSAGES));
        assertFalse(formatter.msgCats.containsKey("com.ibm.log.OtherMessages"));
    }
    
    @Test
    public void localeSelectsMessagesAndLocalizedFormats()
    {
        Formatter formatter = new Formatter();
        formatter.setLocale(Locale.US);
        LogEvent event = keyed(MESSAGES, "ORDER_SHIPPED");
        assertEquals("Order A-1 shipped to Nice", formatter.getMessage(event));
        formatter.setLocaleCodes("fr_FR");
        // Changing the locale is expected to make the same key resolve from the French bundle.
        assertEquals("Commande A-1 envoyee a Nice", formatter.getMessage(event));
        // Four codes is one too many, so this call is expected to be rejected and leave the French
        // locale in place.
        formatter.setLocaleCodes("de_DE_x_y");
        assertEquals(Locale.FRANCE, formatter.getLocale());
        formatter.setLocaleCodes("de");
        // The no-argument setDateFormat takes the localized short date of the current locale, here
        // German.
        formatter.setDateFormat();
        assertEquals("12.12.25", formatter.getDate(TIME));
    }
    
    @Test
    public void traceFollowsMessageOnIndentedLine()
    {
        Formatter formatter = new Formatter();
        String trace = "java.lang.IllegalStateException: boom" + NL;
        LogEvent event = event("Failed");
        event.setException(new IllegalStateException("boom"));
        assertTrue(formatter.format(event).startsWith(STAMP + "Failed" + NL + "  " + trace));
        event = keyed(MESSAGES, "ORDER_SHIPPED");
        event.setException(new IllegalStateException("boom"));
        assertTrue(formatter.format(event).startsWith(
            STAMP + "Order A-1 shipped to Nice" + NL + "  " + trace));
        event = event(null);
        event.setException(new IllegalStateException("boom"));
        assertTrue(formatter.format(event).startsWith(STAMP + trace));
    }
    
    @Test
    public void dateAndTimeFormatsFollowTheirSetters()
    {
        Formatter formatter = new Formatter();
        assertEquals(STAMP + "Started" + NL, formatter.format(event("Started")));
        formatter.setDateFormat("dd/MM/yyyy");
        formatter.setTimeFormat("HH:mm");
        assertEquals("12/12/2025 13:30 Started" + NL, formatter.format(event("Started")));
        // Adding MS_IN_DAY moves the stamp forward exactly one calendar day in the test time zone.
        assertEquals("13/12/2025", formatter.getDate(TIME + Formatter.MS_IN_DAY));
        formatter.setTimeFormat(Formatter.DEFAULT_TIME_FORMAT);
        assertEquals("13:30:00.000+05:30", formatter.getTime(TIME));
        // A SimpleDateFormat instance is accepted as well as a pattern string.
        formatter.setDateFormat(new SimpleDateFormat("yyyyMMdd"));
        assertEquals("20251212", formatter.getDate(TIME));
        formatter.setLocale(Locale.US);
        formatter.setDateFormat();
        assertEquals("12/12/25", formatter.getDate(TIME));
    }
    
    @Test
    public void configRebuildsAnEqualFormatter()
    {
        Formatter formatter = new Formatter("main");
        formatter.setSeparator("|");
        formatter.setDateFormat("dd.MM.yyyy");
        formatter.setTimeFormat("HH:mm");
        formatter.setMaxMessageCatalogs(3);
        formatter.setLocale(Locale.FRANCE);
        Properties config = formatter.getConfig();
        assertEquals("main", config.getProperty("name"));
        Formatter copy = new Formatter();
        copy.setConfig(config);
        LogEvent event = keyed(MESSAGES, "ORDER_SHIPPED");
        assertEquals("12.12.2025|13:30|Commande A-1 envoyee a Nice" + NL, copy.format(event));
        // Round trip: the config read back from the copy has to equal the one that built it.
        assertEquals(config, copy.getConfig());
        
        Formatter plain = new Formatter();
        plain.setConfig(new Formatter().getConfig());
        // An unconfigured formatter's config is expected to leave the locale at the JVM default.
        assertEquals(Locale.getDefault(), plain.getLocale());
        
        Properties german = new Properties();
        german.put("dateFormat", LogConstants.LOCALIZED_DATE_TIME);
        german.put("timeFormat", LogConstants.LOCALIZED_DATE_TIME);
        german.put("locale", "de_DE");
        // The localized tag for date and time, combined with de_DE, is expected to yield the
        // German short date, while the tag itself, not a pattern, is what getConfig reports.
        plain.setConfig(german);
        assertEquals("12.12.25", plain.getDate(TIME));
        assertEquals(LogConstants.LOCALIZED_DATE_TIME, plain.getConfig().getProperty("timeFormat"));
        // A config without a separator keeps the default separator.
        assertEquals(Formatter.DEFAULT_SEPARATOR, plain.getSeparator());
    }
    
    @Test
    public void badParametersAreReportedAndIgnored()
    {
        Formatter formatter = new Formatter();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        // Formatter reports bad parameters through LogUtil.errorMsg on System.err, so the stream
        // is captured here, and the finally block restores it so later tests keep normal error
        // output.
        System.setErr(new PrintStream(err, true));
        try {
            formatter.setSeparator(null);
            formatter.setLocale(null);
            formatter.setLocaleCodes(null);
            formatter.setDateFormat((String) null);
            formatter.setTimeFormat((SimpleDateFormat) null);
            formatter.setMaxMessageCatalogs(0);
        } finally {
            System.setErr(stderr);
        }
        String messages = err.toString();
        assertTrue(messages.contains("com.ibm.log.Formatter.setSeparator"));
        assertTrue(messages.contains("com.ibm.log.Formatter.setLocale"));
        assertTrue(messages.contains("com.ibm.log.Formatter.setLocaleCodes"));
        assertTrue(messages.contains("com.ibm.log.Formatter.setDateFormat(String)"));
        assertTrue(messages.contains("com.ibm.log.Formatter.setTimeFormat(SimpleDateFormat)"));
        // For a number the message names the rejected value as well as the method.
        assertTrue(messages.contains("0 passed to com.ibm.log.Formatter.setMaxMessageCatalogs"));
        // Each rejected call has to leave the configuration identical to a fresh formatter's.
        assertEquals(new Formatter().getConfig(), formatter.getConfig());
        assertEquals(STAMP + "Started" + NL, formatter.format(event("Started")));
    }
    
    @Test
    public void headerAndTrailerAreNull()
    {
        // Formatter is expected to supply neither a header nor a trailer.
        assertNull(new Formatter().getHeader());
        assertNull(new Formatter().getTrailer());
    }
    
} // FormatterTest

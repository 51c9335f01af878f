package com.ibm.log.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/** A catalog of messages held in a ResourceBundle
  * <p>
  * Messages are looked up by key and have their inserts ({0}, {1},
  * ...) filled in using the catalog's Locale.  A catalog created over
  * a named bundle loads that bundle again when its Locale changes; one
  * created over a null bundle formats literal text only.
  * <p>
  * Each message looked up counts one hit, so that a cache of catalogs
  * can find the least used one.
  */

public class MessageCatalog {
    
    /** Create a catalog over the given ResourceBundle, in the default
      * Locale.
      * <p>
      * @param bundle ResourceBundle holding the messages, or null to
      *        format literal text only
      */
    public MessageCatalog(ResourceBundle bundle)
    {
        super();
        
        // bundleName stays null, so setLocale only changes the Locale and never replaces this
        // bundle.
        this.bundle = bundle;
        
    } // MessageCatalog(ResourceBundle)
    
    /** Create a catalog over the named ResourceBundle in the given
      * Locale.
      * <p>
      * @param bundleName String containing the base name of the bundle
      * @param locale Locale of the messages
      * @exception java.util.MissingResourceException if no bundle is
      *            found for the base name
      */
    public MessageCatalog(String bundleName, Locale locale)
    {
        super();
        
        // bundleName has to be set before setLocale, because setLocale loads a bundle only for a
        // non-null name.
        this.bundleName = bundleName;
        setLocale(locale);
        
    } // MessageCatalog(String, Locale)
    
    /** Get the message for a key with its inserts filled in; counts one
      * hit
      * <p>
      * @param key String containing the message key
      * @param inserts Object array of inserts, possibly null
      * @return String containing the formatted message
      * @exception java.util.MissingResourceException if the key is not
      *            in the bundle
      */
    public String getMessage(String key, Object[] inserts)
    {
        // The hit is counted before the lookup, so a missing key still counts.
        hitCount++;
        return formatMessage(bundle.getString(key), inserts);
        
    } // getMessage(String, Object[])
    
    /** Fill the inserts into message text using this catalog's Locale
      * <p>
      * @param text String containing the message text
      * @param inserts Object array of inserts, possibly null
      * @return String containing the text, unchanged when there are no
      *         inserts
      */
    public String formatMessage(String text, Object[] inserts)
    {
        // Without inserts the text skips MessageFormat, so quotes and braces stay literal. For
        // example, "Half {0}" stays as it is, while with inserts "'{1}'" becomes {1}.
        if (inserts == null || inserts.length == 0) {
            return text;
        }
        // A new MessageFormat is built on every call, and number and date inserts follow the
        // catalog Locale. A malformed pattern throws IllegalArgumentException.
        return new MessageFormat(text, locale).format(inserts);
        
    } // formatMessage(String, Object[])
    
    /** Get the Locale of this catalog
      * <p>
      * @return Locale in effect for this catalog
      */
    public Locale getLocale() {return locale;}
    
    /** Set the Locale of this catalog; a named bundle is loaded again
      * for the new Locale.
      * <p>
      * @param locale Locale to use with this catalog
      */
    public void setLocale(Locale locale)
    {
        if (bundleName != null) {
            // getBundle throws MissingResourceException if nothing is found. That happens before
            // the Locale is assigned, so the old Locale stays.
            bundle = ResourceBundle.getBundle(bundleName, locale);
        }
        this.locale = locale;
        
    } // setLocale(Locale)
    
    /** Get the number of messages looked up in this catalog
      * <p>
      * @return int containing the hit count
      */
    public int getHitCount() {return hitCount;}
    
    // Instance fields
    
    private String bundleName = null;
    
    private ResourceBundle bundle = null;
    
    /**
     * The default is read when the catalog is created; later changes to the default do not reach
     * it.
     */
    private Locale locale = Locale.getDefault();
    
    private int hitCount = 0;
    
} // MessageCatalog

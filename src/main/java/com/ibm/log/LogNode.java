package com.ibm.log;

import java.io.Serializable;
import java.util.Properties;

/** Base of the configurable, optionally named parts of a Log
  * <p>
  * A LogNode holds a name and encodes its settings as Properties, so
  * that subclasses such as Formatter can add their own settings on top
  * of the ones kept here.
  * 
  * @see Formatter
  */

public class LogNode implements Serializable {
    
    /** Create an unnamed LogNode. */
    public LogNode()
    {
        super();
        
    } // LogNode()
    
    /** Create a named LogNode.
      * <p>
      * @param  name Name to assign to this LogNode
      */
    public LogNode(String name)
    {
        super();
        
        // A null name is the same as an unnamed node.
        this.name = name;
        
    } // LogNode(String)
    
    /** Encode LogNode configuration as a Properties object
      * <p>
      * The name is included only when this LogNode has one.
      * <p>
      * @return properties new Properties object to encode configuration
      */
    public Properties getConfig()
    {
        // A new object on each call, so subclasses can add their own settings without changing
        // this node.
        Properties config = new Properties();
        
        // The key is left out rather than stored as null, because Properties refuses null values.
        if (name != null) {
            config.put("name", name);
        }
        
        return config;
        
    } // getConfig()
    
    /** Set configuration from Properties; the name is taken only when
      * present.
      * <p>
      * @param config Properties object containing configuration data
      */
    public void setConfig(Properties config)
    {
        String value;
        
        // An absent name leaves the current one, so setConfig can never clear a name.
        if ((value = config.getProperty("name")) != null) {
            name = value;
        }
        
    } // setConfig(Properties)
    
    // Instance fields
    
    private String name = null;
    
} // LogNode

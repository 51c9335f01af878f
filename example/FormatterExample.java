import com.ibm.log.Formatter;
import com.ibm.log.LogEvent;

/** A short example of the Formatter: formats three events, then
  * prints the Formatter's configuration.  Run it after the build with
  * java -cp target/classes:example example/FormatterExample.java
  */
public class FormatterExample {
    
    public static void main(String[] argv)
    {
        // The name is what puts a name property into the configuration printed at the end.
        Formatter formatter = new Formatter("example");
        
        // Literal text with an insert and some fields set
        LogEvent started = new LogEvent();
        started.setLoggingClass("FormatterExample");
        started.setLoggingMethod("main");
        started.setProduct("Shop");
        started.setComponent("Orders");
        started.setText("Started with {0} workers");
        started.setInserts(new Object[] {Integer.valueOf(4)});
        // Each formatted record already ends with a line separator, so print is used rather than
        // println.
        System.out.print(formatter.format(started));
        
        // A message key from the example's message file, with inserts
        LogEvent shipped = new LogEvent();
        // No text is set, so the message comes from the key, looked up in the ResourceBundle with
        // this base name on the class path.
        shipped.setMessageFile("ExampleMessages");
        shipped.setMessageKey("ORDER_SHIPPED");
        shipped.setInserts(new Object[] {"A-1", "Nice"});
        System.out.print(formatter.format(shipped));
        
        // Text with an attached exception
        LogEvent failed = new LogEvent();
        failed.setText("Order A-2 failed");
        // The stack trace of this exception is written after the message.
        failed.setException(new IllegalStateException("no stock"));
        System.out.print(formatter.format(failed));
        
        System.out.println(formatter.getConfig());
        
    } // main(String[])
    
} // FormatterExample

package com.zalberio.util;

import com.zalberio.xmlprot.XMLUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.ServletContext;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * This class provides a centralized logging API. It can be used in a client or a server
 * environment. It can use the object encapsulated in the Servlet context as well as
 * other objects and write a log message to the servlet context's log method, or to a
 * java.io.PrintWriter's println method.
 * 
 */
public final class Logger
{
  private static final String LOGGER_TAG = "Logger";
  private static final String FILE_TAG = "File";
  private static final String SYSTEMOUT_TAG = "System.out";  
  private static final String SYSTEMERR_TAG = "System.err";
  private static final String LEVEL_ATTR = "level";

  private static final String CONFIG_FILE_NAME_PROP = "com.zalberio.logger.inputfile";
  
  // These values MUST be kept in synch with the Level constants and message prefixes
  private static final int FATAL_LEVEL = 1;
  private static final int ERROR_LEVEL = 2;
  private static final int WARN_LEVEL = 3;
  private static final int INFO_LEVEL = 4;
  private static final int DEBUG_LEVEL = 5;

  public final static Level LOG_LEVEL_FATAL = new Level(FATAL_LEVEL);
  public final static Level LOG_LEVEL_ERROR = new Level(ERROR_LEVEL);
  public final static Level LOG_LEVEL_WARN = new Level(WARN_LEVEL);
  public final static Level LOG_LEVEL_INFO = new Level(INFO_LEVEL);
  public final static Level LOG_LEVEL_DEBUG = new Level(DEBUG_LEVEL);

  public static final Level DEFAULT_LOG_LEVEL = LOG_LEVEL_ERROR;  
  
  private static final String FATAL_MSG_PREFIX = "FATAL: ";
  private static final String ERROR_MSG_PREFIX = "ERROR: ";
  private static final String WARN_MSG_PREFIX = "WARNING: ";
  private static final String INFO_MSG_PREFIX = "INFO: ";
  private static final String DEBUG_MSG_PREFIX = "DEBUG: ";  

  private static ServletContext m_context = null;
  private static Level m_contextLevel = DEFAULT_LOG_LEVEL;
  
  private static ArrayList m_printWriters = new ArrayList();
  private static ArrayList m_levels = new ArrayList();
  
  private static boolean m_bInitialized = false;

  /* This static initializer allows any class in the framework to log directly by specifying
   * the system property. This is in place to alleviate problems acquiring a ServletContext.
   */
  static {
      try {
        // See if we can find the config file
        String strPropValue = System.getProperty(CONFIG_FILE_NAME_PROP);
        if (strPropValue != null)
        {
          // The stream opened here is handed to the configuration reader and is never closed in
          // this class.
          initializeLoggers(new FileInputStream(strPropValue));
          // Logged at INFO, so it appears only if a configured writer accepts level 4 or higher.
          log("Created from input file "+strPropValue, LOG_LEVEL_INFO);
        }
      }
      catch(Exception e) {
          // ignore this exception
      }
  }
  
  private Logger() {
  }

  /**
   * Creates a logger and associate it with a ServletContext and a level of output.
   * 
   * @param context The ServletContext
   * @param nLevel The level of output associated with the ServletContext.
   */
  public static void createLogger(ServletContext context, int nLevel) {
    createLogger(context, new Level(nLevel));
  }

  /**
   * Creates a logger and associate it with a ServletContext and a level of output.
   * 
   * @param context The ServletContext
   * @param level The level of output associated with the ServletContext.
   */
  public static void createLogger(ServletContext context, Level level) {
    // Catch single use case
    if (m_context == null) {
      // The first context wins, and later contexts can only raise the level.
      m_context = context;
      m_contextLevel = level;
      m_bInitialized = true;
    }
    else {
      // Catch overlapping/multiple contexts so we always log the highest output level
      if (level.getLevel() > m_contextLevel.getLevel()) {
        m_contextLevel = level;
      }
    }
  }  

  /**
   * Initializes the logger instance from an input stream containing an XML file.
   *
   * @param is an InputStream defining the log output locations and levels.
   */
  public static void initializeLoggers(InputStream is) throws IOException, JDOMException {
    if (is != null) {
      // The argument false is passed to the builder factory. A parse failure surfaces as
      // JDOMException to the caller.
      Document doc = XMLUtils.createSAXBuilder(false).build(is);

      Element root = doc.getRootElement();

      createLogger(root);
    }
  }

  /**
   * Creates a logger based on an XML configuration. See documentation on the XML configuration
   * syntax.
   */
  private static void createLogger(Element root) throws IOException {
    // Add a logger entry for each logger node in the file
    for (Iterator iter = root.getChildren(LOGGER_TAG).iterator();
            iter.hasNext();) {
      Element logger = (Element)iter.next();

      String strLevel = logger.getAttributeValue(LEVEL_ATTR);
      // A missing or non-numeric level attribute throws NumberFormatException and stops processing
      // of the remaining Logger nodes.
      int nLevel = Integer.parseInt(strLevel);
      Level level = new Level(nLevel);

      Element systemOut = logger.getChild(SYSTEMOUT_TAG);
      if (systemOut != null) {
        createLogger(System.out, level);
      }

      Element systemErr = logger.getChild(SYSTEMERR_TAG);
      if (systemErr != null) {
        createLogger(System.err, level);
      }

      for (Iterator iter2 = logger.getChildren(FILE_TAG).iterator();
              iter2.hasNext();) {
        Element file = (Element)iter2.next();

        String strFileName = file.getText();

        // This truncates or creates the file, and each File element gets its own stream.
        FileOutputStream fos = new FileOutputStream(strFileName);

        createLogger(fos, level);
      }
    }
  }

  /**
   * Creates a logger and associates it with a java.io.Writer and a level of output.
   * 
   * @param writer The PrintWriter to use for logging.
   * @param level The level of output associated with the PrintWriter.
   */
  public static synchronized void createLogger(Writer writer, Level level) {
    // m_levels and m_printWriters are parallel lists; index i of one must match index i of the
    // other, so both additions happen together under the lock.
    m_levels.add(level);

    PrintWriter printWriter = new PrintWriter(writer);

    m_printWriters.add(printWriter);

    m_bInitialized = true;
  }

  /**
   * Creates a logger and a associates it with a java.io.OutputStream and a level of
   * output. The stream will be wrapped by a java.io.PrintWriter before linking it
   * to the supplied level.
   * 
   * @param stream The output stream to use for logging.
   * @param level The level of output associated with the PrintWriter.
   */
  public static synchronized void createLogger(OutputStream stream, Level level) {
    m_levels.add(level);

    PrintWriter printWriter = new PrintWriter(stream);

    m_printWriters.add(printWriter);

    m_bInitialized = true;
  }  

  /**
   * Tests if a Level is at least at the same level as another Level.
   * 
   * @param level The Level to test against.
   * @param otherLevel The Level to test.
   * 
   * @return <code>true</code> if <code>level</code> is at least at the
   * level of <code>otherLevel</code>.
   */
  private static boolean isAtLeastLevel(Level level, Level otherLevel) {
    // The message is logged when the configured level is numerically greater than or equal to the
    // message level. For example, a WARN(3) writer accepts ERROR(2) but not INFO(4).
    return level.compare(otherLevel) >= 0;
  }
  
   /**
   * Tests if any configured logger logs messages of the given level.
   * 
   * @return <code>true</code> if a logger is at least at the given level.
   */
  public static boolean isAtLeastLevel(Level level) 
  {
    boolean bReturn = false;
    
    // m_context and the lists are read without the class lock held.
    if (m_context != null) {
      bReturn = isAtLeastLevel(m_contextLevel, level);
    }

    for (int i=0; !bReturn && i<m_levels.size(); ++i) {
      bReturn = isAtLeastLevel((Level)m_levels.get(i), level);
    }
    
    return bReturn;
  }

  private static String getMessagePrefix(Level pLevel)
  {
    String pszPrefix = "";
    
    if (pLevel != null)
    {
      // A level outside 1..5 gets no prefix, including the Level(0) used by the single-argument
      // log methods.
      switch (pLevel.getLevel())
      {
        case FATAL_LEVEL:  pszPrefix = FATAL_MSG_PREFIX;
                        break;
                        
        case ERROR_LEVEL:  pszPrefix = ERROR_MSG_PREFIX;
                        break;
                        
        case WARN_LEVEL:   pszPrefix = WARN_MSG_PREFIX;
                        break;
 
        case INFO_LEVEL:   pszPrefix = INFO_MSG_PREFIX;
                        break;
                        
        case DEBUG_LEVEL:  pszPrefix = DEBUG_MSG_PREFIX;
                        break;
        
        default:        pszPrefix = "";
                        break;
      }
    
    }
    
    return pszPrefix;
  }

  /**
   * Logs an message and an exception to the logging mechanisms known by this class if the
   * logging level supplied is at least at the same level of a previously created logger.
   * 
   * @param message The message to log.
   * @param exception The exception to log.
   * @param level The level of this log message.
   */
  public static void log(String message, Throwable exception, Level level) 
  {
    String pszMessagePrefix = getMessagePrefix(level);

    // Until some logger is created, only levels 2 or lower (ERROR, FATAL and 0) are printed, and
    // they go to System.out.
    if (m_bInitialized) 
    {
      if (m_context != null && isAtLeastLevel(m_contextLevel, level)) {
        if (exception != null) {
          m_context.log(pszMessagePrefix + message, exception);
        }
        else {
          m_context.log(pszMessagePrefix + message);
        }
      }

      for (int i=0; i<m_levels.size(); ++i) {
        if (isAtLeastLevel((Level)m_levels.get(i), level)) {
          PrintWriter printWriter = (PrintWriter)m_printWriters.get(i);

          // Locking the writer keeps the message and its stack trace together when threads log at
          // the same time.
          synchronized (printWriter) {
              printWriter.println(pszMessagePrefix + message);
              if (exception != null ) {
                exception.printStackTrace(printWriter);
              }
              printWriter.flush();
          }
        }
      }
    }
    else 
    {
      if (isAtLeastLevel(LOG_LEVEL_ERROR,level)) {
        System.out.println(pszMessagePrefix + message);
        if (exception != null) {
          exception.printStackTrace();
        }
      }
    }
  }




  /**
   * Logs a message to the logging mechanism known by this class if the logging
   * level supplied is at least at the same level of a previously created logger.
   * 
   * @param message The message to log.
   * @param level The level of this log message.
   */
  public static void log(String message, Level level) 
  {
    log (message, null, level);
  }

  /**
   * Logs an exception to the logging mechanisms known by this class if the logging
   * level supplied is at least at the same level of a previously created logger.
   * 
   * @param exception The exception to log.
   * @param level The level of this log message.
   */ 
  public static void log(Throwable exception, Level level)
  {
    // getMessage() may return null, in which case the logged text ends with "null".
    log(exception.getMessage(), exception, level);
  }

  /**
   * Logs a message and an exception to the logging mechanism known by this class.
   * This method assumes the highest possible logging level.
   * 
   * @param message The message to log.
   * @param exception The exception to log.
   */
  public static void log(String message, Throwable exception) 
  {
    // Level 0 sorts below FATAL, so every logger at level 0 or above prints it.
    log(message, exception, new Level(0));
  }


 /**
  * Logs a message to the logging mechanism known by this class. This method
  * assumes the highest possible logging level.
  * 
  * @param message The message to log.
  */
  public static void log(String message) 
  {
    log (message, new Level(0));
  }

  /**
   * Logs an exception to the logging mechanisms known by this class. This method
   * assumes the highest possible logging level.
   * 
   * @param exception The exception to log.
   */
  public static void log(Throwable exception)
  {
    log(exception.getMessage(), exception);
  }

  /**
   * A logging Level represents at what level logging should be performed.
   * This class provides a comparison function to test if
   * a Level is at least at the same level as another Level.
   */
  public static class Level {
    private int m_level = 0;

    /**
     * The constructor is private, but Logger can still create a Level with any int, including 0
     * from the default-level log calls.
     */
    private Level(int nLevel) {
      m_level = nLevel;
    }

    /**
     * Gets the level value.
     * 
     * @return The level.
     */
    public int getLevel() {
      return m_level;
    }

    /**
     * Compares a Level with this Level and indicates at what level the
     * <code>otherLevel</code> is at.
     * 
     * @param otherLevel The Level to compare.
     * @return <code>0</code> if <code>otherLevel</code> is at the same level as <code>this</code>,
     * <code>-1</code> if <code>otherLevel</code> is above <code>this</code>,
     * <code>1</code> if <code>otherLevel</code> is below <code>this</code>.
     */
    private int compare(Level otherLevel) {
      int nOtherLevel = otherLevel.getLevel();

      // The result is -1, 0 or 1 from an ordinary integer comparison.
      return m_level == nOtherLevel ? 0 : m_level < nOtherLevel ? -1 : 1;
    }
  }
}

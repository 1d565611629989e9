/*
 * Static logging facility that fans each message out to an optional servlet context and to any
 * number of print writers, each sink with its own numeric threshold. Sinks come from XML read at
 * class load when a system property names a file, from initializeLoggers, or from direct
 * createLogger calls. m_levels and m_printWriters are parallel lists whose entries at the same
 * index belong together. A higher level number is more verbose, and a sink accepts a message when
 * its level is numerically at least the message's. Until a sink is registered, messages at error
 * severity or worse go to System.out.
 */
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
import org.jdom.input.SAXBuilder;

public final class Logger {
    private static final String LOGGER_TAG = "Logger";
    private static final String FILE_TAG = "File";
    private static final String SYSTEMOUT_TAG = "System.out";
    private static final String SYSTEMERR_TAG = "System.err";
    private static final String LEVEL_ATTR = "level";
    private static final String CONFIG_FILE_NAME_PROP =
        "com.zalberio.logger.inputfile";

    /**
     * Smaller numbers are more severe: 1 is fatal and 5 is debug, and getMessagePrefix maps
     * exactly these five values to prefixes.
     */
    private static final int FATAL_LEVEL = 1;
    private static final int ERROR_LEVEL = 2;
    private static final int WARN_LEVEL = 3;
    private static final int INFO_LEVEL = 4;
    private static final int DEBUG_LEVEL = 5;

    public static final Level LOG_LEVEL_FATAL =
        new Level(FATAL_LEVEL);
    public static final Level LOG_LEVEL_ERROR =
        new Level(ERROR_LEVEL);
    public static final Level LOG_LEVEL_WARN =
        new Level(WARN_LEVEL);
    public static final Level LOG_LEVEL_INFO =
        new Level(INFO_LEVEL);
    public static final Level LOG_LEVEL_DEBUG =
        new Level(DEBUG_LEVEL);

    public static final Level DEFAULT_LOG_LEVEL =
        LOG_LEVEL_ERROR;

    private static final String FATAL_MSG_PREFIX = "FATAL: ";
    private static final String ERROR_MSG_PREFIX = "ERROR: ";
    private static final String WARN_MSG_PREFIX = "WARNING: ";
    private static final String INFO_MSG_PREFIX = "INFO: ";
    private static final String DEBUG_MSG_PREFIX = "DEBUG: ";

    /**
     * Set by the first createLogger call with a servlet context and never replaced afterwards.
     */
    private static ServletContext m_context = null;
    private static Level m_contextLevel = DEFAULT_LOG_LEVEL;
    private static ArrayList m_printWriters = null;
    private static ArrayList m_levels = null;
    /**
     * Becomes true once any sink exists; log checks it to choose between the registered sinks and
     * the System.out fallback.
     */
    private static boolean m_bInitialized = false;

    private Logger() {
    }

    // static initializer
    static {
        // The lists must exist before initializeLoggers runs below, because it appends to them.
        m_printWriters = new ArrayList();
        m_levels = new ArrayList();
        // see if log file defined in system properties and process if so
        try {
            String sLogInputFile = System.getProperty(CONFIG_FILE_NAME_PROP);
            if (sLogInputFile != null) {
                initializeLoggers(new FileInputStream(sLogInputFile));
                // This confirmation is written only to sinks at level 4 or above, so a file whose
                // loggers are all at level 2 records nothing about it.
                log("Created from input file " + sLogInputFile, LOG_LEVEL_INFO);
            }
        } catch (Exception e) {
            // didn't find input file or weird exception - swallow, continue on
        }
    }

    public static void createLogger(ServletContext context, int nLevel) {
        // Level's constructor is private but reachable here because Level is nested in this class;
        // any int is accepted, including values outside 1 to 5.
        createLogger(context, new Level(nLevel));
    }

    public static void createLogger(ServletContext context, Level level) {
        // for the ServletContext logger, keep the first context and the
        // highest (most verbose) level ever requested
        if (m_context == null) {
            m_context = context;
            m_contextLevel = level;
            m_bInitialized = true;
        } else if (level.getLevel() > m_contextLevel.getLevel()) {
            m_contextLevel = level;
        }
    }

    public static void initializeLoggers(InputStream inputStream)
        throws IOException, JDOMException {

        // Expects a root element whose Logger children each carry a numeric level attribute and
        // may hold System.out, System.err and any number of File elements; a null stream is
        // ignored.
        if (inputStream != null) {
            SAXBuilder builder = XMLUtils.createSAXBuilder(false);
            Document doc = builder.build(inputStream);
            Element element = doc.getRootElement();
            createLogger(element);
        }
    }

    private static void createLogger(Element lnode)
        throws IOException {

        for (Iterator it = lnode.getChildren(LOGGER_TAG).iterator();
            it.hasNext();) {

            Element element = (Element) it.next();
            // A missing or non-numeric level attribute throws NumberFormatException, which ends
            // processing of this and every later Logger element; sinks registered from earlier
            // elements remain.
            int nLevel =
                Integer.parseInt(element.getAttributeValue(LEVEL_ATTR));
            Level level = new Level(nLevel);
            Element systemOut = element.getChild(SYSTEMOUT_TAG);
            if (systemOut != null) {
                createLogger(System.out, level);
            }
            Element systemErr = element.getChild(SYSTEMERR_TAG);
            if (systemErr != null) {
                createLogger(System.err, level);
            }
            for (Iterator it2 = element.getChildren(FILE_TAG).iterator();
                it2.hasNext();) {

                Element file = (Element) it2.next();
                String sName = file.getText();
                // Each File element's text is a path, and FileOutputStream truncates an existing
                // file, so each start begins that log afresh.
                createLogger(new FileOutputStream(sName), level);
            }
        }
    }

    public static synchronized void createLogger(Writer writer, Level level) {
        // The level is added before its writer, and the lock keeps the two appends together so
        // indices in the parallel lists stay aligned across concurrent registrations.
        m_levels.add(level);
        m_printWriters.add((PrintWriter)(new PrintWriter(writer)));
        m_bInitialized = true;
    }

    public static synchronized void createLogger(OutputStream sOut,
        Level level) {

        m_levels.add(level);
        m_printWriters.add((PrintWriter)(new PrintWriter(sOut)));
        m_bInitialized = true;
    }

    private static boolean isAtLeastLevel(Level suppliedLevel,
        Level desiredLevel) {

        // For example, a sink at level 3 accepts a level 2 message (3 compared with 2 gives 1) but
        // rejects a level 4 one.
        return (suppliedLevel.compare(desiredLevel) >= 0);
    }

    public static boolean isAtLeastLevel(Level desiredLevel) {
        Level nCurrLevel = null;
        boolean bRet = false;

        // Answers whether any sink would accept a message at desiredLevel, checking the servlet
        // context first and stopping at the first accepting writer.
        if (m_context != null) {
            bRet = isAtLeastLevel(m_contextLevel, desiredLevel);
        }

        // if not true, go through loggers
        for(int i = 0; !bRet && i < m_levels.size(); i++) {
            nCurrLevel = (Level)(m_levels.get(i));
            bRet = isAtLeastLevel(nCurrLevel, desiredLevel);
        }
        return bRet;
    }

    private static String getMessagePrefix(Level level) {
        if (level != null) {
            switch (level.getLevel()) {
                case FATAL_LEVEL:
                    return FATAL_MSG_PREFIX;
                case ERROR_LEVEL:
                    return ERROR_MSG_PREFIX;
                case WARN_LEVEL:
                    return WARN_MSG_PREFIX;
                case INFO_LEVEL:
                    return INFO_MSG_PREFIX;
                case DEBUG_LEVEL:
                    return DEBUG_MSG_PREFIX;
                default:
                    // Levels outside 1 to 5, such as the 0 used by the level-less log overloads,
                    // get no prefix.
                    return "";
            }
        } else {
            return "";
        }
    }

    public static void log(String s, Throwable t, Level level) {
        PrintWriter writer;

        String sPrefix = getMessagePrefix(level);
        if (m_bInitialized) {
            // The context and each writer are checked independently, so one message can reach
            // several sinks.
            if (m_context != null && isAtLeastLevel(m_contextLevel, level)) {
                if (t != null) {
                    m_context.log(sPrefix + s, t);
                } else {
                    m_context.log(sPrefix + s);
                }
            }
            for (int i=0; i<m_levels.size(); i++) {
                if (isAtLeastLevel((Level)(m_levels.get(i)), level)) {
                    writer = (PrintWriter)m_printWriters.get(i);
                    // Locking the writer keeps a message line and its stack trace together when
                    // several threads log to the same sink, and the flush makes each entry visible
                    // at once.
                    synchronized(writer) {
                        writer.println(sPrefix + s);
                        if (t != null) {
                            t.printStackTrace(writer);
                        }
                        writer.flush();
                    }
                }
            }
        } else {
            // With no sinks yet, a message prints when its level is 2 or lower, so fatal, error
            // and level 0 pass but warning does not; printStackTrace() here writes to System.err.
            if (isAtLeastLevel(LOG_LEVEL_ERROR, level)) {
                System.out.println(sPrefix + s);
                if (t != null) {
                    t.printStackTrace();
                }
            }
        }
    }

    public static void log(String s, Level level) {
        log(s, null, level);
    }

    public static void log (Throwable t, Level level) {
        // The throwable's message becomes the text; a null message prints as "null" after the
        // prefix.
        log(t.getMessage(), t, level);
    }

    public static void log(String s, Throwable t) {
        // Level 0 is accepted by every sink whose level is 0 or above and gets an empty prefix, so
        // these overloads log whatever verbosity is configured.
        log(s, t, new Level(0));
    }

    public static void log(String s) {
        log(s, new Level(0));
    }

    public static void log (Throwable t) {
        log(t.getMessage(), t);
    }

    public static class Level {
        private int m_level;

        private Level(int level) {
            m_level = level;
        }

        public int getLevel() {
            return m_level;
        }

        private int compare(Level level) {
            int nLevel = level.getLevel();
            int nRet = 0;

            // Returns -1, 0 or 1 from the raw numbers, so the more verbose level compares as
            // greater.
            nRet = m_level == nLevel ? 0 : m_level < nLevel ? -1 : 1;
            return nRet;
        }
    }
}

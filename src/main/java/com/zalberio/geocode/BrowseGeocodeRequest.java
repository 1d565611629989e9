/*
 * Carries a browse request made of a search string, a postal code and a maximum result count, and
 * handles both ends of it. write and read move these fields over a binary stream, and the
 * StringBuffer write encodes them as indexed name/value pairs. On the server, doRequest calls
 * BrowseName into a preallocated string array and streams the match result followed by the
 * strings. On the client, one getResult overload parses the binary reply and the other parses the
 * HTML page that fillRequest produces; both store the result in a ReturnResult.
 */
package com.zalberio.geocode;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

abstract class BrowseGeocodeRequest extends GeocodeRequest {
    protected String m_charset;
    protected String m_lang;
    protected String m_country;
    protected String m_searchString;
    protected int m_maxCount;
    protected String m_postalCode;

    /**
     * Matches the length of the array getKeys returns and the three entries the array constructor
     * reads.
     */
    private static int NUM_KEYS = 3;

    BrowseGeocodeRequest()
    {
        m_searchString =  "";
        m_postalCode = "";
    } 

    /**
     * Reads the array in getKeys order: 0 is the search string, 1 the postal code, 2 the maximum
     * count as decimal text. Null strings become "", and a null count leaves m_maxCount at 0.
     * Non-numeric count text makes new Integer throw NumberFormatException.
     */
    BrowseGeocodeRequest(String arr[])
    {
        m_searchString = (arr[0] == null) ? "" : arr[0];
        m_postalCode = (arr[1] == null) ? "" : arr[1];
        if (arr[2] != null)
            m_maxCount = (new Integer(arr[2])).intValue();
    }

    /**
     * Writes the type byte and then the count, search string and postal code; read consumes the
     * same three fields in this order but not the type byte.
     */
    void write(DataOutputStream ds) throws IOException
    {
        ds.writeByte(m_key);
        ds.writeInt(m_maxCount);
        ds.writeUTF(m_searchString);
        ds.writeUTF(m_postalCode);
    }

    /**
     * The pair names match getKeys, plus "type", which carries the HTTP label; candIdx is passed
     * with each pair to encodeIndexedPair.
     */
    void write(StringBuffer buf, int candIdx) throws IOException
    {
        encodeIndexedPair(buf, "type", m_httpLabel, candIdx);
        encodeIndexedPair(buf, "browseSz", String.valueOf(m_maxCount), candIdx);
        encodeIndexedPair(buf, "searchString", m_searchString, candIdx);
        encodeIndexedPair(buf, "postalCode", m_postalCode, candIdx);
    }

    void read(DataInputStream ds) throws IOException,ClassNotFoundException
    {
        m_maxCount = ds.readInt();
        m_searchString = ds.readUTF();
        m_postalCode = ds.readUTF();
    }

    void doRequest(DataOutputStream ds, MultiMMServer server, GeocodingPreferences prefs)
       throws IOException, MapMarkerException
    {
        // The array is sized to the bounded count and filled with "" below, so any slot the engine
        // leaves untouched holds an empty string rather than null.
        int maxCount = min(m_maxCount, server.getServerMaxBrowseCount());
        String browseStrs[] = new String[maxCount];
        MatchResult matchRes = new MatchResult();

        for (int i=0; i<maxCount; i++) browseStrs[i] = "";

        // The first argument is true only for request type key 2.
        server.getEngine().BrowseName((m_key == 2),
                                        m_searchString,
                                        m_charset,
                                        m_lang,
                                        m_country,
                                        m_postalCode,
                                        browseStrs,
                                        matchRes);

        // check errors
        if (matchRes.getReturnCode() != 0)
            throw new MapMarkerException(matchRes.getMessageString(), matchRes.getReturnCode());

        matchRes.write(ds);
        // Only browseNum strings follow the match result, and getResult(InputStream) reads them
        // back in the same order.
        int browseNum = matchRes.getBrowseNumber();

        for (int i=0; i < browseNum; i++) {
            ds.writeUTF(browseStrs[i]);
            if (OutputMessage.isEnabled()) {
                OutputMessage.trace("Browse string: " + i + " " + browseStrs[i]);
            }
        }
        ds.flush();
        server.incrementBrowseCount();
    }

    /**
     * The header detail is just the browse count as text, and each string is printed on its own
     * line inside a pre block.
     */
    void fillRequest(PrintWriter pw, MapMarkerClient client, String browseStrings[], int browseNumber)
                throws IOException, MapMarkerException
    {
        setResultHeader(client, "Browse Results", pw, String.valueOf(browseNumber));

        if (browseNumber > 0)
            pw.println("<h2>Candidates</h2>");
        pw.println("<pre>");        // need <pre> to format output in HTML
        for (int i=0; i < browseNumber; i++)
            pw.println(browseStrings[i]);
        pw.println("</pre>");
        pw.flush();
    }

    /**
     * Reads the match result into ret before checking the return code, so the error message is
     * available from ret when the exception is thrown. It returns null because nothing has to be
     * saved to a file.
     */
    String getResult(InputStream stream, ReturnResult ret) throws IOException, ClassNotFoundException, MapMarkerException
    {
        DataInputStream ds = new DataInputStream(stream);
        MatchResult matchRes = new MatchResult();
        matchRes.read(ds);
        ret.setMatchResult(matchRes);

        int retcode = ret.getReturnCode();

        if (retcode != 0)
            throw new MapMarkerException(ret.getMessageString(), retcode);

        // read all the browse strings
        int browseNum = ret.getBrowseNumber();
        for (int i=0; i<browseNum; i++)
           ret.setBrowseString(i, ds.readUTF());

        return null;        // no file to write
    }

    /**
     * Parses the HTML page line by line in a fixed sequence: title, candidates heading, return
     * code, browse label, count, then the strings between pre tags.
     */
    String getResult(BufferedReader stream, ReturnResult ret) throws MapMarkerException, IOException, ClassNotFoundException
    {
        String line = stream.readLine();
        if (OutputMessage.isEnabled()) {
            OutputMessage.trace("checking" + line);
        }

        // check for an exception string
        checkException(line, stream);

        // The first line must contain the "Browse Results" title that fillRequest passes to
        // setResultHeader; anything else is rejected as an invalid header.
        if (line.indexOf("Browse Results") == -1)
            throw new IOException(ServerCommunicator.m_MMRes.getString("INVALID_HTML_HEADER_MSG"));

        String ignore = stream.readLine();                                // skip <h2>Candidates
        if (OutputMessage.isEnabled()) {
            OutputMessage.trace("skipping " + ignore);
        }
        line = stream.readLine();                                        // read first return code
        if (OutputMessage.isEnabled()) {
            OutputMessage.trace("read retcode " + line);
        }
        parseReturnCode(line, ret);
        int retcode = ret.getReturnCode();
        if (OutputMessage.isEnabled()) {
            OutputMessage.trace("Return code: " + retcode);
        }
        if (retcode != 0) {
            throw new MapMarkerException(ret.getMessageString(), retcode);
        }

        line = stream.readLine();                                        // skip Browses string
        if (OutputMessage.isEnabled()) {
            OutputMessage.trace("read browses " + line);
        }
        String browseNumString = stream.readLine().trim();
        // A count of 0 returns at once, before the browse array is allocated.
        ret.setBrowseNumber((new Integer(browseNumString)).intValue());

        if (ret.getBrowseNumber() == 0)
            return null;

        // initialize the browse array to the correct length
        ret.initBrowseArray(ret.getBrowseNumber());

        stream.readLine(); // skip Browses:
        stream.readLine(); // skip <pre>

        // Lines are read until one starts with "</pre>", and lines beyond the count are read but
        // discarded. For example, with a count of 2 and three lines, the third line is dropped and
        // the stream still ends up past the closing tag.
        int counter = 0;
        for (;;) {
            line = (stream.readLine()).trim();
            if (line.startsWith("</pre>")) // all done
                break;
            if (counter < ret.getBrowseNumber())
                ret.setBrowseString(counter++, line);
        }

        return null;

    }

    static int getNumKeys()
    {
        return NUM_KEYS;
    }

    /**
     * The order of these names is the order the array constructor expects its values in.
     */
    static String[] getKeys()
    {
       String arr[] = new String[NUM_KEYS];
       arr[0] = "searchString";
       arr[1] = "postalCode";
       arr[2] = "browseSz";
       return arr;
    }
}

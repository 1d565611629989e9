package com.zalberio.geocode;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

/**
 * Base for requests that carry no fields. Only the key or label goes out, and the answer is a
 * single string.
 */
abstract class SimpleGeocodeRequest extends GeocodeRequest {
    /**
     * Writes the request out. Only the request key is written.
     * @param dos the output stream
     * @throws IOException if the stream has a problem
     */
    void write (DataOutputStream dos)  throws IOException {
        dos.writeByte(m_key);
    }

    void write (StringBuffer dos, int reqNo)  throws IOException {
        // Only the type entry is sent; there are no other fields to encode.
        encodeIndexedPair(dos, "type", m_httpLabel, reqNo);
    }

    /**
     * Reads the request in. There is nothing extra to read, so this method does
     * nothing.
     * @param dataInState the input stream
     * @throws IOException if the stream has a problem
     * @throws ClassNotFoundException declared for subclasses
     */
    void read(DataInputStream dataInState) throws IOException, ClassNotFoundException {

    }

    /**
     * Fills the request by writing an empty MatchResult followed by the message
     * @param out the output Stream
     * @param r4 the String message
     * @throws java.io.IOException if the stream fails
     */
    protected void fillRequest(DataOutputStream out, String  r4)
        throws java.io.IOException {
        // A fresh MatchResult is written first so getResult can read its return code; its return
        // code must be zero here, or the reader returns "" and skips the text.
        MatchResult mr = new MatchResult();
        mr.write(out);
        // writeUTF allows at most 65535 encoded bytes and throws beyond that.
        out.writeUTF(r4);
        out.flush();
    }


    /**
     * Fills the request by writing an html header followed by the code
     * @param out the output Stream
     * @param heading the header string
     * @param code the code
     * @throws java.io.IOException if the stream fails
     */
    void fillRequest(PrintWriter out, String heading, String  code)
        throws java.io.IOException, MapMarkerException {
            // The header carries the label, and the reader looks for it as a substring, so the
            // label must not change on only one side.
            StringBuffer sb = new StringBuffer("<head><title>");
            sb.append(heading);
            sb.append("</title></head>");
            out.println(sb.toString());
            out.println(code);
            out.flush();
    }

    /**
     * Gets the single result. This is a string. The MatchResult is also given back to
     * the ReturnResult.
     * @param dataInState the input stream
     * @param retRes set the MatchResult in the ReturnResult
     * @throws IOException if the stream has a problem
     * @throws ClassNotFoundException if the Class cannot be found or loaded
     * @returns String the String representing the result, empty on error
     */
    String getResult(InputStream dataInState, ReturnResult retRes) throws
				 IOException, ClassNotFoundException {
	     DataInputStream dis = new DataInputStream(dataInState);
        MatchResult rr = new MatchResult();
        rr.read(dis);
        retRes.setMatchResult(rr);
        // The text answer follows only when the return code is zero; on failure it is not read,
        // and an empty string is returned.
        if (rr.getReturnCode() != 0) {
            return "";
        } else  {
            return dis.readUTF();
        }
    }

     /**
     * Gets the single result. This is a string read from the line after the
     * html header.
     * @param dataInState the input stream
     * @param retRes the ReturnResult
     * @returns String the String representing the result
     * @throws IOException if the stream has a problem or the header is wrong
     * @throws ClassNotFoundException if the Class cannot be found or loaded
     * @throws MapMarkerException from the server
     */
    String getResult(BufferedReader dataInState, ReturnResult retRes)
        throws MapMarkerException, IOException, ClassNotFoundException {
        String header = dataInState.readLine();
        if (OutputMessage.isEnabled()) {
            OutputMessage.trace("checking" + header );
        }
        // check for an error
        checkException(header, dataInState);
        // If readLine returned null because the stream ended, this throws NullPointerException,
        // unless checkException has already thrown.
        if (header.indexOf(m_httpLabel) == -1) {
           throw new IOException("Improper html header");
        }
        // This may be null if the stream ends after the header.
        String simpleMsg = dataInState.readLine();
        if (OutputMessage.isEnabled()) {
            OutputMessage.trace("simple msg is " + simpleMsg );
        }

        return simpleMsg;
    }

}

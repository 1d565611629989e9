/*
 * Sends and receives the address parts of a geocode request (charset, language, country, firm and
 * two street lines), and turns the engine's answer into either a binary reply or an HTML page.
 * writeBeginning writes a bit-flag word followed by only the non-empty values, and readBeginning
 * uses that word to decide which strings to read. On the server, the stream-based fillRequest
 * sizes the candidate buffers, calls GeocodeAddress, throws on a non-zero return code and streams
 * the match result and the returned candidates. On the client, the PrintWriter-based fillRequest
 * renders a ReturnResult as HTML.
 */
package com.zalberio.geocode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/*
***********************************************************************
*
* Class name:   AddressGeocodeRequest
*
* Description:  Abstract class that implements address matching.
*
***********************************************************************
*/
abstract class AddressGeocodeRequest extends InformationGeocodeRequest {
    /**
     * After readBeginning these fields are never null: an absent property is set to "" rather than
     * left unset.
     */
    protected String m_street;
    protected String m_street2;
    protected String m_charset;
    protected String m_lang;
    protected String m_country;
    protected String m_firm;

    // request properties write/read order
    protected static final int HASH_CHARSET_KEY         = 1;
    /**
     * Each key is a distinct power of two, so adding keys sets separate bits in propflags and
     * adding works like OR-ing; for example, a charset and a first street line give 1 + 16 = 17.
     */
    protected static final int HASH_LANG_KEY            = 2;
    protected static final int HASH_COUNTRY_KEY         = 4;
    protected static final int HASH_FIRM_KEY            = 8;
    protected static final int HASH_STREET_KEY          = 16;
    protected static final int HASH_STREET2_KEY         = 32;
    protected static final int HASH_CITYSUBDIVISION_KEY  = 64;
    protected static final int HASH_CITY_KEY             = 128;
    protected static final int HASH_COUNTRYDIVISION_KEY  = 256;
    protected static final int HASH_POSTALCODE_KEY       = 512;
    protected static final int HASH_POSTALADDONCODE_KEY  = 1024;

    /**
     * Writes the type byte, then the flag word, then one UTF string for each flagged property, in
     * the order charset, language, country, firm, street, street2, which is the order
     * readBeginning reads them back in.
     */
    void writeBeginning(DataOutputStream ds) throws IOException
    {
        // our type
        ds.writeByte(m_key);

        // what follows is optional based on whether any properties are even defined
        int propflags = 0;
        // A property counts as present only when it is non-null and non-empty, so an empty string
        // is not sent at all and comes back as "".
        boolean hasCharset = (m_charset != null && m_charset.length() != 0);
        if (hasCharset) propflags += HASH_CHARSET_KEY;
        boolean hasLang = (m_lang != null && m_lang.length() != 0);
        if (hasLang) propflags += HASH_LANG_KEY;
        boolean hasCountry = (m_country != null && m_country.length() != 0);
        if (hasCountry) propflags += HASH_COUNTRY_KEY;
        boolean hasFirm = (m_firm != null && m_firm.length() != 0);
        if (hasFirm) propflags += HASH_FIRM_KEY;
        boolean hasStreet = (m_street != null && m_street.length() != 0);
        if (hasStreet) propflags += HASH_STREET_KEY;
        boolean hasStreet2 = (m_street2 != null && m_street2.length() != 0);
        if (hasStreet2) propflags += HASH_STREET2_KEY;

        // The flag word has to come before the strings, because the reader cannot tell from the
        // data alone which optional strings follow.
        ds.writeInt(propflags);
        if (hasCharset)
            ds.writeUTF(m_charset);
        if (hasLang)
            ds.writeUTF(m_lang);
        if (hasCountry)
            ds.writeUTF(m_country);
        if (hasFirm)
            ds.writeUTF(m_firm);
        if (hasStreet)
            ds.writeUTF(m_street);
        if (hasStreet2)
            ds.writeUTF(m_street2);
        ds.flush();
    }

    /**
     * Does not read the type byte that writeBeginning writes first, so the stream must already be
     * positioned past it when this is called.
     */
    void readBeginning(DataInputStream ds) throws IOException,ClassNotFoundException
    {
        int propflags = ds.readInt();
        // Each test masks one bit. With flags 17, only the charset and street strings are read and
        // the other four fields become "".
        if ((propflags & HASH_CHARSET_KEY) == 0)
            m_charset = "";
        else
            m_charset = ds.readUTF();
        if ((propflags & HASH_LANG_KEY) == 0)
            m_lang = "";
        else
            m_lang = ds.readUTF();
        if ((propflags & HASH_COUNTRY_KEY) == 0)
            m_country = "";
        else
            m_country = ds.readUTF();
        if ((propflags & HASH_FIRM_KEY) == 0)
            m_firm = "";
        else
            m_firm = ds.readUTF();
        if ((propflags & HASH_STREET_KEY) == 0)
            m_street = "";
        else
            m_street = ds.readUTF();
        if ((propflags & HASH_STREET2_KEY) == 0)
            m_street2 = "";
        else
            m_street2 = ds.readUTF();

        return;
    }
    /**
     * Handles the server side: the engine fills preallocated candidate slots, and the count the
     * engine reports decides how many of them are marshalled after the match result.
     */
    void fillRequest(DataOutputStream ds, MultiMMServer server,
                     String locality, String citySubdivision, String provinceCode,
                     String postalCode,   String countrySex,  String cbsa,
                     GeocodingPreferences prefs) throws IOException, MapMarkerException
    {
        // limit counts
        int maxCand = min(prefs.getMaxNumCandidates(), server.getServerMaxCandidateCount());
        // The ranges per candidate, like the candidate count on the line above, combine a
        // preference value with a server limit through min.
        int maxRanges = min(prefs.getMaxNumRangesPerCandidate(), server.getServerMaxRangesPerCandidateCount());

        // Every slot is created up front with room for maxRanges ranges, because the array is
        // handed to GeocodeAddress and its first candReturned entries are written out afterwards.
        CandidateInfo candidates[] = new CandidateInfo[maxCand];
        MatchResult matchRes = new MatchResult();

        for (int i=0; i<maxCand; i++)
            candidates[i] = new CandidateInfo(maxRanges);

        // The first argument is true only when the request type key equals 1. It compares m_key,
        // not a property flag in propflags.
        server.getEngine().GeocodeAddress(( m_key == HASH_CHARSET_KEY ),
                                            prefs,
                                            m_charset,
                                            m_lang,
                                            m_country,
                                            m_firm,
                                            m_street,
                                            m_street2,
                                            locality,
                                            citySubdivision,
                                            provinceCode,
                                            postalCode,
                                            countrySex,
                                            cbsa,
                                            candidates,
                                            maxRanges,
                                            matchRes);

        // check errors
        if (matchRes.getReturnCode() != 0)
            throw new MapMarkerException(matchRes.getMessageString(), matchRes.getReturnCode());

        // marshal results
        matchRes.write(ds);
        // Only the first candReturned entries are written, and they come after the match result,
        // so a reader learns the count before the candidates.
        int candReturned = matchRes.getCandidatesReturned();
        for (int i=0; i < candReturned; i++) {
            candidates[i].write(ds);
            if (OutputMessage.isEnabled()) {
                OutputMessage.trace("After GeocodeAddress() Outputting candidate: " + i);
                candidates[i].output();
            }
        }

        ds.flush();
        // The geocode counter is reached only after a successful write; an engine error throws
        // before this point and is not counted.
        server.incrementGeocodeCount();
    }

    /**
     * Handles the client side: writes an HTML page from a ReturnResult that has already been
     * filled.
     */
    void fillRequest(PrintWriter pw, MapMarkerClient client, ReturnResult res, GeocodingPreferences prefs)
            throws IOException, MapMarkerException
    {
        // check errors
        int retCode = res.getReturnCode();
        // On a non-zero return code only the exception string is written, with no result header
        // and no candidate block.
        if (retCode != 0) {
            writeExceptionString(pw, res.getReturnCode(), res.getMessageString());
            return;
        }

        CandidateInfo candidates[] = res.getCandidates();
        int closeMatches = res.getCloseMatches();
        int totalCand = res.getTotalCandidates();
        int candReturned = res.getCandidatesReturned();
        int matchStatus = res.getMatchStatus();

        // The header summary is built from the total candidates, the candidates returned, the
        // close matches, the preferred maximum ranges and the match status.
        setResultHeader(client, "Geocode Results", pw, writeResultString(totalCand, candReturned, closeMatches, prefs.getMaxNumRangesPerCandidate(), matchStatus));

        if (candReturned > 0)
            pw.println("<h2>Candidates</h2>");
        // The pre block is opened even when no candidates are returned, so the page always
        // contains an empty or filled pre section.
        pw.println("<pre>");       // need <pre> to format output in HTML

        for (int i=0; i<candReturned; i++) {
            CandidateInfo cand = candidates[i];
            pw.println(cand.toString());
            int nrng = cand.getNumRanges();
            for (int j=0; j<nrng; j++) {
                // A true result from PrintRange stops printing the remaining ranges of this
                // candidate only; the outer loop goes on to the next candidate.
                if (PrintRange(pw, cand.getRange(j))) {
                    break;
                }
            }
        }
        pw.println("</pre>");
        pw.flush();
    }
}

/*
 * Exercises a geocoding client end to end against a local HTTP server that MapMarkerServer starts
 * before any test runs and stops after all of them. Most tests use one shared MapMarkerClient. It
 * is configured once with serial SN-100, preferences allowing one range per candidate, and an
 * HttpCommunicator aimed at the server URL. The tests that need another serial, the international
 * client or no communicator build their own. Each test sends a request through the client, which
 * the communicator carries to the server, then checks the ReturnResult or the MapMarkerException
 * that comes back. The client is static state shared by every test, so changing its settings in
 * one test would affect the others.
 */
package com.zalberio.geocode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.mapmarker.MapMarkerServer;

/**
 * The geocoding client against the MapMarker stand-in in stubs/ (addresses.csv there): each job
 * through MapMarkerClient and HttpCommunicator, on addresses made for the stand-in.
 */
public class GeocodeClientTest {
    static HttpServer server;
    static String url;
    static MapMarkerClient client;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so the URL on the next line must be built from
        // the port the started server reports rather than a fixed number.
        server = MapMarkerServer.start(0, "SN-100");
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/mapmarker";
        client = new MapMarkerClient("SN-100", "geo-test");
        GeocodingPreferences prefs = new GeocodingPreferences();
        // One range per candidate is asked for, although the server reports it allows two;
        // streetAddressFullMatch reads only range 0.
        prefs.setMaxNumRangesPerCandidate(1);
        client.setGeocodingPreferences(prefs);
        // Without a communicator the client refuses every request, as
        // clientWithoutServerRefusesWithBundleMessage checks, so this has to be set before any
        // test runs.
        client.setServerCommunicator(new HttpCommunicator(url));
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server at once instead of waiting for open exchanges to finish.
        server.stop(0);
    }

    @Test
    public void streetAddressFullMatch() throws Exception {
        ReturnResult r = client.geocodeAddress("", "150 Main Street", "", "Santa Fe", "NM", "87501", "");
        assertEquals(0, r.getReturnCode());
        assertEquals(1, r.getCandidatesReturned());
        assertEquals(0, r.getMatchStatus());
        CandidateInfo c = r.getCandidate(0);
        // The street comes back upper-cased with the suffix abbreviated, STREET becoming ST.
        assertEquals("150 MAIN ST", c.getStreet());
        assertEquals(CandidateInfo.STREET_ADDRESS_COORDS, c.getPrecision());
        assertEquals(100, c.getScore());
        // The fields-matched value is a bit set; the four flags OR together to 128 + 8 + 512 + 64
        // = 712.
        assertEquals(128 | 8 | 512 | 64, c.getFieldsMatchedValue());
        // half-way along the even side 100-198: 50/98 of the segment
        assertEquals(-105.938980, c.getLongitude(), 1e-5);
        assertEquals(35.688020, c.getLatitude(), 1e-5);
        // Only range 0 is read, matching the one-range preference set in startServer.
        assertEquals("100", c.getRange(0).getFromHouse());
        assertEquals("198", c.getRange(0).getToHouse());
    }

    @Test
    public void intlClientSendsCharsetLanguageAndCountry() throws Exception {
        IntlMapMarkerClient intl = new IntlMapMarkerClient("SN-100", "geo-test");
        intl.setServerCommunicator(new HttpCommunicator(url));
        // The international form takes charset, language and country ahead of the seven address
        // fields, and the candidate carries all three back.
        ReturnResult r = intl.geocodeAddress("ISO-8859-1", "en", "USA", "", "500 Pearl St", "", "", "Boulder", "CO",
                "80302", "");
        CandidateInfo c = r.getCandidate(0);
        assertEquals("ISO-8859-1", c.getCharset());
        assertEquals("en", c.getLanguage());
        assertEquals("USA", c.getCountry());
        assertEquals(-105.28, c.getLongitude(), 1e-5);
        assertEquals(40.018, c.getLatitude(), 1e-5);
    }

    @Test
    public void lastlineAddressMatch() throws Exception {
        // City, state and postal code travel as one last-line string; the candidate's city comes
        // back parsed out of it and upper-cased.
        ReturnResult r = client.geocodeAddress("", "1050 Central Ave", "Albuquerque, NM 87102");
        assertEquals(1, r.getCandidatesReturned());
        assertEquals("ALBUQUERQUE", r.getCandidate(0).getCity());
        assertEquals(-106.648980, r.getCandidate(0).getLongitude(), 1e-5);
    }

    @Test
    public void postalCentroid() throws Exception {
        // A request with only a postal code gives one candidate placed at the postal-code
        // centroid, not at a street position.
        ReturnResult r = client.geocodeAddress("88001", "");
        assertEquals(1, r.getCandidatesReturned());
        CandidateInfo c = r.getCandidate(0);
        assertEquals(CandidateInfo.ZIPCODE_CENTROID, c.getPrecision());
        assertEquals(-106.77905, c.getLongitude(), 1e-5);
        assertEquals(32.31095, c.getLatitude(), 1e-5);
    }

    @Test
    public void batchOfAStreetAddressAndAPostalCode() throws Exception {
        InputAddress[] batch = {
            new InputAddress("", "55 Mesa Road", "", "Las Cruces", "NM", "88001", ""),
            new InputAddress("80302", ""),
        };
        // The count tells the client how many array entries to send; results come back one per
        // address, in input order.
        ReturnResult[] r = client.geocodeAddress(batch, batch.length);
        assertEquals("55 MESA RD", r[0].getCandidate(0).getStreet());
        assertEquals(CandidateInfo.STREET_ADDRESS_COORDS, r[0].getCandidate(0).getPrecision());
        assertEquals(-105.279, r[1].getCandidate(0).getLongitude(), 1e-5);
    }

    @Test
    public void browseStreetsAndPlaces() throws Exception {
        // Browsing takes a prefix, a state and a maximum count; three NM streets start with M,
        // fewer than 10, so only the first three entries are compared in case the array is longer.
        ReturnResult streets = client.browseStreets("M", "NM", 10);
        assertEquals(3, streets.getBrowseNumber());
        assertEquals(Arrays.asList("MAIN ST", "MARKET ST", "MESA RD"),
                Arrays.asList(streets.getBrowseResults()).subList(0, 3));
        ReturnResult places = client.browsePlaces("SANTA", "NM", 5);
        assertEquals(1, places.getBrowseNumber());
        assertEquals("SANTA FE", places.getBrowseString(0));
    }

    @Test
    public void countyFipsListOfState() throws Exception {
        // 35 is the state code, and each county code begins with it; copying to five entries
        // checks that the fifth is null, either as a null slot or as padding added by copyOf.
        ReturnResult r = client.getCountyFIPSList("35");
        assertArrayEquals(new String[] {"Santa Fe", "Rio Arriba", "Dona Ana", "Bernalillo", null},
                Arrays.copyOf(r.getCounties(), 5));
        assertArrayEquals(new String[] {"35049", "35039", "35013", "35001", null}, Arrays.copyOf(r.getFips(), 5));
    }

    @Test
    public void relayedCountyFipsListOfStateWithoutCounties() throws Exception {
        // the relay writes no Candidates line when the server finds no county
        StringWriter relayed = new StringWriter();
        // Runs the request through the shared client and writes the response text to the
        // StringWriter instead of filling a ReturnResult.
        new FIPSListGeocodeRequest("99").doRequest(new PrintWriter(relayed), client, null);
        ReturnResult r = new ReturnResult();
        // A fresh request parses that text back, so getResult must cope with relay output that has
        // no Candidates line.
        new FIPSListGeocodeRequest().getResult(new BufferedReader(new StringReader(relayed.toString())), r);
        assertEquals(0, r.getFipNumber());
    }

    @Test
    public void serverInformation() throws Exception {
        // These values are the ones the server under test reports about itself; changing its
        // configuration means changing them here.
        assertEquals(4.0, client.getServerVersion(), 0);
        assertEquals(10, client.getServerMaxCandidateCount());
        assertEquals(2, client.getServerMaxRangePerCandidateCount());
        assertEquals(20, client.getServerMaxBrowseCount());
        assertEquals("USA", client.getAreasLicensed());
        assertEquals("CO NM", client.getAreasFound());
    }

    @Test
    public void serverErrorBlockBecomesMapMarkerException() throws Exception {
        MapMarkerClient other = new MapMarkerClient("SN-999", "geo-test");
        other.setServerCommunicator(new HttpCommunicator(url));
        ReturnResult r = other.geocodeAddress("", "150 Main St", "", "Santa Fe", "NM", "87501", "");
        // For a geocode request the refusal comes back as a code and message in the ReturnResult
        // instead of being thrown.
        assertEquals(MapMarkerConstants.BAD_SERIAL_NUMBER_ERROR, r.getReturnCode());
        assertTrue(r.getMessageString(), r.getMessageString().contains("Bad serial number"));
        try {
            // A server-information call throws MapMarkerException carrying the same code instead.
            other.getServerVersion();
            fail();
        } catch (MapMarkerException e) {
            assertEquals(MapMarkerConstants.BAD_SERIAL_NUMBER_ERROR, e.getCode());
        }
    }

    @Test
    public void clientWithoutServerRefusesWithBundleMessage() throws Exception {
        try {
            // A client built without arguments has no communicator, and the exact message text is
            // asserted, so editing that text breaks this test.
            new MapMarkerClient().getServerVersion();
            fail();
        } catch (MapMarkerException e) {
            assertEquals("No server communicator has been set for this client", e.getMessage());
        }
    }
}

/*
 * Exercises SMMSMetadata and its part classes against a database reached through the SQL pool:
 * reading, printing as FGDC text and HTML, copying and writing records. loadRecords drops the
 * smmsmeta database, replays the data file statement by statement, and opens a one-connection pool
 * that every test shares, which closePool ends. read fills a new SMMSMetadata for one dataset id.
 * runMains calls each class's main with System.out redirected into a buffer and reopens the pool
 * afterwards. The write tests either read back what they wrote, or use assertWriteRefused to
 * require that a refused insert throws and leaves the row without a key.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Citation.Ci;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Contact.Co;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.DataQuality.Dq;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.DataQuality.DqPositionalAccuracy;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution.Di;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.EntityAttributes.Ea;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.MetadataReference.Mr;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SpatialReference.SrPlanar;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.TimePeriod.TpDate;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.User.UserDefined;
import edu.teltevex.CAST.polymap.SQL.SQL;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.GregorianCalendar;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reads, prints and writes SMMS metadata records on the local MariaDB server (bash .ci/services.sh),
 * which stands in for the Oracle server the code's connect strings name: the setting
 * polymap.jdbc.url points the pool at the Oracle stand-in driver in stubs/. The schema comes from the
 * smmsmeta.sql resource, the records from src/test/resources/polymap/smmsmeta-data.sql.
 */
public class PolymapMetadataTest {
    /**
     * Used twice: with a jdbc: prefix for the direct connection that drops the database, and
     * behind the jdbc:oracle-standin: prefix as the pool's default URL.
     */
    static final String LOCAL = "mariadb://127.0.0.1:3306/gis?user=gis&password=gis";
    static final String ORACLE = "jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1";
    /**
     * One pool shared by all tests; runMains replaces it after the mains have run.
     */
    static SQL database;

    @BeforeClass
    public static void loadRecords() throws Exception {
        // A URL already set as a system property is kept; only a missing one defaults to the local
        // server.
        if (System.getProperty("polymap.jdbc.url") == null)
            System.setProperty("polymap.jdbc.url", "jdbc:oracle-standin:" + LOCAL);
        // Dropping the database first makes every run start from the data file alone, so rows
        // written by earlier runs are gone.
        try (Connection c = DriverManager.getConnection("jdbc:" + LOCAL); Statement s = c.createStatement()) {
            s.execute("DROP DATABASE IF EXISTS smmsmeta");
        }
        String data;
        try (InputStream in = PolymapMetadataTest.class.getResourceAsStream("/polymap/smmsmeta-data.sql")) {
            data = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try (Connection c = DriverManager.getConnection(System.getProperty("polymap.jdbc.url"));
                Statement s = c.createStatement()) {
            // Only lines ending in a semicolon are run, each as one statement with the semicolon
            // cut off; comment lines and statements spread over several lines are skipped, so the
            // data file must keep each statement on one line.
            for (String line : data.split("\n"))
                if (line.endsWith(";") && !line.startsWith("--")) s.execute(line.substring(0, line.length() - 1));
        }
        // The pool is opened only after the data is loaded, and it connects through the
        // polymap.jdbc.url set above.
        database = new SQL(ORACLE, 1, 1);
    }

    @AfterClass
    public static void closePool() {
        database.closePool();
    }

    /**
     * Reads the dataset from the smmsmeta schema; an id with no record gives an empty object
     * rather than an error, as missingDatasetReadsEmpty shows.
     */
    static SMMSMetadata read(int datasetId) {
        SMMSMetadata metadata = new SMMSMetadata();
        metadata.read(database, "smmsmeta", datasetId);
        return metadata;
    }

    @Test
    public void readsDatasetAndPrintsFgdcTextAndHtml() {
        SMMSMetadata metadata = read(1);
        // Dates print as yyyymmdd and times as hhmmss: 4 July 2003 at 09:05:03 prints as 20030704
        // and 090503.
        String text = metadata.toFGDCString();
        assertTrue(text, text.startsWith("Land cover of the Azuero peninsula, 2003\n"));
        assertTrue(text, text.contains("\t\t\tPublication_Date: 20040615\n"));
        assertTrue(text, text.contains("Calendar_Date: 20030704\n\t\t\t\tTime_of_Day: 090503\n"));
        assertTrue(text, text.contains("Grid_Coordinate_System_Name: Transverse Mercator\n\t\t\t\tTransverse_Mercator\n"
                + "\t\t\t\t\tUTM Zone Number: 17\n"));
        assertTrue(text, text.contains("Enumerated_Domain_Value: 3"));
        assertTrue(text, text.contains("Metadata_Date: 20040620"));
        // The user-defined Cell size must read back as exactly 30.5, with zero tolerance.
        assertEquals(30.5, metadata.getUserDefinedDouble("Cell size"), 0);
        String html = metadata.toFGDCHTMLString();
        assertTrue(html, html.contains("<B>Title</B>: Land cover of the Azuero peninsula, 2003"));
        assertTrue(html, html.contains("<B>Larger_Work_Citation</B>"));
    }

    @Test
    public void metadataMainsReadTheirRecords() throws Exception {
        // Each class's static main runs in turn, and everything they print is collected into one
        // string.
        String out = runMains(Ci.class, edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SpatialReference.Sr.class,
                edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.TimePeriod.Tp.class,
                edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SpatialDataOrganization.DoPointAndVector.class);
        assertTrue(out, out.contains("<B>Title</B>: Land cover of the Azuero peninsula, 2003"));
        assertTrue(out, out.contains("Semi-major_Axis: 6378206.4"));
        assertTrue(out, out.contains("Range_of_Dates/Times"));
        assertTrue(out, out.contains("OBJECT_COUNT=120"));
        // (?s) lets .* cross newlines, so this asks for some whole line of the form id= followed
        // by a number with no leading zero, such as id=101.
        assertTrue(out, out.matches("(?s).*\nid=[1-9][0-9]*\n.*"));
    }

    static String runMains(Class<?>... mains) throws Exception {
        // System.out is saved and restored in finally, so a failing main does not leave output
        // redirected for later tests.
        PrintStream saved = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // UTF-8 is used both for the print stream and for toString, so accented text survives the
        // round trip.
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            // invoke gets null for the static main, and the String array is cast to Object so it
            // is passed as the one argument instead of being spread as the varargs list.
            for (Class<?> main : mains)
                main.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        } finally {
            System.setOut(saved);
            database = new SQL(ORACLE, 1, 1); // the mains close every pool
        }
        return buffer.toString("UTF-8");
    }

    @Test
    public void copiedDatasetReadsBackTheSame() {
        SMMSMetadata original = read(1);
        String text = original.toFGDCString();
        // Clearing the keys makes write insert new rows instead of updating dataset 1, and the new
        // dataset id is then taken from getId.
        original.clearPrimaryKeys();
        original.write(database, "smmsmeta");
        int copy = (Integer) original.getId().get("DATASET_ID");
        assertTrue(copy >= 100);
        String copied = read(copy).toFGDCString();
        // The lineage's source is written twice (by Dq and by the process step that uses it), so
        // the copy is compared before and after the lineage.
        assertEquals(text.substring(0, text.indexOf("\tLineage")), copied.substring(0, copied.indexOf("\tLineage")));
        // The part after the lineage is compared from the Spatial_Data_Organization_Information
        // heading to the end of the text.
        String rest = "Spatial_Data_Organization_Information";
        assertEquals(text.substring(text.indexOf(rest)), copied.substring(copied.indexOf(rest)));
    }

    @Test
    public void missingDatasetReadsEmpty() {
        // Id 99 has no record, so the id and the spatial reference stay null and the distribution
        // list is empty.
        SMMSMetadata metadata = read(99);
        assertNull(metadata.getId());
        assertNull(metadata.getSr());
        assertEquals(0, metadata.getIdDiListSize());
    }

    @Test
    public void citationPrintsItsParentAsLargerWork() {
        // Citation 2 has a parent, printed under Larger_Work_Citation; citation 1 is a top-level
        // citation and prints none.
        String child = new Ci().read(database, "smmsmeta", 2).toFGDCString("");
        assertTrue(child, child.contains("\tLarger_Work_Citation\n\t\tCitation_Information\n\t\t\tOriginator: Laboratorio"));
        String parent = new Ci().read(database, "smmsmeta", 1).toFGDCString("");
        assertFalse(parent, parent.contains("Larger_Work_Citation"));
    }

    @Test
    public void dateAndQuotedTextAreWrittenAndReadBack() {
        Ci ci = new Ci();
        // The apostrophes check that quoted text survives the insert, and the date checks the
        // yyyymmdd form: month 0 is January, so it prints as 20050102.
        ci.getRow().set("TITLE", "O'Neill's date check");
        ci.getRow().set("PUBLICATION_DATE", new GregorianCalendar(2005, 0, 2).getTime());
        // write returns the new citation's id, which the read then uses.
        int id = ci.write(database, "smmsmeta");
        String text = new Ci().read(database, "smmsmeta", id).toFGDCString("");
        assertTrue(text, text.contains("\tPublication_Date: 20050102\n"));
        assertTrue(text, text.contains("\tTitle: O'Neill's date check\n"));
    }

    @Test
    public void distributionContactIsWrittenAndReadBack() {
        Co co = new Co();
        co.getRow().set("PERSON_NAME", "Ana Ruiz");
        Di di = new Di();
        di.getRow().set("DISTRIBUTION_NAME", "Map shop orders");
        di.setCo(co);
        int id = di.write(database, "smmsmeta", 0);
        // The contact is read back through a fresh Di, so it must have been stored and linked to
        // the distribution.
        Co read = new Di().read(database, "smmsmeta", id, 0).getCo();
        assertTrue(read != null && "Ana Ruiz".equals(read.get("PERSON_NAME")));
    }

    @Test
    public void metadataReferenceContactIsWrittenAndReadBack() {
        Co co = new Co();
        co.getRow().set("PERSON_NAME", "Luis Pinto");
        Mr mr = new Mr();
        mr.set("STANDARD_NAME", "FGDC Content Standard for Digital Geospatial Metadata");
        mr.setCo(co);
        // Written under id 50, the same id the read then uses.
        mr.write(database, "smmsmeta", 50);
        Co read = new Mr().read(database, "smmsmeta", 50).getCo();
        assertTrue(read != null && "Luis Pinto".equals(read.get("PERSON_NAME")));
    }

    @Test
    public void entityOverviewIsReadByIndex() {
        // Overview 0 is the first of the entity's overviews.
        Ea ea = new Ea().read(database, "smmsmeta", 1);
        String text = ea.getEaOverview(0).toFGDCString("");
        assertTrue(text, text.contains("One value a cell: land cover class"));
    }

    /** The write of a row that the server refuses must throw, and the row must get no key. */
    private static void assertWriteRefused(Runnable write, Supplier<Object> key) {
        // fail throws an AssertionError, which is not a RuntimeException, so it escapes the catch
        // and fails the test.
        try {
            write.run();
            fail("the refused insert was reported as written");
        } catch (RuntimeException e) {
            // Only a RuntimeException counts as the refusal, and the key must still be null,
            // showing that no id was stored after the failed insert.
            assertNull(key.get());
        }
    }

    @Test
    public void dateThatCannotBeInsertedFailsTheWrite() {
        TpDate date = new TpDate();
        date.getRow().set("BEGINNING_DATE_TYPE", 1);
        date.getRow().set("BEGINNING_DATE_YEAR", 2003L); // a Long gets no value in the insert, so the server refuses it
        // DATE_ID is the key checked after the failure.
        assertWriteRefused(() -> date.write(database, "smmsmeta", 1), () -> date.get("DATE_ID"));
    }

    @Test
    public void qualityRowThatCannotBeInsertedFailsTheWriteBeforeItsChildren() {
        Dq dq = new Dq();
        dq.set("CLOUD_COVER", 20L); // a Long gets no value in the insert, so the server refuses it
        DqPositionalAccuracy accuracy = new DqPositionalAccuracy();
        accuracy.set("ACCURACY_TYPE", 1);
        dq.addDqHorizontalPositionalAccuracy(accuracy);
        // The child's key is checked: the parent's refused insert must stop the write before the
        // accuracy row is written.
        assertWriteRefused(() -> dq.write(database, "smmsmeta", 60), () -> accuracy.get("POSITIONAL_ACCURACY_ID"));
    }

    @Test
    public void positionalAccuracyThatCannotBeInsertedFailsTheWrite() {
        DqPositionalAccuracy accuracy = new DqPositionalAccuracy();
        accuracy.set("ACCURACY_TYPE", 1L); // a Long gets no value in the insert, so the server refuses it
        assertWriteRefused(() -> accuracy.write(database, "smmsmeta", 1), () -> accuracy.get("POSITIONAL_ACCURACY_ID"));
    }

    @Test
    public void userDefinedValueThatCannotBeInsertedFailsTheWrite() {
        UserDefined userDefined = new UserDefined();
        userDefined.set("LABEL", "Field notes");
        userDefined.set("NUMBER_VALUE", 30L); // a Long gets no value in the insert, so the server refuses it
        assertWriteRefused(() -> userDefined.write(database, "smmsmeta", 1), () -> userDefined.get("USER_DEFINED_ID"));
    }

    @Test
    public void planarReferenceThatCannotBeInsertedFailsTheWrite() {
        SrPlanar planar = new SrPlanar();
        planar.set("PLANAR_REFERENCE_TYPE", 1L); // a Long gets no value in the insert, so the server refuses it
        assertWriteRefused(() -> planar.write(database, "smmsmeta", 1), () -> planar.get("PLANAR_ID"));
    }

    @Test
    public void dateWithTimeSetInCodePrintsAsHtml() {
        TpDate date = new TpDate();
        date.getRow().set("BEGINNING_DATE_TYPE", 1);
        // The date parts here are plain ints, unlike the Long in the refused write test.
        date.getRow().set("BEGINNING_DATE_YEAR", 2005);
        date.getRow().set("BEGINNING_DATE_MONTH", 1);
        date.getRow().set("BEGINNING_DATE_DAY", 2);
        date.getRow().set("BEGINNING_TIME_TYPE", 1);
        // Month 0 is January, so this is 2 January 2005 at 09:05:03.
        date.getRow().set("BEGINNING_TIME", new GregorianCalendar(2005, 0, 2, 9, 5, 3).getTime());
        date.getRow().set("ENDING_DATE_TYPE", 0);
        date.getRow().set("ENDING_TIME_TYPE", 0);
        String html = date.toFGDCHTMLString("", 1);
        // Only the calendar date is checked, and it is printed as 20050102.
        assertTrue(html, html.contains("<B>Calendar_Date</B>: 20050102"));
    }
}

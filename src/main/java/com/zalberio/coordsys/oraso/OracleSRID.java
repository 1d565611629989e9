/*
 * Keeps a static two-way lookup between coordinate systems and integer SRIDs, plus a set of SRIDs
 * that count as geodetic. The static initializer first runs registerSrids. For each known system
 * it builds a CoordSys from a PRJ-style argument string, renders it with createMapBasicString, and
 * hands the string and its SRID to addSridEntry, which stores both directions. loadGeodeticSrids
 * runs next. getSRIDFromCS and getCSFromSRID read the shared sridLookup table, isGeodetic reads
 * geodeticSrids, and areSRIDsEquivalent checks a fixed list of SRID pairs. Nothing writes either
 * table after class initialization, so every lookup sees whatever the initializer managed to
 * register.
 */
package com.zalberio.coordsys.oraso;

import com.zalberio.coordsys.CoordSys;

import java.util.Hashtable;

/**
 * a helper class which provides a mapping tool to allow tab coordsys to be converted to oracle srids and
 * vice versa. Coordinate systems are keyed by their MapBasic string.
 */
public class OracleSRID {

	/**
	 * Holds both directions in one table. A rendered coordinate-system String maps to its Integer
	 * SRID, and that Integer maps back to the String. Mixing key types works because an Integer
	 * never equals a String, so the String keys used by getSRIDFromCS and the Integer keys used by
	 * getCSFromSRID never collide. The table is raw-typed, so every read casts. It is written only
	 * during static initialization.
	 */
	private static Hashtable sridLookup = new Hashtable();
	/**
	 * Set of SRIDs treated as geodetic, kept as Hashtable keys whose values are all ZERO. Only
	 * containsKey is ever called on it, so the stored value carries no meaning. It is filled by
	 * loadGeodeticSrids, which runs only if registerSrids finished without throwing.
	 */
	private static Hashtable geodeticSrids = new Hashtable();
	/**
	 * Shared placeholder value for every geodeticSrids entry. Hashtable refuses null values, so
	 * some non-null object is needed, and one instance is reused for all keys.
	 */
	private static final Integer ZERO = new Integer(0);

	// Builds the SRID lookup tables; a failure is reported on standard output.
	static {
		// Both loaders share one try block, so their order matters. If any createFromPRJ or
		// createMapBasicString call inside registerSrids throws, registration stops at that entry
		// and loadGeodeticSrids is skipped. The class still finishes initializing, leaving the
		// tables partly filled.
		try {
			// Has to run before any lookup, which the static block ensures because it runs once,
			// when the class is initialized. Entries after a failing line are never registered, so
			// their SRIDs resolve to 0 or null from the lookup methods.
			registerSrids();
			// Runs second and reads nothing from sridLookup. Its position matters only because a
			// throw in registerSrids skips it, which leaves isGeodetic false for every SRID.
			loadGeodeticSrids();
		} catch (Exception e) {
			// Only Exception subclasses are caught here; an Error still propagates and fails class
			// initialization. When getMessage returns null, string concatenation prints the text
			// null. Nothing is rethrown, so callers later see empty or partial lookups instead of
			// an exception.
			System.out.println("Error creating SRID Hashtable\n" + e.getMessage());
		}
	}

	// Registers the MapBasic string of each known coordinate system with its SRID.
	private static void registerSrids() throws Exception {
		
		// register longitude / latitude based SRIDs
		String wktString;

		// Every registration follows the same two steps. The literal is parsed with createFromPRJ,
		// and the table is then keyed by the string createMapBasicString renders, not by the
		// literal itself. A lookup therefore matches any CoordSys that renders an identical
		// string, however it was built. This method makes 945 addSridEntry calls, each with a
		// different SRID.
		wktString = CoordSys.createFromPRJ("\"longitude / latitude\", 1, 0").createMapBasicString();
		// 8192 opens a run of 119 consecutive SRIDs, 8192 through 8310, all for literals whose
		// first numeric argument is 1. loadGeodeticSrids flags exactly this run, plus 524288.
		// Example: getSRIDFromCS on a CoordSys that renders the same string as this entry returns
		// 8192, and isGeodetic then reports true.
		addSridEntry(wktString, new Integer(8192));
		// This group is sorted by the quoted name in character-code order, not by the trailing
		// number, which is why the uppercase AGD names come before Adindan. An SRID cannot be
		// computed from the arguments; it exists only as written in this table.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (AGD 66)\", 1, 12").createMapBasicString();
		addSridEntry(wktString, new Integer(8193));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (AGD 84)\", 1, 13").createMapBasicString();
		addSridEntry(wktString, new Integer(8194));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Adindan)\", 1, 1").createMapBasicString();
		addSridEntry(wktString, new Integer(8195));
		// This literal ends with a space after the final number. Only the rendered string reaches
		// the table, so the literal's formatting affects the key only through how createFromPRJ
		// reads it.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Afgooye)\", 1, 2 ").createMapBasicString();
		addSridEntry(wktString, new Integer(8196));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Ain el Abd 1970)\", 1, 3").createMapBasicString();
		addSridEntry(wktString, new Integer(8197));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Anna 1 Astro 1965)\", 1, 4").createMapBasicString();
		addSridEntry(wktString, new Integer(8198));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Arc 1950)\", 1, 5").createMapBasicString();
		addSridEntry(wktString, new Integer(8199));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Arc 1960)\", 1, 6").createMapBasicString();
		addSridEntry(wktString, new Integer(8200));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Ascension Island 1958)\", 1, 7").createMapBasicString();
		addSridEntry(wktString, new Integer(8201));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Astro B4 Sorol Atoll)\", 1, 9").createMapBasicString();
		addSridEntry(wktString, new Integer(8202));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Astro Beacon E)\", 1, 8").createMapBasicString();
		addSridEntry(wktString, new Integer(8203));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Astro DOS 71/4)\", 1, 10").createMapBasicString();
		addSridEntry(wktString, new Integer(8204));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Astronomic Station 1952)\", 1, 11").createMapBasicString();
		addSridEntry(wktString, new Integer(8205));
		// The trailing value 110 also fills the second numeric position of both Belgian National
		// System entries, registered as 40969 and 327680.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Belgium)\", 1, 110").createMapBasicString();
		addSridEntry(wktString, new Integer(8206));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Bellevue)\", 1, 14").createMapBasicString();
		addSridEntry(wktString, new Integer(8207));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Bermuda 1957)\", 1, 15").createMapBasicString();
		addSridEntry(wktString, new Integer(8208));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Bogota Observatory)\", 1, 16").createMapBasicString();
		addSridEntry(wktString, new Integer(8209));
		// The value 1003 shows up again as the second numeric argument of the Liechtenstein and
		// Swiss entries at the end of this method.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (CH 1903)\", 1, 1003").createMapBasicString();
		addSridEntry(wktString, new Integer(8210));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Campo Inchauspe)\", 1, 17").createMapBasicString();
		addSridEntry(wktString, new Integer(8211));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Canton Astro 1966)\", 1, 18").createMapBasicString();
		addSridEntry(wktString, new Integer(8212));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Cape Canaveral)\", 1, 20").createMapBasicString();
		addSridEntry(wktString, new Integer(8213));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Cape)\", 1, 19").createMapBasicString();
		addSridEntry(wktString, new Integer(8214));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Carthage)\", 1, 21").createMapBasicString();
		addSridEntry(wktString, new Integer(8215));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Chatham 1971)\", 1, 22").createMapBasicString();
		addSridEntry(wktString, new Integer(8216));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Chua Astro)\", 1, 23").createMapBasicString();
		addSridEntry(wktString, new Integer(8217));
		// 24 is also the second value of the Corrego Alegre UTM entries, which start at SRID
		// 82257.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Corrego Alegre)\", 1, 24").createMapBasicString();
		addSridEntry(wktString, new Integer(8218));
		// Has the same numeric arguments, 1 and 114, as the Melrica 1973 entry registered as 8250.
		// areSRIDsEquivalent lists 8219 and 8250 as an equivalent pair.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (D73)\", 1, 114").createMapBasicString();
		// If this entry and the Melrica one ever rendered identical strings, the later put for
		// 8250 would replace 8219 as the forward value for that key. The reverse entries for 8219
		// and 8250 would both remain.
		addSridEntry(wktString, new Integer(8219));
		// One of three entries with the arguments 1, 1000; the others are Potsdam (8281) and
		// Rauenberg (8289). areSRIDsEquivalent lists every pairing among 8220, 8281 and 8289, so
		// any two of them compare as equivalent.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (DHDN)\", 1, 1000").createMapBasicString();
		addSridEntry(wktString, new Integer(8220));
		// Uses the same arguments, 1 and 113, as the Lisboa entry at 8244. areSRIDsEquivalent
		// treats 8221 and 8244 as one pair.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (DLx)\", 1, 113").createMapBasicString();
		addSridEntry(wktString, new Integer(8221));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (DOS 1968)\", 1, 26").createMapBasicString();
		addSridEntry(wktString, new Integer(8222));
		// 28 appears again as the second value of the ED 50 UTM entries, the two Danish systems
		// and the four Finnish KKJ zones.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (ED 50)\", 1, 28").createMapBasicString();
		addSridEntry(wktString, new Integer(8223));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (ED 79)\", 1, 29").createMapBasicString();
		addSridEntry(wktString, new Integer(8224));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (ED 87)\", 1, 108").createMapBasicString();
		addSridEntry(wktString, new Integer(8225));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Easter Island 1967)\", 1, 27").createMapBasicString();
		addSridEntry(wktString, new Integer(8226));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (GUX 1 Astro)\", 1, 35").createMapBasicString();
		addSridEntry(wktString, new Integer(8227));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Gandajika Base)\", 1, 30").createMapBasicString();
		addSridEntry(wktString, new Integer(8228));
		// 31 recurs as the second value of every New Zealand circuit entry, both National Yard
		// Grid entries and the New Zealand Map Grid.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Geodetic Datum 1949)\", 1, 31").createMapBasicString();
		addSridEntry(wktString, new Integer(8229));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Guam 1963)\", 1, 34").createMapBasicString();
		addSridEntry(wktString, new Integer(8230));
		// The arguments 1, 36 appear again in the Provisional South Chilean 1963 entry at 8283.
		// areSRIDsEquivalent pairs 8231 with 8283.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Hito XVIII 1963)\", 1, 36").createMapBasicString();
		addSridEntry(wktString, new Integer(8231));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Hong Kong 1963)\", 1, 38").createMapBasicString();
		addSridEntry(wktString, new Integer(8232));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Hu-Tzu-Shan)\", 1, 39").createMapBasicString();
		addSridEntry(wktString, new Integer(8233));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (ISTS 073 Astro 1969)\", 1, 43").createMapBasicString();
		addSridEntry(wktString, new Integer(8234));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Indian for Bangladesh, India, Nepal)\", 1, 41").createMapBasicString();
		addSridEntry(wktString, new Integer(8235));
		// The second literal in this group with a trailing space after its last number, like the
		// Afgooye entry. It is handled the same way: only its rendered form is stored.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Indian for Thailand, Vietnam)\", 1, 40 ").createMapBasicString();
		addSridEntry(wktString, new Integer(8236));
		// 42 is also the second value of the Irish Transverse Mercator Grid entry at 82086.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Ireland 1965)\", 1, 42").createMapBasicString();
		addSridEntry(wktString, new Integer(8237));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Johnston Island 1961)\", 1, 44").createMapBasicString();
		addSridEntry(wktString, new Integer(8238));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Kandawala)\", 1, 45").createMapBasicString();
		addSridEntry(wktString, new Integer(8239));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Kerguelen Island)\", 1, 46").createMapBasicString();
		addSridEntry(wktString, new Integer(8240));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Kertau 1948)\", 1, 47").createMapBasicString();
		addSridEntry(wktString, new Integer(8241));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (LC 5 Astro)\", 1, 48").createMapBasicString();
		addSridEntry(wktString, new Integer(8242));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Liberia 1964)\", 1, 49").createMapBasicString();
		addSridEntry(wktString, new Integer(8243));
		// Registered after DLx with identical numeric arguments. Puts happen in source order, so
		// if the two rendered strings ever clashed, the string-to-SRID direction would keep 8244.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Lisboa)\", 1, 113").createMapBasicString();
		addSridEntry(wktString, new Integer(8244));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Luzon for Mindanao Island)\", 1, 51").createMapBasicString();
		addSridEntry(wktString, new Integer(8245));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Luzon for Philippines)\", 1, 50").createMapBasicString();
		addSridEntry(wktString, new Integer(8246));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Mahe 1971)\", 1, 52").createMapBasicString();
		addSridEntry(wktString, new Integer(8247));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Marco Astro)\", 1, 53").createMapBasicString();
		addSridEntry(wktString, new Integer(8248));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Massawa)\", 1, 54").createMapBasicString();
		addSridEntry(wktString, new Integer(8249));
		// Mirrors the D73 entry above. getCSFromSRID(8250) and getCSFromSRID(8219) each re-parse
		// their own stored string, so both SRIDs still resolve even if the forward keys coincide.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Melrica 1973)\", 1, 114").createMapBasicString();
		addSridEntry(wktString, new Integer(8250));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Merchich)\", 1, 55").createMapBasicString();
		addSridEntry(wktString, new Integer(8251));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Midway Astro 1961)\", 1, 56").createMapBasicString();
		addSridEntry(wktString, new Integer(8252));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Minna)\", 1, 57").createMapBasicString();
		addSridEntry(wktString, new Integer(8253));
		// 63 is also the second value of the Alaska state-plane zones 2 to 9 at 81950 onward, the
		// Alaska zone 10 entry, and the Alaska UTM entries.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (NAD 27 for Alaska)\", 1, 63").createMapBasicString();
		addSridEntry(wktString, new Integer(8254));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (NAD 27 for Bahamas)\", 1, 64").createMapBasicString();
		addSridEntry(wktString, new Integer(8255));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (NAD 27 for Canada)\", 1, 66").createMapBasicString();
		addSridEntry(wktString, new Integer(8256));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (NAD 27 for Canal Zone)\", 1, 67").createMapBasicString();
		addSridEntry(wktString, new Integer(8257));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (NAD 27 for Carribbean)\", 1, 68").createMapBasicString();
		addSridEntry(wktString, new Integer(8258));
		// Shares the arguments 1, 69 with the Mexico entry at 8263. The pair 8259 and 8263 is one
		// of the equivalences in areSRIDsEquivalent.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (NAD 27 for Central America)\", 1, 69").createMapBasicString();
		addSridEntry(wktString, new Integer(8259));
		// 62 is the second value of the state-plane entries marked 1927 and of several world
		// projections near the end of this method, such as Robinson and Gall.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (NAD 27 for Continental US)\", 1, 62").createMapBasicString();
		addSridEntry(wktString, new Integer(8260));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (NAD 27 for Cuba)\", 1, 70").createMapBasicString();
		addSridEntry(wktString, new Integer(8261));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (NAD 27 for Greenland)\", 1, 71").createMapBasicString();
		addSridEntry(wktString, new Integer(8262));
		// The second entry with 1, 69. Its name sorts after Central America and Continental US in
		// this alphabetical run, so it gets the higher SRID, 8263.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (NAD 27 for Mexico)\", 1, 69").createMapBasicString();
		addSridEntry(wktString, new Integer(8263));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (NAD 27 for San Salvador Island)\", 1, 65").createMapBasicString();
		addSridEntry(wktString, new Integer(8264));
		// 74 is also the second value of the state-plane entries marked 1983 and of the NAD 83 UTM
		// and Quebec MTM entries.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (NAD 83)\", 1, 74").createMapBasicString();
		addSridEntry(wktString, new Integer(8265));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (NTF with Greenwich prime meridian)\", 1, 107").createMapBasicString();
		addSridEntry(wktString, new Integer(8266));
		// 1002 is also the second value of all eight French Lambert entries, 41012 to 41019.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (NTF with Paris prime meridian)\", 1, 1002").createMapBasicString();
		addSridEntry(wktString, new Integer(8267));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (NWGL 10)\", 1, 111").createMapBasicString();
		addSridEntry(wktString, new Integer(8268));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Nahrwan for Masirah Island)\", 1, 58").createMapBasicString();
		addSridEntry(wktString, new Integer(8269));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Nahrwan for Saudi Arabia)\", 1, 60").createMapBasicString();
		addSridEntry(wktString, new Integer(8270));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Nahrwan for United Arab Emirates)\", 1, 59").createMapBasicString();
		addSridEntry(wktString, new Integer(8271));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Naparima, BWI)\", 1, 61").createMapBasicString();
		addSridEntry(wktString, new Integer(8272));
		// 109 recurs as the second value of the Netherlands National System entry at 90112.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Netherlands)\", 1, 109").createMapBasicString();
		addSridEntry(wktString, new Integer(8273));
		// 79 is also the second value of the British National Grid entry at 81989.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (OSGB 36)\", 1, 79").createMapBasicString();
		addSridEntry(wktString, new Integer(8274));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Observatorio 1966)\", 1, 75").createMapBasicString();
		addSridEntry(wktString, new Integer(8275));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Old Egyptian)\", 1, 76").createMapBasicString();
		addSridEntry(wktString, new Integer(8276));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Old Hawaiian)\", 1, 77").createMapBasicString();
		addSridEntry(wktString, new Integer(8277));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Oman)\", 1, 78").createMapBasicString();
		addSridEntry(wktString, new Integer(8278));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Pico de las Nieves)\", 1, 80").createMapBasicString();
		addSridEntry(wktString, new Integer(8279));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Pitcairn Astro 1967)\", 1, 81").createMapBasicString();
		addSridEntry(wktString, new Integer(8280));
		// The second of the three 1, 1000 entries. areSRIDsEquivalent(8281, 8220) computes min
		// 8220 and max 8281 and returns true.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Potsdam)\", 1, 1000").createMapBasicString();
		addSridEntry(wktString, new Integer(8281));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Provisional South American 1956)\", 1, 82").createMapBasicString();
		addSridEntry(wktString, new Integer(8282));
		// Reuses 1, 36 from Hito XVIII 1963. areSRIDsEquivalent(8283, 8231) returns true through
		// the 8231/8283 pair.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Provisional South Chilean 1963)\", 1, 36").createMapBasicString();
		addSridEntry(wktString, new Integer(8283));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Puerto Rico)\", 1, 83").createMapBasicString();
		addSridEntry(wktString, new Integer(8284));
		// 1001 recurs as the second value of every Pulkovo 1942 GK zone entry.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Pulkovo 1942)\", 1, 1001").createMapBasicString();
		addSridEntry(wktString, new Integer(8285));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Qatar National)\", 1, 84").createMapBasicString();
		addSridEntry(wktString, new Integer(8286));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Qornoq)\", 1, 85").createMapBasicString();
		addSridEntry(wktString, new Integer(8287));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (RT 90)\", 1, 112").createMapBasicString();
		addSridEntry(wktString, new Integer(8288));
		// The third 1, 1000 entry. areSRIDsEquivalent lists both 8220/8289 and 8281/8289, so the
		// trio is covered without any chained comparison.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Rauenberg)\", 1, 1000").createMapBasicString();
		addSridEntry(wktString, new Integer(8289));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Reunion)\", 1, 86").createMapBasicString();
		addSridEntry(wktString, new Integer(8290));
		// 87 recurs as the second value of both Italian National System zones at 82087 and 82088.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Rome 1940)\", 1, 87").createMapBasicString();
		addSridEntry(wktString, new Integer(8291));
		// 92 is also the second value of the SAD 69 UTM entries, the first of which is 82248.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (SAD 69)\", 1, 92").createMapBasicString();
		addSridEntry(wktString, new Integer(8292));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Santo DOS)\", 1, 88").createMapBasicString();
		addSridEntry(wktString, new Integer(8293));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Sao Braz)\", 1, 89").createMapBasicString();
		addSridEntry(wktString, new Integer(8294));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Sapper Hill 1943)\", 1, 90").createMapBasicString();
		addSridEntry(wktString, new Integer(8295));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Schwarzeck)\", 1, 91").createMapBasicString();
		addSridEntry(wktString, new Integer(8296));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (South Asia)\", 1, 93").createMapBasicString();
		addSridEntry(wktString, new Integer(8297));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Southeast Base)\", 1, 94").createMapBasicString();
		addSridEntry(wktString, new Integer(8298));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Southwest Base)\", 1, 95").createMapBasicString();
		addSridEntry(wktString, new Integer(8299));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Timbalai 1948)\", 1, 96").createMapBasicString();
		addSridEntry(wktString, new Integer(8300));
		// 97 recurs in the Japanese zone entries and the Tokyo UTM entries.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Tokyo)\", 1, 97").createMapBasicString();
		addSridEntry(wktString, new Integer(8301));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Tristan Astro 1968)\", 1, 98").createMapBasicString();
		addSridEntry(wktString, new Integer(8302));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Viti Levu 1916)\", 1, 99").createMapBasicString();
		addSridEntry(wktString, new Integer(8303));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (WGS 60)\", 1, 101").createMapBasicString();
		addSridEntry(wktString, new Integer(8304));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (WGS 66)\", 1, 102").createMapBasicString();
		addSridEntry(wktString, new Integer(8305));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (WGS 72)\", 1, 103").createMapBasicString();
		addSridEntry(wktString, new Integer(8306));
		// areSRIDsEquivalent pairs 8307 with 8192 even though the arguments differ: 1, 104 here
		// against 1, 0 for the first entry of this group. That pairing comes from the hard-coded
		// list, not from the registered strings. 104 is also the second value of every WGS 84 UTM
		// entry and both UPS zones.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (WGS 84)\", 1, 104").createMapBasicString();
		addSridEntry(wktString, new Integer(8307));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Wake-Eniwetok 1960)\", 1, 100").createMapBasicString();
		addSridEntry(wktString, new Integer(8308));
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Yacare)\", 1, 105").createMapBasicString();
		addSridEntry(wktString, new Integer(8309));
		// 8310 closes the run that loadGeodeticSrids marks geodetic. Every SRID registered after
		// this point gets false from isGeodetic.
		wktString = CoordSys.createFromPRJ("\"Longitude / Latitude (Zanderij)\", 1, 106").createMapBasicString();
		addSridEntry(wktString, new Integer(8310));

		// register Equal Area Projection based SRIDs

		wktString = CoordSys.createFromPRJ("\"Equal-Area Projection (Asia)\", 9, 0, 0, 95, 40, 20, 60, 0, 0").createMapBasicString();
		// Starts a block of eight SRIDs, 32768 to 32775, whose first numeric argument is 9, with
		// eight numbers after the name. None of these is in geodeticSrids, so isGeodetic returns
		// false for them.
		addSridEntry(wktString, new Integer(32768));
		wktString = CoordSys.createFromPRJ("\"Equal-Area Projection (Australia)\", 9, 0, 0, 132.5, -10, -21.5, -33.5, 0, 0").createMapBasicString();
		// This entry has negative numbers in several positions. As with every entry, this class
		// stores only what createMapBasicString renders from them and never reads the values
		// itself.
		addSridEntry(wktString, new Integer(32769));
		wktString = CoordSys.createFromPRJ("\"Equal-Area Projection (China)\", 9, 0, 0, 110, 10, 25, 40, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(32770));
		wktString = CoordSys.createFromPRJ("\"Equal-Area Projection (Europe)\", 9, 0, 0, 25, 35, 40, 65, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(32771));
		wktString = CoordSys.createFromPRJ("\"Equal-Area Projection (India)\", 9, 0, 0, 78, 23, 22, 33, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(32772));
		wktString = CoordSys.createFromPRJ("\"Equal-Area Projection (Middle East)\", 9, 0, 0, 47.5, 25, 15, 35, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(32773));
		wktString = CoordSys.createFromPRJ("\"Equal-Area Projection (North America)\", 9, 62, 7, -96, 23, 20, 60, 0, 0").createMapBasicString();
		// North America and United States are the only entries in this block with non-zero second
		// and third values (62, 7); the other six use 0, 0.
		addSridEntry(wktString, new Integer(32774));
		wktString = CoordSys.createFromPRJ("\"Equal-Area Projection (United States)\", 9, 62, 7, -96, 23, 29.5, 45.5, 0, 0").createMapBasicString();
		// Closes the block at 32775. Apart from the first argument, six of these eight entries
		// reappear among the 40998 to 41004 entries further down. The United States entry there
		// differs in two more values, and India's counterpart is registered at 81993.
		addSridEntry(wktString, new Integer(32775));

		// register projection type 3 based SRIDs

		wktString = CoordSys.createFromPRJ("\"Alaska 5010, Zone 10 (1927)\", 3, 63, 8, -176, 51, 51.8333333333, 53.8333333333, 3000000, 0").createMapBasicString();
		// Starts the run 40960 to 41196, whose entries all have 3 as their first numeric argument
		// and eight numbers after the name. SRIDs continue without a break across the conformal
		// heading further down, because the whole run is sorted by name.
		addSridEntry(wktString, new Integer(40960));
		// This literal has no space in -176,51. The key is the rendered string, so such spacing
		// changes the key only if createFromPRJ reads the numbers differently.
		wktString = CoordSys.createFromPRJ("\"Alaska 5010, Zone 10 (1983, meters)\", 3, 74, 7, -176,51, 51.8333333333, 53.8333333333, 1000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(40961));
		wktString = CoordSys.createFromPRJ("\"Alaska 5010, Zone 10 (1983, US Survey feet)\", 3, 74, 8, -176,51, 51.8333333333, 53.8333333333, 3280833.333, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(40962));
		wktString = CoordSys.createFromPRJ("\"Arkansas 0301, Northern Zone (1927)\", 3, 62, 8, -92, 34.3333333333, 34.9333333333, 36.2333333333, 2000000, 0").createMapBasicString();
		// Within a zone the 1927 entry comes first and the 1983 entries follow. Among the 1983
		// entries, US Survey feet precedes meters because uppercase U sorts before lowercase m.
		addSridEntry(wktString, new Integer(40963));
		wktString = CoordSys.createFromPRJ("\"Arkansas 0301, Northern Zone (1983, US Survey feet)\", 3, 74, 8, -92, 34.3333333333, 34.9333333333, 36.2333333333, 1312333.333, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(40964));
		wktString = CoordSys.createFromPRJ("\"Arkansas 0301, Northern Zone (1983, meters)\", 3, 74, 7, -92, 34.3333333333, 34.9333333333, 36.2333333333, 400000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(40965));
		wktString = CoordSys.createFromPRJ("\"Arkansas 0302, Southern Zone (1927)\", 3, 62, 8, -92, 32.6666666667, 33.3, 34.7666666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(40966));
		wktString = CoordSys.createFromPRJ("\"Arkansas 0302, Southern Zone (1983, US Survey feet)\", 3, 74, 8, -92, 32.6666666667, 33.3, 34.7666666667, 1312333.333, 1312333.333").createMapBasicString();
		addSridEntry(wktString, new Integer(40967));
		wktString = CoordSys.createFromPRJ("\"Arkansas 0302, Southern Zone (1983, meters)\", 3, 74, 7, -92, 32.6666666667, 33.3, 34.7666666667, 400000, 400000").createMapBasicString();
		addSridEntry(wktString, new Integer(40968));
		// The 1950 Belgian system sits in this run at 40969. The 1972 variant is registered much
		// later at 327680 with first argument 19. areSRIDsEquivalent does not pair them, so the
		// two compare as different SRIDs.
		wktString = CoordSys.createFromPRJ("\"Belgian National System (1950)\", 3, 110, 7, 4.367975, 90, 49.8333333333, 51.1666666667, 150000, 5400000").createMapBasicString();
		addSridEntry(wktString, new Integer(40969));
		wktString = CoordSys.createFromPRJ("\"California 0401, Zone I (1927)\", 3, 62, 8, -122, 39.3333333333, 40, 41.6666666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(40970));
		wktString = CoordSys.createFromPRJ("\"California 0401, Zone I (1983, US Survey feet)\", 3, 74, 8, -122, 39.3333333333, 40, 41.6666666667, 6561666.667, 1640416.667").createMapBasicString();
		addSridEntry(wktString, new Integer(40971));
		wktString = CoordSys.createFromPRJ("\"California 0401, Zone I (1983, meters)\", 3, 74, 7, -122, 39.3333333333, 40, 41.6666666667, 2000000, 500000").createMapBasicString();
		addSridEntry(wktString, new Integer(40972));
		wktString = CoordSys.createFromPRJ("\"California 0402, Zone II (1927)\", 3, 62, 8, -122, 37.6666666667, 38.3333333333, 39.8333333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(40973));
		wktString = CoordSys.createFromPRJ("\"California 0402, Zone II (1983, US Survey feet)\", 3, 74, 8, -122, 37.6666666667, 38.3333333333, 39.8333333333, 6561666.667, 1640416.667").createMapBasicString();
		addSridEntry(wktString, new Integer(40974));
		wktString = CoordSys.createFromPRJ("\"California 0402, Zone II (1983, meters)\", 3, 74, 7, -122, 37.6666666667, 38.3333333333, 39.8333333333, 2000000, 500000").createMapBasicString();
		addSridEntry(wktString, new Integer(40975));
		wktString = CoordSys.createFromPRJ("\"California 0403, Zone III (1927)\", 3, 62, 8, -120.5, 36.5, 37.0666666667, 38.4333333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(40976));
		wktString = CoordSys.createFromPRJ("\"California 0403, Zone III (1983, US Survey feet)\", 3, 74, 8, -120.5, 36.5, 37.0666666667, 38.4333333333, 6561666.667, 1640416.667").createMapBasicString();
		addSridEntry(wktString, new Integer(40977));
		wktString = CoordSys.createFromPRJ("\"California 0403, Zone III (1983, meters)\", 3, 74, 7, -120.5, 36.5, 37.0666666667, 38.4333333333, 2000000, 500000").createMapBasicString();
		addSridEntry(wktString, new Integer(40978));
		wktString = CoordSys.createFromPRJ("\"California 0404, Zone IV (1927)\", 3, 62, 8, -119, 35.3333333333, 36, 37.25, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(40979));
		wktString = CoordSys.createFromPRJ("\"California 0404, Zone IV (1983, US Survey feet)\", 3, 74, 8, -119, 35.3333333333, 36, 37.25, 6561666.667, 1640416.667").createMapBasicString();
		addSridEntry(wktString, new Integer(40980));
		wktString = CoordSys.createFromPRJ("\"California 0404, Zone IV (1983, meters)\", 3, 74, 7, -119, 35.3333333333, 36, 37.25, 2000000, 500000").createMapBasicString();
		addSridEntry(wktString, new Integer(40981));
		wktString = CoordSys.createFromPRJ("\"California 0405, Zone V (1927)\", 3, 62, 8, -118, 33.5, 34.0333333333, 35.4666666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(40982));
		wktString = CoordSys.createFromPRJ("\"California 0405, Zone V (1983, US Survey feet)\", 3, 74, 8, -118, 33.5, 34.0333333333, 35.4666666667, 6561666.667, 1640416.667").createMapBasicString();
		addSridEntry(wktString, new Integer(40983));
		wktString = CoordSys.createFromPRJ("\"California 0405, Zone V (1983, meters)\", 3, 74, 7, -118, 33.5, 34.0333333333, 35.4666666667, 2000000, 500000").createMapBasicString();
		addSridEntry(wktString, new Integer(40984));
		wktString = CoordSys.createFromPRJ("\"California 0406, Zone VI (1927)\", 3, 62, 8, -116.25, 32.1666666667, 32.7833333333, 33.8833333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(40985));
		wktString = CoordSys.createFromPRJ("\"California 0406, Zone VI (1983, US Survey feet)\", 3, 74, 8, -116.25, 32.1666666667, 32.7833333333, 33.8833333333, 6561666.667, 1640416.667").createMapBasicString();
		addSridEntry(wktString, new Integer(40986));
		wktString = CoordSys.createFromPRJ("\"California 0406, Zone VI (1983, meters)\", 3, 74, 7, -116.25, 32.1666666667, 32.7833333333, 33.8833333333, 2000000, 500000").createMapBasicString();
		addSridEntry(wktString, new Integer(40987));
		// Zone VII has only a 1927 entry, so California takes 19 SRIDs, 40970 to 40988, instead of
		// three for every zone.
		wktString = CoordSys.createFromPRJ("\"California 0407, Zone VII (1927)\", 3, 62, 8, -118.3333333333, 34.1333333333, 33.8666666667, 34.4166666667, 4186692.58, 4160926.74").createMapBasicString();
		addSridEntry(wktString, new Integer(40988));
		// Colorado's three zones take 40989 to 40997, three entries each. The sequence then
		// carries on at 40998 after the heading comment.
		wktString = CoordSys.createFromPRJ("\"Colorado 0501, Northern Zone (1927)\", 3, 62, 8, -105.5, 39.3333333333, 39.7166666667, 40.7833333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(40989));
		wktString = CoordSys.createFromPRJ("\"Colorado 0501, Northern Zone (1983, US Survey feet)\", 3, 74, 8, -105.5, 39.3333333333, 39.7166666667, 40.7833333333, 3000000, 1000000").createMapBasicString();
		addSridEntry(wktString, new Integer(40990));
		wktString = CoordSys.createFromPRJ("\"Colorado 0501, Northern Zone (1983, meters)\", 3, 74, 7, -105.5, 39.3333333333, 39.7166666667, 40.7833333333, 914401.8289, 304800.6096").createMapBasicString();
		addSridEntry(wktString, new Integer(40991));
		wktString = CoordSys.createFromPRJ("\"Colorado 0502, Central Zone (1927)\", 3, 62, 8, -105.5, 37.8333333333, 38.45, 39.75, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(40992));
		wktString = CoordSys.createFromPRJ("\"Colorado 0502, Central Zone (1983, US Survey feet)\", 3, 74, 8, -105.5, 37.8333333333, 38.45, 39.75, 3000000, 1000000").createMapBasicString();
		addSridEntry(wktString, new Integer(40993));
		wktString = CoordSys.createFromPRJ("\"Colorado 0502, Central Zone (1983, meters)\", 3, 74, 7, -105.5, 37.8333333333, 38.45, 39.75, 914401.8289, 304800.6096").createMapBasicString();
		addSridEntry(wktString, new Integer(40994));
		wktString = CoordSys.createFromPRJ("\"Colorado 0503, Southern Zone (1927)\", 3, 62, 8, -105.5, 36.6666666667, 37.2333333333, 38.4333333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(40995));
		wktString = CoordSys.createFromPRJ("\"Colorado 0503, Southern Zone (1983, US Survey feet)\", 3, 74, 8, -105.5, 36.6666666667, 37.2333333333, 38.4333333333, 3000000, 1000000").createMapBasicString();
		addSridEntry(wktString, new Integer(40996));
		wktString = CoordSys.createFromPRJ("\"Colorado 0503, Southern Zone (1983, meters)\", 3, 74, 7, -105.5, 36.6666666667, 37.2333333333, 38.4333333333, 914401.8289, 304800.6096").createMapBasicString();
		addSridEntry(wktString, new Integer(40997));

		// register conformal projection based SRIDs

		wktString = CoordSys.createFromPRJ("\"Conformal Projection (Asia)\", 3, 0, 0, 95, 40, 20, 60, 0, 0").createMapBasicString();
		// Continues the same run at 40998. The literal differs from the 32768 equal-area Asia
		// entry only in its first argument, 3 instead of 9, so the two get separate SRIDs provided
		// their rendered strings differ.
		addSridEntry(wktString, new Integer(40998));
		wktString = CoordSys.createFromPRJ("\"Conformal Projection (Australia)\", 3, 0, 0, 132.5, -10, -21.5, -33.5, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(40999));
		wktString = CoordSys.createFromPRJ("\"Conformal Projection (China)\", 3, 0, 0, 110, 10, 25, 40, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41000));
		wktString = CoordSys.createFromPRJ("\"Conformal Projection (Europe)\", 3, 0, 0, 25, 35, 40, 65, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41001));
		wktString = CoordSys.createFromPRJ("\"Conformal Projection (Middle East)\", 3, 0, 0, 47.5, 25, 15, 35, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41002));
		wktString = CoordSys.createFromPRJ("\"Conformal Projection (North America)\", 3, 62, 7, -96, 23, 20, 60, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41003));
		wktString = CoordSys.createFromPRJ("\"Conformal Projection (United States)\", 3, 62, 7, -96, 23, 33, 45, 0, 0").createMapBasicString();
		// The last of the seven conformal entries, 40998 to 41004. Connecticut follows directly
		// because Conformal sorts before Connecticut in this name-ordered run.
		addSridEntry(wktString, new Integer(41004));
		wktString = CoordSys.createFromPRJ("\"Connecticut 0600 (1927)\", 3, 62, 8, -72.75, 40.8333333333, 41.2, 41.8666666667, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41005));
		wktString = CoordSys.createFromPRJ("\"Connecticut 0600 (1983, US Survey feet)\", 3, 74, 8, -72.75, 40.8333333333, 41.2, 41.8666666667, 1000000, 500000").createMapBasicString();
		addSridEntry(wktString, new Integer(41006));
		wktString = CoordSys.createFromPRJ("\"Connecticut 0600 (1983, meters)\", 3, 74, 7, -72.75, 40.8333333333, 41.2, 41.8666666667, 304800.6096, 152400.3048").createMapBasicString();
		// The next call registers 41009. 41008 is never passed to addSridEntry, so
		// getCSFromSRID(41008) returns null and getSRIDFromCS never produces it.
		addSridEntry(wktString, new Integer(41007));
		wktString = CoordSys.createFromPRJ("\"Florida 0903, Northern Zone (1927)\", 3, 62, 8, -84.5, 29, 29.5833333333, 30.75, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41009));
		wktString = CoordSys.createFromPRJ("\"Florida 0903, Northern Zone (1983, US Survey feet)\", 3, 74, 8, -84.5, 29, 29.5833333333, 30.75, 1968500, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41010));
		wktString = CoordSys.createFromPRJ("\"Florida 0903, Northern Zone (1983, meters)\", 3, 74, 7, -84.5, 29, 29.5833333333, 30.75, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41011));
		// The French Lambert entries come in pairs that share every numeric argument except the
		// last, so Carto and Nord, at 41012 and 41013, differ only in that final value.
		wktString = CoordSys.createFromPRJ("\"French Lambert I Carto\", 3, 1002, 7, 0, 49.5, 48.598522847174, 50.395911631678, 600000, 1200000").createMapBasicString();
		addSridEntry(wktString, new Integer(41012));
		wktString = CoordSys.createFromPRJ("\"French Lambert I Nord\", 3, 1002, 7, 0, 49.5, 48.598522847174, 50.395911631678, 600000, 200000").createMapBasicString();
		addSridEntry(wktString, new Integer(41013));
		wktString = CoordSys.createFromPRJ("\"French Lambert II Carto\", 3, 1002, 7, 0, 46.8, 45.898918964419, 47.696014502038, 600000, 2200000").createMapBasicString();
		addSridEntry(wktString, new Integer(41014));
		wktString = CoordSys.createFromPRJ("\"French Lambert II Centre\", 3, 1002, 7, 0, 46.8, 45.898918964419, 47.696014502038, 600000, 200000").createMapBasicString();
		addSridEntry(wktString, new Integer(41015));
		wktString = CoordSys.createFromPRJ("\"French Lambert III Carto\", 3, 1002, 7, 0, 44.1, 43.199291275544, 44.996093814511, 600000, 3200000").createMapBasicString();
		addSridEntry(wktString, new Integer(41016));
		wktString = CoordSys.createFromPRJ("\"French Lambert III Sud\", 3, 1002, 7, 0, 44.1, 43.199291275544, 44.996093814511, 600000, 200000").createMapBasicString();
		addSridEntry(wktString, new Integer(41017));
		// The Lambert IV pair keeps the same leading values and differs only in the final number:
		// 4185861.369 here, 185861.369 for Corse.
		wktString = CoordSys.createFromPRJ("\"French Lambert IV Carto\", 3, 1002, 7, 0, 42.165, 41.560387840948, 42.76766346965, 234.358, 4185861.369").createMapBasicString();
		addSridEntry(wktString, new Integer(41018));
		wktString = CoordSys.createFromPRJ("\"French Lambert IV Corse\", 3, 1002, 7, 0, 42.165, 41.560387840948, 42.76766346965, 234.358, 185861.369").createMapBasicString();
		addSridEntry(wktString, new Integer(41019));
		wktString = CoordSys.createFromPRJ("\"Iowa 1401, Northern Zone (1927)\", 3, 62, 8, -93.5, 41.5, 42.0666666667, 43.2666666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41020));
		wktString = CoordSys.createFromPRJ("\"Iowa 1401, Northern Zone (1983, US Survey feet)\", 3, 74, 8, -93.5, 41.5, 42.0666666667, 43.2666666667, 4921250, 3280833.333").createMapBasicString();
		addSridEntry(wktString, new Integer(41021));
		wktString = CoordSys.createFromPRJ("\"Iowa 1401, Northern Zone (1983, meters)\", 3, 74, 7, -93.5, 41.5, 42.0666666667, 43.2666666667, 1500000, 1000000").createMapBasicString();
		addSridEntry(wktString, new Integer(41022));
		wktString = CoordSys.createFromPRJ("\"Iowa 1402, Southern Zone (1927)\", 3, 62, 8, -93.5, 40, 40.6166666667, 41.7833333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41023));
		wktString = CoordSys.createFromPRJ("\"Iowa 1402, Southern Zone (1983, US Survey feet)\", 3, 74, 8, -93.5, 40, 40.6166666667, 41.7833333333, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41024));
		wktString = CoordSys.createFromPRJ("\"Iowa 1402, Southern Zone (1983, meters)\", 3, 74, 7, -93.5, 40, 40.6166666667, 41.7833333333, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41025));
		wktString = CoordSys.createFromPRJ("\"Kansas 1501, Northern Zone (1927)\", 3, 62, 8, -98, 38.3333333333, 38.7166666667, 39.7833333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41026));
		wktString = CoordSys.createFromPRJ("\"Kansas 1501, Northern Zone (1983, US Survey feet)\", 3, 74, 8, -98, 38.3333333333, 38.7166666667, 39.7833333333, 1312333.333, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41027));
		wktString = CoordSys.createFromPRJ("\"Kansas 1501, Northern Zone (1983, meters)\", 3, 74, 7, -98, 38.3333333333, 38.7166666667, 39.7833333333, 400000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41028));
		wktString = CoordSys.createFromPRJ("\"Kansas 1502, Southern Zone (1927)\", 3, 62, 8, -98.5, 36.6666666667, 38.5666666667, 37.2666666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41029));
		wktString = CoordSys.createFromPRJ("\"Kansas 1502, Southern Zone (1983, US Survey feet)\", 3, 74, 8, -98.5, 36.6666666667, 38.5666666667, 37.2666666667, 1312333.333, 1312333.333").createMapBasicString();
		addSridEntry(wktString, new Integer(41030));
		wktString = CoordSys.createFromPRJ("\"Kansas 1502, Southern Zone (1983, meters)\", 3, 74, 7, -98.5, 36.6666666667, 38.5666666667, 37.2666666667, 400000, 400000").createMapBasicString();
		addSridEntry(wktString, new Integer(41031));
		wktString = CoordSys.createFromPRJ("\"Kentucky 1601, Northern Zone (1927)\", 3, 62, 8, -84.25, 37.5, 37.9666666667, 38.9666666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41032));
		wktString = CoordSys.createFromPRJ("\"Kentucky 1601, Northern Zone (1983, US Survey feet)\", 3, 74, 8, -84.25, 37.5, 37.9666666667, 38.9666666667, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41033));
		wktString = CoordSys.createFromPRJ("\"Kentucky 1601, Northern Zone (1983, meters)\", 3, 74, 7, -84.25, 37.5, 37.9666666667, 38.9666666667, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41034));
		wktString = CoordSys.createFromPRJ("\"Kentucky 1602, Southern Zone (1927)\", 3, 62, 8, -85.75, 36.3333333333, 36.7333333333, 37.9333333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41035));
		wktString = CoordSys.createFromPRJ("\"Kentucky 1602, Southern Zone (1983, US Survey feet)\", 3, 74, 8, -85.75, 36.3333333333, 36.7333333333, 37.9333333333, 1640416.667, 1640416.667").createMapBasicString();
		addSridEntry(wktString, new Integer(41036));
		wktString = CoordSys.createFromPRJ("\"Kentucky 1602, Southern Zone (1983, meters)\", 3, 74, 7, -85.75, 36.3333333333, 36.7333333333, 37.9333333333, 500000, 500000").createMapBasicString();
		addSridEntry(wktString, new Integer(41037));
		wktString = CoordSys.createFromPRJ("\"Louisiana 1701, Northern Zone (1927)\", 3, 62, 8, -92.5, 30.6666666667, 31.1666666667, 32.6666666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41038));
		wktString = CoordSys.createFromPRJ("\"Louisiana 1701, Northern Zone (1983, US Survey feet)\", 3, 74, 8, -92.5, 30.5, 31.1666666667, 32.6666666667, 3280833.333, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41039));
		wktString = CoordSys.createFromPRJ("\"Louisiana 1701, Northern Zone (1983, meters)\", 3, 74, 7, -92.5, 30.5, 31.1666666667, 32.6666666667, 1000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41040));
		wktString = CoordSys.createFromPRJ("\"Louisiana 1702, Southern Zone (1927)\", 3, 62, 8, -91.3333333333, 28.6666666667, 29.3, 30.67, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41041));
		wktString = CoordSys.createFromPRJ("\"Louisiana 1702, Southern Zone (1983, US Survey feet)\", 3, 74, 8, -91.3333333333, 28.5, 29.3, 30.7, 3280833.333, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41042));
		wktString = CoordSys.createFromPRJ("\"Louisiana 1702, Southern Zone (1983, meters)\", 3, 74, 7, -91.3333333333, 28.5, 29.3, 30.7, 1000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41043));
		wktString = CoordSys.createFromPRJ("\"Louisiana 1703, Offshore Zone (1927)\", 3, 62, 8, -91.3333333333, 25.6666666667, 26.1666666667, 27.8333333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41044));
		wktString = CoordSys.createFromPRJ("\"Louisiana 1703, Offshore Zone (1983, US Survey feet)\", 3, 74, 8, -91.3333333333, 25.5, 26.1666666667, 27.8333333333, 3280833.333, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41045));
		wktString = CoordSys.createFromPRJ("\"Louisiana 1703, Offshore Zone (1983, meters)\", 3, 74, 7, -91.3333333333, 25.5, 26.1666666667, 27.8333333333, 1000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41046));
		wktString = CoordSys.createFromPRJ("\"Maryland 1900 (1927)\", 3, 62, 8, -77, 37.8333333333, 38.3, 39.45, 800000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41047));
		wktString = CoordSys.createFromPRJ("\"Maryland 1900 (1983, US Survey feet)\", 3, 74, 8, -77, 37.6666666667, 38.3, 39.45, 1312333.333, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41048));
		wktString = CoordSys.createFromPRJ("\"Maryland 1900 (1983, meters)\", 3, 74, 7, -77, 37.6666666667, 38.3, 39.45, 400000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41049));
		wktString = CoordSys.createFromPRJ("\"Massachusetts 2001, Mainland Zone (1927)\", 3, 62, 8, -71.5, 41, 41.7166666667, 42.6833333333, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41050));
		wktString = CoordSys.createFromPRJ("\"Massachusetts 2001, Mainland Zone (1983, US Survey feet)\", 3, 74, 8, -71.5, 41, 41.7166666667, 42.6833333333, 656166.6667, 2460625").createMapBasicString();
		addSridEntry(wktString, new Integer(41051));
		wktString = CoordSys.createFromPRJ("\"Massachusetts 2001, Mainland Zone (1983, meters)\", 3, 74, 7, -71.5, 41, 41.7166666667, 42.6833333333, 200000, 750000").createMapBasicString();
		addSridEntry(wktString, new Integer(41052));
		wktString = CoordSys.createFromPRJ("\"Massachusetts 2002, Island Zone (1927)\", 3, 62, 8, -70.5, 41, 41.2833333333, 41.4833333333, 800000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41053));
		wktString = CoordSys.createFromPRJ("\"Massachusetts 2002, Island Zone (1983, US Survey feet)\", 3, 74, 8, -70.5, 41, 41.2833333333, 41.4833333333, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41054));
		wktString = CoordSys.createFromPRJ("\"Massachusetts 2002, Island Zone (1983, meters)\", 3, 74, 7, -70.5, 41, 41.2833333333, 41.4833333333, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41055));
		// The Michigan 1927 entries carry 73 in the second position, where the other 1927 entries
		// in this run carry 62. Lookups compare whole rendered strings, so a CoordSys that differs
		// in any rendered value misses, and getSRIDFromCS returns 0.
		wktString = CoordSys.createFromPRJ("\"Michigan 2111, Northern Zone (1927)\", 3, 73, 8, -87, 44.7833333333, 45.4833333333, 47.0833333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41056));
		wktString = CoordSys.createFromPRJ("\"Michigan 2111, Northern Zone (1983, US Survey feet)\", 3, 74, 8, -87, 44.7833333333, 45.4833333333, 47.0833333333, 26246666.67, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41057));
		// Michigan has four entries per zone instead of three. The extra (1983, feet) entry has 3
		// in the third position and sorts after US Survey feet and before meters.
		wktString = CoordSys.createFromPRJ("\"Michigan 2111, Northern Zone (1983, feet)\", 3, 74, 3, -87, 44.7833333333, 45.4833333333, 47.0833333333, 26246719.16, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41058));
		wktString = CoordSys.createFromPRJ("\"Michigan 2111, Northern Zone (1983, meters)\", 3, 74, 7, -87, 44.7833333333, 45.4833333333, 47.0833333333, 8000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41059));
		wktString = CoordSys.createFromPRJ("\"Michigan 2112, Central Zone (1927)\", 3, 73, 8, -84.3333333333, 43.3166666667, 44.1833333333, 45.7, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41060));
		wktString = CoordSys.createFromPRJ("\"Michigan 2112, Central Zone (1983, US Survey feet)\", 3, 74, 8, -84.3666666667, 43.3166666667, 44.1833333333, 45.7, 19685000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41061));
		wktString = CoordSys.createFromPRJ("\"Michigan 2112, Central Zone (1983, feet)\", 3, 74, 3, -84.3666666667, 43.3166666667, 44.1833333333, 45.7, 19685039.37, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41062));
		wktString = CoordSys.createFromPRJ("\"Michigan 2112, Central Zone (1983, meters)\", 3, 74, 7, -84.3666666667, 43.3166666667, 44.1833333333, 45.7, 6000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41063));
		wktString = CoordSys.createFromPRJ("\"Michigan 2113, Southern Zone (1927)\", 3, 73, 8, -84.3333333333, 41.5, 42.1, 43.6666666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41064));
		wktString = CoordSys.createFromPRJ("\"Michigan 2113, Southern Zone (1983, US Survey feet)\", 3, 74, 8, -84.3666666667, 41.5, 42.1, 43.6666666667, 13123333.33, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41065));
		wktString = CoordSys.createFromPRJ("\"Michigan 2113, Southern Zone (1983, feet)\", 3, 74, 3, -84.3666666667, 41.5, 42.1, 43.6666666667, 13123359.58, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41066));
		wktString = CoordSys.createFromPRJ("\"Michigan 2113, Southern Zone (1983, meters)\", 3, 74, 7, -84.3666666667, 41.5, 42.1, 43.6666666667, 4000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41067));
		wktString = CoordSys.createFromPRJ("\"Minnesota 2201, Northern Zone (1927)\", 3, 62, 8, -93.1, 46.5, 47.0333333333, 48.6333333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41068));
		wktString = CoordSys.createFromPRJ("\"Minnesota 2201, Northern Zone (1983, US Survey feet)\", 3, 74, 8, -93.1, 46.5, 47.0333333333, 48.6333333333, 2624666.667, 328083.3333").createMapBasicString();
		addSridEntry(wktString, new Integer(41069));
		wktString = CoordSys.createFromPRJ("\"Minnesota 2201, Northern Zone (1983, meters)\", 3, 74, 7, -93.1, 46.5, 47.0333333333, 48.6333333333, 800000, 100000").createMapBasicString();
		addSridEntry(wktString, new Integer(41070));
		wktString = CoordSys.createFromPRJ("\"Minnesota 2202, Central Zone (1927)\", 3, 62, 8, -94.25, 45, 45.6166666667, 47.05, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41071));
		wktString = CoordSys.createFromPRJ("\"Minnesota 2202, Central Zone (1983, US Survey feet)\", 3, 74, 8, -94.25, 45, 45.6166666667, 47.05, 2624666.667, 328083.3333").createMapBasicString();
		addSridEntry(wktString, new Integer(41072));
		wktString = CoordSys.createFromPRJ("\"Minnesota 2202, Central Zone (1983, meters)\", 3, 74, 7, -94.25, 45, 45.6166666667, 47.05, 800000, 100000").createMapBasicString();
		addSridEntry(wktString, new Integer(41073));
		wktString = CoordSys.createFromPRJ("\"Minnesota 2203, South Zone (1927)\", 3, 62, 8, -94, 43, 43.7833333333, 45.2166666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41074));
		wktString = CoordSys.createFromPRJ("\"Minnesota 2203, South Zone (1983, US Survey feet)\", 3, 74, 8, -94, 43, 43.7833333333, 45.2166666667, 2624666.667, 328083.3333").createMapBasicString();
		addSridEntry(wktString, new Integer(41075));
		wktString = CoordSys.createFromPRJ("\"Minnesota 2203, South Zone (1983, meters)\", 3, 74, 7, -94, 43, 43.7833333333, 45.2166666667, 800000, 100000").createMapBasicString();
		addSridEntry(wktString, new Integer(41076));
		// Montana's 1983 entries form a single 2500 zone (41077 to 41079), while its 1927 entries
		// are three zones, 2501 to 2503 (41080 to 41082). The state therefore spans six SRIDs.
		wktString = CoordSys.createFromPRJ("\"Montana 2500 (1983, US Survey feet)\", 3, 74, 8, -109.5, 44.25, 45, 49, 1968500, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41077));
		wktString = CoordSys.createFromPRJ("\"Montana 2500 (1983, feet)\", 3, 74, 3, -109.5, 44.25, 45, 49, 1968503.937, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41078));
		wktString = CoordSys.createFromPRJ("\"Montana 2500 (1983, meters)\", 3, 74, 7, -109.5, 44.25, 45, 49, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41079));
		wktString = CoordSys.createFromPRJ("\"Montana 2501, Northern Zone (1927)\", 3, 62, 8, -109.5, 47, 47.85, 48.7166666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41080));
		wktString = CoordSys.createFromPRJ("\"Montana 2502, Central Zone (1927)\", 3, 62, 8, -109.5, 45.8333333333, 46.45, 47.8833333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41081));
		wktString = CoordSys.createFromPRJ("\"Montana 2503, Southern Zone (1927)\", 3, 62, 8, -109.5, 44, 44.8666666667, 46.4, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41082));
		// Same layout as Montana: one 1983 zone of two entries, then two 1927 zones, giving 41083
		// to 41086.
		wktString = CoordSys.createFromPRJ("\"Nebraska 2600 (1983, US Survey feet)\", 3, 74, 8, -100, 39.8333333333, 40, 43, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41083));
		wktString = CoordSys.createFromPRJ("\"Nebraska 2600 (1983, meters)\", 3, 74, 7, -100, 39.8333333333, 40, 43, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41084));
		wktString = CoordSys.createFromPRJ("\"Nebraska 2601, Northern Zone (1927)\", 3, 62, 8, -100, 41.3333333333, 41.85, 42.8166666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41085));
		wktString = CoordSys.createFromPRJ("\"Nebraska 2602, Southern Zone (1927)\", 3, 62, 8, -99.5, 39.6666666667, 40.2833333333, 41.7166666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41086));
		// New York 3104 is the only New York zone in this run. Zones 3101 to 3103 appear in the
		// run that starts at 81920.
		wktString = CoordSys.createFromPRJ("\"New York 3104, Long Island (1927)\", 3, 62, 8, -74, 40.5, 40.6666666667, 41.0333333333, 2000000, 100000").createMapBasicString();
		addSridEntry(wktString, new Integer(41087));
		wktString = CoordSys.createFromPRJ("\"New York 3104, Long Island Zone (1983, US Survey feet)\", 3, 74, 8, -74, 40.1666666667, 40.6666666667, 41.0333333333, 984250, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41088));
		wktString = CoordSys.createFromPRJ("\"New York 3104, Long Island Zone (1983, meters)\", 3, 74, 7, -74, 40.1666666667, 40.6666666667, 41.0333333333, 300000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41089));
		wktString = CoordSys.createFromPRJ("\"North Carolina 3200 (1927)\", 3, 62, 8, -79, 33.75, 34.3333333333, 36.1666666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41090));
		wktString = CoordSys.createFromPRJ("\"North Carolina 3200 (1983, US Survey feet)\", 3, 74, 8, -79, 33.75, 34.3333333333, 36.1666666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41091));
		wktString = CoordSys.createFromPRJ("\"North Carolina 3200 (1983, meters)\", 3, 74, 7, -79, 33.75, 34.3333333333, 36.1666666667, 609601.22, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41092));
		wktString = CoordSys.createFromPRJ("\"North Dakota 3301, Northern Zone (1927)\", 3, 62, 8, -100.5, 47, 47.4333333333, 48.7333333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41093));
		wktString = CoordSys.createFromPRJ("\"North Dakota 3301, Northern Zone (1983, US Survey feet)\", 3, 74, 8, -100.5, 47, 47.4333333333, 48.7333333333, 1968500, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41094));
		wktString = CoordSys.createFromPRJ("\"North Dakota 3301, Northern Zone (1983, meters)\", 3, 74, 7, -100.5, 47, 47.4333333333, 48.7333333333, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41095));
		wktString = CoordSys.createFromPRJ("\"North Dakota 3302, Southern Zone (1927)\", 3, 62, 8, -100.5, 45.6666666667, 46.1833333333, 47.4833333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41096));
		wktString = CoordSys.createFromPRJ("\"North Dakota 3302, Southern Zone (1983, US Survey feet)\", 3, 74, 8, -100.5, 45.6666666667, 46.1833333333, 47.4833333333, 1968500, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41097));
		wktString = CoordSys.createFromPRJ("\"North Dakota 3302, Southern Zone (1983, meters)\", 3, 74, 7, -100.5, 45.6666666667, 46.1833333333, 47.4833333333, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41098));
		wktString = CoordSys.createFromPRJ("\"Ohio 3401, Northern Zone (1927)\", 3, 62, 8, -82.5, 39.6666666667, 40.4333333333, 41.7, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41099));
		wktString = CoordSys.createFromPRJ("\"Ohio 3401, Northern Zone (1983, US Survey feet)\", 3, 74, 8, -82.5, 39.6666666667, 40.4333333333, 41.7, 1968500, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41100));
		wktString = CoordSys.createFromPRJ("\"Ohio 3401, Northern Zone (1983, meters)\", 3, 74, 7, -82.5, 39.6666666667, 40.4333333333, 41.7, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41101));
		wktString = CoordSys.createFromPRJ("\"Ohio 3402, Southern Zone (1927)\", 3, 62, 8, -82.5, 38, 38.7333333333, 40.0333333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41102));
		wktString = CoordSys.createFromPRJ("\"Ohio 3402, Southern Zone (1983, US Survey feet)\", 3, 74, 8, -82.5, 38, 38.7333333333, 40.0333333333, 1968500, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41103));
		wktString = CoordSys.createFromPRJ("\"Ohio 3402, Southern Zone (1983, meters)\", 3, 74, 7, -82.5, 38, 38.7333333333, 40.0333333333, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41104));
		wktString = CoordSys.createFromPRJ("\"Oklahoma 3501, Northern Zone (1927)\", 3, 62, 8, -98, 35, 35.5666666667, 36.7666666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41105));
		wktString = CoordSys.createFromPRJ("\"Oklahoma 3501, Northern Zone (1983, US Survey feet)\", 3, 74, 8, -98, 35, 35.5666666667, 36.7666666667, 1968500, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41106));
		wktString = CoordSys.createFromPRJ("\"Oklahoma 3501, Northern Zone (1983, meters)\", 3, 74, 7, -98, 35, 35.5666666667, 36.7666666667, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41107));
		wktString = CoordSys.createFromPRJ("\"Oklahoma 3502, Southern Zone (1927)\", 3, 62, 8, -98, 33.3333333333, 33.9333333333, 35.2333333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41108));
		wktString = CoordSys.createFromPRJ("\"Oklahoma 3502, Southern Zone (1983, US Survey feet)\", 3, 74, 8, -98, 33.3333333333, 33.9333333333, 35.2333333333, 1968500, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41109));
		wktString = CoordSys.createFromPRJ("\"Oklahoma 3502, Southern Zone (1983, meters)\", 3, 74, 7, -98, 33.3333333333, 33.9333333333, 35.2333333333, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41110));
		wktString = CoordSys.createFromPRJ("\"Oregon 3601, Northern Zone (1927)\", 3, 62, 8, -120.5, 43.6666666667, 44.3333333333, 46, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41111));
		wktString = CoordSys.createFromPRJ("\"Oregon 3601, Northern Zone (1983, US Survey feet)\", 3, 74, 8, -120.5, 43.6666666667, 44.3333333333, 46, 8202083.333, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41112));
		wktString = CoordSys.createFromPRJ("\"Oregon 3601, Northern Zone (1983, feet)\", 3, 74, 3, -120.5, 43.6666666667, 44.3333333333, 46, 8202099.738, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41113));
		wktString = CoordSys.createFromPRJ("\"Oregon 3601, Northern Zone (1983, meters)\", 3, 74, 7, -120.5, 43.6666666667, 44.3333333333, 46, 2500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41114));
		wktString = CoordSys.createFromPRJ("\"Oregon 3602, Southern Zone (1927)\", 3, 62, 8, -120.5, 41.6666666667, 42.3333333333, 44, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41115));
		wktString = CoordSys.createFromPRJ("\"Oregon 3602, Southern Zone (1983, US Survey feet)\", 3, 74, 8, -120.5, 41.6666666667, 42.3333333333, 44, 4921250, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41116));
		wktString = CoordSys.createFromPRJ("\"Oregon 3602, Southern Zone (1983, feet)\", 3, 74, 3, -120.5, 41.6666666667, 42.3333333333, 44, 4921259.843, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41117));
		wktString = CoordSys.createFromPRJ("\"Oregon 3602, Southern Zone (1983, meters)\", 3, 74, 7, -120.5, 41.6666666667, 42.3333333333, 44, 1500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41118));
		wktString = CoordSys.createFromPRJ("\"Pennsylvania 3701, Northern Zone (1927)\", 3, 62, 8, -77.75, 40.1666666667, 40.8833333333, 41.95, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41119));
		wktString = CoordSys.createFromPRJ("\"Pennsylvania 3701, Northern Zone (1983, US Survey feet)\", 3, 74, 8, -77.75, 40.1666666667, 40.8833333333, 41.95, 1968500, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41120));
		wktString = CoordSys.createFromPRJ("\"Pennsylvania 3701, Northern Zone (1983, meters)\", 3, 74, 7, -77.75, 40.1666666667, 40.8833333333, 41.95, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41121));
		wktString = CoordSys.createFromPRJ("\"Pennsylvania 3702, Southern Zone (1927)\", 3, 62, 8, -77.75, 39.3333333333, 39.9333333333, 40.9666666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41122));
		wktString = CoordSys.createFromPRJ("\"Pennsylvania 3702, Southern Zone (1983, US Survey feet)\", 3, 74, 8, -77.75, 39.3333333333, 39.9333333333, 40.9666666667, 1968500, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41123));
		wktString = CoordSys.createFromPRJ("\"Pennsylvania 3702, Southern Zone (1983, meters)\", 3, 74, 7, -77.75, 39.3333333333, 39.9333333333, 40.9666666667, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41124));
		wktString = CoordSys.createFromPRJ("\"Puerto Rico and Virgin Islands 5200 (1983, US Survey feet)\", 3, 74, 8, -66.4333333333, 17.8333333333, 18.0333333333, 18.4333333333, 656166.6667, 656166.6667").createMapBasicString();
		addSridEntry(wktString, new Integer(41125));
		wktString = CoordSys.createFromPRJ("\"Puerto Rico and Virgin Islands 5200 (1983, meters)\", 3, 74, 7, -66.4333333333, 17.8333333333, 18.0333333333, 18.4333333333, 200000, 200000").createMapBasicString();
		addSridEntry(wktString, new Integer(41126));
		// The 5201 and 5202 entries, 41127 and 41128, differ only in their final value: 0 here,
		// 100000 for 5202.
		wktString = CoordSys.createFromPRJ("\"Puerto Rico and Virgin Islands 5201, Zone 1 (1927)\", 3, 62, 8, -66.4333333333, 18.4333333333, 18.0333333333, 18.4333333333, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41127));
		wktString = CoordSys.createFromPRJ("\"Puerto Rico, St. Croix, Virgin Islands 5202, Zone 2 (1927)\", 3, 62, 8, -66.4333333333, 18.4333333333, 18.0333333333, 18.4333333333, 500000, 100000").createMapBasicString();
		addSridEntry(wktString, new Integer(41128));
		// South Carolina has three 1983 entries (US Survey feet, feet, meters) followed by two
		// 1927 zones, five entries in all, 41129 to 41133.
		wktString = CoordSys.createFromPRJ("\"South Carolina 3900 (1983, US Survey feet)\", 3, 74, 8, -81, 31.8333333333, 32.5, 34.8333333333, 1999996, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41129));
		wktString = CoordSys.createFromPRJ("\"South Carolina 3900 (1983, feet)\", 3, 74, 3, -81, 31.8333333333, 32.5, 34.8333333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41130));
		wktString = CoordSys.createFromPRJ("\"South Carolina 3900 (1983, meters)\", 3, 74, 7, -81, 31.8333333333, 32.5, 34.8333333333, 609600, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41131));
		wktString = CoordSys.createFromPRJ("\"South Carolina 3901, Northern Zone (1927)\", 3, 62, 8, -81, 33, 33.7666666667, 34.9666666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41132));
		wktString = CoordSys.createFromPRJ("\"South Carolina 3902, Southern Zone (1927)\", 3, 62, 8, -81, 31.8333333333, 32.3333333333, 33.6666666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41133));
		wktString = CoordSys.createFromPRJ("\"South Dakota 4001, Northern Zone (1927)\", 3, 62, 8, -100, 43.8333333333, 44.4166666667, 45.6833333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41134));
		wktString = CoordSys.createFromPRJ("\"South Dakota 4001, Northern Zone (1983, US Survey feet)\", 3, 74, 8, -100, 43.8333333333, 44.4166666667, 45.6833333333, 1968500, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41135));
		wktString = CoordSys.createFromPRJ("\"South Dakota 4001, Northern Zone (1983, meters)\", 3, 74, 7, -100, 43.8333333333, 44.4166666667, 45.6833333333, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41136));
		wktString = CoordSys.createFromPRJ("\"South Dakota 4002, Southern Zone (1927)\", 3, 62, 8, -100.3333333333, 42.3333333333, 42.8333333333, 44.4, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41137));
		wktString = CoordSys.createFromPRJ("\"South Dakota 4002, Southern Zone (1983, US Survey feet)\", 3, 74, 8, -100.3333333333, 42.3333333333, 42.8333333333, 44.4, 1968500, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41138));
		wktString = CoordSys.createFromPRJ("\"South Dakota 4002, Southern Zone (1983, meters)\", 3, 74, 7, -100.3333333333, 42.3333333333, 42.8333333333, 44.4, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41139));
		wktString = CoordSys.createFromPRJ("\"Tennessee 4100 (1927)\", 3, 62, 8, -86, 34.6666666667, 35.25, 36.4166666667, 2000000, 100000").createMapBasicString();
		addSridEntry(wktString, new Integer(41140));
		wktString = CoordSys.createFromPRJ("\"Tennessee 4100 (1983, US Survey feet)\", 3, 74, 8, -86, 34.3333333333, 35.25, 36.4166666667, 1968500, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41141));
		wktString = CoordSys.createFromPRJ("\"Tennessee 4100 (1983, meters)\", 3, 74, 7, -86, 34.3333333333, 35.25, 36.4166666667, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41142));
		wktString = CoordSys.createFromPRJ("\"Texas 4201, Northern Zone (1927)\", 3, 62, 8, -101.5, 34, 34.65, 36.1833333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41143));
		wktString = CoordSys.createFromPRJ("\"Texas 4201, Northern Zone (1983, US Survey feet)\", 3, 74, 8, -101.5, 34, 34.65, 36.1833333333, 656166.6667, 3280833.333").createMapBasicString();
		addSridEntry(wktString, new Integer(41144));
		wktString = CoordSys.createFromPRJ("\"Texas 4201, Northern Zone (1983, meters)\", 3, 74, 7, -101.5, 34, 34.65, 36.1833333333, 200000, 1000000").createMapBasicString();
		addSridEntry(wktString, new Integer(41145));
		wktString = CoordSys.createFromPRJ("\"Texas 4202, North Central Zone (1927)\", 3, 62, 8, -97.5, 31.6666666667, 32.1333333333, 33.9666666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41146));
		wktString = CoordSys.createFromPRJ("\"Texas 4202, North Central Zone (1983, US Survey feet)\", 3, 74, 8, -98.5, 31.6666666667, 32.1333333333, 33.9666666667, 1968500, 6561666.667").createMapBasicString();
		addSridEntry(wktString, new Integer(41147));
		wktString = CoordSys.createFromPRJ("\"Texas 4202, North Central Zone (1983, meters)\", 3, 74, 7, -98.5, 31.6666666667, 32.1333333333, 33.9666666667, 600000, 2000000").createMapBasicString();
		addSridEntry(wktString, new Integer(41148));
		wktString = CoordSys.createFromPRJ("\"Texas 4203, Central Zone (1927)\", 3, 62, 8, -100.3333333333, 29.6666666667, 30.1166666667, 31.8833333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41149));
		wktString = CoordSys.createFromPRJ("\"Texas 4203, Central Zone (1983, US Survey feet)\", 3, 74, 8, -100.3333333333, 29.6666666667, 30.1166666667, 31.8833333333, 2296583.333, 9842500").createMapBasicString();
		addSridEntry(wktString, new Integer(41150));
		wktString = CoordSys.createFromPRJ("\"Texas 4203, Central Zone (1983, meters)\", 3, 74, 7, -100.3333333333, 29.6666666667, 30.1166666667, 31.8833333333, 700000, 3000000").createMapBasicString();
		addSridEntry(wktString, new Integer(41151));
		wktString = CoordSys.createFromPRJ("\"Texas 4204, South Central Zone (1927)\", 3, 62, 8, -99, 27.8333333333, 28.3833333333, 30.2833333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41152));
		wktString = CoordSys.createFromPRJ("\"Texas 4204, South Central Zone (1983, US Survey feet)\", 3, 74, 8, -99, 27.8333333333, 28.3833333333, 30.2833333333, 1968500, 13123333.33").createMapBasicString();
		addSridEntry(wktString, new Integer(41153));
		wktString = CoordSys.createFromPRJ("\"Texas 4204, South Central Zone (1983, meters)\", 3, 74, 7, -99, 27.8333333333, 28.3833333333, 30.2833333333, 600000, 4000000").createMapBasicString();
		addSridEntry(wktString, new Integer(41154));
		wktString = CoordSys.createFromPRJ("\"Texas 4205, Southern Zone (1927)\", 3, 62, 8, -98.5, 25.6666666667, 26.1666666667, 27.8333333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41155));
		wktString = CoordSys.createFromPRJ("\"Texas 4205, Southern Zone (1983, US Survey feet)\", 3, 74, 8, -98.5, 25.6666666667, 26.1666666667, 27.8333333333, 984250, 16404166.67").createMapBasicString();
		addSridEntry(wktString, new Integer(41156));
		wktString = CoordSys.createFromPRJ("\"Texas 4205, Southern Zone (1983, meters)\", 3, 74, 7, -98.5, 25.6666666667, 26.1666666667, 27.8333333333, 300000, 5000000").createMapBasicString();
		addSridEntry(wktString, new Integer(41157));
		// Utah's three zones have four entries each, so 4301 to 4303 occupy twelve SRIDs, 41158 to
		// 41169.
		wktString = CoordSys.createFromPRJ("\"Utah 4301, Northern Zone (1927)\", 3, 62, 8, -111.5, 40.3333333333, 40.7166666667, 41.7833333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41158));
		wktString = CoordSys.createFromPRJ("\"Utah 4301, Northern Zone (1983, US Survey feet)\", 3, 74, 8, -111.5, 40.3333333333, 40.7166666667, 41.7833333333, 1640416.667, 3280833.333").createMapBasicString();
		addSridEntry(wktString, new Integer(41159));
		wktString = CoordSys.createFromPRJ("\"Utah 4301, Northern Zone (1983, feet)\", 3, 74, 3, -111.5, 40.3333333333, 40.7166666667, 41.7833333333, 1640419.948, 3280839.895").createMapBasicString();
		addSridEntry(wktString, new Integer(41160));
		wktString = CoordSys.createFromPRJ("\"Utah 4301, Northern Zone (1983, meters)\", 3, 74, 7, -111.5, 40.3333333333, 40.7166666667, 41.7833333333, 500000, 1000000").createMapBasicString();
		addSridEntry(wktString, new Integer(41161));
		wktString = CoordSys.createFromPRJ("\"Utah 4302, Central Zone (1927)\", 3, 62, 8, -111.5, 38.3333333333, 39.0166666667, 40.65, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41162));
		wktString = CoordSys.createFromPRJ("\"Utah 4302, Central Zone (1983, US Survey feet)\", 3, 74, 8, -111.5, 38.3333333333, 39.0166666667, 40.65, 1640416.667, 6561666.667").createMapBasicString();
		addSridEntry(wktString, new Integer(41163));
		wktString = CoordSys.createFromPRJ("\"Utah 4302, Central Zone (1983, feet)\", 3, 74, 3, -111.5, 38.3333333333, 39.0166666667, 40.65, 1640419.948, 6561679.79").createMapBasicString();
		addSridEntry(wktString, new Integer(41164));
		wktString = CoordSys.createFromPRJ("\"Utah 4302, Central Zone (1983, meters)\", 3, 74, 7, -111.5, 38.3333333333, 39.0166666667, 40.65, 500000, 2000000").createMapBasicString();
		addSridEntry(wktString, new Integer(41165));
		wktString = CoordSys.createFromPRJ("\"Utah 4303, Southern Zone (1927)\", 3, 62, 8, -111.5, 36.6666666667, 37.2166666667, 38.35, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41166));
		wktString = CoordSys.createFromPRJ("\"Utah 4303, Southern Zone (1983, US Survey feet)\", 3, 74, 8, -111.5, 36.6666666667, 37.2166666667, 38.35, 1640416.667, 9842500").createMapBasicString();
		addSridEntry(wktString, new Integer(41167));
		wktString = CoordSys.createFromPRJ("\"Utah 4303, Southern Zone (1983, feet)\", 3, 74, 3, -111.5, 36.6666666667, 37.2166666667, 38.35, 1640419.948, 9842519.685").createMapBasicString();
		addSridEntry(wktString, new Integer(41168));
		wktString = CoordSys.createFromPRJ("\"Utah 4303, Southern Zone (1983, meters)\", 3, 74, 7, -111.5, 36.6666666667, 37.2166666667, 38.35, 500000, 3000000").createMapBasicString();
		addSridEntry(wktString, new Integer(41169));
		wktString = CoordSys.createFromPRJ("\"Virginia 4501, Northern Zone (1927)\", 3, 62, 8, -78.5, 37.6666666667, 38.0333333333, 39.2, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41170));
		wktString = CoordSys.createFromPRJ("\"Virginia 4501, Northern Zone (1983, US Survey feet)\", 3, 74, 8, -78.5, 37.6666666667, 38.0333333333, 39.2, 11482916.67, 6561666.667").createMapBasicString();
		addSridEntry(wktString, new Integer(41171));
		wktString = CoordSys.createFromPRJ("\"Virginia 4501, Northern Zone (1983, meters)\", 3, 74, 7, -78.5, 37.6666666667, 38.0333333333, 39.2, 3500000, 2000000").createMapBasicString();
		addSridEntry(wktString, new Integer(41172));
		wktString = CoordSys.createFromPRJ("\"Virginia 4502, Southern Zone (1927)\", 3, 62, 8, -78.5, 36.3333333333, 36.7666666667, 37.9666666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41173));
		wktString = CoordSys.createFromPRJ("\"Virginia 4502, Southern Zone (1983, US Survey feet)\", 3, 74, 8, -78.5, 36.3333333333, 36.7666666667, 37.9666666667, 11482916.67, 3280833.333").createMapBasicString();
		addSridEntry(wktString, new Integer(41174));
		wktString = CoordSys.createFromPRJ("\"Virginia 4502, Southern Zone (1983, meters)\", 3, 74, 7, -78.5, 36.3333333333, 36.7666666667, 37.9666666667, 3500000, 1000000").createMapBasicString();
		addSridEntry(wktString, new Integer(41175));
		wktString = CoordSys.createFromPRJ("\"Washington 4601, Northern Zone (1927)\", 3, 62, 8, -120.8333333333, 47, 47.5, 48.7333333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41176));
		wktString = CoordSys.createFromPRJ("\"Washington 4601, Northern Zone (1983, US Survey feet)\", 3, 74, 8, -120.8333333333, 47, 47.5, 48.7333333333, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41177));
		wktString = CoordSys.createFromPRJ("\"Washington 4601, Northern Zone (1983, meters)\", 3, 74, 7, -120.8333333333, 47, 47.5, 48.7333333333, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41178));
		wktString = CoordSys.createFromPRJ("\"Washington 4602, Southern Zone (1927)\", 3, 62, 8, -120.5, 45.3333333333, 45.8333333333, 47.3333333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41179));
		wktString = CoordSys.createFromPRJ("\"Washington 4602, Southern Zone (1983, US Survey feet)\", 3, 74, 8, -120.5, 45.3333333333, 45.8333333333, 47.3333333333, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41180));
		wktString = CoordSys.createFromPRJ("\"Washington 4602, Southern Zone (1983, meters)\", 3, 74, 7, -120.5, 45.3333333333, 45.8333333333, 47.3333333333, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41181));
		wktString = CoordSys.createFromPRJ("\"West Virginia 4701, Northern Zone (1927)\", 3, 62, 8, -79.5, 38.5, 39, 40.25, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41182));
		wktString = CoordSys.createFromPRJ("\"West Virginia 4701, Northern Zone (1983, US Survey feet)\", 3, 74, 8, -79.5, 38.5, 39, 40.25, 1968500, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41183));
		wktString = CoordSys.createFromPRJ("\"West Virginia 4701, Northern Zone (1983, meters)\", 3, 74, 7, -79.5, 38.5, 39, 40.25, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41184));
		wktString = CoordSys.createFromPRJ("\"West Virginia 4702, Southern Zone (1927)\", 3, 62, 8, -81, 37, 37.4833333333, 38.8833333333, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41185));
		wktString = CoordSys.createFromPRJ("\"West Virginia 4702, Southern Zone (1983, US Survey feet)\", 3, 74, 8, -81, 37, 37.4833333333, 38.8833333333, 1968500, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41186));
		wktString = CoordSys.createFromPRJ("\"West Virginia 4702, Southern Zone (1983, meters)\", 3, 74, 7, -81, 37, 37.4833333333, 38.8833333333, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41187));
		wktString = CoordSys.createFromPRJ("\"Wisconsin 4801, Northern Zone (1927)\", 3, 62, 8, -90, 45.1666666667, 45.5666666667, 46.7666666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41188));
		wktString = CoordSys.createFromPRJ("\"Wisconsin 4801, Northern Zone (1983, US Survey feet)\", 3, 74, 8, -90, 45.1666666667, 45.5666666667, 46.7666666667, 1968500, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41189));
		wktString = CoordSys.createFromPRJ("\"Wisconsin 4801, Northern Zone (1983, meters)\", 3, 74, 7, -90, 45.1666666667, 45.5666666667, 46.7666666667, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41190));
		wktString = CoordSys.createFromPRJ("\"Wisconsin 4802, Central Zone (1927)\", 3, 62, 8, -90, 43.8333333333, 44.25, 45.5, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41191));
		wktString = CoordSys.createFromPRJ("\"Wisconsin 4802, Central Zone (1983, US Survey feet)\", 3, 74, 8, -90, 43.8333333333, 44.25, 45.5, 1968500, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41192));
		wktString = CoordSys.createFromPRJ("\"Wisconsin 4802, Central Zone (1983, meters)\", 3, 74, 7, -90, 43.8333333333, 44.25, 45.5, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41193));
		wktString = CoordSys.createFromPRJ("\"Wisconsin 4803, Southern Zone (1927)\", 3, 62, 8, -90, 42, 42.7333333333, 44.0666666667, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41194));
		wktString = CoordSys.createFromPRJ("\"Wisconsin 4803, Southern Zone (1983, US Survey feet)\", 3, 74, 8, -90, 42, 42.7333333333, 44.0666666667, 1968500, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(41195));
		wktString = CoordSys.createFromPRJ("\"Wisconsin 4803, Southern Zone (1983, meters)\", 3, 74, 7, -90, 42, 42.7333333333, 44.0666666667, 600000, 0").createMapBasicString();
		// 41196 ends this run; the next registration jumps to 49152. No SRID in between is in
		// sridLookup, so each of them resolves to null.
		addSridEntry(wktString, new Integer(41196));

		// register projection type 10 (Mercator) based SRIDs

		wktString = CoordSys.createFromPRJ("\"Conformal Projection (Africa)\", 10, 0, 0, 20").createMapBasicString();
		// A block of four SRIDs, 49152 to 49155, whose literals carry only four numbers after the
		// name, fewer than the preceding blocks. This class passes each shape to createFromPRJ
		// unchanged and does not check how many numbers there are.
		addSridEntry(wktString, new Integer(49152));
		wktString = CoordSys.createFromPRJ("\"Conformal Projection (Central America)\", 10, 0, 0, -85.5").createMapBasicString();
		addSridEntry(wktString, new Integer(49153));
		wktString = CoordSys.createFromPRJ("\"Conformal Projection (South America)\", 10, 0, 0, -60").createMapBasicString();
		addSridEntry(wktString, new Integer(49154));
		// The only entry in this block with non-zero second and third values (62, 7). The three
		// entries above use 0, 0 and differ only in their last number.
		wktString = CoordSys.createFromPRJ("\"Mercator\", 10, 62, 7, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(49155));

		// register projection type 8 (UTM, state plane, Gauss-Kruger and similar grids) based SRIDs

		wktString = CoordSys.createFromPRJ("\"AMG Zone 47 (AGD 66)\", 8, 12, 7, 99, 0, 0.9996, 500000, 10000000").createMapBasicString();
		// Starts the largest run: 538 entries from 81920 to 82459, all with 8 as the first numeric
		// argument and eight numbers after the name. 82104 and 82180 are never assigned.
		addSridEntry(wktString, new Integer(81920));
		// AMG zones come in pairs that differ only in the second value (12 and 13), so each zone
		// takes two adjacent SRIDs. 24 entries cover zones 47 to 58.
		wktString = CoordSys.createFromPRJ("\"AMG Zone 47 (AGD 84)\", 8, 13, 7, 99, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81921));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 48 (AGD 66)\", 8, 12, 7, 105, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81922));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 48 (AGD 84)\", 8, 13, 7, 105, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81923));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 49 (AGD 66)\", 8, 12, 7, 111, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81924));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 49 (AGD 84)\", 8, 13, 7, 111, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81925));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 50 (AGD 66)\", 8, 12, 7, 117, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81926));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 50 (AGD 84)\", 8, 13, 7, 117, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81927));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 51 (AGD 66)\", 8, 12, 7, 123, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81928));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 51 (AGD 84)\", 8, 13, 7, 123, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81929));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 52 (AGD 66)\", 8, 12, 7, 129, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81930));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 52 (AGD 84)\", 8, 13, 7, 129, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81931));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 53 (AGD 66)\", 8, 12, 7, 135, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81932));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 53 (AGD 84)\", 8, 13, 7, 135, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81933));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 54 (AGD 66)\", 8, 12, 7, 141, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81934));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 54 (AGD 84)\", 8, 13, 7, 141, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81935));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 55 (AGD 66)\", 8, 12, 7, 147, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81936));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 55 (AGD 84)\", 8, 13, 7, 147, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81937));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 56 (AGD 66)\", 8, 12, 7, 153, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81938));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 56 (AGD 84)\", 8, 13, 7, 153, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81939));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 57 (AGD 66)\", 8, 12, 7, 159, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81940));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 57 (AGD 84)\", 8, 13, 7, 159, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81941));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 58 (AGD 66)\", 8, 12, 7, 165, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81942));
		wktString = CoordSys.createFromPRJ("\"AMG Zone 58 (AGD 84)\", 8, 13, 7, 165, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(81943));
		// The US state-plane entries in this run keep the order used in the 40960 run: 1927 first,
		// then 1983 US Survey feet, then 1983 meters. Arizona adds a 1983 feet entry to each of
		// its zones.
		wktString = CoordSys.createFromPRJ("\"Alabama 0101, Eastern Zone (1927)\", 8, 62, 8, -85.8333333333, 30.5, 0.99996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81944));
		wktString = CoordSys.createFromPRJ("\"Alabama 0101, Eastern Zone (1983, US Survey feet)\", 8, 74, 8, -85.8333333333, 30.5, 0.99996, 656166.6667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81945));
		wktString = CoordSys.createFromPRJ("\"Alabama 0101, Eastern Zone (1983, meters)\", 8, 74, 7, -85.8333333333, 30.5, 0.99996, 200000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81946));
		wktString = CoordSys.createFromPRJ("\"Alabama 0102, Western Zone (1927)\", 8, 62, 8, -87.5, 30, 0.9999333333, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81947));
		// The fifth value is written 30.0 here and 30 in the 1927 entry. The key is the rendered
		// string, so the literal's spelling has no direct effect on matching.
		wktString = CoordSys.createFromPRJ("\"Alabama 0102, Western Zone (1983, US Survey feet)\", 8, 74, 8, -87.5, 30.0, 0.9999333333, 1968500, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81948));
		wktString = CoordSys.createFromPRJ("\"Alabama 0102, Western Zone (1983, meters)\", 8, 74, 7, -87.5, 30.0, 0.9999333333, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81949));
		// Alaska zones 2 to 9 take three entries each, 81950 to 81973. Zone 1 uses first argument
		// 7 and is registered from 172032, and zone 10 sits in the 40960 run.
		wktString = CoordSys.createFromPRJ("\"Alaska 5002, Zone 2 (1927)\", 8, 63, 8, -142, 54, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81950));
		wktString = CoordSys.createFromPRJ("\"Alaska 5002, Zone 2 (1983, US Survey feet)\", 8, 74, 8, -142, 54, 0.9999, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81951));
		wktString = CoordSys.createFromPRJ("\"Alaska 5002, Zone 2 (1983, meters)\", 8, 74, 7, -142, 54, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81952));
		wktString = CoordSys.createFromPRJ("\"Alaska 5003, Zone 3 (1927)\", 8, 63, 8, -146, 54, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81953));
		wktString = CoordSys.createFromPRJ("\"Alaska 5003, Zone 3 (1983, US Survey feet)\", 8, 74, 8, -146, 54, 0.9999, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81954));
		wktString = CoordSys.createFromPRJ("\"Alaska 5003, Zone 3 (1983, meters)\", 8, 74, 7, -146, 54, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81955));
		wktString = CoordSys.createFromPRJ("\"Alaska 5004, Zone 4 (1927)\", 8, 63, 8, -150, 54, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81956));
		wktString = CoordSys.createFromPRJ("\"Alaska 5004, Zone 4 (1983, US Survey feet)\", 8, 74, 8, -150, 54, 0.9999, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81957));
		wktString = CoordSys.createFromPRJ("\"Alaska 5004, Zone 4 (1983, meters)\", 8, 74, 7, -150, 54, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81958));
		wktString = CoordSys.createFromPRJ("\"Alaska 5005, Zone 5 (1927)\", 8, 63, 8, -154, 54, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81959));
		wktString = CoordSys.createFromPRJ("\"Alaska 5005, Zone 5 (1983, US Survey feet)\", 8, 74, 8, -154, 54, 0.9999, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81960));
		wktString = CoordSys.createFromPRJ("\"Alaska 5005, Zone 5 (1983, meters)\", 8, 74, 7, -154, 54, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81961));
		wktString = CoordSys.createFromPRJ("\"Alaska 5006, Zone 6 (1927)\", 8, 63, 8, -158, 54, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81962));
		wktString = CoordSys.createFromPRJ("\"Alaska 5006, Zone 6 (1983, US Survey feet)\", 8, 74, 8, -158, 54, 0.9999, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81963));
		wktString = CoordSys.createFromPRJ("\"Alaska 5006, Zone 6 (1983, meters)\", 8, 74, 7, -158, 54, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81964));
		wktString = CoordSys.createFromPRJ("\"Alaska 5007, Zone 7 (1927)\", 8, 63, 8, -162, 54, 0.9999, 700000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81965));
		wktString = CoordSys.createFromPRJ("\"Alaska 5007, Zone 7 (1983, US Survey feet)\", 8, 74, 8, -162, 54, 0.9999, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81966));
		wktString = CoordSys.createFromPRJ("\"Alaska 5007, Zone 7 (1983, meters)\", 8, 74, 7, -162, 54, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81967));
		wktString = CoordSys.createFromPRJ("\"Alaska 5008, Zone 8 (1927)\", 8, 63, 8, -166, 54, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81968));
		wktString = CoordSys.createFromPRJ("\"Alaska 5008, Zone 8 (1983, US Survey feet)\", 8, 74, 8, -166, 54, 0.9999, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81969));
		wktString = CoordSys.createFromPRJ("\"Alaska 5008, Zone 8 (1983, meters)\", 8, 74, 7, -166, 54, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81970));
		wktString = CoordSys.createFromPRJ("\"Alaska 5009, Zone 9 (1927)\", 8, 63, 8, -170, 54, 0.9999, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81971));
		wktString = CoordSys.createFromPRJ("\"Alaska 5009, Zone 9 (1983, US Survey feet)\", 8, 74, 8, -170, 54, 0.9999, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81972));
		wktString = CoordSys.createFromPRJ("\"Alaska 5009, Zone 9 (1983, meters)\", 8, 74, 7, -170, 54, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81973));
		// The first of the circuit entries. They share 31 and 7 in the second and third positions
		// and mostly end in 1, 300000, 700000. Because the run is sorted by name, they are spread
		// through it rather than kept together.
		wktString = CoordSys.createFromPRJ("\"Amuri Circuit\", 8, 31, 7, 173.010133389, -42.689116583, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(81974));
		wktString = CoordSys.createFromPRJ("\"Arizona 0201, Eastern Zone (1927)\", 8, 62, 8, -110.1666666667, 31, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81975));
		wktString = CoordSys.createFromPRJ("\"Arizona 0201, Eastern Zone (1983, US Survey feet)\", 8, 74, 8, -110.1666666667, 31, 0.9999, 699998.6, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81976));
		wktString = CoordSys.createFromPRJ("\"Arizona 0201, Eastern Zone (1983, feet)\", 8, 74, 3, -110.1666666667, 31, 0.9999, 700000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81977));
		wktString = CoordSys.createFromPRJ("\"Arizona 0201, Eastern Zone (1983, meters)\", 8, 74, 7, -110.1666666667, 31, 0.9999, 213360, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81978));
		wktString = CoordSys.createFromPRJ("\"Arizona 0202, Central Zone (1927)\", 8, 62, 8, -111.9166666667, 31, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81979));
		wktString = CoordSys.createFromPRJ("\"Arizona 0202, Central Zone (1983, US Survey feet)\", 8, 74, 8, -111.9166666667, 31, 0.9999, 699998.6, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81980));
		wktString = CoordSys.createFromPRJ("\"Arizona 0202, Central Zone (1983, feet)\", 8, 74, 3, -111.9166666667, 31, 0.9999, 700000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81981));
		wktString = CoordSys.createFromPRJ("\"Arizona 0202, Central Zone (1983, meters)\", 8, 74, 7, -111.9166666667, 31, 0.9999, 213360, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81982));
		wktString = CoordSys.createFromPRJ("\"Arizona 0203, Western Zone (1927)\", 8, 62, 8, -113.75, 31, 0.9999333333, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81983));
		wktString = CoordSys.createFromPRJ("\"Arizona 0203, Western Zone (1983, US Survey feet)\", 8, 74, 8, -113.75, 31, 0.9999333333, 699998.6, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81984));
		wktString = CoordSys.createFromPRJ("\"Arizona 0203, Western Zone (1983, feet)\", 8, 74, 3, -113.75, 31, 0.9999333333, 700000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81985));
		wktString = CoordSys.createFromPRJ("\"Arizona 0203, Western Zone (1983, meters)\", 8, 74, 7, -113.75, 31, 0.9999333333, 213360, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81986));
		wktString = CoordSys.createFromPRJ("\"Bay of Plenty Circuit\", 8, 31, 7, 176.466197250, -37.761249806, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(81987));
		// One of the few circuit entries whose last two values are not exactly 300000 and 700000.
		// As with all entries, only the rendered string decides what matches it.
		wktString = CoordSys.createFromPRJ("\"Bluff Circuit\", 8, 31, 7, 168.342872000, -46.600009611, 1, 300002.66, 699999.58").createMapBasicString();
		addSridEntry(wktString, new Integer(81988));
		// British National Grid and British OSGRS80 Grid, at 81989 and 81990, differ only in the
		// second value, 79 against 33.
		wktString = CoordSys.createFromPRJ("\"British National Grid\", 8, 79, 7, -2, 49, 0.9996012717, 400000, -100000").createMapBasicString();
		addSridEntry(wktString, new Integer(81989));
		wktString = CoordSys.createFromPRJ("\"British OSGRS80 Grid\", 8, 33, 7, -2, 49, 0.9996012717, 400000, -100000").createMapBasicString();
		addSridEntry(wktString, new Integer(81990));
		wktString = CoordSys.createFromPRJ("\"Buller Circuit\", 8, 31, 7, 171.581260056, -41.810802861, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(81991));
		wktString = CoordSys.createFromPRJ("\"Collingwood Circuit\", 8, 31, 7, 172.672046500, -40.714759056, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(81992));
		// The conformal India entry is here at 81993, while the equal-area India entry is 32772 in
		// the 32768 block.
		wktString = CoordSys.createFromPRJ("\"Conformal Projection (India)\", 8, 0, 0, 78, 0, 1.0, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81993));
		wktString = CoordSys.createFromPRJ("\"Delaware 0700 (1927)\", 8, 62, 8, -75.4166666667, 38, 0.999995, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81994));
		wktString = CoordSys.createFromPRJ("\"Delaware 0700 (1983, US Survey feet)\", 8, 74, 8, -75.4166666667, 38, 0.999995, 656166.6667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81995));
		wktString = CoordSys.createFromPRJ("\"Delaware 0700 (1983, meters)\", 8, 74, 7, -75.4166666667, 38, 0.999995, 200000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81996));
		wktString = CoordSys.createFromPRJ("\"Florida 0901, Eastern Zone (1927)\", 8, 62, 8, -81, 24.3333333333, 0.9999411765, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81997));
		wktString = CoordSys.createFromPRJ("\"Florida 0901, Eastern Zone (1983, US Survey feet)\", 8, 74, 8, -81, 24.3333333333, 0.9999411765, 656166.6667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81998));
		wktString = CoordSys.createFromPRJ("\"Florida 0901, Eastern Zone (1983, meters)\", 8, 74, 7, -81, 24.3333333333, 0.9999411765, 200000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(81999));
		wktString = CoordSys.createFromPRJ("\"Florida 0902, Western Zone (1927)\", 8, 62, 8, -82, 24.3333333333, 0.9999411765, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82000));
		wktString = CoordSys.createFromPRJ("\"Florida 0902, Western Zone (1983, US Survey feet)\", 8, 74, 8, -82, 24.3333333333, 0.9999411765, 656166.6667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82001));
		wktString = CoordSys.createFromPRJ("\"Florida 0902, Western Zone (1983, meters)\", 8, 74, 7, -82, 24.3333333333, 0.9999411765, 200000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82002));
		// GK entries are sorted as text, so zone 10 follows zone 1 and zone 2 comes after zone 19.
		// DHDN and Pulkovo 1942 entries with the same zone number sit side by side. The
		// second-to-last value grows by 1000000 per zone: 1500000 for zone 1 and 10500000 for zone
		// 10.
		wktString = CoordSys.createFromPRJ("\"GK Zone 1 (DHDN)\", 8, 1000, 7, 3, 0, 1, 1500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82003));
		wktString = CoordSys.createFromPRJ("\"GK Zone 1 (Pulkovo 1942)\", 8, 1001, 7, 3, 0, 1, 1500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82004));
		// Pulkovo zones step their fourth value by 6 (zone 10 has 57, zone 11 has 63). DHDN zones
		// step by 3 (zone 2 has 6, zone 3 has 9).
		wktString = CoordSys.createFromPRJ("\"GK Zone 10 (Pulkovo 1942)\", 8, 1001, 7, 57, 0, 1, 10500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82005));
		wktString = CoordSys.createFromPRJ("\"GK Zone 11 (Pulkovo 1942)\", 8, 1001, 7, 63, 0, 1, 11500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82006));
		wktString = CoordSys.createFromPRJ("\"GK Zone 12 (Pulkovo 1942)\", 8, 1001, 7, 69, 0, 1, 12500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82007));
		wktString = CoordSys.createFromPRJ("\"GK Zone 13 (Pulkovo 1942)\", 8, 1001, 7, 75, 0, 1, 13500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82008));
		wktString = CoordSys.createFromPRJ("\"GK Zone 14 (Pulkovo 1942)\", 8, 1001, 7, 81, 0, 1, 14500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82009));
		wktString = CoordSys.createFromPRJ("\"GK Zone 15 (Pulkovo 1942)\", 8, 1001, 7, 87, 0, 1, 15500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82010));
		wktString = CoordSys.createFromPRJ("\"GK Zone 16 (Pulkovo 1942)\", 8, 1001, 7, 93, 0, 1, 16500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82011));
		wktString = CoordSys.createFromPRJ("\"GK Zone 17 (Pulkovo 1942)\", 8, 1001, 7, 99, 0, 1, 17500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82012));
		wktString = CoordSys.createFromPRJ("\"GK Zone 18 (Pulkovo 1942)\", 8, 1001, 7, 105, 0, 1, 18500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82013));
		wktString = CoordSys.createFromPRJ("\"GK Zone 19 (Pulkovo 1942)\", 8, 1001, 7, 111, 0, 1, 19500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82014));
		wktString = CoordSys.createFromPRJ("\"GK Zone 2 (DHDN)\", 8, 1000, 7, 6, 0, 1, 2500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82015));
		wktString = CoordSys.createFromPRJ("\"GK Zone 2 (Pulkovo 1942)\", 8, 1001, 7, 9, 0, 1, 2500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82016));
		wktString = CoordSys.createFromPRJ("\"GK Zone 20 (Pulkovo 1942)\", 8, 1001, 7, 117, 0, 1, 20500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82017));
		wktString = CoordSys.createFromPRJ("\"GK Zone 21 (Pulkovo 1942)\", 8, 1001, 7, 123, 0, 1, 21500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82018));
		wktString = CoordSys.createFromPRJ("\"GK Zone 22 (Pulkovo 1942)\", 8, 1001, 7, 129, 0, 1, 22500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82019));
		wktString = CoordSys.createFromPRJ("\"GK Zone 23 (Pulkovo 1942)\", 8, 1001, 7, 135, 0, 1, 23500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82020));
		wktString = CoordSys.createFromPRJ("\"GK Zone 24 (Pulkovo 1942)\", 8, 1001, 7, 141, 0, 1, 24500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82021));
		wktString = CoordSys.createFromPRJ("\"GK Zone 25 (Pulkovo 1942)\", 8, 1001, 7, 147, 0, 1, 25500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82022));
		wktString = CoordSys.createFromPRJ("\"GK Zone 26 (Pulkovo 1942)\", 8, 1001, 7, 153, 0, 1, 26500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82023));
		wktString = CoordSys.createFromPRJ("\"GK Zone 27 (Pulkovo 1942)\", 8, 1001, 7, 159, 0, 1, 27500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82024));
		wktString = CoordSys.createFromPRJ("\"GK Zone 28 (Pulkovo 1942)\", 8, 1001, 7, 165, 0, 1, 28500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82025));
		wktString = CoordSys.createFromPRJ("\"GK Zone 29 (Pulkovo 1942)\", 8, 1001, 7, 171, 0, 1, 29500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82026));
		wktString = CoordSys.createFromPRJ("\"GK Zone 3 (DHDN)\", 8, 1000, 7, 9, 0, 1, 3500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82027));
		wktString = CoordSys.createFromPRJ("\"GK Zone 3 (Pulkovo 1942)\", 8, 1001, 7, 15, 0, 1, 3500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82028));
		wktString = CoordSys.createFromPRJ("\"GK Zone 30 (Pulkovo 1942)\", 8, 1001, 7, 177, 0, 1, 30500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82029));
		// Zone 31's fourth value is -177 after zone 30's 177, so the 6-degree step wraps around
		// 360. Zone 32 continues at -171.
		wktString = CoordSys.createFromPRJ("\"GK Zone 31 (Pulkovo 1942)\", 8, 1001, 7, -177, 0, 1, 31500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82030));
		wktString = CoordSys.createFromPRJ("\"GK Zone 32 (Pulkovo 1942)\", 8, 1001, 7, -171, 0, 1, 32500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82031));
		wktString = CoordSys.createFromPRJ("\"GK Zone 4 (DHDN)\", 8, 1000, 7, 12, 0, 1, 4500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82032));
		wktString = CoordSys.createFromPRJ("\"GK Zone 4 (Pulkovo 1942)\", 8, 1001, 7, 21, 0, 1, 4500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82033));
		wktString = CoordSys.createFromPRJ("\"GK Zone 5 (DHDN)\", 8, 1000, 7, 15, 0, 1, 5500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82034));
		wktString = CoordSys.createFromPRJ("\"GK Zone 5 (Pulkovo 1942)\", 8, 1001, 7, 27, 0, 1, 5500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82035));
		wktString = CoordSys.createFromPRJ("\"GK Zone 6 (Pulkovo 1942)\", 8, 1001, 7, 33, 0, 1, 6500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82036));
		wktString = CoordSys.createFromPRJ("\"GK Zone 7 (Pulkovo 1942)\", 8, 1001, 7, 39, 0, 1, 7500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82037));
		wktString = CoordSys.createFromPRJ("\"GK Zone 8 (Pulkovo 1942)\", 8, 1001, 7, 45, 0, 1, 8500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82038));
		wktString = CoordSys.createFromPRJ("\"GK Zone 9 (Pulkovo 1942)\", 8, 1001, 7, 51, 0, 1, 9500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82039));
		wktString = CoordSys.createFromPRJ("\"Gawler Circuit\", 8, 31, 7, 171.360748472, -43.748711556, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82040));
		wktString = CoordSys.createFromPRJ("\"Georgia 1001, Eastern Zone (1927)\", 8, 62, 8, -82.1666666667, 30, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82041));
		wktString = CoordSys.createFromPRJ("\"Georgia 1001, Eastern Zone (1983, US Survey feet)\", 8, 74, 8, -82.1666666667, 30, 0.9999, 656166.6667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82042));
		wktString = CoordSys.createFromPRJ("\"Georgia 1001, Eastern Zone (1983, meters)\", 8, 74, 7, -82.1666666667, 30, 0.9999, 200000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82043));
		wktString = CoordSys.createFromPRJ("\"Georgia 1002, Western Zone (1927)\", 8, 62, 8, -84.1666666667, 30, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82044));
		wktString = CoordSys.createFromPRJ("\"Georgia 1002, Western Zone (1983, US Survey feet)\", 8, 74, 8, -84.1666666667, 30, 0.9999, 2296583.333, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82045));
		wktString = CoordSys.createFromPRJ("\"Georgia 1002, Western Zone (1983, meters)\", 8, 74, 7, -84.1666666667, 30, 0.9999, 700000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82046));
		wktString = CoordSys.createFromPRJ("\"Grey Circuit\", 8, 31, 7, 171.549771306, -42.333694278, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82047));
		wktString = CoordSys.createFromPRJ("\"Hawaii 5101, Zone 1 (1927)\", 8, 62, 8, -155.5, 18.8333333333, 0.9999666667, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82048));
		wktString = CoordSys.createFromPRJ("\"Hawaii 5101, Zone 1 (1983, US Survey feet)\", 8, 74, 8, -155.5, 18.8333333333, 0.9999666667, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82049));
		wktString = CoordSys.createFromPRJ("\"Hawaii 5101, Zone 1 (1983, meters)\", 8, 74, 7, -155.5, 18.8333333333, 0.9999666667, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82050));
		wktString = CoordSys.createFromPRJ("\"Hawaii 5102, Zone 2 (1927)\", 8, 62, 8, -156.6666666667, 20.3333333333, 0.9999666667, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82051));
		wktString = CoordSys.createFromPRJ("\"Hawaii 5102, Zone 2 (1983, US Survey feet)\", 8, 74, 8, -156.6666666667, 20.3333333333, 0.9999666667, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82052));
		wktString = CoordSys.createFromPRJ("\"Hawaii 5102, Zone 2 (1983, meters)\", 8, 74, 7, -156.6666666667, 20.3333333333, 0.9999666667, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82053));
		wktString = CoordSys.createFromPRJ("\"Hawaii 5103, Zone 3 (1927)\", 8, 62, 8, -158, 21.1666666667, 0.99999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82054));
		wktString = CoordSys.createFromPRJ("\"Hawaii 5103, Zone 3 (1983, US Survey feet)\", 8, 74, 8, -158, 21.1666666667, 0.99999, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82055));
		wktString = CoordSys.createFromPRJ("\"Hawaii 5103, Zone 3 (1983, meters)\", 8, 74, 7, -158, 21.1666666667, 0.99999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82056));
		wktString = CoordSys.createFromPRJ("\"Hawaii 5104, Zone 4 (1927)\", 8, 62, 8, -159.5, 21.8333333333, 0.99999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82057));
		wktString = CoordSys.createFromPRJ("\"Hawaii 5104, Zone 4 (1983, US Survey feet)\", 8, 74, 8, -159.5, 21.8333333333, 0.99999, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82058));
		wktString = CoordSys.createFromPRJ("\"Hawaii 5104, Zone 4 (1983, meters)\", 8, 74, 7, -159.5, 21.8333333333, 0.99999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82059));
		wktString = CoordSys.createFromPRJ("\"Hawaii 5105, Zone 5 (1927)\", 8, 62, 8, -160.1666666667, 21.6666666667, 1, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82060));
		wktString = CoordSys.createFromPRJ("\"Hawaii 5105, Zone 5 (1983, US Survey feet)\", 8, 74, 8, -160.1666666667, 21.6666666667, 1, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82061));
		wktString = CoordSys.createFromPRJ("\"Hawaii 5105, Zone 5 (1983, meters)\", 8, 74, 7, -160.1666666667, 21.6666666667, 1, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82062));
		wktString = CoordSys.createFromPRJ("\"Hawkes Bay Circuit\", 8, 31, 7, 176.673680528, -39.650929306, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82063));
		wktString = CoordSys.createFromPRJ("\"Hokitika Circuit\", 8, 31, 7, 170.979993500, -42.886322361, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82064));
		wktString = CoordSys.createFromPRJ("\"Idaho 1101, Eastern Zone (1927)\", 8, 62, 8, -112.1666666667, 41.6666666667, 0.9999473684, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82065));
		wktString = CoordSys.createFromPRJ("\"Idaho 1101, Eastern Zone (1983, US Survey feet)\", 8, 74, 8, -112.1666666667, 41.6666666667, 0.9999473684, 656166.6667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82066));
		wktString = CoordSys.createFromPRJ("\"Idaho 1101, Eastern Zone (1983, meters)\", 8, 74, 7, -112.1666666667, 41.6666666667, 0.9999473684, 200000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82067));
		wktString = CoordSys.createFromPRJ("\"Idaho 1102, Central Zone (1927)\", 8, 62, 8, -114, 41.6666666667, 0.9999473684, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82068));
		wktString = CoordSys.createFromPRJ("\"Idaho 1102, Central Zone (1983, US Survey feet)\", 8, 74, 8, -114, 41.6666666667, 0.9999473684, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82069));
		wktString = CoordSys.createFromPRJ("\"Idaho 1102, Central Zone (1983, meters)\", 8, 74, 7, -114, 41.6666666667, 0.9999473684, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82070));
		wktString = CoordSys.createFromPRJ("\"Idaho 1103, Western Zone (1927)\", 8, 62, 8, -115.75, 41.6666666667, 0.9999333333, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82071));
		wktString = CoordSys.createFromPRJ("\"Idaho 1103, Western Zone (1983, US Survey feet)\", 8, 74, 8, -115.75, 41.6666666667, 0.9999333333, 2624666.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82072));
		wktString = CoordSys.createFromPRJ("\"Idaho 1103, Western Zone (1983, meters)\", 8, 74, 7, -115.75, 41.6666666667, 0.9999333333, 800000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82073));
		wktString = CoordSys.createFromPRJ("\"Illinois 1201, Eastern Zone (1927)\", 8, 62, 8, -88.3333333333, 36.6666666667, 0.999975, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82074));
		wktString = CoordSys.createFromPRJ("\"Illinois 1201, Eastern Zone (1983, US Survey feet)\", 8, 74, 8, -88.3333333333, 36.6666666667, 0.999975, 984250, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82075));
		wktString = CoordSys.createFromPRJ("\"Illinois 1201, Eastern Zone (1983, meters)\", 8, 74, 7, -88.3333333333, 36.6666666667, 0.999975, 300000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82076));
		wktString = CoordSys.createFromPRJ("\"Illinois 1202, Western Zone (1927)\", 8, 62, 8, -90.1666666667, 36.6666666667, 0.9999411765, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82077));
		wktString = CoordSys.createFromPRJ("\"Illinois 1202, Western Zone (1983, US Survey feet)\", 8, 74, 8, -90.1666666667, 36.6666666667, 0.9999411765, 2296583.333, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82078));
		wktString = CoordSys.createFromPRJ("\"Illinois 1202, Western Zone (1983, meters)\", 8, 74, 7, -90.1666666667, 36.6666666667, 0.9999411765, 700000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82079));
		wktString = CoordSys.createFromPRJ("\"Indiana 1301, Eastern Zone (1927)\", 8, 62, 8, -85.6666666667, 37.5, 0.9999666667, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82080));
		wktString = CoordSys.createFromPRJ("\"Indiana 1301, Eastern Zone (1983, US Survey feet)\", 8, 74, 8, -85.6666666667, 37.5, 0.9999666667, 328083.3333, 820208.3333").createMapBasicString();
		addSridEntry(wktString, new Integer(82081));
		wktString = CoordSys.createFromPRJ("\"Indiana 1301, Eastern Zone (1983, meters)\", 8, 74, 7, -85.6666666667, 37.5, 0.9999666667, 100000, 250000").createMapBasicString();
		addSridEntry(wktString, new Integer(82082));
		wktString = CoordSys.createFromPRJ("\"Indiana 1302, Western Zone (1927)\", 8, 62, 8, -87.0833333333, 37.5, 0.9999666667, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82083));
		wktString = CoordSys.createFromPRJ("\"Indiana 1302, Western Zone (1983, US Survey feet)\", 8, 74, 8, -87.0833333333, 37.5, 0.9999666667, 2952750, 820208.3333").createMapBasicString();
		addSridEntry(wktString, new Integer(82084));
		wktString = CoordSys.createFromPRJ("\"Indiana 1302, Western Zone (1983, meters)\", 8, 74, 7, -87.0833333333, 37.5, 0.9999666667, 900000, 250000").createMapBasicString();
		addSridEntry(wktString, new Integer(82085));
		wktString = CoordSys.createFromPRJ("\"Irish Transverse Mercator Grid\", 8, 42, 7, -8, 53.5, 1.000035, 200000, 250000").createMapBasicString();
		addSridEntry(wktString, new Integer(82086));
		wktString = CoordSys.createFromPRJ("\"Italian National System (Gauss-Boaga), Zone 1 (West)\", 8, 87, 7, 9, 0, 0.9996, 1500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82087));
		wktString = CoordSys.createFromPRJ("\"Italian National System (Gauss-Boaga), Zone 2 (East)\", 8, 87, 7, 15, 0, 0.9996, 2520000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82088));
		wktString = CoordSys.createFromPRJ("\"Jacksons Bay Circuit\", 8, 31, 7, 168.606267000, -43.977802889, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82089));
		// The Japanese zones are sorted as Roman-numeral text (I, II, III, IV, IX, V and so on),
		// so the SRID order does not follow the zone numbers. All 18 zones share 97 and 7 and end
		// in 0, 0.
		wktString = CoordSys.createFromPRJ("\"Japanese Zone I\", 8, 97, 7, 129.5, 33, 0.9999, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82090));
		wktString = CoordSys.createFromPRJ("\"Japanese Zone II\", 8, 97, 7, 131, 33, 0.9999, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82091));
		wktString = CoordSys.createFromPRJ("\"Japanese Zone III\", 8, 97, 7, 132.166666, 36, 0.9999, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82092));
		wktString = CoordSys.createFromPRJ("\"Japanese Zone IV\", 8, 97, 7, 133.5, 33, 0.9999, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82093));
		wktString = CoordSys.createFromPRJ("\"Japanese Zone IX\", 8, 97, 7, 139.833333, 36, 0.9999, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82094));
		wktString = CoordSys.createFromPRJ("\"Japanese Zone V\", 8, 97, 7, 134.333333, 36, 0.9999, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82095));
		wktString = CoordSys.createFromPRJ("\"Japanese Zone VI\", 8, 97, 7, 136, 36, 0.9999, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82096));
		wktString = CoordSys.createFromPRJ("\"Japanese Zone VII\", 8, 97, 7, 137.166666, 36, 0.9999, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82097));
		wktString = CoordSys.createFromPRJ("\"Japanese Zone VIII\", 8, 97, 7, 138.5, 36, 0.9999, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82098));
		wktString = CoordSys.createFromPRJ("\"Japanese Zone X\", 8, 97, 7, 140.833333, 40, 0.9999, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82099));
		wktString = CoordSys.createFromPRJ("\"Japanese Zone XI\", 8, 97, 7, 140.25, 44, 0.9999, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82100));
		wktString = CoordSys.createFromPRJ("\"Japanese Zone XII\", 8, 97, 7, 142.25, 44, 0.9999, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82101));
		wktString = CoordSys.createFromPRJ("\"Japanese Zone XIII\", 8, 97, 7, 144.25, 44, 0.9999, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82102));
		wktString = CoordSys.createFromPRJ("\"Japanese Zone XIV\", 8, 97, 7, 142, 26, 0.9999, 0, 0").createMapBasicString();
		// The next entry is registered as 82105. 82104 is never registered, so
		// getCSFromSRID(82104) returns null.
		addSridEntry(wktString, new Integer(82103));
		wktString = CoordSys.createFromPRJ("\"Japanese Zone XV\", 8, 97, 7, 127.5, 26, 0.9999, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82105));
		wktString = CoordSys.createFromPRJ("\"Japanese Zone XVI\", 8, 97, 7, 124, 26, 0.9999, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82106));
		wktString = CoordSys.createFromPRJ("\"Japanese Zone XVII\", 8, 97, 7, 131, 26, 0.9999, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82107));
		wktString = CoordSys.createFromPRJ("\"Japanese Zone XVIII\", 8, 97, 7, 136, 20, 0.9999, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82108));
		wktString = CoordSys.createFromPRJ("\"Karamea Circuit\", 8, 31, 7, 172.109028194, -41.289911528, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82109));
		wktString = CoordSys.createFromPRJ("\"Lindis Peak Circuit\", 8, 31, 7, 169.467755083, -44.735267972, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82110));
		// Maine 102 sorts before Maine 1801 as text, because '0' comes before '8'. That is why
		// this 1983 US Survey feet entry precedes the 1927 entries and gets 82111.
		wktString = CoordSys.createFromPRJ("\"Maine 102, Western Zone (1983, US Survey feet)\", 8, 74, 8, -70.1666666667, 42.8333333333, 0.9999666667, 2952750, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82111));
		wktString = CoordSys.createFromPRJ("\"Maine 1801, Eastern Zone (1927)\", 8, 62, 8, -68.5, 43.8333333333, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82112));
		wktString = CoordSys.createFromPRJ("\"Maine 1801, Eastern Zone (1983, US Survey feet)\", 8, 74, 8, -68.5, 43.6666666667, 0.9999, 984250, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82113));
		wktString = CoordSys.createFromPRJ("\"Maine 1801, Eastern Zone (1983, meters)\", 8, 74, 7, -68.5, 43.6666666667, 0.9999, 300000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82114));
		wktString = CoordSys.createFromPRJ("\"Maine 1802, Western Zone (1927)\", 8, 62, 8, -70.1666666667, 42.8333333333, 0.9999666667, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82115));
		wktString = CoordSys.createFromPRJ("\"Maine 1802, Western Zone (1983, meters)\", 8, 74, 7, -70.1666666667, 42.8333333333, 0.9999666667, 900000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82116));
		wktString = CoordSys.createFromPRJ("\"Marlborough Circuit\", 8, 31, 7, 173.802074111, -41.544486667, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82117));
		wktString = CoordSys.createFromPRJ("\"Mississippi 2301, Eastern Zone (1927)\", 8, 62, 8, -88.8333333333, 29.6666666667, 0.999996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82118));
		wktString = CoordSys.createFromPRJ("\"Mississippi 2301, Eastern Zone (1983, US Survey feet)\", 8, 74, 8, -88.8333333333, 29.5, 0.99995, 984250, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82119));
		wktString = CoordSys.createFromPRJ("\"Mississippi 2301, Eastern Zone (1983, meters)\", 8, 74, 7, -88.8333333333, 29.5, 0.99995, 300000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82120));
		wktString = CoordSys.createFromPRJ("\"Mississippi 2302, Western Zone (1927)\", 8, 62, 8, -90.3333333333, 30.5, 0.9999411765, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82121));
		wktString = CoordSys.createFromPRJ("\"Mississippi 2302, Western Zone (1983, US Survey feet)\", 8, 74, 8, -90.3333333333, 29.5, 0.99995, 2296583.333, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82122));
		wktString = CoordSys.createFromPRJ("\"Mississippi 2302, Western Zone (1983, meters)\", 8, 74, 7, -90.3333333333, 29.5, 0.99995, 700000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82123));
		wktString = CoordSys.createFromPRJ("\"Missouri 2401, Eastern Zone (1927)\", 8, 62, 8, -90.5, 35.8333333333, 0.9999333333, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82124));
		wktString = CoordSys.createFromPRJ("\"Missouri 2401, Eastern Zone (1983, US Survey feet)\", 8, 74, 8, -90.5, 35.8333333333, 0.9999333333, 820208.3333, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82125));
		wktString = CoordSys.createFromPRJ("\"Missouri 2401, Eastern Zone (1983, meters)\", 8, 74, 7, -90.5, 35.8333333333, 0.9999333333, 250000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82126));
		wktString = CoordSys.createFromPRJ("\"Missouri 2402, Central Zone (1927)\", 8, 62, 8, -92.5, 35.8333333333, 0.9999333333, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82127));
		wktString = CoordSys.createFromPRJ("\"Missouri 2402, Central Zone (1983, US Survey feet)\", 8, 74, 8, -92.5, 35.8333333333, 0.9999333333, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82128));
		wktString = CoordSys.createFromPRJ("\"Missouri 2402, Central Zone (1983, meters)\", 8, 74, 7, -92.5, 35.8333333333, 0.9999333333, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82129));
		wktString = CoordSys.createFromPRJ("\"Missouri 2403, Western Zone (1927)\", 8, 62, 8, -94.5, 36.1666666667, 0.9999411765, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82130));
		wktString = CoordSys.createFromPRJ("\"Missouri 2403, Western Zone (1983, US Survey feet)\", 8, 74, 8, -94.5, 36.1666666667, 0.9999411765, 2788708.333, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82131));
		wktString = CoordSys.createFromPRJ("\"Missouri 2403, Western Zone (1983, meters)\", 8, 74, 7, -94.5, 36.1666666667, 0.9999411765, 850000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82132));
		wktString = CoordSys.createFromPRJ("\"Mt. Eden Circuit\", 8, 31, 7, 174.764339361, -36.879865278, 0.9999, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82133));
		wktString = CoordSys.createFromPRJ("\"Mt. Nicholas Circuit\", 8, 31, 7, 168.398641194, -45.132902583, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82134));
		wktString = CoordSys.createFromPRJ("\"Mt. Pleasant Circuit\", 8, 31, 7, 172.727193583, -43.590637583, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82135));
		wktString = CoordSys.createFromPRJ("\"Mt. York Circuit\", 8, 31, 7, 167.738861778, -45.563726167, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82136));
		// The two National Yard Grid entries have 4 in the third position, where the surrounding
		// circuit entries have 7.
		wktString = CoordSys.createFromPRJ("\"National Yard Grid (North Island)\", 8, 31, 4, 175.5, -39, 1, 300000, 400000").createMapBasicString();
		addSridEntry(wktString, new Integer(82137));
		wktString = CoordSys.createFromPRJ("\"National Yard Grid (South Island)\", 8, 31, 4, 171.5, -44, 1, 500000, 500000").createMapBasicString();
		addSridEntry(wktString, new Integer(82138));
		wktString = CoordSys.createFromPRJ("\"Nelson Circuit\", 8, 31, 7, 173.299316806, -41.274544722, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82139));
		// The space before the comma in this name makes it sort ahead of the 1927 entry for the
		// same zone, so the meters entry gets 82140 and the 1927 entry gets 82141.
		wktString = CoordSys.createFromPRJ("\"Nevada 2701 , Eastern Zone (1983, meters)\", 8, 74, 7, -115.5833333333, 34.75, 0.9999, 200000, 8000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82140));
		wktString = CoordSys.createFromPRJ("\"Nevada 2701, Eastern Zone (1927)\", 8, 62, 8, -115.5833333333, 34.75, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82141));
		wktString = CoordSys.createFromPRJ("\"Nevada 2701, Eastern Zone (1983, US Survey feet)\", 8, 74, 8, -115.5833333333, 34.75, 0.9999, 656166.6667, 26246666.67").createMapBasicString();
		addSridEntry(wktString, new Integer(82142));
		wktString = CoordSys.createFromPRJ("\"Nevada 2702, Central Zone (1927)\", 8, 62, 8, -116.6666666667, 34.75, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82143));
		wktString = CoordSys.createFromPRJ("\"Nevada 2702, Central Zone (1983, US Survey feet)\", 8, 74, 8, -116.6666666667, 34.75, 0.9999, 1640416.667, 19685000").createMapBasicString();
		addSridEntry(wktString, new Integer(82144));
		wktString = CoordSys.createFromPRJ("\"Nevada 2702, Central Zone (1983, meters)\", 8, 74, 7, -116.6666666667, 34.75, 0.9999, 500000, 6000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82145));
		wktString = CoordSys.createFromPRJ("\"Nevada 2703, Western Zone (1927)\", 8, 62, 8, -118.5833333333, 34.75, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82146));
		wktString = CoordSys.createFromPRJ("\"Nevada 2703, Western Zone (1983, US Survey feet)\", 8, 74, 8, -118.5833333333, 34.75, 0.9999, 2624666.667, 13123333.33").createMapBasicString();
		addSridEntry(wktString, new Integer(82147));
		wktString = CoordSys.createFromPRJ("\"Nevada 2703, Western Zone (1983, meters)\", 8, 74, 7, -118.5833333333, 34.75, 0.9999, 800000, 4000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82148));
		wktString = CoordSys.createFromPRJ("\"New Hampshire 2800 (1927)\", 8, 62, 8, -71.6666666667, 42.5, 0.9999666667, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82149));
		wktString = CoordSys.createFromPRJ("\"New Hampshire 2800 (1983, US Survey feet)\", 8, 74, 8, -71.6666666667, 42.5, 0.9999666667, 984250, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82150));
		wktString = CoordSys.createFromPRJ("\"New Hampshire 2800 (1983, meters)\", 8, 74, 7, -71.6666666667, 42.5, 0.9999666667, 300000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82151));
		wktString = CoordSys.createFromPRJ("\"New Jersey 2900 (1927)\", 8, 62, 8, -74.6666666667, 38.8333333333, 0.999975, 2000000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82152));
		wktString = CoordSys.createFromPRJ("\"New Jersey 2900 (1983, US Survey feet)\", 8, 74, 8, -74.5, 38.8333333334, 0.9999, 492125, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82153));
		wktString = CoordSys.createFromPRJ("\"New Jersey 2900 (1983, meters)\", 8, 74, 7, -74.5, 38.8333333334, 0.9999, 150000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82154));
		// Same effect as the Nevada entry: the space before the comma sorts this US Survey feet
		// entry first, giving it 82155 ahead of the 1927 entry at 82156.
		wktString = CoordSys.createFromPRJ("\"New Mexico 3001 , Eastern Zone (1983, US Survey feet)\", 8, 74, 8, -104.3333333333, 31, 0.9999090909, 541337.5, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82155));
		wktString = CoordSys.createFromPRJ("\"New Mexico 3001, Eastern Zone (1927)\", 8, 62, 8, -104.3333333333, 31, 0.9999090909, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82156));
		wktString = CoordSys.createFromPRJ("\"New Mexico 3001, Eastern Zone (1983, meters)\", 8, 74, 7, -104.3333333333, 31, 0.9999090909, 165000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82157));
		wktString = CoordSys.createFromPRJ("\"New Mexico 3002, Central Zone (1927)\", 8, 62, 8, -106.25, 31, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82158));
		wktString = CoordSys.createFromPRJ("\"New Mexico 3002, Central Zone (1983, US Survey feet)\", 8, 74, 8, -106.25, 31, 0.9999, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82159));
		wktString = CoordSys.createFromPRJ("\"New Mexico 3002, Central Zone (1983, meters)\", 8, 74, 7, -106.25, 31, 0.9999, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82160));
		wktString = CoordSys.createFromPRJ("\"New Mexico 3003, Western Zone (1927)\", 8, 62, 8, -107.8333333333, 31, 0.9999166667, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82161));
		wktString = CoordSys.createFromPRJ("\"New Mexico 3003, Western Zone (1983, US Survey feet)\", 8, 74, 8, -107.8333333333, 31, 0.9999166667, 2723091.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82162));
		wktString = CoordSys.createFromPRJ("\"New Mexico 3003, Western Zone (1983, meters)\", 8, 74, 7, -107.8333333333, 31, 0.9999166667, 830000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82163));
		wktString = CoordSys.createFromPRJ("\"New York 3101, Eastern Zone (1927)\", 8, 62, 8, -74.3333333333, 40, 0.9999666667, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82164));
		// Its numbers match the New Jersey 2900 US Survey feet entry at 82153 except for the last
		// digit of the fifth value, 3333 here and 3334 there. Whether the two render to different
		// keys depends on how createMapBasicString prints that value.
		wktString = CoordSys.createFromPRJ("\"New York 3101, Eastern Zone (1983, US Survey feet)\", 8, 74, 8, -74.5, 38.8333333333, 0.9999, 492125, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82165));
		wktString = CoordSys.createFromPRJ("\"New York 3101, Eastern Zone (1983, meters)\", 8, 74, 7, -74.5, 38.8333333333, 0.9999, 150000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82166));
		wktString = CoordSys.createFromPRJ("\"New York 3102, Central Zone (1927)\", 8, 62, 8, -76.5833333333, 40, 0.9999375, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82167));
		wktString = CoordSys.createFromPRJ("\"New York 3102, Central Zone (1983, US Survey feet)\", 8, 74, 8, -76.5833333333, 40, 0.9999375, 820208.3333, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82168));
		wktString = CoordSys.createFromPRJ("\"New York 3102, Central Zone (1983, meters)\", 8, 74, 7, -76.5833333333, 40, 0.9999375, 250000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82169));
		wktString = CoordSys.createFromPRJ("\"New York 3103, Western Zone (1927)\", 8, 62, 8, -78.5833333333, 40, 0.9999375, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82170));
		wktString = CoordSys.createFromPRJ("\"New York 3103, Western Zone (1983, US Survey feet)\", 8, 74, 8, -78.5833333333, 40, 0.9999375, 1148291.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82171));
		wktString = CoordSys.createFromPRJ("\"New York 3103, Western Zone (1983, meters)\", 8, 74, 7, -78.5833333333, 40, 0.9999375, 350000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82172));
		wktString = CoordSys.createFromPRJ("\"North Taieri Circuit\", 8, 31, 7, 170.282589111, -45.861513361, 0.99996, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82173));
		wktString = CoordSys.createFromPRJ("\"Observation Pt. Circuit\", 8, 31, 7, 170.628595167, -45.816196611, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82174));
		wktString = CoordSys.createFromPRJ("\"Okarito Circuit\", 8, 31, 7, 170.260925833, -43.110128139, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82175));
		// The three Portuguese entries, 82176 to 82178, share the fourth to seventh values and
		// differ in the second. Only D73 has non-zero final values.
		wktString = CoordSys.createFromPRJ("\"Portuguese National System (D73)\", 8, 114, 7, -8.1319061111, 39.6666666667, 1, 180.598, -86.99").createMapBasicString();
		addSridEntry(wktString, new Integer(82176));
		wktString = CoordSys.createFromPRJ("\"Portuguese National System (DLx)\", 8, 113, 7, -8.1319061111, 39.6666666667, 1, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82177));
		wktString = CoordSys.createFromPRJ("\"Portuguese National System (WGS 84)\", 8, 104, 7, -8.1319061111, 39.6666666667, 1, 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82178));
		wktString = CoordSys.createFromPRJ("\"Poverty Bay Circuit\", 8, 31, 7, 177.885636278, -38.624702778, 1, 300000, 700000").createMapBasicString();
		// The next registration is 82181. 82180 is never passed to addSridEntry, so it resolves to
		// null.
		addSridEntry(wktString, new Integer(82179));
		// Quebec MTM entries come in pairs that differ only in the second value, 66 against 74.
		// Text ordering puts zone 10 before zones 2 to 9.
		wktString = CoordSys.createFromPRJ("\"Quebec MTM Zone 10 (NAD 27)\", 8, 66, 7, -79.5, 0, 0.9999, 304800, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82181));
		wktString = CoordSys.createFromPRJ("\"Quebec MTM Zone 10 (NAD 83)\", 8, 74, 7, -79.5, 0, 0.9999, 304800, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82182));
		wktString = CoordSys.createFromPRJ("\"Quebec MTM Zone 2 (NAD 27)\", 8, 66, 7, -55.5, 0, 0.9999, 304800, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82183));
		wktString = CoordSys.createFromPRJ("\"Quebec MTM Zone 2 (NAD 83)\", 8, 74, 7, -55.5, 0, 0.9999, 304800, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82184));
		wktString = CoordSys.createFromPRJ("\"Quebec MTM Zone 3 (NAD 27)\", 8, 66, 7, -58.5, 0, 0.9999, 304800, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82185));
		wktString = CoordSys.createFromPRJ("\"Quebec MTM Zone 3 (NAD 83)\", 8, 74, 7, -58.5, 0, 0.9999, 304800, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82186));
		wktString = CoordSys.createFromPRJ("\"Quebec MTM Zone 4 (NAD 27)\", 8, 66, 7, -61.5, 0, 0.9999, 304800, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82187));
		wktString = CoordSys.createFromPRJ("\"Quebec MTM Zone 4 (NAD 83)\", 8, 74, 7, -61.5, 0, 0.9999, 304800, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82188));
		wktString = CoordSys.createFromPRJ("\"Quebec MTM Zone 5 (NAD 27)\", 8, 66, 7, -64.5, 0, 0.9999, 304800, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82189));
		wktString = CoordSys.createFromPRJ("\"Quebec MTM Zone 5 (NAD 83)\", 8, 74, 7, -64.5, 0, 0.9999, 304800, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82190));
		wktString = CoordSys.createFromPRJ("\"Quebec MTM Zone 6 (NAD 27)\", 8, 66, 7, -67.5, 0, 0.9999, 304800, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82191));
		wktString = CoordSys.createFromPRJ("\"Quebec MTM Zone 6 (NAD 83)\", 8, 74, 7, -67.5, 0, 0.9999, 304800, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82192));
		wktString = CoordSys.createFromPRJ("\"Quebec MTM Zone 7 (NAD 27)\", 8, 66, 7, -70.5, 0, 0.9999, 304800, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82193));
		wktString = CoordSys.createFromPRJ("\"Quebec MTM Zone 7 (NAD 83)\", 8, 74, 7, -70.5, 0, 0.9999, 304800, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82194));
		wktString = CoordSys.createFromPRJ("\"Quebec MTM Zone 8 (NAD 27)\", 8, 66, 7, -73.5, 0, 0.9999, 304800, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82195));
		wktString = CoordSys.createFromPRJ("\"Quebec MTM Zone 8 (NAD 83)\", 8, 74, 7, -73.5, 0, 0.9999, 304800, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82196));
		wktString = CoordSys.createFromPRJ("\"Quebec MTM Zone 9 (NAD 27)\", 8, 66, 7, -76.5, 0, 0.9999, 304800, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82197));
		wktString = CoordSys.createFromPRJ("\"Quebec MTM Zone 9 (NAD 83)\", 8, 74, 7, -76.5, 0, 0.9999, 304800, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82198));
		wktString = CoordSys.createFromPRJ("\"Rhode Island 3800 (1927)\", 8, 62, 8, -71.5, 41.0833333333, 0.99999375, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82199));
		wktString = CoordSys.createFromPRJ("\"Rhode Island 3800 (1983, US Survey feet)\", 8, 74, 8, -71.5, 41.0833333333, 0.99999375, 328083.3333, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82200));
		wktString = CoordSys.createFromPRJ("\"Rhode Island 3800 (1983, meters)\", 8, 74, 7, -71.5, 41.0833333333, 0.99999375, 100000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82201));
		wktString = CoordSys.createFromPRJ("\"Swedish National System (RT 90)\", 8, 112, 7, 15.8082777778, 0, 1, 1500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82202));
		wktString = CoordSys.createFromPRJ("\"Taranaki Circuit\", 8, 31, 7, 174.228011750, -39.135758306, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82203));
		wktString = CoordSys.createFromPRJ("\"Timaru Circuit\", 8, 31, 7, 171.057250833, -44.402220361, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82204));
		wktString = CoordSys.createFromPRJ("\"Tuhirangi Circuit\", 8, 31, 7, 175.640036806, -39.512470389, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82205));
		// UTM entries are also sorted as text, so zone 1 is followed by zones 10 to 19 before zone
		// 2. Entries for one zone differ in the second value. Hemisphere variants also differ in
		// the final value, 0 or 10000000.
		wktString = CoordSys.createFromPRJ("\"UTM Zone 1 (NAD 27 for Alaska)\", 8, 63, 7, -177, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82206));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 1 (NAD 83)\", 8, 74, 7, -177, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82207));
		// The Northern and Southern Hemisphere WGS 84 entries for a zone differ only in the final
		// value and get consecutive SRIDs: 82208 and 82209 here.
		wktString = CoordSys.createFromPRJ("\"UTM Zone 1, Northern Hemisphere (WGS 84)\", 8, 104, 7, -177, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82208));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 1, Southern Hemisphere (WGS 84)\", 8, 104, 7, -177, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82209));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 10 (NAD 27 for Canada)\", 8, 66, 7, -123, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82210));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 10 (NAD 27 for US)\", 8, 62, 7, -123, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82211));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 10 (NAD 83)\", 8, 74, 7, -123, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82212));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 10, Northern Hemisphere (WGS 84)\", 8, 104, 7, -123, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82213));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 10, Southern Hemisphere (WGS 84)\", 8, 104, 7, -123, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82214));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 11 (NAD 27 for Canada)\", 8, 66, 7, -117, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82215));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 11 (NAD 27 for US)\", 8, 62, 7, -117, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82216));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 11 (NAD 83)\", 8, 74, 7, -117, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82217));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 11, Northern Hemisphere (WGS 84)\", 8, 104, 7, -117, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82218));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 11, Southern Hemisphere (WGS 84)\", 8, 104, 7, -117, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82219));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 12 (NAD 27 for Canada)\", 8, 66, 7, -111, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82220));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 12 (NAD 27 for US)\", 8, 62, 7, -111, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82221));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 12 (NAD 83)\", 8, 74, 7, -111, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82222));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 12, Northern Hemisphere (WGS 84)\", 8, 104, 7, -111, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82223));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 12, Southern Hemisphere (WGS 84)\", 8, 104, 7, -111, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82224));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 13 (NAD 27 for Canada)\", 8, 66, 7, -105, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82225));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 13 (NAD 27 for US)\", 8, 62, 7, -105, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82226));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 13 (NAD 83)\", 8, 74, 7, -105, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82227));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 13, Northern Hemisphere (WGS 84)\", 8, 104, 7, -105, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82228));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 13, Southern Hemisphere (WGS 84)\", 8, 104, 7, -105, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82229));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 14 (NAD 27 for Canada)\", 8, 66, 7, -99, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82230));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 14 (NAD 27 for US)\", 8, 62, 7, -99, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82231));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 14 (NAD 83)\", 8, 74, 7, -99, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82232));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 14, Northern Hemisphere (WGS 84)\", 8, 104, 7, -99, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82233));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 14, Southern Hemisphere (WGS 84)\", 8, 104, 7, -99, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82234));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 15 (NAD 27 for Canada)\", 8, 66, 7, -93, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82235));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 15 (NAD 27 for US)\", 8, 62, 7, -93, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82236));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 15 (NAD 83)\", 8, 74, 7, -93, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82237));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 15, Northern Hemisphere (WGS 84)\", 8, 104, 7, -93, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82238));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 15, Southern Hemisphere (WGS 84)\", 8, 104, 7, -93, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82239));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 16 (NAD 27 for Canada)\", 8, 66, 7, -87, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82240));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 16 (NAD 27 for US)\", 8, 62, 7, -87, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82241));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 16 (NAD 83)\", 8, 74, 7, -87, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82242));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 16, Northern Hemisphere (WGS 84)\", 8, 104, 7, -87, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82243));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 16, Southern Hemisphere (WGS 84)\", 8, 104, 7, -87, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82244));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 17 (NAD 27 for Canada)\", 8, 66, 7, -81, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82245));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 17 (NAD 27 for US)\", 8, 62, 7, -81, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82246));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 17 (NAD 83)\", 8, 74, 7, -81, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82247));
		// SAD 69 entries (second value 92) start at zone 17, and Corrego Alegre entries (24) start
		// at zone 18, so those zones take more SRIDs than zones that have only NAD and WGS 84
		// entries.
		wktString = CoordSys.createFromPRJ("\"UTM Zone 17, Northern Hemisphere (SAD 69)\", 8, 92, 7, -81, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82248));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 17, Northern Hemisphere (WGS 84)\", 8, 104, 7, -81, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82249));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 17, Southern Hemisphere (SAD 69)\", 8, 92, 7, -81, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82250));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 17, Southern Hemisphere (WGS 84)\", 8, 104, 7, -81, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82251));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 18 (NAD 27 for Canada)\", 8, 66, 7, -75, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82252));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 18 (NAD 27 for US)\", 8, 62, 7, -75, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82253));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 18 (NAD 83)\", 8, 74, 7, -75, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82254));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 18, Northern Hemisphere (SAD 69)\", 8, 92, 7, -75, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82255));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 18, Northern Hemisphere (WGS 84)\", 8, 104, 7, -75, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82256));
		// Corrego Alegre entries for zones 18 to 25 appear only in the hemisphere forms that exist
		// for those zones. Zones 18, 23, 24 and 25 have only a Southern Hemisphere one.
		wktString = CoordSys.createFromPRJ("\"UTM Zone 18, Southern Hemisphere (Corrego Alegre)\", 8, 24, 7, -75, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82257));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 18, Southern Hemisphere (SAD 69)\", 8, 92, 7, -75, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82258));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 18, Southern Hemisphere (WGS 84)\", 8, 104, 7, -75, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82259));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 19 (NAD 27 for Canada)\", 8, 66, 7, -69, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82260));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 19 (NAD 27 for US)\", 8, 62, 7, -69, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82261));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 19 (NAD 83)\", 8, 74, 7, -69, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82262));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 19, Northern Hemisphere (Corrego Alegre)\", 8, 24, 7, -69, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82263));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 19, Northern Hemisphere (SAD 69)\", 8, 92, 7, -69, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82264));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 19, Northern Hemisphere (WGS 84)\", 8, 104, 7, -69, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82265));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 19, Southern Hemisphere (Corrego Alegre)\", 8, 24, 7, -69, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82266));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 19, Southern Hemisphere (SAD 69)\", 8, 92, 7, -69, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82267));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 19, Southern Hemisphere (WGS 84)\", 8, 104, 7, -69, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82268));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 2 (NAD 27 for Alaska)\", 8, 63, 7, -171, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82269));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 2 (NAD 83)\", 8, 74, 7, -171, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82270));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 2, Northern Hemisphere (WGS 84)\", 8, 104, 7, -171, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82271));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 2, Southern Hemisphere (WGS 84)\", 8, 104, 7, -171, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82272));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 20 (NAD 27 for Canada)\", 8, 66, 7, -63, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82273));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 20 (NAD 83)\", 8, 74, 7, -63, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82274));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 20, Northern Hemisphere (Corrego Alegre)\", 8, 24, 7, -63, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82275));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 20, Northern Hemisphere (SAD 69)\", 8, 92, 7, -63, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82276));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 20, Northern Hemisphere (WGS 84)\", 8, 104, 7, -63, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82277));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 20, Southern Hemisphere (Corrego Alegre)\", 8, 24, 7, -63, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82278));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 20, Southern Hemisphere (SAD 69)\", 8, 92, 7, -63, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82279));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 20, Southern Hemisphere (WGS 84)\", 8, 104, 7, -63, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82280));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 21 (NAD 27 for Canada)\", 8, 66, 7, -57, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82281));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 21 (NAD 83)\", 8, 74, 7, -57, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82282));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 21, Northern Hemisphere (Corrego Alegre)\", 8, 24, 7, -57, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82283));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 21, Northern Hemisphere (SAD 69)\", 8, 92, 7, -57, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82284));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 21, Northern Hemisphere (WGS 84)\", 8, 104, 7, -57, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82285));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 21, Southern Hemisphere (Corrego Alegre)\", 8, 24, 7, -57, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82286));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 21, Southern Hemisphere (SAD 69)\", 8, 92, 7, -57, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82287));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 21, Southern Hemisphere (WGS 84)\", 8, 104, 7, -57, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82288));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 22 (NAD 27 for Canada)\", 8, 66, 7, -51, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82289));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 22 (NAD 83)\", 8, 74, 7, -51, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82290));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 22, Northern Hemisphere (Corrego Alegre)\", 8, 24, 7, -51, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82291));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 22, Northern Hemisphere (SAD 69)\", 8, 92, 7, -51, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82292));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 22, Northern Hemisphere (WGS 84)\", 8, 104, 7, -51, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82293));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 22, Southern Hemisphere (Corrego Alegre)\", 8, 24, 7, -51, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82294));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 22, Southern Hemisphere (SAD 69)\", 8, 92, 7, -51, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82295));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 22, Southern Hemisphere (WGS 84)\", 8, 104, 7, -51, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82296));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 23 (NAD 27 for Canada)\", 8, 66, 7, -45, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82297));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 23 (NAD 83)\", 8, 74, 7, -45, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82298));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 23, Northern Hemisphere (WGS 84)\", 8, 104, 7, -45, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82299));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 23, Southern Hemisphere (Corrego Alegre)\", 8, 24, 7, -45, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82300));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 23, Southern Hemisphere (SAD 69)\", 8, 92, 7, -45, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82301));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 23, Southern Hemisphere (WGS 84)\", 8, 104, 7, -45, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82302));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 24 (NAD 27 for Canada)\", 8, 66, 7, -39, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82303));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 24 (NAD 83)\", 8, 74, 7, -39, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82304));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 24, Northern Hemisphere (WGS 84)\", 8, 104, 7, -39, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82305));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 24, Southern Hemisphere (Corrego Alegre)\", 8, 24, 7, -39, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82306));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 24, Southern Hemisphere (SAD 69)\", 8, 92, 7, -39, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82307));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 24, Southern Hemisphere (WGS 84)\", 8, 104, 7, -39, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82308));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 25 (NAD 27 for Canada)\", 8, 66, 7, -33, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82309));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 25 (NAD 83)\", 8, 74, 7, -33, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82310));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 25, Northern Hemisphere (WGS 84)\", 8, 104, 7, -33, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82311));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 25, Southern Hemisphere (Corrego Alegre)\", 8, 24, 7, -33, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82312));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 25, Southern Hemisphere (SAD 69)\", 8, 92, 7, -33, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82313));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 25, Southern Hemisphere (WGS 84)\", 8, 104, 7, -33, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82314));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 26 (NAD 27 for Canada)\", 8, 66, 7, -27, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82315));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 26 (NAD 83)\", 8, 74, 7, -27, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82316));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 26, Northern Hemisphere (WGS 84)\", 8, 104, 7, -27, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82317));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 26, Southern Hemisphere (WGS 84)\", 8, 104, 7, -27, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82318));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 27 (NAD 27 for Canada)\", 8, 66, 7, -21, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82319));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 27 (NAD 83)\", 8, 74, 7, -21, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82320));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 27, Northern Hemisphere (WGS 84)\", 8, 104, 7, -21, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82321));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 27, Southern Hemisphere (WGS 84)\", 8, 104, 7, -21, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82322));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 28 (ED 50)\", 8, 28, 7, -15, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82323));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 28 (NAD 27 for Canada)\", 8, 66, 7, -15, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82324));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 28 (NAD 83)\", 8, 74, 7, -15, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82325));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 28, Northern Hemisphere (WGS 84)\", 8, 104, 7, -15, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82326));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 28, Southern Hemisphere (WGS 84)\", 8, 104, 7, -15, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82327));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 29 (ED 50)\", 8, 28, 7, -9, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82328));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 29 (NAD 27 for Canada)\", 8, 66, 7, -9, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82329));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 29 (NAD 83)\", 8, 74, 7, -9, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82330));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 29, Northern Hemisphere (WGS 84)\", 8, 104, 7, -9, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82331));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 29, Southern Hemisphere (WGS 84)\", 8, 104, 7, -9, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82332));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 3 (NAD 27 for Alaska)\", 8, 63, 7, -165, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82333));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 3 (NAD 83)\", 8, 74, 7, -165, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82334));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 3, Northern Hemisphere (WGS 84)\", 8, 104, 7, -165, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82335));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 3, Southern Hemisphere (WGS 84)\", 8, 104, 7, -165, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82336));
		// Zones 30 to 38 have no NAD entries, only ED 50 and the two WGS 84 hemisphere entries, so
		// each zone takes three SRIDs.
		wktString = CoordSys.createFromPRJ("\"UTM Zone 30 (ED 50)\", 8, 28, 7, -3, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82337));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 30, Northern Hemisphere (WGS 84)\", 8, 104, 7, -3, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82338));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 30, Southern Hemisphere (WGS 84)\", 8, 104, 7, -3, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82339));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 31 (ED 50)\", 8, 28, 7, 3, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82340));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 31, Northern Hemisphere (WGS 84)\", 8, 104, 7, 3, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82341));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 31, Southern Hemisphere (WGS 84)\", 8, 104, 7, 3, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82342));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 32 (ED 50)\", 8, 28, 7, 9, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82343));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 32, Northern Hemisphere (WGS 84)\", 8, 104, 7, 9, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82344));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 32, Southern Hemisphere (WGS 84)\", 8, 104, 7, 9, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82345));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 33 (ED 50)\", 8, 28, 7, 15, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82346));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 33, Northern Hemisphere (WGS 84)\", 8, 104, 7, 15, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82347));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 33, Southern Hemisphere (WGS 84)\", 8, 104, 7, 15, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82348));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 34 (ED 50)\", 8, 28, 7, 21, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82349));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 34, Northern Hemisphere (WGS 84)\", 8, 104, 7, 21, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82350));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 34, Southern Hemisphere (WGS 84)\", 8, 104, 7, 21, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82351));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 35 (ED 50)\", 8, 28, 7, 27, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82352));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 35, Northern Hemisphere (WGS 84)\", 8, 104, 7, 27, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82353));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 35, Southern Hemisphere (WGS 84)\", 8, 104, 7, 27, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82354));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 36 (ED 50)\", 8, 28, 7, 33, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82355));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 36, Northern Hemisphere (WGS 84)\", 8, 104, 7, 33, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82356));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 36, Southern Hemisphere (WGS 84)\", 8, 104, 7, 33, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82357));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 37 (ED 50)\", 8, 28, 7, 39, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82358));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 37, Northern Hemisphere (WGS 84)\", 8, 104, 7, 39, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82359));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 37, Southern Hemisphere (WGS 84)\", 8, 104, 7, 39, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82360));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 38 (ED 50)\", 8, 28, 7, 45, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82361));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 38, Northern Hemisphere (WGS 84)\", 8, 104, 7, 45, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82362));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 38, Southern Hemisphere (WGS 84)\", 8, 104, 7, 45, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82363));
		// Zones 39 to 50 and 58 to 60 have only the WGS 84 pair, two SRIDs per zone.
		wktString = CoordSys.createFromPRJ("\"UTM Zone 39, Northern Hemisphere (WGS 84)\", 8, 104, 7, 51, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82364));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 39, Southern Hemisphere (WGS 84)\", 8, 104, 7, 51, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82365));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 4 (NAD 27 for Alaska)\", 8, 63, 7, -159, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82366));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 4 (NAD 83)\", 8, 74, 7, -159, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82367));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 4, Northern Hemisphere (WGS 84)\", 8, 104, 7, -159, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82368));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 4, Southern Hemisphere (WGS 84)\", 8, 104, 7, -159, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82369));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 40, Northern Hemisphere (WGS 84)\", 8, 104, 7, 57, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82370));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 40, Southern Hemisphere (WGS 84)\", 8, 104, 7, 57, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82371));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 41, Northern Hemisphere (WGS 84)\", 8, 104, 7, 63, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82372));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 41, Southern Hemisphere (WGS 84)\", 8, 104, 7, 63, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82373));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 42, Northern Hemisphere (WGS 84)\", 8, 104, 7, 69, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82374));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 42, Southern Hemisphere (WGS 84)\", 8, 104, 7, 69, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82375));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 43, Northern Hemisphere (WGS 84)\", 8, 104, 7, 75, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82376));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 43, Southern Hemisphere (WGS 84)\", 8, 104, 7, 75, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82377));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 44, Northern Hemisphere (WGS 84)\", 8, 104, 7, 81, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82378));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 44, Southern Hemisphere (WGS 84)\", 8, 104, 7, 81, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82379));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 45, Northern Hemisphere (WGS 84)\", 8, 104, 7, 87, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82380));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 45, Southern Hemisphere (WGS 84)\", 8, 104, 7, 87, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82381));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 46, Northern Hemisphere (WGS 84)\", 8, 104, 7, 93, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82382));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 46, Southern Hemisphere (WGS 84)\", 8, 104, 7, 93, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82383));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 47, Northern Hemisphere (WGS 84)\", 8, 104, 7, 99, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82384));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 47, Southern Hemisphere (WGS 84)\", 8, 104, 7, 99, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82385));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 48, Northern Hemisphere (WGS 84)\", 8, 104, 7, 105, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82386));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 48, Southern Hemisphere (WGS 84)\", 8, 104, 7, 105, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82387));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 49, Northern Hemisphere (WGS 84)\", 8, 104, 7, 111, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82388));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 49, Southern Hemisphere (WGS 84)\", 8, 104, 7, 111, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82389));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 5 (NAD 27 for Alaska)\", 8, 63, 7, -153, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82390));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 5 (NAD 83)\", 8, 74, 7, -153, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82391));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 5, Northern Hemisphere (WGS 84)\", 8, 104, 7, -153, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82392));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 5, Southern Hemisphere (WGS 84)\", 8, 104, 7, -153, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82393));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 50, Northern Hemisphere (WGS 84)\", 8, 104, 7, 117, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82394));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 50, Southern Hemisphere (WGS 84)\", 8, 104, 7, 117, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82395));
		// Zones 51 to 57 add a Tokyo entry (second value 97) ahead of the WGS 84 pair. That is
		// three SRIDs per zone, 82396 to 82416.
		wktString = CoordSys.createFromPRJ("\"UTM Zone 51 (Tokyo)\", 8, 97, 7, 123, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82396));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 51, Northern Hemisphere (WGS 84)\", 8, 104, 7, 123, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82397));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 51, Southern Hemisphere (WGS 84)\", 8, 104, 7, 123, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82398));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 52 (Tokyo)\", 8, 97, 7, 129, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82399));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 52, Northern Hemisphere (WGS 84)\", 8, 104, 7, 129, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82400));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 52, Southern Hemisphere (WGS 84)\", 8, 104, 7, 129, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82401));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 53 (Tokyo)\", 8, 97, 7, 135, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82402));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 53, Northern Hemisphere (WGS 84)\", 8, 104, 7, 135, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82403));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 53, Southern Hemisphere (WGS 84)\", 8, 104, 7, 135, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82404));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 54 (Tokyo)\", 8, 97, 7, 141, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82405));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 54, Northern Hemisphere (WGS 84)\", 8, 104, 7, 141, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82406));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 54, Southern Hemisphere (WGS 84)\", 8, 104, 7, 141, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82407));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 55 (Tokyo)\", 8, 97, 7, 147, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82408));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 55, Northern Hemisphere (WGS 84)\", 8, 104, 7, 147, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82409));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 55, Southern Hemisphere (WGS 84)\", 8, 104, 7, 147, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82410));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 56 (Tokyo)\", 8, 97, 7, 153, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82411));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 56, Northern Hemisphere (WGS 84)\", 8, 104, 7, 153, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82412));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 56, Southern Hemisphere (WGS 84)\", 8, 104, 7, 153, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82413));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 57 (Tokyo)\", 8, 97, 7, 159, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82414));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 57, Northern Hemisphere (WGS 84)\", 8, 104, 7, 159, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82415));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 57, Southern Hemisphere (WGS 84)\", 8, 104, 7, 159, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82416));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 58, Northern Hemisphere (WGS 84)\", 8, 104, 7, 165, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82417));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 58, Southern Hemisphere (WGS 84)\", 8, 104, 7, 165, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82418));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 59, Northern Hemisphere (WGS 84)\", 8, 104, 7, 171, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82419));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 59, Southern Hemisphere (WGS 84)\", 8, 104, 7, 171, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82420));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 6 (NAD 27 for Alaska)\", 8, 63, 7, -147, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82421));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 6 (NAD 83)\", 8, 74, 7, -147, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82422));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 6, Northern Hemisphere (WGS 84)\", 8, 104, 7, -147, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82423));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 6, Southern Hemisphere (WGS 84)\", 8, 104, 7, -147, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82424));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 60, Northern Hemisphere (WGS 84)\", 8, 104, 7, 177, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82425));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 60, Southern Hemisphere (WGS 84)\", 8, 104, 7, 177, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82426));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 7 (NAD 27 for Alaska)\", 8, 63, 7, -141, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82427));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 7 (NAD 27 for Canada)\", 8, 66, 7, -141, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82428));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 7 (NAD 83)\", 8, 74, 7, -141, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82429));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 7, Northern Hemisphere (WGS 84)\", 8, 104, 7, -141, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82430));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 7, Southern Hemisphere (WGS 84)\", 8, 104, 7, -141, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82431));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 8 (NAD 27 for Alaska)\", 8, 63, 7, -135, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82432));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 8 (NAD 27 for Canada)\", 8, 66, 7, -135, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82433));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 8 (NAD 83)\", 8, 74, 7, -135, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82434));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 8, Northern Hemisphere (WGS 84)\", 8, 104, 7, -135, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82435));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 8, Southern Hemisphere (WGS 84)\", 8, 104, 7, -135, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82436));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 9 (NAD 27 for Alaska)\", 8, 63, 7, -129, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82437));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 9 (NAD 27 for Canada)\", 8, 66, 7, -129, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82438));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 9 (NAD 83)\", 8, 74, 7, -129, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82439));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 9, Northern Hemisphere (WGS 84)\", 8, 104, 7, -129, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82440));
		wktString = CoordSys.createFromPRJ("\"UTM Zone 9, Southern Hemisphere (WGS 84)\", 8, 104, 7, -129, 0, 0.9996, 500000, 10000000").createMapBasicString();
		addSridEntry(wktString, new Integer(82441));
		wktString = CoordSys.createFromPRJ("\"Vermont 4400 (1927)\", 8, 62, 8, -72.5, 42.5, 0.9999642857, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82442));
		wktString = CoordSys.createFromPRJ("\"Vermont 4400 (1983, US Survey feet)\", 8, 74, 8, -72.5, 42.5, 0.9999642857, 1640416.667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82443));
		wktString = CoordSys.createFromPRJ("\"Vermont 4400 (1983, meters)\", 8, 74, 7, -72.5, 42.5, 0.9999642857, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82444));
		wktString = CoordSys.createFromPRJ("\"Wairarapa Circuit\", 8, 31, 7, 175.647349667, -40.925532639, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82445));
		wktString = CoordSys.createFromPRJ("\"Wanganui Circuit\", 8, 31, 7, 175.488099611, -40.241947139, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82446));
		wktString = CoordSys.createFromPRJ("\"Wellington Circuit\", 8, 31, 7, 174.776623111, -41.301319639, 1, 300000, 700000").createMapBasicString();
		addSridEntry(wktString, new Integer(82447));
		wktString = CoordSys.createFromPRJ("\"Wyoming 4901, Eastern Zone (1927)\", 8, 62, 8, -105.1666666667, 40.6666666667, 0.9999411765, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82448));
		wktString = CoordSys.createFromPRJ("\"Wyoming 4901, Eastern Zone (1983, US Survey feet)\", 8, 74, 8, -105.1666666667, 40.5, 0.9999375, 656166.6667, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82449));
		wktString = CoordSys.createFromPRJ("\"Wyoming 4901, Eastern Zone (1983, meters)\", 8, 74, 7, -105.1666666667, 40.5, 0.9999375, 200000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82450));
		wktString = CoordSys.createFromPRJ("\"Wyoming 4902, East Central Zone (1927)\", 8, 62, 8, -107.3333333333, 40.6666666667, 0.9999411765, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82451));
		wktString = CoordSys.createFromPRJ("\"Wyoming 4902, East Central Zone (1983, US Survey feet)\", 8, 74, 8, -107.3333333333, 40.5, 0.9999375, 1312333.333, 328083.3333").createMapBasicString();
		addSridEntry(wktString, new Integer(82452));
		wktString = CoordSys.createFromPRJ("\"Wyoming 4902, East Central Zone (1983, meters)\", 8, 74, 7, -107.3333333333, 40.5, 0.9999375, 400000, 100000").createMapBasicString();
		addSridEntry(wktString, new Integer(82453));
		wktString = CoordSys.createFromPRJ("\"Wyoming 4903, West Central Zone (1927)\", 8, 62, 8, -108.75, 40.6666666667, 0.9999411765, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82454));
		wktString = CoordSys.createFromPRJ("\"Wyoming 4903, West Central Zone (1983, US Survey feet)\", 8, 74, 8, -108.75, 40.5, 0.9999375, 1968500, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82455));
		wktString = CoordSys.createFromPRJ("\"Wyoming 4903, West Central Zone (1983, meters)\", 8, 74, 7, -108.75, 40.5, 0.9999375, 600000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82456));
		wktString = CoordSys.createFromPRJ("\"Wyoming 4904, Western Zone (1927)\", 8, 62, 8, -110.0833333333, 40.6666666667, 0.9999411765, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(82457));
		wktString = CoordSys.createFromPRJ("\"Wyoming 4904, Western Zone (1983, US Survey feet)\", 8, 74, 8, -110.0833333333, 40.5, 0.9999375, 2624666.667, 328083.3333").createMapBasicString();
		addSridEntry(wktString, new Integer(82458));
		wktString = CoordSys.createFromPRJ("\"Wyoming 4904, Western Zone (1983, meters)\", 8, 74, 7, -110.0833333333, 40.5, 0.9999375, 800000, 100000").createMapBasicString();
		// 82459 ends the run. The next SRID, 90112, opens a single-entry block with first argument
		// 20.
		addSridEntry(wktString, new Integer(82459));

		// projection type 20 based SRIDs

		wktString = CoordSys.createFromPRJ("\"Netherlands National System\", 20, 109, 7, 5.387638889, 52.156160556, 0.9999079, 155000, 463000").createMapBasicString();
		// Registered on its own at 90112. The UPS entries that follow share its first argument,
		// 20, but sit under their own heading and continue at 90113.
		addSridEntry(wktString, new Integer(90112));

		// UPS

		wktString = CoordSys.createFromPRJ("\"UPS North Zone\", 20, 104, 7, 0, 90, 0.994, 2000000, 2000000").createMapBasicString();
		// The North and South zones differ only in the sign of the fifth value, 90 against -90.
		// The two pairs that follow have the same pattern.
		addSridEntry(wktString, new Integer(90113));
		wktString = CoordSys.createFromPRJ("\"UPS South Zone\", 20, 104, 7, 0, -90, 0.994, 2000000, 2000000").createMapBasicString();
		addSridEntry(wktString, new Integer(90114));

		// Lambert Azimuthal Equal-Area

		wktString = CoordSys.createFromPRJ("\"Lambert Azimuthal Equal-Area (North Pole)\", 4, 62, 7, 0, 90, 90").createMapBasicString();
		// The Lambert Azimuthal and Azimuthal Equidistant pairs share every value except the first
		// (4 against 5). Within each pair, only the sign of the fifth value changes.
		addSridEntry(wktString, new Integer(98304));
		wktString = CoordSys.createFromPRJ("\"Lambert Azimuthal Equal-Area (South Pole)\", 4, 62, 7, 0, -90, 90").createMapBasicString();
		addSridEntry(wktString, new Integer(98305));

		// Azimuthal Equidistant

		wktString = CoordSys.createFromPRJ("\"Azimuthal Equidistant (North Pole)\", 5, 62, 7, 0, 90, 90").createMapBasicString();
		addSridEntry(wktString, new Integer(106496));
		wktString = CoordSys.createFromPRJ("\"Azimuthal Equidistant (South Pole)\", 5, 62, 7, 0, -90, 90").createMapBasicString();
		addSridEntry(wktString, new Integer(106497));

		// Other Projections

		wktString = CoordSys.createFromPRJ("\"Sinusoidal (Equal-Area)\", 16, 62, 7, 0").createMapBasicString();
		// This entry, the Miller entry below, and the Robinson, Mollweide, Eckert IV, Eckert VI
		// and Gall entries all have 62, 7, 0 after the first argument. They differ from each other
		// only in that first argument.
		addSridEntry(wktString, new Integer(139264));
		wktString = CoordSys.createFromPRJ("\"Miller Cylindrical\", 11, 62, 7, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(155648));

		// Alaska 5001, Zone 1
		wktString = CoordSys.createFromPRJ("\"Alaska 5001, Zone 1 (1927)\", 7, 63, 8, -133.6666666667, 57, -36.8698976458, 0.9999, 16404166.6667, -16404166.6667").createMapBasicString();
		// Alaska zone 1 entries have nine numbers after the name, one more than the entries in the
		// 81920 run. Each ends with two values of equal size and opposite sign.
		addSridEntry(wktString, new Integer(172032));
		wktString = CoordSys.createFromPRJ("\"Alaska 5001, Zone 1 (1983, US Survey feet)\", 7, 74, 8, -133.6666666667, 57, -36.8698976458, 0.9999, 16404166.67, -16404166.67").createMapBasicString();
		addSridEntry(wktString, new Integer(172033));
		wktString = CoordSys.createFromPRJ("\"Alaska 5001, Zone 1 (1983, meters)\", 7, 74, 7, -133.6666666667, 57, -36.8698976458, 0.9999, 5000000, -5000000").createMapBasicString();
		addSridEntry(wktString, new Integer(172034));

		// Robinson Projection
		wktString = CoordSys.createFromPRJ("\"Robinson\", 12, 62, 7, 0").createMapBasicString();
		// The SRID is used exactly as written; nothing in this class derives it.
		// getCSFromSRID(180225) is the only way to reach this entry from an SRID.
		addSridEntry(wktString, new Integer(180225));

		// Mollweide (Equal-Area)
		wktString = CoordSys.createFromPRJ("\"Mollweide (Equal-Area)\", 13, 62, 7, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(212992));

		// Non-Earth Grid Systems
		wktString = CoordSys.createFromPRJ("\"Non-Earth (centimeters)\", 0, 6").createMapBasicString();
		// Eight entries with just two numbers after the name, 262144 to 262151, assigned in name
		// order (centimeters, feet, inches and so on). The second value therefore does not follow
		// the SRID order.
		addSridEntry(wktString, new Integer(262144));
		wktString = CoordSys.createFromPRJ("\"Non-Earth (feet)\", 0, 3").createMapBasicString();
		addSridEntry(wktString, new Integer(262145));
		wktString = CoordSys.createFromPRJ("\"Non-Earth (inches)\", 0, 2").createMapBasicString();
		addSridEntry(wktString, new Integer(262146));
		wktString = CoordSys.createFromPRJ("\"Non-Earth (kilometers)\", 0, 1").createMapBasicString();
		addSridEntry(wktString, new Integer(262147));
		wktString = CoordSys.createFromPRJ("\"Non-Earth (meters)\", 0, 7").createMapBasicString();
		addSridEntry(wktString, new Integer(262148));
		wktString = CoordSys.createFromPRJ("\"Non-Earth (miles)\", 0, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(262149));
		wktString = CoordSys.createFromPRJ("\"Non-Earth (millimeters)\", 0, 5").createMapBasicString();
		addSridEntry(wktString, new Integer(262150));
		wktString = CoordSys.createFromPRJ("\"Non-Earth (yards)\", 0, 4").createMapBasicString();
		addSridEntry(wktString, new Integer(262151));

		// Danish System 45

		wktString = CoordSys.createFromPRJ("\"Danish System 45 Bornholm\", 23, 28, 7, 15, 0, 0.9996, 500000, 0").createMapBasicString();
		// Apart from its first argument, 23, the Bornholm entry matches the UTM Zone 33 (ED 50)
		// entry at 82346.
		addSridEntry(wktString, new Integer(270336));

		// Danish System 34

		wktString = CoordSys.createFromPRJ("\"Danish System 34 Jylland-Fyn\", 21, 28, 7, 9, 0, 0.9996, 500000, 0").createMapBasicString();
		// Jylland-Fyn (21) and Sjaelland (22) differ only in their first argument. Otherwise both
		// match the UTM Zone 32 (ED 50) entry at 82343.
		addSridEntry(wktString, new Integer(278528));
		wktString = CoordSys.createFromPRJ("\"Danish System 34 Sjaelland\", 22, 28, 7, 9, 0, 0.9996, 500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(286720));

		// Finnish KKJ

		wktString = CoordSys.createFromPRJ("\"Finnish KKJ Zone 1\", 24, 28, 7, 21, 0, 1, 1500000, 0").createMapBasicString();
		// The four KKJ zones, 294912 to 294915, step the fourth value by 3 and the second-to-last
		// by 1000000. All of them use first argument 24.
		addSridEntry(wktString, new Integer(294912));
		wktString = CoordSys.createFromPRJ("\"Finnish KKJ Zone 2\", 24, 28, 7, 24, 0, 1, 2500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(294913));
		wktString = CoordSys.createFromPRJ("\"Finnish KKJ Zone 3\", 24, 28, 7, 27, 0, 1, 3500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(294914));
		wktString = CoordSys.createFromPRJ("\"Finnish KKJ Zone 4\", 24, 28, 7, 30, 0, 1, 4500000, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(294915));

		// Eckert IV (Equal Area)
		wktString = CoordSys.createFromPRJ("\"Eckert IV (Equal-Area)\", 14, 62, 7, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(303104));
		// Registered next to Eckert IV with the same first argument, 14, but with 0, 0 in place of
		// 62, 7 and -60 as the last value.
		wktString = CoordSys.createFromPRJ("\"Equal-Area Projection (South America)\", 14, 0, 0, -60").createMapBasicString();
		addSridEntry(wktString, new Integer(303105));

		// Eckert VI
		wktString = CoordSys.createFromPRJ("\"Eckert VI (Equal-Area)\", 15, 62, 7, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(311296));

		// Gall Projection
		wktString = CoordSys.createFromPRJ("\"Gall\", 17, 62, 7, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(319488));

		// Belgian national system 1972

		wktString = CoordSys.createFromPRJ("\"Belgian National System (1972)\", 19, 110, 7, 4.3569397222, 90, 49.8333333333, 51.1666666667, 150000.01256, 5400088.4378").createMapBasicString();
		// Unlike the 1950 entry at 40969, this one has first argument 19 and slightly different
		// fourth and final values, so the two are kept as separate SRIDs.
		addSridEntry(wktString, new Integer(327680));

		// New Zealand Map Grid Projection
		wktString = CoordSys.createFromPRJ("\"New Zealand Map Grid\", 18, 31, 7, 173, -41, 2510000, 6023150").createMapBasicString();
		// Seven numbers after the name with first argument 18; no other entry uses that first
		// argument.
		addSridEntry(wktString, new Integer(335872));

		// Behrmann Cylindrical Equal-Area and related equal-area projections
		wktString = CoordSys.createFromPRJ("\"Behrmann Cylindrical Equal-Area\", 2, 62, 7, 0, 30").createMapBasicString();
		// Three entries with first argument 2 and five numbers each. Only Behrmann uses 62, 7; the
		// other two use 0, 0, like the region-named equal-area entries elsewhere.
		addSridEntry(wktString, new Integer(344064));
		wktString = CoordSys.createFromPRJ("\"Equal-Area Projection (Africa)\", 2, 0, 0, 20, 0").createMapBasicString();
		addSridEntry(wktString, new Integer(344065));
		wktString = CoordSys.createFromPRJ("\"Equal-Area Projection (Central America)\", 2, 0, 0, -85.5, 13").createMapBasicString();
		addSridEntry(wktString, new Integer(344066));

		// Liechtenstein and Swiss National System

		wktString = CoordSys.createFromPRJ("\"Liechtenstein National System\", 25, 1003, 7, 7.4395833333, 46.9524055555, 0, 0").createMapBasicString();
		// The Liechtenstein and Swiss entries are identical up to their last two values: 0, 0
		// here, 600000, 200000 for the Swiss entry.
		addSridEntry(wktString, new Integer(352256));
		wktString = CoordSys.createFromPRJ("\"Swiss National System\", 25, 1003, 7, 7.4395833333, 46.9524055555, 600000, 200000").createMapBasicString();
		// 352257 is the last SRID this method registers. If this call runs, every earlier call
		// succeeded, because any throw would have stopped the method first.
		addSridEntry(wktString, new Integer(352257));

	}

    // registers the oracle srids that are treated as geodetic
    private static void loadGeodeticSrids()
    {
        // Each put uses a new Integer, but Hashtable compares keys by equals and hashCode.
        // isGeodetic's own new Integer(SRID) therefore finds these entries by value.
        geodeticSrids.put(new Integer(8192),ZERO);
        geodeticSrids.put(new Integer(8193),ZERO);
        geodeticSrids.put(new Integer(8194),ZERO);
        geodeticSrids.put(new Integer(8195),ZERO);
        geodeticSrids.put(new Integer(8196),ZERO);
        geodeticSrids.put(new Integer(8197),ZERO);
        geodeticSrids.put(new Integer(8198),ZERO);
        geodeticSrids.put(new Integer(8199),ZERO);
        geodeticSrids.put(new Integer(8200),ZERO);
        geodeticSrids.put(new Integer(8201),ZERO);
        geodeticSrids.put(new Integer(8202),ZERO);
        geodeticSrids.put(new Integer(8203),ZERO);
        geodeticSrids.put(new Integer(8204),ZERO);
        geodeticSrids.put(new Integer(8205),ZERO);
        geodeticSrids.put(new Integer(8206),ZERO);
        geodeticSrids.put(new Integer(8207),ZERO);
        geodeticSrids.put(new Integer(8208),ZERO);
        geodeticSrids.put(new Integer(8209),ZERO);
        geodeticSrids.put(new Integer(8210),ZERO);
        geodeticSrids.put(new Integer(8211),ZERO);
        geodeticSrids.put(new Integer(8212),ZERO);
        geodeticSrids.put(new Integer(8213),ZERO);
        geodeticSrids.put(new Integer(8214),ZERO);
        geodeticSrids.put(new Integer(8215),ZERO);
        geodeticSrids.put(new Integer(8216),ZERO);
        geodeticSrids.put(new Integer(8217),ZERO);
        geodeticSrids.put(new Integer(8218),ZERO);
        geodeticSrids.put(new Integer(8219),ZERO);
        geodeticSrids.put(new Integer(8220),ZERO);
        geodeticSrids.put(new Integer(8221),ZERO);
        geodeticSrids.put(new Integer(8222),ZERO);
        geodeticSrids.put(new Integer(8223),ZERO);
        geodeticSrids.put(new Integer(8224),ZERO);
        geodeticSrids.put(new Integer(8225),ZERO);
        geodeticSrids.put(new Integer(8226),ZERO);
        geodeticSrids.put(new Integer(8227),ZERO);
        geodeticSrids.put(new Integer(8228),ZERO);
        geodeticSrids.put(new Integer(8229),ZERO);
        geodeticSrids.put(new Integer(8230),ZERO);
        geodeticSrids.put(new Integer(8231),ZERO);
        geodeticSrids.put(new Integer(8232),ZERO);
        geodeticSrids.put(new Integer(8233),ZERO);
        geodeticSrids.put(new Integer(8234),ZERO);
        geodeticSrids.put(new Integer(8235),ZERO);
        geodeticSrids.put(new Integer(8236),ZERO);
        geodeticSrids.put(new Integer(8237),ZERO);
        geodeticSrids.put(new Integer(8238),ZERO);
        geodeticSrids.put(new Integer(8239),ZERO);
        geodeticSrids.put(new Integer(8240),ZERO);
        geodeticSrids.put(new Integer(8241),ZERO);
        geodeticSrids.put(new Integer(8242),ZERO);
        geodeticSrids.put(new Integer(8243),ZERO);
        geodeticSrids.put(new Integer(8244),ZERO);
        geodeticSrids.put(new Integer(8245),ZERO);
        geodeticSrids.put(new Integer(8246),ZERO);
        geodeticSrids.put(new Integer(8247),ZERO);
        geodeticSrids.put(new Integer(8248),ZERO);
        geodeticSrids.put(new Integer(8249),ZERO);
        geodeticSrids.put(new Integer(8250),ZERO);
        geodeticSrids.put(new Integer(8251),ZERO);
        geodeticSrids.put(new Integer(8252),ZERO);
        geodeticSrids.put(new Integer(8253),ZERO);
        geodeticSrids.put(new Integer(8254),ZERO);
        geodeticSrids.put(new Integer(8255),ZERO);
        geodeticSrids.put(new Integer(8256),ZERO);
        geodeticSrids.put(new Integer(8257),ZERO);
        geodeticSrids.put(new Integer(8258),ZERO);
        geodeticSrids.put(new Integer(8259),ZERO);
        geodeticSrids.put(new Integer(8260),ZERO);
        geodeticSrids.put(new Integer(8261),ZERO);
        geodeticSrids.put(new Integer(8262),ZERO);
        geodeticSrids.put(new Integer(8263),ZERO);
        geodeticSrids.put(new Integer(8264),ZERO);
        // The list covers every value from 8192 to 8310 without a gap: 119 puts, one for each
        // entry whose first argument is 1 in registerSrids.
        geodeticSrids.put(new Integer(8265),ZERO);
        geodeticSrids.put(new Integer(8266),ZERO);
        geodeticSrids.put(new Integer(8267),ZERO);
        geodeticSrids.put(new Integer(8268),ZERO);
        geodeticSrids.put(new Integer(8269),ZERO);
        geodeticSrids.put(new Integer(8270),ZERO);
        geodeticSrids.put(new Integer(8271),ZERO);
        geodeticSrids.put(new Integer(8272),ZERO);
        geodeticSrids.put(new Integer(8273),ZERO);
        geodeticSrids.put(new Integer(8274),ZERO);
        geodeticSrids.put(new Integer(8275),ZERO);
        geodeticSrids.put(new Integer(8276),ZERO);
        geodeticSrids.put(new Integer(8277),ZERO);
        geodeticSrids.put(new Integer(8278),ZERO);
        geodeticSrids.put(new Integer(8279),ZERO);
        geodeticSrids.put(new Integer(8280),ZERO);
        geodeticSrids.put(new Integer(8281),ZERO);
        geodeticSrids.put(new Integer(8282),ZERO);
        geodeticSrids.put(new Integer(8283),ZERO);
        geodeticSrids.put(new Integer(8284),ZERO);
        geodeticSrids.put(new Integer(8285),ZERO);
        geodeticSrids.put(new Integer(8286),ZERO);
        geodeticSrids.put(new Integer(8287),ZERO);
        geodeticSrids.put(new Integer(8288),ZERO);
        geodeticSrids.put(new Integer(8289),ZERO);
        geodeticSrids.put(new Integer(8290),ZERO);
        geodeticSrids.put(new Integer(8291),ZERO);
        geodeticSrids.put(new Integer(8292),ZERO);
        geodeticSrids.put(new Integer(8293),ZERO);
        geodeticSrids.put(new Integer(8294),ZERO);
        geodeticSrids.put(new Integer(8295),ZERO);
        geodeticSrids.put(new Integer(8296),ZERO);
        geodeticSrids.put(new Integer(8297),ZERO);
        geodeticSrids.put(new Integer(8298),ZERO);
        geodeticSrids.put(new Integer(8299),ZERO);
        geodeticSrids.put(new Integer(8300),ZERO);
        geodeticSrids.put(new Integer(8301),ZERO);
        geodeticSrids.put(new Integer(8302),ZERO);
        geodeticSrids.put(new Integer(8303),ZERO);
        geodeticSrids.put(new Integer(8304),ZERO);
        geodeticSrids.put(new Integer(8305),ZERO);
        geodeticSrids.put(new Integer(8306),ZERO);
        // 8307 and 8192 are both flagged, so the pair that areSRIDsEquivalent treats as equivalent
        // also agrees on isGeodetic.
        geodeticSrids.put(new Integer(8307),ZERO);
        geodeticSrids.put(new Integer(8308),ZERO);
        geodeticSrids.put(new Integer(8309),ZERO);
        // 8310 is the last SRID flagged from the registered run; the registered SRIDs above it
        // stay non-geodetic.
        geodeticSrids.put(new Integer(8310),ZERO);
        // registerSrids never registers 524288, so only this set knows it. isGeodetic(524288) is
        // true while getCSFromSRID(524288) returns null, and getSRIDFromCS never returns it.
        geodeticSrids.put(new Integer(524288),ZERO);
    }


    /**
     * return the oracle srid corresponding to the supplied coordsys object. If no corresponding
     * oracle srid equivalent exist then this method will return 0.
     * @param coordSys the coordinate system whose oracle srid analog should be returned.
     * @return the oracle srid equivalent of the supplied coordsys.
     */
    public static int getSRIDFromCS(CoordSys coordSys)
    {
        // 0 doubles as the not-found result. No registered SRID is 0, so callers can test for it,
        // and isGeodetic(0) is false.
        int ret = 0;
        // The key is the rendered string, so two CoordSys objects that render identically get the
        // same SRID even if they were built differently. A null coordSys throws
        // NullPointerException here.
        String key = coordSys.createMapBasicString();
        // containsKey with a String can only match the String-keyed half of the table, never an
        // Integer key.
        if(sridLookup.containsKey(key))
        {
            // The cast holds because addSridEntry stores only Integer values under String keys.
            // Example: a CoordSys that renders the same string as the UTM Zone 10 Northern
            // Hemisphere WGS 84 entry yields 82213.
            ret = ((Integer)sridLookup.get(key)).intValue();
        }
        return ret;
    }

    /**
     * return the coordsys equivalent of the specified oracle srid. If there is no coordsys equivalent
     * registered, or it cannot be created, then this method will return a null.
     * @param SRID the oracle srid whose TAB coordsys equivalent should be returned.
     * @return the tab/java coordsys equivalent of the supplied Oracle srid
     */
    public static CoordSys getCSFromSRID(int SRID)
    {
        // Stays null for any unregistered SRID, such as 0, a negative value, 41008 or 524288.
        CoordSys ret = null;
        // A new Integer instance works as a key because Integer equality is by value.
        Integer key = new Integer(SRID);
        if(sridLookup.containsKey(key))
        {
            try{
                // The table holds only the string, so each call re-parses it with
                // createFromMapBasic, and the result is whatever that call returns. The cast holds
                // because Integer keys map only to String values.
                ret = CoordSys.createFromMapBasic((String)sridLookup.get(key));
            } catch (Exception cse)
            {
                // Any Exception from parsing is swallowed and returned as null, the same result as
                // an unregistered SRID, so callers cannot tell the two cases apart.
                ret = null;
            }
        }
        return ret;
    }

    /**
     * returns true if the two srids are equal or form one of the known pairs of srids
     * that are functionally equivalent.
     * @param SRID1 first oracle srid identifier.
     * @param SRID2 second oracle srid identifer.
     * @return true if the srids are functionally equivalent for instance matching SRIDs implies true.
     */
    public static boolean areSRIDsEquivalent(int SRID1,int SRID2)
    {
        // Equal values count as equivalent before any list check, even when unregistered:
        // areSRIDsEquivalent(0, 0) and areSRIDsEquivalent(41008, 41008) both return true.
        boolean ret = SRID1==SRID2;
        if(!ret)
        {
            // Ordering the pair first makes the test symmetric, so each pair needs to be listed
            // only once. areSRIDsEquivalent(8289, 8220) and areSRIDsEquivalent(8220, 8289) both
            // reduce to min 8220 and max 8289.
            int min = Math.min(SRID1,SRID2);
            int max = Math.max(SRID1,SRID2);
            // there are several corresponding sets of sdo_srid values that represent the same coordinate system
            ret = min==8221 && max == 8244;
            // 8219 and 8250 are the D73 and Melrica 1973 entries, which share the arguments 1, 114
            // in registerSrids.
            ret= ret || (min==8219 && max == 8250);
            // 8259 and 8263 are the two entries registered with the arguments 1, 69.
            ret= ret || (min==8259 && max == 8263);
            // Three lines cover 8220, 8281 and 8289, one per pair, because the test compares only
            // two values and never chains through a third.
            ret= ret || (min==8220 && max == 8281);
            ret= ret || (min==8220 && max == 8289);
            ret= ret || (min==8281 && max == 8289);
            // 8231 and 8283 both carry 1, 36 in registerSrids.
            ret= ret || (min==8231 && max == 8283);
            // The only listed pair whose registered arguments differ: 1, 0 for 8192 and 1, 104 for
            // 8307. Both are in the geodetic set.
            ret= ret || (min==8192 && max == 8307);
        }
        // False for every other pair of different SRIDs, registered or not. For example,
        // areSRIDsEquivalent(8192, 8244) is false.
        return ret;
    }

    /**
     * returns true if this srid is one of the registered geodetic srids and false otherwise.
     * @param SRID the oracle srid to test.
     * @return true of this SRID is one of the oracle datum values. false otherwise.
     */
    public static boolean isGeodetic(int SRID)
    {
        // Only membership matters, since every key stores ZERO. Example: isGeodetic(8307) is true,
        // isGeodetic(82213) is false, and isGeodetic(0) is false.
        return geodeticSrids.containsKey(new Integer(SRID));
    }


    /**
     * returns true if the oracle srid of this coordinate system is one of the registered geodetic
     * srids and false otherwise. Coordinate systems without an equivalent oracle srid return false.
     * @param coordSys the coordinate system to test.
     * @return true if the SRID of this coordinate system is one of the oracle datum values. false otherwise.
     */
    public static boolean isGeodetic(CoordSys coordSys)
    {
        // Goes through getSRIDFromCS, so a CoordSys that renders no registered string maps to 0
        // and is reported as not geodetic. A null argument throws inside getSRIDFromCS.
        return isGeodetic(getSRIDFromCS(coordSys));
    }

    // registers the mapping in both directions
    private static void addSridEntry(String csString,Integer SRID)
    {
        // The forward entry, from rendered string to SRID. A second call with the same string
        // replaces the earlier SRID here while the earlier SRID's reverse entry stays.
        // getCSFromSRID then works for both, but getSRIDFromCS returns only the later one.
        sridLookup.put(csString, SRID);
        // The reverse entry, from SRID to string, read by getCSFromSRID. Hashtable rejects nulls,
        // so a null string from createMapBasicString would throw NullPointerException; the static
        // block's catch would report it, and registration would stop.
        sridLookup.put(SRID,csString);
    }
}

package com.zalberio.coordsys;

import java.util.Hashtable;

/**
	Holds parameters that define how lat/lon points are positioned
	on the Earth.
*/
public class HorizontalDatum extends SpatialReferenceInfo {

	private static final String ellipsoidKey = "ellipsoid";
	private static final String shiftXKey = "shiftx";
	private static final String shiftYKey = "shifty";
	private static final String shiftZKey = "shiftz";
	private static final String rotateXKey = "rotatex";
	private static final String rotateYKey = "rotatey";
	private static final String rotateZKey = "rotatez";
	private static final String scaleAdjustKey = "scaleadjust";

	private static final String indexKey = "index";

	protected Ellipsoid ellipsoid;

	/**
	 * For a datum loaded from paramTable, the rotations and scale are always zero. getIndex relies
	 * on that all-zero state to decide whether paramTable is searched.
	 */
	protected double shiftX;
	protected double shiftY;
	protected double shiftZ;
	protected double rotateX;
	protected double rotateY;
	protected double rotateZ;
	protected double scaleAdjust;

	// Each datum takes four entries: ellipsoid index, shiftX, shiftY, shiftZ.
	private static final short[] paramTable =
	{
		29, 0, 0, 0,
		6,  -162, -12, 206,
		3,  -43, -163, 45,
		4,  -150, -251, -2,
		2,  -491, -22, 435,
		15, -143, -90, -294,
		6,  -160, -8, -300,
		4,  -207, 107, 52,
		4,  145, 75, -272,
		4,  114, -116, -333,
		4,  -320, 550, -494,
		4,  124, -234, -25,
		2,  -133, -48, 148,
		2,  -134, -48, 149,
		4,  -127, -769, 472,
		7,  -73, 213, 296,
		4,  307, 304, -318,
		4,  -148, 136, 90,
		4,  298, -304, -375,
		6,  -136, -108, -292,
		7,  -2, 150, 181,
		6,  -263, 6, 431,
		4,  175, -38, 113,
		4,  -134, 229, -29,
		4,  -206, 172, -6,
		10, -377, 681, -50,
		4,  230, -199, -752,
		4,  211, 147, 111,
		4,  -87, -98, -121,
		4,  -86, -98, -119,
		4,  -133, -321, 50,
		4,  84, -22, 209,
		21, 0, 0, 0,
		0,  0, 0, 0,
		7,  -100, -248, 259,
		4,  252, -209, -751,
		4,  16, 196, 93,
		4,  -73, 46, -86,
		4,  -156, -271, -189,
		4,  -634, -549, -201,
		11, 214, 836, 303,
		11, 289, 734, 257,
		13, 506, -122, 611,
		4,  208, -435, -229,
		4,  191, -77, -204,
		11, -97, 787, 86,
		4,  145, -187, 103,
		17, -11, 851, 5,
		7,  42, 124, 147,
		6,  -90, 40, 88,
		7,  -133, -77, -51,
		7,  -133, -79, -72,
		6,  41, -220, -134,
		4,  -289, -124, 60,
		10, 639, 405, 60,
		16, 31, 146, 47,
		4,  912, -58, 1227,
		6,  -92, -93, 122,
		6,  -247, -148, 369,
		6,  -249, -156, 381,
		6,  -231, -196, 482,
		4,  -2, 374, 172,
		7,  -8, 160, 176,
		7,  -5, 135, 172,
		7,  -4, 154, 178,
		7,  1, 140, 165,
		7,  -10, 158, 187,
		7,  0, 125, 201,
		7,  -7, 152, 178,
		7,  0, 125, 194,
		7,  -9, 152, 178,
		7,  11, 114, 195,
		7,  -12, 130, 190,
		8,  -8, 160, 176,
		0,  0, 0, 0,
		4,  -425, -169, 81,
		22, -130, 110, -13,
		7,  61, -285, -181,
		6,  -346, -1, 224,
		9,  375, -111, 431,
		4,  -307, -92, 127,
		4,  185, 165, 42,
		4,  -288, 175, -376,
		7,  11, 72, -101,
		4,  -128, -283, 22,
		4,  164, 138, -189,
		4,  94, -948, -1262,
		4,  -225, -65, 9,
		4,  170, 42, 84,
		4,  -203, 141, 53,
		4,  -355, 16, 74,
		14, 616, 97, -251,
		24, -57, 1, -41,
		19, 7, -10, -26,
		4,  -499, -249, 314,
		4,  -104, 167, -38,
		11, -689, 691, -46,
		10, -128, 481, 664,
		4,  -632, 438, -609,
		6,  51, 391, -36,
		23, 101, 52, -39,
		26, 0, 0, 0,
		27, 0, 0, 0,
		1,  0, 8, 10,
		28, 0, 0, 0,
		4,  -155, 171, 37,
		4,  -265, 120, -358,
		30, -168, -60, 320,
		4,  -83, -96, -113,
		10, 593, 26, 478,
		4,  81, 120, 129,
		1,  -1, 15, 1,
		10, 498, -36, 568,
		4,  -303, -62, 105,
		4,  -223, 110, 37,
		0,  0, 0, 0,
		0,  0, 0, 0,
		0,  0, 0, 0,
		7,  -115, 118, 426,
		6,  -270, 13, 62,
		6,  -79, -129, 145,
		10, -384, 664, -48,
		10, 374, 150, 588,
		6,  -83, 37, 124,
		6,  260, 12, -147,
		6,  -7, 215, 225,
		4,  -104, 167, -38,
		4,  -333, -222, 114,
		10, 682, -203, 480,
		50, 283, 682, 231,
		11, 217, 823, 299,
		11, 198, 881, 317,
		11, 210, 814, 289,
		41, -24, -15, 5,
		4,  -794, 119, -298,
		4,  647, 1777, -1124,
		6,  -130, 29, 364,
		6,  174, 359, 365,
		6,  -74, -130, 42,
		6,  -186, -93, 310,
		4,  -425, -169, 81,
		6,  -106, -129, 165,
		6,  -148, 51, -291,
		4,  -499, -249, 314,
		4,  -289, -124, 60,
		6,  -88, 4, 101,
		10, 589, 76, 480,
		4,  -189, -242, -91,
		6,  -73, -247, 227,
		6,  -123, -206, 219,
		28, 0, 0, 0
	};

	/**
	 * Pairs of (codeSpace, code). Pair i names paramTable row i, so the two tables must keep the
	 * same order and length. Inserting a row shifts every later index, including INDEX_NAD27,
	 * INDEX_NAD83 and INDEX_WGS84. For example, pair 2 is "epsg", "1107", and row 2 holds 3, -43,
	 * -163, 45.
	 */
	private static final String[] codeTable =
	{
 		"mapinfo", "horizontaldatum0",      "mapinfo", "horizontaldatum1",     "epsg", "1107",
		"mapinfo", "horizontaldatum3",      "mapinfo", "horizontaldatum4",     "epsg", "1113",
		"mapinfo", "horizontaldatum6",      "mapinfo", "horizontaldatum7",     "mapinfo", "horizontaldatum8",
		"mapinfo", "horizontaldatum9",      "mapinfo", "horizontaldatum10",    "mapinfo", "horizontaldatum11",
		"epsg", "1108",                     "epsg", "1109",                    "mapinfo", "horizontaldatum14",
		"epsg", "1124",                     "epsg", "1125",                    "epsg", "1127",
		"mapinfo", "horizontaldatum18",     "epsg", "1128",                    "mapinfo", "horizontaldatum20",
		"epsg", "1130",                     "mapinfo", "horizontaldatum22",    "epsg", "1131",
		"epsg", "1132",                     "mapinfo", "horizontaldatum25",    "mapinfo", "horizontaldatum26",
		"mapinfo", "horizontaldatum27",     "epsg", "1133",                    "mapinfo", "horizontaldatum29",
		"mapinfo", "horizontaldatum30",     "mapinfo", "horizontaldatum31",    "mapinfo", "horizontaldatum32",
		"mapinfo", "horizontaldatum33",     "mapinfo", "horizontaldatum34",    "mapinfo", "horizontaldatum35",
		"mapinfo", "horizontaldatum36",     "mapinfo", "horizontaldatum37",    "mapinfo", "horizontaldatum38",
		"epsg", "1152",                     "mapinfo", "horizontaldatum40",    "mapinfo", "horizontaldatum41",
		"mapinfo", "horizontaldatum42",     "mapinfo", "horizontaldatum43",    "mapinfo", "horizontaldatum44",
		"epsg", "1157",                     "mapinfo", "horizontaldatum46",    "epsg", "1158",
		"mapinfo", "horizontaldatum48",     "epsg", "1160",                    "epsg", "1161",
		"epsg", "1162",                     "epsg", "1164",                    "mapinfo", "horizontaldatum53",
		"mapinfo", "horizontaldatum54",     "epsg", "1166",                    "mapinfo", "horizontaldatum56",
		"epsg", "1168",                     "epsg", "1189",                    "epsg", "1191",
		"mapinfo", "horizontaldatum60",     "epsg", "1556",                    "epsg", "1173",
		"epsg", "1176",                     "epsg", "1177",                    "epsg", "1178",
		"epsg", "1172",                     "epsg", "1184",                    "mapinfo", "horizontaldatum68",
		"epsg", "1171",                     "epsg", "1185",                    "epsg", "1186",
		"epsg", "1187",                     "mapinfo", "horizontaldatum73",    "epsg", "1188",
		"mapinfo", "horizontaldatum75",     "mapinfo", "horizontaldatum76",    "mapinfo", "horizontaldatum77",
		"mapinfo", "horizontaldatum78",     "epsg", "1195",                    "mapinfo", "horizontaldatum80",
		"mapinfo", "horizontaldatum81",     "mapinfo", "horizontaldatum82",    "mapinfo", "horizontaldatum83",
		"epsg", "1561",                     "epsg", "1211",                    "mapinfo", "horizontaldatum86",
		"mapinfo", "horizontaldatum87",     "mapinfo", "horizontaldatum88",    "mapinfo", "horizontaldatum89",
		"mapinfo", "horizontaldatum90",     "epsg", "1226",                    "epsg", "1212",
		"mapinfo", "horizontaldatum93",     "mapinfo", "horizontaldatum94",    "mapinfo", "horizontaldatum95",
		"mapinfo", "horizontaldatum96",     "mapinfo", "horizontaldatum97",    "mapinfo", "horizontaldatum98",
		"mapinfo", "horizontaldatum99",     "mapinfo", "horizontaldatum100",   "mapinfo", "horizontaldatum101",
		"mapinfo", "horizontaldatum102",    "mapinfo", "horizontaldatum103",   "mapinfo", "horizontaldatum104",
		"epsg", "1234",                     "epsg", "1235",                    "epsg", "1193",
		"mapinfo", "horizontaldatum108",    "mapinfo", "horizontaldatum109",   "mapinfo", "horizontaldatum110",
		"mapinfo", "horizontaldatum111",    "mapinfo", "horizontaldatum112",   "mapinfo", "horizontaldatum113",
		"mapinfo", "horizontaldatum114",    "mapinfo", "horizontaldatum115",   "epsg", "1150",
		"mapinfo", "horizontaldatum117",    "epsg", "1577",                    "mapinfo", "horizontaldatum119",
		"mapinfo", "horizontaldatum120",    "epsg", "1126",                    "mapinfo", "horizontaldatum122",
		"epsg", "1518",                     "mapinfo", "horizontaldatum124",   "mapinfo", "horizontaldatum125",
		"mapinfo", "horizontaldatum126",    "epsg", "1246",                    "mapinfo", "horizontaldatum128",
		"mapinfo", "horizontaldatum129",    "epsg", "1153",                    "epsg", "1542",
		"epsg", "1304",                     "mapinfo", "horizontaldatum133",   "mapinfo", "horizontaldatum134",
		"mapinfo", "horizontaldatum135",    "mapinfo", "horizontaldatum136",   "mapinfo", "horizontaldatum137",
		"epsg", "1163",                     "epsg", "1253",                    "mapinfo", "horizontaldatum140",
		"mapinfo", "horizontaldatum141",    "epsg", "1200",                    "mapinfo", "horizontaldatum143",
		"mapinfo", "horizontaldatum144",    "epsg", "1614",                    "mapinfo", "horizontaldatum146",
		"epsg", "1227",                     "epsg", "1294",                    "mapinfo", "horizontaldatum149",
		"epsg", "1505"
	};

	// Each datum takes eight entries: ellipsoid index, shiftX, shiftY, shiftZ,
	// rotateX, rotateY, rotateZ, scaleAdjust. Indices start at 1000.
	private static final double[] customParamTable =
	{
		10, 582, 105, 414, -1.04, -0.35, 3.08, 8.3,
		3, 24, -123, -94, -0.02, 0.25, 0.13, 1.1,
		30, -168, -60, 320, 0, 0, 0, 0,
		10, 660.077, 13.551, 369.344, 0.804816, 0.577692, 0.952236, 5.66,
		21, -56, 75.77, 15.31, -0.37, -0.2, -0.21, -1.01,
		28, -134.73, -110.92, -292.66, 0, 0, 0, 1,
		2, -117.763, -51.51, 139.061, -0.292, -0.443, -0.277, -0.191,
		2, -129.193, -41.212, 130.73, -0.246, -0.374, -0.329, -2.955,
		2, -120.271, -64.543, 161.632, -0.2175, 0.0672, 0.1291, 2.4985,
		2, -119.353, -48.301, 139.484, -0.415, -0.26, -0.437, -0.613,
		4, 59.47, -5.04, 187.44, -0.47, 0.1, -1.024, -4.5993,
		10, 419.3836, 99.3335, 591.3451, -0.850389, -1.817277,
		7.862238, -0.99496
	};

	/**
	 * Pair i names customParamTable row i, which is datum index 1000 + i. For example, "epsg",
	 * "1310" is pair 1 and so index 1001. Both tables must have the same number of rows.
	 */
	private static final String[] extraCodeTable =
	{
	 	"epsg", "1309",                     "epsg", "1310",  "mapinfo", "horizontaldatum1002",
		"mapinfo", "horizontaldatum1003",   "epsg", "1273",  "mapinfo", "horizontaldatum1005",
		"epsg", "1280",                     "epsg", "1458",  "epsg", "1594",
		"epsg", "1460",                     "epsg", "1567",  "epsg", "1437"
	};



	/******************************************************
	 *
	 * Slots for indices of common datums
	 *
	 ******************************************************/

	/**
	 * Used to indicate that the datum conversion is not to be performed.
	 */
	public static final short INDEX_NONE = 0;

	/**
	 * The NAD 27 datum index.
	 */
	public static final short INDEX_NAD27 = 62;

	/**
	 * The NAD 83 datum index.
	 */
	public static final short INDEX_NAD83 = 74;

	/**
	 * The WGS 84 datum index.
	 */
	public static final short INDEX_WGS84 = 104;

	/**
	 * The NTF (Paris) datum index.
	 */
	public static final short INDEX_NTF_PARIS = 1002;

	/**
	 * Indicates that a custom 3 parameter datum is to be used.
	 */
	public static final short INDEX_CUSTOM_3PARAM = 999;

	/**
	 * Indicates that a custom 7 parameter datum is to be used.
	 */
	public static final short INDEX_CUSTOM_7PARAM = 9999;


	/******************************************************
	 *
	 * Constants for common datums
	 *
	 ******************************************************/

	/**
	 * Used to indicate that the datum conversion is not to be performed.
	 */
	public static final HorizontalDatum none = new HorizontalDatum("none", INDEX_NONE);

	/**
	 * The North American 1927 datum.
	 */
	public static final HorizontalDatum NAD27 = new HorizontalDatum("NAD27", INDEX_NAD27);

	/**
	 * The North American 1983 datum.
	 */
	public static final HorizontalDatum NAD83 = new HorizontalDatum("NAD83", INDEX_NAD83);

	/**
	 * The WGS 84 datum.
	 */
	public static final HorizontalDatum WGS84 = new HorizontalDatum("WGS84", INDEX_WGS84);

	/**
	 * This map is initialized after the datum constants above. Those constants are built through
	 * loadIndex, which never reads this map. A constant built through loadByCode would meet a null
	 * map during class initialization. The capacity is only initial, and the map grows as needed.
	 */
	private static Hashtable codeIndex = new Hashtable(162);

	static {
		// populate the code index.
		int size = codeTable.length / 2;
		for (int i = 0; i < size; i++) {
			// Keys are lower-cased "codeSpace:code", for example "epsg:1107". loadByCode
			// lower-cases the same way, so lookup ignores case. A repeated key keeps the last
			// position put.
			String key = codeTable[2 * i].toLowerCase() + ":" + codeTable[2 * i + 1].toLowerCase();
			codeIndex.put(key, new Integer(i));
		}
		// populate the extra code index.
		size = extraCodeTable.length / 2;
		for (int i = 0; i < size; i++) {
			String key = extraCodeTable[2 * i].toLowerCase() + ":" + extraCodeTable[2 * i + 1].toLowerCase();
			// Extra entries are stored after the main ones, at position codeTable.length / 2 + i.
			// loadByCode recognises that range and maps it back to index 1000 + i.
			codeIndex.put(key, new Integer(i + codeTable.length / 2));
		}
	}


	/**
		Constructs from a name and associated ellipsoid parameters
		@param name The name
		@param ellipsoid The ellipsoid.
		@param shiftX The shift in X.
		@param shiftY The shift in Y.
		@param shiftZ The shift in Z.
		@param rotateX The rotation about X.
		@param rotateY The rotation about Y.
		@param rotateZ The rotation about Z.
		@param scaleAdjust The scale adjustment.
	*/
	public HorizontalDatum(String name, Ellipsoid ellipsoid, double shiftX, double shiftY,
			 		double shiftZ, double rotateX, double rotateY, double rotateZ, double scaleAdjust) {
		// The ellipsoid is not checked here. getIndex, isIgnored, isNAD27 and equivalent call
		// methods on it, so a null ellipsoid fails there.
		super(name);
		setParameters(ellipsoid, shiftX, shiftY, shiftZ,
							rotateX, rotateY, rotateZ, scaleAdjust);
	}

	/**
		Constructs from an ellipsoid and the full parameters.
		@param ellipsoid The ellipsoid.
		@param shiftX The shift in X.
		@param shiftY The shift in Y.
		@param shiftZ The shift in Z.
		@param rotateX The rotation about X.
		@param rotateY The rotation about Y.
		@param rotateZ The rotation about Z.
		@param scaleAdjust The scale adjustment.
	*/
	public HorizontalDatum(Ellipsoid ellipsoid, double shiftX, double shiftY,
		 		double shiftZ, double rotateX, double rotateY, double rotateZ, double scaleAdjust) {

		// Code and codeSpace are stored as given, here null. The constructors that go through
		// setParameters store empty strings instead.
		setParametersWithNames(ellipsoid, shiftX, shiftY, shiftZ, rotateX, rotateY, rotateZ, scaleAdjust, null, null);
	}

	/**
		Constructs from an ellipsoid and the full parameters and other descriptors.
		@param ellipsoid The ellipsoid.
		@param shiftX The shift in X.
		@param shiftY The shift in Y.
		@param shiftZ The shift in Z.
		@param rotateX The rotation about X.
		@param rotateY The rotation about Y.
		@param rotateZ The rotation about Z.
		@param scaleAdjust The scale adjustment.
		@param code The numeric identifier code.
		@param codeSpace The naming scheme for the code.
	*/
	public HorizontalDatum(Ellipsoid ellipsoid, double shiftX, double shiftY,
		 		double shiftZ, double rotateX, double rotateY, double rotateZ, double scaleAdjust, String code, String codeSpace) {

		setParametersWithNames(ellipsoid, shiftX, shiftY, shiftZ, rotateX, rotateY, rotateZ, scaleAdjust, code, codeSpace);
	}

	/**
		Constructs from an ellipsoid and shift parameters
		@param ellipsoid The ellipsoid.
		@param shiftX The shift in X.
		@param shiftY The shift in Y.
		@param shiftZ The shift in Z.
	*/
	public HorizontalDatum(Ellipsoid ellipsoid, double shiftX, double shiftY,
			 		double shiftZ) {
		setParameters(ellipsoid, shiftX, shiftY, shiftZ, 0.0, 0.0, 0.0, 0.0);
	}

	/**
		Constructs from an ellipsoid and an array of parameters.
		@param ellipsoid The ellipsoid.
		@param params An array of datum parameters that describes the Earth.
			If fewer than seven values are given, the first three values are the
			translation values (shiftX, shiftY, shiftZ).
			If seven values are given, the next three values are the
			rotation and the final value is the scale.
	*/
	public HorizontalDatum(Ellipsoid ellipsoid, double params[]) {
		// Only the array length decides the form. Fewer than seven values are read as three
		// shifts, with rotations and scale set to zero. Seven or more are read as seven values,
		// and any beyond are ignored. Fewer than three values throws
		// ArrayIndexOutOfBoundsException.
		if (params.length < 7) {
			setParameters(ellipsoid, params[0], params[1], params[2], 0, 0, 0, 0);
		}
		else {
			setParameters(ellipsoid, params[0], params[1], params[2],
							params[3], params[4], params[5], params[6]);
		}
	}

	/**
	 * Constructs from an authority code.
	 * @param code The numeric identifier code.
	 * @param codeSpace The naming scheme for the code.
	 */
	public HorizontalDatum(String code, String codeSpace) {
		loadByCode(code, codeSpace);
	}

	/**
	 * Load from an authority code.
	 * @param code The numeric identifier code.
	 * @param codeSpace The naming scheme for the code.
	 */
	private void loadByCode(String code, String codeSpace) {
		// The lookup key is lower-cased, but the caller's code and codeSpace are stored with their
		// original case. For example, ("1310", "EPSG") finds "epsg:1310".
		String key = codeSpace.toLowerCase() + ":" + code.toLowerCase();
		Integer index = (Integer) codeIndex.get(key);

		// An unknown pair throws rather than falling back to a custom datum.
		if (index == null) {
			throw new IllegalArgumentException("Invalid code/codeSpace: " + code + "/" + codeSpace);
		}

		int intIndex = index.intValue();

		// Positions at or past codeTable.length / 2 came from extraCodeTable. For example,
		// "epsg:1310" is stored at codeTable.length / 2 + 1 and loads datum 1001.
		if (intIndex >= codeTable.length / 2) {
			// in the extra code table
			loadDatum(intIndex - codeTable.length / 2 + 1000, code, codeSpace);
		}
		else {
			loadDatum(intIndex, code, codeSpace);
		}
	}

	/**
		Constructs from an index into the parameter table.
		@param name The name
		@param index An index into the parameter table
	*/
	public HorizontalDatum(String name, int index) {
		super(name);
		loadIndex(index);
	}

	/**
		Constructs from an index into the parameter table.
		@param index An index into the parameter table
	*/
	public HorizontalDatum(int index) {
		loadIndex(index);
	}

	/**
		Sets the initialisation parameters of the horizontal datum.
		@param ellipsoid The ellipsoid.
		@param shiftX The shift in X.
		@param shiftY The shift in Y.
		@param shiftZ The shift in Z.
		@param rotateX The rotation about X.
		@param rotateY The rotation about Y.
		@param rotateZ The rotation about Z.
		@param scaleAdjust The scale adjustment.
	*/
	private void setParameters(Ellipsoid ellipsoid, double shiftX, double shiftY, double shiftZ,
							 double rotateX, double rotateY, double rotateZ, double scaleAdjust) {
		setParametersWithNames(ellipsoid, shiftX, shiftY, shiftZ,
							rotateX, rotateY, rotateZ, scaleAdjust, "", "");

	}

	/**
		Sets the initialisation parameters of the horizontal datum.
		@param ellipsoid The ellipsoid.
		@param shiftX The shift in X.
		@param shiftY The shift in Y.
		@param shiftZ The shift in Z.
		@param rotateX The rotation about X.
		@param rotateY The rotation about Y.
		@param rotateZ The rotation about Z.
		@param scaleAdjust The scale adjustment.
		@param code The numeric identifier code.
		@param codeSpace The naming scheme for the code.
	*/
	private void setParametersWithNames(Ellipsoid ellipsoid, double shiftX, double shiftY, double shiftZ,
							 double rotateX, double rotateY, double rotateZ, double scaleAdjust, String code, String codeSpace) {
		this.ellipsoid = ellipsoid;

		this.shiftX = shiftX;
		this.shiftY = shiftY;
		this.shiftZ = shiftZ;
		this.rotateX = rotateX;
		this.rotateY = rotateY;
		this.rotateZ = rotateZ;
		this.scaleAdjust = scaleAdjust;

		setCode(code);
		setCodeSpace(codeSpace);

	}

	/**
		Inits from an index into a parameter table.
		@param index An index into the parameter table
	*/
	private void loadIndex(int index) {
		// The code pair is read before loadDatum checks the index, so the index must already lie
		// within the matching code table. Indices below 1000 use codeTable; others use
		// extraCodeTable with 1000 subtracted.
		if (index < 1000) {
			int tableIndex = index * 2;
			loadDatum(index, codeTable[tableIndex + 1], codeTable[tableIndex]);
		}
		else {
			int tableIndex = (index - 1000) * 2;
			loadDatum(index, extraCodeTable[tableIndex + 1], extraCodeTable[tableIndex]);
		}
	}

	/**
	 * Rows below 1000 are four shorts wide; from 1000 up they are eight doubles wide. For example,
	 * index 2 reads paramTable[8..11] = 3, -43, -163, 45. Index 1001 reads
	 * customParamTable[8..15], starting 3, 24, -123, -94.
	 */
	private void loadDatum(int index, String code, String codeSpace) {
		if (!isValidIndex(index))
			throw new IllegalArgumentException("index not supported: " + index);

		if (index < 1000) {
			int tableIndex = 4 * index;
			setParametersWithNames(new Ellipsoid(paramTable[tableIndex]),
							paramTable[tableIndex + 1],
							paramTable[tableIndex + 2],
							paramTable[tableIndex + 3],
							0, 0, 0, 0, code, codeSpace);
		}
		else {
			int tableIndex = 8 * (index - 1000);
			// The ellipsoid index is held as a double in this table, and the cast truncates it to
			// int.
			setParametersWithNames(new Ellipsoid((int)customParamTable[tableIndex]),
							customParamTable[tableIndex + 1],
							customParamTable[tableIndex + 2],
							customParamTable[tableIndex + 3],
							customParamTable[tableIndex + 4],
							customParamTable[tableIndex + 5],
							customParamTable[tableIndex + 6],
							customParamTable[tableIndex + 7],
							code, codeSpace);
		}
	}

	/**
		Retrieves the pre-defined index in the parameter
		table of this datum.
		@return The index in the parameter table; INDEX_CUSTOM_7PARAM if not found.
	*/
	public int getIndex() {
		// Matching uses exact equality, so a shift of 160.0000001 matches no row. Rows are tried
		// from the start and the first hit wins. paramTable repeats some rows, such as 28, 0, 0, 0
		// at row 104 and again last, so the lower index is returned.
		int ellipsoidIndex = ellipsoid.getIndex();

 		// Only a datum whose rotations and scale are all exactly zero can match paramTable. That
 		// table is searched first, so a custom row with zero rotations and scale reports its
 		// paramTable index. Datum 1002 (30, -168, -60, 320) returns 107.
 		if (rotateX == 0 && rotateY == 0 && rotateZ == 0 && scaleAdjust == 0) {
			for (int i = 0; i < paramTable.length; i += 4) {
				if (paramTable[i] == ellipsoidIndex
				 && paramTable[i + 1] == shiftX
				 && paramTable[i + 2] == shiftY
				 && paramTable[i + 3] == shiftZ) {
					return i / 4;
				}
			}
		}

		for (int i = 0; i < customParamTable.length; i += 8) {
			if (customParamTable[i] == ellipsoidIndex
			 && customParamTable[i + 1] == shiftX
			 && customParamTable[i + 2] == shiftY
			 && customParamTable[i + 3] == shiftZ
			 && customParamTable[i + 4] == rotateX
			 && customParamTable[i + 5] == rotateY
			 && customParamTable[i + 6] == rotateZ
			 && customParamTable[i + 7] == scaleAdjust) {
				return 1000 + i / 8;
			}
		}

		// This is the same value as INDEX_CUSTOM_7PARAM. It is returned for 3- and 7-parameter
		// datums alike when nothing matches.
		return 9999;
	}

	public static boolean isValidIndex(int index) {
		// There are two separate ranges: 0 up to the paramTable row count, and 1000 up to 1000
		// plus the customParamTable row count. Everything between them is rejected, including
		// INDEX_CUSTOM_3PARAM (999) and INDEX_CUSTOM_7PARAM (9999).
		return (index >= 0 &&  index * 4 < paramTable.length) ||
				(index >= 1000 && (index - 1000) * 8 < customParamTable.length);
	}

	/**
		@return Whether this datum is ignored.
	*/
	public boolean isIgnored()
	{
		return ellipsoid.isIgnored();
	}

	/**
		@return Whether this datum is NAD27.
	*/
	public boolean isNAD27()
	{
		// A range of shifts is accepted, with inclusive bounds, rather than a single row;
		// rotations and scale are not checked. Row 62 (INDEX_NAD27) has shifts -8, 160, 176, which
		// fall inside all three ranges.
		return (ellipsoid.equivalent(Ellipsoid.clarke66) || ellipsoid.equivalent(Ellipsoid.modClarke66))
				 && shiftX >= -20 && shiftX <= 20
				 && shiftY >= 100 && shiftY <= 170
				 && shiftZ >= 160 && shiftZ <= 210;
	}

	/**
		@return Whether this datum is NAD83.
	*/
	public boolean isNAD83()
	{
		// Uses equals rather than equivalent, so the name, code and codeSpace must match the NAD83
		// constant as well as the parameters.
		return this.equals(NAD83);
	}

 	/**
		@return The ellipsoid of this datum.
	*/
	public Ellipsoid getEllipsoid() {
		return ellipsoid;
	}

 	/**
		@return Returns the shiftX of this datum.
	*/
	public double getShiftX() {
		return shiftX;
	}

 	/**
		@return Returns the shiftY of this datum.
	*/
	public double getShiftY() {
		return shiftY;
	}

 	/**
		@return Returns the shiftZ of this datum.
	*/
	public double getShiftZ() {
		return shiftZ;
	}

 	/**
		@return Returns the rotateX of this datum.
	*/
	public double getRotateX() {
		return rotateX;
	}

 	/**
		@return Returns the rotateY of this datum.
	*/
	public double getRotateY() {
		return rotateY;
	}

 	/**
		@return Returns the rotateZ of this datum.
	*/
	public double getRotateZ() {
		return rotateZ;
	}

 	/**
		@return Returns the scaleAdjust of this datum.
	*/
	public double getScaleAdjust() {
		return scaleAdjust;
	}

	/**
		Retrieves the well-known text of this datum. Format of the WKT is given by
			DatumCoordinateSystem = "Datum" "[" StringParam "," EllipsoidCoordinateSystem "]".
		@return The well-known text of this datum.
	*/
	public String getWellKnownText() {
		// The name is placed between quotes unchanged, followed by the ellipsoid's own text, as in
		// DATUM["NAD27",...].
		return "DATUM[\"" + super.name + "\"," + ellipsoid.getWellKnownText() + "]";
	}

	/**
		@return Indicates whether an object is equal to this horizontal datum.
	*/
	public boolean equals(Object obj) {
		// Null is not an instance, so equals(null) returns false.
		if (obj instanceof HorizontalDatum) {
			return equals((HorizontalDatum) obj);
		}
		return false;
	}

	/**
		@return Indicates whether the given datum is equal to this datum.
	*/
	public boolean equals(HorizontalDatum datum) {
		// && binds tighter than ||, so identity alone is enough. Otherwise the parameters, name,
		// code and codeSpace must all match. Which overload runs depends on the static type of the
		// argument.
		return this == datum
				|| this.equivalent(datum)
				&& super.name.equals(datum.getName())
				&& super.code.equals(datum.getCode())
				&& super.codeSpace.equals(datum.getCodeSpace());
	}

	/**
		@return Indicates whether the given datum is equivalent (for conversion purposes)
		to this datum.
	*/
	public boolean equivalent(HorizontalDatum datum) {
		// If either datum is ignored, the two are equivalent whatever their parameters. Otherwise
		// the parameters are compared exactly. The datum argument must not be null.
		return (isIgnored() || datum.isIgnored())
				|| (ellipsoid.equivalent(datum.ellipsoid)
				 && shiftX == datum.shiftX
				 && shiftY == datum.shiftY
				 && shiftZ == datum.shiftZ
				 && rotateX == datum.rotateX
				 && rotateY == datum.rotateY
				 && rotateZ == datum.rotateZ
				 && scaleAdjust == datum.scaleAdjust);
	}

}

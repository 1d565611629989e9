/*
 * Holds one reference ellipsoid as an id, a name, an equatorial radius and an eccentricity
 * squared. The four values can be set directly or copied from a fixed table of 23 entries, looked
 * up either by name or by id. Both lookup methods end by calling the four-argument setter, which
 * is the only place the fields are assigned.
 */
package edu.teltevex.CAST.GeoSurf.util;

public class Ellipsoid {
/**
 * Table ids run from 1 to 23, and each id pairs with exactly one name.
 */
int id;
String ellipsoidName;
/**
 * Stored exactly as given, so it shares whatever unit the caller or the table uses.
 */
double equatorialRadius;
double eccentricitySquared;

  public Ellipsoid(int id, String ellipsoidName, double equatorialRadius, double eccentricitySquared) {
    setEllipsoid(id, ellipsoidName, equatorialRadius, eccentricitySquared);
  }

  /**
   * An id outside 1 to 23 matches no entry, so the fields keep their defaults: 0, null and 0.0.
   */
  public Ellipsoid(int id) {
    setEllipsoid(id);
  }

  /**
   * A name not in the table leaves the fields at their defaults, and a null name throws a
   * NullPointerException from compareTo.
   */
  public Ellipsoid(String ellipsoidName) {
    setEllipsoid(ellipsoidName);
  }

  /**
   * Values are not checked, so any id, name, radius or eccentricity, including zero or negative,
   * is accepted as given.
   */
  public void setEllipsoid(int id, String ellipsoidName, double equatorialRadius, double eccentricitySquared) {
    this.id = id;
    this.ellipsoidName = ellipsoidName;
    this.equatorialRadius = equatorialRadius;
    this.eccentricitySquared = eccentricitySquared;

  }

  /**
   * Matching is exact and case-sensitive, so "wgs-84" or a name with trailing spaces matches
   * nothing and leaves the object unchanged. Every test runs even after a hit, but the names are
   * distinct, so at most one entry applies.
   */
  public void setEllipsoid(String ellipsoidName) {
    // The name-based and id-based tables must hold the same values, so an entry added or changed
    // here must also be made in setEllipsoid(int).
    if(ellipsoidName.compareTo("Airy") == 0) {
      setEllipsoid(1, "Airy", 6377563., .00667054);
    }

    if(ellipsoidName.compareTo("Australian National") == 0) {
      setEllipsoid(2, "Australian National", 6378160., .006694542);
    }

    if(ellipsoidName.compareTo("Bessel 1841") == 0) {
      setEllipsoid(3, "Bessel 1841", 6377397., .006674372);
    }

    if(ellipsoidName.compareTo("Bessel 1841 (Nambia)") == 0) {
      setEllipsoid(4, "Bessel 1841 (Nambia)", 6377484., .006674372);
    }

    if(ellipsoidName.compareTo("Clarke 1866") == 0) {
      setEllipsoid(5, "Clarke 1866", 6378206., .006768658);
    }

    if(ellipsoidName.compareTo("Clarke 1880") == 0) {
      setEllipsoid(6, "Clarke 1880", 6378249., .006803511);
    }

    if(ellipsoidName.compareTo("Everest") == 0) {
      setEllipsoid(7, "Everest", 6377276., .006637847);
    }

    if(ellipsoidName.compareTo("Fischer 1960 (Mercury)") == 0) {
      setEllipsoid(8, "Fischer 1960 (Mercury)", 6378166., .006693422);
    }

    if(ellipsoidName.compareTo("Fischer 1968") == 0) {
      setEllipsoid(9, "Fischer 1968", 6378150., .006693422);
    }

    if(ellipsoidName.compareTo("GRS 1967") == 0) {
      setEllipsoid(10, "GRS 1967", 6378160., .006694605);
    }

    // GRS 1980 and WGS-84 carry the same radius and eccentricity squared and differ only in id and
    // name.
    if(ellipsoidName.compareTo("GRS 1980") == 0) {
      setEllipsoid(11, "GRS 1980", 6378137., .00669438);
    }

    if(ellipsoidName.compareTo("Helmert 1906") == 0) {
      setEllipsoid(12, "Helmert 1906", 6378200., .006693422);
    }

    if(ellipsoidName.compareTo("Hough") == 0) {
      setEllipsoid(13, "Hough", 6378270., .00672267);
    }

    if(ellipsoidName.compareTo("International") == 0) {
      setEllipsoid(14, "International", 6378388., .00672267);
    }

    if(ellipsoidName.compareTo("Krassovsky") == 0) {
      setEllipsoid(15, "Krassovsky", 6378245., .006693422);
    }

    if(ellipsoidName.compareTo("Modified Airy") == 0) {
      setEllipsoid(16, "Modified Airy", 6377340., .00667054);
    }

    if(ellipsoidName.compareTo("Modified Everest") == 0) {
      setEllipsoid(17, "Modified Everest", 6377304., .006637847);
    }

    if(ellipsoidName.compareTo("Modified Fischer 1960") == 0) {
      setEllipsoid(18, "Modified Fischer 1960", 6378155., .006693422);
    }

    if(ellipsoidName.compareTo("South American 1969") == 0) {
      setEllipsoid(19, "South American 1969", 6378160., .006694542);
    }

    if(ellipsoidName.compareTo("WGS-60") == 0) {
      setEllipsoid(20, "WGS-60", 6378165., .006693422);
    }

    if(ellipsoidName.compareTo("WGS-66") == 0) {
      setEllipsoid(21, "WGS-66", 6378145., .006694542);
    }

    if(ellipsoidName.compareTo("WGS-72") == 0) {
      setEllipsoid(22, "WGS-72", 6378135., .006694318);
    }

    // For example, "WGS-84" sets id 23, radius 6378137. and eccentricity squared .00669438.
    if(ellipsoidName.compareTo("WGS-84") == 0) {
      setEllipsoid(23, "WGS-84", 6378137., .00669438);
    }

  }

  /**
   * Each id picks the same entry as its name in setEllipsoid(String). An unknown id leaves the
   * current values in place rather than clearing them.
   */
  public void setEllipsoid(int id) {

    if(id == 1) {
      setEllipsoid(1, "Airy", 6377563., .00667054);
    }

    if(id == 2) {
      setEllipsoid(2, "Australian National", 6378160., .006694542);
    }

    if(id == 3) {
      setEllipsoid(3, "Bessel 1841", 6377397., .006674372);
    }

    if(id == 4) {
      setEllipsoid(4, "Bessel 1841 (Nambia)", 6377484., .006674372);
    }

    if(id == 5) {
      setEllipsoid(5, "Clarke 1866", 6378206., .006768658);
    }

    if(id == 6) {
      setEllipsoid(6, "Clarke 1880", 6378249., .006803511);
    }

    if(id == 7) {
      setEllipsoid(7, "Everest", 6377276., .006637847);
    }

    if(id == 8) {
      setEllipsoid(8, "Fischer 1960 (Mercury)", 6378166., .006693422);
    }

    if(id == 9) {
      setEllipsoid(9, "Fischer 1968", 6378150., .006693422);
    }

    if(id == 10) {
      setEllipsoid(10, "GRS 1967", 6378160., .006694605);
    }

    if(id == 11) {
      setEllipsoid(11, "GRS 1980", 6378137., .00669438);
    }

    if(id == 12) {
      setEllipsoid(12, "Helmert 1906", 6378200., .006693422);
    }

    if(id == 13) {
      setEllipsoid(13, "Hough", 6378270., .00672267);
    }

    if(id == 14) {
      setEllipsoid(14, "International", 6378388., .00672267);
    }

    if(id == 15) {
      setEllipsoid(15, "Krassovsky", 6378245., .006693422);
    }

    if(id == 16) {
      setEllipsoid(16, "Modified Airy", 6377340., .00667054);
    }

    if(id == 17) {
      setEllipsoid(17, "Modified Everest", 6377304., .006637847);
    }

    if(id == 18) {
      setEllipsoid(18, "Modified Fischer 1960", 6378155., .006693422);
    }

    if(id == 19) {
      setEllipsoid(19, "South American 1969", 6378160., .006694542);
    }

    if(id == 20) {
      setEllipsoid(20, "WGS-60", 6378165., .006693422);
    }

    if(id == 21) {
      setEllipsoid(21, "WGS-66", 6378145., .006694542);
    }

    if(id == 22) {
      setEllipsoid(22, "WGS-72", 6378135., .006694318);
    }

    // For example, id 23 gives the same four values as the name "WGS-84".
    if(id == 23) {
      setEllipsoid(23, "WGS-84", 6378137., .00669438);
    }
  }
}

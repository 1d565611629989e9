/*
 * Represents a prime meridian as a longitude in a stated angular unit, with a name, code and code
 * space stored through setFields. Instances come from explicit values, copies, EPSG codes or a
 * datum index, the last two resolving to the shared greenwich and paris constants. equals and
 * hashCode use every field, whereas equivalent compares only longitude and unit.
 */
package com.zalberio.coordsys;

import com.zalberio.unit.AngularUnit;

public class PrimeMeridian extends SpatialReferenceInfo
{
    protected double longitude;
    protected AngularUnit angularUnit;

    public PrimeMeridian(String name, double longitude,
                         AngularUnit angularUnit)
    {
        setFields(name, longitude, angularUnit, "", "");
    }

    public PrimeMeridian(double longitude, AngularUnit angularUnit)
    {
        this("", longitude, angularUnit);
    }

    public PrimeMeridian(double longitude)
    {
        this("", longitude, AngularUnit.degree);
    }

    public PrimeMeridian(PrimeMeridian other)
    {
        this(other.name, other.longitude, other.angularUnit, other.code,
             other.codeSpace);
    }

    public PrimeMeridian()
    {
        // Copies the shared greenwich constant, so the default carries its EPSG code.
        this(greenwich);
    }

    public PrimeMeridian(String codeString, String codeSpaceString)
    {
        // Only the EPSG code space is accepted, in any letter case, and it is stored as "EPSG"; a
        // non-numeric code makes parseInt throw NumberFormatException, and codes other than 8901
        // and 8903 throw IllegalArgumentException.
        if (codeSpaceString.equalsIgnoreCase("epsg"))
        {
            int code = Integer.parseInt(codeString);
            switch (code)
            {
            case 8901:
                setFields("Greenwich", 0.0,
                          AngularUnit.degree, "8901", "EPSG");
                break;
            case 8903:
                setFields("Paris", 2.337229166667,
                          AngularUnit.degree, "8903", "EPSG");
                break;
            default:
                throw new IllegalArgumentException(
                    "Invalid code[" + codeString + "] in codeSpace[EPSG]");
            }
        }
        else
        {
            throw new IllegalArgumentException("codeSpace not supported: " +
                                               codeSpaceString);
        }
    }

    /**
     * The greenwich and paris constants are built through this constructor, which never reads
     * them, so creating them during class initialization does not depend on their being set yet.
     */
    private PrimeMeridian(String name, double longitude,
                          AngularUnit angularUnit, String code,
                          String codeSpace)
    {
        setFields(name, longitude, angularUnit, code, codeSpace);
    }

    public PrimeMeridian(int datumIndex)
    {
        // A datum index of 1002 copies paris; every other value copies greenwich.
        this(datumIndex == 1002 ? paris : greenwich);
    }

    void setFields(String name, double longitude, AngularUnit angularUnit,
                   String code, String codeSpace)
    {
        setName(name);
        this.longitude = longitude;
        this.angularUnit = angularUnit;
        setCode(code);
        setCodeSpace(codeSpace);
    }

    public boolean matchesDatumIndex(int datumIndex)
    {
        // Uses the same index mapping as the constructor but compares with equivalent, so name and
        // code don't matter.
        return equivalent(datumIndex == 1002 ? paris : greenwich);
    }

    public double getLongitude()
    {
        return longitude;
    }

    public AngularUnit getAngularUnit()
    {
        return angularUnit;
    }

    public String getWellKnownText()
    {
        return "PRIMEM[\"" + name + "\"," +
               AngularUnit.degree.convert(longitude, angularUnit) + "]";
    }

    public boolean equals(Object o)
    {
        return o instanceof PrimeMeridian &&
               longitude == ((PrimeMeridian)o).longitude &&
               angularUnit.equals(((PrimeMeridian)o).angularUnit) &&
               name.equals(((PrimeMeridian)o).name) &&
               codeSpace.equals(((PrimeMeridian)o).codeSpace) &&
               code.equals(((PrimeMeridian)o).code);
    }

    public boolean equivalent(PrimeMeridian pm)
    {
        // Longitudes are compared exactly, so values differing in the last digit are not
        // equivalent.
        return this.longitude == pm.longitude &&
               this.angularUnit.equivalent(pm.angularUnit);
    }

    public int hashcode()
    {
        long hashCode = Double.doubleToLongBits(longitude);
        // Folds the 64-bit pattern of the longitude into 32 bits by XOR of its halves before
        // adding the hashes of the other fields equals compares.
        hashCode = hashCode ^ (hashCode >>> 32);

        return (int) hashCode + angularUnit.hashCode() + name.hashCode() +
                                codeSpace.hashCode() + code.hashCode();
    }

    public int hashCode()
    {
        return hashcode();
    }

    // prime meridians
    public static final PrimeMeridian greenwich =
        new PrimeMeridian("Greenwich", 0.0, AngularUnit.degree, "8901", "EPSG");
    public static final PrimeMeridian paris =
        new PrimeMeridian("Paris", 2.337229166667, AngularUnit.degree,
                          "8903", "EPSG");
}

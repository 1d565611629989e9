package com.zalberio.mapj;

/**
 * This class provides version information on the MapXtreme build.
 * It is not reflection based and the public methods are static.
 */
public final class VersionInfo {

    private static final int MAJOR_VERSION = 4;

    private static final int MINOR_VERSION = 50;

    private static final String BUILD_NUMBER = "36";


    private VersionInfo() {
    }


    /**
     * Gets the major component of the version number of this MapXtreme build.
     *
     * @return The major component of the version number of this MapXtreme build.
     */
    public static final int getMajorVersion() {
        return MAJOR_VERSION;
    }


    /**
     * Gets the minor component of the version number of this MapXtreme build.
     *
     * @return The minor component of the version number of this MapXtreme build.
     */
    public static final int getMinorVersion() {
        return MINOR_VERSION;
    }


    /**
     * Gets the numeric full version number corresponding to the
     * {@link #getMajorVersion() major} and {@link #getMinorVersion() minor}
     * version numbers.
     * <p>
     * This is represented as (major x 100) + minor.
     *
     * @return The numeric full version number corresponding to the
     *         <var>getMajorVersion()</var> and <var>getMinorVersion()</var> version numbers.
     */
    public static final int getVersion() {
        // For 4.50 this gives 4*100+50 = 450. A minor number of 100 or more would run into the
        // next major.
        return ((MAJOR_VERSION * 100) + MINOR_VERSION);
    }


    /**
     * Gets the build number of this MapXtreme build.
     *
     * @return The build number of this MapXtreme.
     */
    public static final String getBuildNumber() {
        return BUILD_NUMBER;
    }


    /**
     * Gets the full version number corresponding to the
     * {@link #getMajorVersion() major} and {@link #getMinorVersion() minor}
     * version numbers and the {@link #getBuildNumber() build} number.
     * <p>
     * This is represented as "major.minor.build".
     *
     * @return The full version number corresponding to the
     *         <var>getMajorVersion()</var> and <var>getMinorVersion()</var> version numbers
     *         and the build number.
     */
    public static final String getFullVersion() {
        // For these constants the result is "4.50.36".
        return (MAJOR_VERSION + "." + MINOR_VERSION + "." + BUILD_NUMBER);
    }
}

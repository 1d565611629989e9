/*
 * Declares an empty package-private class that holds no state and defines no methods.
 */
package com.zalberio.graphics;

class RasterRendition$2 {}

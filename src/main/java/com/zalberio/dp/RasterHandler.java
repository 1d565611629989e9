/*
 * Handlers accept or reject a string; the factory keeps the first acceptor.
 */
package com.zalberio.dp;

public interface RasterHandler {
    public boolean rasterInit(String rasterTable)
        ;
}

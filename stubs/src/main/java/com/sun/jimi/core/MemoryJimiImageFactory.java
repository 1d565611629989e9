/*
 * Stub: stands in for the Jimi image library's in-memory image factory (com.sun.jimi.core), not served by
 * Maven Central. The replacement keeps imported images as java.awt BufferedImages, so it holds nothing.
 */
package com.sun.jimi.core;

public class MemoryJimiImageFactory {
}

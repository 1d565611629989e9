/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.zalberio.beans.util;

class PdClosure3 {}

/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.zalberio.jndi.namedres.explorer;

class GaClosure3 {
}

/*
 * Checked exception that Selection throws when a feature lacks a primary key.
 */
package com.zalberio.mapj;

public class MissingPrimaryKeyException extends Exception {

	public MissingPrimaryKeyException() {
		super();
	}

	public MissingPrimaryKeyException(String message) {
		super(message);
	}
}

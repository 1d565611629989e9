/*
 * Checked exception with optional message; adds no fields or behavior.
 */
package com.zalberio.mapj;

public class NotEditableLayerException extends Exception {

	public NotEditableLayerException() {
		super();
	}

	public NotEditableLayerException(String message) {
		super(message);
	}
}

/*
 * Checked exception that the compat APIs throw when a call fails, such as for a malformed
 * application key.
 */
package de.priritor.atlascompat.api.exception;

public class AtlasCompatApiException extends Exception {
	private static final long serialVersionUID = 1L;

	public AtlasCompatApiException(final String message) {
		super(message);
	}

	public AtlasCompatApiException(final String message, final Throwable cause) {
		super(message, cause);
	}
}

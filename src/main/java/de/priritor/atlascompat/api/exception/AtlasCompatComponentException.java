package de.priritor.atlascompat.api.exception;

// The host's components are not there (yet).
public class AtlasCompatComponentException extends AtlasCompatApiException {
	private static final long serialVersionUID = 1L;

	public AtlasCompatComponentException(final String message) {
		super(message);
	}
}

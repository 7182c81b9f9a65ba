// Stand-in for the host's API: the key of a Jira application, such as "jira-servicedesk".
package com.atlassian.application.api;

public final class ApplicationKey {
	private final String key;

	private ApplicationKey(final String key) {
		this.key = key;
	}

	public static ApplicationKey valueOf(final String key) {
		if(key == null || !key.matches("[a-z][a-z0-9_-]*")) {
			throw new IllegalArgumentException("Invalid application key: " + key);
		}
		return new ApplicationKey(key);
	}

	@Override
	public boolean equals(final Object that) {
		return that instanceof ApplicationKey && key.equals(((ApplicationKey) that).key);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}
}

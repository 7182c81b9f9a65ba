// Stand-in for the host's API: one installed Jira application.
package com.atlassian.application.api;

public interface Application {
	ApplicationKey getKey();

	String getVersion();
}

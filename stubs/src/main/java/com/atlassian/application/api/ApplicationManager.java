// Stand-in for the host's API: the Jira applications that the host has installed.
package com.atlassian.application.api;

import io.atlassian.fugue.Option;

public interface ApplicationManager {
	Iterable<Application> getApplications();

	Option<Application> getApplication(ApplicationKey key);
}

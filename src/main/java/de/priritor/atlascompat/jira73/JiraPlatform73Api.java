/*
 * Finds the version of an installed Jira application through the host's ApplicationManager, which
 * the constructor fetches once from ComponentAccessor. Each lookup first turns the given string
 * into an ApplicationKey and then scans every installed application for an equal key.
 */
package de.priritor.atlascompat.jira73;

import com.atlassian.application.api.Application;
import com.atlassian.application.api.ApplicationKey;
import com.atlassian.application.api.ApplicationManager;
import com.atlassian.jira.component.ComponentAccessor;

import de.priritor.atlascompat.api.JiraPlatformApi;
import de.priritor.atlascompat.api.exception.AtlasCompatApiException;
import de.priritor.atlascompat.api.exception.AtlasCompatComponentException;

import java.util.Optional;

public class JiraPlatform73Api implements JiraPlatformApi {
	private final ApplicationManager applicationManager;

	/**
	 * Throws rather than keep a null manager, so no instance can exist while the host has not
	 * handed this component in.
	 */
	public JiraPlatform73Api() throws AtlasCompatComponentException {
		applicationManager = ComponentAccessor.getComponent(ApplicationManager.class);
		if(applicationManager == null) {
			throw new AtlasCompatComponentException("ApplicationManager is not available");
		}
	}

	@Override
	public Optional<String> getApplicationVersion(final String applicationKey) throws AtlasCompatApiException {
		final ApplicationKey key;
		// A malformed key such as "Not A Key" fails the key pattern; the IllegalArgumentException
		// becomes the cause of a checked exception.
		try {
			key = ApplicationKey.valueOf(applicationKey);
		}
		catch(IllegalArgumentException e) {
			throw new AtlasCompatApiException("Invalid application key: " + applicationKey, e);
		}

		// Jira 7 returns another Option type from getApplication(key), so walk all applications.
		for(final Application application : applicationManager.getApplications()) {
			if(application.getKey().equals(key)) {
				return Optional.of(application.getVersion());
			}
		}
		// No installed application has the key, e.g. jira-servicedesk when only jira-software is
		// installed.
		return Optional.empty();
	}
}

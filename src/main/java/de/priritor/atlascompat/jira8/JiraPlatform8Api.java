/*
 * Finds the version of an installed Jira application by asking the host's ApplicationManager for
 * that key directly. The constructor fetches the manager once from ComponentAccessor and throws if
 * the host has not handed it in yet.
 */
package de.priritor.atlascompat.jira8;

import com.atlassian.application.api.Application;
import com.atlassian.application.api.ApplicationKey;
import com.atlassian.application.api.ApplicationManager;
import com.atlassian.jira.component.ComponentAccessor;

import de.priritor.atlascompat.api.JiraPlatformApi;
import de.priritor.atlascompat.api.exception.AtlasCompatApiException;
import de.priritor.atlascompat.api.exception.AtlasCompatComponentException;

import java.util.Optional;

public class JiraPlatform8Api implements JiraPlatformApi {
	private final ApplicationManager applicationManager;

	public JiraPlatform8Api() throws AtlasCompatComponentException {
		applicationManager = ComponentAccessor.getComponent(ApplicationManager.class);
		if(applicationManager == null) {
			throw new AtlasCompatComponentException("ApplicationManager is not available");
		}
	}

	@Override
	public Optional<String> getApplicationVersion(final String applicationKey) throws AtlasCompatApiException {
		final ApplicationKey key;
		try {
			key = ApplicationKey.valueOf(applicationKey);
		}
		catch(IllegalArgumentException e) {
			// The original IllegalArgumentException stays attached as the cause.
			throw new AtlasCompatApiException("Invalid application key: " + applicationKey, e);
		}

		// map keeps the Option empty for an unknown key, and toOptional turns the host's Option
		// into java.util.Optional.
		return applicationManager.getApplication(key).map(Application::getVersion).toOptional();
	}
}

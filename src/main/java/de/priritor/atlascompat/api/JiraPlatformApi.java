package de.priritor.atlascompat.api;

import de.priritor.atlascompat.api.exception.AtlasCompatApiException;

import java.util.Optional;

public interface JiraPlatformApi {
	// e.g. for "jira-servicedesk"; empty where that application is not installed
	Optional<String> getApplicationVersion(String applicationKey) throws AtlasCompatApiException;
}

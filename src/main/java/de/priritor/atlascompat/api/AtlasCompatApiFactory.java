package de.priritor.atlascompat.api;

import java.util.Optional;

/**
 * Tells other plug-ins which host platform they run on and hands out the compat API that fits
 * its version.
 */
public interface AtlasCompatApiFactory {
	String getPlatformApplicationId();

	String getPlatformApplicationDisplayName();

	String getPlatformApplicationVersion();

	boolean isJiraPlatform();

	boolean isConfluencePlatform();

	boolean isBitbucketPlatform();

	boolean isBambooPlatform();

	boolean isFecruPlatform();

	// empty if not Jira, an unsupported version, or the components are not ready
	Optional<JiraPlatformApi> getJiraPlatformApi();

	// empty if Service Desk is not installed, an unsupported version, or not ready
	Optional<JiraServiceDeskApi> getJiraServiceDeskApi();
}

// Stand-in for the host's API: what the host product tells about itself.
package com.atlassian.sal.api;

public interface ApplicationProperties {
	String getPlatformId();

	String getDisplayName();

	String getVersion();
}

/*
 * Builds an in-memory host from the command-line arguments and hands its components to
 * ComponentAccessor before the factory is created and asked for anything. It then prints the
 * platform facts, the kind of platform, and which Jira API classes the factory picks. Finally it
 * asks the platform API for the version of each named application.
 */
package de.priritor.atlascompat.example;

import com.atlassian.application.api.Application;
import com.atlassian.application.api.ApplicationKey;
import com.atlassian.application.api.ApplicationManager;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.sal.api.ApplicationProperties;
import com.atlassian.servicedesk.api.ServiceDeskService;

import de.priritor.atlascompat.api.AtlasCompatApiFactory;
import de.priritor.atlascompat.api.JiraPlatformApi;
import de.priritor.atlascompat.api.exception.AtlasCompatApiException;
import de.priritor.atlascompat.factory.AtlasCompatApiFactoryImpl;

import io.atlassian.fugue.Option;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Plays the host's part, which no host product can do here: hands the host's components to
 * ComponentAccessor, creates the real factory as the host's plug-in system would, and prints what
 * another plug-in would get from it.
 * Arguments: platform id, display name, platform version, then applications, each "key=version"
 * (installed) or a bare "key" (only asked for).
 */
public final class HostExample {
	public static void main(final String[] args) {
		final List<Application> installed = new ArrayList<>();
		for(int i = 3; i < args.length; i++) {
			// Limit 2 splits only at the first "=", so "a=1=2" gives key a with version "1=2"; a
			// bare key gives one element and is not installed.
			final String[] keyAndVersion = args[i].split("=", 2);
			if(keyAndVersion.length == 2) {
				// valueOf throws on a malformed key here, which ends main before anything is
				// printed.
				final ApplicationKey key = ApplicationKey.valueOf(keyAndVersion[0]);
				installed.add(new Application() {
					@Override
					public ApplicationKey getKey() {
						return key;
					}

					@Override
					public String getVersion() {
						return keyAndVersion[1];
					}
				});
			}
		}
		final ApplicationManager applicationManager = new ApplicationManager() {
			@Override
			public Iterable<Application> getApplications() {
				return installed;
			}

			@Override
			public Option<Application> getApplication(final ApplicationKey key) {
				// Returns the first application with an equal key, so a key given twice reports
				// its first version.
				return Option.fromOptional(installed.stream().filter(application -> application.getKey().equals(key)).findFirst());
			}
		};
		// Service Desk counts as present only when jira-servicedesk was given with a version, and
		// this flag alone decides whether ServiceDeskService is offered below.
		final boolean serviceDeskInstalled = applicationManager.getApplication(ApplicationKey.valueOf("jira-servicedesk")).isDefined();
		ComponentAccessor.initialiseWorker(new ComponentAccessor.Worker() {
			@Override
			public <T> T getComponent(final Class<T> componentClass) {
				// Every component other than ApplicationManager comes back as null, as from a host
				// without it.
				return componentClass == ApplicationManager.class ? componentClass.cast(applicationManager) : null;
			}

			@Override
			public <T> T getOSGiComponentInstanceOfType(final Class<T> componentClass) {
				return componentClass == ServiceDeskService.class && serviceDeskInstalled ? componentClass.cast(new ServiceDeskService() {}) : null;
			}
		});

		// The three platform facts are read from args on each call, so fewer than three arguments
		// fail only when the factory asks for one.
		final AtlasCompatApiFactory factory = new AtlasCompatApiFactoryImpl(new ApplicationProperties() {
			@Override
			public String getPlatformId() {
				return args[0];
			}

			@Override
			public String getDisplayName() {
				return args[1];
			}

			@Override
			public String getVersion() {
				return args[2];
			}
		});

		System.out.println("platform: " + factory.getPlatformApplicationId() + ", " + factory.getPlatformApplicationDisplayName() + " "
			+ factory.getPlatformApplicationVersion());
		System.out.println("Jira " + factory.isJiraPlatform() + ", Confluence " + factory.isConfluencePlatform() + ", Bitbucket "
			+ factory.isBitbucketPlatform() + ", Bamboo " + factory.isBambooPlatform() + ", Fisheye " + factory.isFecruPlatform());
		final Optional<JiraPlatformApi> platformApi = factory.getJiraPlatformApi();
		System.out.println("Jira Platform API: " + platformApi.map(api -> api.getClass().getName()).orElse("none"));
		System.out.println("Service Desk API: " + factory.getJiraServiceDeskApi().map(api -> api.getClass().getName()).orElse("none"));
		// The loop stops at once when the factory picked no platform API; bare keys are asked for
		// as well and print "not installed".
		for(int i = 3; i < args.length && platformApi.isPresent(); i++) {
			final String key = args[i].split("=", 2)[0];
			try {
				System.out.println(key + ": " + platformApi.get().getApplicationVersion(key).orElse("not installed"));
			}
			catch(AtlasCompatApiException e) {
				// A bare malformed key such as "Bad" is never parsed above, so it only fails here
				// and prints the invalid-key message.
				System.out.println(key + ": " + e.getMessage());
			}
		}
	}
}

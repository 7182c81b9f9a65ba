/*
 * Checks which platform facts and Jira API classes the factory gives for a platform id and
 * version. A mock ComponentAccessor worker takes the host's part. install() puts mock applications
 * behind it and always offers ServiceDeskService. Tests that expect an API must call install()
 * before asking the factory. The helpers map an empty Optional to null, so one assertEquals checks
 * both absence and the chosen class.
 */
package de.priritor.atlascompat.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.atlassian.application.api.Application;
import com.atlassian.application.api.ApplicationKey;
import com.atlassian.application.api.ApplicationManager;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.sal.api.ApplicationProperties;
import com.atlassian.servicedesk.api.ServiceDeskService;

import de.priritor.atlascompat.api.AtlasCompatApiFactory;
import de.priritor.atlascompat.api.JiraPlatformApi;
import de.priritor.atlascompat.api.exception.AtlasCompatApiException;
import de.priritor.atlascompat.jira73.JiraPlatform73Api;
import de.priritor.atlascompat.jira73.JiraServiceDesk33Api;
import de.priritor.atlascompat.jira8.JiraPlatform8Api;
import de.priritor.atlascompat.jira8.JiraServiceDesk4Api;

import io.atlassian.fugue.Option;

import java.util.Arrays;
import java.util.Optional;

import org.junit.Before;
import org.junit.Test;

public class AtlasCompatApiFactoryImplTest {
	/**
	 * JUnit creates a new test instance for each test, so each test gets a fresh mock, and
	 * stubbings from one test do not carry into the next.
	 */
	private final ComponentAccessor.Worker worker = mock(ComponentAccessor.Worker.class);

	@Before
	public void handHostComponentsIn() {
		// ComponentAccessor keeps its worker in a static field, so each test must register its own
		// mock before it builds a factory.
		ComponentAccessor.initialiseWorker(worker);
	}

	private static AtlasCompatApiFactory factory(final String platformId, final String version) {
		final ApplicationProperties properties = mock(ApplicationProperties.class);
		when(properties.getPlatformId()).thenReturn(platformId);
		when(properties.getDisplayName()).thenReturn("Host " + platformId);
		when(properties.getVersion()).thenReturn(version);
		return new AtlasCompatApiFactoryImpl(properties);
	}

	// installs applications given as key, version, key, version, ...
	private void install(final String... keysAndVersions) {
		// Integer division drops an odd trailing argument, e.g. three strings give one
		// application.
		final Application[] applications = new Application[keysAndVersions.length / 2];
		final ApplicationManager manager = mock(ApplicationManager.class);
		// This is the answer for unknown keys. The key-specific stubbings below win for their keys
		// because Mockito uses the most recent matching stubbing.
		when(manager.getApplication(any())).thenReturn(Option.none());
		for(int i = 0; i < applications.length; i++) {
			final ApplicationKey key = ApplicationKey.valueOf(keysAndVersions[2 * i]);
			applications[i] = mock(Application.class);
			when(applications[i].getKey()).thenReturn(key);
			when(applications[i].getVersion()).thenReturn(keysAndVersions[2 * i + 1]);
			when(manager.getApplication(key)).thenReturn(Option.some(applications[i]));
		}
		when(manager.getApplications()).thenReturn(Arrays.asList(applications));
		// Each call replaces the manager the worker returns, so a later install() fully replaces
		// the applications of an earlier one.
		when(worker.getComponent(ApplicationManager.class)).thenReturn(manager);
		// ServiceDeskService is always offered, so in these tests the Service Desk choice turns on
		// the installed version alone.
		when(worker.getOSGiComponentInstanceOfType(ServiceDeskService.class)).thenReturn(mock(ServiceDeskService.class));
	}

	private static Class<?> platformApiClass(final String platformId, final String version) {
		return factory(platformId, version).getJiraPlatformApi().map(Object::getClass).orElse(null);
	}

	private static Class<?> serviceDeskApiClass() {
		return factory("jira", "8.20.10").getJiraServiceDeskApi().map(Object::getClass).orElse(null);
	}

	/**
	 * The expected flags are in the order Jira, Confluence, Bitbucket, Bamboo, Fisheye; the
	 * platform id serves as the failure message.
	 */
	private static void assertKinds(final String platformId, final Boolean... expected) {
		final AtlasCompatApiFactory factory = factory(platformId, "1.0");
		assertEquals(platformId, Arrays.asList(expected), Arrays.asList(factory.isJiraPlatform(), factory.isConfluencePlatform(),
			factory.isBitbucketPlatform(), factory.isBambooPlatform(), factory.isFecruPlatform()));
	}

	@Test
	public void platformFactsAndKinds() {
		final AtlasCompatApiFactory factory = factory("stash", "7.21.0");
		assertEquals("stash", factory.getPlatformApplicationId());
		assertEquals("Host stash", factory.getPlatformApplicationDisplayName());
		assertEquals("7.21.0", factory.getPlatformApplicationVersion());
		assertKinds("jira", true, false, false, false, false);
		assertKinds("conf", false, true, false, false, false);
		assertKinds("stash", false, false, true, false, false);
		// Both "stash" and "bitbucket" must count as Bitbucket.
		assertKinds("bitbucket", false, false, true, false, false);
		assertKinds("bamboo", false, false, false, true, false);
		assertKinds("fisheye", false, false, false, false, true);
	}

	@Test
	public void jiraPlatformApiMatchesJiraVersion() {
		// No applications are needed, only ApplicationManager. The bounds checked are 7.2.0 none,
		// 7.13.0 JiraPlatform73Api, 9.4.0 JiraPlatform8Api, and 10.0.0 none.
		install();
		assertEquals(null, platformApiClass("conf", "8.0.0"));
		assertEquals(null, platformApiClass("jira", "7.2.0"));
		assertEquals(JiraPlatform73Api.class, platformApiClass("jira", "7.13.0"));
		assertEquals(JiraPlatform8Api.class, platformApiClass("jira", "9.4.0"));
		assertEquals(null, platformApiClass("jira", "10.0.0"));
	}

	@Test
	public void jiraPlatformApiIsEmptyWithoutComponents() {
		// Without install() the mock worker returns null for ApplicationManager, so the
		// constructor throws and the Optional must stay empty.
		assertFalse(factory("jira", "8.20.10").getJiraPlatformApi().isPresent());
	}

	@Test
	public void applicationVersionOnEachImplementation() throws AtlasCompatApiException {
		install("jira-software", "8.20.10");
		// Both the scanning and the direct-lookup implementations must give the same answers for
		// the same applications.
		for(final String jiraVersion : new String[] {"7.13.0", "8.20.10"}) {
			final JiraPlatformApi api = factory("jira", jiraVersion).getJiraPlatformApi().get();
			assertEquals(Optional.of("8.20.10"), api.getApplicationVersion("jira-software"));
			assertEquals(Optional.empty(), api.getApplicationVersion("jira-servicedesk"));
			try {
				api.getApplicationVersion("Not A Key");
				fail("malformed key accepted by " + api.getClass());
			}
			catch(AtlasCompatApiException e) {
				// The cause must be the IllegalArgumentException from ApplicationKey.valueOf,
				// since the spaces and capitals fail its key pattern.
				assertEquals(IllegalArgumentException.class, e.getCause().getClass());
			}
		}
	}

	@Test
	public void serviceDeskApiMatchesServiceDeskVersion() {
		install("jira-software", "8.20.10");
		// jira-servicedesk is not installed, so there is no API even on Jira 8.20.10.
		assertEquals(null, serviceDeskApiClass());
		// Selection follows the Service Desk application's own version: 3.2.0 none, 3.16.1
		// JiraServiceDesk33Api, 5.1.0 JiraServiceDesk4Api, 6.0.0 none.
		install("jira-servicedesk", "3.2.0");
		assertEquals(null, serviceDeskApiClass());
		install("jira-servicedesk", "3.16.1");
		assertEquals(JiraServiceDesk33Api.class, serviceDeskApiClass());
		install("jira-servicedesk", "5.1.0");
		assertEquals(JiraServiceDesk4Api.class, serviceDeskApiClass());
		install("jira-servicedesk", "6.0.0");
		assertEquals(null, serviceDeskApiClass());
	}

	@Test
	public void serviceDeskApiIsEmptyWithoutComponents() {
		install("jira-servicedesk", "4.20.10");
		// This stubbing comes after install(), so it withdraws ServiceDeskService; even the
		// supported version 4.20.10 must then yield none.
		when(worker.getOSGiComponentInstanceOfType(ServiceDeskService.class)).thenReturn(null);
		assertEquals(null, serviceDeskApiClass());
	}
}

// Stand-in for the host's API: hands out the components that the host gave it through a Worker.
package com.atlassian.jira.component;

public final class ComponentAccessor {
	public interface Worker {
		<T> T getComponent(Class<T> componentClass);

		<T> T getOSGiComponentInstanceOfType(Class<T> componentClass);
	}

	private static volatile Worker worker;

	private ComponentAccessor() {
	}

	public static void initialiseWorker(final Worker componentAccessorWorker) {
		worker = componentAccessorWorker;
	}

	// null where the host has no such component, or has handed in none yet
	public static <T> T getComponent(final Class<T> componentClass) {
		final Worker current = worker;
		return current == null ? null : current.getComponent(componentClass);
	}

	public static <T> T getOSGiComponentInstanceOfType(final Class<T> componentClass) {
		final Worker current = worker;
		return current == null ? null : current.getOSGiComponentInstanceOfType(componentClass);
	}
}

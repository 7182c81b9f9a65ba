/*
 * Marker type for the Service Desk API that the factory hands out.
 */
package de.priritor.atlascompat.api;

public interface JiraServiceDeskApi {
}

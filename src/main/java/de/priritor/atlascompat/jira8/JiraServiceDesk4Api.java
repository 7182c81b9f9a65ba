/*
 * Service Desk API that holds no state; its constructor only checks that the host offers a
 * ServiceDeskService and throws a component exception otherwise.
 */
package de.priritor.atlascompat.jira8;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.servicedesk.api.ServiceDeskService;

import de.priritor.atlascompat.api.JiraServiceDeskApi;
import de.priritor.atlascompat.api.exception.AtlasCompatComponentException;

public class JiraServiceDesk4Api implements JiraServiceDeskApi {
	public JiraServiceDesk4Api() throws AtlasCompatComponentException {
		if(ComponentAccessor.getOSGiComponentInstanceOfType(ServiceDeskService.class) == null) {
			throw new AtlasCompatComponentException("ServiceDeskService is not available");
		}
	}
}

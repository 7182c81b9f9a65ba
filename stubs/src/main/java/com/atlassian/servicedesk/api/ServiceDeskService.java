// Stand-in for the host's API: present only where Jira Service Desk is installed.
package com.atlassian.servicedesk.api;

public interface ServiceDeskService {
}

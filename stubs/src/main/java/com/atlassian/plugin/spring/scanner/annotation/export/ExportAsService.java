// Stand-in for the host's API: marks a component that the host exports to other plug-ins.
package com.atlassian.plugin.spring.scanner.annotation.export;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ExportAsService {
	Class<?>[] value();
}

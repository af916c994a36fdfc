// Stand-in for javax.servlet.ServletConfig.
package servlet;

import java.util.Enumeration;

public interface ServletConfig {
    String getInitParameter(String name);

    Enumeration getInitParameterNames();

    ServletContext getServletContext();

    String getServletName();
}

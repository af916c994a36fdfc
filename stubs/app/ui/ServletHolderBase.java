// Stand-in for Jetty's servlet holder base: init parameters and the owning handler.
package app.ui;

import java.util.HashMap;

import javax.servlet.ServletContext;

public class ServletHolderBase {
    public HashMap initParams;
    public Handler servletHandler;

    public static final class Handler {
        public ServletContext servletContext;
    }
}

// Stand-in for Jetty's ServletHolder: a named servlet holder.
package app.ui;

public class ServletHolder extends ServletHolderBase {
    public String name;
}

// Stand-in for javax.servlet.ServletContext (type only).
package servlet;

public interface ServletContext {
}

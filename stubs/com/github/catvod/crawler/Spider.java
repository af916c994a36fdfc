// Stand-in for catvod's com.github.catvod.crawler.Spider: the base of site plugins; destroy() frees what a plugin holds.
package com.github.catvod.crawler;

public class Spider {
    public void destroy() {
    }
}

// Stand-in for cling's LastChangeParser (AVTransport/RenderingControl LastChange event parser).
package org.fourthline.cling.support.lastchange;

public class LastChangeParser {
}

// Stand-in for org.fourthline.cling.support.lastchange.EventedValue (type only).
package org.fourthline.cling.support.lastchange;

public class EventedValue {
}

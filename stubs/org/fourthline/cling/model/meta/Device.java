// Stand-in for org.fourthline.cling.model.meta.Device (type only).
package org.fourthline.cling.model.meta;

public class Device {
}

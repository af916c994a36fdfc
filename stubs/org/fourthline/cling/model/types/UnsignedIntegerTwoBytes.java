// Stand-in for cling's UPnP ui2 value.
package org.fourthline.cling.model.types;

public final class UnsignedIntegerTwoBytes {
    private final Long value;

    public UnsignedIntegerTwoBytes(long value) {
        this.value = value;
    }

    public Long getValue() {
        return value;
    }
}

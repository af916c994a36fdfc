// Stand-in for Room's RoomOpenHelper.ValidationResult (obfuscated name).
package G1;

public final class m_2 {
    public final boolean isValid;
    public final String expectedFoundMsg;

    public m_2(boolean isValid, String expectedFoundMsg) {
        this.isValid = isValid;
        this.expectedFoundMsg = expectedFoundMsg;
    }
}

// Stand-in for Room's RoomOpenHelper, only its ValidationResult: whether a database's schema is the expected one, and if not, what was expected and found.
package androidx.room;

public class RoomOpenHelper {
    public static class ValidationResult {
        public final boolean isValid;
        public final String expectedFoundMsg;

        public ValidationResult(boolean isValid, String expectedFoundMsg) {
            this.isValid = isValid;
            this.expectedFoundMsg = expectedFoundMsg;
        }
    }
}

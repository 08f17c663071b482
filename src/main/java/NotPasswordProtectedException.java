/**
 * Checked exception with an optional message and no further behavior.
 */
public class NotPasswordProtectedException extends Exception {
    public NotPasswordProtectedException() {
    }

    public NotPasswordProtectedException(String msg) {
        super(msg);
    }

}

/**
 * Checked exception that only carries an optional message and adds no behavior.
 */
public class NotNetFormatException extends Exception {
    public NotNetFormatException() {
    }

    public NotNetFormatException(String msg) {
        super(msg);
    }
}

/**
 * Checked exception carrying an optional message; nothing else is stored.
 */
public class NotRulesFormatException extends Exception {
    public NotRulesFormatException() {
    }

    public NotRulesFormatException(String msg) {
        super(msg);
    }
}

/**
 * Checked exception whose only content is an optional message text.
 */
public class NotRulesFileFoundException extends Exception {
    public NotRulesFileFoundException() {
    }

    public NotRulesFileFoundException(String msg) {
        super(msg);
    }
}

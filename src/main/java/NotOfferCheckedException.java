/**
 * Checked exception holding an optional message; it has no other state.
 */
public class NotOfferCheckedException extends Exception {
    public NotOfferCheckedException() {
    }

    public NotOfferCheckedException(String msg) {
        super(msg);
    }

}

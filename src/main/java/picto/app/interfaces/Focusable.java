package picto.app.interfaces;

/**
 * Interface that establishes a method signature for those components that can
 * be focused
 */
public interface Focusable {

    /**
     * Gives the focus to the current object
     */
    void giveFocus();

    /**
     * Removes the focus previously given from the current object
     */
    void removeFocus();
}

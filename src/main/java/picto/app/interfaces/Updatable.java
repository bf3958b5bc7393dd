package picto.app.interfaces;

/**
 * Interface that establishes the main methods for an object: be obtained/set
 * the elements and it's color, updated if the palette changes and it also
 * implements the Status interface
 */
public interface Updatable extends Status{

    /**
     * Gets the current status of an element
     * @return UNKNOWN, EMPTY, FULL
     */
    byte getStatus();

    /**
     * Sets the current status of an element
     * @param status UNKNOWN, EMPTY, FULL
     */
    void setStatus(byte status);

    /**
     * Resets the current attributes to it's inicial colors and values
     */
    void reset();

    /**
     * Forces a color update dependending on the current status
     */
    void update();
}

package picto.app.interfaces;

/**
 * Implemented by objects that can be returned to their default state.
 */
public interface Flushable
{
    /**
     * Flushes the object / cleans the components / sets object to it's
     * default values
     */
    public void flush();
}

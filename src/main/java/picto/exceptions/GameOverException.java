package picto.exceptions;

/**
 * Unchecked, so it can leave methods whose signatures declare no exceptions.
 */
public class GameOverException extends RuntimeException
{
    /*
      ToDo: Change the keys and organize the serialVersionUID(s)
    */
    private static final long serialVersionUID = 98765788957846351L;

    /**
     * Creates a new instance of <code>GameOverException</code> without detail message.
     */
    public GameOverException() {
    }


    /**
     * Constructs an instance of <code>GameOverException</code> with the specified detail message.
     * @param msg the detail message.
     */
    public GameOverException(String msg)
    {
        super(msg);
    }

}

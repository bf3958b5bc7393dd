package picto.exceptions;

/**
 * Checked, unlike GameOverException, so callers must catch or declare it.
 */
public class IncorrectHeaderException extends Exception
{
    /*
      ToDo: Change the keys and organize the serialVersionUID(s)
    */
    private static final long serialVersionUID = 5623479186723480211L;

    /** Thrown whenever the Picto has an incorrect text in the header
     * of the drawing
     */
    public IncorrectHeaderException() {
    }


    /**
     * Constructs an instance of <code>IncorrectHeaderException</code> with the specified detail message.
     * @param msg the detail message.
     */
    public IncorrectHeaderException(String msg)
    {
        super(msg);
    }

}

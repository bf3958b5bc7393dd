/*
 * A disabled, unfocusable placeholder button that satisfies Updatable but ignores every status
 * change, reset and update.
 */
package picto.utils;

import javax.swing.JButton;

import picto.app.interfaces.Updatable;

public class DoNothingButton extends JButton implements Updatable {
    /*
      ToDo: Change the keys and organize the serialVersionUID(s)
    */
    private static final long serialVersionUID = -9568768565789601L;

    public DoNothingButton() {
        super();
        setFont(null);
        setEnabled(false);
        setFocusable(false);
        setContentAreaFilled(false);
    }

    /**
     * -1 matches none of UNKNOWN, EMPTY or FULL.
     */
    public byte getStatus() {
        return -1;
    }

    public void setStatus(byte stat) {
    }
 
    public void update() {
    }
 
    public void reset() {
    }
}

package picto.app.interfaces;

/**
 * An interface for define constants. The constant values are seeded here for
 * better understading about the grid constants getting transfered to the gui.
 */
public interface Status {

    /**
     * Values 0 to 2 are cell states (ColoredButton), 3 and 4 header states (TextButton).
     */
    byte UNKNOWN        = 0x00;
    byte EMPTY          = 0x01;
    byte FULL           = 0x02;
    byte TEXT_NORMAL    = 0x03;
    byte TEXT_CROSSED   = 0x04;
}

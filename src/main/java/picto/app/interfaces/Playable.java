package picto.app.interfaces;

import picto.utils.Picto;

/**
 * Interface that establishes a method signature for those components that are
 * able to be playable (ie, display a Picto...)
 */
public interface Playable {

    /**
     * Grid dimensions of the playable object.
     */
    int getXSize();
    int getYSize();

    /**
     * Cleans all the grid to empty status
     */
    void clean();

    /**
     * Solves the playable object
     */
    void solve();

    /**
     * Updates the colors to the current selected color scheme
     */
    void updateColors();

    void checkBoard(boolean verbose);

    /**
     * Receives the grid indices of a cell.
     */
    void updateHeaderFocus(int row, int column);

    Picto getPic();
}

/*
 * Swing panel that lays out one Picto as a grid of buttons and carries out the game actions the
 * main window calls: checking, cleaning, solving, header focus and colour refresh. The constructor
 * fills a single GridLayout in reading order, so header, corner and cell buttons land in place
 * purely by the order they are added. Cell state lives in the ColoredButton objects; checkBoard
 * compares their FULL status with the Picto and getDrawing copies it into a new one. The finished
 * field and ColoredButton's game-over flag together mark a game that has been won or solved.
 */
package picto.app.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import picto.app.interfaces.Playable;
import picto.app.interfaces.Updatable;
import picto.exceptions.IncorrectHeaderException;
import picto.utils.ColoredButton;
import picto.utils.Config;
import picto.utils.DoNothingButton;
import picto.utils.PhraseScrambler;
import picto.utils.Picto;
import picto.utils.PictoSolver;
import picto.utils.TextButton;

import static picto.utils.Text.__;

/**
 * The playable grid of one Picto: column headers on top, row headers on the left, blank corner
 * buttons and one ColoredButton per cell.
 */
public class PlayingBoard extends JPanel implements Playable {

    private static final long serialVersionUID = -4178230947715634120L;
    /**
     * Pixel width and height of each grid slot, used for the preferred size.
     */
    private static final int CELL_SIZE = 20;
    private final Picto pic;
    /**
     * Indexed [row][column].
     */
    private final ColoredButton[][] cells;
    /**
     * rowHeaders is indexed [row][header], while columnHeaders is indexed [column][header], column
     * first.
     */
    private final TextButton[][] rowHeaders, columnHeaders;
    /**
     * The letters of a phrase puzzle, whose phrase is shown with the win message, or null.
     */
    private final PhraseScrambler scrambler;
    /**
     * While drawing a new pattern no check ends the game.
     */
    private final boolean drawing;
    /**
     * Set once a win has been announced or the board was solved, so the congratulations appear
     * only once; clean clears it.
     */
    private boolean finished = false;
    /**
     * -1 means no headers are highlighted; focusColumn is read only while focusRow is not -1.
     */
    private int focusRow = -1, focusColumn = -1;

    public PlayingBoard(Picto pic, PhraseScrambler scrambler, boolean drawing) {
        this.pic = pic;
        this.scrambler = scrambler;
        this.drawing = drawing;
        int rows = pic.getNumberOfRows(), columns = pic.getNumberOfColumns();
        int rowHeaderNum = pic.getRowHeaderNum(), columnHeaderNum = pic.getColumnHeaderNum();
        cells = new ColoredButton[rows][columns];
        rowHeaders = new TextButton[rows][rowHeaderNum];
        columnHeaders = new TextButton[columns][columnHeaderNum];
        // Example: 2 column-header lines, 3 row-header slots and a 5-by-4 picture give a 7-by-7
        // grid, with a preferred size of 140 by 140 pixels.
        setLayout(new GridLayout(columnHeaderNum + rows, rowHeaderNum + columns));
        // Each column-header line starts with rowHeaderNum blank corner buttons so that the
        // headers above sit over their columns.
        for (int k = 0; k < columnHeaderNum; k++) {
            for (int j = 0; j < rowHeaderNum; j++) {
                add(new DoNothingButton());
            }
            for (int j = 0; j < columns; j++) {
                columnHeaders[j][k] = new TextButton(pic.getColumnHeadersElement(j, k), true, (byte) j);
                add(columnHeaders[j][k]);
            }
        }
        for (int i = 0; i < rows; i++) {
            // Each picture row starts with its row headers and then continues with its cells.
            for (int k = 0; k < rowHeaderNum; k++) {
                rowHeaders[i][k] = new TextButton(pic.getRowHeadersElement(i, k), false, (byte) i);
                add(rowHeaders[i][k]);
            }
            for (int j = 0; j < columns; j++) {
                cells[i][j] = new ColoredButton((byte) i, (byte) j);
                if (scrambler != null) {
                    // In a phrase puzzle each cell shows the scrambler's letter for that position.
                    cells[i][j].setText(String.valueOf(scrambler.getElement(i, j)));
                }
                add(cells[i][j]);
            }
        }
        setPreferredSize(new Dimension((rowHeaderNum + columns) * CELL_SIZE, (columnHeaderNum + rows) * CELL_SIZE));
        setBackground(Config.getColor("backgroundColor"));
    }

    @Override
    public int getXSize() {
        return pic.getNumberOfRows();
    }

    @Override
    public int getYSize() {
        return pic.getNumberOfColumns();
    }

    @Override
    public Picto getPic() {
        return pic;
    }

    @Override
    public void updateHeaderFocus(int row, int column) {
        // The previous headers are cleared first, so at most one row and one column stay
        // highlighted.
        if (focusRow != -1) {
            for (TextButton header : rowHeaders[focusRow]) {
                header.removeFocus();
            }
            for (TextButton header : columnHeaders[focusColumn]) {
                header.removeFocus();
            }
        }
        // With tracking off nothing is highlighted, and the next call has nothing to clear.
        if (!Config.isMouseTrackingEnabled()) {
            focusRow = -1;
            return;
        }
        focusRow = row;
        focusColumn = column;
        for (TextButton header : rowHeaders[row]) {
            header.giveFocus();
        }
        for (TextButton header : columnHeaders[column]) {
            header.giveFocus();
        }
    }

    /**
     * The picture is complete when the filled cells are exactly the marked cells of the Picto.
     * A completed picture is announced once; the verbose check also tells an incomplete one.
     */
    @Override
    public void checkBoard(boolean verbose) {
        // In drawing mode nothing is checked and no message is shown, even for a verbose check.
        if (drawing) {
            return;
        }
        boolean complete = true;
        // Stops at the first mismatch because complete is part of both loop conditions.
        for (int i = 0; i < cells.length && complete; i++) {
            for (int j = 0; j < cells[i].length && complete; j++) {
                // A cell matches when being FULL equals being marked: a marked cell that is not
                // FULL gives false == true, so complete turns false. Any status other than FULL
                // counts as empty.
                complete = (cells[i][j].getStatus() == ColoredButton.FULL) == pic.getElement(i, j);
            }
        }
        if (complete && !finished) {
            finished = true;
            ColoredButton.setGameOver(true);
            String message = __("Congratulations! You have completed the picture.");
            if (scrambler != null) {
                message += "\n" + __("The hidden phrase is:") + "\n" + scrambler.getPhrase();
            }
            JOptionPane.showMessageDialog(this, message, __("Game over"), JOptionPane.INFORMATION_MESSAGE);
        } else if (verbose) {
            JOptionPane.showMessageDialog(this, complete ? __("The picture is complete.") : __("The picture is not right yet."),
                    __("Check"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    @Override
    public void clean() {
        for (ColoredButton[] row : cells) {
            for (ColoredButton cell : row) {
                cell.reset();
            }
        }
        // Collects header buttons among all child components, row and column headers alike.
        for (Component c : getComponents()) {
            if (c instanceof TextButton) {
                ((TextButton) c).reset();
            }
        }
        finished = false;
        ColoredButton.setGameOver(false);
    }

    /**
     * Shows the solver's result on the cells and ends the game without announcing a win.
     */
    @Override
    public void solve() {
        // Cleans first so that the solver starts from blank cells and the finished flag is
        // cleared.
        clean();
        PictoSolver solver = new PictoSolver(pic);
        solver.setButtonBoard(cells);
        try {
            solver.solve();
        } catch (IncorrectHeaderException ex) {
            Logger.getLogger(PlayingBoard.class.getName()).log(Level.SEVERE, null, ex);
        }
        finished = true;
        ColoredButton.setGameOver(true);
    }

    @Override
    public void updateColors() {
        // Every child, corner buttons included, is refreshed through Updatable.
        for (Component c : getComponents()) {
            ((Updatable) c).update();
        }
        setBackground(Config.getColor("backgroundColor"));
    }

    /**
     * @return the cells as drawn now, in a new Picto with the title, author and date of the game
     */
    public Picto getDrawing() {
        // Used when saving a pattern: each FULL cell becomes a marked element of the new Picto.
        Picto drawn = new Picto(pic.getNumberOfRows(), pic.getNumberOfColumns());
        drawn.setTitle(pic.getTitle());
        drawn.setAuthor(pic.getAuthor());
        drawn.setDate(pic.getDate());
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                drawn.setElement(i, j, cells[i][j].getStatus() == ColoredButton.FULL);
            }
        }
        return drawn;
    }
}

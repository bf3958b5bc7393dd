/*
 * Tests the game window by sending it Swing clicks, mouse events and key events, then reading back
 * board, cell and header state. Each test gets a fresh MainWindow from Ui.start and disposes it
 * afterwards. The bundled puzzles kept in GameLoader's static games array act as the expected data
 * for counts and identity checks. The tests cover the startup puzzle, the loader's filters,
 * opening puzzle files, filling and marking cells, header striking and focus, winning, the clean
 * and solve items, and the command-line solver. In a cell, status 0 is unknown, 1 is marked and 2
 * is filled; a visible header is 3 and a struck one is 4.
 */
package picto.app.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import picto.Ui;
import picto.exceptions.IncorrectHeaderException;
import picto.utils.ColoredButton;
import picto.utils.Config;
import picto.utils.Picto;
import picto.utils.PictoSolver;
import picto.utils.TextButton;

class GameTest {

    /**
     * The primary button fills a cell (status 2) and the secondary button marks it (status 1), as
     * the play test shows.
     */
    private static final int LEFT = MouseEvent.BUTTON1, RIGHT = MouseEvent.BUTTON3;
    private MainWindow window;
    /**
     * JUnit supplies a fresh directory for each test, so the puzzle files written there never leak
     * into another test.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void start() throws Exception {
        // Every test starts from a new window, so no board or loader state is carried over from an
        // earlier test.
        window = Ui.start();
    }

    @AfterEach
    void stop() {
        window.dispose();
    }

    /**
     * The game loader dialog that belongs to this window, fetched by its field name.
     */
    private GameLoader loader() {
        return Ui.get(window, "loader");
    }

    /**
     * The static array of bundled puzzles. The list sizes and identity checks below are computed
     * against it.
     */
    private Picto[] games() {
        return Ui.get(GameLoader.class, "games");
    }

    /**
     * Clicks the named menu item on the Swing event thread, so its action runs the same way it
     * does for a user.
     */
    private void menu(String item) throws Exception {
        JMenuItem menuItem = Ui.get(window, item);
        Ui.onEdt(() -> {
            menuItem.doClick();
            return null;
        });
    }

    /**
     * The number of bundled puzzles a filter should keep, which is the expected size of the loader
     * list.
     */
    private long count(Predicate<Picto> filter) {
        return Arrays.stream(games()).filter(filter).count();
    }

    @Test
    void startShowsARandomBundledPuzzleWithItsHeadersAndAnEmptyGrid() {
        Picto pic = Ui.board(window).getPic();
        // Fifteen puzzles are bundled, and the startup board must hold one of these same objects.
        assertEquals(15, games().length);
        assertTrue(Arrays.asList(games()).contains(pic));
        // Header arrays are padded with zeros, and only non-zero clues get a visible button. For
        // example, a row whose clues are 3 and 1 in a three-wide header adds 2 here.
        int numbers = 0;
        for (int i = 0; i < pic.getNumberOfRows(); i++) {
            for (int k = 0; k < pic.getRowHeaderNum(); k++) {
                numbers += pic.getRowHeadersElement(i, k) == 0 ? 0 : 1;
            }
        }
        for (int j = 0; j < pic.getNumberOfColumns(); j++) {
            for (int k = 0; k < pic.getColumnHeaderNum(); k++) {
                numbers += pic.getColumnHeadersElement(j, k) == 0 ? 0 : 1;
            }
        }
        // Only unstruck header buttons (status 3) are counted, and at startup none is struck.
        long shown = Arrays.stream(Ui.board(window).getComponents())
                .filter(c -> c instanceof TextButton && ((TextButton) c).getStatus() == 3).count();
        assertEquals(numbers, shown);
        for (ColoredButton[] row : Ui.cells(window)) {
            for (ColoredButton cell : row) {
                assertEquals(0, cell.getStatus());
            }
        }
    }

    @Test
    void loadGameFiltersByAuthorSizeAndTitleAndOpensTheSelection() throws Exception {
        GameLoader loader = loader();
        JList<String> list = Ui.get(loader, "gameList");
        JComboBox<String> authors = Ui.get(loader, "authorsComboBox");
        JComboBox<String> condition = Ui.get(loader, "conditionComboBox");
        JSpinner rows = Ui.get(loader, "rowSpinner");
        JSpinner columns = Ui.get(loader, "columnSpinner");
        JTextField title = Ui.get(loader, "filterTextField");
        Ui.onEdt(() -> {
            // The full list shows every puzzle, numbered with two digits, and "Clubs" comes first.
            assertEquals(15, list.getModel().getSize());
            assertEquals("01. Clubs", list.getModel().getElementAt(0));
            // Author entries are wrapped in html tags, so the selection has to use the same text.
            authors.setSelectedItem("<html>Unknown</html>");
            assertEquals(count(p -> p.getAuthor().equals("Unknown")), list.getModel().getSize());
            authors.setSelectedItem("<html>Ana Ruiz</html>");
            assertEquals(count(p -> p.getAuthor().equals("Ana Ruiz")), list.getModel().getSize());
            // Index 0 removes the author filter, so the size checks below run over all puzzles.
            authors.setSelectedIndex(0);
            // Condition 1 keeps puzzles with more than 10 rows and columns. Condition 2 keeps
            // those smaller than the spinners, and condition 3 keeps those equal to them.
            // Condition 0 applies no size filter.
            condition.setSelectedIndex(1);
            assertEquals(count(p -> p.getNumberOfRows() > 10 && p.getNumberOfColumns() > 10), list.getModel().getSize());
            condition.setSelectedIndex(2);
            rows.setValue(16);
            columns.setValue(16);
            assertEquals(count(p -> p.getNumberOfRows() < 16 && p.getNumberOfColumns() < 16), list.getModel().getSize());
            condition.setSelectedIndex(3);
            rows.setValue(15);
            columns.setValue(15);
            assertEquals(count(p -> p.getNumberOfRows() == 15 && p.getNumberOfColumns() == 15), list.getModel().getSize());
            condition.setSelectedIndex(0);
            title.setText("CLU");
            // The title filter reacts to key releases, so the listener is called after setText.
            // The match ignores case, so "CLU" finds "Clubs".
            loader.keyReleased(new KeyEvent(title, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_U, 'U'));
            assertEquals(1, list.getModel().getSize());
            String description = ((JTextPane) Ui.get(loader, "descriptionTextPane")).getText();
            // The description of the only remaining entry gives its title, author and size as rows
            // x columns.
            assertTrue(description.contains("Clubs") && description.contains("Ana Ruiz") && description.contains("11x11"), description);
            ((JButton) Ui.get(loader, "openSelectedButton")).doClick();
            assertEquals("Clubs", Ui.board(window).getPic().getTitle());
            title.setText("");
            // Clearing the text and releasing a key restores the full list, so that index 2 is the
            // third bundled puzzle.
            loader.keyReleased(new KeyEvent(title, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
            list.setSelectedIndex(2);
            // A click count of 2 makes this a double click, which opens the selected entry without
            // the button.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, LEFT));
            return null;
        });
        // Checked after onEdt returns, once the double click has replaced the board.
        assertSame(games()[2], Ui.board(window).getPic());
    }

    @Test
    void openFromFileLoadsPatternAndSgriddlerFilesAndKeepsTheGameOnAMalformedOne() throws Exception {
        JButton open = Ui.get(loader(), "openFromFileButton");
        // The header gives X size 5 and Y size 3, which the board reports as 3 rows (getXSize) and
        // 5 columns (getYSize).
        File pattern = Files.writeString(dir.resolve("arrow.pattern"),
                "# Title: Arrow\n# Author: Some One\n# Date: 2026-12-17\n# X size: 5\n# Y size: 3\n\n4\n1f\n4\n").toFile();
        // An empty list means the open produced no message dialog.
        assertEquals(List.of(), Ui.choosing(pattern, open::doClick));
        Picto pic = Ui.board(window).getPic();
        assertEquals("Arrow", pic.getTitle());
        assertEquals(3, Ui.board(window).getXSize());
        assertEquals(5, Ui.board(window).getYSize());
        // Filling the solution gives exactly one message, the win, so the rows were read
        // correctly.
        assertEquals(1, Ui.fillPicture(window).size());

        // The "3 2" line gives a 2-row by 3-column board. In the grid, column 0 is filled only in
        // the top row (clue 1), column 1 in both rows (clue 2), and row 1 holds one filled cell
        // (clue 1).
        File sgriddler = Files.writeString(dir.resolve("t.sgriddler"), "x\nx\n3 2\nx\n# # #\n. # .\n").toFile();
        Ui.choosing(sgriddler, open::doClick);
        assertEquals(2, Ui.board(window).getXSize());
        assertEquals(3, Ui.board(window).getYSize());
        assertArrayEquals(new int[]{1, 2, 1}, new int[]{Ui.board(window).getPic().getColumnHeadersElement(0, 0),
            Ui.board(window).getPic().getColumnHeadersElement(1, 0), Ui.board(window).getPic().getRowHeadersElement(1, 0)});
        assertEquals(1, Ui.fillPicture(window).size());

        // A file that cannot be parsed, or that has unreadable rows, shows an error. The same
        // board object stays in the window and in ColoredButton's static container.
        PlayingBoard before = Ui.board(window);
        File broken = Files.writeString(dir.resolve("broken.pattern"), "not a pattern\n").toFile();
        assertEquals(List.of("Error opening file!"), Ui.choosing(broken, open::doClick));
        File badRows = Files.writeString(dir.resolve("bad.pattern"),
                "# Title: B\n# Author: \n# Date: \n# X size: 5\n# Y size: 3\n\n4\nzz\n").toFile();
        assertEquals(List.of("Error opening file!"), Ui.choosing(badRows, open::doClick));
        assertSame(before, Ui.board(window));
        assertSame(before, Ui.get(ColoredButton.class, "container"));
    }

    @Test
    void randomGamePutsANewBundledPuzzleOnTheBoard() throws Exception {
        PlayingBoard before = Ui.board(window);
        menu("randomItem");
        assertNotSame(before, Ui.board(window));
        assertTrue(Arrays.asList(games()).contains(Ui.board(window).getPic()));
    }

    /**
     * Clubs is opened so that the cell and header positions below are known.
     */
    @Test
    void playFillsMarksDragsStrikesHeadersAndMovesTheHeaderFocus() throws Exception {
        Ui.play(window, "Clubs");
        ColoredButton[][] cells = Ui.cells(window);
        ColoredButton a = cells[0][0], b = cells[0][1], c = cells[0][2];
        Ui.messages(() -> Ui.click(a, LEFT));
        assertEquals(2, a.getStatus());
        assertEquals(Config.getColor("colorButtonBackgroundSomething"), a.getBackground());
        // The preview pixel compares RGB only, so the alpha byte is masked off the configured
        // colour.
        assertEquals(Config.getColor("colorButtonBackgroundSomething").getRGB() & 0xffffff, Ui.previewPixel(0, 0));
        Ui.messages(() -> Ui.click(a, LEFT));
        assertEquals(0, a.getStatus());
        assertEquals(0xffffff, Ui.previewPixel(0, 0));
        Ui.messages(() -> Ui.click(a, RIGHT));
        assertEquals(1, a.getStatus());
        Ui.messages(() -> Ui.click(a, RIGHT));
        assertEquals(0, a.getStatus());

        // a drag from an unknown cell fills the unknown cells it crosses and leaves a marked one
        Ui.messages(() -> Ui.click(b, RIGHT));
        Ui.messages(() -> {
            Ui.mouse(a, MouseEvent.MOUSE_PRESSED, LEFT);
            Ui.mouse(b, MouseEvent.MOUSE_ENTERED, LEFT);
            Ui.mouse(c, MouseEvent.MOUSE_ENTERED, LEFT);
            Ui.mouse(a, MouseEvent.MOUSE_RELEASED, LEFT);
        });
        // The drag starts on an unknown cell, so it fills a and c and skips the marked b. The next
        // row stays untouched.
        assertArrayEquals(new byte[]{2, 1, 2}, new byte[]{a.getStatus(), b.getStatus(), c.getStatus()});
        assertEquals(0, cells[1][0].getStatus());

        // Any visible header will do. Clicking it toggles between status 3 and the struck status
        // 4, and the struck text is wrapped in a strike tag.
        TextButton header = Arrays.stream(Ui.board(window).getComponents())
                .filter(x -> x instanceof TextButton && ((TextButton) x).getStatus() == 3)
                .map(x -> (TextButton) x).findFirst().get();
        Ui.onEdt(() -> {
            header.doClick();
            return null;
        });
        assertEquals(4, header.getStatus());
        assertTrue(header.getText().contains("<strike>"));
        Ui.onEdt(() -> {
            header.doClick();
            return null;
        });
        assertEquals(3, header.getStatus());

        TextButton[][] rowHeaders = Ui.get(Ui.board(window), "rowHeaders");
        TextButton[][] columnHeaders = Ui.get(Ui.board(window), "columnHeaders");
        // The last entry of a header row is the one that gets focus.
        int last = rowHeaders[0].length - 1;
        // Entering cell (1,2) highlights the last header of row 1 and of column 2. Moving on to
        // (3,4) returns row 1 to the normal colour.
        Ui.messages(() -> Ui.mouse(cells[1][2], MouseEvent.MOUSE_ENTERED, LEFT));
        assertEquals(Config.getColor("headerBackgroundFocusColor"), rowHeaders[1][last].getBackground());
        assertEquals(Config.getColor("headerBackgroundFocusColor"), columnHeaders[2][columnHeaders[2].length - 1].getBackground());
        Ui.messages(() -> Ui.mouse(cells[3][4], MouseEvent.MOUSE_ENTERED, LEFT));
        assertEquals(Config.getColor("headerBackgroundColor"), rowHeaders[1][last].getBackground());
        assertEquals(Config.getColor("headerBackgroundFocusColor"), rowHeaders[3][last].getBackground());
    }

    @Test
    void completingThePictureEndsTheGameOnceWithDraggingOnAndOff() throws Exception {
        // Checking before anything is filled reports an incomplete picture.
        assertEquals(List.of("The picture is not right yet."), Ui.messages(() -> Ui.board(window).checkBoard(true)));
        List<String> won = Ui.fillPicture(window);
        assertEquals(List.of("Congratulations! You have completed the picture."), won);
        ColoredButton[][] cells = Ui.cells(window);
        int[] blank = blankCell();
        // After the win the board ignores clicks, so this empty cell stays unknown. A later check
        // reports completion instead of a second congratulation.
        Ui.messages(() -> Ui.click(cells[blank[0]][blank[1]], LEFT));
        assertEquals(0, cells[blank[0]][blank[1]].getStatus());
        assertEquals(List.of("The picture is complete."), Ui.messages(() -> Ui.board(window).checkBoard(true)));

        // With dragging off, a new random puzzle can still be won by filling its cells.
        ColoredButton.setDragEnabled(false);
        menu("randomItem");
        assertEquals(List.of("Congratulations! You have completed the picture."), Ui.fillPicture(window));
    }

    /**
     * Returns the first cell that is empty in the solution, scanning row by row. The outer loop
     * has no bound, so the puzzle must contain at least one empty cell.
     */
    private int[] blankCell() {
        Picto pic = Ui.board(window).getPic();
        for (int i = 0; ; i++) {
            for (int j = 0; j < pic.getNumberOfColumns(); j++) {
                if (!pic.getElement(i, j)) {
                    return new int[]{i, j};
                }
            }
        }
    }

    @Test
    void cleanEmptiesTheBoardAndSolveShowsTheSolutionWithoutAWin() throws Exception {
        ColoredButton[][] cells = Ui.cells(window);
        Picto pic = Ui.board(window).getPic();
        TextButton header = Arrays.stream(Ui.board(window).getComponents())
                .filter(x -> x instanceof TextButton && ((TextButton) x).getStatus() == 3)
                .map(x -> (TextButton) x).findFirst().get();
        // The board is given a filled cell, a marked cell and a struck header, so that clean has
        // something to undo in each.
        Ui.messages(() -> {
            Ui.click(cells[0][0], LEFT);
            Ui.click(cells[1][1], RIGHT);
            header.doClick();
        });
        menu("cleanItem");
        assertEquals(0, cells[0][0].getStatus());
        assertEquals(0, cells[1][1].getStatus());
        assertEquals(0xffffff, Ui.previewPixel(0, 0));
        // Clean returns struck headers to status 3, and clicking strikes them again afterwards.
        assertEquals(3, header.getStatus());
        Ui.onEdt(() -> {
            header.doClick();
            return null;
        });
        assertEquals(4, header.getStatus());

        // Solve raises no message dialog, so it does not count as a win.
        assertEquals(List.of(), Ui.messages(() -> {
            JMenuItem solve = Ui.get(window, "solveItem");
            solve.doClick();
        }));
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                // After solve, solution cells are filled with a black preview pixel, and every
                // other cell is marked with a white one.
                assertEquals(pic.getElement(i, j) ? 2 : 1, cells[i][j].getStatus());
                assertEquals(pic.getElement(i, j) ? 0 : 0xffffff, Ui.previewPixel(i, j));
            }
        }
        int[] blank = blankCell();
        // The solved board ignores clicks silently, so the marked cell keeps status 1.
        assertEquals(List.of(), Ui.messages(() -> Ui.click(cells[blank[0]][blank[1]], LEFT)));
        assertEquals(1, cells[blank[0]][blank[1]].getStatus());
    }

    @Test
    void commandLineSolverPrintsEveryPuzzleSolved() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured in a buffer and is always restored in the finally block,
        // even if main throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            PictoSolver.main();
        } finally {
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        // Splitting on "PictoSolver (" gives one piece more than the number of occurrences, so 16
        // solved puzzles are expected, including one of 35x30.
        assertEquals(16, text.split("PictoSolver \\(").length - 1);
        assertTrue(text.contains("PictoSolver (35x30)"));
        // The output must contain no "?", which this test takes as every cell being decided.
        assertTrue(!text.contains("?"), text);
        // The row clues add up to 1 filled cell but the column clues to 2, so the solver rejects
        // the headers.
        assertThrows(IncorrectHeaderException.class, () -> new PictoSolver(new byte[][]{{1}, {0}}, new byte[][]{{2}, {0}}).solve());
    }
}

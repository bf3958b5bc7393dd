/*
 * GUI tests that drive a started MainWindow through components looked up by name, then check the
 * resulting board, its cells and its Picto. One test draws a pattern, saves it, reopens it and
 * solves it. Another checks that cancelling pattern info keeps the same board. A third plays
 * phrase puzzles in three locales and matches the hidden letters against the bundled phrase lists.
 */
package picto.app.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import picto.Ui;
import picto.app.interfaces.Locales;
import picto.utils.ColoredButton;
import picto.utils.Config;
import picto.utils.PatternDataSetter;
import picto.utils.Picto;

class PatternTest {

    /**
     * Created in start and disposed in stop for each test, so no board state carries over between
     * tests.
     */
    private MainWindow window;
    /**
     * JUnit supplies a new empty directory for each test; the save test writes its pattern file
     * here.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void start() throws Exception {
        window = Ui.start();
    }

    /**
     * The phrase test changes the locale through Config, so it is reset to index 0 to keep it from
     * leaking into later tests.
     */
    @AfterEach
    void stop() {
        Config.setLocale(0);
        window.dispose();
    }

    /**
     * Returns the item's doClick rather than clicking, so callers decide when and through which
     * helper the click runs.
     */
    private Runnable menu(String item) {
        return ((JMenuItem) Ui.get(window, item))::doClick;
    }

    /** Opens New pattern and fills Pattern info, then presses Create or Cancel. */
    private void newPattern(String button) throws Exception {
        // The callback sees the windows that open during the menu action, and only the pattern
        // info dialog is filled, giving a 5-row, 6-column grid.
        Ui.run(menu("newPatternItem"), w -> {
            if (w instanceof PatternDataSetter) {
                ((JTextField) Ui.get(w, "titleTextField")).setText("Steps");
                ((JTextField) Ui.get(w, "authorTextField")).setText("Me");
                ((JTextField) Ui.get(w, "dateTextField")).setText("2026-12-17");
                ((JSpinner) Ui.get(w, "rowsSpinner")).setValue(5);
                ((JSpinner) Ui.get(w, "columnsSpinner")).setValue(6);
                ((JButton) Ui.get(w, button)).doClick();
            }
        });
    }

    @Test
    void aDrawnPatternIsSavedAndPlaysFromTheFile() throws Exception {
        newPattern("createButton");
        ColoredButton[][] cells = Ui.cells(window);
        assertEquals(5, cells.length);
        assertEquals(6, cells[0].length);
        // Row and column pairs to fill with the left button. Each saved row is hex with column 0
        // in the highest of 6 bits: row 0 is 32 = 20, row 1 is 32+16 = 48 = 30, row 2 is 16+8 = 24
        // = 18, row 3 is 4 and row 4 is 1.
        int[][] drawn = {{0, 0}, {1, 0}, {1, 1}, {2, 1}, {2, 2}, {3, 3}, {4, 5}};
        assertEquals(List.of(), Ui.messages(() -> {
            for (int[] cell : drawn) {
                Ui.click(cells[cell[0]][cell[1]], MouseEvent.BUTTON1);
            }
            // A right click on row 4, column 4 must not count as filled, since the last saved row
            // is 1, from column 5 alone.
            Ui.click(cells[4][4], MouseEvent.BUTTON3);
        }));
        Path file = dir.resolve("steps.pattern");
        // The chosen name has no extension, and the file read below is steps.pattern.
        Ui.choosing(dir.resolve("steps").toFile(), menu("savePatternItem"));
        assertEquals("# Title: Steps\n# Author: Me\n# Date: 2026-12-17\n# X size: 6\n# Y size: 5\n\n20\n30\n18\n4\n1\n",
                Files.readString(file));

        Ui.choosing(file.toFile(), ((JButton) Ui.get(Ui.get(window, "loader"), "openFromFileButton"))::doClick);
        Picto pic = Ui.board(window).getPic();
        assertEquals("Steps", pic.getTitle());
        // Every row holds a single run. For example, row 1 has adjacent cells 0 and 1, so its
        // first header entry is 2.
        assertEquals(1, pic.getRowHeaderNum());
        assertEquals(2, pic.getRowHeadersElement(1, 0));
        // Column 5 holds only row 4, so its last header entry is 1.
        assertEquals(1, pic.getColumnHeadersElement(5, pic.getColumnHeaderNum() - 1));
        assertEquals(List.of("Congratulations! You have completed the picture."), Ui.fillPicture(window));
    }

    @Test
    void cancelInPatternInfoKeepsTheGame() throws Exception {
        PlayingBoard before = Ui.board(window);
        newPattern("cancelButton");
        // Checks for the same instance, not just an equal one, so cancel must not build a new
        // board.
        assertSame(before, Ui.board(window));
    }

    @Test
    void phrasePuzzlesHideAPhraseOfTheCurrentLanguage() throws Exception {
        String[] languages = {"en", "spa", "ja"};
        int[] locales = {Locales.ENGLISH, Locales.SPANISH, Locales.JAPANESE};
        Picto previous = Ui.board(window).getPic();
        for (int k = 0; k < locales.length; k++) {
            Config.setLocale(locales[k]);
            // The lambda returns null because only the click matters.
            Ui.onEdt(() -> {
                menu("phraseItem").run();
                return null;
            });
            assertNotSame(previous, Ui.board(window).getPic());
            previous = Ui.board(window).getPic();
            ColoredButton[] cells = Arrays.stream(Ui.cells(window)).flatMap(Arrays::stream).toArray(ColoredButton[]::new);
            // Every cell shows exactly one character, whether or not it belongs to the picture.
            assertTrue(Arrays.stream(cells).allMatch(c -> c.getText().length() == 1));
            List<String> shown = Ui.fillPicture(window);
            assertEquals(1, shown.size());
            String letters = Arrays.stream(cells).filter(c -> c.getStatus() != ColoredButton.FULL)
                    .map(ColoredButton::getText).collect(Collectors.joining());
            // A phrase matches when the message ends with it and its text before "--", with spaces
            // removed and upper-cased, equals the letters left in unfilled cells.
            assertTrue(phrases(languages[k]).stream().anyMatch(p -> shown.get(0).endsWith(p)
                    && p.split("--")[0].replace(" ", "").toUpperCase().equals(letters)), shown.get(0) + " " + letters);
        }
    }

    /**
     * Reads each line of the language's phrase resource as UTF-8.
     */
    private static List<String> phrases(String language) {
        return new BufferedReader(new InputStreamReader(PatternTest.class.getResourceAsStream("/res/phrases/" + language),
                StandardCharsets.UTF_8)).lines().collect(Collectors.toList());
    }
}

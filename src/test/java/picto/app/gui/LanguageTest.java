/*
 * Checks the translations: every string passed to __( in the main sources must exist in each
 * non-English properties file. Choosing a language from the menu must relabel the main window, the
 * loader, the colour chooser and the singleton pattern-info and preview windows at once. The
 * chosen language must also be read back after a restart. stop resets the locale to 0 so that the
 * next test starts in English.
 */
package picto.app.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import picto.Ui;
import picto.app.interfaces.Locales;
import picto.utils.Config;
import picto.utils.PatternDataSetter;

class LanguageTest {

    /**
     * Indexed by locale number, so the empty suffix at index 0 is the English file.
     */
    private static final String[] SUFFIXES = {"", "_spa", "_it", "_por", "_tur", "_zh", "_glg", "_ja"};
    private MainWindow window;

    @BeforeEach
    void start() throws Exception {
        window = Ui.start();
    }

    @AfterEach
    void stop() throws Exception {
        Config.setLocale(0);
        window.dispose();
    }

    private static Properties strings(int locale) throws IOException {
        Properties texts = new Properties();
        texts.load(new InputStreamReader(LanguageTest.class.getResourceAsStream("/res/i18n/strings" + SUFFIXES[locale] + ".properties")));
        return texts;
    }

    private void choose(int locale) throws Exception {
        JRadioButtonMenuItem[] items = Ui.get(window, "languageItems");
        Ui.onEdt(() -> {
            items[locale].doClick();
            return null;
        });
    }

    @Test
    void everyLanguageFileTranslatesEveryTextOfTheCode() throws IOException {
        // Captures the literal inside __("..."), keeping escaped characters as written. For
        // example, __("Say \"hi\"") yields the key with its backslashes.
        Pattern call = Pattern.compile("__\\(\"((?:[^\"\\\\]|\\\\.)*)\"\\)");
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                Matcher m = call.matcher(Files.readString(file));
                while (m.find()) {
                    // The loop starts at 1 because English has no entries to check: getProperty
                    // falls back to the key itself.
                    for (int locale = 1; locale < SUFFIXES.length; locale++) {
                        assertTrue(strings(locale).containsKey(m.group(1)), SUFFIXES[locale] + ": " + m.group(1));
                    }
                }
            }
        }
    }

    @Test
    void eachLanguageChangesTheOpenWindowsAtOnceAndEnglishRestoresThem() throws Exception {
        Ui.onEdt(() -> {
            ((JMenuItem) Ui.get(window, "colorsItem")).doClick();
            return null;
        });
        ColorChooser colors = Ui.get(window, "colorChooser");
        GameLoader loader = Ui.get(window, "loader");
        JComboBox<String> authors = Ui.get(loader, "authorsComboBox");
        JList<String> games = Ui.get(loader, "gameList");
        // English comes last, to show that switching back restores every text.
        for (int locale : new int[]{1, 2, 3, 4, 5, 6, 7, 0}) {
            choose(locale);
            Properties texts = strings(locale);
            assertTrue(((JRadioButtonMenuItem[]) Ui.get(window, "languageItems"))[locale].isSelected());
            assertEquals(texts.getProperty("Game", "Game"), ((JMenu) Ui.get(window, "gameMenu")).getText());
            assertTrue(window.getTitle().endsWith(texts.getProperty(Config.getAppDescription(), Config.getAppDescription())));
            assertEquals(texts.getProperty("Filter", "Filter"),
                    ((TitledBorder) ((JPanel) Ui.get(loader, "filterPanel")).getBorder()).getTitle());
            assertEquals(texts.getProperty("Load game", "Load game"), loader.getTitle());
            Ui.onEdt(() -> {
                // The author name "Unknown" is translated in the combo box, so the selection uses
                // the localised text.
                authors.setSelectedItem("<html>" + texts.getProperty("Unknown", "Unknown") + "</html>");
                return null;
            });
            assertEquals(1, games.getModel().getSize());
            // A list holding a single puzzle numbers it "1." without the zero padding used for the
            // full list of 15.
            assertEquals("1. Floppy disk", games.getModel().getElementAt(0));
            JTextPane description = Ui.get(loader, "descriptionTextPane");
            assertTrue(description.getDocument().getText(0, description.getDocument().getLength())
                    .contains(texts.getProperty("Name:", "Name:")));
            assertEquals(texts.getProperty("Close", "Close"), ((JButton) Ui.get(colors, "closeButton")).getText());
            assertEquals(texts.getProperty("Pattern info", "Pattern info"), PatternDataSetter.getInstance().getTitle());
            assertEquals(texts.getProperty("Preview", "Preview"), PreviewWindow.getInstance().getTitle());
        }
        colors.dispose();
    }

    @Test
    void theChosenLanguageIsChosenAfterARestart() throws Exception {
        // The test passes only if the choice of Japanese is saved on close and reloaded into
        // Config by the restart.
        choose(Locales.JAPANESE);
        assertTrue(Ui.closeAndRestart(window));
        assertEquals(Locales.JAPANESE, Config.getLocale());
    }
}

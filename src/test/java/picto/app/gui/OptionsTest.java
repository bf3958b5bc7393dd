/*
 * Tests the options: the colour chooser's swatches and header font, the dragging and
 * mouse-tracking toggles, saving settings, and the about box. start opens Clubs and the colour
 * chooser. It then fills cell (0,0), marks (0,1) and strikes the last header of row 1, so that
 * every colour setting has a visible target. answer handles the dialogs a button opens by picking
 * CHOSEN and Serif 12. Each check then reads the colour or font back from the component that shows
 * it.
 */
package picto.app.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.border.MatteBorder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import picto.Ui;
import picto.utils.ColoredButton;
import picto.utils.Config;
import picto.utils.TextButton;

class OptionsTest {

    /**
     * A single distinctive colour, so that every changed setting can be recognised by equality.
     */
    private static final Color CHOSEN = new Color(0x12, 0x34, 0x56);
    private MainWindow window;
    private ColorChooser colors;
    private ColoredButton[][] cells;
    /**
     * header is the last header of row 0; struck is the last header of row 1, which start strikes.
     */
    private TextButton header, struck;

    @BeforeEach
    void start() throws Exception {
        window = Ui.start();
        Ui.play(window, "Clubs");
        click("colorsItem");
        colors = Ui.get(window, "colorChooser");
        cells = Ui.cells(window);
        TextButton[][] rowHeaders = Ui.get(Ui.board(window), "rowHeaders");
        header = rowHeaders[0][rowHeaders[0].length - 1];
        struck = rowHeaders[1][rowHeaders[1].length - 1];
        Ui.messages(() -> {
            Ui.click(cells[0][0], MouseEvent.BUTTON1);
            Ui.click(cells[0][1], MouseEvent.BUTTON3);
            struck.doClick();
        });
    }

    @AfterEach
    void stop() {
        colors.dispose();
        window.dispose();
    }

    private void click(String item) throws Exception {
        Ui.onEdt(() -> {
            ((JMenuItem) Ui.get(window, item)).doClick();
            return null;
        });
    }

    /** Answers colour choosers with CHOSEN and the font chooser with Serif 12, or Cancel. */
    private void answer(Runnable action, boolean accept) throws Exception {
        // The nested colour chooser opened by the font chooser's colour button is answered by the
        // same callback. Only the font chooser's final button depends on accept.
        Ui.run(action, w -> {
            if (Ui.find(w, JColorChooser.class) != null) {
                Ui.find(w, JColorChooser.class).setColor(CHOSEN);
                ((JDialog) w).getRootPane().getDefaultButton().doClick();
            } else if (w instanceof FontChooser) {
                ((JList<?>) Ui.get(w, "familyList")).setSelectedValue("Serif", false);
                ((JSpinner) Ui.get(w, "sizeSpinner")).setValue(12);
                ((JButton) Ui.get(w, "colorButton")).doClick();
                ((JButton) Ui.get(w, accept ? "okButton" : "cancelButton")).doClick();
            }
        });
    }

    @Test
    void eachSwatchColoursTheBoardAtOnceAndMarksItsLabel() throws Exception {
        // Each row gives a swatch button, its label, and a reader for where that colour appears.
        // For example, the filled cell (0,0) shows "Something" in the preview, the marked (0,1)
        // shows "Nothing", and the untouched (0,2) shows the empty colour. Odd names such as
        // "Colo" are the real component names.
        Object[][] swatches = {
            {"colorButtonBackgroundEmptyButton", "defaultCellLabel", (Supplier<Color>) () -> cells[0][2].getBackground()},
            {"colorButtonBackgroundSomethingButton", "markedCellLabel", (Supplier<Color>) () -> new Color(Ui.previewPixel(0, 0))},
            {"colorButtonBackgroundNothingButton", "emptyCellLabel", (Supplier<Color>) () -> cells[0][1].getBackground()},
            {"colorButtonBorderColorButton", "innerBorderLabel", (Supplier<Color>) () -> ((MatteBorder) cells[0][0].getBorder()).getMatteColor()},
            {"headerBackgroundColoButton", "headersLabel", (Supplier<Color>) () -> header.getBackground()},
            {"headerBorderColorButton", "headerBorderLabel", (Supplier<Color>) () -> ((MatteBorder) header.getBorder()).getMatteColor()},
            {"headerBackgroundFocusColoButton", "headerFocusLabel", (Supplier<Color>) () -> {
                // Entering cell (0,0) focuses row 0, so the header shows the focus colour.
                Ui.mouse(cells[0][0], MouseEvent.MOUSE_ENTERED, MouseEvent.BUTTON1);
                return header.getBackground();
            }},
            {"backgroundColorButton", "backgroundColorLabel", (Supplier<Color>) () -> Ui.board(window).getBackground()},
            {"strikedTextForegroundButton", "strikedHeaderColorLabel", (Supplier<Color>) () -> struck.getForeground()},
        };
        for (Object[] swatch : swatches) {
            JButton button = Ui.get(colors, (String) swatch[0]);
            JLabel label = Ui.get(colors, (String) swatch[1]);
            // A label gains the italic-bold prefix only while its colour differs from the default.
            assertFalse(label.getText().startsWith("<html><i><b>"), label.getText());
            answer(button::doClick, true);
            // The reader runs on the event thread because it may send mouse events.
            assertEquals(CHOSEN, Ui.onEdt(((Supplier<Color>) swatch[2])::get), (String) swatch[0]);
            assertEquals(CHOSEN, button.getBackground());
            assertTrue(label.getText().startsWith("<html><i><b>"), label.getText());
        }
        // Reset restores every default colour and removes the markers from all labels.
        JButton defaults = Ui.get(colors, "resetButton");
        Ui.onEdt(() -> {
            defaults.doClick();
            return null;
        });
        for (Object[] swatch : swatches) {
            assertNotEquals(CHOSEN, Ui.onEdt(((Supplier<Color>) swatch[2])::get), (String) swatch[0]);
            assertFalse(((JLabel) Ui.get(colors, (String) swatch[1])).getText().startsWith("<html>"));
        }
        assertEquals(Config.getDefaultColor("colorButtonBackgroundEmpty"), cells[0][2].getBackground());
    }

    @Test
    void headerFontShowsTheChosenFontAndColourAndCancelChangesNothing() throws Exception {
        JButton fontButton = Ui.get(colors, "headerFontButton");
        answer(fontButton::doClick, false);
        // Cancelling the font chooser leaves the header on the default font.
        assertEquals(Config.getDefaultFont("headerFont"), header.getFont());
        answer(fontButton::doClick, true);
        assertEquals("Serif", header.getFont().getFamily());
        assertEquals(12, header.getFont().getSize());
        assertEquals(CHOSEN, header.getForeground());
        assertTrue(fontButton.getText().startsWith("<html><i><b>"), fontButton.getText());
        // The list is thread-safe because the callback may run on a different thread from the
        // test.
        List<Object> seeded = new CopyOnWriteArrayList<>();
        Ui.run(fontButton::doClick, w -> {
            seeded.add(((JList<?>) Ui.get(w, "familyList")).getSelectedValue());
            ((JButton) Ui.get(w, "cancelButton")).doClick();
        });
        // Reopening the chooser starts it on the current font family.
        assertEquals(List.of("Serif"), seeded);
        Ui.onEdt(() -> {
            ((JButton) Ui.get(colors, "resetButton")).doClick();
            return null;
        });
        // Reset brings back DejaVu Sans, plain, size 9, and the plain button text.
        assertEquals(new Font("DejaVu Sans", Font.PLAIN, 9), header.getFont());
        assertEquals(Config.getDefaultColor("headerFontForeground"), header.getForeground());
        assertEquals("Header font", fontButton.getText());
    }

    @Test
    void draggingOffChangesOnlyTheClickedCellAndOnAgainPaints() throws Exception {
        click("draggingItem");
        assertFalse(Config.isDraggingEnabled());
        ColoredButton a = cells[2][0], b = cells[2][1];
        // The press, enter and release are sent one by one, without a click event. With dragging
        // off, neither cell changes.
        Runnable drag = () -> {
            Ui.mouse(a, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1);
            Ui.mouse(b, MouseEvent.MOUSE_ENTERED, MouseEvent.BUTTON1);
            Ui.mouse(a, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1);
        };
        Ui.messages(drag);
        assertEquals(0, a.getStatus() + b.getStatus());
        Ui.messages(() -> Ui.click(a, MouseEvent.BUTTON1));
        assertEquals(2, a.getStatus());
        Ui.messages(() -> Ui.click(a, MouseEvent.BUTTON1));
        assertEquals(0, a.getStatus());
        click("draggingItem");
        assertTrue(Config.isDraggingEnabled());
        Ui.messages(drag);
        // Statuses range from 0 to 2, so a sum of 4 means the drag filled both cells.
        assertEquals(4, a.getStatus() + b.getStatus());
    }

    @Test
    void mouseTrackingOffLeavesTheHeadersUnfocused() throws Exception {
        TextButton[][] rowHeaders = Ui.get(Ui.board(window), "rowHeaders");
        TextButton focused = rowHeaders[3][rowHeaders[3].length - 1];
        // Row 3 is focused before tracking is turned off. Turning it off must clear that focus,
        // and later mouse moves must not restore it.
        Ui.messages(() -> Ui.mouse(cells[3][3], MouseEvent.MOUSE_ENTERED, MouseEvent.BUTTON1));
        click("trackingItem");
        assertFalse(Config.isMouseTrackingEnabled());
        assertEquals(Config.getColor("headerBackgroundColor"), focused.getBackground());
        Ui.messages(() -> Ui.mouse(cells[3][3], MouseEvent.MOUSE_ENTERED, MouseEvent.BUTTON1));
        assertEquals(Config.getColor("headerBackgroundColor"), focused.getBackground());
    }

    @Test
    void settingsAreSavedWhenTheWindowClosesAndReadAtTheNextStart() throws Exception {
        answer(((JButton) Ui.get(colors, "backgroundColorButton"))::doClick, true);
        click("draggingItem");
        // The settings are written when the window closes and read again by the restart.
        assertTrue(Ui.closeAndRestart(window));
        assertEquals(CHOSEN, Config.getColor("backgroundColor"));
        assertFalse(Config.isDraggingEnabled());
        // A new window picks up the saved dragging state and background colour.
        MainWindow next = Ui.onEdt(MainWindow::new);
        assertFalse(((AbstractButton) Ui.get(next, "draggingItem")).isSelected());
        assertEquals(CHOSEN, Ui.board(next).getBackground());
        next.dispose();

        // a damaged settings file starts with the defaults
        Files.writeString(((File) Ui.get(Config.class, "file")).toPath(), "not settings");
        assertFalse(Ui.restart());
        assertEquals(Config.getDefaultColor("backgroundColor"), Config.getColor("backgroundColor"));
        Ui.onEdt(MainWindow::new).dispose();
    }

    @Test
    void aboutShowsTheProgramsData() throws Exception {
        // The about box appears as a single message that holds every application field.
        List<String> shown = Ui.messages(() -> ((JMenuItem) Ui.get(window, "aboutItem")).doClick());
        assertEquals(1, shown.size());
        for (String data : new String[]{Config.getAppName(), Config.getAppDescription(), Config.getAppVersion(),
            Config.getAppAuthor(), Config.getAppAuthorEmail(), Config.getAppURL()}) {
            assertTrue(shown.get(0).contains(data), data);
        }
    }
}

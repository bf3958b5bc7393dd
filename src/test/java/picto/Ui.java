package picto;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import picto.app.gui.GameLoader;
import picto.app.gui.MainWindow;
import picto.app.gui.PlayingBoard;
import picto.app.gui.PreviewWindow;
import picto.utils.ColoredButton;
import picto.utils.Config;
import picto.utils.Picto;

/**
 * Test helpers: runs actions on the event thread, answers the modal dialogs they open and reads
 * private fields.
 */
public final class Ui {

    private Ui() {
    }

    /**
     * Opens the main window with the default settings: English, dragging and mouse tracking on.
     */
    public static MainWindow start() throws Exception {
        new Config().resetToDefaults();
        Config.setLocale(0);
        ColoredButton.setDragEnabled(true);
        return onEdt(() -> {
            MainWindow window = new MainWindow();
            window.updateColors();
            return window;
        });
    }

    public static <T> T onEdt(Callable<T> task) throws Exception {
        List<T> result = new ArrayList<>();
        run(() -> {
            try {
                result.add(task.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, w -> { });
        return result.get(0);
    }

    /**
     * Runs the action on the event thread and hands each dialog that it shows to answer, on the
     * event thread, until the action returns.
     */
    public static void run(Runnable action, Consumer<Window> answer) throws Exception {
        Set<Window> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                seen.add(w);
            }
        }
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeLater(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                done.countDown();
            }
        });
        long end = System.currentTimeMillis() + 30000;
        while (!done.await(20, TimeUnit.MILLISECONDS)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the action did not end");
            }
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && seen.add(w)) {
                    SwingUtilities.invokeLater(() -> answer.accept(w));
                }
            }
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /** Runs the action and returns the texts of the messages it showed, each closed at once. */
    public static List<String> messages(Runnable action) throws Exception {
        List<String> texts = new CopyOnWriteArrayList<>();
        run(action, w -> {
            JOptionPane pane = find(w, JOptionPane.class);
            if (pane != null) {
                texts.add(String.valueOf(pane.getMessage()));
                w.setVisible(false);
            }
        });
        return texts;
    }

    /** Runs the action and answers its file chooser with the file; returns the messages shown. */
    public static List<String> choosing(java.io.File file, Runnable action) throws Exception {
        List<String> texts = new CopyOnWriteArrayList<>();
        run(action, w -> {
            JFileChooser chooser = find(w, JFileChooser.class);
            JOptionPane pane = find(w, JOptionPane.class);
            if (chooser != null) {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            } else if (pane != null) {
                texts.add(String.valueOf(pane.getMessage()));
                w.setVisible(false);
            }
        });
        return texts;
    }

    public static <T> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton found = button((Container) c, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) {
        try {
            Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Closes the window as the user does, which saves the settings, then reads them again as the
     * next start does; returns whether the settings file was read.
     */
    public static boolean closeAndRestart(MainWindow window) throws Exception {
        onEdt(() -> {
            window.getWindowListeners()[0].windowClosing(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        return restart();
    }

    /** Reads the settings file again as the next start does; returns whether it was read. */
    public static boolean restart() throws Exception {
        new Config().resetToDefaults();
        Method load = Config.class.getDeclaredMethod("loadConfig");
        load.setAccessible(true);
        return (Boolean) load.invoke(null);
    }

    /** Puts the bundled puzzle of that title on the window's board. */
    public static void play(MainWindow window, String title) throws Exception {
        Picto[] games = get(GameLoader.class, "games");
        onEdt(() -> {
            window.setGame(Arrays.stream(games).filter(g -> g.getTitle().equals(title)).findFirst().get());
            return null;
        });
    }

    public static PlayingBoard board(MainWindow window) {
        return get(window, "board");
    }

    public static ColoredButton[][] cells(MainWindow window) {
        return get(board(window), "cells");
    }

    public static void mouse(Component c, int id, int button) {
        int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED ? mask : 0,
                2, 2, 1, false, id == MouseEvent.MOUSE_ENTERED ? MouseEvent.NOBUTTON : button));
    }

    public static void click(Component c, int button) {
        mouse(c, MouseEvent.MOUSE_PRESSED, button);
        mouse(c, MouseEvent.MOUSE_RELEASED, button);
        mouse(c, MouseEvent.MOUSE_CLICKED, button);
    }

    /** Left-clicks every marked cell of the game; returns the messages shown. */
    public static List<String> fillPicture(MainWindow window) throws Exception {
        Picto pic = board(window).getPic();
        ColoredButton[][] cells = cells(window);
        return messages(() -> {
            for (int i = 0; i < cells.length; i++) {
                for (int j = 0; j < cells[i].length; j++) {
                    if (pic.getElement(i, j)) {
                        click(cells[i][j], MouseEvent.BUTTON1);
                    }
                }
            }
        });
    }

    /** The colour that the preview paints in the middle of the cell, at the panel's own size. */
    public static int previewPixel(int row, int column) {
        PreviewWindow.PreviewPanel pp = PreviewWindow.getInstance().pp;
        pp.setSize(pp.getPreferredSize());
        BufferedImage image = new BufferedImage(pp.getWidth(), pp.getHeight(), BufferedImage.TYPE_INT_RGB);
        pp.paint(image.getGraphics());
        return image.getRGB(column * 6 + 3, row * 6 + 3) & 0xffffff;
    }
}

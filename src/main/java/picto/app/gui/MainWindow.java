/*
 * Main game frame that owns the menu bar and the PlayingBoard of the current Picto, which sits in
 * the centre of a BorderLayout. Every menu item reports to actionPerformed, which dispatches on
 * the event source to the GameLoader, the board, the shared PreviewWindow, dialogs or Config. Each
 * new game goes through play, which swaps in a fresh board, points ColoredButton's shared state at
 * it and resizes the preview grid. Settings are saved through Config when the window closes, and
 * the Exit item closes the window the same way, so that save also runs.
 */
package picto.app.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import picto.app.interfaces.Localizable;
import picto.utils.ColoredButton;
import picto.utils.Config;
import picto.utils.PatternDataSetter;
import picto.utils.PhraseScrambler;
import picto.utils.Picto;
import picto.utils.Text;

import static picto.utils.Text.__;

/**
 * The game window: menus and the board of the current game.
 */
public class MainWindow extends JFrame implements Localizable, ActionListener {

    private static final long serialVersionUID = -3345092163374720115L;
    /**
     * Each language named in its own language, in the order of Locales.
     */
    private static final String[] LANGUAGE_NAMES = {"English", "Espa\u00f1ol", "Italiano", "Portugu\u00eas",
        "T\u00fcrk\u00e7e", "\u7b80\u4f53\u4e2d\u6587", "Galego", "\u65e5\u672c\u8a9e"};
    /**
     * Null until the first game is played; play replaces it for each new game.
     */
    private PlayingBoard board = null;
    private GameLoader loader;
    /**
     * Built on first use of the Colours item and reused afterwards.
     */
    private ColorChooser colorChooser = null;

    public static void main(String[] args) {
        // Builds and shows the window on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                new MainWindow().setVisible(true);
            }
        });
    }

    public MainWindow() {
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        // windowClosing runs before EXIT_ON_CLOSE ends the program, so the settings are written on
        // every close, including one sent by the Exit item.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                Config.saveConfig();
            }
        });
        getContentPane().setLayout(new BorderLayout());
        // Menus are built before updateTexts, which sets the text of every menu field and would
        // otherwise find them null.
        initMenus();
        updateTexts();
        addWeakReference();
        loader = new GameLoader(this);
        // Makes the same call as the Random game menu item.
        loader.getRandomGame();
    }

    public void setGame(Picto pic) {
        play(pic, null, false);
    }

    /**
     * Puts a new board for the Picto on screen. The board is built first, so a Picto that fails
     * leaves the game on screen as it was.
     */
    private void play(Picto pic, PhraseScrambler scrambler, boolean drawing) {
        pic.regenerate();
        // The new board is built before the old one is removed, so an exception here leaves the
        // old board in the content pane.
        PlayingBoard newBoard = new PlayingBoard(pic, scrambler, drawing);
        if (board != null) {
            getContentPane().remove(board);
        }
        board = newBoard;
        // ColoredButton keeps static state shared by all cells, so it is pointed at the new board
        // and the game-over flag left by the previous game is cleared.
        ColoredButton.setContainer(board);
        ColoredButton.setGameOver(false);
        // getXSize is the row count and getYSize the column count, matching setGridSize(rows,
        // columns), so the preview starts an empty grid of the board's size.
        PreviewWindow.getInstance().setGridSize(board.getXSize(), board.getYSize());
        getContentPane().add(board, BorderLayout.CENTER);
        // Resizes the frame to the new board's preferred size.
        pack();
        repaint();
    }

    public void updateColors() {
        if (board != null) {
            board.updateColors();
        }
        // Same Config key the preview panel reads when it is created, so the preview follows
        // colour changes.
        PreviewWindow.getInstance().pp.setColor(Config.getColor("colorButtonBackgroundSomething"));
    }

    @Override
    public final void updateTexts() {
        setTitle(Config.getAppName() + " - " + __(Config.getAppDescription()));
        gameMenu.setText(__("Game"));
        loadItem.setText(__("Load game"));
        randomItem.setText(__("Random game"));
        newPatternItem.setText(__("New pattern"));
        savePatternItem.setText(__("Save pattern"));
        phraseItem.setText(__("Phrase puzzle"));
        checkItem.setText(__("Check"));
        cleanItem.setText(__("Clean"));
        solveItem.setText(__("Solve"));
        previewItem.setText(__("Preview"));
        exitItem.setText(__("Exit"));
        optionsMenu.setText(__("Options"));
        colorsItem.setText(__("Colours"));
        draggingItem.setText(__("Dragging"));
        trackingItem.setText(__("Mouse tracking"));
        languageMenu.setText(__("Language"));
        // Text.getLocale() is used as an index into languageItems, so it must lie in 0 to
        // locales.length - 1; selecting it deselects the other languages in the button group.
        languageItems[Text.getLocale()].setSelected(true);
        helpMenu.setText(__("Help"));
        aboutItem.setText(__("About"));
    }

    @Override
    public final void addWeakReference() {
        Text.addWeakReference(this);
    }

    private void initMenus() {
        JMenuBar menuBar = new JMenuBar();
        gameMenu = new JMenu();
        loadItem = addItem(gameMenu, new JMenuItem());
        randomItem = addItem(gameMenu, new JMenuItem());
        newPatternItem = addItem(gameMenu, new JMenuItem());
        savePatternItem = addItem(gameMenu, new JMenuItem());
        phraseItem = addItem(gameMenu, new JMenuItem());
        gameMenu.addSeparator();
        checkItem = addItem(gameMenu, new JMenuItem());
        cleanItem = addItem(gameMenu, new JMenuItem());
        solveItem = addItem(gameMenu, new JMenuItem());
        previewItem = addItem(gameMenu, new JMenuItem());
        gameMenu.addSeparator();
        exitItem = addItem(gameMenu, new JMenuItem());
        optionsMenu = new JMenu();
        colorsItem = addItem(optionsMenu, new JMenuItem());
        draggingItem = addItem(optionsMenu, new JCheckBoxMenuItem());
        draggingItem.setSelected(Config.isDraggingEnabled());
        trackingItem = addItem(optionsMenu, new JCheckBoxMenuItem());
        trackingItem.setSelected(Config.isMouseTrackingEnabled());
        languageMenu = new JMenu();
        ButtonGroup group = new ButtonGroup();
        // One radio item per entry of locales, labelled from LANGUAGE_NAMES by the same index, so
        // the two arrays must line up.
        languageItems = new JRadioButtonMenuItem[locales.length];
        for (int i = 0; i < locales.length; i++) {
            languageItems[i] = addItem(languageMenu, new JRadioButtonMenuItem(LANGUAGE_NAMES[i]));
            group.add(languageItems[i]);
        }
        helpMenu = new JMenu();
        aboutItem = addItem(helpMenu, new JMenuItem());
        menuBar.add(gameMenu);
        menuBar.add(optionsMenu);
        menuBar.add(languageMenu);
        menuBar.add(helpMenu);
        setJMenuBar(menuBar);
    }

    /**
     * Returns the item with its own type, so that check-box and radio items keep their subclass in
     * the fields.
     */
    private <T extends JMenuItem> T addItem(JMenu menu, T item) {
        item.addActionListener(this);
        menu.add(item);
        return item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == loadItem) {
            loader.setVisible(true);
        } else if (source == randomItem) {
            loader.getRandomGame();
        } else if (source == newPatternItem) {
            Picto pic = PatternDataSetter.getInstance().showMessage();
            // A null result from the pattern dialog leaves the current game on screen.
            if (pic != null) {
                // Drawing mode, so no check on the new board ends the game.
                play(pic, null, true);
            }
        } else if (source == savePatternItem) {
            savePattern();
        } else if (source == phraseItem) {
            PhraseScrambler scrambler = PhraseScrambler.getRandomScrambler();
            // The scrambler goes with its Picto so that the board shows its letters and the win
            // message shows its phrase.
            play(scrambler.getPic(), scrambler, false);
        } else if (source == checkItem) {
            // The verbose check, so the player gets an answer even when the picture is not right
            // yet.
            board.checkBoard(true);
        } else if (source == cleanItem) {
            board.clean();
        } else if (source == solveItem) {
            board.solve();
        } else if (source == previewItem) {
            // Places the preview right next to the main window's right edge, then toggles its
            // visibility.
            PreviewWindow.getInstance().setLocation(getX() + getWidth(), getY());
            PreviewWindow.getInstance().setVisible(!PreviewWindow.getInstance().isVisible());
        } else if (source == exitItem) {
            // Goes through the same closing path as the window's close button, which runs the save
            // listener before exiting.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        } else if (source == colorsItem) {
            if (colorChooser == null) {
                colorChooser = new ColorChooser(this, false);
            }
            colorChooser.setVisible(true);
        } else if (source == draggingItem) {
            Config.setDraggingEnabled(draggingItem.isSelected());
            // Stored in Config for later starts and applied at once to ColoredButton's shared
            // setting.
            ColoredButton.setDragEnabled(draggingItem.isSelected());
        } else if (source == trackingItem) {
            Config.setMouseTrackingEnabled(trackingItem.isSelected());
            // Repainting the headers in their colours takes any focus away from them.
            updateColors();
        } else if (source == aboutItem) {
            JOptionPane.showMessageDialog(this, Config.getAppName() + "\n" + __(Config.getAppDescription())
                    + "\n" + __("Version:") + " " + Config.getAppVersion()
                    + "\n" + __("Author:") + " " + Config.getAppAuthor() + " " + Config.getAppAuthorEmail()
                    + "\n" + Config.getAppURL(), __("About"), JOptionPane.INFORMATION_MESSAGE);
        } else {
            // Any source not matched above is compared with each language item; a match passes its
            // index to Config.setLocale.
            for (int i = 0; i < languageItems.length; i++) {
                if (source == languageItems[i]) {
                    Config.setLocale(i);
                }
            }
        }
    }

    /**
     * Writes the board as it is drawn now to a pattern file.
     */
    private void savePattern() {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle(__("Save pattern"));
        fileChooser.setFileFilter(new FileNameExtensionFilter(__("PictoGame Pattern file"), "pattern", "sgriddler"));
        if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            // The filter also lists .sgriddler files, but the saved name always ends in .pattern:
            // "heart" becomes "heart.pattern" and "heart.sgriddler" becomes
            // "heart.sgriddler.pattern".
            if (!file.getName().endsWith(".pattern")) {
                file = new File(file.getPath() + ".pattern");
            }
            // try-with-resources closes the writer whether or not the write succeeds.
            try (FileWriter writer = new FileWriter(file)) {
                writer.write(board.getDrawing().toSavingString());
            } catch (IOException ex) {
                // A failed write is logged and reported to the user; the board is left as it was.
                Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(this, __("Error saving file!"), __("Oops..."), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private JMenu gameMenu, optionsMenu, languageMenu, helpMenu;
    private JMenuItem loadItem, randomItem, newPatternItem, savePatternItem, phraseItem, checkItem,
            cleanItem, solveItem, previewItem, exitItem, colorsItem, aboutItem;
    private JCheckBoxMenuItem draggingItem, trackingItem;
    private JRadioButtonMenuItem[] languageItems;
}

/*
 * A single grid cell whose state cycles among UNKNOWN, EMPTY and FULL under mouse input, shown as
 * its background colour. The left button toggles FULL and UNKNOWN, the right button toggles EMPTY
 * and UNKNOWN, and each change is pushed to PreviewWindow.getInstance().pp through setElement as a
 * full-or-not flag. All cells share static state: colours, drag mode, the pressed-button flags,
 * first_click, gameOver and the container board. setContainer must have run before the first
 * release or click, because those paths call container.checkBoard directly.
 */
package picto.utils;

import java.awt.Color;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import picto.app.gui.PlayingBoard;
import picto.app.gui.PreviewWindow;
import picto.app.interfaces.Updatable;

public class ColoredButton extends JButton implements Updatable, MouseListener {
    /*
      ToDo: Change the keys and organize the serialVersionUID(s)
    */

    private static final long serialVersionUID = 56456565765324256L;

    /**
     * Shared by all cells; update() reloads the border and background colors from Config so a
     * palette change reaches every cell.
     */
    private static Color colorButtonBorderColor = Config.getColor("colorButtonBorderColor");
    private static Color colorButtonBackgroundEmpty = Config.getColor("colorButtonBackgroundEmpty");
    private static Color colorButtonBackgroundNothing = Config.getColor("colorButtonBackgroundNothing");
    private static Color colorButtonBackgroundSomething = Config.getColor("colorButtonBackgroundSomething");

    /**
     * Read from Config once, when the class loads; after that only setDragEnabled changes it. It
     * decides whether mouseClicked or the press, enter and release handlers do the toggling.
     */
    private static boolean drag_enabled = Config.isDraggingEnabled();

    /**
     * Status of the cell where the current gesture began. Toggles apply only to cells still in
     * that status, so a left drag started on an UNKNOWN cell fills each UNKNOWN cell it crosses
     * and skips FULL or EMPTY ones.
     */
    private static byte first_click;
    /**
     * At most one flag is set at a time: mousePressed ignores a second button while the other is
     * held, and mouseReleased clears both.
     */
    private static boolean left_pressed = false;
    private static boolean right_pressed = false;
    
    /**
     * When set, clicks and new presses do nothing, but releases still clear the flags and check
     * the board.
     */
    private static boolean gameOver = false;

    private static PlayingBoard container = null;
    
    private byte curr_stat = UNKNOWN;

    final private byte row,column;

    public ColoredButton(byte i, byte j) {
        row = i; column = j;
        setBorder(i,j);
        setFocusable(false);
        setDoubleBuffered(false);
        // State is shown only by the background colour, so the look-and-feel fill is turned off
        // and opacity keeps the background painted.
        setContentAreaFilled(false);
        setBackground(colorButtonBackgroundEmpty);
        setOpaque(true);
        addMouseListener(this);
    }

    /**
     * Every cell draws a 1-pixel top and left edge; bottom and right edges are added only on every
     * fifth row and column, marking 5x5 blocks. Row 4, column 2 gets top 1, left 1, bottom 1,
     * right 0.
     */
    private void setBorder(int i, int j) {
        setBorder(BorderFactory.createMatteBorder(1, 1, i%5==4?1:0, j%5==4?1:0, ColoredButton.colorButtonBorderColor));
    }

    public void setColor(Color color) {
        this.setBackground(color);
    }

    /**
     * The shared colours change for all cells here, but each cell's background and border change
     * only when its own update runs. The border is rebuilt because its colour may have changed.
     */
    public void update () {
        ColoredButton.colorButtonBorderColor = Config.getColor("colorButtonBorderColor");
        ColoredButton.colorButtonBackgroundEmpty = Config.getColor("colorButtonBackgroundEmpty");
        ColoredButton.colorButtonBackgroundNothing = Config.getColor("colorButtonBackgroundNothing");
        ColoredButton.colorButtonBackgroundSomething = Config.getColor("colorButtonBackgroundSomething");

        switch(curr_stat) {
        case UNKNOWN:
            this.setBackground(ColoredButton.colorButtonBackgroundEmpty);
            break;
        case EMPTY:
            this.setBackground(ColoredButton.colorButtonBackgroundNothing);
            break;
        case FULL:
            this.setBackground(ColoredButton.colorButtonBackgroundSomething);
            break;
        default:
            assert(false) : "Unknown type of cell";
        }
        PreviewWindow.getInstance().pp.setElement(row, column, curr_stat == FULL);
        setBorder(row,column);
    }

    public static void setContainer(PlayingBoard pb) {
        ColoredButton.container = pb;
    }

    public  byte getStatus() {
        return this.curr_stat;
    }
    public  void setStatus(byte stat) {
        this.curr_stat = stat;
        this.update();
    }

    /**
     * Does nothing when this cell's status differs from first_click. Otherwise FULL becomes
     * UNKNOWN and any other status, EMPTY included, becomes FULL, using the cached colours without
     * reloading them.
     */
    private void leftClickPressed() {
        if (curr_stat != first_click) return;
        if (curr_stat != FULL) {
            this.curr_stat = FULL;
            PreviewWindow.getInstance().pp.setElement(row, column, curr_stat == FULL);
            this.setBackground(ColoredButton.colorButtonBackgroundSomething);
        } else {
            this.curr_stat = UNKNOWN;
            PreviewWindow.getInstance().pp.setElement(row, column, curr_stat == FULL);
            this.setBackground(ColoredButton.colorButtonBackgroundEmpty);
        }
    }

    /**
     * Mirror of leftClickPressed for the right button: EMPTY becomes UNKNOWN, any other status
     * becomes EMPTY.
     */
    private void rightClickPressed() {
        if (curr_stat != first_click) return;
        if (curr_stat != EMPTY) {
            this.curr_stat = EMPTY;
            PreviewWindow.getInstance().pp.setElement(row, column, curr_stat == FULL);
            this.setBackground(ColoredButton.colorButtonBackgroundNothing);
        } else {
            this.curr_stat = UNKNOWN;
            PreviewWindow.getInstance().pp.setElement(row, column, curr_stat == FULL);
            this.setBackground(ColoredButton.colorButtonBackgroundEmpty);
        }
    }

    public void reset() {
        setStatus(UNKNOWN);
    }


    public static boolean isDragEnabled() {
        return ColoredButton.drag_enabled;
    }

    public static void setDragEnabled(boolean b) {
        ColoredButton.drag_enabled = b;
    }

    public static void setGameOver(boolean b) {
        ColoredButton.gameOver = b;
    }

    /**
     * Used only with dragging off; with dragging on, mousePressed handles the first cell instead,
     * so a click never acts twice. Swing sends it after mouseReleased, so the board is checked
     * again here.
     */
    public void mouseClicked(java.awt.event.MouseEvent e) {
        if (!ColoredButton.drag_enabled && !ColoredButton.gameOver) {
            // A single click always toggles starting from this cell's own status
            first_click = curr_stat;
            if (SwingUtilities.isLeftMouseButton(e)) {
                leftClickPressed();
            } else if (SwingUtilities.isRightMouseButton(e)) {
                rightClickPressed();
            }
            container.checkBoard(false);
        }
    }
    /**
     * Starts a drag: records this cell's status as first_click, raises the button flag and calls
     * mouseEntered itself. The cursor is already inside the cell, so no enter event would come to
     * toggle it.
     */
    public void mousePressed(java.awt.event.MouseEvent e) {
        if (ColoredButton.drag_enabled && !ColoredButton.gameOver) {
            if (SwingUtilities.isLeftMouseButton(e)) {
                if (!ColoredButton.right_pressed) {
                    first_click = curr_stat;
                    ColoredButton.left_pressed = true;
                    mouseEntered(e);
                }
            } else if(SwingUtilities.isRightMouseButton(e)) {
                if (!ColoredButton.left_pressed) {
                    first_click = curr_stat;
                    ColoredButton.right_pressed = true;
                    mouseEntered(e);
                }
            }
        }
    }
    /**
     * Both flags are cleared together, so releasing either button ends the gesture.
     */
    public void mouseReleased(java.awt.event.MouseEvent e) {
        if (ColoredButton.drag_enabled) {
            ColoredButton.right_pressed = ColoredButton.left_pressed = false;
        }
        // The board is checked quietly after every release, in either mode.
        container.checkBoard(false);
    }
    /**
     * Header focus follows the cursor in both modes once a container is set. In drag mode a held
     * button also toggles this cell, subject to the first_click match.
     */
    public void mouseEntered(java.awt.event.MouseEvent e) {
        if (container != null) {
            container.updateHeaderFocus(row,column);
        }
        if (ColoredButton.drag_enabled) {
            if (ColoredButton.left_pressed) {
                leftClickPressed();
            } else if (ColoredButton.right_pressed) {
                rightClickPressed();
            }
        }
    }
    public void mouseExited(java.awt.event.MouseEvent e) {}
}

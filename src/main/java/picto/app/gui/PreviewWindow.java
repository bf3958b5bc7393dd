package picto.app.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import picto.app.interfaces.Localizable;
import picto.utils.Config;
import picto.utils.Text;

import static picto.utils.Text.__;

/**
 * Singleton window that draws the picture as the player fills it. It keeps its own grid, made anew
 * for each game, and never writes into the game's Picto.
 */
public class PreviewWindow extends JFrame implements Localizable {

    private static final long serialVersionUID = 7315496281734651907L;
    private static PreviewWindow instance = null;
    public final PreviewPanel pp = new PreviewPanel();

    public static PreviewWindow getInstance() {
        if (instance == null) {
            instance = new PreviewWindow();
        }
        return instance;
    }

    private PreviewWindow() {
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setResizable(false);
        getContentPane().add(pp);
        updateTexts();
        addWeakReference();
    }

    /**
     * Starts an empty grid of the given size for a new game.
     */
    public void setGridSize(int rows, int columns) {
        pp.grid = new boolean[rows][columns];
        pp.setPreferredSize(new Dimension(columns * PreviewPanel.CELL, rows * PreviewPanel.CELL));
        pack();
        pp.repaint();
    }

    @Override
    public final void updateTexts() {
        setTitle(__("Preview"));
    }

    @Override
    public final void addWeakReference() {
        Text.addWeakReference(this);
    }

    /**
     * Draws filled cells in the marked-cell colour on a white background.
     */
    public static class PreviewPanel extends JPanel {

        private static final long serialVersionUID = -2291043745286713502L;
        private static final int CELL = 6;
        private boolean[][] grid = new boolean[0][0];
        private Color color = Config.getColor("colorButtonBackgroundSomething");

        private PreviewPanel() {
            setBackground(Color.WHITE);
        }

        public void setElement(int row, int column, boolean filled) {
            grid[row][column] = filled;
            repaint(column * CELL, row * CELL, CELL, CELL);
        }

        public void setColor(Color color) {
            this.color = color;
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            g.setColor(color);
            for (int i = 0; i < grid.length; i++) {
                for (int j = 0; j < grid[i].length; j++) {
                    if (grid[i][j]) {
                        g.fillRect(j * CELL, i * CELL, CELL, CELL);
                    }
                }
            }
        }
    }
}

/*
 * A numbered header button that strikes its number through when clicked and clears the strike on
 * the next click. Its colours and font come from Config and are held in static fields shared by
 * every instance. `update()` rereads those fields and restyles this button. The border is chosen
 * once at construction from the orientation and the position modulo 5. A number of zero gives a
 * blank button with no text, no click handling and no focus highlight.
 */
package picto.utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;

import picto.app.interfaces.Focusable;
import picto.app.interfaces.Updatable;

public class TextButton extends JButton implements Updatable, Focusable, ActionListener {

    private static final long serialVersionUID = 56456565324256L;

    /**
     * These are static, so `update()` on any one button reassigns them for all buttons, but only
     * that button is restyled at once.
     */
    private static Color headerBackgroundFocusColor = Config.getColor("headerBackgroundFocusColor");
    private static Color headerBackgroundColor = Config.getColor("headerBackgroundColor");
    private static Color strikedTextForeground = Config.getColor("strikedTextForeground");
    private static Color headerFontForeground = Config.getColor("headerFontForeground");
    private static Color headerBorderColor = Config.getColor("headerBorderColor");
    private static Font headerFont = Config.getFont("headerFont");


    private boolean pressed = false;
    /**
     * The value is boxed so `toString()` can be called on it, and `number != 0` unboxes it for
     * comparison.
     */
    private final Byte number;
    private boolean is_column;
    private static final String start = "<html><strike>";
    private static final String end = "</strike></html>";
    /**
     * These defaults matter: `setBorder(byte)` only changes some sides, so the others keep these
     * starting values.
     */
    private byte top = 1;
    private byte left = 1;
    private byte bottom = 0;
    private byte right = 0;

    public TextButton(byte number, boolean is_column, byte position) {
        this.is_column = is_column;
        this.number = number;
        this.setFocusable(false);
        this.setDoubleBuffered(false);
        this.setContentAreaFilled(false);
        this.setOpaque(true);
        this.setBackground(headerBackgroundColor);
        this.setBorder(position);
        // Only non-zero buttons get text and a listener, so a blank button can never be toggled
        // into the struck state.
        if (this.number != 0) {
            this.setForeground(headerFontForeground);
            this.setFont(Config.getFont("headerFont"));
            this.setText(this.number.toString());
            this.addActionListener(this);
        }

    }

    @Override
    public void reset() {
        pressed = false;
        if (number != 0) {
            this.setForeground(headerFontForeground);
            this.setText(this.number.toString());
        }
    }

    /**
     * Worked example for a column at position 9: 9 % 5 is 4, so right becomes 1, top and bottom
     * are cleared, and left keeps its initial 1, giving a matte of (0, 1, 0, 1). A negative
     * position gives a negative remainder, so neither branch matches.
     */
    private void setBorder(byte position) {
        if (this.is_column) {
            bottom = 0;
            top = 0;
            if (position % 5 == 0) {
                left = 1;
            } else if (position % 5 == 4) {
                right = 1;
            }
        } else {
            right = 0;
            left = 0;
            if (position % 5 == 0) {
                top = 1;
            } else if (position % 5 == 4) {
                bottom = 1;
            }
        }
        setBorder(BorderFactory.createMatteBorder(top, left, bottom, right, headerBorderColor));
    }


    @Override
    public void giveFocus() {
        if (number != 0) {
            this.setBackground(headerBackgroundFocusColor);
        }
    }

    @Override
    public void removeFocus() {
        if (number != 0) {
            this.setBackground(headerBackgroundColor);
        }
    }


    @Override
    public void setStatus(byte status) {
        // Only TEXT_CROSSED is acted on. Other values leave the current state unchanged.
        if (status == TEXT_CROSSED) {
            pressed = true;
            this.setForeground(strikedTextForeground);
            // The HTML wrapper lets Swing render the number with a strike-through line.
            this.setText(start + number + end);
        }
    }

    @Override
    public byte getStatus() {
        // Returns -1 for a blank cell, TEXT_CROSSED when struck through and TEXT_NORMAL otherwise.
        return (number == 0) ? -1 : pressed ? TEXT_CROSSED : TEXT_NORMAL;
    }

    @Override
    public void update() {
        headerBackgroundFocusColor = Config.getColor("headerBackgroundFocusColor");
        headerBackgroundColor = Config.getColor("headerBackgroundColor");
        strikedTextForeground = Config.getColor("strikedTextForeground");
        headerFontForeground = Config.getColor("headerFontForeground");
        headerBorderColor = Config.getColor("headerBorderColor");
        headerFont = Config.getFont("headerFont");

        this.setBackground(headerBackgroundColor);
        // The border object is rebuilt with the new colour, using the sides that were worked out
        // at construction.
        setBorder(BorderFactory.createMatteBorder(top, left, bottom, right, headerBorderColor));
        if (number == 0) {
            return;
        }
        // Checking the status keeps a struck-through button struck after a theme change, since
        // only its colour and font are refreshed here.
        if (getStatus() == TEXT_CROSSED) {
            this.setForeground(strikedTextForeground);
            this.setFont(headerFont);
        } else {
            this.setForeground(headerFontForeground);
            this.setFont(headerFont);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each click flips the state; unpressing goes through `reset()`, which restores the plain
        // number and colour.
        pressed = !pressed;
        if (pressed) {
            this.setForeground(strikedTextForeground);
            this.setText(start + number + end);
        } else {
            reset();
        }
    }
}

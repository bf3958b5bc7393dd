/*
 * Modal dialog that lets the user pick a font family, a size from 1 to 72 and a foreground colour,
 * optionally starting from a text AttributeSet given to setAttributes. The caller shows it, which
 * blocks because the dialog is modal, and after it hides reads getOption. On OK the choice is
 * stored as the dialog's own Font and foreground, which getFont and getForeground then return.
 * Bold and italic taken from the attributes reach that Font only when
 * setFontAttributesToNormal(false) was called first.
 */
package picto.app.gui;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

import picto.app.interfaces.Localizable;
import picto.utils.Text;

import static picto.utils.Text.__;

/**
 * Modal dialog for choosing a font family, size and colour. Once the user accepts, getOption
 * returns 0 and getFont and getForeground return the choice.
 */
public class FontChooser extends JDialog implements Localizable, ActionListener {

    private static final long serialVersionUID = 4478201936641190735L;
    /**
     * Stays -1 until OK sets 0 or Cancel sets 1; closing the window with its frame button only
     * hides the dialog and leaves this value as it was.
     */
    private int option = -1;
    /**
     * Bold and italic bits read by setAttributes; for example a bold italic run gives Font.BOLD |
     * Font.ITALIC = 3.
     */
    private int style = Font.PLAIN;
    /**
     * When true the chosen font is plain, whatever style the attributes held.
     */
    private boolean attributesToNormal = true;

    public FontChooser(Dialog owner) {
        // Passing true makes the dialog modal, so the caller's setVisible(true) returns only once
        // OK, Cancel or the close button hides it.
        super(owner, true);
        // The components must exist before updateTexts writes into the labels and buttons.
        initComponents();
        updateTexts();
        addWeakReference();
    }

    public void setFontAttributesToNormal(boolean normal) {
        attributesToNormal = normal;
    }

    /**
     * Takes the family, size, colour and style to start from.
     */
    public void setAttributes(AttributeSet attributes) {
        // Selects the family and scrolls to it; a family name that is not in the list leaves the
        // current selection, which is index 0 on a fresh dialog.
        familyList.setSelectedValue(StyleConstants.getFontFamily(attributes), true);
        sizeSpinner.setValue(StyleConstants.getFontSize(attributes));
        // The colour is held as the swatch button's background, and OK reads it back from there.
        colorButton.setBackground(StyleConstants.getForeground(attributes));
        style = (StyleConstants.isBold(attributes) ? Font.BOLD : 0) | (StyleConstants.isItalic(attributes) ? Font.ITALIC : 0);
    }

    /**
     * @return 0 when the user accepted the choice
     */
    public int getOption() {
        return option;
    }

    @Override
    public final void updateTexts() {
        setTitle(__("Header font"));
        sizeLabel.setText(__("Size"));
        colorLabel.setText(__("Colour"));
        okButton.setText(__("OK"));
        cancelButton.setText(__("Cancel"));
    }

    @Override
    public final void addWeakReference() {
        Text.addWeakReference(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == colorButton) {
            // Opens the standard colour dialog on the current swatch colour; a cancelled dialog
            // returns null, so the old colour is kept.
            Color c = JColorChooser.showDialog(this, __("Select Color"), colorButton.getBackground());
            if (c != null) {
                colorButton.setBackground(c);
            }
        } else if (e.getSource() == okButton) {
            // The dialog's own font and colour hold the choice, read through getFont and
            // getForeground.
            setFont(new Font(familyList.getSelectedValue(), attributesToNormal ? Font.PLAIN : style, (Integer) sizeSpinner.getValue()));
            setForeground(colorButton.getBackground());
            // Set before hiding, so the caller that the modal dialog releases already sees the
            // acceptance.
            option = 0;
            setVisible(false);
        } else if (e.getSource() == cancelButton) {
            option = 1;
            setVisible(false);
        }
    }

    private void initComponents() {
        // Closing only hides the dialog, so the same instance can be shown again with its
        // selection intact.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        familyList = new JList<>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        familyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Preselects the first family so that OK has a family even if setAttributes never ran.
        familyList.setSelectedIndex(0);
        JScrollPane familyScrollPane = new JScrollPane(familyList);
        sizeLabel = new JLabel();
        // Starts at 9 points within 1 to 72 in steps of 1; the model holds Integers, which the
        // cast in actionPerformed depends on.
        sizeSpinner = new JSpinner(new SpinnerNumberModel(9, 1, 72, 1));
        colorLabel = new JLabel();
        colorButton = new JButton(" ");
        colorButton.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        // With the content area unfilled but the button opaque, its plain background shows as a
        // colour swatch.
        colorButton.setContentAreaFilled(false);
        colorButton.setOpaque(true);
        okButton = new JButton();
        cancelButton = new JButton();
        colorButton.addActionListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // The family list is at least 240 pixels wide and takes extra width, while the spinner and
        // swatch stay fixed at 60 and 28; trailing alignment puts the OK/Cancel row at the right.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(familyScrollPane, 240, 240, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup().addComponent(sizeLabel).addComponent(sizeSpinner, 60, 60, 60)
                        .addComponent(colorLabel).addComponent(colorButton, 28, 28, 28))
                .addGroup(layout.createSequentialGroup().addComponent(okButton).addComponent(cancelButton)));
        // Vertically the list gets at least 200 pixels and all extra height, while the size/colour
        // row and the button row keep their preferred heights.
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(familyScrollPane, 200, 200, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(sizeLabel)
                        .addComponent(sizeSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(colorLabel).addComponent(colorButton))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(okButton).addComponent(cancelButton)));
        // pack runs before centring so that the final size is known when the position is computed.
        pack();
        setLocationRelativeTo(getOwner());
    }

    private JList<String> familyList;
    private JLabel sizeLabel, colorLabel;
    private JSpinner sizeSpinner;
    private JButton colorButton, okButton, cancelButton;
}

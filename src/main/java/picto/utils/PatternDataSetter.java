/*
 * A modal dialog, created lazily as a single instance, that gathers a name, author, date and row
 * and column counts and turns them into a new Picto. showMessage clears the fields and the static
 * pic, then blocks in setVisible(true) until the dialog is hidden. Create builds the Picto from
 * the spinners and text fields and stores it in pic before hiding. Cancel resets the fields and
 * hides, leaving pic null, which is then what showMessage returns. Label and button texts come
 * from Text.__ and are set again whenever updateTexts runs.
 */
package picto.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import picto.app.interfaces.Localizable;

public class PatternDataSetter extends javax.swing.JDialog implements Localizable, ActionListener {
    /*
      ToDo: Change the keys and organize the serialVersionUID(s)
    */

    private static PatternDataSetter instance = null;
    /**
     * The first call builds the dialog. Later calls return that same object, so field contents
     * carry over between uses until showMessage resets them.
     */
    public static PatternDataSetter getInstance() {
        if (PatternDataSetter.instance == null) {
            instance = new PatternDataSetter();
        }
        return PatternDataSetter.instance;
    }
    private static final long serialVersionUID = 673849098765346891L;

    /**
     * Result slot shared by the button handlers and showMessage: the Create handler writes it
     * before hiding the dialog, and showMessage reads it once setVisible returns.
     */
    private static Picto pic = null;
    
    /** Creates new form PatternDataSetter */
    private PatternDataSetter()
    {
        // initComponents has to come first, because updateTexts writes into the labels and buttons
        // it creates. setModal is what makes setVisible in showMessage wait for the dialog to
        // close instead of returning at once.
        initComponents();
        updateTexts();
        addWeakReference();
        setModal(true);
    }

    /**
     * Replaces the placeholder texts set in initComponents, such as jLabel1 and jButton2, with
     * translated strings. It is final because the constructor calls it.
     */
    public final void updateTexts() {
        this.setTitle(Text.__("Pattern info"));
        titleLabel.setText(Text.__("Name:"));
        authorLabel.setText(Text.__("Author:"));
        dateLabel.setText(Text.__("Date:"));
        rowsLabel.setText(Text.__("Rows:"));
        columnsLabel.setText(Text.__("Columns:"));
        createButton.setText(Text.__("Create"));
        cancelButton.setText(Text.__("Cancel"));
    }

    /**
     * Registers this dialog with Text; the constructor makes this call once.
     */
    public final void addWeakReference () {
        Text.addWeakReference(this);
    }

    /**
     * Spinners go back to 5, which is also their model minimum, and the three text fields are
     * emptied.
     */
    private void resetToDefaults() {
        titleTextField.setText("");
        authorTextField.setText("");
        dateTextField.setText("");
        rowsSpinner.setValue(5);
        columnsSpinner.setValue(5);
        
    }

    /**
     * @return the Picto created with the entered data, or null if the dialog
     * was cancelled
     */
    public Picto showMessage() {
        // Fields are reset first so earlier entries never show. pic is cleared so that closing
        // from the window frame, which by default only hides a JDialog, returns null.
        resetToDefaults();
        pic = null;
        // Blocks here until a button handler or the window close hides the dialog.
        setVisible(true);
        return pic;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")

    private void initComponents() {

        titleTextField = new javax.swing.JTextField();
        authorTextField = new javax.swing.JTextField();
        dateTextField = new javax.swing.JTextField();
        titleLabel = new javax.swing.JLabel();
        authorLabel = new javax.swing.JLabel();
        dateLabel = new javax.swing.JLabel();
        columnsSpinner = new javax.swing.JSpinner();
        columnsLabel = new javax.swing.JLabel();
        rowsSpinner = new javax.swing.JSpinner();
        rowsLabel = new javax.swing.JLabel();
        cancelButton = new javax.swing.JButton();
        createButton = new javax.swing.JButton();

        titleLabel.setHorizontalAlignment(javax.swing.JLabel.TRAILING);
        titleLabel.setText("jLabel1");

        authorLabel.setHorizontalAlignment(javax.swing.JLabel.TRAILING);
        authorLabel.setText("jLabel2");

        dateLabel.setHorizontalAlignment(javax.swing.JLabel.TRAILING);
        dateLabel.setText("jLabel3");

        // Start at 5, minimum 5, maximum 64, step 1, so a new pattern has between 5 and 64
        // columns; the rows spinner below uses the same range.
        columnsSpinner.setModel(new javax.swing.SpinnerNumberModel(5, 5, 64, 1));

        // Overwritten by updateTexts, like the other label and button texts set here.
        columnsLabel.setText("Columns:");

        rowsSpinner.setModel(new javax.swing.SpinnerNumberModel(5, 5, 64, 1));

        rowsLabel.setText("Rows");

        cancelButton.setText("jButton1");
        // Both buttons report to this dialog's actionPerformed, which tells them apart by event
        // source.
        cancelButton.addActionListener(this);

        createButton.setText("jButton2");
        createButton.addActionListener(this);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, three bands stack. The first holds the rows and columns spinners with
        // their labels. The second puts the labels beside the text fields, with labels 109 wide
        // and fields 205 preferred, both stretchable. The third pushes the two buttons to the
        // trailing edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(rowsLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(rowsSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 93, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(columnsLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(columnsSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 94, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(dateLabel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(authorLabel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(titleLabel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 109, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(dateTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE)
                            .addComponent(authorTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE)
                            .addComponent(titleTextField, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE)))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(createButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );

        // Gives the two spinners the same width whatever their contents.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {columnsSpinner, rowsSpinner});

        // Vertically, each label sits on its field's baseline and the spinners are 28 high. A
        // stretchable gap pushes the button row to the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(titleTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(titleLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(authorTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(authorLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(dateTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(dateLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(columnsSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(columnsLabel)
                    .addComponent(rowsSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(rowsLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(createButton))
                .addContainerGap())
        );

        // Sizes the dialog to the layout's preferred sizes.
        pack();
    }

    /**
     * Events from any other source are ignored.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == cancelButton) {
            cancelButtonActionPerformed(e);
        } else if (e.getSource() == createButton) {
            createButtonActionPerformed(e);
        }
    }

    /**
     * Fields are reset on the way out, so the dialog starts blank even before showMessage resets
     * them again; pic ends null.
     */
    private void cancelButtonActionPerformed(ActionEvent evt)
    {
        this.resetToDefaults();
        setVisible(false);
        pic = null;
    }

    private void createButtonActionPerformed(ActionEvent evt) {
        // The spinner models were built from int arguments, so getValue yields Integer and the
        // casts hold. Rows go first and columns second into the Picto constructor, and empty text
        // fields pass through as empty strings.
        pic = new Picto((Integer)rowsSpinner.getValue(), (Integer)columnsSpinner.getValue());
        pic.setTitle(titleTextField.getText());
        pic.setAuthor(authorTextField.getText());
        pic.setDate(dateTextField.getText());
        // Hiding comes last so that pic is already set when showMessage resumes.
        setVisible(false);
    }



    // Variables declaration
    private javax.swing.JLabel authorLabel;
    /**
     * These components are created in initComponents and stay null until it runs.
     */
    private javax.swing.JTextField authorTextField;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel columnsLabel;
    private javax.swing.JSpinner columnsSpinner;
    private javax.swing.JButton createButton;
    private javax.swing.JLabel dateLabel;
    private javax.swing.JTextField dateTextField;
    private javax.swing.JLabel rowsLabel;
    private javax.swing.JSpinner rowsSpinner;
    private javax.swing.JLabel titleLabel;
    private javax.swing.JTextField titleTextField;
}

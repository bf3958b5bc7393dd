/*
 * Swing dialog for editing a fixed set of named colors, plus one header font, that live in Config.
 * Each swatch button opens a color dialog seeded with the stored value. An accepted choice is
 * written back to Config and shown on the swatch, and then updateTexts runs. updateTexts relabels
 * the dialog, shows non-default settings in bold italic, and tells the parent MainWindow to
 * repaint with the new colors. The constructor builds the components first, then fills in texts
 * and swatches, and registers with Text last; the parent passed in must be a MainWindow, because
 * updateTexts casts getParent() to that type.
 */
package picto.app.gui;

import static picto.utils.Text.__;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import picto.app.interfaces.Localizable;
import picto.utils.Config;
import picto.utils.Text;

/**
 * Dialog for selecting colors
 *
 */
public class ColorChooser extends JDialog implements Localizable, ActionListener {

	/**
	 * Fixed serialization version, so the serialized form's identity does not depend on a value
	 * the JVM computes from the class shape.
	 */
	private static final long serialVersionUID = 165789468537246352L;
	
	/**
	 * Cached localized title, used for this dialog and as the title of every JColorChooser dialog
	 * it opens. updateTexts reassigns it, so color dialogs opened after a language change get the
	 * new wording.
	 */
	private String title = __("Select Color");
	/**
	 * htmlStart and htmlEnd wrap a label's text when its setting differs from the default. Swing
	 * renders text starting with <html> as HTML, so for example "Headers" becomes
	 * "<html><i><b>Headers</b></i></html>" and shows in bold italic.
	 */
	private String htmlStart = "<html><i><b>";
	private String htmlEnd = "</b></i></html>";
		
	/**
	 * Each color button is a swatch whose background is the stored color for one Config key, and
	 * it sits next to a label in the same row. Field names follow the keys but not exactly:
	 * headerBackgroundColoButton maps to "headerBackgroundColor", and strikedHeaderColorLabel
	 * describes "strikedTextForeground".
	 */
	private javax.swing.JButton colorButtonBorderColorButton;
  private javax.swing.JButton backgroundColorButton;
  private javax.swing.JLabel backgroundColorLabel;
  private javax.swing.JButton closeButton;
  private javax.swing.JButton colorButtonBackgroundEmptyButton;
  private javax.swing.JButton colorButtonBackgroundNothingButton;
  private javax.swing.JButton colorButtonBackgroundSomethingButton;
  private javax.swing.JLabel defaultCellLabel;
  private javax.swing.JLabel emptyCellLabel;
  private javax.swing.JButton headerBackgroundColoButton;
  private javax.swing.JButton headerBackgroundFocusColoButton;
  private javax.swing.JButton headerBorderColorButton;
  private javax.swing.JLabel headerBorderLabel;
  private javax.swing.JLabel headerFocusLabel;
  private javax.swing.JButton headerFontButton;
  private javax.swing.JLabel headersLabel;
  private javax.swing.JLabel innerBorderLabel;
  private javax.swing.JLabel markedCellLabel;
  private javax.swing.JButton resetButton;
  private javax.swing.JLabel strikedHeaderColorLabel;
  private javax.swing.JButton strikedTextForegroundButton;

  /** Creates new Dialog.
	 * @param parent Parent frame
	 * @param modal if the dialog is modal or not
	 */
	public ColorChooser(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
		// The order is required. initComponents must create the fields before updateTexts and
		// loadColors dereference them, and updateTexts already calls the parent's updateColors
		// during construction.
		initComponents();
		updateTexts();
		loadColors();
		// Registration with Text comes last, once all components exist and hold their texts and
		// colors.
		this.addWeakReference();
  }

	/**
	 * Called from the constructor, after each accepted color or font choice, and after a reset.
	 * Every label is rebuilt from the current language, and its plain or HTML form is chosen by
	 * comparing the stored value with its default. The method ends by casting the parent to
	 * MainWindow and calling updateColors, so any change made here reaches the main window at
	 * once.
	 */
	@Override
	public final void updateTexts() {
		// Recomputed here, not only at field initialization, so that both the window title and
		// later color dialogs follow the current language.
		title = __("Select Color");
		setTitle(title);

		closeButton.setText(__("Close"));
		resetButton.setText(__("Defaults"));
		// Color.equals compares the packed RGBA value. If the user picks a color whose RGBA equals
		// the default, the label drops back to plain text even though it was set by hand.
		if (Config.getColor("colorButtonBackgroundEmpty").equals(Config.getDefaultColor("colorButtonBackgroundEmpty")))
			defaultCellLabel.setText(__("Default cell"));
		else
			defaultCellLabel.setText(htmlStart + __("Default cell") + htmlEnd);
		// The same default test, for the "colorButtonBackgroundSomething" key and the marked-cell
		// label.
		if(Config.getColor("colorButtonBackgroundSomething").equals(Config.getDefaultColor("colorButtonBackgroundSomething")))
			markedCellLabel.setText(__("Marked cell"));
		else
			markedCellLabel.setText(htmlStart + __("Marked cell") + htmlEnd);
		// The same default test, for the "colorButtonBackgroundNothing" key and the empty-cell
		// label.
		if(Config.getColor("colorButtonBackgroundNothing").equals(Config.getDefaultColor("colorButtonBackgroundNothing")))
			emptyCellLabel.setText(__("Empty cell"));
		else
			emptyCellLabel.setText(htmlStart + __("Empty cell") + htmlEnd);
		// The same default test, for the "colorButtonBorderColor" key and the inner-border label.
		if(Config.getColor("colorButtonBorderColor").equals(Config.getDefaultColor("colorButtonBorderColor")))
			innerBorderLabel.setText(__("Inner border"));
		else
			innerBorderLabel.setText(htmlStart + __("Inner border") + htmlEnd);
		// The same default test, for the "headerBackgroundColor" key and the headers label.
		if(Config.getColor("headerBackgroundColor").equals(Config.getDefaultColor("headerBackgroundColor")))
			headersLabel.setText(__("Headers"));
		else
			headersLabel.setText(htmlStart + __("Headers") + htmlEnd);
		// The same default test, for the "headerBorderColor" key and the header-border label.
		if(Config.getColor("headerBorderColor").equals(Config.getDefaultColor("headerBorderColor")))
			headerBorderLabel.setText(__("Header border"));
		else
			headerBorderLabel.setText(htmlStart + __("Header border") + htmlEnd);
		// The same default test, for the "headerBackgroundFocusColor" key and the header-focus
		// label.
		if(Config.getColor("headerBackgroundFocusColor").equals(Config.getDefaultColor("headerBackgroundFocusColor")))
			headerFocusLabel.setText(__("Header focus"));
		else
			headerFocusLabel.setText(htmlStart + __("Header focus") + htmlEnd);
		// The same default test, for the "backgroundColor" key.
		if(Config.getColor("backgroundColor").equals(Config.getDefaultColor("backgroundColor")))
      backgroundColorLabel.setText(__("Background color"));
		else
      backgroundColorLabel.setText(htmlStart + __("Background color") + htmlEnd);
		// The same default test, for the "strikedTextForeground" key. Its label is the one named
		// strikedHeaderColorLabel.
		if(Config.getColor("strikedTextForeground").equals(Config.getDefaultColor("strikedTextForeground")))
      strikedHeaderColorLabel.setText(__("Striked header color"));
		else
      strikedHeaderColorLabel.setText(htmlStart + __("Striked header color") + htmlEnd);
		// The header font button has no swatch; instead it previews itself. Its text is drawn in
		// the stored header font and in the "headerFontForeground" color.
		headerFontButton.setForeground(Config.getColor("headerFontForeground"));
		headerFontButton.setFont(Config.getFont("headerFont"));
		// Only the font decides whether this button is marked. A changed "headerFontForeground"
		// with the default font leaves the text plain.
		if(Config.getFont("headerFont").equals(Config.getDefaultFont("headerFont")))
      headerFontButton.setText(__("Header font"));
		else
      headerFontButton.setText(htmlStart + __("Header font") + htmlEnd);
		//Update all colors in the frame
		((MainWindow)getParent()).updateColors();
	}

	@Override
	public final void addWeakReference() {
		// Required by Localizable. It simply hands this dialog to Text.addWeakReference.
		Text.addWeakReference(this);
	}

	/**
	 * Loads actual colors from configuration into color choiser buttons.
	 */
	private void loadColors() {
		// Copies the stored colors onto all nine swatches. It is called once at construction and
		// again after a reset. The single-color handlers set their own swatch directly, so they do
		// not need it. "headerFontForeground" has no swatch here; updateTexts applies it to the
		// font button instead.
		colorButtonBackgroundEmptyButton.setBackground(Config.getColor("colorButtonBackgroundEmpty"));
		colorButtonBackgroundSomethingButton.setBackground(Config.getColor("colorButtonBackgroundSomething"));
		colorButtonBackgroundNothingButton.setBackground(Config.getColor("colorButtonBackgroundNothing"));
		colorButtonBorderColorButton.setBackground(Config.getColor("colorButtonBorderColor"));
		headerBackgroundColoButton.setBackground(Config.getColor("headerBackgroundColor"));
		headerBorderColorButton.setBackground(Config.getColor("headerBorderColor"));
		headerBackgroundFocusColoButton.setBackground(Config.getColor("headerBackgroundFocusColor"));
		backgroundColorButton.setBackground(Config.getColor("backgroundColor"));
		strikedTextForegroundButton.setBackground(Config.getColor("strikedTextForeground"));
	}

  /**
   * This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {

    // Every component is created before any is configured, because the layout code below refers to
    // all of them.
    closeButton = new javax.swing.JButton();
    resetButton = new javax.swing.JButton();
    backgroundColorButton = new javax.swing.JButton();
    colorButtonBackgroundSomethingButton = new javax.swing.JButton();
    backgroundColorLabel = new javax.swing.JLabel();
    colorButtonBackgroundNothingButton = new javax.swing.JButton();
    colorButtonBorderColorButton = new javax.swing.JButton();
    headerFocusLabel = new javax.swing.JLabel();
    headerBackgroundFocusColoButton = new javax.swing.JButton();
    headerBackgroundColoButton = new javax.swing.JButton();
    strikedTextForegroundButton = new javax.swing.JButton();
    headerBorderColorButton = new javax.swing.JButton();
    defaultCellLabel = new javax.swing.JLabel();
    headerFontButton = new javax.swing.JButton();
    markedCellLabel = new javax.swing.JLabel();
    strikedHeaderColorLabel = new javax.swing.JLabel();
    innerBorderLabel = new javax.swing.JLabel();
    colorButtonBackgroundEmptyButton = new javax.swing.JButton();
    emptyCellLabel = new javax.swing.JLabel();
    headerBorderLabel = new javax.swing.JLabel();
    headersLabel = new javax.swing.JLabel();

    // Closing the window disposes the dialog, while the Close button only hides it. The two exits
    // therefore differ in whether the dialog's native resources are released.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    // The dialog stays above other windows. The color and font choosers it opens use it as their
    // parent.
    setAlwaysOnTop(true);

    // Placeholder text. The constructor calls updateTexts straight after this method, and that
    // replaces it with localized wording.
    closeButton.setText("jButton1");
    closeButton.addActionListener(this);

    resetButton.setText("jButton2");
    resetButton.addActionListener(this);

    // Swatch pattern repeated for all nine color buttons. With content-area filling off and
    // opacity on, the component background fills the button, so setBackground shows the stored
    // color. The raised bevel border keeps it looking pressable.
    backgroundColorButton.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
    backgroundColorButton.setContentAreaFilled(false);
    backgroundColorButton.setOpaque(true);
    // All twelve buttons share this dialog as their listener, and actionPerformed tells them apart
    // by source.
    backgroundColorButton.addActionListener(this);

    // A single space gives this swatch text height. The text-less swatches get the same height
    // from the vertical linkSize further down.
    colorButtonBackgroundSomethingButton.setText(" ");
    colorButtonBackgroundSomethingButton.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
    colorButtonBackgroundSomethingButton.setContentAreaFilled(false);
    colorButtonBackgroundSomethingButton.setOpaque(true);
    colorButtonBackgroundSomethingButton.addActionListener(this);

    // Placeholder label text. updateTexts overwrites all of these labels before the dialog is
    // shown.
    backgroundColorLabel.setText("background color");

    colorButtonBackgroundNothingButton.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
    colorButtonBackgroundNothingButton.setContentAreaFilled(false);
    colorButtonBackgroundNothingButton.setOpaque(true);
    colorButtonBackgroundNothingButton.addActionListener(this);

    colorButtonBorderColorButton.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
    colorButtonBorderColorButton.setContentAreaFilled(false);
    colorButtonBorderColorButton.setOpaque(true);
    colorButtonBorderColorButton.addActionListener(this);

    headerFocusLabel.setText("background color");

    headerBackgroundFocusColoButton.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
    headerBackgroundFocusColoButton.setContentAreaFilled(false);
    headerBackgroundFocusColoButton.setOpaque(true);
    headerBackgroundFocusColoButton.addActionListener(this);

    headerBackgroundColoButton.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
    headerBackgroundColoButton.setContentAreaFilled(false);
    headerBackgroundColoButton.setOpaque(true);
    headerBackgroundColoButton.addActionListener(this);

    strikedTextForegroundButton.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
    strikedTextForegroundButton.setContentAreaFilled(false);
    strikedTextForegroundButton.setOpaque(true);
    strikedTextForegroundButton.addActionListener(this);

    headerBorderColorButton.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
    headerBorderColorButton.setContentAreaFilled(false);
    headerBorderColorButton.setOpaque(true);
    headerBorderColorButton.addActionListener(this);

    defaultCellLabel.setText("Empty field");

    headerFontButton.setText("Font");
    headerFontButton.addActionListener(this);

    markedCellLabel.setText("Full field");

    strikedHeaderColorLabel.setText("background color");

    innerBorderLabel.setText("Inner border");

    // Initial background only. loadColors replaces it with the stored color during construction.
    colorButtonBackgroundEmptyButton.setBackground(new java.awt.Color(255, 51, 0));
    colorButtonBackgroundEmptyButton.setText(" ");
    colorButtonBackgroundEmptyButton.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
    colorButtonBackgroundEmptyButton.setContentAreaFilled(false);
    colorButtonBackgroundEmptyButton.setOpaque(true);
    colorButtonBackgroundEmptyButton.addActionListener(this);

    emptyCellLabel.setText("None field");

    headerBorderLabel.setText("header border");

    headersLabel.setText("header");

    // Horizontal layout. The font button spans the full width, and Reset and Close are pushed
    // right by a 0-to-unbounded gap. Below them is a column of swatch-plus-label rows. The inner
    // parallel group is created with resizable false, so rows keep their preferred widths. The
    // first swatch is fixed at 28 pixels and the striked label at 189.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(headerFontButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(layout.createSequentialGroup()
            .addGap(0, 0, Short.MAX_VALUE)
            .addComponent(resetButton)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(closeButton))
          .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                .addGroup(layout.createSequentialGroup()
                  .addComponent(colorButtonBackgroundEmptyButton, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(defaultCellLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                  .addComponent(colorButtonBackgroundSomethingButton)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(markedCellLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                  .addComponent(colorButtonBackgroundNothingButton)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(emptyCellLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                  .addComponent(colorButtonBorderColorButton)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(innerBorderLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                  .addComponent(headerBackgroundColoButton)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(headersLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                  .addComponent(headerBorderColorButton)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(headerBorderLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                  .addComponent(headerBackgroundFocusColoButton)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(headerFocusLabel))
                .addGroup(layout.createSequentialGroup()
                  .addComponent(backgroundColorButton)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(backgroundColorLabel)))
              .addGroup(layout.createSequentialGroup()
                .addComponent(strikedTextForegroundButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(strikedHeaderColorLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 189, javax.swing.GroupLayout.PREFERRED_SIZE)))
            .addGap(0, 0, Short.MAX_VALUE)))
        .addContainerGap())
    );

    // All nine swatches get the width of the widest one. The first swatch is pinned at 28, so
    // every swatch is at least 28 pixels wide and the column stays aligned.
    layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {colorButtonBorderColorButton, backgroundColorButton, colorButtonBackgroundEmptyButton, colorButtonBackgroundNothingButton, colorButtonBackgroundSomethingButton, headerBackgroundColoButton, headerBackgroundFocusColoButton, headerBorderColorButton, strikedTextForegroundButton});

    // Every label gets the width of the widest label, which is at least the striked label's 189
    // pixels. A longer translation widens all labels together.
    layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {backgroundColorLabel, defaultCellLabel, emptyCellLabel, headerBorderLabel, headerFocusLabel, headersLabel, innerBorderLabel, markedCellLabel, strikedHeaderColorLabel});

    // Vertical layout. Each row aligns its swatch and label on the baseline, with labels at a
    // preferred height of 21. An expanding gap before the last row keeps Reset and Close at the
    // bottom when the dialog is taller than it needs to be.
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(colorButtonBackgroundEmptyButton)
          .addComponent(defaultCellLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(colorButtonBackgroundSomethingButton)
          .addComponent(markedCellLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(colorButtonBackgroundNothingButton)
          .addComponent(emptyCellLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(colorButtonBorderColorButton)
          .addComponent(innerBorderLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(headerBackgroundColoButton)
          .addComponent(headersLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(headerBorderColorButton)
          .addComponent(headerBorderLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(headerBackgroundFocusColoButton)
          .addComponent(headerFocusLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(backgroundColorButton)
          .addComponent(backgroundColorLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(strikedTextForegroundButton)
          .addComponent(strikedHeaderColorLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(headerFontButton)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(closeButton)
          .addComponent(resetButton))
        .addContainerGap())
    );

    // Swatches and labels share one height, that of the tallest member. This gives the text-less
    // swatches the same height as the 21-pixel labels and the spaced buttons.
    layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {colorButtonBorderColorButton, backgroundColorButton, backgroundColorLabel, colorButtonBackgroundEmptyButton, colorButtonBackgroundNothingButton, colorButtonBackgroundSomethingButton, defaultCellLabel, emptyCellLabel, headerBackgroundColoButton, headerBackgroundFocusColoButton, headerBorderColorButton, headerBorderLabel, headerFocusLabel, headersLabel, innerBorderLabel, markedCellLabel, strikedHeaderColorLabel, strikedTextForegroundButton});

    // Sizes the dialog to the layout's preferred size.
    pack();
  }

	/**
	 * Dispatches by object identity of the event source. A source matching none of the twelve
	 * buttons is ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == colorButtonBackgroundEmptyButton)
			colorButtonBackgroundEmptyButtonActionPerformed(event);
		else if (event.getSource() == colorButtonBackgroundSomethingButton)
			colorButtonBackgroundSomethingButtonActionPerformed(event);
		else if (event.getSource() == colorButtonBackgroundNothingButton)
			colorButtonBackgroundNothingButtonActionPerformed(event);
		else if (event.getSource() == colorButtonBorderColorButton)
			colorButtonBorderColorButtonActionPerformed(event);
		else if (event.getSource() == headerBackgroundColoButton)
			headerBackgroundColoButtonActionPerformed(event);
		else if (event.getSource() == headerBorderColorButton)
			headerBorderColorButtonActionPerformed(event);
		else if (event.getSource() == headerBackgroundFocusColoButton)
			headerBackgroundFocusColoButtonActionPerformed(event);
		else if (event.getSource() == backgroundColorButton)
			backgroundColorButtonActionPerformed(event);
		else if (event.getSource() == headerFontButton)
			headerFontButtonActionPerformed(event);
		else if (event.getSource() == strikedTextForegroundButton)
			strikedTextForegroundButtonActionPerformed(event);
		else if(event.getSource() == closeButton)
			closeButtonActionPerformed(event);
		else if (event.getSource() == resetButton)
			resetButtonActionPerformed(event);
	}

  /**
   * Shared pattern for the color handlers. showDialog blocks and returns null on cancel, in which
   * case nothing changes. Otherwise the color is stored, the swatch is repainted, and updateTexts
   * refreshes the labels and the main window. Config is written before updateTexts because that
   * method reads its values back.
   */
  private void colorButtonBackgroundEmptyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colorButtonBackgroundEmptyButtonActionPerformed
    // The chooser opens on the stored color, not on the swatch background, so it starts from the
    // configured value.
    Color c = JColorChooser.showDialog(this, title, Config.getColor("colorButtonBackgroundEmpty"));
		if(c != null) {
			Config.setColor("colorButtonBackgroundEmpty", c);
			colorButtonBackgroundEmptyButton.setBackground(c);
			updateTexts();
		}
	}//GEN-LAST:event_colorButtonBackgroundEmptyButtonActionPerformed

  /**
   * The marked-cell color is set the same way, with one extra step afterwards.
   */
  private void colorButtonBackgroundSomethingButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colorButtonBackgroundSomethingButtonActionPerformed
    Color c = JColorChooser.showDialog(this, title, Config.getColor("colorButtonBackgroundSomething"));
		if(c != null) {
			Config.setColor("colorButtonBackgroundSomething", c);
			colorButtonBackgroundSomethingButton.setBackground(c);
			// Of the single-color handlers, only this key is also pushed to PreviewWindow's pp.
			// The reset handler does the same, so the preview keeps in step.
			PreviewWindow.getInstance().pp.setColor(c);
			updateTexts();
		}
	}//GEN-LAST:event_colorButtonBackgroundSomethingButtonActionPerformed

  /**
   * Same pattern for the "colorButtonBackgroundNothing" key.
   */
  private void colorButtonBackgroundNothingButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colorButtonBackgroundNothingButtonActionPerformed
    Color c = JColorChooser.showDialog(this, title, Config.getColor("colorButtonBackgroundNothing"));
		if(c != null) {
			Config.setColor("colorButtonBackgroundNothing", c);
			colorButtonBackgroundNothingButton.setBackground(c);
			updateTexts();
		}
	}//GEN-LAST:event_colorButtonBackgroundNothingButtonActionPerformed

  /**
   * Same pattern for the "colorButtonBorderColor" key.
   */
  private void colorButtonBorderColorButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colorButtonBorderColorButtonActionPerformed
    Color c = JColorChooser.showDialog(this, title, Config.getColor("colorButtonBorderColor"));
		if(c != null) {
			Config.setColor("colorButtonBorderColor", c);
			colorButtonBorderColorButton.setBackground(c);
			updateTexts();
		}
	}//GEN-LAST:event_colorButtonBorderColorButtonActionPerformed

	/**
	 * Same pattern for the "headerBackgroundColor" key.
	 */
	private void headerBackgroundColoButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_headerBackgroundColoButtonActionPerformed
		Color c = JColorChooser.showDialog(this, title, Config.getColor("headerBackgroundColor"));
		if(c != null) {
			Config.setColor("headerBackgroundColor", c);
			headerBackgroundColoButton.setBackground(c);
			updateTexts();
		}
	}//GEN-LAST:event_headerBackgroundColoButtonActionPerformed

	/**
	 * Same pattern for the "headerBorderColor" key.
	 */
	private void headerBorderColorButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_headerBorderColorButtonActionPerformed
		Color c = JColorChooser.showDialog(this, title, Config.getColor("headerBorderColor"));
		if(c != null) {
			Config.setColor("headerBorderColor", c);
			headerBorderColorButton.setBackground(c);
			updateTexts();
		}
	}//GEN-LAST:event_headerBorderColorButtonActionPerformed

  /**
   * Same pattern for the "headerBackgroundFocusColor" key.
   */
  private void headerBackgroundFocusColoButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_headerBackgroundFocusColoButtonActionPerformed
    Color c = JColorChooser.showDialog(this, title, Config.getColor("headerBackgroundFocusColor"));
		if(c != null) {
			Config.setColor("headerBackgroundFocusColor", c);
			headerBackgroundFocusColoButton.setBackground(c);
			updateTexts();
		}
	}//GEN-LAST:event_headerBackgroundFocusColoButtonActionPerformed

  /**
   * Restores ten colors and the header font to their defaults. All Config writes come first,
   * because every step after them reads Config. The preview is then synced, updateTexts clears the
   * bold italic marks and updates the font button and main window, and loadColors repaints the
   * swatches.
   */
  private void resetButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_resetButtonActionPerformed
		Config.setColor("colorButtonBackgroundEmpty", Config.getDefaultColor("colorButtonBackgroundEmpty"));
    Config.setColor("colorButtonBackgroundSomething", Config.getDefaultColor("colorButtonBackgroundSomething"));
    Config.setColor("colorButtonBackgroundNothing", Config.getDefaultColor("colorButtonBackgroundNothing"));
    Config.setColor("colorButtonBorderColor", Config.getDefaultColor("colorButtonBorderColor"));
    Config.setColor("headerBackgroundColor", Config.getDefaultColor("headerBackgroundColor"));
    Config.setColor("headerBorderColor", Config.getDefaultColor("headerBorderColor"));
    Config.setColor("headerBackgroundFocusColor", Config.getDefaultColor("headerBackgroundFocusColor"));
    Config.setColor("backgroundColor", Config.getDefaultColor("backgroundColor"));
    Config.setColor("headerFontForeground", Config.getDefaultColor("headerFontForeground"));
	  Config.setColor("strikedTextForeground", Config.getDefaultColor("strikedTextForeground"));
    Config.setFont("headerFont", Config.getDefaultFont("headerFont"));
    // The value is read back from Config after the reset, so the preview gets exactly what is now
    // stored.
    PreviewWindow.getInstance().pp.setColor(Config.getColor("colorButtonBackgroundSomething"));
		updateTexts();
		loadColors();
	}//GEN-LAST:event_resetButtonActionPerformed

  /**
   * Only hides the dialog; its components and state are kept for when it is shown again.
   */
  private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed
    setVisible(false);
  }//GEN-LAST:event_closeButtonActionPerformed

  /**
   * Same pattern for the "backgroundColor" key.
   */
  private void backgroundColorButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_backgroundColorButtonActionPerformed
    Color c = JColorChooser.showDialog(this, title, Config.getColor("backgroundColor"));
		if(c != null) {
			Config.setColor("backgroundColor", c);
			backgroundColorButton.setBackground(c);
			updateTexts();
		}
  }//GEN-LAST:event_backgroundColorButtonActionPerformed

  /**
   * Opens a FontChooser seeded with the stored family, size and foreground; style is not passed
   * in. getOption is checked as soon as setVisible returns. Only option 0 applies the result, and
   * any other value leaves Config untouched.
   */
  private void headerFontButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_headerFontButtonActionPerformed
    FontChooser fc = new FontChooser(this);
    fc.setFontAttributesToNormal(false);
    // Built from fresh Config reads, so the chooser starts from stored values even if the button
    // was restyled elsewhere.
    SimpleAttributeSet s = new SimpleAttributeSet();
    StyleConstants.setFontFamily(s, Config.getFont("headerFont").getFamily());
    StyleConstants.setFontSize(s, Config.getFont("headerFont").getSize());
		StyleConstants.setForeground(s, Config.getColor("headerFontForeground"));
    fc.setAttributes(s);
    fc.setVisible(true);
    if(fc.getOption() == 0) {
      // Color and font are stored before the button is restyled from Config, so the button shows
      // exactly what was saved.
      Config.setColor("headerFontForeground", fc.getForeground());
      Config.setFont("headerFont", fc.getFont());
      headerFontButton.setForeground(Config.getColor("headerFontForeground"));
      headerFontButton.setFont(Config.getFont("headerFont"));
			((MainWindow)getParent()).updateColors();
			// Runs after the direct restyle so the button text switches between plain and bold
			// italic against the new font.
			updateTexts();
    }
  }//GEN-LAST:event_headerFontButtonActionPerformed

  /**
   * Same pattern for the "strikedTextForeground" key, whose label is strikedHeaderColorLabel.
   */
  private void strikedTextForegroundButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_strikedTextForegroundButtonActionPerformed
		Color c = JColorChooser.showDialog(this, title, Config.getColor("strikedTextForeground"));
		if(c != null) {
			Config.setColor("strikedTextForeground", c);
			strikedTextForegroundButton.setBackground(c);
			updateTexts();
		}
	}//GEN-LAST:event_strikedTextForegroundButtonActionPerformed



}

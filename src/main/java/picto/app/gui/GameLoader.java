/*
 * A modal dialog for choosing a puzzle. It loads a bundled catalogue of patterns from the
 * classpath, narrows it by author, grid size and title text, and hands the chosen Picto to the
 * owning MainWindow through setGame. The master array games and the filtered array displayedGames
 * are static, and list indices always refer to displayedGames. Every filter change runs through
 * filterBySize, which rebuilds the list through updateList. The constructor must create the
 * components, load the games and fill the author combo before the first list build, because that
 * build reads both.
 */
package picto.app.gui;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import picto.app.interfaces.Localizable;
import picto.utils.Picto;
import picto.utils.Text;

import static picto.utils.Text.__;

/**
 * Swing dialog that also listens for key releases in its own filter text field, and is registered
 * with Text so its labels can be retranslated.
 */
public class GameLoader extends JDialog implements Localizable, KeyListener {

    private static final long serialVersionUID = -63765627876372891L;
    /**
     * Owning window; it receives the chosen game through setGame and parents the file chooser.
     */
    private MainWindow father;
    /**
     * Count of usable entries read from patterns.list. It is only used as an initial capacity for
     * the filter lists.
     */
    private int numberOfPatterns;
    private static final String LINE_BREAK_BOLD = "<br><b>";
    private static final String BOLD_CLOSE = " </b>";
    private static final String PATTERNS_PATH = "/res/patterns/";
    /**
     * Shared by every instance: games holds the whole catalogue, and displayedGames holds the
     * current filtered view, indexed exactly like gameList rows.
     */
    private static Picto[] displayedGames, games;
    /**
     * Scratch buffer reused for every list label; updateList empties it after each entry.
     */
    private StringBuilder builder = new StringBuilder(60);
    /**
     * Ready-made paddings of zero to five '0' characters, indexed by how many zeros a row number
     * is short of; zeros() returns these shared arrays instead of allocating.
     */
    private char[][] zeros = new char[][]{
        new char[]{}, new char[]{'0'}, new char[]{'0', '0'}, new char[]{'0', '0', '0'},
        new char[]{'0', '0', '0', '0'}, new char[]{'0', '0', '0', '0', '0'}};

    public GameLoader(MainWindow father) {
        this.father = father;
        setModal(true);
        initComponents();
        descriptionTextPane.setEditable(false);
        descriptionTextPane.setContentType("text/html");
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        addActionListeners();
        // games must be filled before updateTexts, because the author combo is built by iterating
        // games.
        loadList();
        // updateTexts installs the author model with "All..." selected. Without it the author
        // combo has no selection, and generateDisplayedGameList would call startsWith with a null
        // author string.
        updateTexts();
        addWeakReference();
        
        //list the games in the interface
        updateList(generateDisplayedGameList());
        // Both spinners allow 5 to 64 in steps of 1, starting at 10; wheel scrolling stops at
        // these bounds.
        rowSpinner.setModel(new SpinnerNumberModel(10, 5, 64, 1));
        columnSpinner.setModel(new SpinnerNumberModel(10, 5, 64, 1));
        setSize(getSize().width + 1, getSize().height);
    }

    /**
     * Picks uniformly from the whole catalogue, ignoring every filter. With an empty catalogue,
     * nextInt(0) throws IllegalArgumentException.
     */
    public void getRandomGame() {
        father.setGame(games[new Random().nextInt(games.length)]);
    }

    @Override
    public final void updateTexts() {
        // Rebuilding both combo models resets their selections to the first entry ("All..." and
        // "Any size"). The spinners are then re-enabled or disabled to match that reset.
        this.setTitle(__("Load game"));
        authorsComboBox.setModel(new DefaultComboBoxModel<>(getAuthorNameList()));
        conditionComboBox.setModel(new DefaultComboBoxModel<>(new String[]{
                    __("Any size"), __("Bigger than"),
                    __("Smaller than"), __("Equal to"),}));
        authorsComboBox.setToolTipText(__("Author"));
        conditionComboBox.setToolTipText(__("Size condition"));
        filterPanel.setBorder(BorderFactory.createTitledBorder(__("Filter")));
        rowsLabel.setText(__("Rows"));
        columnsLabel.setText(__("Columns"));
        openFromFileButton.setText(__("Open from file"));
        openSelectedButton.setText(__("Open"));
        rowSpinner.setEnabled(conditionComboBox.getSelectedIndex() != 0);
        columnSpinner.setEnabled(conditionComboBox.getSelectedIndex() != 0);
        setDescription();
    }

    @Override
    public final void addWeakReference() {
        Text.addWeakReference(this);
    }

    /**
     * Shows an HTML summary of the selected row. The list index maps directly into displayedGames,
     * because updateList fills both from the same array. For a 15-row, 20-column game the size
     * reads "15x20".
     */
    private void setDescription() {
        int selectedIndex = gameList.getSelectedIndex();
        if (selectedIndex == -1) {
            descriptionTextPane.setText(__("No element selected"));
            return;
        }
        StringBuilder sb = new StringBuilder(200);
        sb.append("<html><b>").append(__("Name:")).append(BOLD_CLOSE).append(displayedGames[selectedIndex].getTitle()).append(LINE_BREAK_BOLD).append(__("Author:")).append(BOLD_CLOSE).append(__(displayedGames[selectedIndex].getAuthor())).append(LINE_BREAK_BOLD).append(__("Date:")).append(BOLD_CLOSE).append(displayedGames[selectedIndex].getDate()).append(LINE_BREAK_BOLD).append(__("Size:")).append(BOLD_CLOSE).append(displayedGames[selectedIndex].getNumberOfRows()).append("x").append(displayedGames[selectedIndex].getNumberOfColumns()).append("</html>");
        descriptionTextPane.setText(sb.toString());
    }

    private void loadList() {
        // The catalogue file lists one pattern name per line; each name maps to PATTERNS_PATH +
        // name + ".pattern".
        BufferedReader listReader = new BufferedReader(new InputStreamReader(GameLoader.class.getResourceAsStream(PATTERNS_PATH + "patterns.list")));
        String currentLine;
        ArrayList<String> names = new ArrayList<>(200);
        try {
            currentLine = listReader.readLine();
            while (currentLine != null) {
                currentLine = currentLine.trim();
                // Trimmed blank lines and lines starting with '#' are skipped and not counted.
                if (!(currentLine.startsWith("#") || currentLine.isEmpty())) {
                    names.add(currentLine);
                    numberOfPatterns++;
                }
                currentLine = listReader.readLine();
            }
            listReader.close();
        } catch (IOException ex) {
            Logger.getLogger(GameLoader.class.getName()).log(Level.SEVERE, null, ex);
        }
        games = new Picto[names.size()];
        int index = 0;
        for (String name : names) {
            games[index++] = new Picto(GameLoader.class.getResourceAsStream(PATTERNS_PATH + name + ".pattern"), true);
        }
    }

    /**
     * Entry 0 is always "All..."; each later entry is a distinct translated author wrapped in
     * <html> tags, with an empty author shown as "Unknown". The wrapping must stay identical to
     * the one in generateDisplayedGameList, or a chosen author would match no game. Duplicates are
     * found with a linear contains check, in first-seen order.
     */
    private String[] getAuthorNameList() {
        ArrayList<String> authorsList = new ArrayList<>(10);
        authorsList.add(__("All..."));
        for (Picto g : games) {
            String s = __(g.getAuthor());
            if (s.isEmpty()) {
                s = __("Unknown");
            }
            s = "<html>" + s + "</html>";
            if (!authorsList.contains(s)) {
                authorsList.add(s);
            }
        }
        return authorsList.toArray(new String[0]);
    }

    private void addActionListeners() {
        // Opens a single .pattern or .sgriddler file from disk; the dialog hides only after
        // setGame succeeds.
        openFromFileButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setDialogTitle(__("Open pattern"));
                fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
                fileChooser.setMultiSelectionEnabled(false);
                fileChooser.setFileHidingEnabled(true);
                fileChooser.setFileFilter(new FileNameExtensionFilter(__("PictoGame Pattern file"), "pattern", "sgriddler"));
                if (fileChooser.showOpenDialog(father) == JFileChooser.APPROVE_OPTION) {
                    try {
                        // The format is chosen from the canonical path's suffix. A file that ends
                        // in neither suffix does nothing and leaves the dialog open.
                        if (fileChooser.getSelectedFile().getCanonicalFile().toString().endsWith("pattern")) {
                            // try-with-resources closes the reader even if the Picto constructor
                            // throws.
                            try (BufferedReader reader = new BufferedReader(new FileReader(fileChooser.getSelectedFile()))) {
                                Picto game = new Picto(reader);
                                father.setGame(game);
                                setVisible(false);
                            }
                        } else if (fileChooser.getSelectedFile().getCanonicalFile().toString().endsWith("sgriddler")) {
                            father.setGame(Picto.loadBoardFromSGriddlerFile(fileChooser.getSelectedFile()));
                            setVisible(false);
                        }
                    } catch (Exception exception) {
                        JOptionPane.showMessageDialog(null, __("Error opening file!"), __("Oops..."), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
        authorsComboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                filterBySize();
            }
        });
        conditionComboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // Row and column limits only matter when a size condition other than "Any size"
                // (index 0) is chosen.
                rowSpinner.setEnabled(conditionComboBox.getSelectedIndex() != 0);
                columnSpinner.setEnabled(conditionComboBox.getSelectedIndex() != 0);
                filterBySize();
            }
        });
        openSelectedButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // A modifier click can leave the list with no selection.
                if (gameList.getSelectedIndex() != -1) {
                    father.setGame(displayedGames[gameList.getSelectedIndex()]);
                    setVisible(false);
                }
            }
        });
        gameList.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                setDescription();
            }
        });
        gameList.addMouseListener(new MouseAdapter() {

            // A double click reuses the Open button's handler, so the same selection check
            // applies.
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    openSelectedButton.doClick();
                }
            }
        });
        rowSpinner.addMouseWheelListener(new MouseWheelListener() {

            public void mouseWheelMoved(MouseWheelEvent e) {
                // A negative rotation (wheel moved away from the user) increases the value.
                // getNextValue and getPreviousValue return null at 64 and 5, so the value stays in
                // range. Each setValue fires the spinner's change listener, which refilters.
                if (e.getWheelRotation() < 0) {
                    if (rowSpinner.getNextValue() != null) {
                        rowSpinner.setValue(rowSpinner.getNextValue());
                    }
                } else {
                    if (rowSpinner.getPreviousValue() != null) {
                        rowSpinner.setValue(rowSpinner.getPreviousValue());
                    }
                }
            }
        });
        columnSpinner.addMouseWheelListener(new MouseWheelListener() {

            public void mouseWheelMoved(MouseWheelEvent e) {
                if (e.getWheelRotation() < 0) {
                    if (columnSpinner.getNextValue() != null) {
                        columnSpinner.setValue(columnSpinner.getNextValue());
                    }
                } else {
                    if (columnSpinner.getPreviousValue() != null) {
                        columnSpinner.setValue(columnSpinner.getPreviousValue());
                    }
                }
            }
        });
        rowSpinner.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                filterBySize();
            }
        });
        columnSpinner.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                filterBySize();
            }
        });
    }

    private ArrayList<Picto> generateDisplayedGameList() {
        // The selected author string is compared with names wrapped exactly as in
        // getAuthorNameList.
        String authorString = (String) authorsComboBox.getSelectedItem();
        ArrayList<Picto> displayed = new ArrayList<>(numberOfPatterns);
        for (Picto game : games) {
            String authorName = "<html>" + __(game.getAuthor()) + "</html>";
            if (authorName.equals("<html></html>")) {
                authorName = "<html>" + __("Unknown") + "</html>";
            }
            // Index 0 is "All...", which keeps every game.
            if (authorsComboBox.getSelectedIndex() == 0) {
                displayed.add(game);
            } else if (authorName.startsWith(authorString)) {
                displayed.add(game);
            }
        }
        return displayed;
    }

    /**
     * Full filter pipeline: author first, then grid size, then title text, then a rebuild of the
     * visible list.
     */
    private void filterBySize() {
        int rows = (Integer) rowSpinner.getValue();
        int columns = (Integer) columnSpinner.getValue();
        ArrayList<Picto> authorFiltered = generateDisplayedGameList();
        ArrayList<Picto> sizeFiltered = new ArrayList<>(numberOfPatterns);
        // Condition indices follow the order set in updateTexts: 0 any size, 1 bigger, 2 smaller,
        // 3 equal. Both dimensions must pass strictly; with "Bigger than" at 10x10, a 15x20 game
        // stays while a 10x20 game is dropped.
        switch (conditionComboBox.getSelectedIndex()) {
            case 0:
                // No size condition: the author-filtered list is passed on as it is, and the list
                // allocated above goes unused.
                sizeFiltered = authorFiltered;
                break;
            case 1:
                for (Picto pattern : authorFiltered) {
                    if (pattern.getNumberOfColumns() > columns && pattern.getNumberOfRows() > rows) {
                        sizeFiltered.add(pattern);
                    }
                }
                break;
            case 2:
                for (Picto pattern : authorFiltered) {
                    if (pattern.getNumberOfColumns() < columns && pattern.getNumberOfRows() < rows) {
                        sizeFiltered.add(pattern);
                    }
                }
                break;
            case 3:
                for (Picto pattern : authorFiltered) {
                    if (pattern.getNumberOfColumns() == columns && pattern.getNumberOfRows() == rows) {
                        sizeFiltered.add(pattern);
                    }
                }
                break;
            default:
                assert (false) : "Filter list found unknown operator";

        }
        // The filter text is lowercased here, because filterByContent lowercases only the titles.
        ArrayList<Picto> res = filterByContent(sizeFiltered, filterTextField.getText().toLowerCase());
        updateList(res);
    }

    /**
     * displayedGames must be replaced before the new model is set, since setting the model can
     * notify the selection listener, which indexes displayedGames. Labels are numbered from 1 and
     * zero-padded to the width of the list size.
     */
    private void updateList(ArrayList<Picto> list) {
        int size = list.size();
        int padSize = String.valueOf(size).length();
        //update static array
        displayedGames = list.toArray(new Picto[0]);
        // Open is disabled when nothing matches; setSelectedIndex(0) on an empty list selects
        // nothing.
        openSelectedButton.setEnabled(!list.isEmpty());
        final String strings[] = new String[size];
        for (int i = 0; i < size; ++i) {
            // With 120 games padSize is 3, so row 7 becomes "007. " followed by its title.
            builder.append(zeros(i + 1, padSize)).append(i + 1).append('.').append(' ').append(displayedGames[i].getTitle());
            strings[i] = builder.toString();
            builder.delete(0, builder.length());
        }
        gameList.setModel(new AbstractListModel<String>() {

            private static final long serialVersionUID = 19415617846756343L;
            String[] s = strings;

            @Override
            public int getSize() {
                return s.length;
            }

            @Override
            public String getElementAt(int i) {
                return s[i];
            }
        });
        gameList.setSelectedIndex(0);
    }

    /**
     * shortfall is how many digits index lacks compared with padSize. For index 7 and padSize 3,
     * shortfall is 2, and the shared two-zero array is returned.
     */
    private char[] zeros(int index, int padSize) {
        int shortfall = padSize - String.valueOf(index).length();
        if (shortfall < zeros.length) {
            return zeros[shortfall];
        }

        // Only needed for more than five missing digits, i.e. a list of a million or more entries.
        char[] zerosPad = new char[shortfall];
        Arrays.fill(zerosPad, '0');
        return zerosPad;
    }

    /**
     * Keeps games whose lowercased title contains filterString, preserving order. An empty filter
     * returns the input list itself, not a copy.
     */
    private ArrayList<Picto> filterByContent(ArrayList<Picto> input,
                                             String filterString) {
        if (filterString.isEmpty()) {
            return input;
        }
        ArrayList<Picto> result = new ArrayList<>(input.size());
        for (Picto game : input) {
            if (game.getTitle().toLowerCase().indexOf(filterString) != -1) {
                result.add(game);
            }
        }
        return result;
    }

    /**
     * Builds the widgets and GroupLayout; the captions set here are overwritten by updateTexts
     * with translated text.
     */
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        gameList = new JList<>();
        openSelectedButton = new JButton();
        openFromFileButton = new JButton();
        jScrollPane2 = new JScrollPane();
        descriptionTextPane = new JTextPane();
        filterPanel = new JPanel();
        authorsComboBox = new JComboBox<>();
        columnSpinner = new JSpinner();
        rowSpinner = new JSpinner();
        columnsLabel = new JLabel();
        rowsLabel = new JLabel();
        conditionComboBox = new JComboBox<>();
        filterTextField = new JTextField();

        // Single selection keeps exactly one index to map into displayedGames.
        gameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(gameList);
        openSelectedButton.setText("Open");
        openFromFileButton.setText("Open from file");
        descriptionTextPane.setFont(new Font("DejaVu Sans", Font.PLAIN, 14));
        jScrollPane2.setViewportView(descriptionTextPane);
        filterPanel.setBorder(BorderFactory.createTitledBorder("Filter"));
        // Only rowSpinner gets a model here; the constructor later installs fresh 5–64 models on
        // both spinners.
        rowSpinner.setModel(new SpinnerNumberModel(10, 5, 64, 1));
        columnsLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        columnsLabel.setText("Columns:");
        rowsLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        rowsLabel.setText("Rows:");

        GroupLayout filterPanelLayout = new GroupLayout(filterPanel);
        filterPanel.setLayout(filterPanelLayout);
        filterPanelLayout.setHorizontalGroup(filterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(filterPanelLayout.createSequentialGroup().addContainerGap().addGroup(filterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(filterPanelLayout.createSequentialGroup().addGroup(filterPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(rowsLabel, GroupLayout.DEFAULT_SIZE, 152, Short.MAX_VALUE).addComponent(columnsLabel, GroupLayout.DEFAULT_SIZE, 152, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(filterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(rowSpinner, GroupLayout.Alignment.TRAILING).addComponent(columnSpinner, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 79, Short.MAX_VALUE))).addComponent(authorsComboBox, GroupLayout.Alignment.TRAILING, 0, 243, Short.MAX_VALUE).addComponent(conditionComboBox, 0, 243, Short.MAX_VALUE)).addContainerGap()));
        filterPanelLayout.setVerticalGroup(filterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, filterPanelLayout.createSequentialGroup().addComponent(authorsComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(conditionComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(filterPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(columnSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(columnsLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(filterPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(rowSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rowsLabel)).addContainerGap()));
        // The dialog itself handles the filter field's key events through keyReleased.
        filterTextField.addKeyListener(this);

        GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(filterTextField, GroupLayout.Alignment.TRAILING).addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 245, Short.MAX_VALUE)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 279, Short.MAX_VALUE).addComponent(filterPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(68, 68, 68).addComponent(openFromFileButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(openSelectedButton))).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 372, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(filterPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(openSelectedButton).addComponent(openFromFileButton).addComponent(filterTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        pack();
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Filtering on release means the field already contains the character just typed.
        if (e.getSource() == filterTextField) {
            filterTextFieldKeyReleased(e);
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Any key release in the filter field reruns the whole filter pipeline, not just the title
     * filter.
     */
    private void filterTextFieldKeyReleased(KeyEvent evt) {
        filterBySize();
    }

    private JComboBox<String> authorsComboBox;
    private JSpinner columnSpinner;
    private JLabel columnsLabel;
    private JComboBox<String> conditionComboBox;
    private JTextPane descriptionTextPane;
    private JPanel filterPanel;
    private JTextField filterTextField;
    private JList<String> gameList;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JButton openFromFileButton;
    private JButton openSelectedButton;
    private JSpinner rowSpinner;
    private JLabel rowsLabel;
}

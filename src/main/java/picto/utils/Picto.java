package picto.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import picto.app.interfaces.Flushable;

/**
 * A grid of marked cells with run-length headers for each row and column. data holds one long per
 * row with column 0 in the highest used bit, so a grid read from a file has at most 63 columns.
 */
public final class Picto implements Serializable, Flushable{
    private static final long serialVersionUID = -535901729081793261L;

    /**
     * Length of the String "# Title: ".
     */
    private static final int TITLE_LENGTH = "# Title: ".length();

    /**
     * Length of the String "# Author: ".
     */
    private static final int AUTHOR_LENGTH = "# Author: ".length();

    /**
     * Length of the String "# Date: ".
     */
    private static final int DATE_LENGTH = "# Date: ".length();

    /**
     * Length of the String "# X size: ".
     */
    private static final int X_SIZE_LENGTH = "# X size: ".length();

    /**
     * Length of the String "# Y size: ".
     */
    private static final int Y_SIZE_LENGTH = "# Y size: ".length();

    /**
     * The title of the <code>Picto</code>.
     * @see #getTitle()
     * @see #setTitle(java.lang.String)
     */
    private String title = "";

    /**
     * The author of the <code>Picto</code>.
     * @see #getAuthor()
     * @see #setAuthor(java.lang.String)
     */
    private String author = "";

    /**
     * The date the <code>Picto</code> was created.
     * @see #getDate()
     * @see #setDate(java.lang.String)
     */
    private String date = "";

    /**
     * The data of the <code>Picto</code> in the form of a <code>long</code>
     * array. Each element of the array contains a flag for the dark elements
     * of the corresponding row.
     * @see #getRow(int)
     * @see #toSavingString()
     */
    private long[] data;

    /**
     * These are transient, so they are null after deserialization, and regenerate rebuilds them
     * from data.
     */
    private transient byte[][] columnHeaders, rowHeaders;
    private transient boolean[][] board;
    private byte numberOfRows, numberOfColumns;
    private int numberOfMarkedCells;
    private transient long[] columns;

    /**
     * 
     * @param x number of rows
     * @param y number of columns
     */
    public Picto(int x, int y){
        // Values above 127 wrap when narrowed to byte.
        this((byte)x, (byte)y);
    }

    /**
     * Creates a blank <code>Picto</code>.
     * @param x number of rows
     * @param y number of columns
     */
    public Picto(byte x, byte y){
        // Only board exists here. data and the headers stay null until regenerate is called.
        board = new boolean[x][y];
        numberOfRows = x;
        numberOfColumns = y;
    }

    /**
     * With simple set, only the pattern data is read. board and the headers stay null, so
     * getElement and toString fail until regenerate is called.
     */
    public Picto(InputStream stream, boolean simple){
        this(new BufferedReader(new InputStreamReader(stream)));
        if(!simple) loadHeaders();
    }

    public Picto(BufferedReader stream){
        loadBoardFromPatternFile(stream);
    }

    /**
     * Creates a <code>Picto</code> with all the information stored within the given file.
     * @param file the file
     */
    public Picto(File file){
        // The format is chosen by file extension only. Any other name leaves a 0 x 0 grid with no
        // board, and a failed sgriddler load yields empty 0 x 0 headers.
        if(file.getName().toLowerCase().endsWith("sgriddler")){
            Picto loaded = loadBoardFromSGriddlerFile(file);
            if(loaded != null){
                numberOfRows = loaded.numberOfRows;
                numberOfColumns = loaded.numberOfColumns;
                data = loaded.data;
                numberOfMarkedCells = loaded.numberOfMarkedCells;
                board = loaded.board;
            }
            loadHeaders();
        }
        else if(file.getName().toLowerCase().endsWith("pattern")){
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                loadBoardFromPatternFile(reader);
                loadHeaders();
            } catch (IOException ex) {
                Logger.getLogger(Picto.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Regenerates the headers from the current <code>board</code>,
     * creating the data first if it is missing.
     */
    public void regenerate(){
        // data and board are only rebuilt when null. Cells changed with setElement after data
        // exists reach the headers but not getRow, equals, hashCode, toSavingString or the marked
        // count.
        loadHeaders();
    }

    @Override
    public void flush() {
        // data and the sizes are kept, so regenerate can restore everything dropped here.
        columnHeaders = null;
        rowHeaders = null;
        columns = null;
        board = null;

    }

    /**
     * 
     * @param index The index of the row
     * @return the integer representation of the row
     */
    public long getRow(int index){
        // Bit numberOfColumns-1 is column 0, and bit 0 is the last column.
        return data[index];
    }

    public long getColumn(int index){
        // Cached on first use and not updated by setElement. The top row ends in the highest bit,
        // e.g. rows marked, empty, marked give 0b101 = 5.
        if(columns == null) calculateColumns();
        return columns[index];
    }

    /**
     * Sets the value of the element at <code>(row, column)</code> equal to <code>value</code>.
     * @param row
     * @param column
     * @param value
     */
    public void setElement(int row, int column, boolean value){
        board[row][column] = value;
    }

    public boolean getElement(int row, int column){
        return board[row][column];
    }

    /**
     * 
     * @return the maximum number of blocks in a column header
     */
    public byte getColumnHeaderNum(){
        // Width of the zero-padded header arrays, read from column 0, so a grid with no columns
        // throws here.
        return (byte) columnHeaders[0].length;
    }


    /**
     * 
     * @return the maximum number of blocks in a row header
     */
    public byte getRowHeaderNum(){
        return (byte) rowHeaders[0].length;
    }

    public byte getColumnHeadersElement(int row, int column){
        // The first index is the board column, and the second is the slot in its right-aligned run
        // list.
        return columnHeaders[row][column];
    }

    public byte getRowHeadersElement(int row, int column){
        // The first index is the board row, and the second is the slot.
        return rowHeaders[row][column];
    }

    /**
     * @return the numberOfColumns
     */
    public byte getNumberOfColumns() {
        return numberOfColumns;
    }

    /**
     * @param aNumberOfColumns the numberOfColumns to set
     */
    public void setNumberOfColumns(byte aNumberOfColumns) {
        numberOfColumns = aNumberOfColumns;
    }

    /**
     * @return the numberOfRows
     */
    public byte getNumberOfRows() {
        return numberOfRows;
    }

    /**
     * @param aNumberOfRows the numberOfRows to set
     */
    public void setNumberOfRows(byte aNumberOfRows) {
        numberOfRows = aNumberOfRows;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the author
     */
    public String getAuthor() {
        // A null or empty author reads as "Unknown", but toSavingString writes the raw field, so
        // "Unknown" is never saved.
        return (null == author || author.isEmpty()) ? "Unknown" : author;
    }

    /**
     * @param author the author to set
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * @return the date
     */
    public String getDate() {
        return date;
    }

    /**
     * @param date the date to set
     */
    public void setDate(String date) {
        this.date = date;
    }

    private void loadBoardFromPatternFile(BufferedReader reader){
        try {
            String buffer;
            // Header prefixes are skipped by length and never checked. A short line or a read error
            // is logged and thrown on, so no half-read grid is built.
            setTitle(reader.readLine().substring(TITLE_LENGTH));
            setAuthor(reader.readLine().substring(AUTHOR_LENGTH));
            setDate(reader.readLine().substring(DATE_LENGTH));
            // "X size" is the column count and "Y size" the row count, each within byte range.
            setNumberOfColumns(Byte.valueOf(reader.readLine().substring(X_SIZE_LENGTH)));
            setNumberOfRows(Byte.valueOf(reader.readLine().substring(Y_SIZE_LENGTH)));
            reader.readLine();//blank line
            data = new long[numberOfRows];
            numberOfMarkedCells = 0;
            for (byte i = 0; i < numberOfRows; i++) {
                buffer = reader.readLine();
                // One hex line per row, e.g. "16" with 5 columns is 10110, marking columns 0, 2
                // and 3.
                data[i] = Long.valueOf(buffer, 16);
                numberOfMarkedCells += Long.bitCount(data[i]);
            }
        } catch (IndexOutOfBoundsException ex) {
            Logger.getLogger(Picto.class.getName()).log(Level.SEVERE, null, ex);
            throw new IllegalArgumentException(ex);
        } catch (IOException ex) {
            Logger.getLogger(Picto.class.getName()).log(Level.SEVERE, null, ex);
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Loads board from file
     * @param location the file
     */
    public static Picto loadBoardFromSGriddlerFile(File location){
        Picto temp = null;
        try (BufferedReader reader = new BufferedReader(new FileReader(location))) {
            String buffer;
            // Layout: two skipped lines, a "columns rows" line, another skipped line, then one
            // line per row of '#' (marked) and '.' (empty), with spaces ignored. Returns null if
            // reading fails before the size line is parsed.
            reader.readLine();
            reader.readLine();
            buffer = reader.readLine();
            String[] tokens = buffer.split(" ");
            // The tokens are columns then rows, while the constructor takes rows first.
            temp = new Picto(Byte.valueOf(tokens[1]), Byte.valueOf(tokens[0]));
            reader.readLine();
            temp.data = new long[temp.numberOfRows];
            temp.numberOfMarkedCells = 0;
            for (byte i = 0; i < temp.numberOfRows; i++) {
                buffer = reader.readLine();
                buffer = buffer.replace(" ", "");
                buffer = buffer.replace('#', '1');
                buffer = buffer.replace('.', '0');
                // Example: "# . # #" becomes "1011", which is 11.
                temp.data[i] = Long.valueOf(buffer, 2);
                temp.numberOfMarkedCells += Long.bitCount(temp.data[i]);
            }
            temp.loadPanel();
            temp.loadColumnHeaders();
            temp.loadRowHeaders();
        } catch (IndexOutOfBoundsException ex) {
            Logger.getLogger(Picto.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Picto.class.getName()).log(Level.SEVERE, null, ex);
        }
        return temp;
    }

    private void loadHeaders(){
        // Whichever of data and board exists builds the other, since loadData reads board and
        // loadPanel reads data. With a nonzero size, both being null throws.
        if(data == null) loadData();
        if(board == null) loadPanel();
        loadColumnHeaders();
        loadRowHeaders(); 
    }

    private void loadPanel(){
        board = new boolean[numberOfRows][numberOfColumns];
        for (int i = 0; i < numberOfRows; i++) {
            int column = 0;
            for (int j = numberOfColumns-1; j >= 0; j--) {
                // Column 0 takes bit numberOfColumns-1, matching loadData.
                board[i][column++] = (data[i] & (1L << j)) != 0;
            }
        }
    }

    private void loadRowHeaders(){
        ArrayList<ArrayList<Byte>> temp = new ArrayList<ArrayList<Byte>>(numberOfRows);
        byte count;
        int max = 0;
        for(boolean[] row: board){
            ArrayList<Byte> temprow = new ArrayList<Byte>(5);
            count = 0;
            for(boolean col: row){
                if(col){
                    count++;
                }
                else if(count != 0){
                    temprow.add(count);
                    count = 0;
                }
            }
            if(count != 0){
                temprow.add(count);
            }
            if(max < temprow.size()){
                max = temprow.size();
            }
            temp.add(temprow);
        }
        byte rownum = 0;
        // Runs are right-aligned and padded with leading zeros to the longest row, e.g. ** then a
        // gap then *** with max 3 gives [0, 2, 3]. An empty row is all zeros.
        rowHeaders = new byte[numberOfRows][max];
        int start;
        for(ArrayList<Byte> row: temp){
            start = max;
            for(int i = row.size()-1; i >= 0; i--){
                rowHeaders[rownum][--start] = row.get(i);
            }
            rownum++;
        }
    }

    private void loadColumnHeaders(){
        ArrayList<ArrayList<Byte>> temp = new ArrayList<ArrayList<Byte>>(numberOfColumns);
        byte count;
        int max = 0;
        for(int i = 0; i < numberOfColumns; i++){
            ArrayList<Byte> columnheader = new ArrayList<Byte>(5);
            count = 0;
            for(int j = 0; j < numberOfRows; j++){
                if(board[j][i]){
                    count++;
                }
                else if(count != 0){
                    columnheader.add(count);
                    count = 0;
                }
            }
            if(count != 0){
                columnheader.add(count);
            }
            if(max < columnheader.size()){
                max = columnheader.size();
            }
            temp.add(columnheader);
        }
        byte colnum = 0;
        // Same layout per column, with runs counted top to bottom.
        columnHeaders = new byte[numberOfColumns][max];
        int start;
        for(ArrayList<Byte> column: temp){
            start = max;
            for(int i = column.size()-1; i >= 0; i--){
                columnHeaders[colnum][--start] = column.get(i);
            }
            colnum++;
        }
    }

    public int getNumberOfMarkedCells(){
        return numberOfMarkedCells;
    }

    private void calculateColumns(){
        if(board == null){
            // A flushed grid is rebuilt from data first.
            regenerate();
        }
        columns = new long[numberOfColumns];
        for(int col = 0; col < numberOfColumns; col++){
            for(int row = 0; row < numberOfRows; row++){
                columns[col] <<= 1;
                columns[col] |= board[row][col] ? 1L : 0L;
            }
        }
    }

    private void loadData(){
        numberOfMarkedCells = 0;
        data = new long[numberOfRows];
        for(int row = 0; row < numberOfRows; row++){
            for(int col = 0; col < numberOfColumns; col++){
                // Shifting before each cell puts column 0 in the highest used bit. The marked
                // count is recounted here.
                data[row] <<= 1;
                if(board[row][col]){
                    data[row] |= 1;
                    numberOfMarkedCells++;
                }
            }
        }
    }

    /**
     * Compares the integer values of the 2 boards.
     * @param pic The other <code>Picto</code>
     * @return <tt>true</tt> iff both arrays containing integer representations of the boards are the same
     */
    @Override
    public boolean equals(Object pic){
        if(pic == null){
            return false;
        }
        if(getClass() != pic.getClass()){
            return false;
        }
        // Only the row count and row bits are compared, and title, author, date and column count
        // are ignored. Both sides need data built.
        if(numberOfRows != ((Picto)pic).numberOfRows){
            return false;
        }
        for(int i = 0; i < numberOfRows; i++){
            if(data[i] != ((Picto)pic).getRow(i)){
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode(){
        int hash = 7;
        // Arrays.hashCode gives 0 for null data.
        hash = 41 * hash + Arrays.hashCode(this.data);
        return hash;
    }

    /**
     * @return a formatted <code>String</code> in the pattern file format
     */
    public String toSavingString(){
        StringBuilder sb = new StringBuilder(512);
        sb.append("# Title: ").append(title)
                .append("\n# Author: ").append(author)
                .append("\n# Date: ").append(date)
                .append("\n# X size: ").append(numberOfColumns)
                .append("\n# Y size: ").append(numberOfRows)
                .append("\n\n");
        if(data == null) loadData();
        for (int i = 0; i < numberOfRows; i++) {
            // Lowercase hex without leading zeros, which loadBoardFromPatternFile reads back.
            sb.append(Long.toHexString(data[i])).append('\n');
        }
        return sb.toString();
    }

    /**
     * 
     * @return a String that displays on the console of the data within the <code>Picto</code>
     */
    @Override
    public String toString(){
        StringBuilder showString = new StringBuilder(numberOfRows * (numberOfColumns+1));
        for(boolean[] row: board){
            for(boolean col: row){
                // '*' marks a cell and '_' an empty one. This needs board, so call regenerate
                // after flush.
                showString.append(col ? '*': '_');
            }
            showString.append('\n');
        }
        return showString.toString();
    }
}

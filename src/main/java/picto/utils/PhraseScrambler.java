package picto.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import picto.app.interfaces.Flushable;
import picto.app.interfaces.Locales;
import picto.app.interfaces.Localizable;

public class PhraseScrambler implements Serializable, Localizable, Flushable{
    private static final long serialVersionUID = -5670613584791023L;

    private static PhraseScrambler instance = new PhraseScrambler();
    private static Random rand = new Random(System.nanoTime());
    private String phrase;
    private Picto pic;
    private char[][] obfuscator;
    private static ArrayList<String> list;

    private PhraseScrambler(){
        updateTexts();
        addWeakReference();
    }

    public PhraseScrambler(String ph){
        phrase = ph;
        scramble();
        obfuscate();
    }

    private void scramble() {
        // Only the text before the first "--" counts, with spaces removed. Example: 26 letters
        // give x = 5 and y = 5 + 1 + 5 = 11. With change 3 the grid becomes 8 by 8, so 64 - 26 =
        // 38 cells get marked.
        int num = phrase.split("--")[0].replace(" ", "").length();
        int x = 3 + num / 13;
        int y = 5 + num / 14 + num/x;
        int change = rand.nextInt(4);
        y -= change;
        x += change;
        int area = x*y;
        area -= num;
        pic = new Picto(x, y);
        // mark random cells until exactly num cells remain free for the phrase letters
        do{
            int curx = rand.nextInt(x);
            int cury = rand.nextInt(y);
            if (!pic.getElement(curx, cury)) {
                pic.setElement(curx, cury, true);
                area--;
            }
        }while(area != 0);
        // regenerate builds the row data from the finished board and then the row and column
        // headers.
        pic.regenerate();
    }

    private void obfuscate() {
        obfuscator = new char[pic.getNumberOfRows()][pic.getNumberOfColumns()];
        String clear = phrase.split("--")[0].replace(" ", "").toUpperCase();
        // Filling from the last cell backwards with a decreasing index puts the letters into the
        // unmarked cells in reading order, left to right and top to bottom.
        int index = clear.length();
        for (int i = pic.getNumberOfRows() - 1; i >= 0; i--) {
            for (int j = pic.getNumberOfColumns() - 1; j >= 0; j--) {
                if (pic.getElement(i, j)) {
                    // The filler runs from 'A' to 'Z'.
                    obfuscator[i][j] = (char)(rand.nextInt(26)+'A');
                }
                else{
                    obfuscator[i][j] = clear.charAt(--index);
                }
            }
        }
    }

    @Override
    public String toString(){
        StringBuilder showString = new StringBuilder(pic.getNumberOfRows() * (pic.getNumberOfColumns()+1));
        StringBuilder board = new StringBuilder(pic.getNumberOfRows() * (pic.getNumberOfColumns()+1));
        byte row = pic.getNumberOfRows();
        byte col = pic.getNumberOfColumns();
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                showString.append(obfuscator[i][j]);
                // Marked cells show as '_', so this second grid leaves only the phrase letters
                // visible.
                board.append(pic.getElement(i, j) ? '_': obfuscator[i][j]);
            }
            showString.append('\n');
            board.append('\n');
        }
        StringBuilder sb = new StringBuilder(pic.toString().length() + showString.length() + board.length() + 2);
        sb.append(pic).append('\n').append(showString).append('\n').append(board);
        return sb.toString();
    }

    /**
     * @return the message
     */
    public String getPhrase() {
        return phrase;
    }

    /**
     * @param message the message to set
     */
    public void setPhrase(String message) {
        this.phrase = message;
    }

    /**
     * @return the pic
     */
    public Picto getPic() {
        return pic;
    }

    /**
     * @param pic the pic to set
     */
    public void setPic(Picto pic) {
        this.pic = pic;
    }


    /**
     * @param row row number
     * @param col column number
     * @return char at point (row, col)
     */
    public char getElement(int row, int col){
        return obfuscator[row][col];
    }

    /**
     * 
     * @return a new PhraseScrambler
     */
    public static PhraseScrambler getRandomScrambler(){
        if(list.isEmpty()) instance.updateTexts();
        // Removing the drawn phrase keeps it from repeating until the list is used up and
        // reloaded.
        return new PhraseScrambler(list.remove(rand.nextInt(list.size())));
    }

    public static boolean isEmpty(){
        // Reloading first means this reports whether the current locale's file has any lines, and
        // it also restores any phrases already drawn.
        instance.updateTexts();
        return list.size() <= 0;
    }

    @Override
	@SuppressWarnings("empty-statement")
    public final void updateTexts(){
        // The list is replaced, not appended to. Lines are read as UTF-8, one phrase per line,
        // from a resource named after the current locale's language.
        list = new ArrayList<String>(50);
        BufferedReader in = 
                new BufferedReader(new InputStreamReader(PhraseScrambler.class.getResourceAsStream("/res/phrases/"+Locales.locales[Text.getLocale()].getLanguage()), StandardCharsets.UTF_8));

        try {
            String s = in.readLine();
            while(s!=null){
                list.add(s);
                s = in.readLine();
            }
            in.close();
        } catch (IOException ex) {
            Logger.getLogger(PhraseScrambler.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public final void addWeakReference() {
        Text.addWeakReference(this);
    }

    @Override
    public void flush() {
        obfuscator = null;
    }
}

/*
 * Tests of Picto and PhraseScrambler without a window. A pattern is saved to text, read back and
 * compared, and a scrambled phrase is read out of the unmarked cells.
 */
package picto.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

class RulesTest {

    @Test
    void aPatternIsWrittenWithColumnZeroInTheHighestBitAndReadBackAlike() {
        Picto arrow = new Picto(3, 5);
        arrow.setTitle("Arrow");
        arrow.setAuthor("Some One");
        arrow.setDate("2026-12-17");
        // A 3-row, 5-column plus sign. With column 0 in the highest of 5 bits, row 0 is bit 2 = 4
        // and row 1 sets all five bits, 31 = 1f.
        for (int[] cell : new int[][]{{0, 2}, {1, 0}, {1, 1}, {1, 2}, {1, 3}, {1, 4}, {2, 2}}) {
            arrow.setElement(cell[0], cell[1], true);
        }
        String saved = arrow.toSavingString();
        assertEquals("# Title: Arrow\n# Author: Some One\n# Date: 2026-12-17\n# X size: 5\n# Y size: 3\n\n4\n1f\n4\n", saved);
        Picto read = new Picto(new BufferedReader(new StringReader(saved)));
        // The header values asserted below are checked only after regenerate on the read copy.
        read.regenerate();
        assertEquals(arrow, read);
        assertEquals(7, read.getNumberOfMarkedCells());
        // Row 1 is one run of 5, and column 2 is one run of 3 down all rows.
        assertEquals(5, read.getRowHeadersElement(1, 0));
        assertEquals(3, read.getColumnHeadersElement(2, 0));
        assertEquals("__*__\n*****\n__*__\n", read.toString());

        // Changing only Y size must make the patterns unequal in both directions.
        Picto shorter = new Picto(new BufferedReader(new StringReader(saved.replace("Y size: 3", "Y size: 2"))));
        assertNotEquals(arrow, shorter);
        assertNotEquals(shorter, arrow);
        // A header line without a colon must be rejected.
        assertThrows(IllegalArgumentException.class, () -> new Picto(new BufferedReader(new StringReader("# Title: A\n# Author\n"))));
    }

    @Test
    void aPhraseIsHiddenInTheUnmarkedCellsInReadingOrder() {
        PhraseScrambler scrambler = new PhraseScrambler("Slow and steady -- Proverb");
        Picto pic = scrambler.getPic();
        StringBuilder hidden = new StringBuilder();
        for (int i = 0; i < pic.getNumberOfRows(); i++) {
            for (int j = 0; j < pic.getNumberOfColumns(); j++) {
                // Only unmarked cells spell the phrase, read row by row, upper-cased, with the
                // spaces and the "--" attribution dropped.
                if (!pic.getElement(i, j)) {
                    hidden.append(scrambler.getElement(i, j));
                }
            }
        }
        assertEquals("SLOWANDSTEADY", hidden.toString());
    }
}

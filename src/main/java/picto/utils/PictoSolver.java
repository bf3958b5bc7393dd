package picto.utils;

import java.util.Arrays;
import java.util.HashMap;

import picto.app.interfaces.Flushable;
import picto.app.interfaces.Status;
import picto.exceptions.IncorrectHeaderException;

/**
 * Solves a Picto
 * This is a standalone utility to automatically solve each pattern independently
 * The logic is not perfect and there are pictos (solvable by hand) that won't be solved by this solver.
 */
public class PictoSolver implements Flushable {
  /**
   * ROW and COLUMN also index the arrays returned by countNumberOfSolutions. FULL, EMPTY and
   * UNKNOWN are the only values stored in cells.
   */
  private static final byte ROW    = 0,
                            COLUMN = 1,
                            FULL   = 2,
                            EMPTY  = 3,
                            UNKNOWN= 4;
  /**
   * This is static, so all instances share one board. Any constructor call replaces the board that
   * earlier instances see.
   */
  private static byte[][]
                    cells;
  private byte[][]  columnHeaders,
                    rowHeaders;
  private byte      num_rows,
                    num_columns,
                    num_row_headers,
                    num_column_headers;
  private Solution[][]
                    columnSolutions,
                    rowSolutions;
  private ColoredButton[][]
                    buttonBoard;
  private HashMap<String,Solution[]> solutions_map;
  /**
   * Entry [r][c] equals the binomial coefficient C(r+c, r), so [2][2] is 6. The table is built
   * once, when the class loads.
   */
  private static Long[][]
                    TiT_able = fillTartagliasTriangle();

  /**
   * Creates a new PictoSolver based on the given PhraseScrambler (grid)
   * @param grid PhraseScrambler containing the Picto instance
   */
  public PictoSolver(PhraseScrambler grid){
    this(grid.getPic());
  }

  /**
   * Creates a new PictoSolver based on the given Picto
   * @param pic Picto instance
   */
  public PictoSolver(Picto pic){
    num_rows = pic.getNumberOfRows();
    num_columns = pic.getNumberOfColumns();
    num_row_headers = pic.getRowHeaderNum();
    num_column_headers = pic.getColumnHeaderNum();
    // Headers are copied element by element, so the solver keeps no reference to the Picto's
    // arrays.
    rowHeaders=new byte[num_rows][num_row_headers];
    columnHeaders= new byte[num_columns][num_column_headers];
    for(byte i = 0,j;i<num_rows;++i)
      for(j=0;j<num_row_headers;++j)
        rowHeaders[i][j]=pic.getRowHeadersElement(i, j);
    for(byte i = 0,j;i<num_columns;++i)
      for(j=0;j<num_column_headers;++j)
        columnHeaders[i][j]= pic.getColumnHeadersElement(i, j);
    columnSolutions = new Solution[num_columns][];
    rowSolutions = new Solution[num_rows][];
    generateBoard();
  }

  /**
   * Creates a new PictoSolver based on raw header arrays
   * @param columnHeaders headers of every column
   * @param rowHeaders headers of every row
   */
  public PictoSolver(byte[][] columnHeaders, byte[][] rowHeaders){
    // The given arrays are kept as they are, not copied. Every header row is taken to be as long
    // as the first one. Each line must fit in the 64 bits of a long.
    this.rowHeaders=rowHeaders;
    this.columnHeaders=columnHeaders;
    num_column_headers = (byte)columnHeaders[0].length;
    num_row_headers = (byte)rowHeaders[0].length;
    num_columns=(byte)columnHeaders.length;
    num_rows=(byte)rowHeaders.length;
    columnSolutions = new Solution[num_columns][];
    rowSolutions = new Solution[num_rows][];
    generateBoard();
  }

  /**
   * Solves the Picto patterns represented by this PictoSolver instance
   * @throws IncorrectHeaderException if the headers are incorrect
   */
  public void solve() throws IncorrectHeaderException {
    // Lines with identical headers share one generated candidate set. The key is the header's text
    // form, such as "[1, 3]".
    solutions_map=new HashMap<String,Solution[]>(num_columns+num_rows);
    //Create every possible set of solutions for every column
    for(byte i = 0; i<num_columns; ++i)
      if(solutions_map.containsKey(Arrays.toString(columnHeaders[i]))){
        Solution[] shortcut = solutions_map.get(Arrays.toString(columnHeaders[i]));
        columnSolutions[i]=new Solution[shortcut.length];
        // Each line gets its own array because removeImpossibleSolutions writes nulls into it in
        // place. The Solution objects are shared, and after generation they are only read.
        System.arraycopy(shortcut,0,columnSolutions[i],0,shortcut.length);
      }	else {
        // Called with the calculated possible block size
        columnSolutions[i] =
                generateAllPosibleSolutions(columnHeaders[i], num_rows, getInitialIndex(columnHeaders[i]));
        // Store solutions this for future processes
        solutions_map.put(Arrays.toString(columnHeaders[i]), columnSolutions[i]);
      }

    // Candidate bit patterns depend on line length. Column entries can only be reused for rows
    // when both have the same length.
    if(num_rows!=num_columns)
      solutions_map.clear();
    //Create at the same time every possible set of solutions for every row
    for(byte i = 0 ;i<num_rows;++i)
      if(solutions_map.containsKey(Arrays.toString(rowHeaders[i]))){
        Solution[] shortcut= solutions_map.get(Arrays.toString(rowHeaders[i]));
        rowSolutions[i]=new Solution[shortcut.length];	//Haciendo un clon :D
        System.arraycopy(shortcut, 0, rowSolutions[i], 0, shortcut.length);
      }	else {
        //Llamada con el tamaño de bloque calculado
        rowSolutions[i]=generateAllPosibleSolutions(rowHeaders[i], num_columns, getInitialIndex(rowHeaders[i]));
        //Almacenamos estas soluciones para futuros procesos
        solutions_map.put(Arrays.toString(rowHeaders[i]), rowSolutions[i]);
      }
    solutions_map.clear();	//Liberar sitio aqui
    long[] previous_count,
            current_count = countNumberOfSolutions();	//To count the supposed amount of solutions I will be having for every line
    // Each pass first marks the cells common to all row candidates and drops column candidates
    // that contradict them. It then does the same from columns back to rows. The loop stops when a
    // pass removes nothing or no cell is UNKNOWN.
    do {
      previous_count = current_count;
      for(byte i = 0;i < num_rows;++i){
        //Intersect all the solutions for one row's possible solutions
        //Get the (num_columns) bits of the intersected value, check each one and paint them accordingly
        setOnes(overlapSolutions(rowSolutions[i]), i, ROW, FULL);
        //Do the same but with the inverted solutions to mark the EMPTY cells
        setOnes(overlapRevertedSolutions(rowSolutions[i]), i, ROW, EMPTY);
      }
      // Filtering columns right after the row marks lets the column overlap below use the new
      // cells in the same pass.
      for(byte i=0;i<num_columns;++i)
        removeImpossibleSolutions(i, COLUMN);
      for(byte i = 0;i < num_columns;++i){
        //Same but for columns
        //Get the (num_rows) bits. Check each one of them
        setOnes(overlapSolutions(columnSolutions[i]), i, COLUMN, FULL);
        setOnes(overlapRevertedSolutions(columnSolutions[i]), i, COLUMN, EMPTY);
      }

      for(byte i=0;i<num_rows;++i)
        removeImpossibleSolutions(i, ROW);//Remove impossible combinations

      //Count how many possible solutions are remaining
      current_count = countNumberOfSolutions();
      //Continue if:
      //  some solution was removed
      //  not all cells have been filled
    } while((previous_count[ROW]!=current_count[ROW]//more solutions were deleted on rows
          || previous_count[COLUMN]!=current_count[COLUMN])//more solutions were deleted on columns
          && !isSolved());//all cells filled

  }

  /**
   * Counts the number of available ways to set the cells
   * @return
   * a long array containing the total number of ways for the rows (as 0) and
   * for the columns (as 1), matching the ROW and COLUMN constants
   */
  private long[] countNumberOfSolutions(){
    // A null array counts as zero, whether it is not generated yet or was dropped by flush.
    long possible_solutions_for_rows = 0, possible_solutions_for_columns = 0;
    for(Solution[] solutions : rowSolutions)
      possible_solutions_for_rows+=(solutions==null)?0:solutions.length;
    for(Solution[] solutions : columnSolutions)
      possible_solutions_for_columns+=(solutions==null)?0:solutions.length;
    return new long[] {possible_solutions_for_rows, possible_solutions_for_columns};
  }
	
	/**
	 * Generates the cells matrix and fills it
	 */
  private void generateBoard() {
		cells = new byte[num_rows][num_columns];
		for(byte[] line : cells)
			Arrays.fill(line, UNKNOWN);
	}

  /**
   * Gets the minimum space that would be required from startingIndex to the end of T_array.
   * Ex:
   * T_array : {0,3,1}
   * startingIndex = 1;
   * Result is 5 (3+1+1)
   * @param   T_array
   * header blocks
   * @param   startingIndex
   * index to the start of T_array
   * @return  amount of space required
   */
  private static byte getMinimumLineSize(byte[] T_array, byte startingIndex){
    byte lineSize = 0,
            blocks=0;
    final byte arrayLength = (byte)T_array.length;
    // Zero entries are skipped, so a header padded with zeros gives the same size as one without
    // padding.
    for(byte i = startingIndex;i<arrayLength;++i){
      if(T_array[i]!=0){
        lineSize+=T_array[i];
        blocks++;
      }
    }
    if(blocks!=0)
      lineSize+=blocks-1;//Añadir el tamaño mínimo de separador; (Números - 1)
    return lineSize;
  }

  /**
   * Returns the first index on the array different from 0
   * @param   headers
   * Array to explore
   * @return  a byte, -1 if the whole array is filled with zeros
   */
  private static byte getInitialIndex(byte[] headers){
    // For example, {0,0,2,1} gives 2. A result of -1 makes generateAllPosibleSolutions return the
    // single all-empty line.
    final byte arrayLength = (byte)headers.length;
    for(byte i = 0; i<arrayLength; ++i)
      if(headers[i]!=0)
        return i;
    return -1;
  }

  /**
   * Marks the cells of the given line whose bits are set with the given status
   * ROW and COLUMN are valid options
   * @param line
   * Bits to set
   * @param lineIndex
   * Index to the matrix
   * @param type
   * ROW or COLUMN
   * @param setAs
   * FULL, EMPTY: what kind of ones should be set (positive or negative ones)
   */
  private void setOnes(long line, byte lineIndex, byte type, byte setAs){
    // This is checked only when assertions are enabled. Otherwise any type other than COLUMN takes
    // the row branch.
    assert(type == ROW || type == COLUMN)
            : "setOnesAsEmpty was called with an invalid type of line!\n WTF were you thinking!?";
    if(line==0)	//Si no hay que cambiar nada
      return;
    //Keep only the bits that belong to the line
    long copyLine=line&((1L<<((type==ROW)?num_columns:num_rows))-1);
    //Button status: 1 for empty cells, 2 for full cells
    final int status = (setAs==EMPTY)?Status.EMPTY:Status.FULL,
              UIFlag = buttonBoard!=null?1:0;//If there is a UI attached to this instance
    //If line is indeeed a column...
    if(type==COLUMN){
      //Determine which cells will be painted on that very line
      //The lowest bit is the last row, iterates from bottom to top
      long line_mask = 1L;
      // Bit 0 is the last row, matching how removeImpossibleSolutions packs a column. That is why
      // the row index counts down while the mask moves up: with 5 rows, bit 4 is row 0.
      for(byte row = num_rows;row-->0;line_mask<<=1){
        //AND bitwise operation
        if((copyLine & line_mask)!=0){
          //Starting from the bottom-left
          cells[row][lineIndex]=setAs;
          // Buttons are updated only when setButtonBoard supplied a board.
          if(UIFlag==1)
            buttonBoard[row][lineIndex].setStatus((byte)status);
        }
      }
    } else {
      long line_mask = 1L;
      // Rows use the same layout: bit 0 is the last column.
      for(byte col = num_columns;col-->0;line_mask<<=1)
        if((copyLine & line_mask)!=0){
          //Starting from the right end
          cells[lineIndex][col]=setAs;
          if(UIFlag==1)
            buttonBoard[lineIndex][col].setStatus((byte)status);
      }
    }

  }

  /**
   * Checks if all fields have been filled (not UNKNOWN)
   * @return true if all fields have been filled
   */
  private boolean isSolved(){
    for(byte[] array : cells)
      for(byte cell : array)
        if(cell==UNKNOWN)
          return false;
    return true;
  }

  private String generateStringBlock(final String block, int block_mult){
    // Zero is accepted and yields an empty string. Solution.toString relies on this for offset 0.
    if(block_mult<0)
      throw new IllegalArgumentException("Multiplier must be a positive integer!");
    StringBuilder blockBuilder = new StringBuilder(block.length()*block_mult);
    for(int i = 0;i<block_mult;++i)
      blockBuilder.append(block);
    return blockBuilder.toString();
  }

  /**
   * Generates all posible solutions for a given line and returns them
   * @param T_array Header for the row
   * @param T_array_length length of the current line
   * @param initHeaderIndex initial index of the header to process
   */
  private Solution[] generateAllPosibleSolutions(byte[] T_array, byte T_array_length, byte initHeaderIndex){
    //We finished processing all headers
    if(initHeaderIndex==-1){
      //Empty cell; No more attempts on writing cells
      return new Solution[]{new Solution()};
    }
    // This is the largest allowed value of leading empty cells plus block length. It leaves one
    // separator and the minimum space for the remaining blocks. For {2,1} in 5 cells it is 5-1-1 =
    // 3, so the first block starts at cell 0 or 1.
    final byte max_row_blocks=(byte) (T_array_length-getMinimumLineSize(T_array, (byte)(initHeaderIndex+1))-1);
    // The array is sized by the closed-form count, and the branches below must fill exactly this
    // many entries.
    Solution[] solutions = new Solution[calculateNumberOfCombinations(T_array, T_array_length, initHeaderIndex)];
    //If it is the last one (or only one)
    if(T_array.length-1==initHeaderIndex){
      //We try to move it across the entire line. Each different placement will represent a solution
      int fitting_moves=T_array_length-T_array[initHeaderIndex]+1;
      // a holds the block as ones, so a block of 3 gives 0b111. Index k stores the block shifted k
      // bits from the right end, with offset equal to the empty cells before it. Offset plus bit
      // length therefore equals the line length. For a block of 2 in 4 cells, index 2 is 0b1100
      // with offset 0 and index 0 is 0b11 with offset 2.
      Solution a = new Solution(1L);
      //Generar una secuencia de bits equivalente a la longitud del número seguido
      a.solution<<=T_array[initHeaderIndex];
      //Quitamos 1 para hacerlo
      a.solution-=1;
      //Como es el ultimo, hay tantas soluciones como espacios entre los bordes
      //del array. Pero estas serán distintas en el offset, lógicamente...
      while(fitting_moves --> 0)
        solutions[fitting_moves]= new Solution(a.solution<<fitting_moves, a.offset++);
    } else {
      //Trailing zeroes needed, es decir, el numero mínimo de ceros a la izquierda a los que se puede llegar (sin asegurar que quepan...)
      int trailing_zeroes_needed = T_array[initHeaderIndex];
      //Sequence of ones on the left
      Solution push_array = new Solution(1L);
      //Generar una secuencia de bits igual
      push_array.solution<<= (T_array[initHeaderIndex]+1);
      //Quitamos el 1 para hacerla, y el ùltimo cero...
      push_array.solution-=2;
        // push_array is the block followed by one separator cell, so a block of 2 gives 0b110. Its
        // offset counts the empty cells before it and grows by one per placement.
        int index = 0;
      //There will be same number of offsets as possible placements for the block
      while(trailing_zeroes_needed <= max_row_blocks){
        //Obtengo las soluciones para el siguiente caso y las tengo que modificar por cada uno
        Solution[] this_level_solutions = generateAllPosibleSolutions(T_array, (byte)(T_array_length-trailing_zeroes_needed-1), (byte)(initHeaderIndex+1));
        // Each sub-solution fills its shorter line exactly, because offset plus bit length equals
        // that length. Shifting by that amount puts this block and its separator directly to its
        // left. Example: block 2 at cell 0 in 5 cells, with sub-solution 0b01 and offset 1, gives
        // 0b11000|0b01 = 11001. The sub-solutions are fresh from the recursive call, so changing
        // them in place affects no other line.
        for(Solution next_configuration : this_level_solutions){
          //Colocamos la secuencia de bits justo después de la siguiente configuración.
          next_configuration.solution|=(push_array.solution<<(64+next_configuration.offset-Long.numberOfLeadingZeros(next_configuration.solution)));
          // El offset es el de este bloque
          next_configuration.offset=push_array.offset;
          solutions[index++]= next_configuration;
        }
        ++push_array.offset;
        //Quitar un cero a la izquierda
        ++trailing_zeroes_needed;
      }
    }
    return solutions;
  }

  /**
   * Calculates the number of ways the header blocks from init onward can be placed on a line,
   * using the table of binomial coefficients (TiT_able).
   *
   * @param headers Horizontal and vertical helpers to solve the picto
   * @param line_size Width or height of the grid
   * @param init Index of the first positive header for the current line
   * @return Number of combinations of blocks
   */
  private static int calculateNumberOfCombinations(byte[] headers, byte line_size, byte init){
    //The last block can be placed in every free position of the line
    if(headers.length-1==init)
      return line_size-headers[headers.length-1]+1;
    // For k blocks with s spare cells beyond the minimum size, the sum equals C(s+k, k). For
    // example, {1,1} in 4 cells has factor 2 and row 0, giving 1*2 + 1*1 = 3 placements (1010,
    // 1001, 0101). This path needs at least two blocks, since the table row is k-2.
    int unit,
        comb_temp = 0;
    final byte num_blocks = (byte)(headers.length-init),
               tiTrow = (byte) (num_blocks - 2),
          header_inner_free_space= calculateTIFactor(headers, line_size, init);
    for(byte b = 0; b<header_inner_free_space;++b){
      unit = header_inner_free_space-b;
      comb_temp+=TiT_able[b][tiTrow]*unit;
    }
    return comb_temp;
  }

  /**
   * Calculates the free space of the line that is needed
   * to calculate the number of combinations
   * @param line header blocks
   * @param line_size length of the line
   * @param initial_block_index index of the first block to consider
   * @return the factor used to index the TiT_able
   */
  private static byte calculateTIFactor(byte[] line, byte line_size, byte initial_block_index){
    // The factor is the spare cells plus one: line_size + 2 - sum of blocks - number of blocks.
    // For {1,1} in 4 cells this is 6 - 2 - 2 = 2.
    byte line_length = (byte)(line_size+2),
            head_sum = line_length;
    for(byte h = initial_block_index;h<line.length;++h)
      head_sum-=line[h];
    return (byte)(head_sum - (line.length-initial_block_index));
  }

  /**
   * Creates an instance of the Tartaglia's Triangle (or, to be honest, the Tartaglia's Array)
   * of 64x64 elements
   * @return An array containing the integer values of the Tartaglia's Array
   */
  private static Long[][] fillTartagliasTriangle(){
    final byte num_blocks=64;
    Long[][] TiTAble = new Long[num_blocks][num_blocks];
    // Row 0 and column 0 are all ones and seed the recurrence below.
    Arrays.fill(TiTAble[0], 1L);

    //Each element is the sum of the one above and the one on the left
    for(int row = 1;row<num_blocks;++row) {
      TiTAble[row][0]=1L;
      for(int column = 1;column<num_blocks; ++column)
        TiTAble[row][column] = TiTAble[row - 1][column] + TiTAble[row][column-1];
    }

    return TiTAble;
  }

  /**
   * Intersects all available solutions into one to retrieve available information
   * @param solutions Should be sorted and preprocessed
   * @return A long representing the common truth value for all possible solutions
   */
  private long overlapSolutions(Solution[] solutions){
    if(solutions[0]==null)	//Invalid cell
      return 0;
    //base case
    long temp=solutions[0].solution;
    final int solutions_length = solutions.length;
    // The AND runs from the last candidate down to index 1. It stops once no bit is left, because
    // later candidates cannot add bits back.
    for(int i = solutions_length;i>1 && temp!=0;temp&=solutions[--i].solution);
    return temp;
  }

  /**
   * Intersects all available solutions reverse to retrieve available information
   * @param solutions Should be sorted and preprocessed
   * @return A long representing the common empty cells for all possible solutions
   */
  private long overlapRevertedSolutions(Solution[] solutions){
    if(solutions[0]==null)	//Invalid cell
      return 0;
    //base case
    long temp=~solutions[0].solution;
    final int solutions_length = solutions.length;
    // A set bit here means every candidate leaves that cell empty. Bits above the line length are
    // set as well, but setOnes only reads the line's own bits.
    for(int i = solutions_length;i>1 && temp!=0;temp&=~solutions[--i].solution);
    return temp;
  }

  /**
   * Removes the solutions of a line that contradict the cells already known
   * @param lineIndex Row or Column index
   * @param type ROW or COLUMN
   * @throws IncorrectHeaderException if no solution of the line fits the known cells
   */
  private void removeImpossibleSolutions(byte lineIndex, byte type) throws IncorrectHeaderException {
    assert(type == ROW || type == COLUMN): "removeImpossibleSolutions was called with an invalid type of line!\nWTF were you thinking!?";
    final Solution[] solutions=(type==ROW)?rowSolutions[lineIndex]:columnSolutions[lineIndex];
    long filled_cells = 0,
         empty_complement=0;//Complemento a uno del array, para comprobar las celdas vacías
    //Get the cells as you would pass a line with their current status
    if(type==ROW){
      // Cells are packed left to right, so the first cell ends in the highest bit, the same layout
      // as generated solutions.
      for(int col = 0;col<num_columns;++col){
        filled_cells<<=1;
        empty_complement<<=1;
        if(cells[lineIndex][col]==FULL)
          filled_cells|=1;
        else if(cells[lineIndex][col]==EMPTY)
          empty_complement|=1;	//Turn empty cells as full(~empty is used!)
      }
    } else {
      for(int row = 0;row<num_rows;++row){
        filled_cells<<=1;
        empty_complement<<=1;
        if(cells[row][lineIndex]==FULL)
          filled_cells|=1;
        else if(cells[row][lineIndex]==EMPTY)
          empty_complement|=1;
      }
    }

    //Pointless case
    if((filled_cells|empty_complement)==0)
      return;
    //I remove those solutions which aren't able, by assigning them null and removing the remaining null pointer
    int deleted_elems = 0;
    for(int index=0,end=solutions.length;index<end;++index){
      // A candidate survives only if it sets every known FULL cell and no known EMPTY cell. With
      // known cells 1?0 (filled 100, empty 001), 110 stays and 011 is removed.
      if((solutions[index].solution&filled_cells)!=filled_cells || (~solutions[index].solution&empty_complement)!=empty_complement){
        solutions[index]=null;
        deleted_elems+=1;
      }
    }
    // A fresh array replaces the line's array. If every candidate contradicts the cells, the
    // headers contradict each other.
    if(deleted_elems==solutions.length)
      throw new IncorrectHeaderException();
    if(deleted_elems!=0){
      final Solution[] solutionsMod = new Solution[solutions.length-deleted_elems];
      int s_index=0;
      // Survivors are copied in order. m_i steps back on each null, so only kept entries advance
      // the target index.
      for(int m_i = 0;m_i<solutionsMod.length;++m_i,++s_index)
        if(solutions[s_index]!=null)
          solutionsMod[m_i]=solutions[s_index];
        else
          --m_i;
      //Replace the current solution
      if(type==ROW)
        rowSolutions[lineIndex]=solutionsMod;
      else
        columnSolutions[lineIndex]=solutionsMod;
    }
  }

  public void setButtonBoard(ColoredButton[][] button_board) {
    this.buttonBoard = button_board;
  }

  @Override
  public void flush() {
    // cells is kept, so toString still shows the result after flush.
    buttonBoard=null;
    rowSolutions =null;
    columnSolutions =null;
  }

  /**
   * The inline headers below describe 35 rows and 30 columns. The other patterns are read from the
   * classpath.
   */
  public static void main(String... args) throws IncorrectHeaderException {
    // Tests
    byte[][] rowHeaders=new byte[][]
            {
                    new byte[]{2,2},{18},{1,1},{1,3,1,1,3,1},{1,3,2,2,3,1},{1,2,5,3,1},{1,2,5,1,1,1},
                    {1,3,1,1,1,1,1,1},{1,3,1,1,3,1},{1,2,1,1,3,1},{2,2,1,1,1,4,2},{2,3,1,1,1,14},{2,2,1,8,1},
                    {5,5,1,1},{4,4,1,2,1,1,1},{6,1,2,1,1,1},{4,1,1,1,1,1},{2,1,1,1,1,1},{2,1,2,1,1,1},
                    {2,1,2,1,1,1},{2,1,1,1,1,1},{2,1,1,1,1,1},{0,2,1,1,3,1},{2,1,1,3,1},{2,2,2},{2,2,2},
                    {2,2,2},{4,3,3},{10,8},{14,8},{14,6},{4},{2},{2},{2}
            };
    byte[][] columnHeaders=new byte[][]
            {
                    new byte[]{12},{2,4},{1,2,2},{1,9,2,2},{1,9,2,3},{1,2,2,1,2,3},{1,2,3},{1,9,2,4},{1,3,16},{1,3,16},
                    {1,3,2,4},{1,9,2,3},{1,2,3},{1,9,2,3},{1,3,2,2,2},{1,7,2,2},{2,4},{12},{16},{2,4},{2,4},{2,10,4},
                    {2,2,2,4},{2,7},{2,10,7},{2,2,4},{2,10,4},{2,4},{2,4},{16}
            };
    PictoSolver problem = new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/clubs.pattern"), false));
    problem.solve();
    System.out.println(problem);
    problem=new PictoSolver(columnHeaders, rowHeaders);
    problem.solve();
    System.out.println(problem);
    problem=new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/bow.pattern"), false));
    problem.solve();
    System.out.println(problem);
    problem=new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/gnome.pattern"), false));
    problem.solve();
    System.out.println(problem);
    problem=new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/blender.pattern"), false));
    problem.solve();
    System.out.println(problem);
    problem=new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/castle_tower.pattern"), false));
    problem.solve();
    System.out.println(problem);
    problem=new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/yin_yang.pattern"), false));
    problem.solve();
    System.out.println(problem);
    problem=new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/coat_of_arms.pattern"), false));
    problem.solve();
    System.out.println(problem);
    problem=new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/floppy.pattern"), false));
    problem.solve();
    System.out.println(problem);
    problem=new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/kde.pattern"), false));
    problem.solve();
    System.out.println(problem);
    problem=new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/ubuntu.pattern"), false));
    problem.solve();
    System.out.println(problem);
    problem=new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/daphne.pattern"), false));
    problem.solve();
    System.out.println(problem);
    problem=new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/bridge.pattern"), false));
    problem.solve();
    System.out.println(problem);
    problem=new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/bulldozer.pattern"), false));
    problem.solve();
    System.out.println(problem);
    problem=new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/flowers.pattern"), false));
    problem.solve();
    System.out.println(problem);
    System.out.println("Este es jodido!");
    problem=new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/chalice.pattern"), false));
    problem.solve();
    System.out.println(problem);
  }

  @Override
  public String toString(){
    StringBuilder str = new StringBuilder((cells.length+1) * cells[0].length+30);
    str.append("PictoSolver (").append(num_rows).append('x').append(num_columns).append(')').append('\n');
    for(byte[] r : cells){
      for(int i = 0, length = r.length; i < length; ++i)
        switch (r[i]){
          case FULL:
            str.append('*');
            break;
          case UNKNOWN:
            str.append('?');
            break;
          default:
            str.append(' ');
        }
      str.append('\n');
    }

    return str.toString();
  }

  /**
   * One placement of a line's blocks, with the first cell in the highest used bit and offset
   * counting the empty cells before the first block.
   */
  private class Solution implements Cloneable{
    /**
     * Stores the direct solution for the rows and columns as bits
     */
    public long solution;
    /**
     * Offset of the first block of this solution
     */
    public byte offset;

    /**
     * An all-zero header yields this, meaning every cell is empty.
     */
    private Solution(){
      this(0L);
    }

    private Solution(long solution){
      this(solution,(byte)0);
    }

    private Solution(long solution, byte offset){
      this.solution=solution;
      this.offset=offset;
    }

    @Override
    public Solution clone(){
      return new Solution(solution, offset);
    }

    /**
     * Necessary to intersect and remove correspondent solutions
     * @param a Solution to be compared
     * @return true if (solution,offset)==(a.solution,a.offset)
     */
    @Override
    public boolean equals(Object a){
      if(a instanceof Solution){
        Solution b = (Solution)a;
        return b.offset==offset && b.solution==solution;
      }
      return false;
    }

    @Override
    public int hashCode(){
      int hash = 5;
      hash = 73 * hash + (int) (this.solution ^ (this.solution >>> 32));
      hash = 73 * hash + this.offset;
      return hash;
    }

    /**
     * Long.toBinaryString drops leading zeros, so the offset zeros are added back. Because offset
     * plus bit length equals the line length, the result is full width: 0b1100 with offset 1 in 5
     * cells gives 01100.
     */
    @Override
    public String toString(){
      // Returns the solution in binary format adding leading zeroes
      return (PictoSolver.this.generateStringBlock("0", offset))+Long.toBinaryString(solution);
    }
  }
}

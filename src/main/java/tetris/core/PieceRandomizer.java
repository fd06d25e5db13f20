/*
 * Picks piece indices 0 to 6 from a seeded Random, biased away from repeats by remembering the
 * last few picks; reseed resets both the seed and that history.
 */
package tetris.core;

import java.util.Random;
import java.util.Vector;

public final class PieceRandomizer
{
  private final Random random;
  private final Vector pieceHistory;
  private boolean firstPiece;

  public PieceRandomizer()
  {
    this(System.currentTimeMillis());
  }
  private PieceRandomizer(final long seed)
  {
    random = new Random();
    pieceHistory = new Vector();
    firstPiece = true;
    reseed(seed);
  }

  public final void    reseed(final long seed)
  {
    pieceHistory.removeAllElements();
    pieceHistory.addElement(new Integer(6));
    pieceHistory.addElement(new Integer(5));
    pieceHistory.addElement(new Integer(6));
    pieceHistory.addElement(new Integer(5));
    random.setSeed(seed);
    firstPiece = true;
  }

  public final int     nextPiece()
  {
    int toReturn = -1; // initialize on this invalid value

    // The opening piece is redrawn until it is none of 0, 5 or 6.
    if (firstPiece) {
      do { toReturn = rawRandomPiece(); } 
      while (toReturn == 6    || 
             toReturn == 5  || 
             toReturn == 0  || 
             toReturn == -1);
      firstPiece = false;
      return toReturn;
    }

    int retryCount = 6;
    // Up to six draws are tried, and a draw is rejected only if it matches a history entry past
    // index 0. Once the count runs out, the sixth draw is kept even if it repeats.
    do {
      toReturn = rawRandomPiece();
    } while ((pieceHistory.indexOf(new Integer(toReturn)) > 0) && (--retryCount > 0));

    // History is cut to five entries before appending, so it never holds more than six.
    while (pieceHistory.size() >= 6) { pieceHistory.removeElementAt(0); }
    pieceHistory.addElement(new Integer(toReturn));
    return toReturn;
  }

  private int          rawRandomPiece()
  {
    return random.nextInt(7);
  }

} // class PieceRandomizer

package tetris.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.Board;
import unnamed.BluetoothConnection;
import unnamed.BluetoothServer;
import unnamed.Cell;
import unnamed.ConnectionListener;
import unnamed.GameController;
import unnamed.GameLog;
import unnamed.HighScores;
import unnamed.GameScreen;
import unnamed.Score;
import unnamed.ServiceSearch;
import unnamed.Settings;
import unnamed.Tetromino;

/**
 * The game's MIDlet. It runs the rounds and is the Cell that the opponent (the computer or the
 * other phone) talks to. A local action calls a method with false: the MIDlet does its part, then
 * tells its opponent the same with true. With true it only does its part. No lock is held while
 * the opponent is called.
 */
public final class TetrisMIDlet extends MIDlet implements ConnectionListener
{
  public DialogManager gui;
  public Score         score;
  public GameLog       gameLog;
  /**
   * 0 one player, 1 Bluetooth server, 2 Bluetooth client, 3 against the computer.
   */
  public int           gameType;
  public int           fontColor; // the Display's foreground colour

  private Board                   board;
  private volatile GameScreen screen;     // the game screen while a round runs, else null
  private Cell                    opponent;   // the computer or the other phone, null for one player
  private BluetoothConnection     connection; // the server's link
  private ServiceSearch           search;     // the client's search for a server

  // ----------------------------------------------------------------------
  // MIDlet life cycle
  // ----------------------------------------------------------------------
  public final void    startApp()
  {
    // A restart after pauseApp keeps the screen that is showing.
    if (gui != null) return;
    gui = new DialogManager(this);
    gameLog = new GameLog(this);
    fontColor = Display.getDisplay(this).getColor(Display.COLOR_FOREGROUND);
    Display.getDisplay(this).setCurrent(new SplashCanvas(this));
  }

  public final void    pauseApp()
  {
    if (screen != null) pauseGame(false);
  }

  public final void    destroyApp(final boolean unconditional)
  {
    // Rounds and connections are ended by stopGame before the callers exit.
  }

  public final void    exit()
  {
    destroyApp(true);
    notifyDestroyed();
  }

  public final void    splashScreenDone()
  {
    gui.showMainMenu();
  }

  public final void    StartTheGame()
  {
    gui.showStartScreen();
  }

  // ----------------------------------------------------------------------
  // Loads an image, or gives null when it cannot be read
  // ----------------------------------------------------------------------
  public static Image  createImage(final String name)
  {
    try {
      return Image.createImage(name);
    } catch (IOException e) {
      return null;
    }
  }

  // ----------------------------------------------------------------------
  // Cell: the game's own moves and the opponent's news
  // ----------------------------------------------------------------------
  public final void    startGame(final int type)
  {
    gameType = type;
    Score.resetWins();
    switch (type) {
      case 0:
        restartGame(false, -1L);
        loadGame();
        break;
      case 1:
        gui.showWaitingAlert(true);
        connection = new BluetoothServer(this);
        connection.start();
        break;
      case 2:
        gui.showWaitingAlert(false);
        search = new ServiceSearch(this);
        search.start();
        break;
      case 3:
        opponent = new GameController(this);
        opponent.startGame(type);
        restartGame(false, -1L);
        break;
    }
  }

  /**
   * Begins a new round on a fresh board. The seed is picked here for a local restart and comes
   * from the opponent otherwise; with brick sync both phones draw the same pieces from it.
   */
  public final void    restartGame(final boolean skipNotify, long seed)
  {
    if (!skipNotify) seed = System.currentTimeMillis();
    if (Settings.getInstance().brickSync) Tetromino.randomizer.reseed(seed);
    endRound();
    score = new Score();
    board = new Board(this);
    final GameScreen s = new GameScreen(this, board);
    gui.savedScreen = s;
    synchronized (this) { screen = s; }
    s.start();
    gui.restoreScreen();
    final Cell o = opponent;
    if (!skipNotify && o != null) o.restartGame(true, seed);
  }

  public final void    pauseGame(final boolean skipNotify)
  {
    gui.showGameMenu(true);
    final Cell o = opponent;
    if (!skipNotify && o != null) o.pauseGame(true);
  }

  public final void    unpauseGame(final boolean skipNotify)
  {
    gui.restoreScreen();
    final Cell o = opponent;
    if (!skipNotify && o != null) o.unpauseGame(true);
  }

  /**
   * The round is over: false when this board topped out, true when the opponent's did. An end
   * that arrives when no round runs is ignored.
   */
  public final void    endOfGame(final boolean skipNotify)
  {
    if (!endRound()) return;
    final Cell o = opponent;
    if (o != null) {
      if (skipNotify) Score.addLeftWin(); else Score.addRightWin();
      if (!skipNotify) o.endOfGame(true);
    }
    final int place = (gameType == 0) ? HighScores.getInstance().findSlot(score.getPoints()) : 0;
    if (place > 0) gui.showNewHighScoreForm(place);
    else gui.showGameMenu(false);
  }

  public final void    stopGame(final boolean skipNotify)
  {
    endRound();
    final Cell o = opponent;
    opponent = null;
    if (!skipNotify && o != null) o.stopGame(true);
    if (connection != null) connection.disconnect();
    if (search != null) search.cancel();
    connection = null;
    search = null;
    gui.showModeMenu();
  }

  public final void    recieveHeight(final int height)
  {
    final GameScreen s = screen;
    if (s == null) return;
    s.opponentHeight = height;
    s.repaint();
  }

  public final void    recieveRows(final int rows)
  {
    board.addPendingBonusRows(rows);
    score.addBonusLines(rows);
  }

  // ----------------------------------------------------------------------
  // Called by the board
  // ----------------------------------------------------------------------
  public final void    sendGameHeight(final int height)
  {
    final Cell o = opponent;
    if (o != null) o.recieveHeight(height);
  }

  public final void    multiRowCompleted(final int rows)
  {
    final Cell o = opponent;
    if (o != null) o.recieveRows(rows);
  }

  // ----------------------------------------------------------------------
  // ConnectionListener: news from the Bluetooth link and the search
  // ----------------------------------------------------------------------
  public final void    connected(final Cell other)
  {
    opponent = other;
    // The server begins the round; its seed reaches the client through restartGame.
    if (gameType == 1) restartGame(false, -1L);
  }

  public final void    reportSearch(final String address)
  {
    gameLog.log(address);
  }

  public final void    reportError(final String message)
  {
    stopGame(true);
    gui.showError(message);
  }

  // ----------------------------------------------------------------------
  // Saves the board, then the score, to the record store "savegame"
  // ----------------------------------------------------------------------
  public final void    saveGame()
  {
    try {
      final ByteArrayOutputStream baos = new ByteArrayOutputStream();
      final DataOutputStream dos = new DataOutputStream(baos);
      board.writeState(dos);
      score.writeState(dos);
      dos.flush();
      final byte[] record = baos.toByteArray();
      final RecordStore rs = RecordStore.openRecordStore("savegame", true);
      try {
        rs.addRecord(record, 0, record.length);
      } finally {
        rs.closeRecordStore();
      }
    } catch (IOException e) {
    } catch (RecordStoreException e) {
    }
  }

  // ----------------------------------------------------------------------
  // Reads a saved game into the new board and score, then removes it
  // ----------------------------------------------------------------------
  private void         loadGame()
  {
    try {
      final RecordStore rs = RecordStore.openRecordStore("savegame", false);
      try {
        final RecordEnumeration re = rs.enumerateRecords(null, null, false);
        if (re.hasNextElement()) {
          final DataInputStream dis = new DataInputStream(new ByteArrayInputStream(re.nextRecord()));
          synchronized (board) {
            board.readState(dis);
            score.readState(dis);
          }
        }
      } finally {
        rs.closeRecordStore();
      }
      RecordStore.deleteRecordStore("savegame");
      screen.repaint();
    } catch (IOException e) {
    } catch (RecordStoreException e) {
      // no saved game
    }
  }

  // ----------------------------------------------------------------------
  // Ends the running round's timers; false when no round runs
  // ----------------------------------------------------------------------
  private synchronized boolean endRound()
  {
    if (screen == null) return false;
    screen.stop();
    screen = null;
    return true;
  }
} // class TetrisMIDlet

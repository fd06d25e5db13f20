/*
 * Command listener for the waiting alert that ends the game through the MIDlet for any command it
 * receives, whatever its label.
 */
package tetris.core;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class StopGameListener implements CommandListener
{
  private final DialogManager owner;
  StopGameListener(final DialogManager owner) {this.owner = owner; }
  public final void commandAction( final Command c, final Displayable d ) { 
    DialogManager.getMidlet(owner).stopGame(false); 
  }
}

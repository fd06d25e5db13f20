/*
 * Draws a full-screen vertical menu of ten text items over a background image and turns key
 * presses into actions: up and down move a wrapping highlight, and fire either starts the game,
 * asks the platform to open a URL, or shuts the MIDlet down. The constructor fixes the font and
 * spacing once from the screen width. After that, paint and keyPressed share only selectedIndex
 * and the item array, and every key press ends with a repaint.
 */
package tetris.core;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuCanvas extends Canvas
{
  private Image backgroundImage;
  private int selectedIndex = 0;
  private TetrisMIDlet midlet;
  private String[] menuItems = new String[10];
  private final Font menuFont;
  private String currentItem;
  private int labelX;
  private int labelY;
  private int topMargin;
  private int lineSpacing;
  /**
   * Read only when item 8 is fired, so whatever value is set before that press is the one passed
   * to platformRequest.
   */
  public static String shareUrl = ""; 
  public MainMenuCanvas(final TetrisMIDlet app)
  {
    setFullScreenMode(true);
    midlet = app;
    try { 
     backgroundImage = Image.createImage("/menubg.png");
    } catch (IOException e) {}

    menuItems[0] = "Oyunu Ba\u015flat";
    menuItems[1] = "Daha Fazla Bedava Uygulama";
    menuItems[2] = "Chat - Sohbet";
    menuItems[3] = "Muzik - E\u011flence";
    menuItems[4] = "+18";
    menuItems[5] = "Wapfriend Arkada\u015fl\u0131k";
    menuItems[6] = "";
    menuItems[7] = "Votfo Resim Oylama";
    menuItems[8] = "Daha Fazla";
    menuItems[9] = "\u00c7\u0131k\u0131\u015f";

    // Screens narrower than 240 pixels get the small font and tighter rows; for example, a
    // 176-pixel-wide screen uses 18-pixel spacing and a 5-pixel top margin.
    if (getWidth() < 240) {
    menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    labelX = 7;
    topMargin = 5;
    lineSpacing = 18;
    }else {
      menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
      labelX = 7;
      topMargin = 15;
      lineSpacing = 25;
    }
  }
  // ----------------------------------------------------------------------
  // Draws the menu strings on the screen and highlights the current selection
  // ----------------------------------------------------------------------
  protected final void paint(final Graphics   g)
  {
    g.drawImage(backgroundImage, 0,0, 0);
    g.setColor(0x00ffffff);
    g.setFont(menuFont);
    for( int x = 0; x < menuItems.length; x++ )
    {
      if (x == selectedIndex) g.setColor(0x00ff0000);
      else g.setColor(0x00ffffff);

      currentItem = menuItems[x];
      // Rows start one spacing below the margin: on a narrow screen item 0 lands at y=5+18=23 and
      // item 9 at 5+10*18=185, while on a wide one item 9 lands at 15+250=265.
      labelY = topMargin + (x+1)*lineSpacing;
      g.drawString( currentItem, labelX, labelY, Graphics.TOP | Graphics.LEFT );
    }
  }
  
  // ----------------------------------------------------------------------
  // callback for when someone presses a key
  // ----------------------------------------------------------------------
  protected final void keyPressed( final int code )
  {
    // Keys that map to no handled game action skip every case and reach the repaint below without
    // changing any state.
    switch( getGameAction(code) )
    {
      case UP:
        selectedIndex--;
        // Moving up from the first item wraps to the last, and moving down from the last wraps
        // back to index 0.
        if( selectedIndex < 0 ) selectedIndex = menuItems.length - 1;
        break;
      
      case DOWN:
        selectedIndex++;
        if( selectedIndex > menuItems.length - 1 ) selectedIndex = 0;
        break;
      
      case FIRE:
        switch( selectedIndex )
        {     
          case 0:       
            midlet.StartTheGame();         
            break;
          
          case 1:       
            // A failed platform request is swallowed, leaving the menu on screen unchanged.
            try {
                midlet.platformRequest("");
            } catch(ConnectionNotFoundException e) { }
            break;
            
          case 2:       
            try {
                midlet.platformRequest("");
            } catch(ConnectionNotFoundException e) { }
            break;
            
          case 3:       
            try {
                midlet.platformRequest("");
            } catch(ConnectionNotFoundException e) { }
            break;
            
          case 4:       
            try {
                midlet.platformRequest("");
            } catch(ConnectionNotFoundException e) { }
            break;
            
          case 5:       
            try {
                midlet.platformRequest("");
            } catch(ConnectionNotFoundException e) { }
            break;
            
          case 6:       
            try {
                midlet.platformRequest("");
            } catch(ConnectionNotFoundException e) { }
            break;
            
          case 7:       
            try {
                midlet.platformRequest("");
            } catch(ConnectionNotFoundException e) { }
            break;
            
          case 8:       
            try {
                midlet.platformRequest(shareUrl);
            } catch(ConnectionNotFoundException e) { }
            break;
            
          case 9: 
            // destroyApp is called before notifyDestroyed, the order the MIDP lifecycle expects
            // when a MIDlet ends itself.
            midlet.destroyApp(true);
            midlet.notifyDestroyed();
            break;
        }
        break;
    }
    repaint();
  }

} // class MainMenuCanvas

package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One square of a piece or of the board. Row 1 is the field's top row; type 7 is a garbage block.
 */
final class Block {

    // Renkler: parça tipleri 0-6 ve çöp (7)
    private static final int[] colours = {
        0xffff00, 0x00ffff, 0xaa00ff, 0xff8800, 0x0000ff, 0x00ff00, 0xff0000, 0x808080
    };

    final int type;
    int column;
    int row;

    Block(int type, int column, int row) {
        this.type = type;
        this.column = column;
        this.row = row;
    }

    /**
     * Draws the block in its cell; row 0 lies above the drawn field.
     */
    final void draw(Graphics g, int cellSize) {
        g.setColor(colours[type]);
        g.fillRect(column * cellSize + 1, (row - 1) * cellSize + 1, cellSize - 1, cellSize - 1);
    }
}

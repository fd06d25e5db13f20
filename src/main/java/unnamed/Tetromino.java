package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import tetris.core.PieceRandomizer;

/**
 * A falling piece of four blocks. Types: 0 square, 1 I, 2 T, 3 L, 4 J, 5 S, 6 Z.
 */
public final class Tetromino {

    /**
     * The one source of piece types; the MIDlet reseeds it so that both phones draw the same
     * pieces.
     */
    public static final PieceRandomizer randomizer = new PieceRandomizer();

    /**
     * Column and row offsets of each type's blocks; the first block is the one the piece turns
     * around.
     */
    private static final int[][][] shapes = {
        {{0, 0}, {1, 0}, {0, 1}, {1, 1}},
        {{0, 0}, {-1, 0}, {1, 0}, {2, 0}},
        {{0, 1}, {-1, 1}, {1, 1}, {0, 0}},
        {{0, 1}, {-1, 1}, {1, 1}, {1, 0}},
        {{0, 1}, {-1, 1}, {1, 1}, {-1, 0}},
        {{0, 1}, {-1, 1}, {0, 0}, {1, 0}},
        {{0, 1}, {1, 1}, {0, 0}, {-1, 0}}
    };

    private int type;
    final Block[] blocks = new Block[4];

    private Tetromino(int type) {
        this.type = type;
    }

    /**
     * A new piece of the next type, at the top near the middle
     */
    static Tetromino create() {
        Tetromino t = new Tetromino(randomizer.nextPiece());
        for (int i = 0; i < t.blocks.length; i++) {
            t.blocks[i] = new Block(t.type, 4 + shapes[t.type][i][0], 1 + shapes[t.type][i][1]);
        }
        return t;
    }

    final Tetromino copy() {
        Tetromino t = new Tetromino(type);
        for (int i = 0; i < blocks.length; i++) {
            t.blocks[i] = new Block(type, blocks[i].column, blocks[i].row);
        }
        return t;
    }

    /**
     * Turns the piece a quarter around its first block; the square does not turn.
     */
    final void rotate(boolean clockwise) {
        if (type == 0) {
            return;
        }
        for (int i = 1; i < blocks.length; i++) {
            int dx = blocks[i].column - blocks[0].column;
            int dy = blocks[i].row - blocks[0].row;
            // Rows grow downwards, so clockwise takes (dx, dy) to (-dy, dx).
            blocks[i].column = blocks[0].column + (clockwise ? -dy : dy);
            blocks[i].row = blocks[0].row + (clockwise ? dx : -dx);
        }
    }

    final void moveLeft() {
        move(-1, 0);
    }

    final void moveRight() {
        move(1, 0);
    }

    final void moveDown() {
        move(0, 1);
    }

    /**
     * Takes back the step below the landing place that the board's hard drop ends on.
     */
    final void drop() {
        move(0, -1);
    }

    private void move(int columns, int rows) {
        for (int i = 0; i < blocks.length; i++) {
            blocks[i].column += columns;
            blocks[i].row += rows;
        }
    }

    final void draw(Graphics g, int cellSize) {
        for (int i = 0; i < blocks.length; i++) {
            blocks[i].draw(g, cellSize);
        }
    }

    final void readState(DataInputStream dis) {
        try {
            type = dis.readInt();
            for (int i = 0; i < blocks.length; i++) {
                blocks[i] = new Block(type, dis.readInt(), dis.readInt());
            }
        } catch (IOException ex) {
        }
    }

    final void writeState(DataOutputStream dos) {
        try {
            dos.writeInt(type);
            for (int i = 0; i < blocks.length; i++) {
                dos.writeInt(blocks[i].column);
                dos.writeInt(blocks[i].row);
            }
        } catch (IOException ex) {
        }
    }
}

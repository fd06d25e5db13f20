package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One row of the board: ten cells, null where empty.
 */
final class Row {

    final Block[] cells = new Block[10];

    /**
     * Renumbers the row's blocks after the row moved to another slot.
     */
    final void setRow(int row) {
        for (int col = 0; col < cells.length; col++) {
            if (cells[col] != null) {
                cells[col].row = row;
            }
        }
    }

    /**
     * Reads each cell as writeState wrote it: its type, -1 when empty, then its row.
     */
    final void readState(DataInputStream dis) {
        try {
            for (int col = 0; col < cells.length; col++) {
                int type = dis.readInt();
                cells[col] = (type < 0 ? null : new Block(type, col, dis.readInt()));
            }
        } catch (IOException ex) {
        }
    }

    final void writeState(DataOutputStream dos) {
        try {
            for (int col = 0; col < cells.length; col++) {
                if (cells[col] == null) {
                    dos.writeInt(-1);
                } else {
                    dos.writeInt(cells[col].type);
                    dos.writeInt(cells[col].row);
                }
            }
        } catch (IOException ex) {
        }
    }
}

/*
 * Immutable row and column of one pattern dot, each 0-2 as LockPatternView creates them.
 */
package com.elterio.alock.view;

/**
 * One dot of the 3x3 pattern grid.
 */
public class Cell {

    private final int row;
    private final int column;

    public Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}

/*
 * Turns a drawn pattern into a digit string, one digit per cell.
 */
package com.elterio.alock.util;

import com.elterio.alock.view.Cell;

import java.util.List;

public class PatternUtils {

    /**
     * Each cell becomes its index 0-8 (row * 3 + column), in the order drawn.
     */
    public static String patternToString(List<Cell> pattern) {
        StringBuilder text = new StringBuilder();
        for (Cell cell : pattern) {
            // Indices 0-8 are single digits, so the string reads back without ambiguity. Example:
            // row 2, column 1 gives 7.
            text.append(cell.getRow() * 3 + cell.getColumn());
        }
        return text.toString();
    }
}

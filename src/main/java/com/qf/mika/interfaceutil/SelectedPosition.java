/*
 * Callback interface that hands an int position to its implementer on selection.
 */
package com.qf.mika.interfaceutil;

public interface SelectedPosition {

    void onSelected(int position);
}

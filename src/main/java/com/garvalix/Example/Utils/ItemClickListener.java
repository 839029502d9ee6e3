package com.garvalix.Example.Utils;

import android.view.View;

/**
 * Row tap callback of the list adapters: the tapped row's view and its adapter position.
 */
public interface ItemClickListener {
    void onClick(View view, int position);
}

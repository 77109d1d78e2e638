/*
 * Callback that receives the adapter position of a tapped item.
 */
package com.mivorio.dev623845.app685154;

public interface ItemClickListener {
    void onItemClick(int position);
}

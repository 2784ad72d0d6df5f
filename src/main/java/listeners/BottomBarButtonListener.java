package listeners;

import android.view.View;

/**
 * Click and long-click of one bottom bar button. ExpandableBottomBar hands both on from the
 * button's own listeners; onLongClick returns whether the long click was consumed.
 */
public interface BottomBarButtonListener {
    void onClick(View view);

    boolean onLongClick(View view);
}

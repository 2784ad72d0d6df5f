package viewbinding;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener of the _ViewBinding classes: butterknife's debouncing listener, which drops a
 * second click posted in the same frame and passes the first to doClick(View).
 */
public abstract class BindingClickListener extends DebouncingOnClickListener {
}

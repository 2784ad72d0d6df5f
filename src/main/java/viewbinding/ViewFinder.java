package viewbinding;

import android.view.View;

import butterknife.internal.Utils;

/**
 * View lookups for the generated _ViewBinding classes, handed on to butterknife's own helpers: a
 * missing or wrongly typed view fails with a message that names the field.
 */
public final class ViewFinder {
    public static View findRequiredView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }
}

package base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Collection;

/**
 * MaterialDialog.Builder with the short member names the app's screens call. Each short member
 * hands on to the builder's own method and returns this builder, so calls chain as before; H shows
 * the dialog and e builds it without showing.
 */
public class DialogBuilder extends MaterialDialog.Builder {

    public DialogBuilder(Context context) {
        super(context);
    }

    public DialogBuilder L(CharSequence title) {
        title(title);
        return this;
    }

    public DialogBuilder i(CharSequence content) {
        content(content);
        return this;
    }

    public DialogBuilder E(CharSequence text) {
        positiveText(text);
        return this;
    }

    public DialogBuilder D(int textRes) {
        positiveText(textRes);
        return this;
    }

    public DialogBuilder x(CharSequence text) {
        negativeText(text);
        return this;
    }

    public DialogBuilder w(int textRes) {
        negativeText(textRes);
        return this;
    }

    public DialogBuilder z(CharSequence text) {
        neutralText(text);
        return this;
    }

    public DialogBuilder C(MaterialDialog.SingleButtonCallback callback) {
        onPositive(callback);
        return this;
    }

    public DialogBuilder A(MaterialDialog.SingleButtonCallback callback) {
        onNegative(callback);
        return this;
    }

    public DialogBuilder B(MaterialDialog.SingleButtonCallback callback) {
        onNeutral(callback);
        return this;
    }

    public MaterialDialog H() {
        return show();
    }

    public MaterialDialog e() {
        return build();
    }

    public DialogBuilder g(boolean cancelable) {
        cancelable(cancelable);
        return this;
    }

    public DialogBuilder b(boolean autoDismiss) {
        autoDismiss(autoDismiss);
        return this;
    }

    public DialogBuilder f(DialogInterface.OnCancelListener listener) {
        cancelListener(listener);
        return this;
    }

    public DialogBuilder l(DialogInterface.OnDismissListener listener) {
        dismissListener(listener);
        return this;
    }

    public DialogBuilder r(CharSequence... items) {
        items(items);
        return this;
    }

    public DialogBuilder q(Collection<?> items) {
        items(items);
        return this;
    }

    public DialogBuilder u(int selectedIndex, MaterialDialog.ListCallbackSingleChoice callback) {
        itemsCallbackSingleChoice(selectedIndex, callback);
        return this;
    }

    public DialogBuilder t(Integer[] selectedIndices, MaterialDialog.ListCallbackMultiChoice callback) {
        itemsCallbackMultiChoice(selectedIndices, callback);
        return this;
    }

    public DialogBuilder a() {
        alwaysCallMultiChoiceCallback();
        return this;
    }

    public DialogBuilder F(boolean indeterminate, int max) {
        progress(indeterminate, max);
        return this;
    }

    public DialogBuilder G(boolean horizontal) {
        progressIndeterminateStyle(horizontal);
        return this;
    }

    public DialogBuilder n(Drawable icon) {
        icon(icon);
        return this;
    }

    public DialogBuilder v(int maxIconSize) {
        maxIconSize(maxIconSize);
        return this;
    }

    public DialogBuilder p(int inputType) {
        inputType(inputType);
        return this;
    }

    public DialogBuilder o(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, MaterialDialog.InputCallback callback) {
        input(hint, prefill, allowEmptyInput, callback);
        return this;
    }
}

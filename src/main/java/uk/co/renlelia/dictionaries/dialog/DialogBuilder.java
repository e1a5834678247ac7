/*
 * Collects dialog settings through chained setters and reaches CommonDialog through a Bundle.
 * Before the dialog is built, toBundle checks that the combination of settings is valid. The
 * builder is Serializable so it can be stored in that Bundle under a single key.
 */
package uk.co.renlelia.dictionaries.dialog;

import android.os.Bundle;
import android.text.method.MovementMethod;

import java.io.Serializable;
import java.util.EnumSet;

public final class DialogBuilder implements Serializable {
    private static final long serialVersionUID = 1;

    private CharSequence message;
    private String title;
    private EnumSet buttons;
    private boolean messageAsHtml = false;
    private boolean ignoreActivityHandleClicks = false;

    MovementMethod movementMethod;

    /**
     * Package-visible, and setButtons resets it to null, so it must be set afterwards; when null,
     * clicks go to the host activity.
     */
    OnButtonClickListener callback;
    boolean cancelable;

    static DialogBuilder fromBundle(Bundle bundle) {
        return (DialogBuilder)bundle.getSerializable("dialog_args");
    }

    public final DialogBuilder setIgnoreActivityHandleClicks() {
        this.ignoreActivityHandleClicks = true;
        return this;
    }

    /** Marks the dialog cancelable (the back key closes it). */
    public final DialogBuilder setCancelable() {
        this.cancelable = true;
        return this;
    }

    public final DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public final DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public final DialogBuilder setButtons(EnumSet buttons) {
        this.buttons = buttons;
        this.callback = null;
        return this;
    }

    public final boolean isIgnoreActivityHandleClicks() {
        return ignoreActivityHandleClicks;
    }

    final CharSequence getMessage() {
        return message;
    }

    final String getTitle() {
        return title;
    }

    final EnumSet getButtons() {
        return buttons;
    }

    final boolean isMessageAsHtml() {
        return this.messageAsHtml;
    }

    final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // The builder is put into the bundle before validation, but any failing check throws, so
        // callers never receive an invalid bundle.
        bundle.putSerializable("dialog_args", this);

        if (this.messageAsHtml && this.message == null) {
            throw new IllegalArgumentException("In " + getClass().getName() + ". " +
                    "If you set messageAsHtml=true, please set message text too");
        }

        if (this.buttons == null || this.buttons.isEmpty()) {
            throw new IllegalArgumentException("In " + getClass().getName() + ". " +
                    "You must set buttons with text");
        }

        // With ignoreActivityHandleClicks the set must be exactly {POSITIVE}, because
        // DismissListener only closes the dialog. For example, {POSITIVE, NEGATIVE} has size 2 and
        // is rejected.
        if ((this.ignoreActivityHandleClicks &&
                (!this.buttons.contains(ButtonType.POSITIVE) ||
                this.buttons.size() > 1))) {
            throw new IllegalArgumentException("In " + getClass().getName() + ". " +
                    "If you set ignoreActivityHandleClicks=true, you must set only positive button");
        }

        return bundle;
    }
}

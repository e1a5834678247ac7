/*
 * Builds a modal dialog from a DialogBuilder. The message goes into a WebView when flagged as HTML
 * and into a TextView otherwise; the title is hidden when absent. Only the buttons in the
 * builder's set are shown. Clicks go either to a DismissListener, which only closes the dialog, or
 * to a ButtonClickListener that reports the ButtonType to the builder's callback or, without one,
 * to the host activity. Instances come only from the static create methods, which validate the
 * builder first.
 */
package uk.co.renlelia.dictionaries.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import uk.co.renlelia.dictionaries.R;

public final class CommonDialog extends Dialog {
    private Activity activity;
    private DialogBuilder args;
    private Object tag;
    private String title;

    private CommonDialog(Activity activity, DialogBuilder dialogArgs) {
        super(activity, R.style.ContainerDialogTheme);

        this.activity = activity;
        this.args = dialogArgs;

        this.setCancelable(dialogArgs.cancelable);
        // Touches outside never close it; only the back key can, and only when the builder was
        // made cancelable.
        this.setCanceledOnTouchOutside(false);

        View dontShowAgainView =
                getLayoutInflater().inflate(R.layout.dialog_webview_with_title_message_buttons, null);

        TextView titleText = (TextView)dontShowAgainView.findViewById(R.id.common_dialog_title);
        TextView messageText = (TextView)dontShowAgainView.findViewById(R.id.common_dialog_message);
        WebView webView = (WebView)dontShowAgainView.findViewById(R.id.common_dialog_webview);

        if (dialogArgs.isMessageAsHtml()) {
            // A transparent background lets the dialog theme show behind the HTML content.
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.loadDataWithBaseURL("commondialog://", dialogArgs.getMessage().toString(),
                    "text/html", "utf-8", null);

            messageText.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(dialogArgs.getMessage());

            if (dialogArgs.movementMethod != null) {
                messageText.setMovementMethod(dialogArgs.movementMethod);
            }

            webView.setVisibility(View.GONE);
        }

        if (dialogArgs.getTitle() == null) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(dialogArgs.getTitle());
        }

        // setupButtons runs last and may throw, so a misconfigured builder fails during
        // construction.
        setContentView(dontShowAgainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setupButtons(dontShowAgainView);
    }

    public static CommonDialog createWithOk(Activity activity, String message) {
        return create(activity, new DialogBuilder()
                .setMessage(message)
                .setButtons(ButtonType.ok()));
    }

    public static CommonDialog create(Activity activity, DialogBuilder dialogArgs) {
        // Round-tripping through toBundle runs the builder's validation before any view is built;
        // invalid settings throw IllegalArgumentException here.
        return new CommonDialog(activity, DialogBuilder.fromBundle(dialogArgs.toBundle()));
    }

    private void setupButtons(final View view) {
        // Unless clicks are ignored, the activity must implement OnButtonClickListener even when
        // the builder has its own callback; otherwise construction throws.
        if (!args.isIgnoreActivityHandleClicks()) {
            // button clicks are handled by the parent activity
            if (!(activity instanceof OnButtonClickListener)) {
                throw new IllegalArgumentException("In " + getClass().getName() + ". " +
                        "Parent activity must implements " + OnButtonClickListener.class.getCanonicalName());
            }
        }

        final TextView positive = (TextView)view.findViewById(R.id.common_dialog_btn_positive);
        final TextView neutral = (TextView)view.findViewById(R.id.common_dialog_btn_neutral);
        final TextView negative = (TextView)view.findViewById(R.id.common_dialog_btn_negative);

        // All three buttons start hidden, so only those in the builder's set become visible.
        positive.setVisibility(View.GONE);
        neutral.setVisibility(View.GONE);
        negative.setVisibility(View.GONE);

        final View.OnClickListener listener;

        if (args.isIgnoreActivityHandleClicks()) {
            listener = new DismissListener(this);
        } else {
            // A builder callback takes priority over the activity. setButtons clears it, so it
            // must be assigned after setButtons.
            OnButtonClickListener parent = args.callback == null ? (OnButtonClickListener)activity : args.callback;
            listener = new ButtonClickListener(this, parent);
        }

        for (ButtonType button : (Iterable<ButtonType>) args.getButtons()) {
            switch (button) {
                case POSITIVE:
                    setupButton(positive, button, listener);
                    break;

                case NEUTRAL:
                    setupButton(neutral, button, listener);
                    break;

                case NEGATIVE:
                    setupButton(negative, button, listener);
                    break;
            }
        }
    }

    private static void setupButton(TextView button, ButtonType type, View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        // getText throws IllegalStateException if this caption was never set, as for NEUTRAL,
        // which neither ok() nor yesNo() fills.
        button.setText(type.getText());
        button.setTag(type);
        button.setOnClickListener(listener);
    }

    public static CommonDialog createWithYesNo(Activity activity, String message) {
        return create(activity, new DialogBuilder()
                .setMessage(message)
                .setButtons(ButtonType.yesNo()));
    }

    public final Object getTag() {
        return this.tag;
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Stores the title for getTitle only; the visible title view was already filled from the
     * builder in the constructor.
     */
    public final void showWithTitle(String title) {
        this.title = title;
        super.show();
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public final boolean onSearchRequested() {
        return false;
    }
}

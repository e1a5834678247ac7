/*
 * Callback that receives the dialog and the ButtonType of each clicked button; it is implemented
 * by the host activity or supplied on the builder.
 */
package uk.co.renlelia.dictionaries.dialog;

public interface OnButtonClickListener {
    void onButtonClick(CommonDialog dialog, ButtonType buttonType);
}

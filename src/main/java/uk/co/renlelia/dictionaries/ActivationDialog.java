/*
 * Builds two input dialogs, one for a serial code and one for login and password, and runs the
 * matching server call when OK is pressed. A successful answer is mapped from product ids to
 * catalog products and saved as access through AccessType; the drawer is then told to refresh and
 * a confirmation is shown. A RefusedException from either path shows the matching refusal message
 * instead. Each call builds a fresh ActivationServer from the variant's IVS address.
 */
package uk.co.renlelia.dictionaries;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evrivo.pons.DictionaryVariant;
import com.torvibex.component.ivs.ActivationServer;
import com.torvibex.component.ivs.model.IvsActivatedSerial;
import com.torvibex.component.ivs.model.IvsUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import uk.co.renlelia.dictionaries.ivs.IvsUserStorage;

/**
 * The drawer's "enter serial" and IVS login: asks for an activation code or credentials, has the
 * activation server check them, and grants the access the server answers, or tells the refusal.
 */
final class ActivationDialog {
    private ActivationDialog() {
    }

    static AlertDialog showSerial(final DrawerController drawer) {
        // The code is trimmed when OK is pressed, so spaces copied around a serial do not reach
        // the server.
        final EditText code = field(drawer.activity, R.string.serial_hint, InputType.TYPE_CLASS_TEXT);
        return show(drawer.activity, R.string.enter_serial, code,
                () -> activateSerial(drawer, code.getText().toString().trim()));
    }

    static AlertDialog showSignIn(final DrawerController drawer) {
        final EditText login = field(drawer.activity, R.string.ivs_login_hint, InputType.TYPE_CLASS_TEXT);
        // The password is read without trimming, so leading or trailing spaces stay part of it,
        // unlike the login.
        final EditText password = field(drawer.activity, R.string.ivs_password_hint,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout fields = new LinearLayout(drawer.activity);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(login);
        fields.addView(password);
        return show(drawer.activity, R.string.ivs_login, fields,
                () -> signIn(drawer, login.getText().toString().trim(), password.getText().toString()));
    }

    /** Each product the code opens gets serial access until the server's end date, if any. */
    static void activateSerial(DrawerController drawer, String code) {
        try {
            // The server answers with serials keyed by product id, and byProduct keeps only the
            // ids the catalog knows.
            Map<String, IvsActivatedSerial> granted = server().activateSerial(DictionaryVariant.getInstance().getSerialPath(), code);
            for (Map.Entry<CatalogItem, IvsActivatedSerial> entry : byProduct(granted).entrySet()) {
                // The end date is a millisecond time and is saved as a yyyy-MM-dd day formatted
                // with Locale.US. A null end date is saved as null, meaning access with no end
                // date.
                Long end = entry.getValue().getEndDate();
                AccessType.saveSerial(entry.getKey(), code,
                        end == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(end)));
            }
            // The drawer is refreshed from the installed products only after every grant is saved,
            // so it sees the new access.
            drawer.onProductsChanged(ProductCatalog.getInstalledProducts());
            DialogHelper.showMessage(drawer.activity, drawer.activity.getString(R.string.serial_accepted));
        } catch (ActivationServer.RefusedException e) {
            DialogHelper.showMessage(drawer.activity, drawer.activity.getString(R.string.serial_refused));
        }
    }

    /** A signed-in user is kept on the device, and the serials of the account grant IVS access. */
    static void signIn(DrawerController drawer, String login, String password) {
        try {
            Map<String, IvsActivatedSerial> serials = server().signIn(login, password);
            IvsUserStorage storage = new IvsUserStorage(drawer.activity);
            // The user is stored before the access is saved. The drawer then receives every user
            // restored from storage, not only the one just signed in.
            new IvsUser(login).store(storage);
            AccessType.saveIvsSerials(byProduct(serials));
            // The drawer gets all the serials the server returned, including those for product ids
            // the catalog lacks, while access was saved only for catalog products.
            drawer.onDataChanged(new ArrayList<IvsUser>(IvsUser.restore(storage)),
                    new ArrayList<IvsActivatedSerial>(serials.values()));
            DialogHelper.showMessage(drawer.activity, drawer.activity.getString(R.string.ivs_signed_in));
        } catch (ActivationServer.RefusedException e) {
            DialogHelper.showMessage(drawer.activity, drawer.activity.getString(R.string.ivs_refused));
        }
    }

    private static ActivationServer server() {
        return new ActivationServer(DictionaryVariant.getInstance().getIvsUrl());
    }

    /** The server's serials by the catalog's products; product ids the catalog lacks are left out. */
    private static Map<CatalogItem, IvsActivatedSerial> byProduct(Map<String, IvsActivatedSerial> serials) {
        Map<CatalogItem, IvsActivatedSerial> products = new HashMap<CatalogItem, IvsActivatedSerial>();
        // Iterating the catalog rather than the server map is what drops unknown ids. The result
        // is keyed by CatalogItem, with at most one serial per product.
        for (CatalogItem item : ProductCatalog.getInstance().getProducts()) {
            if (serials.containsKey(item.productId)) {
                products.put(item, serials.get(item.productId));
            }
        }
        return products;
    }

    private static EditText field(Activity activity, int hint, int inputType) {
        EditText field = new EditText(activity);
        field.setHint(hint);
        field.setInputType(inputType);
        // setSingleLine keeps the Enter key from adding a line break to a code, login or password.
        field.setSingleLine();
        return field;
    }

    private static AlertDialog show(Activity activity, int title, android.view.View content, final Runnable onOk) {
        // The positive button runs the action from its click listener, and AlertDialog then
        // dismisses itself. The negative button has a null listener, so it only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(content)
                .setPositiveButton(R.string.ok, (d, which) -> onOk.run())
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }
}

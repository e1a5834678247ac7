/*
 * Tracks how the user gained access to each catalog product. Each grant is stored as keyed
 * SharedPreferences entries and read back as an AccessType. Every key is a kind prefix plus
 * productId, with optional suffixes such as _EndDate or _purchase_token. Writers go through
 * getPreferences(true), while getState, getPrices and the IVS readers use getPreferences(false),
 * so which store they read follows LaunchApplication's forced buy state. installDictionary,
 * saveInAppPurchase, saveSerial and setMarketPurchase reset SessionManager and remove the demo
 * dictionary before recording access. syncInAppPrices and getPrices keep a current and a historic
 * price per product through Price.
 */
package uk.co.renlelia.dictionaries;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvibex.component.http_downloader.Utils;
import com.torvibex.component.ivs.model.IvsActivatedSerial;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.vending.BillingHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Map;

public enum AccessType {
    // access not granted
    UNKNOWN("unknown"),

    // purchased via in-app
    IN_APP("in_app"),

    // purchased via android market
    MARKET("market"),

    // activated via activation code
    SERIAL("serial"),
    
    IVS_SERIAL("ivs_serial");

    /**
     * Lowercase name of the state; it equals the key prefix that the methods below spell out as
     * literals, e.g. "in_app" for keys such as in_app_<productId>.
     */
    public final String value;

    AccessType(String value) {
        this.value = value;
    }

	/**
	 * Writers pass true; readers pass false, so their mode follows
	 * LaunchApplication.isBuyStateForced(). PrefsHelper picks the actual preferences store from
	 * this flag.
	 */
	private static SharedPreferences getPreferences(boolean forceSet) {
		boolean buyState = forceSet || LaunchApplication.isBuyStateForced();
		return PrefsHelper.getPreferencesForMode(LaunchApplication.getContext(), PrefsHelper.BuyState, buyState);
	}
    
	/**
	 * Return all IvsSerial products which user has in some moment of time
	 */
	public static LinkedList<CatalogItem> getIvsSerialProducts() {
        // A product is listed whenever its ivs_serial_ marker exists, even if its _EndDate has
        // passed, so the list can include products for which getState no longer returns
        // IVS_SERIAL. Order follows the catalog.
        SharedPreferences prefs = getPreferences(false);

        LinkedList<CatalogItem> ivsSerialProducts = new LinkedList<CatalogItem>();
    	ArrayList<CatalogItem> products = ProductCatalog.getInstance().getProducts();
    	for (CatalogItem item : products) {
			if (prefs.contains("ivs_serial_" + item.productId)) {
				ivsSerialProducts.add(item);
			}
		}

		return ivsSerialProducts;
	}
	
    public static AccessType getState(final CatalogItem product) {
        SharedPreferences prefs = getPreferences(false);

        // Checks run in a fixed order: in-app, then market, then a live IVS serial, then a live
        // activation serial. The first match wins, so a product with both in_app_ and serial_ keys
        // reports IN_APP.
        if (prefs.contains("in_app_" + product.productId)) {
            return IN_APP;
        } else if (prefs.contains("market_" + product.productId)) {
            return MARKET;
        } else if (prefs.contains("ivs_serial_" + product.productId)) {
        	// return IVS access only if has not EndDate or access period not end yet
        	if (!prefs.contains("ivs_serial_" + product.productId + "_EndDate")) {
        		return IVS_SERIAL;
        	}
        	long accessEndDate = prefs.getLong("ivs_serial_" + product.productId + "_EndDate", Long.MAX_VALUE);
        	long now = Calendar.getInstance().getTimeInMillis();
        	// The end date is in epoch milliseconds, and access holds while it is still in the
        	// future. An expired IVS serial does not return UNKNOWN here; it falls through to the
        	// activation serial check below.
        	if (accessEndDate > now) {
	            return IVS_SERIAL;
        	}
        }
        if (prefs.contains("serial_" + product.productId)) {
            // A missing expiry string means saveSerial was given null, which grants SERIAL with no
            // time limit.
            String expirationDate = prefs.getString("serial_exp_date_" + product.productId, null);
            if (expirationDate == null) {
                return SERIAL;
            } else {
                try {
                    // The stored expiry holds only a date, so 23:59:59 is appended to keep access
                    // until the end of that day. A parse failure prints its stack trace and ends
                    // in UNKNOWN.
                    Calendar calendar = AppUtils.parseDateToCalendar("yyyy-MM-dd HH:mm:ss", String.format("%s 23:59:59", expirationDate));
                    if (calendar.after(Calendar.getInstance())) {
                        return SERIAL;
                    }
                } catch (Throwable ignored) {
                	ignored.printStackTrace();
                }
            }
        }
        return UNKNOWN;
    }

    /**
     * Stores the current store prices and records the app version and time of this sync, which
     * needsPriceSync compares against. All edits share one editor and are committed together at
     * the end. An empty list only updates the sync markers.
     */
    public static void syncInAppPrices(final Context context, final ArrayList<BillingHelper.ProductDetails> prodInfo) {
        SharedPreferences prefs = getPreferences(true);
        final SharedPreferences.Editor se = prefs.edit();

        se.putString("in_app_price_last_synchronize_app_version", AppUtils.getVersionName(context));
        se.putLong("in_app_price_last_synchronize_time", System.currentTimeMillis());

        for (BillingHelper.ProductDetails pi : prodInfo) {
            Price p = Price.of(pi.price);
            // Price.of returns the shared ZERO instance for a missing key, which is what the ==
            // checks below rely on to detect absence.
            Price pStored = Price.of(prefs.getString("in_app_price_" + pi.productId, null));
            Price pHistoric = Price.of(prefs.getString("iaph_" + pi.productId, null));

            // The historic iaph_ price is replaced when nothing is stored yet, the currency label
            // changed, or the new amount is higher. Example: historic "$4.99" (amount 499) and new
            // "$5.99" (599) updates it. A new "$3.99" keeps the historic value while in_app_price_
            // becomes "$3.99".
            if (pStored == Price.ZERO || pHistoric == Price.ZERO || !pStored.label.equals(p.label) || p.amount > pHistoric.amount) {
                se.putString("iaph_" + pi.productId, p.text);
            }

            se.putString("in_app_price_" + pi.productId, p.text);
        }

        se.commit();
    }
    
    /**
     * Grants in-app access to the product. If the dictionary lives in assets, a DictionaryCopyTask
     * copies it to the first registered storage with enough free space. That copy runs
     * asynchronously, and the in_app_ marker is committed right after it starts, so access is
     * recorded before the copy ends, and also when no storage had room.
     */
    public static void installDictionary(
    		final Context context, 
    		final CatalogItem product) {

        SharedPreferences prefs = getPreferences(true);

    	SessionManager.getInstance().reset();
        DictionaryManager.getInstance().removeDictionary(product, DictType.DEMO_DICT);
        
        if (product.isEmbedded() && DictionaryManager.getInstance().getLocation(product, DictType.DICT) == DictionaryLocation.ASSETS) {
            // copy to the first storage with enough free space
            for (DictionaryPaths paths : (Iterable<DictionaryPaths>) StorageRegistry.getStorages()) {
                File pathDest = new File(paths.path);
                if (Utils.hasEnoughFreeSpaceInFileSystemFor(pathDest, DictType.DICT.getRequiredSpace(product, paths))) {
                    AppUtils.executeAsyncTask(new DictionaryCopyTask(context, product), new String[]{paths.path});
                    break;
                }
            }
		}
        prefs.edit().putString("in_app_" + product.productId, product.productId).commit();
    }
    

	/**
	 * Save given serials to prefs. 
	 * Also extract access information received from Ivs.
	 */
	public static void saveIvsSerials(Map<CatalogItem, IvsActivatedSerial> serials) {
		// Each product gets its own editor and commit, so an exception on a later entry leaves
		// earlier ones saved. Null activation, start or end dates are not written; a missing
		// _EndDate is what getState reads as unlimited IVS access.
		for (CatalogItem product : serials.keySet()) {
			IvsActivatedSerial serial = serials.get(product);
			
	        SharedPreferences prefs = getPreferences(true);
	
	        SharedPreferences.Editor editor = prefs.edit();
	        
            editor.putString("ivs_serial_" + product.productId, product.productId);
            editor.putString("ivs_serial_" + product.productId + "_IvsSerialId", serial.getId());
            if (serial.getActivationDate() != null) {
            	editor.putLong("ivs_serial_" + product.productId + "_ActivationDate", serial.getActivationDate());
            }
            if (serial.getStartDate() != null) {
            	editor.putLong("ivs_serial_" + product.productId + "_StartDate", serial.getStartDate());
            }
            if (serial.getEndDate() != null) {
            	editor.putLong("ivs_serial_" + product.productId + "_EndDate", serial.getEndDate());
            }
            editor.commit();
		}
    }

	public static void saveInAppPurchase(final CatalogItem product, final BillingHelper.PurchaseInfo purchase) {
    	SharedPreferences prefs = getPreferences(true);

		SessionManager.getInstance().reset();
		DictionaryManager.getInstance().removeDictionary(product, DictType.DEMO_DICT);
		
		// A purchaseState of "0" is the only value treated as purchased; any other state removes
		// the stored in-app keys instead.
		if ("0".equals(purchase.purchaseState)) {
			prefs.edit()
				.putString("in_app_" + product.productId, product.productId)
				.putString("in_app_" + product.productId + "_package_name", purchase.packageName)
				.putString("in_app_" + product.productId + "_developer_payload", purchase.developerPayload)
				.putString("in_app_" + product.productId + "_order_id", purchase.orderId)
				.putString("in_app_" + product.productId + "_purchase_state", purchase.purchaseState)
				.putString("in_app_" + product.productId + "_purchase_time", purchase.purchaseTime)
				.putString("in_app_" + product.productId + "_purchase_token", purchase.purchaseToken)
				.commit();
		} else {
			clearInAppPurchase(product);
		}
	}
 
	/**
	 * serialExpDate is a date-only string that getState extends to 23:59:59 of that day; null
	 * stores no expiry key and means no time limit.
	 */
	public static void saveSerial(final CatalogItem product, final String activationCode, final String serialExpDate) {

        SharedPreferences prefs = getPreferences(true);

    	SessionManager.getInstance().reset();
        DictionaryManager.getInstance().removeDictionary(product, DictType.DEMO_DICT);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("serial_" + product.productId, activationCode);

		if (serialExpDate != null) {
			editor.putString("serial_exp_date_" + product.productId, serialExpDate);
		}
		editor.commit();
    }

    /**
     * True when the stored sync version differs from the running app version, or when at least
     * 86400000 ms (24 hours) have passed since the last sync. Before any sync the stored version
     * is null, which never equals the app version string.
     */
    public static boolean needsPriceSync(Context context) {
        return !AppUtils.getVersionName(context).equals(PrefsHelper.getPreferences(context, PrefsHelper.BuyState)
                .getString("in_app_price_last_synchronize_app_version", null)) ||
                System.currentTimeMillis() -
                        PrefsHelper.getPreferences(context, PrefsHelper.BuyState).getLong("in_app_price_last_synchronize_time", 0L)
                        >= 86400000l;
    }
    
    /**
     * An active special offer grants access to every product, regardless of stored purchase state.
     */
    public static boolean hasAccess(CatalogItem product) {
        return 
        	AppUtils.isSpecOfferActive() || 
            getState(product) != AccessType.UNKNOWN;
    }
    
	/**
	 * Removes only in_app_ keys and does not restore the demo dictionary. Market, serial and IVS
	 * keys stay, so getState may still report another access type afterwards.
	 */
	public static void clearInAppPurchase(CatalogItem product) {

        SharedPreferences prefs = getPreferences(true);

    	SessionManager.getInstance().reset();
        
        prefs.edit()
			.remove("in_app_" + product.productId)
			.remove("in_app_" + product.productId + "_package_name")
			.remove("in_app_" + product.productId + "_developer_payload")
			.remove("in_app_" + product.productId + "_order_id")
			.remove("in_app_" + product.productId + "_purchase_state")
			.remove("in_app_" + product.productId + "_purchase_time")
			.remove("in_app_" + product.productId + "_purchase_token")
			.commit();
	}

	/**
	 * getState only checks that the market_ key exists; the stored boolean value is never read
	 * back.
	 */
	public static void setMarketPurchase(CatalogItem product) {
        SharedPreferences prefs = getPreferences(true);

		SessionManager.getInstance().reset();
		DictionaryManager.getInstance().removeDictionary(product, DictType.DEMO_DICT);
				
		SharedPreferences.Editor se = prefs.edit();
		se.putBoolean("market_" + product.productId, true);
		se.commit();
	}

	/**
	 * Both prices are Price.ZERO until syncInAppPrices has stored them.
	 */
	public static PriceInfo getPrices(CatalogItem product) {
        SharedPreferences prefs = getPreferences(false);
        Price i = Price.of(prefs.getString("in_app_price_" + product.productId, null));
        Price h = Price.of(prefs.getString("iaph_" + product.productId, null));
        return new PriceInfo(i, h);
	}
	
	/**
	 * @return null if no EndDate and there is an access using IVS serial
	 */
	public static Long getIvsEndDate(CatalogItem product) {
        SharedPreferences prefs = getPreferences(false);
        
        // Callers must check hasIvsSerial first, or this throws. A null result means the serial
        // has no end date, i.e. unlimited access.
        if (!hasIvsSerial(product)) {
        	throw new IllegalStateException("Product " + product.productId + " have not IVS serial information");
        }
        
        return prefs.contains("ivs_serial_" + product.productId + "_EndDate") ?
        	Long.valueOf(prefs.getLong("ivs_serial_" + product.productId + "_EndDate", Long.MAX_VALUE)) :
        	null;
	}
	
	public static boolean hasIvsSerial(CatalogItem product) {
        SharedPreferences prefs = getPreferences(false);
		return prefs.contains("ivs_serial_" + product.productId);
	}
	
	/**
	 * Unlike the purchase writers, this does not reset the session. Afterwards getState skips the
	 * IVS branch entirely.
	 */
	public static void clearIvsSerial(CatalogItem product) {
        SharedPreferences prefs = getPreferences(true);
        prefs.edit()
        	.remove("ivs_serial_" + product.productId)
        	.remove("ivs_serial_" + product.productId + "_IvsSerialId")
        	.remove("ivs_serial_" + product.productId + "_ActivationDate")
        	.remove("ivs_serial_" + product.productId + "_StartDate")
        	.remove("ivs_serial_" + product.productId + "_EndDate")
        	.commit();
	}
}

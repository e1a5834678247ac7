/*
 * Dictionary variant that tunes catalog labels, launch texts, terms of use, history clearing,
 * flashcard settings and hide-blocks pages for a partner catalog. Many methods read the partner id
 * from the ProductCatalog singleton. For id "980" they switch to alternative titles, state labels
 * and hide-blocks pages, and they turn off sign-in, promos and region limits. Strings for the
 * verb-table and typical-errors products are resolved by resource name at runtime. Methods that
 * read LaunchApplication's current item need one to be selected, except getTermsOfUseUrl and
 * appendDoesNotExistNote, which check for null.
 */
package com.evrivo.pons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.EntryList;
import com.evrivo.core.AppLocale;
import com.evrivo.core.Language;
import com.evrivo.core.ListInfo;
import com.evrivo.core.ProductType;
import com.evrivo.core.WordItem;
import com.evrivo.core.history.HistoryHandler;
import com.evrivo.search.SearchState;
import com.evrivo.translation.OpenMode;
import com.evrivo.translation.state.PrcStatus;

import java.io.IOException;

import uk.co.renlelia.dictionaries.AccessType;
import uk.co.renlelia.dictionaries.AppUtils;
import uk.co.renlelia.dictionaries.CatalogItem;
import uk.co.renlelia.dictionaries.ProductCatalog;
import uk.co.renlelia.dictionaries.ProductScope;
import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.TitleInfo;

public final class PartnerVariant extends DictionaryVariant
{
    /**
     * getTermsOfUseUrl maps access states to these constants: market and in-app use the market
     * one, serial and IVS serial use the serial one.
     */
    private static final String TERMS_OF_USE_URL_SERIAL = "http://de.dictshop.example/shop/nutzungsbedingungen_de.do";
    private static final String TERMS_OF_USE_URL_MARKET = "http://de.dictshop.example/shop/nutzungsbedingungen_de.do";

    @Override
    public boolean isPremium()
    {
        return false;
    }

    @Override
    public boolean isSyncEnabled()
    {
        return true;
    }

    @Override
    public String getSoundIconUrl( String uri )
    {
        // Returns the same bundled asset for every uri; the argument is ignored.
        return "file:///android_asset/sound/sound_green.png";
    }

    @Override
    public boolean requiresSignIn()
    {
        // Sign-in is required for every partner id other than "980", including when no id is set,
        // because equals is called on the literal.
        return !"980".equals( ProductCatalog.getInstance().getPartnerId() );
    }

    @Override
    public OpenMode getOpenMode()
    {
        return OpenMode.REPLACE_CURRENT_ACTIVITY;
    }

    @Override
    public boolean isPromoVisible()
    {
        return !"980".equals( ProductCatalog.getInstance().getPartnerId() );
    }

    @Override
    public boolean isRegionRestricted()
    {
        return !"980".equals( ProductCatalog.getInstance().getPartnerId() );
    }

    @Override
    public String getMyAppsTitle()
    {
        // For partner "980" the string is looked up by name through AppUtils; other partners keep
        // the inherited title.
        return "980".equals( ProductCatalog.getInstance().getPartnerId() ) ? AppUtils.getStringByName( "my_apps" ) : super.getMyAppsTitle();
    }

    @Override
    public String getAllAppsTitle()
    {
        return "980".equals( ProductCatalog.getInstance().getPartnerId() ) ? AppUtils.getStringByName( "all_apps" ) : super.getAllAppsTitle();
    }

    @Override
    public int getNewTagIcon( Context context, Resources resources )
    {
        // The English tag is chosen only when the app's locale string resource reads "en"; any
        // other value gets the German tag.
        return "en".equals( context.getString( R.string.locale ) )
               ? R.drawable.tag_new_en : R.drawable.tag_new_de;
    }

    @Override
    public int getDownloadLabel( Context context, boolean isDownload, CatalogItem itemData )
    {
        // getIdentifier returns 0 when a named resource is missing, so the label id can be 0 if
        // these strings are absent from the package.
        switch ( ProductType.fromItem( itemData ) )
        {
        case VERBTABELLEN:
            return context.getResources().getIdentifier( isDownload ? "download_vertabellen" : "downloaded_vertabellen", "string", context.getPackageName() );
        case AEB:
            return context.getResources().getIdentifier( isDownload ? "download_aeb" : "downloaded_aeb", "string", context.getPackageName() );
        default:
            return super.getDownloadLabel( context, isDownload, itemData );
        }
    }

    @Override
    public int getLaunchMessage( CatalogItem itemData )
    {
        // Non-German app languages keep the inherited launch message. German gets a message per
        // product type, and any other product type falls to the launch_worterbuch string.
        if ( AppLocale.getLanguage() != Language.German )
        {
            return super.getLaunchMessage( itemData );
        }

        Context context = LaunchApplication.getInstance();
        switch ( ProductType.fromItem( itemData ) )
        {
        case VERBTABELLEN:
            return context.getResources().getIdentifier( "launch_vertabellen", "string", context.getPackageName() );
        case AEB:
            return context.getResources().getIdentifier( "launch_aeb", "string", context.getPackageName() );
        default:
            return context.getResources().getIdentifier( "launch_worterbuch", "string", context.getPackageName() );
        }
    }

    @Override
    public CharSequence getItemDescription( ProductScope scope, TitleInfo titleInfo )
    {
        // Returns the title's description as is, whatever the scope.
        return titleInfo.description;
    }

    @Override
    public String getDemoBuyInfo( Activity context )
    {
        // Each product's text is part1 formatted with the in-app-buy string, then a space and
        // part2; other product types use the inherited text.
        switch ( LaunchApplication.getCurrentItem().getType() )
        {
        case VERBTABELLEN:
            String buyText_vt = context.getString( context.getResources().getIdentifier( "demo_vertabellen_buy_info_part1", "string", context.getPackageName() ), context.getString( R.string.in_app_buy ) );
            buyText_vt += " " + context.getString( context.getResources().getIdentifier( "demo_vertabellen_buy_info_part2", "string", context.getPackageName() ) );
            return buyText_vt;
        case AEB:
            String buyText_aeb = context.getString( context.getResources().getIdentifier( "demo_aeb_buy_info_part1", "string", context.getPackageName() ), context.getString( R.string.in_app_buy ) );
            buyText_aeb += " " + context.getString( context.getResources().getIdentifier( "demo_aeb_buy_info_part2", "string", context.getPackageName() ) );
            return buyText_aeb;
        default:
            return super.getDemoBuyInfo( context );
        }
    }

    @Override
    public String getStateLabel( Context context, ProductScope scope )
    {
        // Only partner "980" gets its own label per scope; other partners and unlisted scopes fall
        // back to the inherited label.
        if ( !"980".equals( ProductCatalog.getInstance().getPartnerId() ) )
        {
            return super.getStateLabel( context, scope );
        }

        switch ( scope )
        {
        case ALL:
            return context.getString( context.getResources().getIdentifier( "state_wort", "string", context.getPackageName() ) );
        case VERBTABELLEN:
            return context.getString( context.getResources().getIdentifier( "state_verb", "string", context.getPackageName() ) );
        case AEB:
            return context.getString( context.getResources().getIdentifier( "state_aeb", "string", context.getPackageName() ) );
        default:
            return super.getStateLabel( context, scope );
        }
    }

    @Override
    public boolean usesSharedHistory()
    {
        return false;
    }

    @Override
    public boolean isTextSearchEnabled()
    {
        return true;
    }

    @Override
    public boolean isAudioEnabled()
    {
        return false;
    }

    @Override
    public String getIvsUrl()
    {
        return "https://ivs.dictshop.example/application/";
    }

    @Override
    public String getSerialPath()
    {
        return "dictshop/serial";
    }

    @Override
    public String getFindOnPageText( Context context, boolean hasDictionaryPage )
    {
        // A dictionary page uses the fixed find_on_page string; otherwise a string named
        // find_on_not_dictionary_page is looked up at runtime.
        int key = hasDictionaryPage ? R.string.find_on_page : context.getResources().getIdentifier( "find_on_not_dictionary_page", "string", context.getPackageName() );
        return context.getString( key );
    }

    @Override
    public String getDictionaryTitle( final Dictionary dictionary, Context context )
    {
        // Both titles are read for the current app language index, and the full title must be
        // non-null because equals is called on it.
        int appLangue = AppLocale.getLanguageIndex();
        String dictionryTitleShort = dictionary.getListInfo().getString( appLangue, ListInfo.SHORT_TITLE );
        String dictionryTitle = dictionary.getListInfo().getString( appLangue, ListInfo.TITLE );

        // The short title is used when both titles match or for the verb tables and typical errors products
        if ( !dictionryTitle.equals( dictionryTitleShort )
             && !ProductType.current().equals( ProductType.VERBTABELLEN )
             && !ProductType.current().equals( ProductType.AEB ) )
        {
            return super.getDictionaryTitle( dictionary, context );
        }

        return dictionryTitleShort;
    }

    @Override
    public String getSupportEmail()
    {
        return "kundenservice@dictshop.example";
    }

    @Override
    public String getDictionaryLabel( final Dictionary dictionary, Context context )
    {
        // Verb tables prefix the inherited label with their own string. The typical-errors product
        // replaces the inherited label with two named strings, and every other product prefixes it
        // with the dictionary menu string.
        switch ( ProductType.current() )
        {
        case VERBTABELLEN:
            return context.getString( context.getResources().getIdentifier( "vertabellen", "string", context.getPackageName() ) ) + " " + super.getDictionaryLabel( dictionary, context );
        case AEB:
            return context.getString( context.getResources().getIdentifier( "aeb", "string", context.getPackageName() ) ) + " " + context.getString( context.getResources().getIdentifier( "typical_errors", "string", context.getPackageName() ) );
        default:
            return context.getString( R.string.shdd_menu_dict ) + " " + super.getDictionaryLabel( dictionary, context );
        }
    }

    @Override
    public void confirmClearHistory( final Context context, final HistoryHandler callback )
    {
        // The negative button has no listener, so it only dismisses the dialog. The positive one
        // hands the callback to ClearHistoryListener, which clears all history on click.
        new AlertDialog.Builder( context )
            .setMessage( context.getResources().getIdentifier( "history_clear_dialog_msg_all", "string", context.getPackageName() ) )
            .setNegativeButton( R.string.no, null )
            .setPositiveButton( R.string.yes, new ClearHistoryListener( this, callback ) )
            .create().show();
    }

    @Override
    public void applySearchHint( TextView edit, SearchState state )
    {
        edit.setHint( R.string.search_dict_hint );
    }

    @Override
    public boolean hasItems( EntryList r )
    {
        // The list and its item collection must be non-null.
        return !r.getItems().isEmpty();
    }

    @Override
    public int getSettingsItemLayout()
    {
        return R.layout.mflashcard_settings_item_details;
    }

    @Override
    public int getSettingsMenu( final Activity activity )
    {
        // The menu resource is looked up by name, giving 0 if the package lacks it.
        return activity.getResources().getIdentifier( "flashcard_settings_pons", "menu", activity.getPackageName() );
    }

    @Override
    public boolean isSupportedType( int type )
    {
        // Type 771 is excluded here, while hasHideBlocksHelp treats the same type as having
        // hide-blocks help.
        return type != 771;
    }

    @Override
    public boolean hasHelpButton()
    {
        return true;
    }

    @Override
    public String getFooterText( Context context )
    {
        return "";
    }

    @Override
    public String getTextAlignment()
    {
        return "left";
    }

    @Override
    public String getTermsOfUseUrl()
    {
        // Without a current item the inherited URL is used. An access state outside the four
        // listed gives null, which applyTermsOfUse treats as having no URL.
        CatalogItem catalogItem = LaunchApplication.getCurrentItem();

        if ( catalogItem == null )
        {
            return super.getTermsOfUseUrl();
        }

        switch ( AccessType.getState( catalogItem ) )
        {
        case MARKET:
            return TERMS_OF_USE_URL_MARKET;
        case SERIAL:
            return TERMS_OF_USE_URL_SERIAL;
        case IVS_SERIAL:
            return TERMS_OF_USE_URL_SERIAL;
        case IN_APP:
            return TERMS_OF_USE_URL_MARKET;
        default:
            return null;
        }
    }

    @Override
    public String applyTermsOfUse( Context context, String html )
    {
        String termsOfUseUrl = getTermsOfUseUrl();
        // A null or empty URL leaves the ${terms_of_use} placeholder untouched. Otherwise every
        // occurrence becomes a link labelled with the terms-of-use string, and the inherited
        // processing runs in both cases.
        if ( !TextUtils.isEmpty( termsOfUseUrl ) )
        {
            html = html.replaceAll( "\\$\\{terms_of_use\\}",
                                    String.format( "<a href=\"%s\">%s</a>",
                                                   termsOfUseUrl,
                                                   context.getString( R.string.terms_of_use ) ));
        }
        return super.applyTermsOfUse( context, html );
    }

    @Override
    public String getMyAccountTitle( Context context )
    {
        // Replaces the %brand% token in the account title with the brand name.
        return context.getString( R.string.ivs_my ).replace( "%brand%", "DICTSHOP" );
    }

    @Override
    public boolean isItemVisible( WordItem item )
    {
        // Hides only entries whose word is exactly "Impressum", compared case-sensitively.
        return !"Impressum".equals( item.getWord() );
    }

    @Override
    public boolean supportsFlashcards()
    {
        return true;
    }

    @Override
    public SpannableStringBuilder appendDoesNotExistNote( Context context )
    {
        // The inherited note is always the base. The extra sentence is appended only for
        // dictionary products that pass the language check below.
        SpannableStringBuilder sb = super.appendDoesNotExistNote( context );

        CatalogItem itemData = LaunchApplication.getCurrentItem();
        if ( itemData == null ||
             ProductType.DICTIONARY != ProductType.fromItem( itemData ) )
        {
            return sb;
        }

        // Only German paired with English, French or Spanish gets the extra note
        if ( ( !Language.German.code.equals( itemData.languageFrom ) &&
               !Language.German.code.equals( itemData.languageTo ) ) ||
             ( !Language.English.code.equals( itemData.languageFrom ) &&
               !Language.English.code.equals( itemData.languageTo ) &&
               !Language.French.code.equals( itemData.languageFrom ) &&
               !Language.French.code.equals( itemData.languageTo ) &&
               !Language.Spanish.code.equals( itemData.languageFrom ) &&
               !Language.Spanish.code.equals( itemData.languageTo ) ) )
        {
            // For example, German to French reaches the extra note, while English to French
            // returns here because neither side is German.
            return sb;
        }

        // A space separates the extra sentence from the inherited note text.
        sb.append( " " );
        sb.append( context.getString( context.getResources().getIdentifier( "flashcard_does_not_exist_additional", "string", context.getPackageName() ) ) );

        return sb;
    }

    @Override
    public String loadHideBlocksHtml( String defaultContent )
    {
        // Other partners get the default content unchanged.
        if ( !"980".equals( ProductCatalog.getInstance().getPartnerId() ) )
        {
            return defaultContent;
        }

        String content = null;

        // Item-specific page first, then the language page, then the catalog's language page
        try
        {
            // With a language code "de" and item id 42, the first attempt opens
            // hideblocks/de.42.html. Each failed open falls through to the next file, and the
            // default content is returned only when all three are missing.
            content = AppUtils.readText( LaunchApplication.getInstance().getAssets().open( "hideblocks/" + AppLocale.getLanguage().code + "." + LaunchApplication.getCurrentItem().id + ".html" ) );
        }
        catch ( IOException e )
        {
            try
            {
                content = AppUtils.readText( LaunchApplication.getInstance().getAssets().open( "hideblocks/" + AppLocale.getLanguage().code + ".html" ) );
            }
            catch ( IOException ee )
            {
                try
                {
                    content = AppUtils.readText( LaunchApplication.getInstance().getAssets().open( "hideblocks/" + ProductCatalog.getInstance().getLanguageCode() + ".html" ) );
                }
                catch ( IOException eee )
                {
                    content = defaultContent;
                }
            }
        }

        return content;
    }

    @Override
    public boolean isOfflineOnly()
    {
        return false;
    }

    @Override
    public boolean hasRemoteSettings()
    {
        return true;
    }

    @Override
    public PrcStatus getRegistrationState()
    {
        // Reads prc_id from the current item's dict settings. Only the value "53D8" closes
        // registration; a missing key yields null and so Open.
        return "53D8".equals( LaunchApplication.getCurrentItem().getSettings( "dict" ).optString( "prc_id", null ) ) ? PrcStatus.Close : PrcStatus.Open;
    }

    @Override
    public boolean hasHideBlocksHelp( Dictionary d )
    {
        // Hide-blocks help is shown for header type 771 or for a dictionary whose localized name
        // is exactly "Hide blocks help".
        return d.getHeader().getType() == 771 || "Hide blocks help".equals( AppLocale.getDictionaryName( d ) );
    }

    @Override
    public int getInfoDialogText()
    {
        // Resolved by name from the application resources, giving 0 if the string is absent.
        return LaunchApplication.getAppResources().getIdentifier("flashcard_dialog_info", "string", LaunchApplication.getInstance().getPackageName());
    }
}

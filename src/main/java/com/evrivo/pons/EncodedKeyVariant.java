/*
 * Dictionary variant that packs an entry's word and extra key into one URL-encoded search key and
 * unpacks them again from queries. getItemSearchKey builds the key with encodeSearchKey, while
 * parseQuery and decodeSearchTerm split it on the same " \n " separator and decode the first or
 * second part. It also turns on history, encoded queries and full-text search. It adds a subject
 * line to share intents and picks a morphology title that depends on the locale.
 */
package com.evrivo.pons;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Html;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.morpho.MorphoInfo;
import com.evrivo.core.WordItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;

import uk.co.renlelia.dictionaries.R;

public final class EncodedKeyVariant extends DictionaryVariant
{
    // Joins both URL-encoded parts with " \n " as separator
    private static String encodeSearchKey( String keyPart1, String keyPart2 )
    {
        String searchKey;

        // Null parts become empty strings, so a missing extra key still gives a well-formed key.
        if ( keyPart1 == null )
        {
            keyPart1 = "";
        }

        if ( keyPart2 == null )
        {
            keyPart2 = "";
        }

        try
        {
            // URLEncoder turns spaces into '+' and newlines into %0A, so neither encoded part can
            // contain the raw separator; for example word "Haus" with extra key "a b" gives "Haus
            // \n a+b".
            searchKey = URLEncoder.encode( keyPart1, "UTF-8" ) + " \n " + URLEncoder.encode( keyPart2, "UTF-8" );
        }
        catch ( UnsupportedEncodingException e )
        {
            // The fallback keeps only the unencoded first part, so decodeSecondPart later finds no
            // second part.
            searchKey = keyPart1;
            e.printStackTrace();
        }

        return searchKey;
    }

    private static String decodeFirstPart( String key )
    {
        String searchKey = key;
        // The key must be non-null. String.split drops trailing empty pieces, so a key built with
        // an empty extra key, such as "Haus \n ", yields one part.
        String[] parts = key.split( " \n " );

        try
        {
            // More than two parts returns the raw key unchanged. A malformed escape also returns
            // it raw, since the catch keeps the initial value.
            switch ( parts.length )
            {
            case 1:
            case 2:
                searchKey = URLDecoder.decode( parts[0], "UTF-8" );
                break;
            default:
                break;
            }
        }
        catch ( UnsupportedEncodingException | IllegalArgumentException e )
        {
            e.printStackTrace();
        }

        return searchKey;
    }

    private static String decodeSecondPart( String key )
    {
        // Stays null unless exactly two parts exist, so keys with an empty or missing extra key,
        // or ones that fail to decode, give null.
        String searchKey = null;
        String[] parts = key.split( " \n " );

        try
        {
            if ( parts.length == 2 )
            {
                searchKey = URLDecoder.decode( parts[1], "UTF-8" );
            }
        }
        catch ( UnsupportedEncodingException | IllegalArgumentException e )
        {
            e.printStackTrace();
        }

        return searchKey;
    }

    @Override
    public String getItemSearchKey( WordItem item )
    {
        return encodeSearchKey( item.getWord(), item.getExtraKey() );
    }

    @Override
    public String parseQuery( String query )
    {
        return decodeFirstPart( query );
    }

    @Override
    public boolean isEncodedQueryEnabled()
    {
        return true;
    }

    @Override
    public Boolean isHistoryEnabled()
    {
        return true;
    }

    @Override
    public Intent getShareIntent( Context context, String content )
    {
        Intent i = super.getShareIntent( context, content );

        // Only content without a '?' gets a subject. It is formatted from the current item's
        // title, with HTML stripped, and the app's version name; if the package lookup fails, the
        // intent is returned without a subject.
        if ( !content.contains( "?" ) )
        {
            try
            {
                i.putExtra( Intent.EXTRA_SUBJECT,
                            context.getString( R.string.about_title_wahrig,
                                               Html.fromHtml( LaunchApplication.getCurrentItem().getTitle( " " ) ),
                                               context.getPackageManager().getPackageInfo( context.getPackageName(), 0 ).versionName ) );
            }
            catch ( PackageManager.NameNotFoundException e )
            {
                e.printStackTrace();
            }
        }

        return i;
    }

    @Override
    public Boolean isFullTextSearchAllowed()
    {
        return true;
    }

    @Override
    public int getFullTextHelpText()
    {
        return R.string.search_full_text_help_wahrig;
    }

    @Override
    public String getMorphoTitle( Context context, MorphoInfo info )
    {
        Locale locale = Locale.getDefault();

        // The German-specific title resource is chosen when the device's default language is "de",
        // otherwise the general one; either is formatted with the morphology title string.
        int title_res = "de".equals( locale.getLanguage() ) ? R.string.shdd_translate_morph_title_lsch
                                                            : R.string.shdd_translate_morph_title;

        return context.getString( title_res, context.getString( R.string.wahrig_morpho_title ) );
    }

    @Override
    public String decodeSearchTerm( String queryText )
    {
        return decodeSecondPart( queryText );
    }
}

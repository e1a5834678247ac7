/*
 * Lists the game names on the games settings screen, one text row per name, and marks which games
 * can be opened. When the current item has no access and is not a promo item, only the first row
 * stays open. Every later row shows a lock icon and opens the purchase dialog through
 * LockClickListener.
 */
package uk.co.renlelia.dictionaries.pons_games.game_settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;

import uk.co.renlelia.dictionaries.AccessType;
import uk.co.renlelia.dictionaries.DeviceUtils;
import uk.co.renlelia.dictionaries.R;

public final class GameListAdapter extends BaseAdapter {

    /**
     * Names in display order. getItem casts each to String, so every element must be a String.
     */
    ArrayList games;

    LayoutInflater inflater;
    Context context;

    GameListAdapter(final Context context, final ArrayList objects) {
        this.context = context;
        this.games = objects;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public final int getCount() {
        return games.size();
    }

    @Override
    public final Object getItem(final int position) {
        return (String) games.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup paret) {
        View view = convertView;
        // Inflates a row only when there is none to recycle.
        if (view == null) {
            view =
                    inflater.inflate(R.layout.settings_games_change_cell, paret, false);
        }


        ((TextView) view.findViewById(R.id.game_name)).setText((String) games.get(position));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.findViewById(R.id.game_name).getLayoutParams();
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) view.findViewById(R.id.game_status).getLayoutParams();
        // Tablets get larger text, vertical margins on the name and a fixed lock icon size from
        // dimension resources. Other devices only get smaller text. Single-argument setTextSize
        // uses sp units.
        if (DeviceUtils.isTablet()) {
            ((TextView) view.findViewById(R.id.game_name)).setTextSize(25);
            params.topMargin = (int) context.getResources().getDimension(R.dimen.games_padding);
            params.bottomMargin = (int) context.getResources().getDimension(R.dimen.games_padding);
            params1.width = (int) context.getResources().getDimension(R.dimen.games_lock_icon_size);
            params1.height = (int) context.getResources().getDimension(R.dimen.games_lock_icon_size);

        } else {
            ((TextView) view.findViewById(R.id.game_name)).setTextSize(15);
        }

        // Without access only the first game is playable
        if (!AccessType.hasAccess(LaunchApplication.getCurrentItem()) && !LaunchApplication.getCurrentItem().isPromo()) {

            // Position 0 clears the status background so the first game stays open. The lock click
            // listener is set only on later rows.
            if (position == 0) {
                (view.findViewById(R.id.game_status)).setBackgroundResource(0);
            } else {
                (view.findViewById(R.id.game_status)).setBackgroundResource(R.drawable.icon_lock);
                view.setOnClickListener(new LockClickListener(this));
            }
        }

        return view;
    }

}

/*
 * Shows word suggestions as tappable text rows in a RecyclerView and reports a tapped word to the
 * OnCustomSuggestionListener. Row text color comes from the selected theme: the constructor and
 * updateSuggestionColor look up a color resource id for the theme stored under SELECTED_THEME, and
 * each bind resolves it to a color. The word list is held by reference; setSuggestionsList swaps
 * it and clearData empties it in place, each followed by a full rebind.
 */
package com.veldavia.keyboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldavia.keyboard.R;
import com.veldavia.keyboard.Utilites.Constants;
import com.veldavia.keyboard.Utilites.PreferenceUtils;
import com.veldavia.keyboard.listener.OnCustomSuggestionListener;

import java.util.List;

public class CustomSuggestionAdapter extends RecyclerView.Adapter<CustomSuggestionAdapter.CustomViewHolder> {
    private final Context mContext;
    private final OnCustomSuggestionListener suggestionListener;
    private List listSuggestion;
    /**
     * Holds a color resource id, not a color value; onBindViewHolder turns it into a color with
     * getColor.
     */
    private int textColor = -1;

    public CustomSuggestionAdapter(Context context, List listSuggestion, OnCustomSuggestionListener suggestionListener) {
        this.listSuggestion = listSuggestion;
        this.suggestionListener = suggestionListener;
        mContext = context;
        // The color id is fixed at construction from the stored theme, with bg_keyboard_default
        // when no theme is stored.
        textColor = Constants.GetThemeData(PreferenceUtils.getInstance(context).getStringValue(Constants.SELECTED_THEME, "bg_keyboard_default"), Constants.THEME_DATA.SUGGESTION_TEXT_COLOR, null, null, -1, -1);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the layout_ attributes on the row's root are not turned
        // into layout params.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_suggestion, null);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        try {
            // The raw list is cast per item, so each element must be a CharSequence; an exception
            // anywhere in this block is caught and ignored, leaving the row as it was last bound.
            holder.textSuggestion.setText((CharSequence) listSuggestion.get(position));
            holder.textSuggestion.setTextColor(mContext.getResources().getColor(textColor));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The word sent is read back from the row's TextView and trimmed, so
                        // surrounding spaces in a suggestion never reach the listener.
                        suggestionListener.onSelectSuggestion(holder.textSuggestion.getText().toString().trim());
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Call after the theme changes: rows keep the old color until this re-reads the stored theme
     * and rebinds every row.
     */
    public void updateSuggestionColor() {
        PreferenceUtils utils = PreferenceUtils.getInstance(mContext);
        String theme = utils.getStringValue(Constants.SELECTED_THEME, "bg_keyboard_default");
        textColor = Constants.GetThemeData(theme, Constants.THEME_DATA.SUGGESTION_TEXT_COLOR, null, null, -1, -1);
        notifyDataSetChanged();
    }

    public void clearData() {
        // Empties the list object the adapter holds, which is the same object the caller passed
        // in, so the caller's list is emptied too; with a null list this throws
        // NullPointerException.
        listSuggestion.clear();
        notifyDataSetChanged();
    }

    public void setSuggestionsList(List<String> alist) {
        listSuggestion = alist;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of failing.
        return listSuggestion == null ? 0 : listSuggestion.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        public TextView textSuggestion;

        public CustomViewHolder(View view) {
            super(view);
            try {
                textSuggestion = view.findViewById(R.id.text_suggestion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}

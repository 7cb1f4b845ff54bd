/*
 * Lists the available themes as cards with a thumbnail, a name and a radio button, and lets the
 * user pick one. A click stores the chosen index under THEME_KEY and the chosen theme's background
 * name under SELECTED_THEME, which the keyboard views and suggestion adapter read, then calls
 * onUpdateTheme on the application. Which radio is checked is taken from the stored index at every
 * bind, so the preferences, not the adapter, own the selection.
 */
package com.veldavia.keyboard.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.veldavia.keyboard.MyApplication;
import com.veldavia.keyboard.R;
import com.veldavia.keyboard.Utilites.Constants;
import com.veldavia.keyboard.Utilites.PreferenceUtils;
import com.veldavia.keyboard.model.Theme;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {

    ArrayList<Theme> themeList;
    private Context mContext;
    /**
     * Mirrors the stored THEME_KEY; it is overwritten from preferences on every bind, so setting
     * it alone does not change what is shown.
     */
    private int lastSelectedPosition = -1;

    public ThemeAdapter(Context context, ArrayList<Theme> themeList) {
        this.mContext = context;
        this.themeList = themeList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_theme, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {


        // Even positions align their card to the end of its frame and odd positions to the start,
        // with the same _5sdp margin on all four sides; e.g. position 0 goes END, position 1 goes
        // START.
        if (i % 2 == 0) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen._5sdp),
                    mContext.getResources().getDimensionPixelSize(R.dimen._5sdp),
                    mContext.getResources().getDimensionPixelSize(R.dimen._5sdp),
                    mContext.getResources().getDimensionPixelSize(R.dimen._5sdp));
            layoutParams.gravity = Gravity.END;
            viewHolder.themeCardView.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen._5sdp),
                    mContext.getResources().getDimensionPixelSize(R.dimen._5sdp),
                    mContext.getResources().getDimensionPixelSize(R.dimen._5sdp),
                    mContext.getResources().getDimensionPixelSize(R.dimen._5sdp));
            layoutParams.gravity = Gravity.START;
            viewHolder.themeCardView.setLayoutParams(layoutParams);
        }

        // The thumbnail is handed to Glide as an Integer, which Glide loads as a drawable resource
        // id.
        Glide.with(mContext).load(Integer.valueOf(themeList.get(i).getThumb())).into(viewHolder.mImageView);
        viewHolder.themeName.setText(themeList.get(i).getThemeName());


        // With nothing stored yet the default 0 marks the first theme as selected.
        lastSelectedPosition = PreferenceUtils.getInstance(mContext).getIntValue(Constants.THEME_KEY, 0);
        viewHolder.radioButton.setChecked(lastSelectedPosition == i);

        // The listener captures the bind-time position i; each bind installs a fresh listener for
        // the row's current position.
        viewHolder.themeCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the radio gives instant feedback; the rebind that notifyDataSetChanged
                // schedules runs after this handler returns, when the index below is already
                // committed, so only the clicked card ends up checked.
                if (viewHolder.radioButton.isChecked()) {
                    viewHolder.radioButton.setChecked(false);
                } else {
                    viewHolder.radioButton.setChecked(true);
                }
                lastSelectedPosition = i;
                notifyDataSetChanged();
                Toast.makeText(mContext, viewHolder.themeName.getText() + " Theme Selected!", Toast.LENGTH_LONG).show();
                // Both values are committed before onUpdateTheme is called, so a read of
                // SELECTED_THEME from there returns the new background name.
                PreferenceUtils.getInstance(mContext).setValue(Constants.THEME_KEY, i);
                PreferenceUtils.getInstance(mContext).setValue(Constants.SELECTED_THEME, themeList.get(i).getBackground());
                ((MyApplication) mContext.getApplicationContext()).onUpdateTheme();
            }
        });
    }

    @Override
    public int getItemCount() {
        // themeList is read directly here, so it must be non-null.
        return themeList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mImageView;
        public CardView themeCardView;
        public TextView themeName;
        public RadioButton radioButton;

        ViewHolder(View view) {
            super(view);

            themeCardView = view.findViewById(R.id.themeCardView);
            mImageView = view.findViewById(R.id.themeImage);
            themeName = view.findViewById(R.id.themeName);
            radioButton = view.findViewById(R.id.radioBtn);

        }
    }
}

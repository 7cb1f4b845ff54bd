/*
 * Shows the themes from Constants.GetThemeArray in a three-column grid through ThemeAdapter, with
 * a floating button that toggles the soft keyboard. While the screen exists it occupies the single
 * keyboard-state slot in MyApplication, so open and close reports swap the button icon between
 * hide and show. The slot is cleared in onDestroy.
 */
package com.veldavia.keyboard;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.veldavia.keyboard.Utilites.Constants;
import com.veldavia.keyboard.adapter.ThemeAdapter;
import com.veldavia.keyboard.listener.OnKeyboardStateListener;

/**
 * Lists the keyboard themes to choose from.
 */

public class ThemeSelectionActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView mRcyclerView;
    RecyclerView.Adapter mAdapter;
    GridLayoutManager mGridLayout;
    private FloatingActionButton btnKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_selection);
        ((MyApplication) getApplicationContext()).addOnKeyboardStateListener(onKeyboardStateListener);
        btnKeyboard = findViewById(R.id.fab);
        init();
        setRecyclerView();
        btnKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT is passed with no hide flags; toggleSoftInput hides the keyboard
                // if it is shown and shows it otherwise.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        });
    }

    /**
     * The field initializer runs before onCreate, so this object exists when onCreate registers
     * it; its callbacks use btnKeyboard, which is assigned in onCreate.
     */
    private OnKeyboardStateListener onKeyboardStateListener = new OnKeyboardStateListener() {
        @Override
        public void keyboardOpen() {
            btnKeyboard.setImageResource(R.drawable.ic_keyboard_hide);
        }

        @Override
        public void keyboardClose() {
            btnKeyboard.setImageResource(R.drawable.ic_keyboard_show);

        }
    };

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setRecyclerView() {
        mRcyclerView = findViewById(R.id.recycler_view);
        mGridLayout = new GridLayoutManager(this, 3);
        mRcyclerView.setLayoutManager(mGridLayout);
        mAdapter = new ThemeAdapter(ThemeSelectionActivity.this, Constants.GetThemeArray());
        mRcyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Clears the single slot before the activity is torn down, so the application no longer calls
     * into this screen's views. The removal is unconditional and drops whichever listener is
     * current.
     */
    @Override
    protected void onDestroy() {
        ((MyApplication) getApplicationContext()).removeOnKeyboardStateListener();
        super.onDestroy();
    }
}

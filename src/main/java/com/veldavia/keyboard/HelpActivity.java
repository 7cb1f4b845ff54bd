/*
 * Shows the help layout and gives its toolbar a back arrow whose tap runs the normal back
 * handling, so leaving the screen behaves like the system back button.
 */
package com.veldavia.keyboard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class HelpActivity extends AppCompatActivity {
    Toolbar help_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        init();

    }

    /**
     * Must run after setContentView, because findViewById returns null before the layout is
     * inflated.
     */
    private void init() {
        help_toolbar=findViewById(R.id.helptoolbar);
        help_toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        help_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}

package com.hubengagesdk.common.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import app.R;
import app.admin.AdminAppBarListener;

/**
 * Admin management screen: its list sits under an app bar that collapses when the list scrolls
 * away from the top and expands when it is back at the top.
 */
public class AdminManageActivity extends AppCompatActivity {

    public AppBarListener appBarListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_manage);
        appBarListener = new AdminAppBarListener(this);
        RecyclerView list = findViewById(R.id.adminList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(-1)) {
                    appBarListener.expandAppBar();
                } else if (dy > 0) {
                    appBarListener.collapseAppBar();
                }
            }
        });
    }

    public AppBarLayout getAppBarLayout(AdminManageActivity activity) {
        return activity.findViewById(R.id.appBar);
    }

    /**
     * Receives the screen's requests to expand or collapse its app bar.
     */
    public abstract static class AppBarListener {
        public abstract void expandAppBar();

        public abstract void collapseAppBar();
    }
}

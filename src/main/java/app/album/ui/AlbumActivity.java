/*
 * Hosts the album fragment: the intent's extras become its arguments, and the fragment fills the
 * album container.
 */
package app.album.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.R;

/**
 * Hosts the album screen, handing it the intent's extras.
 */
public class AlbumActivity extends AppCompatActivity {
    public AlbumFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        fragment = new AlbumFragment();
        fragment.setArguments(getIntent().getExtras());
        // commitNow attaches the fragment before onCreate returns, rather than at some later
        // point.
        getSupportFragmentManager().beginTransaction().replace(R.id.albumContainer, fragment).commitNow();
    }
}

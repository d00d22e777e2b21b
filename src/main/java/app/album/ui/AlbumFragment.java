/*
 * Builds the album screen's views and feeds them. Each picked path is converted by its own task
 * into a file, which is appended to the presenter's list and paged in. Meanwhile the room's
 * participants load in the background for mention search. The pager, the page listener, the
 * caption watcher and the menu hand their events to the presenter and to helper classes, which
 * read state back through the getters here. Caption text and picked mentions live here; the
 * presenter copies them onto each file when pages change or the album is done.
 */
package app.album.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.hubengagesdk.base.model.UserData;
import com.hubengagesdk.chat.new_models.Message;
import com.hubengagesdk.content.new_models.MentionedUser;
import com.hubengagesdk.hemediapicker.album.AlbumFile;
import com.hubengagesdk.socialfeed.models.Person;
import com.hubengagesdk.socialfeed.tokenization.QueryToken;
import com.hubengagesdk.util.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.R;
import app.album.task.ConvertTask;
import app.album.task.PathConverter;
import app.network.LikeApi;
import app.sdk.social.mention.MentionsAdapter;
import app.util.NumberUtils;
import common.action.ActionExecutor;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The album screen: the picked files (arguments "paths", "mode" 2 for video, and the chat
 * room "extra_para_message") in a pager, a caption for each in which "@" looks for the room's
 * people to mention, and the done, delete and crop menu. Files too large (over 100 MB), of
 * another kind than image or video, or videos over 10 minutes are disabled.
 */
public class AlbumFragment extends Fragment implements MentionsAdapter.OnPersonPickedListener {
    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes; the size filter disables any file strictly larger
     * than this.
     */
    public static final long MAX_SIZE = 100L * 1024 * 1024;
    /**
     * Ten minutes in milliseconds, 600,000; a video whose duration is greater than this is
     * disabled.
     */
    public static final long MAX_DURATION = 10 * 60 * 1000;

    /**
     * Whether a mention search is showing its people.
     */
    public static class SearchState {
        /**
         * Set by setMentionsAdapter and cleared by endSearch.
         */
        public boolean active;
    }

    /**
     * The chat room the files go to: its type and members.
     */
    public static class Conversation {
        /**
         * Filled from the participants call started in onViewCreated, so it stays empty until that
         * answer arrives, and stays empty if the call fails.
         */
        public final List<UserData> participants = new ArrayList<>();
        public String conversationType;

        public List<UserData> getParticipants() {
            return participants;
        }

        public String getConversationType() {
            return conversationType;
        }
    }

    /**
     * The people suggestions, redrawn when a bucket of them changed.
     */
    public class SuggestionsDatabase {
        /**
         * Both arguments are ignored; any update only redraws the mention list's adapter, so
         * setMentionsAdapter has to have installed one first.
         */
        public void update(String databaseName, String bucket) {
            mentionList.getAdapter().notifyDataSetChanged();
        }
    }

    public final SearchState searchState = new SearchState();
    public final Conversation conversation = new Conversation();
    public final List<Person> persons = new ArrayList<>();
    /**
     * Every person picked from the suggestions, kept even after their name is erased from the
     * caption; saveCaption copies only those the text still holds.
     */
    public final List<MentionedUser> mentions = new ArrayList<>();
    /**
     * Created in onViewCreated before the pager adapter is set, because getCount and the
     * conversion callbacks read its files list.
     */
    public AlbumPresenter presenter;
    public ViewPager viewPager;
    public EditText caption;
    public RecyclerView mentionList;
    /**
     * The value 2 makes the presenter's complete report the files as video; any other value
     * reports them as images.
     */
    public int mode;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, the menu inflated in onCreateOptionsMenu is not shown.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_album, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The presenter must exist before setAdapter, which asks the adapter for a count drawn
        // from presenter.files.
        presenter = new AlbumPresenter(this);
        viewPager = view.findViewById(R.id.albumPager);
        caption = view.findViewById(R.id.etCaption);
        mentionList = view.findViewById(R.id.mentionList);
        mentionList.setLayoutManager(new LinearLayoutManager(getContext()));
        viewPager.setAdapter(new FilePagerAdapter());
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        caption.addTextChangedListener(new SearchTextWatcher(this));
        // requireArguments throws if the activity was started without extras.
        mode = requireArguments().getInt("mode");
        Message room = requireArguments().getParcelable("extra_para_message");
        // room is used without a null check, so the extra_para_message argument must be present.
        conversation.conversationType = room.getRoomType();
        // Participants arrive on the main thread and are appended; on error the failure is only
        // logged.
        LikeApi.getInstance().getParticipants(room.getRoomId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> conversation.participants.addAll(answer.getData()), Utilities::Log);
        // One conversion task per path. The three filters below decide which files come out
        // disabled; complete later leaves disabled files out of the result.
        for (String path : requireArguments().getStringArrayList("paths")) {
            PathConverter converter = new PathConverter(null);
            converter.sizeFilter = size -> size > MAX_SIZE;
            // A null MIME type counts as unsupported; for example "application/pdf" is rejected,
            // while "image/png" and "video/mp4" pass.
            converter.mimeFilter = mime -> mime == null || !(mime.startsWith("image") || mime.startsWith("video"));
            converter.durationFilter = duration -> duration > MAX_DURATION;
            new ConvertTask(converter, new ConvertTask.ConvertCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onConverted(AlbumFile albumFile) {
                    // Ids are 1-based, taken from the list size when a file arrives: the first
                    // converted file gets 1, the second gets 2.
                    albumFile.id = presenter.files.size() + 1;
                    presenter.files.add(albumFile);
                    // Redraws the pager so the new file's page appears.
                    viewPager.getAdapter().notifyDataSetChanged();
                }
            }).execute(path);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.album_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The menu item goes to a listener run by the executor. Returning true marks every item as
        // handled here.
        ActionExecutor.getInstance().execute(new MenuItemListener(this, item));
        return true;
    }

    public Object getPresenter() {
        return presenter;
    }

    public int getMode() {
        return mode;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public List<Person> getPersons() {
        return persons;
    }

    public String getUserId() {
        // The signed-in user's numeric id, as a string.
        return String.valueOf(NumberUtils.getUserId());
    }

    public SuggestionsDatabase getDatabase() {
        // Returns a new, stateless wrapper on each call; its update only reaches the mention
        // list's adapter.
        return new SuggestionsDatabase();
    }

    public String getDatabaseName() {
        return "album-suggestions";
    }

    /**
     * Installing an adapter starts a search: this fragment receives the picks, and the list is
     * shown.
     */
    public void setMentionsAdapter(MentionsAdapter adapter) {
        adapter.listener = this;
        mentionList.setAdapter(adapter);
        mentionList.setVisibility(View.VISIBLE);
        searchState.active = true;
    }

    public void endSearch() {
        searchState.active = false;
        mentionList.setVisibility(View.GONE);
    }

    /**
     * Puts the picked person's mention in place of the typed token.
     */
    @Override
    public void onPersonPicked(QueryToken token, Person person) {
        String text = caption.getText().toString();
        // Everything from the last occurrence of the token's string onward is replaced by "@", the
        // first name and a space. Any text typed after the token is lost.
        caption.setText(text.substring(0, text.lastIndexOf(token.getTokenString())) + "@" + person.firstName + " ");
        // Moves the cursor to the end, after the inserted space.
        caption.setSelection(caption.length());
        MentionedUser mention = new MentionedUser();
        mention.userId = person.id;
        mention.firstName = person.firstName;
        mention.lastName = person.lastName;
        // Recorded so saveCaption can turn "@firstName" into the person's id form.
        mentions.add(mention);
        endSearch();
    }

    private class FilePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return presenter.files.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so additions,
            // deletes and crops show at once.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            AlbumFile file = presenter.files.get(position);
            ImageView page = new ImageView(container.getContext());
            page.setContentDescription(file.getPath());
            // The thumbnail is preferred when one is set; otherwise the file itself is loaded.
            Glide.with(AlbumFragment.this).load(new File(file.getThumbPath() != null ? file.getThumbPath() : file.getPath())).into(page);
            // position is captured when the page is built; because every data change rebuilds all
            // pages, it stays in step with files.
            page.setOnClickListener(v -> new ItemClickListener(AlbumFragment.this).onItemClick(v, position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}

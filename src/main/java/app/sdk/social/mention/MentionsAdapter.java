/*
 * Lists the people a typed mention token may stand for, one bare TextView per person showing a
 * name built from first and last name. Tapping a row hands the adapter's token and that person to
 * listener, which has to be set before any row is tapped. The token and list are held as given,
 * and the item count follows the list's size.
 */
package app.sdk.social.mention;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hubengagesdk.socialfeed.models.Person;
import com.hubengagesdk.socialfeed.tokenization.QueryToken;
import com.hubengagesdk.util.Utilities;

import java.util.List;

/**
 * The people a typed mention may stand for; a tap picks one for the token.
 */
public class MentionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Told which person was picked for which token.
     */
    public interface OnPersonPickedListener {
        void onPersonPicked(QueryToken token, Person person);
    }

    public final QueryToken token;
    public final List<Person> persons;
    public OnPersonPickedListener listener;

    public MentionsAdapter(QueryToken token, List<Person> persons) {
        this.token = token;
        this.persons = persons;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the TextView
        // made in code.
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Person person = persons.get(position);
        ((TextView) holder.itemView).setText(Utilities.getUserName(person.firstName, person.lastName));
        // The click listener is replaced on every bind, so a recycled row reports the person now
        // at its position rather than an earlier one.
        holder.itemView.setOnClickListener(v -> listener.onPersonPicked(token, person));
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }
}

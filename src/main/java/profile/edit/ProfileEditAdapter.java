/*
 * Builds an editable profile form in a RecyclerView, one row per UserProfileAttribute, and picks
 * each row's layout and holder from the attribute's type string. getItemViewType maps the type to
 * a number, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder
 * back using the same number. Binding copies attribute data into custom views and attaches
 * watchers, focus, click and check listeners, which live in separate classes and reach back into
 * the adapter through getAttributes and getListener. RadioGroupCheckListener writes selections
 * into the same shared list, and each attribute's valid flag decides the error shown on the next
 * bind.
 */
package profile.edit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.core.util.text.SpanUtils;

import com.hubengagesdk.settings.views.CustomDatePickerEditText;
import com.hubengagesdk.settings.views.CustomEditProfileRadioGroup;
import com.hubengagesdk.settings.views.CustomProfileEditText;
import com.hubengagesdk.users.newmodels.UserProfileAttribute;

import java.util.ArrayList;

/**
 * The adapter holds no copy of the data: every bind reads straight from the attributes list, so
 * edits made to those objects show up on the next bind.
 */
public class ProfileEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The live list shared with the listener classes. Positions passed to them index into it.
     */
    public ArrayList<UserProfileAttribute> attributes;
    public Context mContext;
    /**
     * The host's callback, given at construction. The adapter never calls it in this class;
     * listener classes reach it through getListener.
     */
    public AttributeChangeListener listener;

    public ProfileEditAdapter(ArrayList<UserProfileAttribute> attributes,Context context, AttributeChangeListener listener) {
        this.attributes = attributes;
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Lets the listener classes, such as RadioGroupCheckListener, reach the live list held by a
     * given adapter.
     */
    public static ArrayList<UserProfileAttribute> getAttributes(ProfileEditAdapter adapter) {
        return adapter.attributes;
    }

    public static AttributeChangeListener getListener(ProfileEditAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // These numbers must match what getItemViewType returns. TEXT and TEXTAREA share one
        // layout but get different holders. CHOICE and DROPDOWN share another layout. No type maps
        // to 5, and -1 falls to the default plain edit row.
        switch (viewType) {
            case 0:
                v = inflater.inflate(R.layout.row_edit_profile_text, parent, false);
                return new EditTextViewHolder(v);
            case 1:
                v = inflater.inflate(R.layout.row_edit_profile_text, parent, false);
                return new MultilineEditViewHolder(v);
            case 3:
                v = inflater.inflate(R.layout.row_profile_datepicker_edittext_layout, parent, false);
                return new DatePickerViewHolder(v);
            case 4:
                v = inflater.inflate(R.layout.row_profile_text_layout, parent, false);
                return new DropdownViewHolder(v);
            case 6:
                v = inflater.inflate(R.layout.row_edit_profile_radiogroup_layout, parent, false);
                return new RadioGroupViewHolder(v);
            case 2:
                v = inflater.inflate(R.layout.row_profile_text_layout, parent, false);
                return new TextViewHolder(v);
            default:
                v = inflater.inflate(R.layout.row_edit_profile_text, parent, false);
                return new EditTextViewHolder(v);
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null here, even though getItemViewType tolerates a null list.
        return attributes.size();
    }

    // Maps the attribute type to a row type; PHONE and unknown types share the plain text row.
    @Override
    public int getItemViewType(int position) {
        // Returns -1 for a null or empty list or an empty type. onCreateViewHolder gives such a
        // row a plain edit holder, and onBindViewHolder binds it as one.
        if (attributes == null || attributes.isEmpty() || TextUtils.isEmpty(attributes.get(position).getType()))
            return -1;
        // Matching uses exact, case-sensitive equals. For example, "RADIO" gives 6, "PHONE" gives
        // 0 like TEXT, and "text" matches nothing and ends at the final return 0.
        if ("TEXT".equals(attributes.get(position).getType()))
            return 0;
        else if ("TEXTAREA".equals(attributes.get(position).getType()))
            return 1;
        else if ("CHOICE".equals(attributes.get(position).getType()))
            return 2;
        else if ("DATE".equals(attributes.get(position).getType()))
            return 3;
        else if ("DROPDOWN".equals(attributes.get(position).getType()))
            return 4;
        else if ("PHONE".equals(attributes.get(position).getType()))
            return 0;
        else if ("RADIO".equals(attributes.get(position).getType()))
            return 6;
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding is caught and printed. A failing row is then left partly
        // bound instead of crashing the list.
        try {
            // The type is recomputed from the same attribute, so the cast below matches the holder
            // that onCreateViewHolder built for that number.
            switch (getItemViewType(position)) {
                case -1:
                case 0:
                    EditTextViewHolder editTextViewHolder = (EditTextViewHolder) holder;
                    // The watcher of an earlier bind comes off first, so a row has one watcher.
                    editTextViewHolder.customProfileEditText.getEditText().removeTextChangedListener(editTextViewHolder.watcher);
                    editTextViewHolder.customProfileEditText.setData(attributes.get(position));
                    // The new watcher and focus listener capture this bind's position, so a holder
                    // recycled to another row reports the new index.
                    editTextViewHolder.watcher = new EditTextWatcher(this, position, editTextViewHolder);
                    editTextViewHolder.customProfileEditText.getEditText().addTextChangedListener(editTextViewHolder.watcher);
                    // setOnFocusChangeListener replaces any earlier listener, so unlike the text
                    // watcher it needs no explicit removal.
                    editTextViewHolder.customProfileEditText.getEditText().setOnFocusChangeListener(new EditTextFocusListener(this, position, editTextViewHolder));
                    break;
                case 1:
                    MultilineEditViewHolder multilineEditViewHolder = (MultilineEditViewHolder) holder;
                    multilineEditViewHolder.customProfileEditText.getEditText().removeTextChangedListener(multilineEditViewHolder.watcher);
                    multilineEditViewHolder.customProfileEditText.setData(attributes.get(position));
                    multilineEditViewHolder.watcher = new MultilineTextWatcher(this, position,multilineEditViewHolder);
                    multilineEditViewHolder.customProfileEditText.getEditText().addTextChangedListener(multilineEditViewHolder.watcher);
                    multilineEditViewHolder.customProfileEditText.getEditText().setOnFocusChangeListener(new MultilineFocusListener(this, position,multilineEditViewHolder));
                    break;
                case 2:
                    TextViewHolder textViewHolder = (TextViewHolder) holder;
                    // Joins the labels of the selected choices with commas. For example, if A and
                    // C are selected and B is not, data becomes "A,C". Choices with empty labels
                    // are skipped.
                    String data = null;
                    if (!TextUtils.isEmpty(attributes.get(position).getLabel())) {
                        if (attributes.get(position).isRequired()) {
                            String attrMustLabel;
                            if (!attributes.get(position).isRequired())
                                attrMustLabel = attributes.get(position).getLabel();
                            else attrMustLabel = attributes.get(position).getLabel() + " *";
                            // The label gets " *" appended and is passed to SpanUtils.highlight
                            // with the star and Color.RED.
                            textViewHolder.tvTextTitle.setText(SpanUtils.highlight(attrMustLabel, "*", Color.RED));
                        } else {
                            textViewHolder.tvTextTitle.setText(attributes.get(position).getLabel());
                        }

                        if (attributes.get(position).getChoices() != null && !attributes.get(position).getChoices().isEmpty()) {
                            for (UserProfileAttribute choice : attributes.get(position).getChoices()) {
                                if (choice.isSelected() && !TextUtils.isEmpty(choice.getLabel())) {
                                    if (!TextUtils.isEmpty(data)) {
                                        data = data + "," + choice.getLabel();
                                    } else
                                        data = choice.getLabel();
                                }
                            }
                        }
                            // A non-empty selection clears the error and shows the joined labels.
                            // Otherwise the row shows the select_the_item prompt built from the
                            // label.
                            if (!TextUtils.isEmpty(data)) {
                                TextViewHolder.applyError(textViewHolder,null);
                                textViewHolder.tvTextContent.setText(data);
                            } else {
                                textViewHolder.tvTextContent.setText(mContext.getString(R.string.select_the_item, attributes.get(position).getLabel()));
                            }
                    }

                    // The whole row is clickable, and a fresh TextClickListener carries the
                    // current position.
                    textViewHolder.rootView.setOnClickListener(new TextClickListener(this, position));
                    if (!attributes.get(position).isValid())
                        TextViewHolder.applyError(textViewHolder,mContext.getString(R.string.label_is_required, attributes.get(position).getLabel()));
                    else
                        TextViewHolder.applyError(textViewHolder,null);
                    break;
                case 3:
                        DatePickerViewHolder datePickerViewHolder = (DatePickerViewHolder) holder;
                    // setAttribute and setHint run on every bind. The label and stored date are
                    // applied only when the label is non-empty.
                    datePickerViewHolder.customDatePickerEditText.setAttribute(attributes.get(position));
                    if (!TextUtils.isEmpty(attributes.get(position).getLabel())) {
                        datePickerViewHolder.customDatePickerEditText.setLabel(attributes.get(position));
                        datePickerViewHolder.customDatePickerEditText.setDateToEditText(attributes.get(position));
                    }
                    datePickerViewHolder.customDatePickerEditText.setHint(attributes.get(position));

                    // The error follows the attribute's valid flag, and null clears it.
                    if (!attributes.get(position).isValid())
                        datePickerViewHolder.customDatePickerEditText.setError(mContext.getString(R.string.label_is_required, attributes.get(position).getLabel()));
                    else
                        datePickerViewHolder.customDatePickerEditText.setError(null);
                    break;
                case 4:
                    DropdownViewHolder dropDownViewHolder = (DropdownViewHolder) holder;
                    if (!TextUtils.isEmpty(attributes.get(position).getLabel())) {
                        if (attributes.get(position).isRequired()) {
                            String attrMustLabel;
                            if (!attributes.get(position).isRequired())
                                attrMustLabel = attributes.get(position).getLabel();
                            else attrMustLabel = attributes.get(position).getLabel() + " *";
                            dropDownViewHolder.tvTextTitle.setText(SpanUtils.highlight(attrMustLabel, "*", Color.RED));
                        } else {
                            dropDownViewHolder.tvTextTitle.setText(attributes.get(position).getLabel());
                        }

                        // data was declared under case 2 and stays in scope for the whole switch.
                        // When control jumps straight to case 4 it is not assigned, so Java
                        // requires this assignment before the variable is read.
                        data = null;
                        if (attributes.get(position).getChoices() != null && !attributes.get(position).getChoices().isEmpty()) {
                            for (UserProfileAttribute choice : attributes.get(position).getChoices()) {
                                if (choice.isSelected() && !TextUtils.isEmpty(choice.getLabel())) {
                                    if (!TextUtils.isEmpty(data)) {
                                        data = data + "," + choice.getLabel();
                                    } else
                                        data = choice.getLabel();
                                }
                            }
                        } else if (!TextUtils.isEmpty(attributes.get(position).getValue())) {
                            data = attributes.get(position).getValue();
                        }
                        if (!TextUtils.isEmpty(data)) {
                            DropdownViewHolder.applyError(dropDownViewHolder,null);
                            dropDownViewHolder.tvTextContent.setText(data);
                        } else {
                            dropDownViewHolder.tvTextContent.setText(mContext.getString(R.string.select_the_item, attributes.get(position).getLabel()));
                        }
                    }

                    // The row click gets a new DropdownClickListener bound to this position.
                    dropDownViewHolder.rootView.setOnClickListener(new DropdownClickListener(this, position));
                    if (!attributes.get(position).isValid())
                        DropdownViewHolder.applyError(dropDownViewHolder,mContext.getString(R.string.label_is_required, attributes.get(position).getLabel()));
                    else
                        DropdownViewHolder.applyError(dropDownViewHolder,null);
                    break;
                case 6:
                    RadioGroupViewHolder radioGroupViewHolder = (RadioGroupViewHolder) holder;
                    // setData runs once per holder and attribute. After that, binds only refresh
                    // the error.
                    if(!radioGroupViewHolder.dataBound || radioGroupViewHolder.attribute != attributes.get(position)) {
                        // On a full bind, the error goes on the label TextView and uses the
                        // select_the_item text. In the else branch, it goes through
                        // radioGroup.setError and uses label_is_required.
                        if (!attributes.get(position).isValid())
                            radioGroupViewHolder.radioGroup.getTvLabel().setError(mContext.getString(R.string.select_the_item, attributes.get(position).getLabel()));
                        else
                            radioGroupViewHolder.radioGroup.getTvLabel().setError(null);

                        // dataBound and attribute are set only when the label is non-empty. A
                        // label-less attribute therefore goes through this branch again on every
                        // bind.
                        if(!TextUtils.isEmpty(attributes.get(position).getLabel())) {
                            radioGroupViewHolder.radioGroup.setData(attributes.get(position));
                            radioGroupViewHolder.dataBound = true;
                            radioGroupViewHolder.attribute = attributes.get(position);
                        }
                    }else{
                        if(!attributes.get(position).isValid())
                            radioGroupViewHolder.radioGroup.setError(mContext.getString(R.string.label_is_required, attributes.get(position).getLabel()));
                        else{
                            radioGroupViewHolder.radioGroup.setError(null);
                        }
                    }
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position, so it changes whenever items shift.
        return position;
    }
//============================================================View holders======================================================================//
    class EditTextViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public CustomProfileEditText customProfileEditText;
        /**
         * The watcher from the last bind, kept so the next bind can remove it before adding a new
         * one.
         */
        public EditTextWatcher watcher;

        public EditTextViewHolder(View view) {
            super(view);
            rootView = view;
            customProfileEditText = view.findViewById(R.id.customProfileEditText);
            // setSingleLine(false) lets the text wrap onto several lines.
            if (customProfileEditText.getEditText() != null)
                customProfileEditText.getEditText().setSingleLine(false);
        }
    }

    /**
     * Same layout and setup as EditTextViewHolder, but bound with MultilineTextWatcher and
     * MultilineFocusListener.
     */
    class MultilineEditViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public CustomProfileEditText customProfileEditText;
        public MultilineTextWatcher watcher;

        public MultilineEditViewHolder(View view) {
            super(view);
            rootView = view;
            customProfileEditText = view.findViewById(R.id.customProfileEditText);
            if (customProfileEditText.getEditText() != null)
                customProfileEditText.getEditText().setSingleLine(false);
        }
    }

    /**
     * Row for CHOICE attributes: a title, the chosen labels and a next arrow. The error line
     * starts hidden.
     */
    protected class TextViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvTextTitle, tvErrorMessage;
        public TextView tvTextContent;
        public ImageView ivNext;

        public TextViewHolder(View view) {
            super(view);
            rootView = view;
            tvTextTitle = view.findViewById(R.id.tvTextTitle);
            tvErrorMessage = view.findViewById(R.id.tvErrorMessage);
            tvTextContent = view.findViewById(R.id.tvTextContent);
            ivNext = view.findViewById(R.id.ivNext);
            ivNext.setVisibility(View.VISIBLE);
            tvErrorMessage.setVisibility(View.GONE);
        }

        /**
         * Static entry point that forwards to the holder's setError.
         */
        public static void applyError(TextViewHolder textViewHolder, String error) {
            textViewHolder.setError(error);
        }

        /**
         * A null or empty error hides the message line. Any other text shows it.
         */
        public final void setError(String error){
            if(TextUtils.isEmpty(error))
                tvErrorMessage.setVisibility(View.GONE);
            else{
                tvErrorMessage.setVisibility(View.VISIBLE);
                tvErrorMessage.setText(error);
            }
        }
    }

    /**
     * Same structure as TextViewHolder, used for DROPDOWN rows.
     */
    protected class DropdownViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvTextTitle, tvErrorMessage;
        public TextView tvTextContent;
        public ImageView ivNext;

        public DropdownViewHolder(View view) {
            super(view);
            rootView = view;
            tvTextTitle = view.findViewById(R.id.tvTextTitle);
            tvErrorMessage = view.findViewById(R.id.tvErrorMessage);
            tvTextContent = view.findViewById(R.id.tvTextContent);
            ivNext = view.findViewById(R.id.ivNext);
            ivNext.setVisibility(View.VISIBLE);
            tvErrorMessage.setVisibility(View.GONE);
        }

        public static void applyError(DropdownViewHolder dropDownViewHolder, String error) {
            dropDownViewHolder.setError(error);
        }

        public final void setError(String error){
            if(TextUtils.isEmpty(error))
                tvErrorMessage.setVisibility(View.GONE);
            else{
                tvErrorMessage.setVisibility(View.VISIBLE);
                tvErrorMessage.setText(error);
            }
        }
    }

    class DatePickerViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public CustomDatePickerEditText customDatePickerEditText;

        public DatePickerViewHolder(View view) {
            super(view);
            this.rootView = view;
            customDatePickerEditText = view.findViewById(R.id.customDatePickerEditText);
            if (customDatePickerEditText != null && customDatePickerEditText.getEditText() != null) {
                // The watcher is attached once, when the holder is created, so the same instance
                // stays on the field for every attribute the holder is later bound to.
                customDatePickerEditText.getEditText().addTextChangedListener(new DatePickerTextWatcher(this, ProfileEditAdapter.this));
            }
        }
    }

    class RadioGroupViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public CustomEditProfileRadioGroup radioGroup;
        /**
         * True once the radio group has been filled by setData, with attribute.
         */
        public boolean dataBound;
        /**
         * The attribute last passed to setData, compared by reference in onBindViewHolder to
         * detect recycling.
         */
        public UserProfileAttribute attribute;

        public RadioGroupViewHolder(View view) {
            super(view);
            this.rootView = view;
            radioGroup = view.findViewById(R.id.radioGroup);
            if (radioGroup.getRadioGroup() != null) {
                // The check listener is attached once, when the holder is created. On each change
                // it finds its attribute through the holder's current adapter position.
                radioGroup.getRadioGroup().setOnCheckedChangeListener(new RadioGroupCheckListener(this, ProfileEditAdapter.this));
            }
        }
    }

//===========================Interface for callback=========================================================//
    public interface AttributeChangeListener {
        public void onAttributeChanged(UserProfileAttribute attribute, int index);
    }
}

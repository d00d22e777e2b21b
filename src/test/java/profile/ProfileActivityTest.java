/*
 * Robolectric tests that run ProfileActivity against a StandInServer whose profile holds nine
 * attributes, one of each row type, and two groups. start() builds the activity and waits until
 * both lists have loaded, row() brings an attribute row on screen before it is read, and pick()
 * answers the latest choice dialog. The tests check that each row writes its edits into the
 * activity's attributes, that saving reaches the server only once required rows are filled, and
 * that deleting a group goes through the server before the list is redrawn.
 */
package profile;

import static app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hubengagesdk.customview.UserProfileImageView;
import com.hubengagesdk.settings.views.CustomDatePickerEditText;
import com.hubengagesdk.settings.views.CustomEditProfileRadioGroup;
import com.hubengagesdk.settings.views.CustomProfileEditText;
import com.hubengagesdk.users.newmodels.UserProfileAttribute;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.R;
import app.Screens;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    /**
     * Gson parses this single-quoted JSON leniently. The last two types are not ones the screen
     * knows: 'SHAPE' and the empty type test how unknown types fall back. Rows 2, 3 and 5 are
     * required and start with no value.
     */
    private static final String ATTRIBUTES = "["
            + "{'id':1,'label':'Nickname','type':'TEXT','value':'Kim'},"
            + "{'id':2,'label':'Colours','type':'CHOICE','required':true,'choices':[{'id':11,'label':'Red'},{'id':12,'label':'Blue'}]},"
            + "{'id':3,'label':'Team','type':'DROPDOWN','required':true,'choices':[{'id':21,'label':'North'},{'id':22,'label':'South'}]},"
            + "{'id':4,'label':'Shift','type':'RADIO','choices':[{'id':31,'label':'Day','selected':true},{'id':32,'label':'Night'}]},"
            + "{'id':5,'label':'Birthday','type':'DATE','required':true},"
            + "{'id':6,'label':'About','type':'TEXTAREA'},"
            + "{'id':7,'label':'Phone','type':'PHONE'},"
            + "{'id':8,'label':'Mystery','type':'SHAPE'},"
            + "{'id':9,'label':'Blank','type':''}]";

    /**
     * A new server is started for each test and closed after it, so a profile changed by one test
     * never reaches another.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        // Must run before the activity is built, because the activity reads the profile when it
        // starts.
        server.setProfile("{'attributes':" + ATTRIBUTES + ",'groups':[{'id':1,'label':'Sales'},{'id':2,'label':'Design'}]}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static ProfileActivity start() {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Both counts must hold: the nine attributes come from the profile, and the two group rows
        // show the groups have been drawn.
        waitFor(() -> activity.attributes.size() == 9 && activity.groupList.getChildCount() == 2);
        return activity;
    }

    /**
     * A RecyclerView only has views for rows on screen, so the list is scrolled first and the test
     * waits for a view at that position. Tests fetch the row again after each change because the
     * view may since have been rebound.
     */
    private static View row(ProfileActivity activity, int position) {
        activity.attributeList.scrollToPosition(position);
        waitFor(() -> activity.attributeList.getLayoutManager().findViewByPosition(position) != null);
        return activity.attributeList.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicks each given item index in the newest dialog's list, so pick(0, 1) ticks both choices
     * of a multi-choice dialog. OK is pressed only when the dialog has one. Idling the main looper
     * then runs the updates posted to the list.
     */
    private static void pick(int... items) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        for (int item : items) {
            list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        }
        if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editsEachKindOfRowAndSavesTheAttributesToTheServer() {
        ProfileActivity activity = start();

        ((CustomProfileEditText) row(activity, 0)).getEditText().setText("Kimberly");
        // Typing goes straight into the attribute's value, without any save.
        assertEquals("Kimberly", activity.attributes.get(0).getValue());

        row(activity, 1).performClick();
        pick(0, 1);
        // Chosen labels are joined with commas. Once a choice is made, the required error is
        // hidden.
        assertEquals("Red,Blue", text(row(activity, 1), R.id.tvTextContent));
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.tvErrorMessage).getVisibility());

        row(activity, 2).performClick();
        pick(1);
        assertEquals("South", text(row(activity, 2), R.id.tvTextContent));
        // The row shows the label, but the value kept is the choice id: South is 22.
        assertEquals("22", activity.attributes.get(2).getValue());

        ((CustomEditProfileRadioGroup) row(activity, 3)).getRadioGroup().check(32);
        assertEquals("32", activity.attributes.get(3).getValue());

        activity.findViewById(R.id.btnSave).performClick();
        // Birthday is required and still empty, so this save must not post anything: the server
        // still holds "Kim".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kim", server.profile().getAsJsonArray("attributes").get(0).getAsJsonObject().get("value").getAsString());
        CustomDatePickerEditText birthday = (CustomDatePickerEditText) row(activity, 4);
        assertEquals("Birthday is required", birthday.getEditText().getError().toString());
        // One watcher after the list rebinds on save, so binding a row again does not stack text
        // watchers.
        assertEquals(1, shadowOf((TextView) ((CustomProfileEditText) row(activity, 0)).getEditText()).getWatchers().size());

        birthday.getEditText().setText("1990-04-02");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ((CustomDatePickerEditText) row(activity, 4)).getEditText().getError());
        activity.findViewById(R.id.btnSave).performClick();
        // Saving is asynchronous, so the test waits until the server holds the new nickname.
        waitFor(() -> server.profile().getAsJsonArray("attributes").get(0).getAsJsonObject().get("value").getAsString().equals("Kimberly"));
        JsonArray saved = server.profile().getAsJsonArray("attributes");
        assertEquals("22", saved.get(2).getAsJsonObject().get("value").getAsString());
        assertEquals("32", saved.get(3).getAsJsonObject().get("value").getAsString());
        assertEquals("1990-04-02", saved.get(4).getAsJsonObject().get("value").getAsString());
        JsonObject colours = saved.get(1).getAsJsonObject();
        // The second Colours choice, Blue, is saved marked as selected.
        assertTrue(colours.getAsJsonArray("choices").get(1).getAsJsonObject().get("selected").getAsBoolean());
    }

    @Test
    public void rowTypeFollowsTheAttributeType() {
        ProfileActivity activity = start();
        // One view type per position: TEXT 0, CHOICE 2, DROPDOWN 4, RADIO 6, DATE 3, TEXTAREA 1.
        // PHONE and SHAPE share type 0, and the empty type gets -1.
        int[] types = {0, 2, 4, 6, 3, 1, 0, 0, -1};
        for (int i = 0; i < types.length; i++) {
            assertEquals("row " + i, types[i], activity.attributeAdapter.getItemViewType(i));
        }
        // TEXTAREA has its own type, 1, but still uses the edit-text row.
        assertTrue(row(activity, 5) instanceof CustomProfileEditText);
    }

    @Test
    public void requiredChoiceShowsARedStarThePromptAndItsError() {
        ProfileActivity activity = start();
        View colours = row(activity, 1);

        CharSequence title = ((TextView) colours.findViewById(R.id.tvTextTitle)).getText();
        // "Colours" is 7 characters and the space is index 7, so the star sits at index 8. Only
        // the star is red.
        assertEquals("Colours *", title.toString());
        ForegroundColorSpan[] spans = ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.RED, spans[0].getForegroundColor());
        assertEquals(8, ((Spanned) title).getSpanStart(spans[0]));
        assertEquals("Select Colours", text(colours, R.id.tvTextContent));
        assertEquals("Colours is required", text(colours, R.id.tvErrorMessage));
        // A required choice with nothing chosen shows its error as soon as the screen loads,
        // before any save.
        assertEquals(View.VISIBLE, colours.findViewById(R.id.tvErrorMessage).getVisibility());
    }

    @Test
    public void radioCheckWritesTheChosenIdAndClearsTheOthers() {
        ProfileActivity activity = start();
        CustomEditProfileRadioGroup shift = (CustomEditProfileRadioGroup) row(activity, 3);
        UserProfileAttribute attribute = activity.attributes.get(3);

        // Each radio button's view id is its choice id, so check(32) picks Night. Checking a
        // button clears the other choice's selected flag.
        shift.getRadioGroup().check(32);
        assertFalse(attribute.getChoices().get(0).isSelected());
        assertTrue(attribute.getChoices().get(1).isSelected());
        assertEquals("32", attribute.getValue());
        shift.getRadioGroup().check(31);
        assertTrue(attribute.getChoices().get(0).isSelected());
        assertFalse(attribute.getChoices().get(1).isSelected());
        assertEquals("31", attribute.getValue());
    }

    @Test
    public void aRecycledRadioRowShowsItsOwnAttribute() {
        // Builds twelve radio attributes, Q0 to Q11; attribute i has one choice with id 100 + i.
        StringBuilder radios = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            radios.append(i == 0 ? "" : ",").append("{'id':").append(i).append(",'label':'Q").append(i)
                    .append("','type':'RADIO','choices':[{'id':").append(100 + i).append(",'label':'Yes'}]}");
        }
        // There are no groups, so start() cannot be used, since its wait expects two group rows.
        server.setProfile("{'attributes':[" + radios + "],'groups':[]}");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> activity.attributes.size() == 12);
        // Scrolling through every row lets the list reuse views. Row 11 must still show its own
        // label and button id, 111, rather than an earlier row's.
        for (int i = 0; i < 11; i++) {
            row(activity, i);
        }
        CustomEditProfileRadioGroup last = (CustomEditProfileRadioGroup) row(activity, 11);
        assertEquals("Q11", last.getTvLabel().getText().toString());
        assertEquals(111, last.getRadioGroup().getChildAt(0).getId());
    }

    @Test
    public void groupsShowTheirNameAndDeleteGoesThroughTheServer() {
        ProfileActivity activity = start();
        // No scrolling is needed here: start() already waited for both group rows to be laid out.
        View sales = activity.groupList.getLayoutManager().findViewByPosition(0);
        assertEquals("Sales", text(sales, R.id.tvLocationName));
        // The avatar shows the group name's first letter.
        assertEquals("S", ((UserProfileImageView) sales.findViewById(R.id.iv_LocationImage)).initial);

        sales.findViewById(R.id.ivDelete).performClick();
        // The activity drops the group only after the server answers, and the server keeps the one
        // group left.
        waitFor(() -> activity.groups.size() == 1);
        assertEquals("Design", activity.groups.get(0).getLabel());
        assertEquals(1, server.profile().getAsJsonArray("groups").size());
        // Runs the pending layout so that position 0 is rebound to Design.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Design", text(activity.groupList.getLayoutManager().findViewByPosition(0), R.id.tvLocationName));
    }
}

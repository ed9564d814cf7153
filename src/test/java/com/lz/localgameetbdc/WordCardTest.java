/*
 * Covers the word-card tab and the screens behind it. It checks the category grid and card-list
 * layouts, a server reply that cannot be read, VIP locking, the audio pager, learning one card in
 * three quiz steps, and the ten-card test. Helpers wait for the tab and list to load and answer
 * whichever quiz is shown by looking up the expected text in the server's card data. Playback is
 * detected from the speaker icon's drawable. Server data and the media player's info provider are
 * set before startApp, the latter to record each source played.
 */
package com.lz.localgameetbdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lz.localgameetbdc.activity.CzVipActivity;
import com.lz.localgameetbdc.activity.DCKInfoActivity;
import com.lz.localgameetbdc.activity.DCKListActivity;
import com.lz.localgameetbdc.activity.IndexActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class WordCardTest extends AppTest {

    /** The word-card tab once its categories are in (animal, fruit, color, number). */
    private RecyclerView cards() throws InterruptedException {
        // Waits for all four categories and for the fourth card's read count, so the tab counts as
        // loaded only once that last text is filled in.
        assertTrue(waitFor(5000, () -> find(R.id.recyclerview_dck) != null
                && ((RecyclerView) find(R.id.recyclerview_dck)).getChildCount() == 4
                && text(((RecyclerView) find(R.id.recyclerview_dck)).getChildAt(3), R.id.tv_yd_wordnum).length() > 0));
        return find(R.id.recyclerview_dck);
    }

    /** The animal category opened from the tab, its cards in. */
    private ActivityController<DCKListActivity> openAnimals(IndexActivity index) throws InterruptedException {
        // The first category is the animal one.
        cards().getChildAt(0).findViewById(R.id.ll_root_view).performClick();
        ActivityController<DCKListActivity> list = startNext(index, DCKListActivity.class);
        RecyclerView rv = list.get().findViewById(R.id.recyclerview_dcklist);
        // More than one row means the card list has started to fill; the settle lets it finish
        // laying out.
        assertTrue(waitFor(5000, () -> rv.getChildCount() > 1));
        settle(300);
        return list;
    }

    /**
     * Row 0 holds the tappable option containers A to D and row 1 their text views, so column i
     * pairs a container with its text.
     */
    private static final int[][] OPTIONS = {
            {R.id.fl_optiona_content, R.id.fl_optionb_content, R.id.fl_optionc_content, R.id.fl_optiond_content},
            {R.id.tv_optiona_content, R.id.tv_optionb_content, R.id.tv_optionc_content, R.id.tv_optiond_content}};

    /** Taps a right (or a wrong) option of the quiz shown, then lets the screen move on; returns the word asked. */
    private String answer(boolean right) throws InterruptedException {
        // The word quiz (view_lyl) wants the option equal to the shown word. The picture quiz
        // (view_lylimg) wants the word's meaning from the server data.
        View quiz = find(R.id.view_lyl) != null ? find(R.id.view_lyl) : find(R.id.view_lylimg);
        String word = text(quiz, R.id.tv_word_en);
        String want = quiz.getId() == R.id.view_lyl ? word : meaning(word);
        for (int i = 0; i < 4; i++) {
            View option = quiz.findViewById(OPTIONS[0][i]);
            // With right false, the first shown option whose text differs from the wanted one is
            // tapped. Hidden options are skipped.
            if (option != null && option.isShown() && want.equals(text(quiz, OPTIONS[1][i])) == right) {
                option.performClick();
                // A wrong tap gets 1500 ms against 800 ms for a right one before the next quiz is
                // read.
                settle(right ? 800 : 1500);
                return word;
            }
        }
        // Reached when no shown option fits, for example when right is true and the wanted text is
        // not among the options.
        throw new AssertionError("no option for " + word);
    }

    private String meaning(String word) {
        // Each word is a JSON array whose item 0 is the English word and item 3 the text the
        // picture quiz's options show. All categories are searched, so words appended to another
        // category are found too.
        for (JsonElement c : server.data.getAsJsonArray("cards")) {
            for (JsonElement w : c.getAsJsonObject().getAsJsonArray("words")) {
                if (w.getAsJsonArray().get(0).getAsString().equals(word)) {
                    return w.getAsJsonArray().get(3).getAsString();
                }
            }
        }
        return null;
    }

    /** The speaker of that page of the pager is animating (its audio has started). */
    private static boolean playing(RecyclerView pager, int page) {
        // While its audio plays, the speaker's drawable is an AnimationDrawable, and it is no
        // longer one once playback stops.
        return ((ImageView) pager.getChildAt(page).findViewById(R.id.iv_play_audio)).getDrawable() instanceof AnimationDrawable;
    }

    private static int res(ImageView v) {
        // The resource id the drawable was created from, so icons can be compared by resource.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tabShowsCategoriesInTwoColumnsAndDiamondOpensVip() throws Exception {
        IndexActivity index = startApp();
        RecyclerView rv = cards();
        View animal = rv.getChildAt(0);
        View color = rv.getChildAt(2);
        assertEquals("Animal", text(animal, R.id.tv_wordcard_en));
        assertEquals("动物", text(animal, R.id.tv_wordcard_ch));
        // The read and total counts sit in two views; joined they read "read/total", 0 of 8 for
        // animal.
        assertEquals("0/8", text(animal, R.id.tv_yd_wordnum) + text(animal, R.id.tv_sum_wordnum));
        assertNotNull(animal.findViewById(R.id.iv_icon));
        // The color card's layout has no icon view.
        assertNull(color.findViewById(R.id.iv_icon));
        assertEquals("0/6", text(color, R.id.tv_yd_wordnum) + text(color, R.id.tv_sum_wordnum));
        assertTrue(rv.getChildAt(1).getLeft() > animal.getLeft());
        // The first two cards share a row and the third starts the next, so the grid has two
        // columns.
        assertEquals(animal.getTop(), rv.getChildAt(1).getTop());
        assertTrue(color.getTop() > animal.getTop());
        find(R.id.iv_user_zuan).performClick();
        startNext(index, CzVipActivity.class);
    }

    @Test
    public void unreadableReplyLeavesTheTabToLoadOnItsNextVisit() throws Exception {
        JsonObject animal = server.data.getAsJsonArray("cards").get(0).getAsJsonObject();
        JsonElement bg = animal.get("bg");
        // An object where the reply's bg is expected makes the tab's load fail, leaving the grid
        // empty.
        animal.add("bg", new JsonObject());
        startApp();
        settle(1000);
        assertEquals(0, ((RecyclerView) find(R.id.recyclerview_dck)).getChildCount());
        // With the data restored, leaving the tab and coming back loads it again.
        animal.add("bg", bg);
        find(R.id.rl_menu_mine).performClick();
        settle(300);
        find(R.id.rl_menu_index).performClick();
        assertEquals("动物", text(cards().getChildAt(0), R.id.tv_wordcard_ch));
    }

    @Test
    public void vipCategoryStaysLockedWhileUnpaidOpenOneOpensList() throws Exception {
        IndexActivity index = startApp();
        RecyclerView rv = cards();
        View number = rv.getChildAt(3);
        assertEquals(View.VISIBLE, number.findViewById(R.id.iv_vip_suo).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.iv_vip_suo).getVisibility());
        number.findViewById(R.id.ll_root_view).performClick();
        settle(100);
        find(R.id.ll_vipjiesuo).performClick();
        CzVipActivity vip = startNext(index, CzVipActivity.class).get();
        // Leaving the VIP page unpaid starts nothing else and keeps the lock.
        vip.finish();
        settle(300);
        assertNull(shadowOf(index).getNextStartedActivity());
        assertEquals(View.VISIBLE, number.findViewById(R.id.iv_vip_suo).getVisibility());
        // The lock float must be closed before another card can be tapped.
        find(R.id.iv_close).performClick();
        rv.getChildAt(0).findViewById(R.id.ll_root_view).performClick();
        DCKListActivity list = startNext(index, DCKListActivity.class).get();
        assertEquals("animal words card", ((TextView) list.findViewById(R.id.tv_dcktype_en)).getText().toString());
    }

    @Test
    public void cardListInThreeColumnsPagerPlaysTurnsAndClosesWithBack() throws Exception {
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            // Each clip reports 400 ms, so playback ends on its own well inside the waits below.
            return new ShadowMediaPlayer.MediaInfo(400, 0);
        });
        DCKListActivity list = openAnimals(startApp()).get();
        RecyclerView rv = list.findViewById(R.id.recyclerview_dcklist);
        View cat = rv.getChildAt(0);
        assertEquals("cat猫", text(cat, R.id.tv_word_en) + text(cat, R.id.tv_word_ch));
        assertEquals(View.GONE, cat.findViewById(R.id.iv_lyl_isfinish).getVisibility());
        // The first and third cards share a row and the fourth starts the next, so the list has
        // three columns.
        assertEquals(cat.getTop(), rv.getChildAt(2).getTop());
        assertTrue(rv.getChildAt(3).getTop() > cat.getTop());
        // The seventh card, monkey, opens the pager on that page and starts its audio.
        rv.getChildAt(6).performClick();
        RecyclerView pager = find(R.id.recyclerview);
        assertTrue(waitFor(5000, () -> playing(pager, 6)));
        assertEquals(DataSource.toDataSource(server.url + "//miniapp/xxyydcjy/audio/monkey.wav"), played.get(played.size() - 1));
        ImageView up = find(R.id.iv_btn_up);
        ImageView next = find(R.id.iv_btn_next);
        int[] at = new int[2];
        next.getLocationInWindow(at);
        // The next button lies fully inside the window.
        assertTrue(at[1] + next.getHeight() <= list.getWindow().getDecorView().getHeight());
        assertEquals(R.mipmap.card_btn_up, res(up));
        assertEquals(R.mipmap.card_btn_next, res(next));
        // the clip has ended: a tap while it plays would only stop it
        assertTrue(waitFor(3000, () -> !playing(pager, 6)));
        next.performClick();
        assertTrue(waitFor(5000, () -> playing(pager, 7)));
        assertEquals(DataSource.toDataSource(server.url + "//miniapp/xxyydcjy/audio/panda.wav"), played.get(played.size() - 1));
        // Page 7 is the last of the eight animal cards, and there the next button shows
        // card_btn_next1.
        assertEquals(R.mipmap.card_btn_next1, res(next));
        list.onBackPressed();
        // Back closes the pager but keeps the list open.
        assertNull(find(R.id.iv_btn_next));
        assertFalse(list.isFinishing());
    }

    @Test
    public void learnCardInThreeStepsMarksItAndGoesOn() throws Exception {
        IndexActivity index = startApp();
        ActivityController<DCKListActivity> list = openAnimals(index);
        RecyclerView rv = list.get().findViewById(R.id.recyclerview_dcklist);
        rv.getChildAt(6).performClick();
        settle(300);
        ((RecyclerView) find(R.id.recyclerview)).getChildAt(6).findViewById(R.id.tv_btn_lyl).performClick();
        // The list is paused as the info screen opens, as it would be when covered.
        list.pause();
        ActivityController<DCKInfoActivity> infoScreen = startNext(list.get(), DCKInfoActivity.class);
        View info = infoScreen.get().getWindow().getDecorView();
        settle(300);
        assertNotNull(find(R.id.view_lyl));
        // the screen locked and back: the same question stays
        infoScreen.pause().resume();
        settle(300);
        assertNotNull(find(R.id.view_lyl));
        // A wrong answer leaves the same word to be asked again.
        assertEquals("monkey", answer(false));
        assertEquals("monkey", answer(true));
        // The three steps are the word quiz, the picture quiz, then the word quiz again.
        assertNotNull(find(R.id.view_lylimg));
        answer(true);
        assertNotNull(find(R.id.view_lyl));
        answer(true);
        // After the third step the word's details replace the quiz.
        assertNull(find(R.id.view_lyl));
        assertEquals("monkey n.猴子 /ˈmʌŋki/", text(info, R.id.tv_word_en_1) + " " + text(info, R.id.tv_word_ch_1)
                + " " + text(info, R.id.tv_word_yb_1));
        // Next moves on to the following word, panda.
        find(R.id.tv_btn_next).performClick();
        settle(500);
        assertEquals("panda", answer(true));
        info.findViewById(R.id.rl_back).performClick();
        list.resume();
        // Monkey passed all three steps and is marked; panda passed only one and is not.
        assertTrue(waitFor(3000, () -> rv.getChildAt(6).findViewById(R.id.iv_lyl_isfinish).isShown()));
        assertFalse(rv.getChildAt(7).findViewById(R.id.iv_lyl_isfinish).isShown());
        // Switching tabs reloads the index, whose animal count now reads 1.
        list.get().finish();
        find(R.id.rl_menu_mine).performClick();
        settle(300);
        find(R.id.rl_menu_index).performClick();
        assertTrue(waitFor(3000, () -> "1".equals(text(((RecyclerView) find(R.id.recyclerview_dck)).getChildAt(0), R.id.tv_yd_wordnum))));
    }

    @Test
    public void cardTestTakesTenShuffledCardsAndShowsAccuracy() throws Exception {
        JsonArray words = server.data.getAsJsonArray("cards").get(0).getAsJsonObject().getAsJsonArray("words");
        // Appends the fruit words so the category holds more than ten and the test has to pick ten
        // of them.
        words.addAll(server.data.getAsJsonArray("cards").get(1).getAsJsonObject().getAsJsonArray("words"));
        ActivityController<DCKListActivity> list = openAnimals(startApp());
        find(R.id.tv_btn_dcjc).performClick();
        View info = startNext(list.get(), DCKInfoActivity.class).get().getWindow().getDecorView();
        settle(300);
        List<String> asked = new ArrayList<>();
        // tv_jc_index counts questions from 1 to 10; only the first three are answered right.
        for (int i = 1; i <= 10; i++) {
            assertEquals("" + i, text(info, R.id.tv_jc_index));
            asked.add(answer(i <= 3));
        }
        // Three right of ten gives an accuracy of 30.
        assertEquals("30", text(info, R.id.tv_dcjc_zql));
        RecyclerView result = info.findViewById(R.id.recyclerview_dcjc);
        // Ten result rows in the order asked, plus one more child.
        assertEquals(11, result.getChildCount());
        for (int i = 0; i < 10; i++) {
            View row = result.getChildAt(i);
            assertEquals(asked.get(i), text(row, R.id.tv_word_en));
            assertEquals(i < 3 ? R.mipmap.card_test_right : R.mipmap.card_test_wrong, res(row.findViewById(R.id.iv_dcjc)));
        }
        List<String> inOrder = new ArrayList<>();
        for (JsonElement w : words) {
            inOrder.add(w.getAsJsonArray().get(0).getAsString());
        }
        // Ten distinct words not equal to the first ten in data order show the cards were
        // shuffled.
        assertEquals(10, new HashSet<>(asked).size());
        assertNotEquals(inOrder.subList(0, 10), asked);
    }
}

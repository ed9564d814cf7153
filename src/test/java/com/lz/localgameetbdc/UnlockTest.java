/*
 * Drives the app under Robolectric through the AppTest helpers to check which word-card categories
 * and drill scenes are locked, and what each lock leads to. The first test seeds saved unlocks and
 * per-user study progress before startApp, then reads lock icons and taps cards and tiles to see
 * which screen or float opens. The second calls LockUtil.unLockClassScene directly on the index
 * activity's float frame. Every code its callback receives goes into one list, so the closing
 * assertion checks the order of outcomes across all its cases.
 */
package com.lz.localgameetbdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonElement;
import com.lz.localgameetbdc.activity.CzVipActivity;
import com.lz.localgameetbdc.activity.DCKListActivity;
import com.lz.localgameetbdc.activity.IndexActivity;
import com.lz.localgameetbdc.activity.XueXiActivity;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.LockUtil;
import com.lz.lzadutis.utils.CacheUtis.LzAdAndOcpcSharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class UnlockTest extends AppTest {

    @Test
    public void wordCardsAndDrillsLockAsTheirCallersUseThem() throws Exception {
        // Fetched from the application context so that these values are stored before startApp
        // creates the index activity that reads them.
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        // a saved unlock opens an ad-unlockable card ("1"), not a VIP-only one ("2")
        sp.setUnLock("xxyydcjy_dck_fruit", true);
        // The number card is saved as unlocked too, yet its lock icon is expected to stay visible
        // below: a saved unlock does not open a VIP-only card.
        sp.setUnLock("xxyydcjy_dck_number", true);
        // Per-user study progress, which the drill rule below weighs against each scene's tl_num;
        // with index_dcpx at "0" that drill is expected locked and index_ywxy free.
        sp.setBookByUser("1");
        sp.setBookXXCountByUser("1", 5);
        sp.setBookJihuasByUser("5");
        tlNum("index_dcpx", "0");
        IndexActivity index = startApp();
        // card returns null until the categories have loaded, so the checks wait for the number
        // card first.
        assertTrue(waitFor(5000, () -> card("数字") != null));
        // The animal card has no saved unlock and still shows no lock.
        assertEquals(View.GONE, card("动物").findViewById(R.id.iv_vip_suo).getVisibility());
        assertEquals(View.GONE, card("水果").findViewById(R.id.iv_vip_suo).getVisibility());
        assertEquals(View.VISIBLE, card("数字").findViewById(R.id.iv_vip_suo).getVisibility());
        click(card("水果").findViewById(R.id.ll_root_view));
        // An open card starts DCKListActivity with the category type as its "dcktype" extra.
        assertEquals("fruit", startNext(index, DCKListActivity.class).get().getIntent().getStringExtra("dcktype"));
        // LockUtil adds its floats to this frame, so the frame's children show whether a float is
        // open.
        FrameLayout fl = index.getmFrameFloat();
        click(card("数字").findViewById(R.id.ll_root_view));
        click(fl.findViewById(R.id.iv_close));
        // Closing removes the float's view, leaving no children in the frame.
        assertEquals(0, fl.getChildCount());
        // drills: free while the study days are fewer than the scene's stamina, else VIP only
        click(find(R.id.rl_menu_tz));
        // The drill tiles exist only once the tab has loaded.
        assertTrue(waitFor(5000, () -> find(R.id.fl_index_dcpx) != null));
        assertEquals(View.VISIBLE, lockIcon(R.id.fl_index_dcpx).getVisibility());
        assertEquals(View.GONE, lockIcon(R.id.fl_index_ywxy).getVisibility());
        click(find(R.id.fl_index_ywxy));
        startNext(index, XueXiActivity.class);
        click(find(R.id.fl_index_dcpx));
        // A locked drill shows a float whose VIP button leads to the VIP page.
        click(fl.findViewById(R.id.ll_vipjiesuo));
        startNext(index, CzVipActivity.class);
    }

    @Test
    public void fullUnlockChecksStaminaPlaysAdsAndOffersVip() throws Exception {
        // Must run before startApp, which reads the scenes from the server data.
        tlNum("index_dcpx", "0");
        IndexActivity index = startApp();
        FrameLayout fl = index.getmFrameFloat();
        List<Integer> codes = new ArrayList<>();
        // unlocked but out of stamina: the stamina card; its ad refills the stamina, its VIP button opens the VIP page
        LockUtil.unLockClassScene(index, fl, "index_ywxy", true, "2", true, codes::add);
        LockUtil.unLockClassScene(index, fl, "index_dcpx", true, "2", true, codes::add);
        assertEquals(List.of(0), codes);
        click(fl.findViewById(R.id.fl_more_chance));
        // The ad plays asynchronously, so its code can arrive well after the tap.
        assertTrue(waitFor(8000, () -> codes.size() == 2));
        assertEquals(1, (int) codes.get(1));
        assertEquals(View.GONE, fl.getVisibility());
        // The ad report names the scene with the "tili_tl_" prefix.
        assertTrue(reported("tili_tl_index_dcpx"));
        // The stamina is still zero, so the stamina card shows again, this time to leave through
        // its VIP button.
        LockUtil.unLockClassScene(index, fl, "index_dcpx", true, "2", true, codes::add);
        click(fl.findViewById(R.id.ll_czvip));
        click(fl.findViewById(R.id.iv_close2));
        startNext(index, CzVipActivity.class);
        // locked, ad-unlockable: the unlock card; its ad unlocks
        LockUtil.unLockClassScene(index, fl, "xxyydcjy_dck_fruit", false, "1", false, codes::add);
        click(fl.findViewById(R.id.tv_spjiesuo));
        assertTrue(waitFor(8000, () -> codes.size() == 4));
        assertEquals(4, (int) codes.get(3));
        // The ad unlock is saved under the scene key, which is what the first test seeds by hand.
        assertTrue(SharedPreferencesUtil.getInstance(index).getUnLock("xxyydcjy_dck_fruit"));
        assertTrue(reported("xxyydcjy_dck_fruit"));
        // no ad to play: the user is told, the card stays; its VIP button opens the VIP page
        LzAdAndOcpcSharedPreferencesUtil.getInstance(index).setAdShowConfig("[]");
        LockUtil.unLockClassScene(index, fl, "xxyydcjy_dck_color", false, "1", false, codes::add);
        click(fl.findViewById(R.id.tv_spjiesuo));
        assertEquals("广告加载失败", ShadowToast.getTextOfLatestToast());
        click(fl.findViewById(R.id.tv_vipjiesuo));
        startNext(index, CzVipActivity.class);
        // VIP-only: the VIP card
        click(fl.findViewById(R.id.iv_close));
        LockUtil.unLockClassScene(index, fl, "xxyydcjy_dck_number", false, "2", false, codes::add);
        click(fl.findViewById(R.id.ll_vipjiesuo));
        // Codes 5 and 3 arrive after the ad unlock's 4, from the color and number steps.
        assertEquals(List.of(0, 1, 2, 4, 5, 3), codes);
    }

    /** Whether an ad report for the scene reaches the server. */
    private boolean reported(String scene) throws InterruptedException {
        // Polls for up to three seconds and holds the list's monitor while scanning it. A report
        // matches when its scene equals the argument and its type is "jl".
        return waitFor(3000, () -> {
            synchronized (server.adReports) {
                return server.adReports.stream().anyMatch(r -> scene.equals(r.get("scene")) && "jl".equals(r.get("type")));
            }
        });
    }

    /**
     * Edits a scene's tl_num in the server data; it must be called before startApp, and an unknown
     * scene leaves the data unchanged.
     */
    private void tlNum(String scene, String num) {
        for (JsonElement e : server.data.getAsJsonArray("scenes")) {
            if (scene.equals(e.getAsJsonObject().get("scene").getAsString())) {
                e.getAsJsonObject().addProperty("tl_num", num);
            }
        }
    }

    private static View lockIcon(int tile) {
        // The tile's first child is its lock icon.
        return ((ViewGroup) find(tile)).getChildAt(0);
    }

    private static void click(View v) throws InterruptedException {
        // Fails with a clear assertion when the view is missing, rather than with a
        // NullPointerException.
        assertNotNull(v);
        v.performClick();
        // Lets work that the click posts run before the next step.
        settle(600);
    }
}

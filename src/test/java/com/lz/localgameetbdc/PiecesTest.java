/*
 * Checks single parts of the app outside the normal screen flows: lock points and float cards, the
 * STMX and CTMX tables of DbService, the ad helper's callbacks, custom views, MD5 and the network
 * check. Views are sized with exact measure specs, laid out and drawn into bitmaps by draw(), then
 * judged by single pixel values. The native graphics mode makes that real drawing possible. Float
 * cards report their buttons through callbacks that add to one list, so the order of clicks fixes
 * the expected codes.
 */
package com.lz.localgameetbdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lz.localgameetbdc.activity.IndexActivity;
import com.lz.localgameetbdc.bean.LockPointBean;
import com.lz.localgameetbdc.bean.TiMuBean;
import com.lz.localgameetbdc.interfac.IGotoKsNextTimu;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.FloatShowUtil;
import com.lz.localgameetbdc.utils.LockUtil;
import com.lz.localgameetbdc.utils.Md5Util;
import com.lz.localgameetbdc.utils.NetworkUtil;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.lz.localgameetbdc.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameetbdc.utils.db.DbService;
import com.lz.localgameetbdc.view.CircleProgressbar;
import com.lz.localgameetbdc.view.FitSizeRelativeLayout;
import com.lz.localgameetbdc.view.KsCircleProgressbar;
import com.lz.localgameetbdc.view.KsDaTiView;
import com.lz.localgameetbdc.view.RoundRecyclerView;
import com.lz.localgameetbdc.view.SelectOptionView;
import com.lz.localgameetbdc.view.StatusBarHolderView;
import com.lz.localgameetbdc.view.StatusBarView;
import com.lz.localgameetbdc.view.StrokeTextView;
import com.lz.localgameetbdc.view.TextMidBlodTextView;
import com.lz.lzadutis.interfac.IonShowAdStatus;
import com.lz.lzadutis.utils.AdUtils.TTAdUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PiecesTest extends AppTest {

    /**
     * Exercises the lock checks and four float cards with only a callback as caller, collecting
     * each reported code in one list.
     */
    @Test
    public void floatsAndLockPointsWithNoCallerWork() throws Exception {
        // The index_dcpx scene's tl_num is set to "0" in the server data before the app starts and
        // loads its scenes.
        for (JsonElement e : server.data.getAsJsonArray("scenes")) {
            if ("index_dcpx".equals(e.getAsJsonObject().get("scene").getAsString())) {
                e.getAsJsonObject().addProperty("tl_num", "0");
            }
        }
        IndexActivity index = startApp();
        // lock points from the server: "2" VIP only, "1" also a saved unlock, none: open
        LockPointBean vipOnly = LockUtil.checkUnLockStatus("index_dcpx");
        assertEquals("2", vipOnly.getLocktype());
        assertFalse(vipOnly.isUnlock());
        // index_tyxc starts locked and opens once its unlock is saved in preferences. index_ywxy
        // has no lock point, so its lock type is null.
        assertFalse(LockUtil.checkUnLockStatus("index_tyxc").isUnlock());
        SharedPreferencesUtil.getInstance(index).setUnLock("index_tyxc", true);
        assertTrue(LockUtil.checkUnLockStatus("index_tyxc").isUnlock());
        assertNull(LockUtil.checkUnLockStatus("index_ywxy").getLocktype());
        // All cards are shown in the index activity's float frame, which closing a card sets to
        // GONE.
        FrameLayout fl = index.getmFrameFloat();
        List<Object> codes = new ArrayList<>();
        // the exam unlock card: no stamina for the event, so the school's
        FloatShowUtil.showDatiUnLockFloat(index, fl, "index_dcpx", "index_ywxy", o -> codes.add(o[0]));
        assertEquals("3", text(fl, R.id.iv_dati_jiesuo_ticount));
        // Nine button clicks on the cards below record seven codes, so not every button reports
        // one; the list keeps click order.
        click(fl, R.id.tv_spjiesuo);
        click(fl, R.id.tv_vipjiesuo);
        click(fl, R.id.iv_close);
        assertEquals(View.GONE, fl.getVisibility());
        FloatShowUtil.showVIPUnTiliFloat(index, fl, o -> codes.add(o[0]));
        assertEquals("考试无限次数", text(fl, R.id.tv_jiesuo_jianjie));
        click(fl, R.id.ll_vipjiesuo);
        click(fl, R.id.iv_close);
        FloatShowUtil.showMsgFloat(index, fl, "提示", "确定重新开始吗？", o -> codes.add(o[0]));
        assertEquals("确定重新开始吗？", text(fl, R.id.tv_msg));
        click(fl, R.id.tv_btn_quxiao);
        click(fl, R.id.tv_btn_save);
        // Views from the earlier cards are removed so the lookups below find only the wrong-answer
        // card.
        fl.removeAllViews();
        // the wrong-answer card: the ad mark without stamina, recharge for non-VIP users
        FloatShowUtil.showAnserErroFloat(index, fl, "index_dcpx", o -> codes.add(o[0]));
        assertEquals(View.VISIBLE, fl.findViewById(R.id.iv_play_adicon).getVisibility());
        click(fl, R.id.fl_reStartTZ);
        click(fl, R.id.ll_czvip);
        assertEquals(List.of(0, 1, 0, 1, 0, 0, 1), codes);
        // Going back to the index finishes the activity that hosts the card.
        click(fl, R.id.tvgotoindex);
        assertTrue(index.isFinishing());
    }

    /**
     * Checks the STMX and CTMX tables of DbService per type and per saved user id.
     */
    @Test
    public void quizAndWrongQuestionRecords() {
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.getInstance(c).setUserid("10001");
        DbService db = DbService.getInstance();
        db.insertSTMX(c, "ks", "2", ti("12", "2"), "0");
        db.insertSTMX(c, "ks", "1", ti("11", "1"), "1");
        db.insertSTMX(c, "lx", "1", ti("31", "1"), "1");
        // Status "-1" counts all of a type's rows (2 for ks) and "0" only the row stored with 0;
        // the lx row never counts for ks.
        assertEquals(2, db.querStCnt(c, "ks", "-1"));
        assertEquals(1, db.querStCnt(c, "ks", "0"));
        // querySTMxById lists the tids stored with status 1, here only 11.
        assertEquals(List.of("11"), db.querySTMxById(c, "ks"));
        // the same level again updates its answer
        db.insertSTMX(c, "ks", "2", ti("12", "2"), "1");
        assertEquals(List.of("11", "12"), db.querySTMxById(c, "ks"));
        // After the update both ks rows have status 1, so the count for "1" is 2.
        assertEquals(2, db.querStCnt(c, "ks", "1"));
        // another user's answer to that level leaves this user's as it was
        SharedPreferencesUtil.getInstance(c).setUserid("10002");
        db.insertSTMX(c, "ks", "2", ti("12", "2"), "1");
        db.insertSTMX(c, "ks", "2", ti("12", "2"), "0");
        SharedPreferencesUtil.getInstance(c).setUserid("10001");
        assertEquals(List.of("11", "12"), db.querySTMxById(c, "ks"));
        db.insertCTMX(c, "ks", ti("12", "2"));
        db.insertCTMX(c, "ks", ti("11", "1"));
        // Adding tid 11 twice still lists it once.
        db.insertCTMX(c, "ks", ti("11", "1"));
        assertEquals(List.of("11", "12"), db.queryCTMxById(c, "ks"));
        db.deleteCtmx(c, "ks", "11");
        // Deleting tid 11 leaves only tid 12 in the ks wrong list.
        assertEquals(1, db.querCtCnt(c, "ks"));
        db.clearTable(c);
        // clearTable empties the rows of both types.
        assertEquals(0, db.querStCnt(c, "ks", "-1") + db.querStCnt(c, "lx", "-1"));
    }

    /**
     * Full-screen and interstitial ads each report show, then close with canReward true; an
     * interstitial with width 0 reports only an error.
     */
    @Test
    public void fullScreenAndInterstitialAdsShowAndClose() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TTAdUtil ad = TTAdUtil.getInstance(a);
        ad.init(a);
        List<String> qp = new ArrayList<>(), cp = new ArrayList<>(), bad = new ArrayList<>();
        ad.showQpAd(a, "946000002", 1, log(qp), null);
        assertTrue(waitFor(5000, () -> qp.contains("close true")));
        ad.showCpAd(a, "946000003", 1, 300, 200, log(cp), null);
        assertTrue(waitFor(5000, () -> cp.contains("close true")));
        // The error is expected without a wait, from the call itself.
        ad.showCpAd(a, "946000003", 1, 0, 200, log(bad), null);
        assertEquals(List.of("show", "close true"), qp);
        assertEquals(List.of("show", "close true"), cp);
        assertEquals(List.of("error"), bad);
    }

    /**
     * Builds and draws custom views straight from code, then checks their callbacks, pixels and
     * layout params.
     */
    @Test
    public void unusedViewsBuildAndDraw() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // the exam question: the first pick is reported, later ones are not
        KsDaTiView ks = new KsDaTiView(a);
        a.setContentView(ks);
        List<String> picks = new ArrayList<>();
        ks.setGotoNextTimu(new IGotoKsNextTimu() {
            public void Success(int i) { picks.add("ok" + i); }
            public void Failed(int i) { picks.add("no" + i); }
        });
        // A two-option question with A as the answer; the empty options C and D are hidden.
        TiMuBean t = ti("1", "1");
        t.setTimu("apple");
        t.setOptiona("苹果");
        t.setOptionb("香蕉");
        t.setOptionc("");
        t.setOptiond("");
        t.setAnswer("A");
        t.setStype("xuanze");
        ks.setLevelData(t);
        settle(200);
        draw(ks, 320, 600);
        assertEquals(View.GONE, ks.findViewById(R.id.fl_optionc_content).getVisibility());
        // B is wrong, so Failed gets 1; the later click on A adds nothing.
        ks.findViewById(R.id.fl_optionb_content).performClick();
        ks.findViewById(R.id.fl_optiona_content).performClick();
        assertEquals(List.of("no1"), picks);
        // review of a stored wrong pick whose answer key names no shown option: marked wrong
        ks.setmBooleanIsKaoshiFinish(true);
        t.setAnswer("C");
        t.setTi_status(1);
        t.setUser_selectOption(0);
        ks.setLevelData(t);
        assertEquals(View.VISIBLE, ((ViewGroup) ks.findViewById(R.id.fl_optiona_content)).getChildAt(1).getVisibility());
        // the option row reports its state; changeSelected restyles it
        SelectOptionView row = new SelectOptionView(a, new AbstractMap.SimpleEntry<>("A", "苹果"));
        List<Boolean> states = new ArrayList<>();
        // Only the click is reported, as false. changeSelected restyles the row without calling
        // the listener, and the selected row draws #DAE7EA at its top.
        row.setmOnSelectOptionChanged(states::add);
        row.performClick();
        row.changeSelected(true);
        Bitmap b = draw(row, 320, 100);
        assertEquals(List.of(false), states);
        assertEquals(Color.parseColor("#DAE7EA"), b.getPixel(160, 5));
        // rings: the arc starts at the bottom (a full ring) or at 133 degrees (a gauge)
        List<String> done = new ArrayList<>();
        CircleProgressbar ring = new CircleProgressbar(a, rings());
        ring.setOnCountDownListener(() -> done.add("ring"));
        // Both countdowns are expected to end within the 500 ms settle below, the ring first.
        ring.setCountdownTime(300, 50);
        ring.startCountDown();
        KsCircleProgressbar gauge = new KsCircleProgressbar(a, rings());
        gauge.setOnCountDownListener(() -> done.add("gauge"));
        gauge.setCountdownTime(300, 100);
        gauge.startCountDown();
        settle(500);
        assertEquals(List.of("ring", "gauge"), done);
        b = draw(ring, 200, 200);
        // With a 12px ring in a 200px square, x = 5 and x = 195 lie on the ring: red on the left,
        // blue background on the right.
        assertEquals(Color.RED, b.getPixel(5, 100));
        assertEquals(Color.BLUE, b.getPixel(195, 100));
        b = draw(gauge, 200, 200);
        // The gauge draws red on the right and leaves the bottom centre (100, 195) transparent.
        assertEquals(Color.RED, b.getPixel(195, 100));
        assertEquals(0, b.getPixel(100, 195));
        // rounded corners clip the list; the fit layout draws its rounded background
        RoundRecyclerView list = new RoundRecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a, RecyclerView.VERTICAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View item = new View(a);
                item.setBackgroundColor(Color.RED);
                item.setLayoutParams(new ViewGroup.LayoutParams(200, 200));
                return new RecyclerView.ViewHolder(item) {};
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}
            public int getItemCount() { return 1; }
        });
        // A 50px radius cuts the corner pixel (1, 1) to transparent while the red item fills the
        // middle.
        list.setRoundRadius(50);
        b = draw(list, 200, 200);
        assertEquals(0, b.getPixel(1, 1));
        assertEquals(Color.RED, b.getPixel(100, 100));
        FitSizeRelativeLayout fit = new FitSizeRelativeLayout(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.corner_radius, "40px").addAttribute(R.attr.background_color, "#00FF00").build());
        // Same corner test for 40px corners, with the green background inside.
        b = draw(fit, 200, 200);
        assertEquals(0, b.getPixel(1, 1));
        assertEquals(Color.GREEN, b.getPixel(100, 100));
        // fit views given their params before they are added (a detached inflation) scale them once
        fit.setLayoutParams(new FrameLayout.LayoutParams(200, 200));
        // Params set before the view has a parent are scaled when it is added: 200 becomes
        // getFitScreenSizePx2Px(200).
        new FrameLayout(a).addView(fit);
        assertEquals(ScreenUtils.getFitScreenSizePx2Px(a, 200), fit.getLayoutParams().height);
        // the status-bar helpers take the status bar's height
        StatusBarView bar = new StatusBarView(a);
        // The 999px height is replaced by the status bar's height as the params are set.
        bar.setLayoutParams(new ViewGroup.LayoutParams(100, 999));
        assertEquals(StatusBarUtils.getStatusBarHeight(a), bar.getLayoutParams().height);
        StatusBarHolderView holder = new StatusBarHolderView(a);
        draw(holder, 320, 100);
        // The holder does not keep the exact 100px spec; its height is the status bar height plus
        // the fitted 100px.
        assertEquals(StatusBarUtils.getStatusBarHeight(a) + ScreenUtils.getFitScreenSizePx2Px(a, 100), holder.getHeight());
        // outlined and semi-bold text
        StrokeTextView stroke = new StrokeTextView(a, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "#FFFFFF").addAttribute(android.R.attr.textSize, "40px")
                .addAttribute(R.attr.stroke_color, "#FF0000").addAttribute(R.attr.stroke_width, "3px").build());
        stroke.setText("Hello");
        stroke.setTextColor(Color.WHITE);
        // White text with a 3px red stroke must leave strongly red pixels; white alone fails
        // hasRed because its green is 255.
        assertTrue(hasRed(draw(stroke, 200, 80)));
        TextMidBlodTextView mid = new TextMidBlodTextView(a);
        mid.setText("Hello");
        draw(mid, 200, 80);
        // After drawing, the paint style is FILL_AND_STROKE, which outlines and fills each glyph.
        assertEquals(Paint.Style.FILL_AND_STROKE, mid.getPaint().getStyle());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(200, 80);
        lp.leftMargin = 20;
        mid.setLayoutParams(lp);
        // Adding it to a LinearLayout fits both the width (200) and the left margin (20) in the
        // same params object.
        new LinearLayout(a).addView(mid);
        assertEquals(ScreenUtils.getFitScreenSizePx2Px(a, 200), lp.width);
        assertEquals(ScreenUtils.getFitScreenSizePx2Px(a, 20), lp.leftMargin);
    }

    /**
     * At xxhdpi the density is 3, so 35dp is 105px. In a 960×300 row the box colour reaches x =
     * 950 at the top, while y = 200, below the box, stays transparent.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void optionRowBoxSpansTheRowAtDensityThree() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SelectOptionView row = new SelectOptionView(a, new AbstractMap.SimpleEntry<>("A", "苹果"));
        // the box fills the width and is 35dp high; the spacer, not the box, takes the weight
        Bitmap b = draw(row, 960, 300);
        assertEquals(Color.parseColor("#F7F6F2"), b.getPixel(950, 5));
        assertEquals(0, b.getPixel(480, 200));
    }

    @Test
    public void md5AndNetwork() {
        // The first value is the standard MD5 of "abc" as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.MD5("abc"));
        assertEquals("a23b6acaf0e8eed75b547c90b3177756", Md5Util.MD5("单词"));
        Context c = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE));
        // only a connected wifi or mobile network counts
        cm.setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, net(ConnectivityManager.TYPE_ETHERNET, "ETHERNET", true));
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, net(ConnectivityManager.TYPE_WIFI, "WIFI", false));
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, net(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        assertFalse(NetworkUtil.isNetworkAvailable(c));
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, net(ConnectivityManager.TYPE_MOBILE, "MOBILE", true));
        assertTrue(NetworkUtil.isNetworkAvailable(c));
    }

    private static NetworkInfo net(int type, String name, boolean connected) {
        // An available NetworkInfo of the given type, connected or not, for the shadow
        // connectivity manager.
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, connected);
        ReflectionHelpers.setField(info, "mTypeName", name);//Robolectric leaves the type name out
        return info;
    }

    private static TiMuBean ti(String tid, String lv) {
        // A question bean with only tid and level set, which is all the table and view checks need
        // as keys.
        TiMuBean t = new TiMuBean();
        t.setTid(tid);
        t.setLv(lv);
        return t;
    }

    private static AttributeSet rings() {
        // Red ring, blue ring background and a 12px width for both ring views.
        return Robolectric.buildAttributeSet().addAttribute(R.attr.ringColor, "#FF0000")
                .addAttribute(R.attr.ringBgColor, "#0000FF").addAttribute(R.attr.ringWidth, "12px").build();
    }

    private static IonShowAdStatus log(List<String> events) {
        // Records each ad callback as a short string so whole sequences can be compared.
        return new IonShowAdStatus() {
            public void onAdError(String codeid) { events.add("error"); }
            public void onTimeOut(String codeid) { events.add("timeout"); }
            public void onAdShow(String codeid) { events.add("show"); }
            public void onAdClick(String codeid, int clickTimes) { events.add("click"); }
            public void onAdClose(boolean canReward, String codeid) { events.add("close " + canReward); }
        };
    }

    /** Measures, lays out and draws the view into a bitmap. */
    private static Bitmap draw(View v, int w, int h) throws InterruptedException {
        // Exact specs ask for w×h; the bitmap then takes the size the view actually laid out.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        // 100 ms of looper time lets posted work run before drawing.
        settle(100);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static boolean hasRed(Bitmap b) {
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int p = b.getPixel(x, y);
                // The thresholds accept anti-aliased edges: strongly red, little green, mostly
                // opaque.
                if (Color.red(p) > 200 && Color.green(p) < 100 && Color.alpha(p) > 200) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) throws InterruptedException {
        root.findViewById(id).performClick();
        // Lets posted click handling run before the next check.
        settle(100);
    }
}

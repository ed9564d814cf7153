/*
 * Runs the VIP purchase flow end to end. A locked category card leads to the VIP page, then
 * through login, a payment the server reports as unpaid and one the test marks paid, and finally
 * to VIP shown on the mine tab and the card's lock gone. The second test makes the server's first
 * ware unbuyable and checks ware selection, the sold-out message and the agreement-then-confirm
 * steps before any order. It ends with the customer-service and agreement links. Server data is
 * edited before startApp, so the app reads the changed values.
 */
package com.lz.localgameetbdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lz.localgameetbdc.activity.CzVipActivity;
import com.lz.localgameetbdc.activity.DCKListActivity;
import com.lz.localgameetbdc.activity.IndexActivity;
import com.lz.localgameetbdc.activity.WebViewActivity;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.UserAccountUtil;
import com.lz.localgameetbdc.view.CheckBoxView;
import com.lz.localgameetbdc.wxapi.WXEntryActivity;
import com.lz.localgameetbdc.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VipTest extends AppTest {

    @Test
    public void lockedCardOpensVipPagePaidOnlyWhenTheTestPays() throws Exception {
        // Login and pay below are expected to hand off to the WeChat entry activities.
        installWeChat();
        // With "0" the buy button orders at once, skipping the confirm float that vipPageRules
        // goes through.
        server.data.getAsJsonObject("appConfig").addProperty("show_pay_confirm", "0");
        IndexActivity index = startApp();
        View number = card("数字");
        assertEquals(View.VISIBLE, number.findViewById(R.id.iv_vip_suo).getVisibility());
        click(number.findViewById(R.id.ll_root_view));
        click(find(R.id.ll_vipjiesuo));
        CzVipActivity vip = startNext(index, CzVipActivity.class).get();
        // The wares load asynchronously, so the page is read only once the first ware's name is
        // set.
        assertTrue(waitFor(5000, () -> "月度会员".equals(text(vip, R.id.tv_name_cz1))));
        assertEquals("¥ 18", text(vip, R.id.tv_old_price_cz1));
        // The old price is drawn struck through.
        assertTrue((((TextView) vip.findViewById(R.id.tv_old_price_cz1)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // not logged in: the login float; logging in through it closes it
        click(vip.findViewById(R.id.fl_lijikaitong));
        // Not yet logged in, so the buy button opens this login float instead of ordering.
        View login = vip.findViewById(R.id.fl_float);
        ((CheckBoxView) login.findViewById(R.id.cb_xieyi)).setChecked(true);
        click(login.findViewById(R.id.tv_login));
        startNext(vip, WXEntryActivity.class);
        // The float hides only once the login handed to WXEntryActivity has completed.
        assertTrue(waitFor(5000, () -> login.getVisibility() == View.GONE));
        // the pay stand-in and the server answer unpaid
        click(vip.findViewById(R.id.fl_lijikaitong));
        // An order id on the server shows that the page has placed an order.
        assertTrue(waitFor(5000, () -> server.lastOrderId() != null));
        startNext(vip, WXPayEntryActivity.class);
        assertTrue(waitFor(5000, () -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        // An unpaid order grants no VIP and leaves the page open for another try.
        assertFalse(UserAccountUtil.canUseVip(vip));
        assertFalse(vip.isFinishing());
        // the test's own payment
        settle(3100);
        // Kept so that the next order can be told apart by a new id.
        String unpaid = server.lastOrderId();
        click(vip.findViewById(R.id.fl_lijikaitong));
        assertTrue(waitFor(5000, () -> !unpaid.equals(server.lastOrderId())));
        // Only an order the test marks paid counts as paid when the pay result is checked.
        server.markPaid(server.lastOrderId());
        startNext(vip, WXPayEntryActivity.class);
        // After a paid order the VIP page finishes itself.
        assertTrue(waitFor(5000, vip::isFinishing));
        assertTrue(UserAccountUtil.canUseVip(vip));
        // The index then opens the number category, the card that led to the VIP page.
        assertEquals("number", startNext(index, DCKListActivity.class).get().getIntent().getStringExtra("dcktype"));
        // badge on the mine tab, locks open on the word-card tab
        click(find(R.id.rl_menu_mine));
        assertTrue(waitFor(5000, () -> find(R.id.ll_vip_dqtime) != null));
        ImageView zuan = find(R.id.iv_nickname_zuan);
        // The mine tab shows the VIP diamond, checked by the resource it was created from.
        assertEquals(R.mipmap.mine_vip_s, shadowOf(zuan.getDrawable()).getCreatedFromResId());
        click(find(R.id.rl_menu_index));
        // Back on the index tab the cards reload with the number card's lock hidden.
        assertTrue(waitFor(5000, () -> card("数字") != null && card("数字").findViewById(R.id.iv_vip_suo).getVisibility() == View.GONE));
    }

    @Test
    public void vipPageRules() throws Exception {
        installWeChat();
        // Made unbuyable before startApp, so the page receives it that way.
        JsonObject first = server.data.getAsJsonArray("wares").get(0).getAsJsonObject();
        first.addProperty("canbuy", "0");
        first.addProperty("buymsg", "月度会员已售罄");
        IndexActivity index = startApp();
        // Logged in, so the buy button goes straight to the agreement and confirm steps.
        SharedPreferencesUtil.getInstance(index).setIsWxLogin(true);
        click(find(R.id.iv_user_zuan));
        CzVipActivity vip = startNext(index, CzVipActivity.class).get();
        assertTrue(waitFor(5000, () -> "终身会员".equals(text(vip, R.id.tv_name_cz3))));
        // the first buyable ware is preselected; a tap selects another
        assertEquals(0xffff8811, ((TextView) vip.findViewById(R.id.tv_name_cz2)).getCurrentTextColor());
        // An unbuyable ware can still be selected; the check comes only when buying.
        click(vip.findViewById(R.id.fl_cz1));
        assertEquals(0xffff8811, ((TextView) vip.findViewById(R.id.tv_name_cz1)).getCurrentTextColor());
        assertEquals(0xff469836, ((TextView) vip.findViewById(R.id.tv_name_cz2)).getCurrentTextColor());
        // canbuy "0": its message, no order
        click(vip.findViewById(R.id.fl_lijikaitong));
        // The ware's buymsg is shown and no order is placed.
        assertEquals("月度会员已售罄", ShadowToast.getTextOfLatestToast());
        // show_pay_confirm "1": the agreement box, then the confirm float, then the order
        click(vip.findViewById(R.id.fl_cz2));
        click(vip.findViewById(R.id.fl_lijikaitong));
        // With the agreement box unticked, buying stops at this message.
        assertEquals("请先同意会员服务协议", ShadowToast.getTextOfLatestToast());
        ((CheckBoxView) vip.findViewById(R.id.cb_xieyi)).setChecked(true);
        click(vip.findViewById(R.id.fl_lijikaitong));
        // The confirm float shows the selected ware's price and name, and no order exists until it
        // is confirmed.
        assertEquals("68", text(vip, R.id.tv_money));
        assertEquals("年度会员", text(vip, R.id.tv_des));
        assertEquals(null, server.lastOrderId());
        click(vip.findViewById(R.id.tv_confirm));
        assertTrue(waitFor(5000, () -> server.lastOrderId() != null));
        // Confirming places the order and starts the pay activity.
        assertEquals(WXPayEntryActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        // customer service opens WeChat; the agreements open in the web page
        click(vip.findViewById(R.id.iv_kefu));
        // Customer service starts an intent for the WeChat package.
        assertEquals("com.tencent.mm", shadowOf(vip).getNextStartedActivity().getPackage());
        click(vip.findViewById(R.id.tv_huiyuanxieyi_confirm));
        // The member agreement is a server page whose URL carries the user id.
        assertTrue(startNext(vip, WebViewActivity.class).get().getIntent().getStringExtra("url").contains("vip_fwxy.aspx?userid="));
        click(vip.findViewById(R.id.tv_yonghuxieyi));
        // The user agreement is a bundled asset.
        assertEquals("file:///android_asset/yonghuxieyi.html", startNext(vip, WebViewActivity.class).get().getIntent().getStringExtra("url"));
    }

    private static String text(Activity a, int id) {
        // Reads a TextView's current text as a plain String.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(View v) throws InterruptedException {
        assertNotNull(v);
        v.performClick();
        // Lets work that the click posts run before the next step.
        settle(600);
    }
}

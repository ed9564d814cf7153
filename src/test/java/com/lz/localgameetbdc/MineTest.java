/*
 * Drives the mine tab and the screens it leads to through whole user flows. Each test starts the
 * app, clicks views by id, runs the main looper and checks texts, image resources, toasts and
 * saved preferences. Logins go through the agreement tick and WXEntryActivity. VIP comes from an
 * order created and marked paid on the test server. Logout, feedback and account deletion are
 * checked on screen and in what SharedPreferencesUtil or the server holds afterwards. Both click
 * helpers end by settling the looper for 600 ms, so posted work and replies land before the next
 * assertion.
 */
package com.lz.localgameetbdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameetbdc.activity.AboutUsActivity;
import com.lz.localgameetbdc.activity.AccountActivity;
import com.lz.localgameetbdc.activity.CzVipActivity;
import com.lz.localgameetbdc.activity.FanKuiActivity;
import com.lz.localgameetbdc.activity.IndexActivity;
import com.lz.localgameetbdc.activity.SettingActivity;
import com.lz.localgameetbdc.activity.WebViewActivity;
import com.lz.localgameetbdc.activity.ZhuXiaoActivity;
import com.lz.localgameetbdc.bean.BookDcBean;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.db.DbService;
import com.lz.localgameetbdc.view.CheckBoxView;
import com.lz.localgameetbdc.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MineTest extends AppTest {

    /**
     * Follows the mine tab from logged out to logged in to VIP: word count, login button, avatar,
     * VIP diamond and expiry date, then the same data on the settings page.
     */
    @Test
    public void mineTabShowsAccount() throws Exception {
        IndexActivity index = startApp();
        // One stored word record (wid 1, njid 1) is written before the tab opens, so the word-book
        // count reads 1 instead of 0.
        BookDcBean word = new BookDcBean();
        word.setWid("1");
        word.setNjid("1");
        DbService.getInstance().insertBookMX(index, word);
        click(R.id.rl_menu_mine);
        assertEquals("未登录", text(R.id.tv_nickname));
        assertEquals("立即登录", text(R.id.tv_login_logout_btn));
        assertEquals("1", text(R.id.tv_dcb_count));

        loginFromMine(index);
        assertEquals("退出登录", text(R.id.tv_login_logout_btn));
        assertTrue(text(R.id.tv_nickname).startsWith("微信用户"));
        // The avatar arrives after login, so the test polls for up to 3 s until the image is no
        // longer the default mine_mrtx.
        assertTrue(waitFor(3000, () -> resOf(R.id.iv_user_head) != R.mipmap.mine_mrtx));
        assertEquals(R.mipmap.mine_vip_gray, resOf(R.id.iv_nickname_zuan));

        payVip();
        // Switching to the index tab and back makes the mine tab show again and pick up the paid
        // VIP state.
        click(R.id.rl_menu_index);
        click(R.id.rl_menu_mine);
        assertTrue(waitFor(3000, () -> resOf(R.id.iv_nickname_zuan) == R.mipmap.mine_vip_s));
        // Ware 1 lasts 31 days, so the expected date is now plus 31 × 86 400 000 = 2 678 400 000
        // ms, formatted as yyyy-MM-dd.
        String expire = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 31 * 86400000L));
        assertEquals(expire, text(R.id.tv_vip_dqtime));
        // A fresh settings page shows the same expiry with the "到期: " prefix and the v_2 badge.
        Robolectric.buildActivity(SettingActivity.class).setup();
        assertTrue(waitFor(3000, () -> ("到期: " + expire).equals(text(R.id.tv_vip_date))));
        assertEquals(R.mipmap.v_2, resOf(R.id.iv_top_user_vip));
        assertTrue(text(R.id.tv_top_nick_name).startsWith("微信用户"));
    }

    /**
     * Checks the two preconditions of a WeChat login, a ticked agreement and an installed client,
     * from the mine tab, the settings page and the pay float on the VIP page.
     */
    @Test
    public void wxLoginNeedsAgreementAndWeChat() throws Exception {
        IndexActivity index = startApp();
        click(R.id.rl_menu_mine);
        click(R.id.tv_login_logout_btn);
        // Without the tick, the click only toasts the agreement reminder. toast() also clears it,
        // so the next check sees only a newer toast.
        assertEquals("请先勾选同意用户协议与隐私政策", toast());
        click(R.id.cb_xieyi);
        click(R.id.tv_login_logout_btn);
        // WeChat is not installed yet at this point, so the ticked click fails with the no-client
        // toast.
        assertEquals("您的设备未安装微信客户端", toast());

        // from settings
        installWeChat();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(R.id.tv_bottom_login);
        assertEquals("请先勾选同意用户协议与隐私政策", toast());
        click(R.id.fl_yinsi_check_box);
        click(R.id.tv_bottom_login);
        // The login then completes in WXEntryActivity, and the settings header and logout button
        // confirm it.
        startNext(settings, WXEntryActivity.class);
        assertTrue(waitFor(5000, () -> text(R.id.tv_top_nick_name).startsWith("微信用户")));
        assertTrue(find(R.id.tv_bottom_logout).isShown());

        // from the pay float on the VIP page, logged out again
        SharedPreferencesUtil.getInstance(index).setIsWxLogin(false);
        // Clearing only the local flag makes the app treat the user as logged out for the pay
        // float below.
        settings.finish();
        click(R.id.fl_vip_content);
        CzVipActivity vip = startNext(index, CzVipActivity.class).get();
        // Settles 1 s more so the VIP page's startup work has run before fl_lijikaitong is
        // clicked.
        settle(1000);
        click(R.id.fl_lijikaitong);
        View payFloat = vip.findViewById(R.id.fl_float);
        click(payFloat.findViewById(R.id.tv_login));
        assertEquals("请先勾选同意用户协议与隐私政策", toast());
        click(payFloat.findViewById(R.id.cb_xieyi));
        click(payFloat.findViewById(R.id.tv_login));
        startNext(vip, WXEntryActivity.class);
        // A successful login closes the float and sets the saved login flag.
        assertTrue(waitFor(5000, () -> !payFloat.isShown()));
        assertTrue(SharedPreferencesUtil.getInstance(index).getIsWxLogin());
    }

    /**
     * A CheckBoxView whose src is a shape drawable rather than a bitmap must still toggle, and
     * must keep that drawable as a GradientDrawable after the click.
     */
    @Test
    public void agreementTickTakesANonBitmapImage() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CheckBoxView tick = new CheckBoxView(a, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "@drawable/bg_fankui_upload").build());
        tick.performClick();
        assertTrue(tick.isChecked() && tick.getDrawable() instanceof GradientDrawable);
    }

    /**
     * Logs out first from settings, which clears the saved flag and shows the logged-out header
     * and login button, then logs out from the mine tab.
     */
    @Test
    public void logoutFromMineAndSettings() throws Exception {
        IndexActivity index = startApp();
        click(R.id.rl_menu_mine);
        loginFromMine(index);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(waitFor(3000, () -> text(R.id.tv_top_nick_name).startsWith("微信用户")));
        click(R.id.tv_bottom_logout);
        assertFalse(SharedPreferencesUtil.getInstance(index).getIsWxLogin());
        assertTrue(find(R.id.ll_top_not_login_info).isShown());
        assertTrue(find(R.id.tv_bottom_login).isShown());
        settings.finish();

        // settings logged out locally only: the server still knows the login, mine logs out through it
        SharedPreferencesUtil.getInstance(index).setIsWxLogin(true);
        // Leaving and reopening the tab makes it read the restored flag and show the logged-in
        // state again.
        click(R.id.rl_menu_index);
        click(R.id.rl_menu_mine);
        click(R.id.tv_login_logout_btn);
        // The mine tab resets only after the reply, so the nickname is polled for up to 3 s.
        assertTrue(waitFor(3000, () -> "未登录".equals(text(R.id.tv_nickname))));
        assertEquals("立即登录", text(R.id.tv_login_logout_btn));
        assertFalse(SharedPreferencesUtil.getInstance(index).getIsWxLogin());
    }

    /**
     * Walks the settings page links: share and copy, the two agreement pages, feedback, about, and
     * the account page that only the logged-in header opens.
     */
    @Test
    public void settingsPageLinks() throws Exception {
        IndexActivity index = startApp();
        click(R.id.rl_menu_mine);
        click(R.id.iv_setting);
        SettingActivity settings = startNext(index, SettingActivity.class).get();
        // The starting intent is kept so that a second settings page can be built with it after
        // the login flag changes.
        Intent intent = settings.getIntent();
        assertTrue(find(R.id.ll_top_not_login_info).isShown());

        click(R.id.iv_share);
        click(R.id.ll_copy);
        ClipboardManager cm = (ClipboardManager) index.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the share text on the clipboard and shows the success panel, which iv_close
        // dismisses.
        assertEquals("每天学几个英语单词，一起来打卡吧！", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(find(R.id.ll_success_des).isShown());
        click(R.id.iv_close);

        click(R.id.tv_yonghuxieyi);
        // Both agreement pages open WebViewActivity with an asset file URL in the "url" extra.
        assertEquals("file:///android_asset/yonghuxieyi.html", startNext(settings, WebViewActivity.class).get().getIntent().getStringExtra("url"));
        click(R.id.fl_yszc);
        assertEquals("file:///android_asset/yinsizhengce.html", startNext(settings, WebViewActivity.class).get().getIntent().getStringExtra("url"));
        click(R.id.fl_fkyj);
        startNext(settings, FanKuiActivity.class);
        click(R.id.fl_gywm);
        startNext(settings, AboutUsActivity.class);

        SharedPreferencesUtil.getInstance(index).setIsWxLogin(true);
        // A new settings instance is built after setting the flag, so it shows the logged-in
        // header that opens the account page.
        settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        click(R.id.ll_top_has_login_info);
        startNext(settings, AccountActivity.class);
    }

    /**
     * Feedback is refused while empty, counts spaces in its length, and reaches the server
     * trimmed.
     */
    @Test
    public void feedbackReachesServer() throws Exception {
        startApp();
        FanKuiActivity fankui = Robolectric.buildActivity(FanKuiActivity.class).setup().get();
        TextView upload = find(R.id.tv_upload);
        click(upload);
        assertEquals("意见和建议不能为空", toast());
        EditText edit = find(R.id.et_fankui);
        edit.setText("  ");
        // Two spaces count as length 2, yet the upload button keeps its first colour 0x807ab86e.
        assertEquals("2", text(R.id.tv_text_length));
        assertEquals(0x807ab86e, ((GradientDrawable) upload.getBackground()).getColor().getDefaultColor());
        edit.setText(" 单词太少 ");
        // " 单词太少 " is four characters plus two spaces, so length 6; non-blank text switches the
        // button to 0xff83cb75.
        assertEquals("6", text(R.id.tv_text_length));
        assertEquals(0xff83cb75, ((GradientDrawable) upload.getBackground()).getColor().getDefaultColor());
        click(upload);
        // A successful upload finishes the activity, and the server has stored the text without
        // its outer spaces.
        assertTrue(waitFor(3000, fankui::isFinishing));
        assertEquals("[单词太少]", server.feedbacks.toString());
        assertEquals("提交成功，感谢您的反馈", toast());
    }

    /**
     * Deletes the account through the account page and ZhuXiaoActivity, then checks the cleared
     * login, the results passed back, and a later WeChat login.
     */
    @Test
    public void accountDeletion() throws Exception {
        IndexActivity index = startApp();
        click(R.id.rl_menu_mine);
        loginFromMine(index);
        click(R.id.fl_grzl);
        AccountActivity account = startNext(index, AccountActivity.class).get();
        click(R.id.ll_zhuxiao);
        // The started intent is read before startNext, so that the same request can be answered
        // with receiveResult below.
        Intent toZhuxiao = shadowOf(account).peekNextStartedActivity();
        ZhuXiaoActivity zhuxiao = startNext(account, ZhuXiaoActivity.class).get();
        // The first button shows a warning whose text starts with "请谨记"; tv_btn1 confirms it.
        click(R.id.tv_start_zhuxiao);
        assertTrue(text(R.id.tv_des).startsWith("请谨记"));
        click(R.id.tv_btn1);
        // The null check keeps the poll going while tv_des cannot be found, until the success text
        // appears.
        assertTrue(waitFor(3000, () -> find(R.id.tv_des) != null && "感谢使用，您的账号已注销成功！".equals(text(R.id.tv_des))));
        click(R.id.tv_btn1);
        // Closing the success dialog clears the login flag, sets the token to an empty string and
        // finishes ZhuXiaoActivity with RESULT_OK.
        assertFalse(SharedPreferencesUtil.getInstance(index).getIsWxLogin());
        assertEquals("", SharedPreferencesUtil.getInstance(index).getToken());
        assertEquals(Activity.RESULT_OK, shadowOf(zhuxiao).getResultCode());
        assertTrue(zhuxiao.isFinishing());
        // The OK result and its intent are handed to the account page by hand, and receiving them
        // makes that page finish.
        shadowOf(account).receiveResult(toZhuxiao, Activity.RESULT_OK, shadowOf(zhuxiao).getResultIntent());
        assertTrue(account.isFinishing());
        // a WeChat login afterwards makes a new account
        click(R.id.tv_login_logout_btn);
        startNext(index, WXEntryActivity.class);
        assertTrue(waitFor(5000, () -> SharedPreferencesUtil.getInstance(index).getIsWxLogin()));
    }

    /**
     * Installs WeChat, ticks the agreement, clicks login, lets WXEntryActivity run and waits up to
     * 5 s for the WeChat nickname.
     */
    private void loginFromMine(IndexActivity index) throws Exception {
        installWeChat();
        click(R.id.cb_xieyi);
        click(R.id.tv_login_logout_btn);
        startNext(index, WXEntryActivity.class);
        assertTrue(waitFor(5000, () -> text(R.id.tv_nickname).startsWith("微信用户")));
    }

    /** The test's own payment: an order for ware 1 (31 days) on the server, marked paid there. */
    private void payVip() throws Exception {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        HttpURLConnection c = (HttpURLConnection) new URL(server.url + "/miniapp/com/vip/pay/wx/createOrder.ashx").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The form body carries the saved user id and token, so this works only after a login.
            out.write(("waresid=1&userid=" + sp.getUserid() + "&token=" + sp.getToken()).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the reply sends the request and waits for it, so the order exists on the server
        // before it is marked paid.
        c.getInputStream().close();
        server.markPaid(server.lastOrderId());
    }

    /**
     * Returns the latest toast text and resets the shadow, so each toast is read at most once.
     */
    private static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /**
     * Gives the resource id that an ImageView's drawable was created from, so images are compared
     * by resource rather than by pixels.
     */
    private static int resOf(int id) {
        return shadowOf(((ImageView) find(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private static void click(int id) throws InterruptedException {
        View v = find(id);
        // Fails with the id in the message when no view is found, instead of a
        // NullPointerException in click(View).
        assertNotNull("no view " + id, v);
        click(v);
    }

    private static void click(View v) throws InterruptedException {
        v.performClick();
        settle(600);
    }
}

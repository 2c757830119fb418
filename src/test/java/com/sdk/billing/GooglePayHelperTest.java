/*
 * Drives GooglePayHelper against the billing stubs and checks two logs. The helper's own messages
 * go under the GooglePay tag, and each script the stub bridge would have run in the game's JS goes
 * under the bridge TAG. Every test starts from an activity that went through onCreate, so the
 * static helper in AppActivity exists.
 */
package com.sdk.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePayHelperTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Wraps one purchase parsed from JSON in a list. Token, payload and productId are fixed, so
     * only orderId, purchaseState and acknowledged vary between calls.
     */
    private static List<Purchase> purchase(String orderId, int state, boolean acknowledged) throws Exception {
        return Arrays.asList(new Purchase("{\"orderId\":\"" + orderId + "\",\"purchaseToken\":\"tok\",\"developerPayload\":\"dev\","
                + "\"productId\":\"gem_pack\",\"purchaseState\":" + state + ",\"acknowledged\":" + acknowledged + "}"));
    }

    @Test
    public void startPurchaseLaunchesTheFlowForTheSkuAndLogsTheCancel() {
        AppActivity.startPurchase("gem_pack");

        List<String> logs = logs("GooglePay");
        assertTrue(logs.toString(), logs.contains("发起购买 支付 sku:gem_pack"));
        // The stub's billing flow ends in response code 1 with no purchases, so the helper's last
        // message is its cancel message and nothing reaches JS.
        assertEquals("取消支付", logs.get(logs.size() - 1));
        assertTrue(logs(Cocos2dxJavascriptJavaBridge.TAG).isEmpty());
    }

    @Test
    public void onlyAPaidUnacknowledgedPurchaseIsConsumedAndSentToTheGame() throws Exception {
        GooglePayHelper helper = new GooglePayHelper();
        helper.setActivity(activity);
        helper.startPurchase("gem_pack");

        // First a purchase in state 1 that is already acknowledged, then one in state 2 that is
        // unacknowledged: each logs its own message, and neither is sent to the game.
        helper.onPurchasesUpdated(new BillingResult(0), purchase("a", 1, true));
        helper.onPurchasesUpdated(new BillingResult(0), purchase("b", 2, false));
        assertTrue(logs("GooglePay").containsAll(Arrays.asList("已确认过物品", "未完成支付")));
        assertTrue(logs(Cocos2dxJavascriptJavaBridge.TAG).isEmpty());

        // The orderId parses to GPA.1"2'3. In the expected script the JSON escapes the double
        // quote as \"; the JS string then doubles that backslash and escapes the single quote, and
        // it carries only orderId, token, payload and productId.
        helper.onPurchasesUpdated(new BillingResult(0), purchase("GPA.1\\\"2'3", 1, false));
        assertTrue(logs("GooglePay").contains("消耗品 Token:tok"));
        assertEquals(Arrays.asList("cc.LL.nativeApi.onSaveHistoryPurchase('{\"orderId\":\"GPA.1\\\\\"2\\'3\","
                        + "\"purchaseToken\":\"tok\",\"developerPayload\":\"dev\",\"productId\":\"gem_pack\"}')"),
                logs(Cocos2dxJavascriptJavaBridge.TAG));
    }

    @Test
    public void queryPurchasesWaitsForBillingThenFindsNoneOwned() {
        AppActivity.queryPurchases();
        // queryPurchases logs nothing before startPurchase has run. Afterwards it logs code 0 and
        // the stub's empty list.
        assertTrue(logs("GooglePay").isEmpty());

        AppActivity.startPurchase("gem_pack");
        AppActivity.queryPurchases();

        List<String> logs = logs("GooglePay");
        assertEquals("queryPurchase code = 0 getPurchasesList = []", logs.get(logs.size() - 1));
        assertTrue(logs(Cocos2dxJavascriptJavaBridge.TAG).isEmpty());
    }
}

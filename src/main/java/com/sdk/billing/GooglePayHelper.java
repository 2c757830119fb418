/*
 * Runs a one-item Google Play in-app purchase and hands finished purchases to the Cocos2d-x
 * JavaScript side. setActivity must be called first. startPurchase then builds a BillingClient
 * with this object as listener, connects, looks up the SKU and launches the billing flow. Results
 * arrive in onPurchasesUpdated, and queryPurchases replays owned items through the same
 * handlePurchase path. That path consumes each unacknowledged item and, once consumption succeeds,
 * passes the purchase as JSON to a JavaScript function on the GL thread.
 */
package com.sdk.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GooglePayHelper implements PurchasesUpdatedListener {
    private AppActivity activity;
    /**
     * Null until the first startPurchase. Each later call replaces it with a new client, which
     * every other method then uses.
     */
    private BillingClient billingClient;

    /**
     * 02-支付操作回调
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.i("GooglePay", "02-支付操作回调");
        // response code 0: OK
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            // 支付成功
            Log.i("GooglePay", "支付成功");
            for (Purchase purchase:purchases){
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == 1) {
            // Handle an error caused by a user cancelling the purchase flow.
            Log.i("GooglePay", "取消支付");
        } else {
            // Handle any other error codes.
            Log.i("GooglePay", "支付操作回调 .getResponseCode()：" + billingResult.getResponseCode());
        }
    }

    /**
     * 03-物品处理
     */
    void handlePurchase(final Purchase purchase) {
        Log.i("GooglePay", "03-物品处理");
        // purchase state 1: purchased
        if (purchase.getPurchaseState() == 1) {
            // 未经核实的交易
            if (!purchase.isAcknowledged()) {

                // 1.orderId; 2.purchaseToken; 3.developerPayload; 4.productId
                String format = "{\"orderId\":\"%s\",\"purchaseToken\":\"%s\",\"developerPayload\":\"%s\",\"productId\":\"%s\"}";
                // Each field is escaped for a double-quoted JSON value, then the whole JSON is
                // escaped again for a single-quoted JS literal. For example, an orderId a"b
                // becomes a\"b in the JSON and a\\"b in the script, which JavaScript reads back as
                // a\"b. A null field stays null, and %s writes the text null.
                final String jsonStr = String.format(format, escapeJson(purchase.getOrderId()), escapeJson(purchase.getPurchaseToken()),
                        escapeJson(purchase.getDeveloperPayload()), escapeJson(purchase.getSku()));
                final String script = String.format("cc.LL.nativeApi.onSaveHistoryPurchase('%s')", escapeJsString(jsonStr));

                // 消耗物品
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // Consuming lets the item be bought again. Only a consume result of 0 triggers the
                // script; any other result just logs the token.
                billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String outToken) {
                        Log.i("GooglePay", "消耗品 Token:" + outToken);
                        if (billingResult.getResponseCode() == 0) {
                            // The JavaScript engine is reached on the Cocos2d-x GL thread rather
                            // than on the billing callback's thread. Exceptions from the script
                            // are printed, not rethrown.
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // access cocos2dx framework
                                    try {
                                        Cocos2dxJavascriptJavaBridge.evalString(script);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                // 已确认过物品
                Log.i("GooglePay", "已确认过物品");
            }
        } else if (purchase.getPurchaseState() == 2) {
            // 处在支付状态 未处理
            Log.i("GooglePay", "未完成支付");
        } else {
            Log.i("GooglePay", "物品处理 getPurchaseState:" + purchase.getPurchaseState());
        }
    }

    // Escapes a value placed inside a double-quoted JSON string
    private static String escapeJson(String value) {
        // Null is returned as is, so the caller's %s prints the word null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    // Escapes text placed inside a single-quoted JavaScript string
    private static String escapeJsString(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * 01—开启谷歌支付
     */
    public void startPurchase(final String sku) {
        Log.i("GooglePay", "01—开启谷歌支付");
        // 建立连接
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Disconnection is only logged and no reconnection is attempted, so the next
                // attempt needs another startPurchase.
                Log.i("GooglePay", "建立连接失败回调");
            }
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                Log.i("GooglePay", "建立连接回调 getResponseCode() ：" + responseCode);
                // The SKU query and flow launch go ahead only after a setup code of 0. Any other
                // code ends the attempt after logging.
                if (responseCode == 0) {
                    // 1.创建skuList
                    List<String> skuList = new ArrayList<>();
                    skuList.add(sku);
                    // 2.获取内购物品
                    SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                    builder.setSkusList(skuList).setType("inapp");
                    billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                            int responseCode1 = billingResult.getResponseCode();
                            Log.i("GooglePay", "开启谷歌支付 getResponseCode() ：" + responseCode1);
                            if (responseCode1 == 0) {
                                Log.i("GooglePay", "开启谷歌支付 获取商品列表" + list.toString());
                                // The query asked for the one SKU, so at most one flow is normally
                                // launched. An empty list launches nothing.
                                for (SkuDetails ski : list) {
                                    Log.i("GooglePay", "发起购买 支付 sku:" + ski.getSku());
                                    BillingFlowParams p = BillingFlowParams.newBuilder().setSkuDetails(ski).build();
                                    billingClient.launchBillingFlow(activity, p);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    public void setActivity(AppActivity activity) {
        this.activity = activity;
    }

    public boolean isBillingReady() {
        // True once any startPurchase has built a client, whether or not its connection has
        // finished.
        return billingClient != null;
    }

    public void queryPurchases() {
        if (!isBillingReady()) {
            return;
        }
        // Owned in-app purchases are read synchronously and each is sent through handlePurchase.
        // Items bought but not consumed earlier are therefore consumed and reported on this call.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
        Log.e("GooglePay", "queryPurchase code = " + purchasesResult.getResponseCode() + " getPurchasesList = " + purchasesResult.getPurchasesList());
        if ((purchasesResult.getResponseCode() == 0) && !purchasesResult.getPurchasesList().isEmpty()) {
            for (Purchase purchase : purchasesResult.getPurchasesList()) {
                handlePurchase(purchase);
            }
        }
    }
}

package com.dorlevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cz.mifi.wxapi.WXPayEntryActivity;
import com.dorlevel.AppTestBase;
import com.dorlevel.html.CzWebViewActivity;
import com.uull.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 16: a shop page's czmifi://recharge links through the order request to each pay stand-in. */
public class RechargeJobTest extends AppTestBase {

    private CzWebViewActivity page;

    @After
    public void resetPay() {
        // Null restores PayTask's cancelled reply, status 6001, for the next test.
        PayTask.setResult(null);
        SchemeHandler.toastEnabled = null;
        SchemeHandler.callbackUrl = null;
    }

    private void openShop() {
        loggedIn();
        Intent in = new Intent(app, CzWebViewActivity.class).putExtra("AboutBusiness",
                new String[] {"流量商城", "", backend.baseUrl() + "/www/shop.html"});
        page = Robolectric.buildActivity(CzWebViewActivity.class, in).setup().get();
    }

    /** Taps a buy link of the page, as its web-view client gets it. */
    private void buy(String flag, String paytype, String goods, String value, String orderType) {
        // Values go into the query unencoded, so none of them may hold & or =.
        page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, "czmifi://recharge?flag=" + flag
                + "&paytype=" + paytype + "&goodsvalue=" + value + "&goodsid=" + goods + "&orderType=" + orderType
                + "&toast=true");
    }

    private List<Intent> payResults() {
        List<Intent> all = shadowOf(app).getBroadcastIntents();
        // Only com.pay.result broadcasts count, so the indexes the tests read follow the payments.
        all.removeIf(i -> !"com.pay.result".equals(i.getAction()));
        return all;
    }

    private JSONObject lastOrder() {
        List<JSONObject> orders = backend.orders();
        return orders.get(orders.size() - 1);
    }

    @Test
    public void eachPayTypeOrdersAndEndsUnpaid() throws Exception {
        openShop();
        // a price that is not the goods' price: the server's reason, no order
        buy("action_rechargealipay", "alipay", "g1g", "9", "direct");
        // The backend checks the price before storing anything, so its reason becomes the toast
        // and no order is kept.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("充值金额与商品价格不符", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.orders().isEmpty());

        buy("action_recharge_wei_xin", "wx", "mifi1", "99", "mifi");
        // One-slot array, since the lambda may not assign a local variable.
        Intent[] wx = new Intent[1];
        waitUntil(() -> (wx[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals("/mifi/order", lastOrder().getString("path"));
        assertEquals("unpaid", lastOrder().getString("status"));
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, wx[0]).setup().get();
        assertEquals("未安装微信客户端", ((TextView) result.findViewById(R.id.pay_result_tv)).getText().toString());
        assertEquals(1, payResults().size());
        assertEquals("-1", payResults().get(0).getStringExtra("result"));
        assertEquals(lastOrder().getString("in_orderid"), payResults().get(0).getStringExtra("orderId"));

        // Without setResult, PayTask replies cancelled (6001), which the test expects to end as
        // the failure toast and result -1.
        buy("action_rechargealipay", "alipay", "g1g", "10", "direct");
        waitUntil(() -> payResults().size() == 2);
        assertEquals("/flow/order", lastOrder().getString("path"));
        assertEquals(app.getString(R.string.alipay_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("-1", payResults().get(1).getStringExtra("result"));

        // UPPayAssistEx always answers 2, and the test expects an ACTION_VIEW intent to a UnionPay
        // web page in place of a payment.
        buy("action_rechargeonline", "unionpay", "c50", "50", "");
        Intent[] plugin = new Intent[1];
        waitUntil(() -> (plugin[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals("/order/pay_new", lastOrder().getString("path"));
        assertEquals(Intent.ACTION_VIEW, plugin[0].getAction());
        assertTrue(plugin[0].getDataString().startsWith("http://mobile.unionpay.com/getclient"));
        // Three orders, not four: the mismatched price never reached the list.
        assertEquals(3, backend.orders().size());
    }

    /** AlipayResultHandler: 9000 paid, 8000 still being confirmed, anything else failed. */
    @Test
    public void alipayStatusesGiveTheirResults() {
        openShop();
        // Each row holds the status PayTask returns, the expected result extra and the expected
        // toast.
        String[][] cases = {{"9000", "0", app.getString(R.string.pay_result_success)},
                {"8000", "-1", app.getString(R.string.alipay_paying)},
                {"4000", "-1", app.getString(R.string.alipay_fail)}};
        for (int i = 0; i < cases.length; i++) {
            PayTask.setResult("resultStatus={" + cases[i][0] + "};memo={};result={}");
            buy("action_rechargealipay", "alipay", "g5g", "30", "direct");
            // Final copy for the lambda; waiting for n broadcasts means this round's payment has
            // ended.
            final int n = i + 1;
            waitUntil(() -> payResults().size() == n);
            assertEquals(cases[i][0], cases[i][1], payResults().get(i).getStringExtra("result"));
            assertEquals(cases[i][0], cases[i][2], ShadowToast.getTextOfLatestToast());
        }
    }
}

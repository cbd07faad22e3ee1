package com.torvenix.hw.pluginpaysdk.mvp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvenix.bamenshenqi.hostandpluginnews.BmNewsManange;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BaseEntity;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BmPayEntity;

/**
 * Stand-in: the plugin's pay screen. No payment service runs here, so it answers unpaid (status
 * 512, code -1, or -400 on cancel); only a test's own call sets answerPaid to make "Pay" answer
 * paid (code 0).
 */
public class PayActivity extends Activity {
    public static boolean answerPaid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle order = getIntent().getBundleExtra("paysdk");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(order.getString("productName") + " " + order.getString("totalAmount") + " " + order.getString("gameOrderNo"));
        Button pay = new Button(this);
        pay.setText("Pay");
        pay.setOnClickListener(v -> answer(answerPaid ? 0 : -1, answerPaid ? "paid" : "payment not completed", order));
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> answer(-400, "cancelled", order));
        layout.addView(text);
        layout.addView(pay);
        layout.addView(cancel);
        setContentView(layout);
    }

    private void answer(int code, String msg, Bundle order) {
        BmPayEntity entity = new BmPayEntity();
        entity.setCode(code);
        entity.setMsg(msg);
        entity.setOrderNum(order.getString("gameOrderNo"));
        BmNewsManange.payListener.onSccueess(new BaseEntity(512, entity));
        finish();
    }
}

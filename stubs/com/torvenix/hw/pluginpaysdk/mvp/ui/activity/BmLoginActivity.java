package com.torvenix.hw.pluginpaysdk.mvp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torvenix.bamenshenqi.hostandpluginnews.BmNews280Manange;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BaseEntity;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BmNewInfoEntity;

/**
 * Stand-in: the plugin's login screen. The typed user id is the account; login posts it to the
 * host as status 256; "Switch account" runs the host's switch-account listener.
 */
public class BmLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText userId = new EditText(this);
        userId.setHint("User id");
        userId.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button login = new Button(this);
        login.setText("Login");
        login.setOnClickListener(v -> {
            if (userId.getText().length() == 0) {
                Toast.makeText(this, "Please enter your user id", Toast.LENGTH_SHORT).show();
                return;
            }
            BmNewInfoEntity entity = new BmNewInfoEntity();
            entity.setUuid(Integer.parseInt(userId.getText().toString()));
            entity.setBmCode("bm" + userId.getText());
            entity.setAuth(true);
            BmNews280Manange.loginListener.onSccueess(new BaseEntity(256, entity));
            finish();
        });
        Button switchAccount = new Button(this);
        switchAccount.setText("Switch account");
        switchAccount.setOnClickListener(v -> BmNews280Manange.switchAccountListener.onBmSwitchAccount(() -> {
            Toast.makeText(this, "Account switched", Toast.LENGTH_SHORT).show();
            finish();
        }));
        layout.addView(userId);
        layout.addView(login);
        layout.addView(switchAccount);
        setContentView(layout);
    }
}

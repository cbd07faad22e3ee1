package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: it opens the game's main activity and closes itself.
 */
public abstract class SkinCheckActivityTemplate extends Activity {

    protected abstract Class<?> getMainActivityCls();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, getMainActivityCls()));
        finish();
    }
}

/*
 * Skin-check activity template subclass that supplies ActivityPgame as its main activity class.
 */
package com.game;

import org.cocos2dx.javascript.SkinCheckActivityTemplate;

public class SkActivity extends SkinCheckActivityTemplate {
    @Override
    protected Class<?> getMainActivityCls() {
        return ActivityPgame.class;
    }
}

/*
 * Stand-in for androidx.appcompat.app.ActionBar (androidx is not on Maven Central): hands each call
 * to the framework action bar of the activity's window.
 */
package androidx.appcompat.app;

import android.view.View;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        bar.setDisplayShowTitleEnabled(enabled);
    }

    public void setDisplayShowCustomEnabled(boolean enabled) {
        bar.setDisplayShowCustomEnabled(enabled);
    }

    public void setCustomView(View view, LayoutParams layoutParams) {
        bar.setCustomView(view, layoutParams);
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void hide() {
        bar.hide();
    }

    /**
     * Extends the framework ActionBar.LayoutParams, unlike androidx, whose LayoutParams extends
     * ViewGroup.MarginLayoutParams.
     */
    public static class LayoutParams extends android.app.ActionBar.LayoutParams {
        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }
    }
}

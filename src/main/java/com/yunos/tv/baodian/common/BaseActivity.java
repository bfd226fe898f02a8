/*
 * Base for screens that build their layout by resource name: a subclass's onCreate calls
 * setupLayout, which runs the framework onCreate, inflates the layout, then calls readArguments,
 * bindViews and loadData in that order. Subclasses also get a shared loading dialog and string
 * lookup by name.
 */
package com.yunos.tv.baodian.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.yunos.tv.baodian.utils.ResourceUtils;
import com.yunos.tv.baodian.view.LoadingDialog;

public abstract class BaseActivity extends Activity {
    protected boolean loadingEnabled = true;
    private LoadingDialog loadingDialog;

    /**
     * Calls super.onCreate itself, so subclasses call this from onCreate instead of
     * super.onCreate. The fixed order lets loadData use values read in readArguments and views
     * found in bindViews.
     */
    protected final void setupLayout(String layoutName, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, layoutName, "layout"));
        this.readArguments();
        this.bindViews();
        this.loadData();
    }

    public abstract void bindViews();

    public abstract void loadData();

    public abstract void readArguments();

    protected final void showLoading(Context context, String message) {
        // dismissLoading clears the reference, so the null check below always builds a fresh
        // dialog with this message.
        this.dismissLoading();
        if (this.loadingEnabled) {
            if (this.loadingDialog == null) {
                this.loadingDialog = new LoadingDialog(context, message);
            }

            this.loadingDialog.show();
        }
    }

    protected final void dismissLoading() {
        if (this.loadingDialog != null) {
            if (this.loadingEnabled && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }

            // The reference is dropped even when the dialog was cancelled. The next showLoading
            // then builds a new dialog with its own message.
            this.loadingDialog = null;
        }
    }

    protected final String getStringResource(String name) {
        return this.getResources().getString(ResourceUtils.getResourceId(this, name, "string"));
    }

    protected final String getLocalizedString(String name) {
        return this.getResources().getString(ResourceUtils.getResourceId(this, name, "string"));
    }
}

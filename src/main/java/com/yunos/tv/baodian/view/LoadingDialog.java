package com.yunos.tv.baodian.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yunos.tv.baodian.utils.ResourceUtils;

/**
 * Progress dialog of the pay screens: a LoadingView spinner above a one-line message. The message
 * is fixed at construction; a null or empty message hides the text row.
 */
public class LoadingDialog extends Dialog {
    private Context context;
    private String message;
    private TextView messageView;

    public LoadingDialog(Context context, String message) {
        // Uses the "baodianPayDialog" style, looked up by name at construction.
        super(context, ResourceUtils.getResourceId(context, "baodianPayDialog", "style"));
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs on the first show, so the layout is inflated only then.
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtils.getResourceId(this.context, "ali_de_bd_loading_dialog", "layout"));
        this.messageView = this.findViewById(ResourceUtils.getResourceId(this.context, "ali_de_bd_loading_message", "id"));
        if (TextUtils.isEmpty(this.message)) {
            this.messageView.setVisibility(View.GONE);
        } else {
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(this.message);
        }
    }
}

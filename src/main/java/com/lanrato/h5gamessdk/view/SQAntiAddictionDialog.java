/*
 * Fills three TextViews from the sdk_anti_addiction layout through its setters. The confirm button
 * closes the dialog. Every dismissal, whether by button or by back when allowed, passes through
 * the one OnDismissListener, which forwards to the optional DialogDismissCallback.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lanrato.h5gamessdk.R;

/**
 * The anti-addiction notice: 201 notice, 202 time limit, 203 minor. Only a notice can be dismissed
 * by back or an outside tap; the confirm button always closes it.
 */
public class SQAntiAddictionDialog extends Dialog {

    public interface DialogDismissCallback {
        void onDismiss();
    }

    private final TextView title;
    private final TextView content;
    private final TextView desc;
    /**
     * Read at dismiss time, so it can be set any time before the dialog closes.
     */
    private DialogDismissCallback dismissCallback;

    public SQAntiAddictionDialog(Context context) {
        super(context);
        setContentView(R.layout.sdk_anti_addiction);
        title = findViewById(R.id.sdk_anti_addiction_title);
        content = findViewById(R.id.sdk_anti_addiction_content);
        desc = findViewById(R.id.sdk_anti_addiction_desc);
        findViewById(R.id.sdk_anti_addiction_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here runs the listener below, so the callback fires for a button
                // close too.
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // With no callback set, a dismissal simply closes the dialog.
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setDesc(String text) {
        desc.setText(text);
    }

    public void setState(int state) {
        // Every other value, such as 202, 203 or an unknown 0, makes the dialog non-cancellable.
        setCancelable(state == 201);
    }

    public void setDismissListn(DialogDismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }
}

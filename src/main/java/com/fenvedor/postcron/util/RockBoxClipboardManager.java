package com.fenvedor.postcron.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class RockBoxClipboardManager {

    /**
     * Puts the text on the system clipboard as plain text; a null text is copied as "".
     */
    public void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text != null ? text : ""));
    }
}

/*
 * Shows a short toast with the given text in the given context.
 */
package tool;

import android.content.Context;
import android.widget.Toast;

/**
 * Small UI helpers.
 */
public class ToolUitl {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

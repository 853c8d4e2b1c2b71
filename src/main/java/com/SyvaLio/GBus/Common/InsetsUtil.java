/*
 * Pads a view by the system bar insets each time window insets reach it, so its content stays
 * clear of the system bars.
 */
package com.SyvaLio.GBus.Common;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class InsetsUtil {
    // 시스템 바 영역만큼 안쪽 여백을 준다
    public static void applySystemBarInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            // Handed on as received, not consumed, so the padding set here does not stop
            // descendants from getting the same insets.
            return insets;
        });
    }
}

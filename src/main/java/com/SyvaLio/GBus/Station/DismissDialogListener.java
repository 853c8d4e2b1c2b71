/*
 * Click listener that closes whichever dialog the fragment last stored in its dialogInterface
 * field.
 */
package com.SyvaLio.GBus.Station;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final StationFragment fragment;

    DismissDialogListener(StationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialogInterface.dismiss();
    }
}

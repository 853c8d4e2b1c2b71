/*
 * Shows a page that compares the route database version stored on the device with the latest
 * version seen on the server, both read from the "preferences" SharedPreferences file. After the
 * user confirms in a dialog, it starts a DBdownloader for the server version. onCreateView fills
 * the two version labels once and registers a local broadcast receiver for "DBDownloadEnd". That
 * receiver re-reads the same preference keys and refreshes the labels when a download finishes.
 * onDestroy removes the receiver again, so the two calls bracket the fragment's life.
 */
package com.SyvaLio.GBus.Etc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.SyvaLio.GBus.Common.DBdownloader;
import com.SyvaLio.GBus.R;

public class EtcFragment extends Fragment
{
    /**
     * Holds the confirmation dialog returned by builder.show(). The dialog's own buttons dismiss
     * it through this field, so it is set only once the dialog has been shown.
     */
    private DialogInterface dialogInterface;
    public RelativeLayout refLayout;
    public RelativeLayout dbLayout;
    public TextView dbVersionTextView1;
    public TextView dbVersionTextView2;

    /**
     * Runs on each "DBDownloadEnd" broadcast and shows whatever versions are stored in preferences
     * at that moment. The null checks make it do nothing if the labels were never created.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
            int localDBVersion = pref.getInt("localDBVersion", 0);
            // The server version defaults to the local one, so until a server version is stored
            // both labels show the same number. With neither key stored, both show 0.
            int serverDBVersion = pref.getInt("serverDBVersion", localDBVersion);

            if (dbVersionTextView1 != null && dbVersionTextView2 != null)
            {
                dbVersionTextView1.setText("최신버전 : " + serverDBVersion);
                dbVersionTextView2.setText("현재버전 : " + localDBVersion);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_etc, container, false);

        refLayout = view.findViewById(R.id.refLayout);
        refLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens a fixed mobile web address in whatever app handles ACTION_VIEW.
                Uri uri = Uri.parse("http://m.gbis.go.kr");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        int localDBVersion = pref.getInt("localDBVersion", 0);
        // Final because the click listener below captures it. The download targets the server
        // version read here when the view was built, not one read at click time.
        final int serverDBVersion = pref.getInt("serverDBVersion", localDBVersion);

        dbLayout = view.findViewById(R.id.dbLayout);
        dbLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Inflated with no parent because the AlertDialog takes it as its custom view
                // through setView.
                LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_common, null);

                TextView messageTextView = layout.findViewById(R.id.messageTextView);
                messageTextView.setText("노선정보 DB를 다운로드하시겠습니까?");

                TextView cancelButton = layout.findViewById(R.id.cancelButton);
                cancelButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialogInterface.dismiss();
                    }
                });

                TextView okButton = layout.findViewById(R.id.okButton);
                okButton.setText("확인");
                okButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Dismissed first so the dialog does not stay on screen while DBdownloader
                        // runs.
                        dialogInterface.dismiss();

                        new DBdownloader(getActivity(), serverDBVersion).start();
                    }
                });

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(layout);
                dialogInterface = builder.show();
            }
        });

        dbVersionTextView1 = view.findViewById(R.id.dbVersionTextView1);
        dbVersionTextView2 = view.findViewById(R.id.dbVersionTextView2);
        dbVersionTextView1.setText("최신버전 : " + serverDBVersion);
        dbVersionTextView2.setText("현재버전 : " + localDBVersion);

        // The receiver stays registered until onDestroy, so a download that ends while this page
        // exists updates both labels without a reload.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("DBDownloadEnd"));

        return view;
    }

    @Override
    public void onDestroy()
    {
        // Removes the receiver added in onCreateView, so no later broadcast reaches this
        // fragment's labels.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
}

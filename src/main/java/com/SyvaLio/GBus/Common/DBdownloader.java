/*
 * Downloads a replacement SQLite database on a worker thread and reports the result on the main
 * thread. Build it on the UI thread, because the constructor shows the dialog at once, and then
 * call start(). run() streams the response into a temp file beside the database and renames it
 * over the database file. The only result passed from worker to handler is downloadSuccess, read
 * after the single message that run() always sends.
 */
package com.SyvaLio.GBus.Common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DBdownloader extends Thread {
    private boolean downloadSuccess = false;
    private final ProgressDialog progressDialog;
    private final Activity activity;
    private final int DBVersion;
    /**
     * Bound to the main looper so dismissing the dialog, the toasts and the broadcast all run on
     * the UI thread, whichever thread sent the message.
     */
    private final Handler downloadComplete = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();

            // True only when the copy finished and the rename succeeded; any exception in run()
            // leaves it false.
            if(downloadSuccess) {
                SharedPreferences pref = activity.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // The same downloaded version is written under all three keys, and apply() saves
                // them asynchronously.
                editor.putInt("localDBVersion", DBVersion);
                editor.putInt("serverDBVersion", DBVersion);
                editor.putInt("skipDBVersion", DBVersion);
                editor.apply();
                Toast.makeText(activity.getApplicationContext(), "DB가 적용되었습니다.", Toast.LENGTH_SHORT).show();

                // Sent only on success and after the preferences are queued, so receivers in this
                // app see the new version values.
                Intent intent = new Intent("DBDownloadEnd");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
            else {
                Toast.makeText(activity.getApplicationContext(), "DB 다운로드 실패", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Needs an Activity rather than a plain Context because it creates and shows a dialog. The
     * dialog is not cancelable, so it stays up until the handler dismisses it.
     */
    public DBdownloader(Activity activity, int version) {
        this.activity = activity;
        this.DBVersion = version;

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("DB업데이트 중..\n잠시만 기다려주세요.");
        progressDialog.show();
    }

    @Override
    public void run() {
        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL("http://download.example/GBus/GBus.sqlite");
            URLConnection connection = url.openConnection();
            connection.connect();

            // download the file
            input = new BufferedInputStream(url.openStream());
            File dbFile = activity.getApplicationContext().getDatabasePath(DBManager.DB_NAME);
            // The parent directory is created when absent so that the FileOutputStream below can
            // open the temp file.
            File parentDir = dbFile.getParentFile();
            if((parentDir != null) && (! parentDir.exists())) {
                parentDir.mkdirs();
            }
            // Written beside the DB and moved over it only when complete, so a failed download
            // keeps the working DB.
            File tempFile = new File(dbFile.getPath() + ".download");
            output = new FileOutputStream(tempFile);

            // Copies in 1024-byte chunks and writes only count bytes, since the last read may fill
            // the buffer partly, e.g. 2500 bytes become 1024 + 1024 + 452.
            byte data[] = new byte[1024];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }

            // Closed before the rename so every byte is on disk first; the second close in finally
            // has no further effect.
            output.close();
            downloadSuccess = tempFile.renameTo(dbFile);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            }
            catch (Exception ignored) {}
        }

        // Sent on every path, failure included, so the progress dialog is always dismissed.
        downloadComplete.sendEmptyMessage(0);
    }
}

/*
 * Shows a list of bookmarked Station objects, reusing inflated cell_bookmark rows through a
 * ViewHolder kept in each row's tag. The owner supplies the list with setList and switches edit
 * mode with setIsEditing, which only shows or hides each row's delete and memo buttons. Both
 * buttons change the shared list in place, save it through
 * UseLogManager.updateBookmarkStationList, then call notifyDataSetChanged so the visible rows are
 * rebound. The memo dialog is held in a field so its own buttons can close it.
 */
package com.SyvaLio.GBus.Bookmark;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.SyvaLio.GBus.Common.UseLogManager;
import com.SyvaLio.GBus.R;
import com.SyvaLio.GBus.Station.Station;

import java.util.ArrayList;

public class BookmarkStationAdapter extends BaseAdapter {
    /**
     * Dialog returned by the latest builder.show() in the memo handler; the cancel and OK
     * listeners dismiss through it, so the field tracks one dialog at a time.
     */
    private DialogInterface dialogInterface;

    /**
     * Caches a row's child views so a recycled convertView is rebound without repeating
     * findViewById.
     */
    static class ViewHolder {
        TextView memoTextView;
        TextView typeTextView;
        TextView titleTextView;
        TextView subTitleTextView;
        RelativeLayout deleteButton;
        RelativeLayout memoButton;
        LinearLayout buttonLayout;
    }

    private boolean isEditing = false;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Assigned as given, not copied: deletions and memo edits made here change the caller's list
     * object too.
     */
    private ArrayList<Station> list;

    public BookmarkStationAdapter(final Context c) {
        this.context = c;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(ArrayList<Station> list) {
        this.list = list;
    }

    public void setIsEditing(boolean isEditing) {
        this.isEditing = isEditing;
    }

    @Override
    public int getCount()
    {
        // A null list, before setList runs, shows as an empty list instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return (list != null && position < list.size()) ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // Positions serve as ids, so a row's id shifts after an earlier row is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder vh;

        // Only a new row is inflated and given a ViewHolder; a recycled row already carries its
        // holder in the tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.cell_bookmark, parent, false);

            vh = new ViewHolder();

            vh.memoTextView = convertView.findViewById(R.id.memoTextView);   // 메모
            vh.typeTextView = convertView.findViewById(R.id.typeTextView);   // 타입
            vh.titleTextView = convertView.findViewById(R.id.titleTextView);   // 제목
            vh.subTitleTextView = convertView.findViewById(R.id.subTitleTextView);   // 부제목
            vh.deleteButton = convertView.findViewById(R.id.deleteButton);   // 삭제 버튼
            vh.memoButton = convertView.findViewById(R.id.memoButton);   // 메모 버튼
            vh.buttonLayout = convertView.findViewById(R.id.buttonLayout);   // 버튼레이어

            convertView.setTag(vh);
        }
        else
        {
            vh = (ViewHolder) convertView.getTag();
        }

        // Every field and listener is set again on each bind, because a recycled view may still
        // show another station's values.
        final Station item = list.get(position);

        vh.memoTextView.setText(item.getProperty("memo"));
        vh.typeTextView.setVisibility(View.GONE);
        vh.titleTextView.setText(item.getStationName());
        vh.subTitleTextView.setText(item.getProperty("next_station_name"));

        // Removes this row's station from the shared list, saves the shortened list, then
        // refreshes so the rows redraw from it.
        vh.deleteButton.setOnClickListener(v -> {
            // 해당 리스트 삭제
            list.remove(position);
            // 저장
            UseLogManager.updateBookmarkStationList(context, list);
            // 리셋
            notifyDataSetChanged();
        });

        // Builds a new dialog on each tap, filled in with the station's current memo.
        vh.memoButton.setOnClickListener(v -> {
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_bookmark, null);

            final EditText editText = layout.findViewById(R.id.memoEditText);
            editText.setText(item.getProperty("memo"));

            TextView cancelButton = layout.findViewById(R.id.cancelButton);
            cancelButton.setText("취소");
            cancelButton.setOnClickListener(view -> dialogInterface.dismiss());
            TextView okButton = layout.findViewById(R.id.okButton);
            okButton.setText("확인");
            okButton.setOnClickListener(view -> {
                // An empty entry stores the station name as the memo, so clearing the field shows
                // the stop's name in memoTextView instead of a blank.
                String memo = editText.getText().toString();

                // 값변경
                item.setProperty("memo", (memo.length() == 0) ? item.getStationName() : memo);
                // 로그 설정
                UseLogManager.updateBookmarkStationList(context, list);
                // 리셋
                notifyDataSetChanged();

                dialogInterface.dismiss();
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Not cancelable, so the dialog closes only through the cancel or OK listeners.
            builder.setCancelable(false);
            builder.setView(layout);
            dialogInterface = builder.show();
        });

        // Edit mode is applied on every bind, so a change from setIsEditing reaches visible rows
        // only once they are rebound.
        vh.buttonLayout.setVisibility((isEditing) ? View.VISIBLE : View.GONE);

        return convertView;
    }

}

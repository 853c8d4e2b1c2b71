/*
 * Lists bookmarked routes in cell_bookmark cells, caching a ViewHolder in each view's tag. In edit
 * mode each row shows delete and memo buttons. Both buttons change the list shared with the
 * caller, then save the whole list through UseLogManager.updateBookmarkRouteList before redrawing.
 * The memo dialog edits the "memo" property of the Route in place. setIsEditing only stores the
 * flag, so the caller must call notifyDataSetChanged for the cells to change.
 */
package com.SyvaLio.GBus.Bookmark;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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
import com.SyvaLio.GBus.Route.Route;

import java.util.ArrayList;

public class BookmarkRouteAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Starts empty so getCount and getView work before setList; on null, setList clears the list
	 * it currently holds, which after an earlier setList is the caller's own object.
	 */
	private ArrayList<Route> list = new ArrayList<>();
	private boolean isEditing = false;

	public void setList(ArrayList<Route> list) {
		if(list != null) {
			this.list = list;
		} else {
			this.list.clear();
		}
	}
	
	public void setIsEditing(boolean isEditing) {
		this.isEditing = isEditing;
	}
	
	static class ViewHolder {
		public TextView memoTextView;
		public TextView typeTextView;
		public TextView titleTextView;
		public TextView subTitleTextView;
		public RelativeLayout deleteButton;
		public RelativeLayout memoButton;
		public LinearLayout buttonLayout;
	}
	
	public BookmarkRouteAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.list != null? this.list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.list != null? this.list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		View view = convertView;
		
		// Inflates the cell and looks up its child views only for a new cell; a recycled cell
		// reuses the holder stored in its tag.
		if(convertView==null) {
			view = this.inflater.inflate(R.layout.cell_bookmark, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.memoTextView = view.findViewById(R.id.memoTextView);
			viewHolder.typeTextView = view.findViewById(R.id.typeTextView);
			viewHolder.titleTextView = view.findViewById(R.id.titleTextView);
			viewHolder.subTitleTextView = view.findViewById(R.id.subTitleTextView);
			viewHolder.deleteButton = view.findViewById(R.id.deleteButton);
			viewHolder.memoButton = view.findViewById(R.id.memoButton);
			viewHolder.buttonLayout = view.findViewById(R.id.buttonLayout);
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		final Route route = this.list.get(position);
		
		viewHolder.memoTextView.setText(route.getProperty("memo"));
		
		viewHolder.typeTextView.setVisibility(View.VISIBLE);
		viewHolder.typeTextView.setText(route.getProperty("type_str"));
		viewHolder.typeTextView.setBackgroundResource(R.drawable.round_corner);
		// The type label's rounded background is tinted with the route color, and the title below
		// uses the same color.
		GradientDrawable drawable = (GradientDrawable) viewHolder.typeTextView.getBackground();
		drawable.setColor(route.getRouteColor());

		// The title reads as "<route_number> (<route_region>)".
		viewHolder.titleTextView.setText(route.getProperty("route_number") + " (" + route.getProperty("route_region") + ")");
		viewHolder.titleTextView.setTextColor(route.getRouteColor());
		viewHolder.titleTextView.setTypeface(null, Typeface.BOLD);

		viewHolder.subTitleTextView.setText(route.getRouteDirection());
		
		// Listeners are set again on every bind because a recycled cell may now show a different
		// row; each handler captures this bind's position and route.
		viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Removes the row by position from the shared list, saves the shortened list, then
				// redraws.
				list.remove(position);
				UseLogManager.updateBookmarkRouteList(context, list);
				notifyDataSetChanged();
			}
		});
		
		viewHolder.memoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showMemoDialog(route);
			}
		});

		viewHolder.buttonLayout.setVisibility(this.isEditing? View.VISIBLE : View.GONE);

		return view;
	}
	
	/**
	 * Holds the open memo dialog so that the button listeners created in showMemoDialog can
	 * dismiss it.
	 */
	private DialogInterface dialogInterface;
	private void showMemoDialog(final Route route) {
		LinearLayout layout = (LinearLayout) this.inflater.inflate(R.layout.dialog_bookmark, null);
		
		final EditText memoEditText = layout.findViewById(R.id.memoEditText);
		memoEditText.setText(route.getProperty("memo"));
		
		final TextView cancelButton = layout.findViewById(R.id.cancelButton);
		cancelButton.setText("취소");
		final TextView okButton = layout.findViewById(R.id.okButton);
		okButton.setText("확인");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The dialog is not cancelable, so it closes only through the cancel or OK button.
		builder.setCancelable(false);
		builder.setView(layout);
		this.dialogInterface = builder.show();
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogInterface.dismiss();
			}
		});
		
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String memo = memoEditText.getText().toString().trim();
				// A blank memo falls back to type and number; e.g. type_str "Express" and
				// route_number "100" give "Express 100".
				if(memo.length()==0) memo = route.getProperty("type_str") + " " + route.getProperty("route_number");
				
				route.setProperty("memo", memo);

				// The edited Route is an element of list, so saving the whole list stores its new
				// memo.
				UseLogManager.updateBookmarkRouteList(context, list);

				notifyDataSetChanged();
				dialogInterface.dismiss();
			}
		});
	}
}

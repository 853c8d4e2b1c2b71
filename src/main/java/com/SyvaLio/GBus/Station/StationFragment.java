/*
 * Drives the stop search screen and the entry point to the nearby-stop map. A text watcher refills
 * one shared list from the database or from the recent-search history. Tapping a row records it
 * and opens the arrival screen for that stop. The nearby button opens the map directly when fine
 * location is granted; otherwise an explanation dialog's agree button requests the permission with
 * code 99, and onRequestPermissionsResult either opens the map or shows a settings hint.
 */
package com.SyvaLio.GBus.Station;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.SyvaLio.GBus.Arrival.ArrivalActivity;
import com.SyvaLio.GBus.Common.DBManager;
import com.SyvaLio.GBus.Common.UseLogManager;
import com.SyvaLio.GBus.Map.ArroundMapActivity;
import com.SyvaLio.GBus.R;

import java.util.ArrayList;

public class StationFragment extends Fragment {
    private EditText editText;
    private TextView arroundButton;
    private ListView listView;
    private StationAdapter adapter;
    private ArrayList<Station> list;

    /**
     * Package-private so the helper listeners in this package can dismiss the dialog. Each new
     * dialog overwrites it, so it refers to the most recent one shown.
     */
    DialogInterface dialogInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_station, container, false);

        editText = rootView.findViewById(R.id.editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Same clear-then-refill pattern as the route search: a swallowed failure
                    // leaves an empty list, and the notify call below still runs.
                    list.clear();
                    // A non-empty box shows database matches without delete buttons; an empty box
                    // restores the history with delete buttons.
                    if (s.length() > 0) {
                        String searchText = s.toString();
                        list.addAll(DBManager.getStationList(searchText));
                        adapter.setIsSearching(true);
                        adapter.setList(list);
                    } else {
                        list.addAll(UseLogManager.getRecentSearchedStationList(getContext()));
                        adapter.setIsSearching(false);
                        adapter.setList(list);
                    }
                } catch (Exception e) {

                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Created after the watcher is attached, which is fine because the watcher only fires on
        // later edits.
        list = new ArrayList<>();
        list.addAll(UseLogManager.getRecentSearchedStationList(getActivity().getApplicationContext()));
        adapter = new StationAdapter(getActivity().getApplicationContext());

        listView = rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editText != null) {
                    editText.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                }

                // Reads the fragment's list, the same instance the adapter shows, so the position
                // maps to the tapped row.
                Station selectedStation = list.get(position);
                UseLogManager.addRecentSearchedStation(getContext(), selectedStation);

                Intent intent = new Intent(getActivity(), ArrivalActivity.class);
                intent.putExtra("station", selectedStation);
                startActivity(intent);
            }
        });

        // The list is handed to the adapter after the history is loaded, so the first draw shows
        // it.
        adapter.setList(list);
        adapter.notifyDataSetChanged();


        arroundButton = rootView.findViewById(R.id.arroundButton);
        arroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permissionCheck = getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                // Any state other than granted, e.g. a first run, goes through the explanation
                // dialog before the system prompt.
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_common, null);

                    TextView messageTextView = layout.findViewById(R.id.messageTextView);
                    messageTextView.setText("# 필수적 접근 권한 안내\n\n# 위치권한 : 주변 정류소 검색을 위해 위치정보 권한이 필요합니다.\n\n# 취소 : 주변 정류소 검색 기능을 사용할 수 없습니다.");

                    TextView cancelTextView = layout.findViewById(R.id.cancelButton);
                    cancelTextView.setText("취소");
                    // Declining closes this dialog and shows the hint on where to grant the
                    // permission later.
                    cancelTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // dialogInterface is assigned by builder.show() below before any
                            // button can be pressed.
                            dialogInterface.dismiss();

                            permissionReSetDialog();
                        }
                    });


                    TextView okTextView = layout.findViewById(R.id.okButton);
                    okTextView.setText("동의");
                    okTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogInterface.dismiss();
                            // Request code 99 must match the case in onRequestPermissionsResult.
                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
                        }
                    });

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // A back press or a tap outside counts as declining and also leads to the
                    // settings hint.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            permissionReSetDialog();
                        }
                    });

                    builder.setView(layout);
                    dialogInterface = builder.show();
                } else {
                    startArroundMap();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 99: {
                // An empty result array, which Android returns when the request is interrupted, is
                // treated like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startArroundMap();
                } else {
                    permissionReSetDialog();
                }
            }
            break;
        }
    }

    /**
     * Package-private so LocationPermissionAgreeListener can open the map too.
     */
    final void startArroundMap() {
        Intent intent = new Intent(getActivity(), ArroundMapActivity.class);
        startActivity(intent);
    }

    /**
     * Shows an info-only dialog telling the user where in system settings the location permission
     * can be changed.
     */
    private void permissionReSetDialog() {
        final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_common, null);

        TextView messageTextView = layout.findViewById(R.id.messageTextView);
        messageTextView.setText("위치 권한은 [설정] > [애플리케이션] > [경기버스] > [권한] 에서 다시 설정할 수 있습니다.");

        TextView cancelTextView = layout.findViewById(R.id.cancelButton);
        // INVISIBLE rather than GONE keeps the cancel button's space in the layout.
        cancelTextView.setVisibility(View.INVISIBLE);


        TextView okTextView = layout.findViewById(R.id.okButton);
        okTextView.setText("확인");
        // The listener closes this dialog through dialogInterface, which is assigned just below
        // before the user can tap.
        okTextView.setOnClickListener(new DismissDialogListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(layout);
        dialogInterface = builder.show();
    }
}

/*
 * Shows one category of songs from the local database as a vertical list. setIndex picks the
 * category. onCreateView builds the adapter from SongHelper.getItemByCat for that category and
 * attaches it. onResume clears the adapter's static ringtone field and redraws the list, and
 * onPause pauses the activity's shared static media player. setIndex has to run before
 * onCreateView, because the query reads the category only at creation time.
 */
package sollaTix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sollaTix.MainActivity;
import sollaTix.R;
import sollaTix.adapter.ExpandableRecyclerView;
import sollaTix.sqLite.SongHelper;

public class GenralFragment extends Fragment {
    public ExpandableRecyclerView recycleAdapterRegular;
    public RecyclerView recyclerview;
    SongHelper songHelper;
    int category=0;
    public GenralFragment() {
    }

    public void setIndex(int index) {
        // Shifts by one, so index 0 selects category "1". Without a call the category stays 0, and
        // the list queries category "0".
        this.category = index + 1;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_list_view, container, false);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        getListRecycleData();
        recyclerview.setAdapter(recycleAdapterRegular);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MainActivity.mediaPlayer.pause();
    }
    public void onResume() {
        super.onResume();
        ExpandableRecyclerView.ringtone="";
        recycleAdapterRegular.notifyDataSetChanged();
        Log.d("Log",""+category);
    }

    private void getListRecycleData() {
        songHelper = new SongHelper(getContext());
        // category+"" turns the int into text, because the category column is stored as TEXT and
        // matched against a string argument.
        recycleAdapterRegular = new ExpandableRecyclerView(((MainActivity) getActivity()), songHelper.getItemByCat(category+""));
    }
}

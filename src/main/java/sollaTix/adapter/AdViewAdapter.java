/*
 * Binds a JSON ad list to cards in a RecyclerView, each showing a name and an icon and opening a
 * link when tapped. The constructor takes the "list" array and the "url" icon base from the given
 * object. onBindViewHolder reads each entry's "nm" for the title, appends "ic" to the base for the
 * image loaded through Glide, and appends "id" to a string resource to build the link.
 */
package sollaTix.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import sollaTix.R;
import sollaTix.utils.Const;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdViewAdapter extends RecyclerView.Adapter<AdViewHolder> {
    JSONArray adList;
    Context context;
    LayoutInflater inflater;
    String appLink,iconPath;

    public AdViewAdapter(Context context, JSONObject object) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // On a JSONException the error is only printed, and any field not yet read stays unset.
        try {
            adList = object.getJSONArray("list");
            iconPath = object.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appLink=context.getString(R.string.menu_share_link);

    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ad_item, parent, false);
        return new AdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {

        try {
            JSONObject object=adList.getJSONObject(position);
            // Example: base "img/" and ic "a.png" give "img/a.png".
            String mainIco=iconPath+object.getString("ic");
            String appUrl=appLink+object.getString("id");
            holder.tvName.setText(object.getString("nm"));
            Glide
                    .with(context)
                    .load(mainIco)
                    .apply(Const.albumoption)
                    .into(holder.imageView);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_VIEW hands the built link to whichever app handles it.
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                    context.startActivity(myIntent);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        return adList.length();
    }
}

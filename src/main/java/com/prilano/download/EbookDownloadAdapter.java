/*
 * Binds each element of a JSON array to a download-list row. Every element holds a "data" object
 * whose "node_title" is shown as the name and whose "field_fmedia_value" names the book. That book
 * id keys the cover request, the book's path under MyApp's getPathFileBMO folder and the tags the
 * click handlers read back. A row whose book exists on disk shows a delete button that asks for
 * confirmation before removing it, and tapping a row whose book is missing hands the book id to an
 * xImageLoader. update swaps in a new array and redraws.
 */
package com.prilano.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.configs.myConfig;
import com.prilano.download.lazy.xImageLoader;
import com.prilano.globalvars.MyApp;
import com.prilano.utils.Utils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class EbookDownloadAdapter extends RecyclerView.Adapter<EbookDownloadAdapter.viewHolder> {
    private String TAG = EbookDownloadAdapter.class.getName();
    private EbookDownloadActivity context;
    /**
     * Must not be null, since getItemCount reads its length; update replaces it.
     */
    public JSONArray datas;
    private MyApp vMyApp;

    EbookDownloadAdapter(EbookDownloadActivity context, JSONArray datas) {
        this.context = context;
        this.datas = datas;
        this.vMyApp = (MyApp) context.getApplicationContext();
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View v = View.inflate(viewGroup.getContext(), R.layout.item_ebook_download, null);
        return new EbookDownloadAdapter.viewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder vh, int position) {
        Log.e(TAG, "");
        try {
            // A missing key or element throws here or further down. The error is logged and the
            // rest of the row stays as it was, which can leave views from an earlier binding.
            JSONObject data = this.datas.getJSONObject(position).getJSONObject("data");
            vh.file_name.setText(data.getString("node_title"));

            // The cover URL is built from query values: for book id "B1" it is URL_DOWNLOAD_BOOK +
            // "?pBook=B1&pBookPage=tconfig.fcover&pUser=", followed by the first entry of
            // getUserAndDDcode, then "&pDevice=" and this device's UUID.
            this.vMyApp.shelfLoader.DisplayImage(data.getString("field_fmedia_value"),
                    this.vMyApp.URL_DOWNLOAD_BOOK
                            + "?pBook="
                            + data.getString("field_fmedia_value")
                            + "&pBookPage="
                            + myConfig.nameFCover
                            + "&pUser="
                            + this.vMyApp.getUserAndDDcode().get(0)
                            + "&pDevice="
                            + Utils.getUUID(this.context), vh.imgIcon, vh.pbImgIcon);

            // The book counts as downloaded when a file or folder named by its id exists under
            // getPathFileBMO.
            String vPath = vMyApp.getPathFileBMO() + "/" + data.getString("field_fmedia_value");
            File file = new File(vPath);
            if (file.exists()) {
                vh.state.setVisibility(View.GONE);

                vh.btnDelete.setVisibility(View.VISIBLE);
                // The tag carries the book id to the click handler, so a recycled button deletes
                // the book last bound to it.
                vh.btnDelete.setTag(data.getString("field_fmedia_value"));
                vh.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The inflated layout is hidden and only holds the book id that is read
                        // back when the user confirms.
                        View v_dialog = LayoutInflater.from(context).inflate(R.layout.mycustomdialog, null);
                        final TextView txt = v_dialog.findViewById(R.id.txt);
                        txt.setText((String) view.getTag());


                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        v_dialog.setVisibility(View.GONE);
                        alert.setView(v_dialog);
                        alert.setTitle("");
                        alert.setMessage("คุณแน่ใจหรือไม่ว่าต้องการลบหนังสือ");
                        // The negative button carries the deletion. A failed delete is ignored;
                        // afterwards notifyDataSetChanged rebinds the rows, so the button hides
                        // only if the book is really gone.
                        alert.setNegativeButton("ใช่", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                try {
                                    File dir = new File(vMyApp.getPathFileBMO() + "/" + txt.getText().toString());
                                    Utils.deleteDirectory(dir);
                                } catch (Exception e) {
                                }

                                dialog.dismiss();
                                notifyDataSetChanged();
                            }
                        });

                        alert.setPositiveButton("ไม่", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        alert.show();
                    }
                });
            } else {
                vh.state.setVisibility(View.GONE);
                // The status text is hidden in both branches. INVISIBLE keeps the space the button
                // takes, unlike GONE.
                vh.btnDelete.setVisibility(View.INVISIBLE);
            }

            vh.itemView.setTag(data.getString("field_fmedia_value"));
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is read from the tag at tap time and the disk check is repeated then,
                    // so a book downloaded since binding is left alone.
                    String vTag = (String) view.getTag();

                    String vPath = vMyApp.getPathFileBMO() + "/" + vTag;
                    File file = new File(vPath);
                    if (!file.exists()) {
                        // The ImageView is only a target for DisplayImage and is never added to a
                        // layout.
                        xImageLoader xvImageLoader = new xImageLoader(context);
                        ImageView imageView = new ImageView(context);
                        xvImageLoader.DisplayImage(vTag, "", imageView);
                    }
                }
            });

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * The new array replaces the old one outright; no rows are merged.
     */
    public void update(JSONArray data) {
        this.datas = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.datas.length();
    }


    public class viewHolder extends RecyclerView.ViewHolder {
        private final TextView file_name;
        private final TextView total_size;
        private final TextView down_size;
        private final TextView state;
        private final ProgressBar pb;
        private final ImageView imgIcon;
        private final ProgressBar pbImgIcon;
        private final Button btnDelete;


        public viewHolder(@NonNull View itemView) {
            super(itemView);
            file_name = itemView.findViewById(R.id.textView2);
            state = itemView.findViewById(R.id.textView);
            total_size = itemView.findViewById(R.id.textView3);
            down_size = itemView.findViewById(R.id.textView5);
            pb = itemView.findViewById(R.id.progressBar);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            pbImgIcon = itemView.findViewById(R.id.pbImgIcon);
            btnDelete = itemView.findViewById(R.id.btnDelete);
        }
    }
}

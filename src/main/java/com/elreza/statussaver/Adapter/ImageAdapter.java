/*
 * Backs a grid of status thumbnails, images or videos, in two modes chosen by flag. With flag 1
 * the rows serve saved files: download is hidden and taps open DetailActivity or VideoViewActivity
 * with "Is_From" set to "true". With any other flag the rows serve recent statuses: download
 * copies the file into a StatusSaverPro folder, images through downloadImage and videos through
 * downloadVideo, and the viewers get "recent" or "false". In both modes share sends the file as a
 * content URI, and every row reads the path list from its end.
 */
package com.elreza.statussaver.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elreza.statussaver.Activity.DetailActivity;
import com.elreza.statussaver.Activity.VideoViewActivity;
import com.elreza.statussaver.R;
import com.elreza.statussaver.Utils.DownloadProgresser;
import com.elreza.statussaver.Utils.Listener;
import com.elreza.statussaver.Utils.SingleMediaScanner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> images;
    private LayoutInflater mInflater;
    /**
     * 1 selects the saved mode; every other value selects the recent mode, which has a download
     * button.
     */
    private final int flag;
    /**
     * Picks the image or video branch for viewing, sharing and downloading, and sets the share
     * MIME type.
     */
    private boolean is_image;
    /**
     * Created in the constructor, on the thread that builds the adapter; downloadVideo posts its
     * completion work here.
     */
    Handler handler;

    public ImageAdapter(Context context, ArrayList<String> images, int flag, boolean is_image) {
        this.context = context;
        this.images = images;
        this.flag = flag;
        this.is_image = is_image;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        handler = new Handler();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder mViewHolder;
        View rowView;
        // Rows are recycled: a new row is inflated only when none is passed in, and its tag keeps
        // the three child views so later calls skip findViewById.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.galleryitem, null);
            mViewHolder.imageview = rowView
                    .findViewById(R.id.thumbImage);
            mViewHolder.imgShare = rowView.findViewById(R.id.imgShare);
            mViewHolder.imgDownload = rowView.findViewById(R.id.imgDownload);
            rowView.setTag(mViewHolder);

        } else {
            rowView = convertView;
            mViewHolder = (ViewHolder) convertView.getTag();

        }


        // Position is mirrored against the list: with 3 paths, position 0 loads index 2. Every
        // click below uses the same index.
        Glide.with(context).load("file://" + images.get(images.size() - position - 1)).into(mViewHolder.imageview);

        // flag is final, so every row of one adapter is in the same mode and the hidden icon stays
        // hidden on recycled rows.
        if (flag == 1) {
            mViewHolder.imgDownload.setVisibility(View.GONE);
        }

        // Listeners are set on every call, not only on inflation, so a recycled row always acts on
        // its current position.
        if (flag == 1) {
            mViewHolder.imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (is_image) {
                        Intent intent = new Intent(context, DetailActivity.class);
                        // Images are sent as a position under "Id", videos as a file path under
                        // "path".
                        intent.putExtra("Id", position);
                        intent.putExtra("Is_From", "true");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, VideoViewActivity.class);
                        intent.putExtra("path", images.get(images.size() - position - 1));
                        intent.putExtra("Is_From", "true");
                        context.startActivity(intent);

                    }
                }
            });
            // The image and video branches differ only in MIME type and chooser title.
            mViewHolder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (is_image) {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        // The authority must match the app's FileProvider declaration; the read
                        // flag lets the receiving app open the content URI.
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(images.get(images.size() - position - 1))));
                        share.setType("image/*");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(Intent.createChooser(share, "Send Image via:"));
                    } else {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(images.get(images.size() - position - 1))));
                        share.setType("video/*");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(Intent.createChooser(share, "Send video via:"));
                    }
                }
            });
        } else {
            mViewHolder.imgDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (is_image) {
                        // An image copy runs right here on the click's thread, while a video copy
                        // goes through DownloadProgresser.
                        downloadImage(images.get(images.size() - position - 1));
                    } else {
                        downloadVideo(images.get(images.size() - position - 1));
                    }
                }
            });

            mViewHolder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (is_image) {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(images.get(images.size() - position - 1))));
                        share.setType("image/*");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(Intent.createChooser(share, "Send Image via:"));
                    } else {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(images.get(images.size() - position - 1))));
                        share.setType("video/*");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(Intent.createChooser(share, "Send video via:"));
                    }
                }
            });

            mViewHolder.imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (is_image) {
                        Intent intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("Id", position);
                        // Recent images send "recent" while recent videos send "false";
                        // VideoViewActivity hides download only for "true".
                        intent.putExtra("Is_From", "recent");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, VideoViewActivity.class);
                        intent.putExtra("path", images.get(images.size() - position - 1));
                        intent.putExtra("Is_From", "false");
                        context.startActivity(intent);

                    }
                }
            });
        }


        return rowView;
    }

    private class ViewHolder {
        ImageView imageview, imgShare, imgDownload;
    }

    /**
     * Follows the same flow as VideoViewActivity.download. An uncancellable single-step dialog is
     * shown and the Status Videos folder is made if missing. DownloadProgresser then copies
     * statusPath, with its listener posting the cancel, scan and toast through handler.
     */
    public void downloadVideo(String statusPath) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Downloading...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        final String mainStorageDirPath =
                Environment.getExternalStorageDirectory().getPath() +
                        "/StatusSaverPro/Status Videos";
        File file = new File(mainStorageDirPath);
        if (!file.exists()) file.mkdirs();

        progressDialog.setMax(1);
        progressDialog.setCancelable(false);
        progressDialog.show();

        final DownloadProgresser downloadProgresser = new DownloadProgresser(statusPath, progressDialog, new Listener() {
            @Override
            public void call(final String path) {
                // The listener's path argument is what gets scanned; posting keeps the dialog and
                // toast work on handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.cancel();
                        new SingleMediaScanner(context, new File(path));

                        Toast.makeText(context, "Video Downloaded", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        downloadProgresser.execute();

    }

    /**
     * Copies the image synchronously on the calling thread into "StatusSaverPro/Status Images",
     * keeping the source file name.
     */
    public void downloadImage(String statusPath) {
        String filename = "";
        String outPutPath = Environment.getExternalStorageDirectory().getPath() + "/StatusSaverPro/Status Images";
        File file = new File(outPutPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            InputStream inputStream = new FileInputStream(statusPath);
            // The name is the last path segment: "/x/Statuses/abc.jpg" gives "abc.jpg". A file of
            // that name in the target folder is overwritten, since FileOutputStream truncates it.
            String values[] = statusPath.split("/");
            filename = values[values.length - 1];
            OutputStream outputStream = new FileOutputStream(outPutPath + "/" + filename);
            // Each pass reads up to 1024 bytes and writes only the count returned, stopping when
            // read gives -1 at end of stream.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // The scan and the toast run only after a finished copy: a failed one returns above.
        // Every file is scanned as "image/jpeg", whatever its extension.
        MediaScannerConnection.scanFile(context, new String[]{outPutPath + "/" + filename}, new String[]{"image/jpeg"}, null);
        Toast.makeText(context, "Image Downloaded", Toast.LENGTH_SHORT).show();

    }
}

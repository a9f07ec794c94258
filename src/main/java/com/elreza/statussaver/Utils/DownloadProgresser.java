package com.elreza.statussaver.Utils;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies one file into StatusSaverPro/Status Videos on external storage and reports the new path
 * once the copy is finished.
 */
public class DownloadProgresser extends AsyncTask {

    private final String strSelected;
    private final ProgressDialog progressDialog;
    private Listener listener;

    public DownloadProgresser(String _strVideo, ProgressDialog _progressDialog, Listener _listener) {

        strSelected = _strVideo;
        progressDialog = _progressDialog;
        listener = _listener;
    }

    @Override
    protected Object doInBackground(Object[] objects) {

        // mkdirs creates every missing folder in the path on first use.
        String path = Environment.getExternalStorageDirectory().getPath() + "/StatusSaverPro/Status Videos";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        OutputStream output = null;
        InputStream input = null;
        String fName = "";
        try {
            input = new FileInputStream(strSelected);
            String[] name = strSelected.split("/");
            // The last path segment is kept as the file name, so "/a/b/x.mp4" is written as path +
            // "/x.mp4".
            fName = name[name.length - 1];
            output = new FileOutputStream(path + "/" + fName);

            int read;
            byte[] bytes = new byte[1024];

            while ((read = input.read(bytes)) != -1) {

                output.write(bytes, 0, read);
            }

            output.flush();
            output.close();
            input.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            return null;
        }
        // This runs only after a finished copy. A failed one only dismisses the dialog above, so
        // the listener never hears of a file that was not saved.
        progressDialog.setProgress(1);
        // Called on the background thread, so the listener must not touch views directly.
        listener.call(path + "/" + fName);
        return null;
    }
}

/*
 * Callback that DownloadProgresser invokes with the destination path of a finished copy.
 */
package com.elreza.statussaver.Utils;

public interface Listener {

    void call(String path);
}

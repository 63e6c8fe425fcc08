/*
 * Base Retrofit callback that passes a call's outcome to an optional IResultListener. An exception
 * thrown by the listener is caught and appended to the app's log through Logger instead of
 * propagating. Subclasses override onFailure and onResponse to remap errors, then delegate here.
 * There is also a helper that streams a response body into a file under the app's external files
 * directory.
 */
package com.alvinix.one.he.retro.callback;

import com.alvinix.one.he.App;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.retro.listener.IResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class AbstractCallback<T> implements Callback<T> {
    private static final String TAG = "AbstractCallback";
    /**
     * Evaluated when each callback is constructed, so the app context must already exist; the
     * trailing separator lets a bare file name be appended.
     */
    protected final String DOWNLOAD_PATH = App.getAppContext().getExternalFilesDir(null) + File.separator;
    /**
     * May be null, in which case both handlers do nothing.
     */
    protected IResultListener<T> mResultListener;

    public AbstractCallback(IResultListener<T> resultListener) {
        this.mResultListener = resultListener;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        try{
            if (mResultListener != null) {
                mResultListener.onFailure(t);
            }
        } catch (Exception e) {
            Logger.appendLog(App.getAppContext(), TAG, "onFailure: " + e);
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try{
            if (mResultListener != null) {
                // An HTTP error status has no body: it is a failure whose message is the status code.
                if (response.isSuccessful()) {
                    mResultListener.onSuccess(response.body());
                } else {
                    // For example, a 404 reply reaches the listener as a Throwable whose message
                    // is "404".
                    mResultListener.onFailure(new Throwable(String.valueOf(response.code())));
                }
            }
        } catch (Exception e) {
            Logger.appendLog(App.getAppContext(), TAG, "onResponse: " + e);
        }
    }

    /**
     * Copies the body into DOWNLOAD_PATH plus fileName in 4096-byte chunks, replacing any existing
     * file. Returns true only when the stream was read to its end and flushed. A read or write
     * IOException leaves success false; an IOException while closing returns false.
     */
    protected boolean writeResponseBodyToDisk(ResponseBody body, String fileName) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        long totalBytesRead = 0L;
        boolean success = false;

        try {
            File outputFile = new File(DOWNLOAD_PATH + fileName);

            try {
                byte[] fileReader = new byte[4096];

                // May be -1 when the length is unknown.
                long fileSize = body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(outputFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // read returns -1 only at the end of the stream.
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    totalBytesRead += read;

                    StringBuilder sb = new StringBuilder();
                    sb.append("file download: ");
                    sb.append(totalBytesRead);
                    sb.append(" of ");
                    sb.append(fileSize);
                }

                outputStream.flush();

                success = true;
            } catch (IOException io) {
            } finally {
                // Closing in finally releases both streams after a read error as well as after
                // success.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException io1) {
            return false;
        }

        return success;
    }
}

/*
 * Java-serialization helpers for stream storage: readStream deserializes one object,
 * readListStream reads a serialized ArrayList and drops its null elements, writeToStream
 * serializes one object, and writeUrlToStream copies an HTTP response body into a stream. Each
 * method closes the wrapper it creates, and closing a wrapper also closes the stream passed in, so
 * a caller's stream is used once per call. Errors are printed rather than thrown and reported as
 * null, an empty list or false.
 */
package com.milavan.tmsx.app.android.component.cache.disklrucache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;


public class StreamUtil {


    /**
     * 从输入流中读取数据
     * @param inputStream   要读数据的输入流
     */
    public static <D> D readStream(InputStream inputStream, Class<D> inClass) {

        ObjectInputStream dataInput = null;
        Object data = null;
        try {
            dataInput = new ObjectInputStream(inputStream);
            // The cast to D is unchecked under erasure, so a stored object of another type passes
            // here and fails only where the caller uses the result.
            data = (D)dataInput.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dataInput != null) {
                try {
                    dataInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Stays null when the header or the object could not be read.
        return (D)data;
    }



    /**
     * 从输入流中读取数据
     * @param inputStream   要读数据的输入流
     */
    public static <D> List<D> readListStream(InputStream inputStream, Class<D> inClass) {

        ObjectInputStream dataInput = null;
        // Created before the try so that any failure still returns an empty list, never null.
        List<D> list = new ArrayList<D>();
        try {
            dataInput = new ObjectInputStream(inputStream);
            // The stream must hold an ArrayList; any other stored type throws ClassCastException
            // here, which is caught, and the list stays empty.
            ArrayList<Object> objectArray = (ArrayList<Object>)dataInput.readObject();
            for (Object obj : objectArray) {
                // Null elements are skipped, so a stored [a, null, b] comes back as [a, b].
                if (obj != null) {
                    list.add((D)obj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dataInput != null) {
                try {
                    dataInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }


    /**
     * 向输出流中写入数据
     */
    public static boolean writeToStream(OutputStream outputStream, Object value) {

        // Only an exception from construction, writing or flushing sets this to false; a failure
        // while closing leaves it true.
        boolean isWriteOk = true;
        ObjectOutputStream dataOutput = null;
        try {
            dataOutput = new ObjectOutputStream(outputStream);
            dataOutput.writeObject(value);
            // Pushes the stream header and object bytes to the underlying stream before it is
            // closed.
            dataOutput.flush();
        } catch (Exception e) {
            e.printStackTrace();
            isWriteOk = false;
        } finally {
            if (dataOutput != null) {
                try {
                    dataOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isWriteOk;
    }

    /**
     * 将文件写入到输出流中
     * @param urlString 待写入输出流的文件URL
     */
    public static boolean writeUrlToStream(String urlString, OutputStream outputStream) {

        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            // A malformed URL throws MalformedURLException, an IOException, so the method returns
            // false.
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection)url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream(), 8*1024);
            // Wraps the caller's stream; closing it in finally flushes the last buffered bytes and
            // also closes the caller's stream.
            out = new BufferedOutputStream(outputStream, 8*1024);

            int b;
            // read returns -1 at the end of the body; bytes come one at a time from the 8 KB input
            // buffer.
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            // The finally block still runs after this return, and exceptions from closing are
            // caught there, so they do not change the true result.
            return true;
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();

            }
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}

/*
 * Converts files and byte arrays into javax.activation DataHandler objects, and a DataHandler back
 * into a file. The two factories wrap the input in a data source, and convertToFile copies the
 * handler's stream to disk.
 */
package org.nordadex._4;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import org.apache.commons.io.IOUtils;
import org.nordadex.api.ByteArrayDataSource;

public class DataHandlerConverter {

    public static DataHandler convertToDataHandler(File file) {
        FileDataSource dataSource = new FileDataSource(file);
        return new DataHandler(dataSource);
    }

    public static DataHandler convertToDataHandler(byte[] file) {
        return new DataHandler(new ByteArrayDataSource(file));
    }

    /**
     * Copies the whole stream into a new tempFile*.tmp in the default temp directory, marked for
     * deletion when the JVM exits normally. Any IOException from reading, creating or writing is
     * rethrown unchecked.
     */
    public static File convertToFile(DataHandler dataHandler) {
        File tempFile;
        try {
            InputStream is = dataHandler.getInputStream();
            tempFile = File.createTempFile("tempFile", ".tmp");
            tempFile.deleteOnExit();
            OutputStream os = new FileOutputStream(tempFile);
            IOUtils.copy(is, os);
            IOUtils.closeQuietly(os);
            IOUtils.closeQuietly(is);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return tempFile;
    }
}

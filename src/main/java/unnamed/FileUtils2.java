/*
 * Static helpers for Android file, stream, asset, MediaStore and storage work: reading and writing
 * text and bytes, copying files, assets and streams, gzip compression and detection, zip
 * extraction, recursive size and deletion, and small path-string helpers. Several methods build on
 * each other. The external-text readers and writers share one path layout under external storage,
 * byte and bitmap writers go through openFreshFile, and copyFileTo goes through writeStreamToFile.
 * The size and delete walks recurse through their sibling methods. Errors are mostly caught and
 * printed, so callers see null, empty text, false or a partial result rather than an exception.
 * Most methods read the clock at entry and exit and print the elapsed milliseconds only when it
 * exceeds a fixed threshold.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Holds only static members; its only state is the three static strings decrypted when the class
 * is initialised.
 */
public class FileUtils2 {

    /**
     * Inserted twice into the external path by both readExternalFileText and
     * writeExternalTextInternal, so a read and a write of the same filename resolve to the same
     * file.
     */
    public static final String appDir = StringCipher.decrypt("");
    public static final String secondaryDir = StringCipher.decrypt("");
    /**
     * The single path that isNotDefaultPath treats as the default; it is compared as an exact
     * string.
     */
    private static String tempDir = StringCipher.decrypt("");

    /**
     * 返回该目录下的文件路径列表(文件夹过滤)
     */
    public static ArrayList<String> listFilePaths(String dir) {
        // Lists only the regular files directly inside dir, as absolute paths; subfolders are
        // skipped and not descended into. A missing path, or one naming a plain file, returns
        // null. An exception partway through returns whatever was gathered up to that point.
        long long_start = System.currentTimeMillis();
        ArrayList<String> fileList = new ArrayList<String>();
        try {
            File file = new File(dir);
            //判断该目录是否存在且为文件夹
            if (file.exists() && file.isDirectory()) {
                //获取到该目录下的所有文件
                File[] files = file.listFiles();
                // If listFiles returns null for an unreadable folder, reading its length throws
                // and the catch below leaves the list empty.
                for (int i = 0; i < files.length; i++) {
                    //若为文件，则添加
                    if (files[i].isFile()) {
                        fileList.add(files[i].getAbsolutePath());
                    }
                }
            } else {
                long long_end = System.currentTimeMillis();
                long long_offset = long_end - long_start;
                if (long_offset > 1745567734206L) {
                    System.out.println(long_offset + "");
                }
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return fileList;
    }

    /**
     * Reports whether path can be opened through the AssetManager: a successful open is the whole
     * test, and the stream is closed at once without being read. An open failure, such as a
     * missing asset, is caught and gives false. The lookup is logged with the path whatever the
     * result.
     */
    public static boolean assetExists(Context context, String path) {
        long long_start = System.currentTimeMillis();
        InputStream in = null;
        boolean result = false;
        try {
            AssetManager assets = context.getAssets();
            if (assets != null) {
                in = assets.open(path);
            } else {
                in = null;
            }
            result = true;
        } catch (Exception localException) {
            result = false;
            localException.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }
        Log.i(StringCipher.decrypt(""),
                StringCipher.decrypt("") + path);
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return result;
    }

    /**
     * Finds or creates the MediaStore files row matching filePath and returns its content URI. The
     * query runs against a volume URI chosen by API level. On a hit the row id is turned back into
     * an item URI; on a miss a new row is inserted with filePath, a second decrypted value and a
     * relative path under the Documents directory. Returns null when the insert yields null or any
     * exception is thrown, and the cursor is closed in every case.
     */
    public static Uri getMediaStoreFileUri(Context context, String filePath) {
        long long_start = System.currentTimeMillis();
        //Get a reference to the content resolver
        ContentResolver resolver = context.getContentResolver();

        Uri contentUri;
        // From Q onward a different decrypted volume name is passed to getContentUri; the same
        // choice is repeated when the item URI and the insert values are built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentUri = MediaStore.Files.getContentUri(StringCipher.decrypt(""));
        } else {
            contentUri = MediaStore.Files.getContentUri(StringCipher.decrypt(""));
        }

        Cursor cursor = null;
        try {
            // Check if the file already exists
            String[] projection = {StringCipher.decrypt(""), StringCipher.decrypt("")};
            String selection = StringCipher.decrypt("");
            String[] selectionArgs = {filePath};
            cursor = resolver.query(contentUri, projection, selection, selectionArgs, null);
            // Only the first matching row is used when several rows share the same selection
            // value.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 for a column not in the projection, so this decrypted
                // id column has to be one of the two projection names above.
                int idCol = cursor.getColumnIndex(StringCipher.decrypt(""));
                long id = cursor.getLong(idCol);
                Uri ret = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ret = MediaStore.Files.getContentUri(StringCipher.decrypt(""), id);
                } else {
                    ret = MediaStore.Files.getContentUri(StringCipher.decrypt(""), id);
                }
                return ret;
            } else {
                ContentValues values = new ContentValues();
                values.put(StringCipher.decrypt(""), filePath);
                values.put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Both branches store a relative path of the form Documents directory,
                    // separator, then a decrypted folder name.
                    values.put(StringCipher.decrypt(""), Environment.DIRECTORY_DOCUMENTS + File.separator + StringCipher.decrypt(""));
                } else {
                    values.put(StringCipher.decrypt(""), Environment.DIRECTORY_DOCUMENTS + File.separator + StringCipher.decrypt(""));
                }
                // insert returns the new row's URI, or null if the provider rejects the values;
                // the finally block still closes the cursor before this value reaches the caller.
                return resolver.insert(contentUri, values);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
        }
        return null;
    }

    /**
     * Reads the whole file at external root + appDir + a decrypted segment + appDir + filename as
     * UTF-8 text. Parent folders are created even on this read path, and a missing or unreadable
     * file gives an empty string rather than null. The path is built exactly as
     * writeExternalTextInternal builds it, so text stored by writeExternalText or
     * appendExternalText is read back here. The context argument is not used to build the path.
     */
    public static String readExternalFileText(Context context, String filename) {
        long long_start = System.currentTimeMillis();
        File sdDir = Environment.getExternalStorageDirectory();//获取跟目录

        FileInputStream inputStream = null;
        String txtResult = "";

        String txtPath = sdDir.getPath() + appDir + StringCipher.decrypt("") + appDir + filename;
        File txtFile = new File(txtPath);
        File fileDir = txtFile.getParentFile();
        if (null != fileDir && !fileDir.exists()) {
            fileDir.mkdirs();
        }
        // canRead is false both for a missing file and for one without read permission, and either
        // case returns empty text.
        if (!txtFile.canRead()) {
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return "";
        }
        try {
            inputStream = new FileInputStream(txtFile);
            // The buffer is sized from the file length at this moment, narrowed to int, and filled
            // by one read call.
            int max = (int) txtFile.length();
            byte[] buffer = new byte[max];
            inputStream.read(buffer);
            txtResult = new String(buffer, StandardCharsets.UTF_8);
            // The full path and the text read are both passed to the logger.
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + txtPath + StringCipher.decrypt("") + txtResult);
            return txtResult;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
        }
        return "";
    }

    /**
     * Delegates to getFolderSize with no filter, so a plain file gives its length, a directory
     * gives the summed length of every file below it, and a null or missing file gives 0.
     * getFolderSize calls back here for each child, which is how the recursion descends.
     */
    public static long getFileSize(File file) {
        long long_start = System.currentTimeMillis();
        long result = FileUtils2.getFolderSize(file, null);
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return result;
    }

    /**
     * 读取外部存储中的文本
     */
    public static String readSdcardText(Context context, String filename) {
        long long_start = System.currentTimeMillis();
        // Adds nothing over readExternalFileText beyond its own timing; the context is passed on,
        // but the target path does not depend on it.
        String result = readExternalFileText(context, filename);
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return result;

    }

    /**
     * Writes content to path, creating missing parent folders and the file first. canReplace is
     * handed to FileWriter as its append flag, so true adds to the end of existing text and false
     * overwrites it. Text is encoded with the platform default charset, and IO failures are
     * printed rather than reported to the caller.
     */
    public static void writeTextFile(String path, String content, boolean canReplace) {

        long long_start = System.currentTimeMillis();
        FileWriter fw = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null) {
                // The parent folders must exist before either createNewFile or FileWriter can
                // create the file.
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            fw = new FileWriter(path, canReplace);
            fw.write(content);
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }

    }

    /**
     * 工具方法，压缩数据
     */
    public static byte[] gzipCompress(byte[] data) {
        // Returns data compressed as a single gzip stream held in memory. A write failure is
        // printed, and the bytes produced up to that point are still returned.
        long long_start = System.currentTimeMillis();
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(baos);
            gzip.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the GZIPOutputStream writes the final deflate block and the gzip trailer
            // into baos; reading baos before this close would give an incomplete stream.
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        byte[] compressedData = null;
        if (baos != null) {
            // Reading baos after its close is allowed, because closing a ByteArrayOutputStream has
            // no effect on its contents.
            compressedData = baos.toByteArray();
        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return compressedData;
    }

    /**
     * Combines the first two bytes as a big-endian 16-bit value. The high byte keeps its sign
     * while the low byte is masked to 0..255. Bytes 0x1F, 0x8B give 31 * 256 + 139 = 8075
     * (0x1F8B), and bytes 0xFF, 0x00 give -256. decodeBytesToString relies on this to spot a gzip
     * header, whose first byte is below 0x80 and so comes out positive. An array shorter than two
     * bytes throws an index exception.
     */
    public static int readBigEndianShort(byte[] data) {
        long long_start = System.currentTimeMillis();
        int tempResult = (data[0] << 8) + (data[1] & 0xFF);;
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return tempResult;
    }

    /**
     * 复制单个文件
     *
     * @param srcFileName       待复制的文件名
     * @param destFileName      目标文件名
     */
    public static void copyFile(String srcFileName, String destFileName) {
        // Copies the source byte for byte to the destination in 4 KiB chunks. A missing source
        // returns without doing anything. A missing destination has its parent folders and the
        // file created first, while an existing one is overwritten from the start because
        // FileOutputStream truncates it. Failures during the copy are ignored and nothing is
        // returned, so the caller gets no outcome.
        long long_start = System.currentTimeMillis();
        // 判断原文件是否存在
        File srcFile = new File(srcFileName);
        InputStream in = null;
        OutputStream out = null;
        if (!srcFile.exists()) {
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return;
        }
        // 判断目标文件是否存在
        File destFile = new File(destFileName);
        // An existing destination needs no preparation here; opening it below truncates it.
        if (destFile.exists()) {
        } else {
            // 如果目标文件所在目录不存在，则创建目录
            destFile.getParentFile().mkdirs();
            // 创建目标文件
            try {
                // If the empty destination cannot be created, the copy is abandoned before any
                // stream is opened.
                destFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                long long_end = System.currentTimeMillis();
                long long_offset = long_end - long_start;
                if (long_offset > 1745567734206L) {
                    System.out.println(long_offset + "");
                }
                return;
            }
        }
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);
            // 每次读取的字节数量
            byte[] buffer = new byte[4096];
            while (true) {
                // FileInputStream.read returns -1 at end of file, which the <= 0 test turns into
                // the loop exit.
                int chunkSize = in.read(buffer);
                if (chunkSize <= 0)
                    break;// 说明读完
                out.write(buffer, 0, chunkSize);
            }
        } catch (Exception e) {

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (out != null) {
                try {
                    // The output is flushed before closing so buffered bytes reach the file; input
                    // and output are closed in separate try blocks so a failure closing one does
                    // not skip the other.
                    out.flush();
                    out.close();
                } catch (Exception e) {
                }
            }
        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
    }

    /**
     * Routes to writeExternalTextInternal, the plain file writer under external storage, not to
     * writeMediaStoreText. Both writeExternalText and appendExternalText come through here, so
     * changing this target changes where all external text is written.
     */
    private static boolean writeMediaStoreTextInternal(Context context, String alias, String content, boolean append, String lineEnd) {
        long long_start = System.currentTimeMillis();
        boolean tempResult = writeExternalTextInternal(context, alias, content, append, lineEnd);
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return tempResult;
    }

    /**
     * Returns the single decrypted column of the first row for uri, or null when the cursor is
     * null or empty. It is used to build debug log lines in writeMediaStoreText and readUriText.
     * Unlike most methods here it catches nothing, so a query failure propagates after the cursor
     * is closed.
     */
    private static String queryUriString(Context context, Uri uri) {
        long long_start = System.currentTimeMillis();
        Cursor cursor = null;
        String name = null;
        try {
            String[] projection = {StringCipher.decrypt("")};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(StringCipher.decrypt(""));
                name = cursor.getString(nameIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
        }
        return name;
    }

    /**
     * Cuts the name at its last dot: a.b.c becomes a.b, and .hidden becomes an empty string. A
     * null or empty name, or one with no dot, is returned unchanged. stripFileExtension differs
     * here, returning an empty string when there is no dot.
     */
    public static String stripLastExtension(String name) {
        long long_start = System.currentTimeMillis();
        String tempResult = null;
        if (name != null && name.length() > 0) {
            int i = name.lastIndexOf('.');
            if (i > -1 && i < name.length()) {
                tempResult = name.substring(0, i);
                long long_end = System.currentTimeMillis();
                long long_offset = long_end - long_start;
                if (long_offset > 1745567734206L) {
                    System.out.println(long_offset + "");
                }
                return tempResult;
            }
        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return name;
    }

    /**
     * Deletes one child of rootDir whose name is built with the same decrypt expression that
     * createDirWithMarkerFile uses for its marker file. The directory itself and any other files
     * are left in place, and a failed delete is not reported.
     */
    public static void deleteFileInDir(String rootDir) {
        long long_start = System.currentTimeMillis();
        File objFile = new File(rootDir, StringCipher.decrypt(""));
        if (objFile.exists()) {
            try {
                // File.delete signals failure by returning false rather than throwing, so this
                // catch only sees errors such as a SecurityException.
                objFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
    }

    /**
     * Read bytes from inputSteam and write the bytes to outputStream
     *
     * @throws IOException
     */
    public static int copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        // Copies until read returns -1 and returns the number of bytes moved; a 10,000-byte source
        // needs at least three reads of up to 4,096 bytes and returns 10,000. Neither stream is
        // flushed or closed here, because the caller owns both. An IOException from either stream
        // propagates and the partial total is lost.
        long long_start = System.currentTimeMillis();
        byte[] buffer = new byte[4096];
        int total = 0;
        while (true) {
            int len = inputStream.read(buffer);
            if (-1 != len) {
                outputStream.write(buffer, 0, len);
                total += len;
            } else {
                break;
            }
        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }

        return total;
    }

    /**
     * Decodes the whole stream with the named charset through copyReaderToWriter. Closing the
     * InputStreamReader in finally also closes the caller's stream. An unsupported charset name or
     * a read failure is printed and gives null, not an empty string.
     */
    public static String readStreamAsString(InputStream stream, String charset) {

        long long_start = System.currentTimeMillis();
        StringWriter writer = null;
        InputStreamReader reader = null;
        try {
            writer = new StringWriter();
            reader = new InputStreamReader(stream, charset);
            copyReaderToWriter(reader, writer);
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }

        }
        return null;
    }

    /**
     * Copy an asset file into a private app directory
     */
    public static String copyAssetToExternal(Context context, String assetName) {
        // Copies the named asset into the private directory chosen by getPrivateFilePath and
        // returns that file's path, flushing after every 1 KiB chunk. The asset is opened before
        // the path is worked out, so a missing asset returns null. A failure later in the copy
        // still returns the path, which may then point to a partly written file.
        long long_start = System.currentTimeMillis();
        InputStream in = null;
        FileOutputStream out = null;
        final int BUFFER = 1024;
        String path = null;
        try {
            in = context.getAssets().open(assetName);
            // getPrivateFilePath empties any existing file of the same name, so the copy always
            // starts from an empty file.
            path = getPrivateFilePath(context, assetName);
            out = new FileOutputStream(new File(path));
            byte[] temp = new byte[BUFFER];
            int lenght = 0;
            while ((lenght = in.read(temp)) != -1) {
                out.write(temp, 0, lenght);
                out.flush();
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }

        }
        return path;
    }

    /**
     * Returns a File for pathName after making sure it exists. With withCache false, an existing
     * file is deleted and recreated empty; if no such file existed, a sibling named pathName plus
     * a decrypted suffix is deleted instead. With withCache true, an existing file is kept as it
     * is. Missing parents are created, but creation failures are only printed, so the returned
     * File may not exist.
     */
    public static File openFreshFile(String pathName, boolean withCache) {
        long long_start = System.currentTimeMillis();
        File objFile = new File(pathName);
        if (!withCache) {
            if (objFile.exists()) {
                objFile.delete(); // ignore failure
            } else {
                File secondaryFile = new File(pathName + StringCipher.decrypt(""));
                if (secondaryFile.exists()) {
                    secondaryFile.delete();
                }
            }
        }
        // Re-checked after the deletes above, so a file removed there is recreated empty here.
        if (!objFile.exists()) {
            try {
                File parent = objFile.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                objFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return objFile;
    }

    /**
     * Returns true only when a non-blank path names an existing entry and File.delete succeeds; a
     * null, blank or missing path gives false. A non-empty directory also gives false, because
     * File.delete removes only empty ones; deleteRecursively handles that case by clearing the
     * children first.
     */
    public static boolean deleteFile(String filePath) {
        long long_start = System.currentTimeMillis();
        boolean result = false;
        if (filePath != null && !"".equals(filePath.trim())) {
            File objFile = new File(filePath);
            if (objFile != null && objFile.exists())
                result = objFile.delete();
        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return result;
    }

    /**
     * Writes content through the ContentResolver to the MediaStore row for alias, found or created
     * by getMediaStoreFileUri. In append mode lineEnd is added after content and the stream is
     * opened with one decrypted mode; otherwise another mode is used and the channel is truncated
     * before writing. Returns false when no URI is found, the stream is null or an IOException
     * occurs, and true otherwise. Bytes use the platform default charset.
     */
    private static boolean writeMediaStoreText(Context context, String alias, String content, boolean append, String lineEnd) {
        long long_start = System.currentTimeMillis();
        // Get the file URI from the MediaStore
        Uri fileUri = getMediaStoreFileUri(context, alias);
        if (fileUri == null) {
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return false;
        }
        if (AdLogger2.isDebugEnabled()) {
            AdLogger2.log(StringCipher.decrypt(""),
                    StringCipher.decrypt("") + queryUriString(context, fileUri) + StringCipher.decrypt("") + fileUri.toString());
        }
        // Write out the file content
        FileChannel fileChannel = null;
        OutputStream stream = null;
        try {
            if (append) {
                stream = context.getContentResolver().openOutputStream(fileUri, StringCipher.decrypt(""));
                // lineEnd is added only when appending, so two appends of a and b with a newline
                // ending leave a\nb\n.
                content += lineEnd;
            } else {
                stream = context.getContentResolver().openOutputStream(fileUri, StringCipher.decrypt(""));
            }
            if (stream != null) {
                // The stream's FileChannel is used so that the file can be truncated below and the
                // content written through it.
                fileChannel = ((FileOutputStream) stream).getChannel();
                if (!append) {
                    // Truncating removes older, longer text; without it, a shorter write would
                    // leave the tail of the previous content behind.
                    fileChannel.truncate(0);
                }
                fileChannel.write(ByteBuffer.wrap(content.getBytes()));
            } else {
                return false;
            }
        } catch (IOException ioex) {
            ioex.printStackTrace();
            return false;
        } finally {
            // Closing the FileOutputStream also closes its channel, so the later channel close has
            // nothing left to release.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ioex) {
                    ioex.printStackTrace();
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException ioex) {
                    ioex.printStackTrace();
                }
            }
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }

        }
        return true;
    }

    /**
     * Replaces outFile with everything read from stream and returns true once the data is written,
     * flushed, synced and closed. The input stream stays open for the caller, which is why
     * copyFileTo closes it itself. getFD().sync() asks the system to push the bytes to storage; a
     * sync failure is ignored, while any other IOException, such as a missing parent folder, gives
     * false.
     */
    public static boolean writeStreamToFile(InputStream stream, File outFile) {
        long long_start = System.currentTimeMillis();
        try {
            if (outFile.exists()) {
                outFile.delete();
            }
            FileOutputStream outStream = new FileOutputStream(outFile);
            try {
                byte[] buffer = new byte[4096];
                int len;
                // Only -1 at end of stream stops the loop; a zero-length read just continues.
                while ((len = stream.read(buffer)) >= 0) {
                    outStream.write(buffer, 0, len);
                }
            } finally {
                outStream.flush();
                try {
                    outStream.getFD().sync();
                } catch (IOException e) {
                }
                outStream.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }

        }
    }

    /**
     * Creates an empty file at the given path and returns true only when createNewFile succeeds.
     * An existing entry is deleted first when removeOnExist is true; otherwise the call returns
     * false. A path ending in the separator is refused, missing parent folders are created, and a
     * failed mkdirs returns false. Each outcome prints a message built from decrypted text and the
     * path.
     */
    public static boolean createNewFileChecked(String dirName, boolean removeOnExist) {
        long long_start = System.currentTimeMillis();
        File newFile = new File(dirName);
        if (newFile.exists()) {
            if (removeOnExist) {
                // If this delete fails the entry still exists, so createNewFile below returns
                // false and the method reports failure.
                newFile.delete();
            } else {
                System.out.println(StringCipher.decrypt("") + dirName + StringCipher.decrypt(""));
                long long_end = System.currentTimeMillis();
                long long_offset = long_end - long_start;
                if (long_offset > 1745567734206L) {
                    System.out.println(long_offset + "");
                }
                return false;
            }

        }
        if (dirName.endsWith(File.separator)) {
            System.out.println(StringCipher.decrypt("") + dirName + StringCipher.decrypt(""));
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return false;
        }
        // 判断目标文件所在的目录是否存在
        if (!newFile.getParentFile().exists()) {
            // 如果目标文件所在的目录不存在，则创建父目录
            System.out.println(StringCipher.decrypt(""));
            if (!newFile.getParentFile().mkdirs()) {
                System.out.println(StringCipher.decrypt(""));
                long long_end = System.currentTimeMillis();
                long long_offset = long_end - long_start;
                if (long_offset > 1745567734206L) {
                    System.out.println(long_offset + "");
                }
                return false;
            }
        }
        // 创建目标文件

        try {
            if (!newFile.createNewFile()) {
                System.out.println(StringCipher.decrypt("") + dirName + StringCipher.decrypt(""));
                long long_end = System.currentTimeMillis();
                long long_offset = long_end - long_start;
                if (long_offset > 1745567734206L) {
                    System.out.println(long_offset + "");
                }
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(StringCipher.decrypt("") + dirName + StringCipher.decrypt(""));
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return false;
        }

        System.out.println(StringCipher.decrypt("") + dirName + StringCipher.decrypt(""));
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }

        return true;
    }

    public static String readFileText(String path) {
        // Opens path and returns its text through readTextWithBom, which picks a charset from the
        // leading bytes and ends every line with a newline. A missing file gives an empty string.
        // readTextWithBom's reader already closes the same stream, and the second close of a
        // FileInputStream in finally does nothing.
        long long_start = System.currentTimeMillis();
        FileInputStream in = null;
        String result = "";
        try {
            in = new FileInputStream(path);
            result = readTextWithBom(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }

        }
        return result;
    }

    /**
     * Returns total and available bytes of external storage, or null when the storage state
     * differs from the decrypted expected state or StatFs rejects the path. Block counts are
     * multiplied by block size as longs, so 1,000,000 blocks of 4,096 bytes give 4,096,000,000
     * without int overflow. Available bytes come from getAvailableBlocks, the blocks usable by
     * apps, rather than from the free block count.
     */
    public static StorageStats getStorageStats() {
        long long_start = System.currentTimeMillis();
        // This is the same state comparison that isExternalStorageInExpectedState makes.
        if (!Environment.getExternalStorageState().equals(StringCipher.decrypt(""))) {
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return null;
        }
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = null;
        try {
            stat = new StatFs(path.getPath());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return null;
        }
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        long freeBlocks = stat.getFreeBlocks();

        // Export the storage stats
        StorageStats stats = new StorageStats();
        stats.totalBytes = totalBlocks * blockSize;
        stats.availableBytes = availableBlocks * blockSize;
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }

        return (stats);
    }

    /**
     * Plain mutable holder that getStorageStats fills; both fields are byte counts.
     */
    public static class StorageStats {
        public long totalBytes; // total disk space in bytes
        public long availableBytes; // available disk space in bytes
    }

    /**
     * Appends text to path through writeTextFile, with folders and file created as needed, on a
     * worker from TaskExecutor, and returns straight away; no existing file is copied. The caller
     * receives no result and no error from the write.
     */
    public static void copyFileAsync(final String path, final String text) {
        long long_start = System.currentTimeMillis();
        TaskExecutor.runOnWorker(new Runnable() {
            @Override
            public void run() {
                // The task times its own run separately from the outer call that schedules it.
                long long_start = System.currentTimeMillis();
                FileUtils2.writeTextFile(path, text, true);
                long long_end = System.currentTimeMillis();
                long long_offset = long_end - long_start;
                if (long_offset > 1745567734205L) {
                    System.out.println(long_offset + "");
                }
            }
        });
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
    }

    /**
     * Extracts every entry of the zip at fileName under rootDir, keeping the entries' folder
     * structure. Entries with empty names, names containing a decrypted marker, or canonical paths
     * outside rootDir are skipped without notice. Directory entries are only created, while file
     * entries get their parent folders and overwrite any file already there. An IOException
     * propagates to the caller.
     */
    public static void unzipFile(String fileName, String rootDir) throws Exception {
        long long_start = System.currentTimeMillis();

        ZipFile zf = new ZipFile(fileName);
        // The base is made canonical once, so each entry's canonical path can be compared against
        // it by prefix.
        String basePath = new File(rootDir + File.separator).getCanonicalPath();
        Enumeration<? extends ZipEntry> entries = zf.entries();
        while (entries.hasMoreElements()) {
            ZipEntry ze = entries.nextElement();
            String entryName = ze.getName();
            // The marker test works on the raw entry name, before any path resolution.
            if (TextUtils.isEmpty(entryName) || entryName.contains(StringCipher.decrypt(""))) {
                continue;
            }
            String outPath = rootDir + File.separator + entryName;
            // Resolving the canonical path collapses .. segments and links. With rootDir
            // /data/out, an entry named ../evil resolves to /data/evil and is skipped, while
            // a/b.txt resolves to /data/out/a/b.txt and is kept.
            if (!isWithinDir(basePath, new File(outPath).getCanonicalPath())) {
                continue;
            }
            if (ze.isDirectory()) {
                File directory = new File(outPath);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                continue;
            }

            // The parent folder comes from cutting outPath at its last separator, which covers
            // names like a/b/c.txt whose folders have no entry of their own.
            String outEntryDir = outPath.substring(0, outPath.lastIndexOf(File.separator));
            File outEntryDirFile = new File(outEntryDir);
            if (!outEntryDirFile.exists()) {
                outEntryDirFile.mkdirs();
            }
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(rootDir + File.separator + entryName));
            BufferedInputStream in = new BufferedInputStream(zf.getInputStream(ze));
            byte[] buffer = new byte[1024];
            int readBytes = in.read(buffer);
            while (readBytes != -1) {
                out.write(buffer, 0, readBytes);
                readBytes = in.read(buffer);
            }
            out.close();
        }
        zf.close();

        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
    }

    /**
     * Accepts the base itself or anything below it. The separator is appended before the prefix
     * test so that a sibling with a longer name is rejected: with base /data/out, /data/out/x
     * passes, but /data/outside fails because it does not start with /data/out/.
     */
    private static boolean isWithinDir(String basePath, String targetPath) {
        if (targetPath.equals(basePath)) {
            return true;
        }
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

    /**
     * Formats a byte count in binary steps. At least 1,073,741,824 (1024 cubed) takes the first
     * branch, at least 1,048,576 the second, and at least 1,024 the third; anything smaller,
     * including negative values, takes the last. Divisions are done in float, so 1,572,864 bytes
     * gives 1.5 in the second branch. Patterns come from decrypted strings, and String.format uses
     * the default locale.
     */
    public static String formatFileSize(long fileS) {
        long long_start = System.currentTimeMillis();
        String temp = null;
        String fileSizeString = "";
        if (fileS >= 1024L * 1024 * 1024) {
            temp = StringCipher.decrypt("");
            fileSizeString = String.format(temp, ((float) fileS / (1024 * 1024 * 1024)));
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return fileSizeString;
        } else if (fileS >= 1024L * 1024) {
            float divider = ((float) fileS / (1024 * 1024));
            // A quotient above 100 picks one of two patterns, so 150 and 50 are formatted
            // differently; exactly 100 takes the second pattern.
            temp = StringCipher.decrypt(divider > 100 ? "" : "");
            fileSizeString = String.format(temp, (divider));
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return fileSizeString;
        } else if (fileS >= 1024) {
            float divider = ((float) fileS / 1024);
            temp = StringCipher.decrypt(divider > 100 ? "" : "");
            fileSizeString = String.format(temp, (divider));
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return fileSizeString;
        } else {
            fileSizeString = String.format(StringCipher.decrypt(""), fileS);
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
        }
        return fileSizeString;
    }

    /**
     * Returns everything before the last '/', so /a/b/c.txt gives /a/b and /x gives an empty
     * string. A path with no '/' also gives an empty string. Only '/' counts, not File.separator,
     * and a null path throws.
     */
    public static String parentPath(String path) {
        long long_start = System.currentTimeMillis();
        int index = path.lastIndexOf('/');
        if (index != -1) {
            String tempResult = path.substring(0, index);
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return tempResult;
        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return "";
    }

    /**
     * Overwrites the external text file for filename, using the layout that readExternalFileText
     * reads, with content; the line-ending argument has no effect when append is false.
     */
    public static boolean writeExternalText(Context context, String filename, String content) {
        long long_start = System.currentTimeMillis();
        boolean tempResult = writeMediaStoreTextInternal(context, filename, content, false, "");
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return tempResult;
    }

    /**
     * 文件是否存在
     */
    public static boolean fileExists(String path) {
        // An exception from the File constructor, such as the one for a null path, is swallowed
        // and reported as false.
        long long_start = System.currentTimeMillis();
        boolean tempResult = false;
        try {
            tempResult = (new File(path)).exists();
        } catch (Exception e) {

        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return tempResult;
    }

    /**
     * Returns up to the first 128 bytes of a raw resource, read in one call, decoded with the
     * default charset and trimmed. A null context, an empty resource or any Throwable, such as a
     * missing resource id, gives null. Longer resources are cut at the 128-byte limit.
     */
    public static String readRawResource(Context context, int id) {
        long long_start = System.currentTimeMillis();
        String result = null;
        if (context == null) {
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return result;
        }
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(id);
            if (in != null) {
                byte[] buffer = new byte[128];
                int len;
                len = in.read(buffer);
                if (len > 0) {
                    result = new String(buffer, 0, len).trim();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
        }
        return result;
    }

    /**
     * Appends content followed by lineEnd to the same external file that writeExternalText
     * overwrites; content a with lineEnd \n adds the line a and its newline.
     */
    public static boolean appendExternalText(Context context, String filename, String content, String lineEnd) {
        long long_start = System.currentTimeMillis();
        boolean tempResult = writeMediaStoreTextInternal(context, filename, content, true, lineEnd);
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return tempResult;
    }

    /**
     * 将String直接写入文件
     *
     * @param filePathName 文件绝对路径名称 如 "/sdcard/test.txt"
     * @param sData        字符串数据
     */
    public static void writeStringToFile(String filePathName, String sData) {
        // Overwrites filePathName with sData in the platform default charset. Unlike
        // writeTextFile, this creates no folders, so the parent must already exist. Failures are
        // printed only.
        long long_start = System.currentTimeMillis();
        try {
            FileOutputStream fos = new FileOutputStream(filePathName);
            fos.write(sData.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
    }

    /**
     * Reads the package info of an APK file that need not be installed and loads its icon. Setting
     * sourceDir and publicSourceDir to the archive path lets loadIcon find the icon resources
     * inside that file. Returns null when the archive cannot be parsed or loading the icon runs
     * out of memory.
     */
    public static Drawable loadApkIcon(Context context, String apkPath) {
        long long_start = System.currentTimeMillis();
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            try {
                Drawable icon = appInfo.loadIcon(pm);
                long long_end = System.currentTimeMillis();
                long long_offset = long_end - long_start;
                if (long_offset > 1745567734206L) {
                    System.out.println(long_offset + "");
                }
                return icon;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return null;
    }

    /**
     * Writes data into a file prepared by openFreshFile with withCache false, and returns true
     * only after write, flush and close all succeed. Any failure, including a null array, is
     * printed and gives false.
     */
    public static boolean writeBytesToFile(byte[] data, String filePathName) {
        long long_start = System.currentTimeMillis();
        boolean result = false;
        File tempFile = null;
        FileOutputStream outputStream = null;
        try {
            // openFreshFile also creates missing parent folders, which FileOutputStream alone
            // would not do.
            tempFile = openFreshFile(filePathName, false);
            outputStream = new FileOutputStream(tempFile);
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return result;
    }

    /**
     * 获取文件扩展名
     */
    public static String getFileExtension(String filepath) {
        // Returns the text after the last dot, so a.tar.gz gives gz and file. gives an empty
        // string; no dot also gives an empty string. Dots in folder names count too, so
        // /dir.v2/readme gives v2/readme.
        long long_start = System.currentTimeMillis();
        int pos = filepath.lastIndexOf('.');
        if (pos != -1) {
            String tempResult = filepath.substring(pos + 1, filepath.length());
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return tempResult;
        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return "";
    }

    /**
     * 获取应用私有目录下的文件路径
     */
    private static String getPrivateFilePath(Context context, String assetName) {
        // Returns the path of assetName inside a private app directory from context.getDir,
        // creating that directory when needed. An existing file is replaced by a new empty one,
        // while a missing file is not created here; copyAssetToExternal's FileOutputStream creates
        // it. The resulting path is logged.
        long long_start = System.currentTimeMillis();
        String filePath = StringCipher.decrypt(""); //$NON-NLS-1$
        String privateFileDir = context.getDir(StringCipher.decrypt(""), Context.MODE_PRIVATE)
                .getAbsolutePath();
        File privateFile = new File(privateFileDir);

        try {
            if (!privateFile.exists()) {
                privateFile.mkdirs();
            }
            // From here on, privateFile names the target file rather than the directory.
            privateFile = new File(privateFileDir + File.separator + assetName);
            if (privateFile.exists()) {
                privateFile.delete();
                privateFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        filePath = privateFile.getAbsolutePath();
        Log.i(StringCipher.decrypt(""), StringCipher.decrypt("") + filePath);
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return filePath;
    }

    /**
     * Read a file from assets folder, and output to internal private folder
     */
    public static String copyAssetToInternal(Context context, String assetName) {
        // Copies the asset into the app's files directory through openFileOutput and returns the
        // matching path. The path is returned whether or not the copy succeeded, so a missing
        // asset still yields a path to a file that may not exist.
        long long_start = System.currentTimeMillis();
        FileOutputStream out = null;
        InputStream in = null;
        final int BUFFER = 1024;
        try {
            in = context.getAssets().open(assetName);
            out = context.openFileOutput(assetName, Context.MODE_PRIVATE);
            byte[] temp = new byte[BUFFER];
            int lenght = 0;
            while ((lenght = in.read(temp)) != -1) {
                out.write(temp, 0, lenght);
                out.flush();
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This is the path where openFileOutput put the file, since both use the app's files
        // directory.
        File privateFile = new File(context.getFilesDir(), assetName);
        String filePath = privateFile.getPath();
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return filePath;
    }

    /**
     * Returns the text after the last dot when that dot is not the final character, so photo.jpg
     * gives jpg. Otherwise the input comes back whole, so readme, file. and null are returned as
     * given.
     */
    public static String getExtensionOrName(String path) {
        long long_start = System.currentTimeMillis();
        int idx;
        String tempResult;
        if (path != null && path.length() > 0) {
            idx = path.lastIndexOf('.');
            if (idx > -1 && idx < path.length() - 1) {
                tempResult = path.substring(idx + 1);
                long long_end = System.currentTimeMillis();
                long long_offset = long_end - long_start;
                if (long_offset > 1745567734206L) {
                    System.out.println(long_offset + "");
                }
                return tempResult;
            }
        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return path;
    }

    /**
     * Compresses bitmap into storePath at quality 100 in the given format and returns what
     * compress reports. A null or recycled bitmap returns false at once. openFreshFile empties the
     * target and creates its folders before the stream opens. Its returned File goes unused,
     * because the stream is opened by path.
     */
    public static boolean saveBitmap(Bitmap bitmap, String storePath,
                                     Bitmap.CompressFormat format) {
        long long_start = System.currentTimeMillis();
        boolean result = false;
        if (bitmap != null && !bitmap.isRecycled()) {

            try {
                openFreshFile(storePath, false);
                OutputStream out = new FileOutputStream(storePath);
                result = bitmap.compress(format, 100, out);
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return false;
        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return result;
    }

    /**
     * Reads, line by line, the text behind the MediaStore row for filename, found or created by
     * getMediaStoreFileUri. Each line gets a newline appended, so a\r\nb comes back as a\nb\n.
     * Returns an empty string when no URI is found or reading fails, and decodes with the default
     * charset.
     */
    private static String readUriText(Context context, String filename) {
        long long_start = System.currentTimeMillis();
        Uri txtUri = getMediaStoreFileUri(context, filename);
        if (txtUri == null) {
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return "";
        }

        if (AdLogger2.isDebugEnabled()) {
            AdLogger2.log(StringCipher.decrypt(""),
                    StringCipher.decrypt("") + queryUriString(context, txtUri) + StringCipher.decrypt("") + txtUri.toString());
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(txtUri);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            String aux;
            while ((aux = reader.readLine()) != null) {
                builder.append(aux);
                builder.append("\n");
            }
            return builder.toString();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }

        }
        return "";
    }

    /**
     * copy file
     */
    public static boolean copyFileTo(File sourceFile, File targetFile) {
        // Copies sourceFile to targetFile through writeStreamToFile and closes the input
        // afterwards, because writeStreamToFile leaves it open. A missing source throws
        // FileNotFoundException, caught here as an IOException, and gives false.
        long long_start = System.currentTimeMillis();
        boolean result = false;
        try {
            InputStream inStream = new FileInputStream(sourceFile);
            try {
                result = writeStreamToFile(inStream, targetFile);
            } finally {
                inStream.close();
            }
        } catch (IOException e) {
            result = false;
        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return result;
    }

    /**
     * 取得文件夹大小
     */
    public static long getFolderSize(File file, FilenameFilter filefilteropation) {
        // Sums file lengths under file, recursing through getFileSize. The filter applies only to
        // the direct children of the top folder, since deeper levels go through getFileSize, which
        // passes no filter; a filter that drops .tmp files still counts .tmp files inside
        // subfolders. A null or missing file gives 0, a plain file gives its own length, and a
        // folder whose listing is null gives 0.
        long long_start = System.currentTimeMillis();
        long size = 0;
        if ((file == null) || (!file.exists())) {
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return size;
        }
        if (!file.isDirectory()) {
            size = file.length();
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return size;
        }
        File[] fileList = file.listFiles(filefilteropation);
        if (fileList != null) {
            for (File aFileList : fileList) {
                size += getFileSize(aFileList);
            }
        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return size;
    }

    /**
     * Turns bytes into text, gunzipping them first when they start with the gzip magic 0x1F 0x8B,
     * as found by readBigEndianShort. Lines are joined with no separator, so a\nb decodes to ab.
     * The charset comes from a decrypted name, and the reader buffers 1,000 chars. The two-byte
     * header is read outside the try, so an array shorter than two bytes throws; a corrupt gzip
     * body is printed, and the text read so far is returned.
     */
    public static String decodeBytesToString(byte[] bytes) {
        long long_start = System.currentTimeMillis();
        byte[] header = new byte[2];
        header[0] = bytes[0];
        header[1] = bytes[1];
        boolean gzipBytes = readBigEndianShort(header) == 0x1f8b;
        StringBuilder builder = new StringBuilder();
        try {
            InputStream inStream = new ByteArrayInputStream(bytes);
            if (gzipBytes) {
                inStream = new GZIPInputStream(inStream);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, StringCipher.decrypt("")), 1000);
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = builder.toString();

        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }

        return data;
    }

    /**
     * read text file from input stream
     */
    public static String readTextWithBom(InputStream in) {
        // Chooses a charset from the leading bytes and returns the text with a newline after every
        // line, so a\r\nb becomes a\nb\n and empty input gives an empty string. The checks run in
        // order: EF BB BF, then FF FE, FE FF, FF FF, with a default otherwise; each picks a
        // decrypted charset name. Closing the reader also closes the caller's stream.
        long long_start = System.currentTimeMillis();
        BufferedReader reader = null;
        String text = "";
        try {
            BufferedInputStream bin = new BufferedInputStream(in);
            // mark and reset make the sniffed bytes readable again, so the reader starts at the
            // very first byte; the mark limit of 4 covers the 3 bytes read.
            bin.mark(4);
            byte firstChars[] = new byte[3];
            // A stream shorter than three bytes leaves the remaining array slots at zero, which
            // matches none of the marks and falls through to the default branch.
            bin.read(firstChars);
            bin.reset();

            // The constants are cast to byte because Java bytes are signed; as plain ints, 0xEF
            // and the others could never equal a byte value.
            if (firstChars[0] == (byte) 0xEF && firstChars[1] == (byte) 0xBB
                    && firstChars[2] == (byte) 0xBF) {
                reader = new BufferedReader(new InputStreamReader(bin, StringCipher.decrypt("")));
            } else if (firstChars[0] == (byte) 0xFF && firstChars[1] == (byte) 0xFE) {
                reader = new BufferedReader(new InputStreamReader(bin, StringCipher.decrypt("")));
            } else if (firstChars[0] == (byte) 0xFE && firstChars[1] == (byte) 0xFF) {
                reader = new BufferedReader(new InputStreamReader(bin, StringCipher.decrypt("")));
            } else if (firstChars[0] == (byte) 0xFF && firstChars[1] == (byte) 0xFF) {
                reader = new BufferedReader(new InputStreamReader(bin, StringCipher.decrypt("")));
            } else {
                reader = new BufferedReader(new InputStreamReader(bin, StringCipher.decrypt("")));
            }

            for (String line = reader.readLine(); line != null; line = reader
                    .readLine()) {
                text += line + "\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }

        }
        return text;
    }

    /**
     * Writes content to external root + appDir + decrypted segment + appDir + filename, the same
     * path readExternalFileText reads, creating parent folders first. With append true, lineEnd is
     * added after content and the file is opened for appending; otherwise it is overwritten and
     * lineEnd is ignored. Returns false only on IOException; the full path and the written text
     * are logged.
     */
    private static boolean writeExternalTextInternal(Context context, String filename, String content, boolean append, String lineEnd) {
        long long_start = System.currentTimeMillis();
        String txtPath = Environment.getExternalStorageDirectory().getPath() + appDir
                + StringCipher.decrypt("") + appDir + filename;
        FileWriter txtFile = null;

        try {
            File file = new File(txtPath);
            File parent = file.getParentFile();
            if (null != parent && !parent.exists()) {
                parent.mkdirs();
            }
            txtFile = new FileWriter(file, append);
            if (append) {
                content += lineEnd;
            }
            txtFile.write(content);
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + txtPath + StringCipher.decrypt("") + content);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (txtFile != null)
                    txtFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }

        }
        return true;
    }

    /**
     * 将text字符串追加到文件尾部
     *
     * @param path      文件路径
     * @param text      文本文字
     */
    public static void appendTextFile(String path, String text) {
        // Same as writeTextFile with its flag set to true: missing folders and file are created,
        // and text is added at the end with no separator inserted.
        long long_start = System.currentTimeMillis();
        writeTextFile(path, text, true);
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }

    }

    /**
     * 从file路径(绝对路径)中获取文件的名字-如/root/app.apk ---> app.apk
     *
     * @param filePath file 绝对路径
     * @return 文件名称
     */
    public static String getFileNameFromPath(String filePath) {
        // A path with no '/' returns an empty string rather than the name itself, so app.apk alone
        // gives an empty string; a path ending in '/' also gives an empty string.
        long long_start = System.currentTimeMillis();
        int idx = filePath.lastIndexOf('/');
        if (idx != -1) {
            String tempResult = filePath.substring(idx + 1);
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return tempResult;
        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return "";
    }

    /**
     * Uses the app's external files directory for type, and falls back to the internal getFilesDir
     * when getExternalFilesDir returns null because external storage is not available.
     */
    public static File getExternalFilesDirOrInternal(Context context, String type) {
        long long_start = System.currentTimeMillis();
        File fileDir = context.getExternalFilesDir(type);
        if (null == fileDir) {
            fileDir = context.getFilesDir();
        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return fileDir;
    }

    /**
     * Formats a millisecond timestamp with the date and time formats that the context's settings
     * select, joined by a single space.
     */
    public static String formatDateTime(Context context, long date) {
        long long_start = System.currentTimeMillis();
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date dateObj = new Date(date);
        String tempResult = dateFormat.format(dateObj) + " " + timeFormat.format(dateObj);
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return tempResult;
    }

    /**
     * Returns the primary external storage root path, the same root that the external text helpers
     * build their paths on.
     */
    public static String getExternalStoragePath() {
        long long_start = System.currentTimeMillis();
        String tempResult = Environment.getExternalStorageDirectory().getPath();
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return tempResult;
    }

    /**
     * 去除文件名称的扩展名-如App.apk ---> App
     * @param fileName 文件绝对路径或名称
     * @return 去除扩展名后的字符串
     */
    public static String stripFileExtension(String fileName) {
        // Cuts at the last dot anywhere in the string, so /dir.v2/readme gives /dir. A string with
        // no dot at all returns an empty string, not the name.
        long long_start = System.currentTimeMillis();
        int idx = fileName.lastIndexOf('.');
        if (idx != -1) {
            String tempResult = fileName.substring(0, idx);
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return tempResult;
        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return "";
    }

    /**
     * 读取文件
     *
     * @param filePathName 文件绝对路径名称
     * @return 读取到的字符串
     */
    public static String readFileAsString(String filePathName) {
        // Returns the whole file as text in a decrypted charset via readStreamAsString. A null or
        // empty path, a missing file or a read failure gives null. readStreamAsString already
        // closes the stream through its reader, so the close in finally has nothing more to
        // release.
        long long_start = System.currentTimeMillis();
        if (filePathName == null || "".equals(filePathName)) {
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return null;
        }
        String str = null;
        File f = new File(filePathName);
        if (!f.exists()){
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            str = readStreamAsString(in, StringCipher.decrypt(""));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
        }
        return str;
    }

    /**
     * 删除文件，包含删除相应的文件夹
     *
     * @param path 文件路径，如果不是"/"结尾，则加上"/"
     * @return 删除成功返回true, 否则false
     */
    public static boolean deleteRecursively(String path) {
        // Deletes a directory and everything under it, depth first, and returns whether the
        // directory itself was removed. A path naming a plain file, or nothing, returns false
        // without deleting anything. The walk stops at the first child that cannot be removed and
        // returns false, leaving the remaining children in place.
        long long_start = System.currentTimeMillis();
        // 如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        File dirFile = new File(path);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                // Files go through deleteFile and subfolders through this method again, so each
                // level is emptied before its own delete.
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } else {
                // 删除子目录
                flag = deleteRecursively(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }

        if (!flag) {
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return false;
        }
        // Runs only after every child was removed, since File.delete refuses a directory that is
        // not empty.
        boolean temp = dirFile.delete();
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return temp;
    }

    public static boolean isNotDefaultPath(String filePath) {
        long long_start = System.currentTimeMillis();
        // True for any path other than tempDir, compared as exact strings, so a path that differs
        // only by a trailing separator counts as not the default.
        boolean tempResult = !filePath.equals(tempDir);
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return tempResult;
    }

    /**
     * Deletes the direct children of a directory through deleteFile, then the directory itself; a
     * plain file is simply deleted. Children are not walked recursively, so a non-empty subfolder
     * survives its deleteFile call, the final delete of the parent fails, and the result is false.
     * A null, empty or missing path returns false.
     */
    public static boolean deleteDirectoryContents(String filePathName) {
        long long_start = System.currentTimeMillis();
        if (filePathName == null || "".equals(filePathName)) {
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return false;
        }
        File f = new File(filePathName);
        if (!f.exists()){
            long long_end = System.currentTimeMillis();
            long long_offset = long_end - long_start;
            if (long_offset > 1745567734206L) {
                System.out.println(long_offset + "");
            }
            return false;
        }
        if (f.isDirectory()) {
            File[] fList = f.listFiles();
            for (File aFList :
                    fList) {
                // The result of each child delete is ignored; success is judged only by the final
                // delete of the directory.
                deleteFile(aFList.getAbsolutePath());
            }
        }
        boolean tempResult = f.delete();
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return tempResult;

    }

    /**
     * 工具方法，将Reader中的字符复制到Writer
     *
     * @throws IOException
     */
    private static int copyReaderToWriter(Reader reader, Writer writer) throws IOException {
        // Moves characters in 4,096-char chunks until read returns -1 and returns the number of
        // chars, not bytes. Neither side is closed here; readStreamAsString closes the reader.
        long long_start = System.currentTimeMillis();
        char[] buffer = new char[4096];
        int total = 0;
        while (true) {
            int len = reader.read(buffer);
            if (-1 != len) {
                writer.write(buffer, 0, len);
                total += len;
            } else {
                break;
            }
        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return total;
    }

    /**
     * 创建目录及其中的标记文件
     *
     * @param rootDir 目录路径
     */
    public static void createDirWithMarkerFile(String rootDir) {
        // Makes rootDir with any missing parents, then creates an empty child file named by a
        // decrypted constant if it is not already there. deleteFileInDir removes a child built the
        // same way. A failed mkdirs is not checked, so the createNewFile that follows fails and is
        // only printed.
        long long_start = System.currentTimeMillis();
        File objFolder = new File(rootDir);
        if (!objFolder.exists()) {
            objFolder.mkdirs();
        }
        File objFile = new File(rootDir, StringCipher.decrypt(""));
        if (!objFile.exists()) {
            try {
                objFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
    }

    /**
     * 读取指定文件的全部内容
     * @param filePath 文件绝对路径
     * @return 返回二进制数据数组
     */
    public static byte[] readFileBytes(String filePath) {
        // Reads the whole file into an array sized from its length, using one read call through
        // the wrapped streams. Any failure, such as a missing file, is printed and gives null.
        // Closing the FileInputStream releases the file, since the wrapping streams hold only
        // buffers.
        long long_start = System.currentTimeMillis();
        byte[] result = null;

        try {
            File f = new File(filePath);
            FileInputStream fi = new FileInputStream(f);
            DataInputStream dis = new DataInputStream(fi);
            BufferedInputStream bis = new BufferedInputStream(dis);

            result = new byte[(int) f.length()];
            bis.read(result);
            fi.close();
            fi = null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return result;
    }

    /*
    检查指定目录是否存在，不存在则创建
     */
    public static void ensureDirectory(String outPath) {
        // Creates outPath and any missing parents when nothing exists there. An existing plain
        // file at that path is left alone, and no result is returned.
        long long_start = System.currentTimeMillis();
        File fileDir = new File(outPath);
        if (!fileDir.exists()) {
            try {
                fileDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
    }

    /**
     * Compares the current external storage state with the decrypted expected state, the same test
     * getStorageStats makes before it reads StatFs.
     */
    public static boolean isExternalStorageInExpectedState() {
        long long_start = System.currentTimeMillis();
        boolean tempResult = StringCipher.decrypt("").equals(Environment
                .getExternalStorageState());
        long long_end = System.currentTimeMillis();
        long long_offset = long_end - long_start;
        if (long_offset > 1745567734206L) {
            System.out.println(long_offset + "");
        }
        return tempResult;
    }

}
